package unnamed;

import impl.SessionState;

/**
 * Passes the controller's foreground and background changes to the registered session state.
 */
public final class SessionEvents {

    private static SessionState state = null;

    public static void register(SessionState sessionState) {
        state = sessionState;
    }

    static void setForeground(boolean foreground) {
        if (state != null)
            state.setForeground(foreground);
    }
}
