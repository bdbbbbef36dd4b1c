package impl;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;

import unnamed.DebugLog;

/**
 * Snapshot of one PIM contact's display name and phone numbers, read once at construction.
 */
public final class ContactInfo {
    /**
     * Displayed name
     */
    String displayName = "undefined";
    /**
     * List of phones
     */
    private String[] phoneNumbers = new String[0];
    private byte[] numberTypes;

    /**
     * Creates new ContactInfo
     *
     * @param contactList Contact list
     * @param contact Contact
     */
    public ContactInfo(ContactList contactList, Contact contact) {
        // Errors are logged, not thrown. If extractName throws, loadNumbers is skipped and
        // phoneNumbers stays empty, so getPhoneCount gives 0.
        try {
            // gets contact's display name
            extractName(contact);
            DebugLog.log(displayName);
            loadNumbers(contactList, contact);

        } catch (Exception e) {
            DebugLog.logErrorWithoutMessage(this, e);
        }
    }

    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Returns count of phone numbers
     *
     * @return count of phones
     */
    public final int getPhoneCount() {
        return phoneNumbers.length;
    }

    /**
     * Gets one of assigned phone numbers
     *
     * @param index Index of phone number
     * @return Text of phone
     */
    public final String getPhoneNumber(int index) {
        // An out-of-range index, or numbers that never loaded, is logged and yields "".
        String result = "";
        try {
            result = phoneNumbers[index];
        } catch (Exception ex) {
            DebugLog.logErrorWithoutMessage(this, ex);
        }
        return result;
    }

    /**
     * Gets type of phone number with given index
     *
     * @param index Index of phone number
     * @return Type of the phone number (home, mobile,
     * work)
     */
    public final int getNumberType(int index) {
        // An out-of-range index, or types that never loaded, is logged and yields 0, the same
        // value as "no known type".
        byte result = 0;
        try {
            result = numberTypes[index];
        } catch (Exception ex) {
            DebugLog.logErrorWithoutMessage(this, ex);
        }
        return result;
    }

    private void extractName(Contact contact) {
        final int[] fields = contact.getFields();
        String fieldList = "{";
        for (int i = 0; i < fields.length; i++) {
            fieldList += fields[i];
            if (i < fields.length - 1) {
                fieldList += ", ";
            }
        }
        fieldList += "}";
        DebugLog.log("fields = " + fieldList);

        // each present field sets one bit of type, in the order of this array
        int type = 0;
        // Bit values by array position: FORMATTED_NAME is 1, fields 0 to 4 are 2, 4, 8, 16 and 32,
        // NICKNAME is 64 and NAME is 128. Example: a contact with NAME and NICKNAME gives 192.
        int bit = 1;
        for (int i : new int[]{Contact.FORMATTED_NAME, 0, 1, 2, 3, 4, Contact.NICKNAME, Contact.NAME}) {
            for (int j = 0; j < fields.length; j++) {
                if (i == fields[j]) {
                    type += bit;
                    break;
                }
            }
            bit <<= 1;
        }

        DebugLog.log("type = " + type);

        // Priority order is NAME, then FORMATTED_NAME, then fields 1 and 0 together, then each
        // alone, then NICKNAME. With none present, "undefined" stays.
        if ((type & 0x80) == 0x80) {
            String[] nameParts = contact.getStringArray(Contact.NAME, 0);
            DebugLog.log("n.length = " + nameParts.length);
            String name = "";
            // Non-null parts are joined with a trailing space: {"A", null, "B"} gives "A B ". If
            // every part is null, the old name is kept, and the method still returns without
            // trying other fields.
            for (int j = 0; j < nameParts.length; j++) {
                if (nameParts[j] != null) {
                    name += nameParts[j] + " ";
                }
            }

            if (name.length() > 0) {
                displayName = name;
            }
            return;

        }
        if ((type & 1) == 1) {
            displayName = contact.getString(Contact.FORMATTED_NAME, 0);
            return;
        }
        if ((type & 6) == 6) {
            displayName = contact.getString(1, 0) + " " + contact.getString(0, 0);
            return;
        }
        if ((type & 2) == 2) {
            displayName = contact.getString(0, 0);
            return;
        }
        if ((type & 4) == 4) {
            displayName = contact.getString(1, 0);
            return;
        }
        if ((type & 0x40) == 0x40) {
            displayName = contact.getString(Contact.NICKNAME, 0);
        }
    }

    /**
     * Loads all numbers together with their types
     *
     * @param contactList Contact list
     * @param contact Contact to load phone numbers
     */
    private void loadNumbers(ContactList contactList, Contact contact) {
        // phoneNumbers and numberTypes are parallel arrays sized to the TEL value count. Entry i
        // in one matches entry i in the other.
        final int numberCount = contact.countValues(Contact.TEL);
        phoneNumbers = new String[numberCount];
        numberTypes = new byte[numberCount];
        for (int i = 0; i < numberCount; i++) {
            phoneNumbers[i] = contact.getString(Contact.TEL, i);
            int numberType = contact.getAttributes(Contact.TEL, i);
            // Sets type of the phone number: home, mobile or work phone
            if (  contactList.isSupportedAttribute(Contact.TEL, Contact.ATTR_HOME)
                    && (numberType & Contact.ATTR_HOME) == Contact.ATTR_HOME) {
                numberTypes[i] = 1;
            }
            else if (  contactList.isSupportedAttribute(Contact.TEL,
                    Contact.ATTR_MOBILE)
                    && (numberType & Contact.ATTR_MOBILE) == Contact.ATTR_MOBILE) {
                numberTypes[i] = 2;
            }
            else if (  contactList.isSupportedAttribute(Contact.TEL,
                    Contact.ATTR_WORK)
                    && (numberType & Contact.ATTR_WORK) == Contact.ATTR_WORK) {
                numberTypes[i] = 3;
            }
            else {
                numberTypes[i] = 0;
            }
            DebugLog.log("phoneNumbers[" + i + "]: " + phoneNumbers[i] +
                    "; " + numberTypes[i]);
        }
    }
}
