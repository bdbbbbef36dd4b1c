package unnamed;

import java.util.Vector;

/**
 * Ordered list of ContactEntry: the members of a chat, or the buddy list (AppController.getBuddies()).
 */
public final class RoomManager {

    private Vector entries = new Vector();

    public final int size() {
        return entries.size();
    }

    public final ContactEntry get(int i) {
        return (ContactEntry) entries.elementAt(i);
    }

    /**
     * The entry with that id, or null.
     */
    final ContactEntry find(String name) {
        for (int i = 0; i < entries.size(); i++)
            if (get(i).getName().equals(name))
                return get(i);
        return null;
    }

    /**
     * Adds the entry, or replaces the one with the same id in its place.
     */
    final void put(ContactEntry entry) {
        ContactEntry old = find(entry.getName());
        if (old == null)
            entries.addElement(entry);
        else
            entries.setElementAt(entry, entries.indexOf(old));
    }

    final void clear() {
        entries.removeAllElements();
    }

    /**
     * Connection lost: every entry goes offline (status 2, "Non disponibile").
     */
    public final void setAllOffline() {
        for (int i = 0; i < entries.size(); i++)
            get(i).setStatus(2);
    }

    /**
     * Sorts the entries by display name, once a full list has come in.
     */
    public final void sortByName() {
        for (int i = 1; i < entries.size(); i++) {
            ContactEntry e = get(i);
            int j = i - 1;
            while (j >= 0 && get(j).getDisplayName().toLowerCase().compareTo(e.getDisplayName().toLowerCase()) > 0) {
                entries.setElementAt(get(j), j + 1);
                j--;
            }
            entries.setElementAt(e, j + 1);
        }
    }
}
