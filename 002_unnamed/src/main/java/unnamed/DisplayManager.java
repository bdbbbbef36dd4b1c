package unnamed;

/**
 * Whether the application is shown: on in the foreground, off in the background.
 */
public final class DisplayManager {

    private static DisplayManager instance = null;

    private boolean active;

    public static DisplayManager getInstance() {
        if (instance == null)
            instance = new DisplayManager();
        return instance;
    }

    public final void onForeground() {
        active = true;
    }

    public final void onBackground() {
        active = false;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }
}
