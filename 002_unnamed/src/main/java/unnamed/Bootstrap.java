package unnamed;

/**
 * Makes sure the bridge is registered with the controller before a notifier reaches them.
 * Running it again does nothing more.
 */
public final class Bootstrap {

    private static boolean initialized = false;

    public static synchronized void initialize() {
        if (!initialized) {
            AppBridge.getInstance();
            initialized = true;
        }
    }
}
