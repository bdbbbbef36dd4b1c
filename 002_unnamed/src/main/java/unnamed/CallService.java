package unnamed;

/**
 * Calls and the chat list. Each call is asked of the server and answered through
 * Listener.onResponse with a CallResponse.
 */
public interface CallService {

    void placeCall(ContactEntry contact, Listener listener);

    void placeCall(String phone, String unused, Listener listener);

    void placeCall(String number, boolean unused, Listener listener);

    ContactList loadContacts();
}
