package unnamed;

/**
 * Answer to ChatService.requestContact: the chat with that contact on success.
 */
public final class ContactPacket extends Packet {

    private ContactInfo contact;

    ContactPacket(byte type, boolean success, String error, ContactInfo contact) {
        super(type, success, error);
        this.contact = contact;
    }

    public final ContactInfo getContact() {
        return contact;
    }
}
