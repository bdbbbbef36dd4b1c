package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

/**
 * Listens on sms://:<port> (the port the server gave at login). An SMS there means something is
 * waiting on the server: the session refreshes at once and the device is woken.
 */
public final class PushHandler implements MessageListener {

    private static PushHandler instance = null;

    private MessageConnection connection;

    public static PushHandler getInstance() {
        if (instance == null)
            instance = new PushHandler();
        return instance;
    }

    public final boolean isActive() {
        return connection != null;
    }

    /**
     * Opens the SMS port; without a port, or when it fails, the handler stays inactive.
     */
    public final void start() {
        String port = SessionStore.getInstance().getSmsPort();
        if (connection != null || port == null || port.length() == 0)
            return;
        try {
            connection = (MessageConnection) Connector.open("sms://:" + port);
            connection.setMessageListener(this);
        } catch (Exception e) {
            connection = null;
            DebugLog.logErrorWithoutMessage("PushHandler.start()", e);
        }
    }

    public final void notifyIncomingMessage(MessageConnection messageConnection) {
        try {
            messageConnection.receive();
        } catch (IOException e) {
            DebugLog.logErrorWithoutMessage("PushHandler.receive()", e);
        }
        AppController.getInstance().refreshNow();
        AppController.getInstance().getBridge().wakeUp();
    }
}
