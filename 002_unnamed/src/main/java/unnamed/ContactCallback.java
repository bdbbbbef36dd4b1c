/*
 * Receives the ContactPacket that answers ChatService.requestContact.
 */
package unnamed;

public interface ContactCallback {

    void onContactResult(ContactPacket packet);
}
