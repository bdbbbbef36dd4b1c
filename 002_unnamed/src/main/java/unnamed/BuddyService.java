package unnamed;

/**
 * Keeps the buddy list in step with the server. A sync asked for while the HTTP worker is busy
 * goes out once its queue is empty.
 */
final class BuddyService {

    private static BuddyService instance = null;

    private SessionIdSource authenticator;
    private boolean busy;
    private boolean syncWanted;

    static synchronized BuddyService getInstance() {
        if (instance == null)
            instance = new BuddyService();
        return instance;
    }

    /**
     * The source of the session data that sync requests carry.
     */
    static void setAuthenticator(SessionIdSource authenticator) {
        getInstance().authenticator = authenticator;
    }

    /**
     * Asks the server for the buddy list (and their presence).
     */
    static void requestSync() {
        BuddyService service = getInstance();
        if (service.busy)
            service.syncWanted = true;
        else
            service.sync();
    }

    /**
     * The worker's queue is empty and it is about to wait.
     */
    static void markWaiting() {
        BuddyService service = getInstance();
        service.busy = false;
        if (service.syncWanted) {
            service.syncWanted = false;
            service.sync();
        }
    }

    /**
     * The worker took a request.
     */
    static void markResumed() {
        getInstance().busy = true;
    }

    private void sync() {
        if (authenticator != null)
            AppController.getInstance().enqueue(new Request(AppController.REQ_ROSTER, authenticator.getAuthData(false),
                    AppController.getInstance(), null, null));
    }
}
