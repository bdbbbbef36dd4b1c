package javax.wireless.messaging;

/**
 * Stand-in for the wireless messaging API (JSR-120): told when a message waits on a connection.
 */
public interface MessageListener {

    void notifyIncomingMessage(MessageConnection connection);
}
