package unnamed;

/**
 * A buddy or chat member: its id on the service (also what a call to it is placed with), its
 * presence (0 online .. 4 busy, the rows of text row 4; it is also its status icon id) and its
 * display name.
 */
public final class ContactEntry {

    private String name;
    private int status;
    private String displayName;

    ContactEntry(String name, int status, String displayName) {
        this.name = name;
        this.status = status;
        this.displayName = displayName;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return name;
    }

    public final int getIconId() {
        return status;
    }

    final void setStatus(int status) {
        this.status = status;
    }

    /**
     * Avatars are looked up by the member's id.
     */
    public final String getIconName() {
        return name;
    }

    public final String getDisplayName() {
        return Strings.isNotEmpty(displayName) ? displayName : name;
    }
}
