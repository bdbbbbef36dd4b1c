/*
 * Singleton that sets up incoming-message channels: it starts the push handler and registers an
 * SMS push connection with the MIDP PushRegistry on the port kept in SessionStore. The registered
 * flag makes registerToSms do nothing after a success, while any failure leaves it false so a
 * later call tries again. Log lines go through the bridge's timestamped log with an "SMS Handler:"
 * prefix.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.PushRegistry;

public final class ChatManager {

    private static ChatManager instance = null;
    private SessionStore store;
    private PushHandler handler;
    /**
     * Set only once registration succeeds or an existing one is accepted; each failure path resets
     * it to false.
     */
    private boolean registered = false;

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * Whether a push handler exists is decided once, here. If push was disabled at construction,
     * ensurePushHandler returns false for the life of the app.
     */
    private ChatManager() {
        store = SessionStore.getInstance();
        if (AppController.getInstance().getBridge().isPushEnabled())
            handler = PushHandler.getInstance();
        else
            handler = null;
    }

    /**
     * Returns true at once for an active handler. Otherwise it calls start and reports whether the
     * handler became active.
     */
    public final boolean ensurePushHandler() {
        if (handler != null && AppController.getInstance().getBridge().isPushEnabled()) {
            if (handler.isActive()) return true;
            handler.start();
            return handler.isActive();
        } else {
            return false;
        }
    }

    public final void registerToSms() {
        if (registered) return;

        log("registerToSms");

        try {
            String port;
            if ((port = SessionStore.getInstance().getSmsPort()) == null || port.length() == 0) {
                log("ERROR, no sms port");
                registered = false;
                return;
            }

            String[] connections;
            if ((connections = PushRegistry.listConnections(false)).length == 0) {

                PushRegistry.registerConnection(
                        "sms://:" + port, getMidletClassName(), "*");
            } else {

                log("already registered");

                String model;
                // On these two models the existing registration is removed and made again; other
                // models keep whatever is registered.
                if ((model = AppController.getInstance().getBridge().getModel()).equals("LG/U450")
                        || model.equals("LG/U250"))
                {
                    String url = "sms://:" + port;
                    log("re-register " + model);
                    PushRegistry.unregisterConnection(url);

                    PushRegistry.registerConnection(
                            "sms://:" + port, getMidletClassName(), "*");
                }
                registered = true;
            }
        } catch (IOException ioexception) {
            log("can't register to sms " + ioexception.toString());
            registered = false;
            return;
        } catch (Exception exception) {
            log("can't register to sms " + exception.toString());
            registered = false;
            return;
        }

        log("register to sms with port " + this.store.getSmsPort());
        registered = true;
    }

    private static String getMidletClassName() {
        return AppController.getInstance().getBridge().getMainClassName();
    }

    private static void log(String message) {
        // Logging is skipped while the controller has no bridge yet.
        if (AppController.getInstance().getBridge() != null) {
            AppController.getInstance().getBridge().logWithTime("SMS Handler: " + message);
        }
    }

}
