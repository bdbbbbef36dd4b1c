package unnamed;

import impl.SessionState;

/**
 * The user's settings as the notifiers read them.
 */
public final class Settings {

    /**
     * Alert tones ("Toni di avviso") on: the saved enabled flag.
     */
    public static boolean isNotificationEnabled() {
        return SessionState.getInstance().isEnabled();
    }
}
