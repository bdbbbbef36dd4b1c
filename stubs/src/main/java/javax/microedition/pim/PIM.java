/*
 * Keeps JSR-75 contacts in one static Vector shared by every list opened here: a list hands out
 * contacts, commit puts a contact into that store once, and items(matching) returns the stored
 * contacts that hold each string value of the template exactly, skipping string-array values such
 * as NAME.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the JSR-75 PIM entry point: an in-memory phone book, shared by every list opened
 * in this process. Contacts committed through a list are stored, found by items(matching) and
 * removed by removeContact; nothing survives the process.
 */
public abstract class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    public static final int READ_WRITE = 3;

    private static PIM instance;

    /** The stored contacts, in the order they were committed. */
    static final Vector CONTACTS = new Vector();

    public static PIM getInstance() {
        if (instance == null) {
            instance = new PIM() {
            };
        }
        return instance;
    }

    public PIMList openPIMList(int type, int mode) throws PIMException {
        if (type != CONTACT_LIST) {
            throw new PIMException("list type not supported: " + type);
        }
        return new MemoryContactList(mode);
    }

    /** A contact list over the shared store. */
    static final class MemoryContactList implements ContactList {
        private final int mode;
        private boolean closed;

        MemoryContactList(int mode) {
            this.mode = mode;
        }

        public Contact createContact() {
            return new MemoryContact(this);
        }

        public void removeContact(Contact contact) throws PIMException {
            check(true);
            synchronized (CONTACTS) {
                CONTACTS.removeElement(contact);
            }
        }

        public Enumeration items() throws PIMException {
            // Only a closed list is checked here, so items on a list opened WRITE_ONLY still
            // returns contacts, unlike JSR-75, which throws SecurityException.
            check(false);
            synchronized (CONTACTS) {
                return ((Vector) CONTACTS.clone()).elements();
            }
        }

        public Enumeration items(PIMItem matching) throws PIMException {
            check(false);
            Vector found = new Vector();
            synchronized (CONTACTS) {
                for (int i = 0; i < CONTACTS.size(); i++) {
                    MemoryContact c = (MemoryContact) CONTACTS.elementAt(i);
                    if (c.holdsAll((MemoryContact) matching)) {
                        found.addElement(c);
                    }
                }
            }
            return found.elements();
        }

        public void close() throws PIMException {
            closed = true;
        }

        public boolean isSupportedField(int field) {
            return field == Contact.TEL || field == Contact.NAME || field == Contact.FORMATTED_NAME
                    || field == Contact.NICKNAME;
        }

        public boolean isSupportedArrayElement(int field, int element) {
            return field == Contact.NAME && element >= 0 && element < 5;
        }

        public int stringArraySize(int field) {
            if (field != Contact.NAME) {
                throw new IllegalArgumentException("not a string array field: " + field);
            }
            return 5;
        }

        public boolean isSupportedAttribute(int field, int attribute) {
            return field == Contact.TEL && (attribute == Contact.ATTR_HOME
                    || attribute == Contact.ATTR_MOBILE || attribute == Contact.ATTR_WORK);
        }

        void check(boolean write) throws PIMException {
            if (closed) {
                throw new PIMException("list closed");
            }
            if (write && mode == READ_ONLY) {
                throw new SecurityException("list opened in mode " + mode);
            }
        }
    }

    /** A contact: per field, a list of values, each an Object[] { String or String[], attributes }. */
    static final class MemoryContact implements Contact {
        private final MemoryContactList list;
        private final Hashtable fields = new Hashtable();
        private final Vector order = new Vector();

        MemoryContact(MemoryContactList list) {
            this.list = list;
        }

        private Vector values(int field) {
            Vector v = (Vector) fields.get(new Integer(field));
            if (v == null) {
                v = new Vector();
                fields.put(new Integer(field), v);
                order.addElement(new Integer(field));
            }
            return v;
        }

        private Object[] value(int field, int index) {
            Vector v = (Vector) fields.get(new Integer(field));
            if (v == null || index < 0 || index >= v.size()) {
                throw new IndexOutOfBoundsException("field " + field + " index " + index);
            }
            return (Object[]) v.elementAt(index);
        }

        public int countValues(int field) {
            Vector v = (Vector) fields.get(new Integer(field));
            return v == null ? 0 : v.size();
        }

        public int[] getFields() {
            Vector present = new Vector();
            for (int i = 0; i < order.size(); i++) {
                if (countValues(((Integer) order.elementAt(i)).intValue()) > 0) {
                    present.addElement(order.elementAt(i));
                }
            }
            int[] ids = new int[present.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ((Integer) present.elementAt(i)).intValue();
            }
            return ids;
        }

        public String getString(int field, int index) {
            return (String) value(field, index)[0];
        }

        public String[] getStringArray(int field, int index) {
            return (String[]) value(field, index)[0];
        }

        public int getAttributes(int field, int index) {
            return ((Integer) value(field, index)[1]).intValue();
        }

        public void addString(int field, int attributes, String value) {
            if (!list.isSupportedField(field) || field == Contact.NAME) {
                throw new IllegalArgumentException("not a string field: " + field);
            }
            values(field).addElement(new Object[] { value, new Integer(attributes) });
        }

        public void addStringArray(int field, int attributes, String[] value) {
            if (field != Contact.NAME) {
                throw new IllegalArgumentException("not a string array field: " + field);
            }
            values(field).addElement(new Object[] { value, new Integer(attributes) });
        }

        public void commit() throws PIMException {
            list.check(true);
            synchronized (CONTACTS) {
                if (!CONTACTS.contains(this)) {
                    // The store keeps this very object, so values added after commit are seen by
                    // later searches without another commit, unlike JSR-75, where changes stay in
                    // the item until it is committed.
                    CONTACTS.addElement(this);
                }
            }
        }

        /** True when every string value of the template is among this contact's values. */
        boolean holdsAll(MemoryContact template) {
            int[] ids = template.getFields();
            for (int i = 0; i < ids.length; i++) {
                for (int j = 0; j < template.countValues(ids[i]); j++) {
                    Object wanted = template.value(ids[i], j)[0];
                    if (!(wanted instanceof String)) {
                        continue;
                    }
                    boolean found = false;
                    for (int k = 0; k < countValues(ids[i]) && !found; k++) {
                        found = wanted.equals(value(ids[i], k)[0]);
                    }
                    if (!found) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
