/*
 * Holds one contact row: name, numeric id, address and a display label. The first constructor
 * leaves the label empty; the second builds it from a participant list, and the getters return the
 * stored values.
 */
package unnamed;

final class ContactSummary {

    public ContactSummary(AppController appManager, String name, long id,
            String address) {

        this.name = name;
        this.id = id;
        this.address = address;
        this.label = "";
    }

    public ContactSummary(AppController app, String rosterJid, long contactId, RoomManager participantList,
            String roomAddress) {

        this.name = rosterJid;
        this.id = contactId;
        this.address = roomAddress;
        this.label = "";

        // Build display name from participants
        String displayName = null;

        // Each participant's name is replaced by AppController.formatName's result only when that
        // result is non-empty, and names are joined with ", " but none follows the last:
        // participants A, B, C give "A, B, C", and an empty list leaves "".
        for (int i = 0; i < participantList.size(); i++) {
            String participantName = participantList.get(i).getName();

            displayName = AppController.formatName(participantName);
            if (displayName.length() > 0) {
                participantName = displayName;
            }

            this.label = this.label + participantName;

            // Add comma separator between names (not after last one)
            if (i + 1 < participantList.size()) {
                this.label = this.label + ", ";
            }
        }
    }

    // Instance fields
    private String name;
    private long id;
    private String address;
    private String label;

    public String getName() {
        return this.name;
    }

    public long getId() {
        return this.id;
    }

    public String getAddress() {
        return this.address;
    }

    public String getLabel() {
        return this.label;
    }
}
