package unnamed;

/**
 * Tells the device that a new message came in while the application is not in front.
 */
public interface Notifier {

    void notifyDevice();
}
