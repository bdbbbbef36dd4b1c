package javax.wireless.messaging;

/**
 * Stand-in for the wireless messaging API (JSR-120, not on the emulator's classpath): one message.
 * The client only takes a waiting message off the connection and reads nothing from it.
 */
public interface Message {
}
