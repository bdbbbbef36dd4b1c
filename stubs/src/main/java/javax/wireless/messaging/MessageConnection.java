package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the wireless messaging API (JSR-120): an "sms://" connection. The emulator has no
 * handler for that scheme, so Connector.open("sms://...") fails there with
 * ConnectionNotFoundException and no connection of this type is ever made.
 */
public interface MessageConnection extends Connection {

    Message receive() throws IOException;

    void setMessageListener(MessageListener listener) throws IOException;
}
