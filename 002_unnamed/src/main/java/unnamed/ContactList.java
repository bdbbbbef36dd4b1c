/*
 * Keeps chats in the order they were added; find scans from the front and returns the first chat
 * whose id equals the given one, or null when none does.
 */
package unnamed;

import java.util.Vector;

/**
 * Ordered list of chats (ContactInfo).
 */
public final class ContactList {

    private Vector items = new Vector();

    public final int size() {
        return items.size();
    }

    public final ContactInfo get(int i) {
        return (ContactInfo) items.elementAt(i);
    }

    /**
     * The chat with that id, or null.
     */
    final ContactInfo find(String id) {
        for (int i = 0; i < items.size(); i++)
            if (get(i).getId().equals(id))
                return get(i);
        return null;
    }

    final void add(ContactInfo contact) {
        items.addElement(contact);
    }

    /**
     * Vector.removeElement drops only the first element equal to the argument.
     */
    final void remove(ContactInfo contact) {
        items.removeElement(contact);
    }
}
