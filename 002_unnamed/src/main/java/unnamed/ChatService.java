package unnamed;

/**
 * What the chat screens ask of the controller (AppBridge.getController()). Each answer comes back
 * through the callback passed in.
 */
public interface ChatService {

    void disconnect(CompletionCallback callback);

    void requestContact(String id, ContactCallback callback);

    void setTopic(ContactInfo contact, String topic, CompletionCallback callback);

    boolean hasAuthRequest();

    AuthRequest nextAuthRequest();

    void answerAuthRequest(AuthRequest request, boolean accept, CompletionCallback callback);

    /**
     * Adds the member name to the chat.
     */
    void addMember(ContactInfo contact, String name, CompletionCallback callback);

    String getNick();

    String getDisplayName(String nick);
}
