/*
 * Keeps a logged-in session alive by sending type-113 refresh requests and acting on each reply's
 * status. The constructor sends the first request; replies come back through onResponse, and null
 * data is routed to onTimeout, which retries once before giving up. A status of 1 schedules a
 * RefreshTimerTask after the server-given interval; 3 finishes login setup; 5, 6 and 7 clear the
 * session id and report an error; any other status starts a fresh login. The package-level static
 * helpers at the end expose the failure flag, timer, logout and refresh to other classes in the
 * package.
 */
package unnamed;

import java.util.Timer;

// The LoginSession class manages the session state for a user.
final class LoginSession implements ResponseListener {
    private ResultListener listener = null;
    /**
     * Shared result object for every outcome; it is created with code 2 whenever it is still null
     * at the point of reporting.
     */
    private ResultMessage response = null;

    /**
     * Set to true on a timeout and on every failure status, and to false only on status 1.
     */
    private boolean sessionFailed = false;
    /**
     * Counts timeouts since the last non-null reply, because onResponse resets it to 0.
     */
    private int retryCount;

    /**
     * Overridden by the reply's fg= value; the timer delay is this times 1000 ms, so the default
     * 60 gives 60000 ms.
     */
    private int refreshIntervalSeconds = 60;
    /**
     * Created only on status 1 and cancelled on timeout so that no refresh runs after a failure.
     */
    private Timer timer;

    private SessionIdSource authenticator;
    private SessionStore sessionStore;
    private boolean silent = false;

    private HttpRequestQueue connection = null;

    /**
     * refreshBuddies runs last because it reads sessionStore, authenticator and connection, and
     * its reply can use listener and response.
     */
    LoginSession(SessionIdSource authenticator, boolean silent,
            ResultListener listener, ResultMessage resultMessage,
            HttpRequestQueue connection) {
        retryCount = 0;
        this.listener = listener;
        this.authenticator = authenticator;
        this.silent = silent;
        this.response = resultMessage;
        sessionStore = SessionStore.getInstance();
        this.connection = connection;
        refreshBuddies();
    }

    public final void log(String msg) {
        // The message is appended directly after the prefix, with no separator.
        AppController.getInstance().log("completeLogin" + msg);
    }

    public final void updateStatus(int status) {
        if (AppController.getInstance().getBridge() != null) {
            AppController.getInstance().getBridge().activate();
        }
    }

    public final void dispatchEvent(Event event) {
        AppController.getInstance().applyEvent(event);
    }

    /**
     * One retry per request: on the first timeout retryCount goes from 0 to 1 and the same request
     * is queued again; on the next timeout, with retryCount at 1, the session gives up and reports
     * code 2.
     */
    public final void onTimeout(Request request, String data, String errorMessage) {
        log("TimedOut() result=" + data);
        AppController.getInstance().endActivity();
        sessionFailed = true;
        if (timer != null)
            timer.cancel();
        if (retryCount == 1) {
            RoomManager roomManager = AppController.getInstance().getBuddies();
            // Buddies are marked offline, and the bridge signalled, only when more than one buddy
            // is held.
            if (roomManager.size() > 1) {
                roomManager.setAllOffline();
                if (AppController.getInstance().getBridge() != null)
                    AppController.getInstance().getBridge().handleSignal((byte) 1);
            }
            if (response == null)
                response = new ResultMessage((byte) 2);
            response.setCode((byte) 2);
            if (listener != null)
                listener.onResult(response);
        } else {
            log("TimedOut() Retry ..... " + retryCount);
            retryCount++;
            connection.enqueue(request);
        }
    }

    // This parses the session data for a user that has logged in.
    public final void onResponse(Request request, String data, String errorMessage) {
        // Null data shares the timeout path, so it also gets one retry.
        if (data == null) {
            onTimeout(request, data, errorMessage);
            return;
        }
        AppController.getInstance().endActivity();
        retryCount = 0;
        // Cancellation skips parsing; logout reports code 23 instead.
        if (AppController.getInstance().isCancelled()) {
            logout();
            return;
        }
        log("GET: " + data);
        // The no-network sentinel is reported as code 22 on a new ResultMessage, not on the stored
        // response.
        if (data.equals(HttpWorker.NO_NETWORK)) {
            if (listener != null) listener.onResult(new ResultMessage((byte) 22));
            return;
        }
        // Dispatch on the request type
        switch (request.getType()) {

            case 121:
            case 113:
                String result = data;
                LoginSession loginSession = this;

                if (loginSession.response == null)
                    loginSession.response = new ResultMessage((byte) 2);
                if (result == null)
                    return;
                String status;
                // A missing or empty status counts as failure: code 2, plus any server message
                // text.
                if ((status = StringUtil.getValue(result, "status=")) == null
                        || status.length() == 0) {
                    loginSession.sessionFailed = true;
                    loginSession.response.setCode((byte) 2);
                    loginSession.handleServerMessage(result);
                    if (loginSession.listener != null)
                        loginSession.listener.onResult(loginSession.response);
                    break;
                }
                if (status.compareTo("1") == 0) {
                    loginSession.sessionFailed = false;
                    String interval;
                    // Integer.parseInt throws NumberFormatException if fg= holds anything other
                    // than an integer.
                    if (result != null && result.length() != 0
                            && (interval = StringUtil.getValue(result, "fg=")) != null)
                        loginSession.refreshIntervalSeconds = Integer.parseInt(interval);
                    // Schedule a refresh of the buddy list.
                    loginSession.timer = new Timer();
                    loginSession.timer.schedule(new RefreshTimerTask(
                                    loginSession), loginSession.refreshIntervalSeconds * 1000);
                    break;
                }
                AppBridge bridge = AppController.getInstance().getBridge();
                // status is not 1 here
                if (status.compareTo("3") == 0) {
                    loginSession.sessionFailed = true;
                    if (!loginSession.silent) {
                        loginSession.response.setCode((byte) 1);
                        loginSession.handleServerMessage(result);
                        if (loginSession.listener != null)
                            loginSession.listener.onResult(loginSession.response);
                    }
                    BuddyService.getInstance();
                    String user;
                    // Only hands the authenticator to BuddyService when a non-empty stored user
                    // name exists.
                    if ((user = loginSession.sessionStore.getUser()) != null && user.length() > 0) {
                        BuddyService.getInstance();
                        BuddyService.setAuthenticator(loginSession.authenticator);
                    }
                    BuddyService.getInstance();
                    BuddyService.requestSync();
                    /* chat rooms of the previous session are still in memory */
                    if (AppController.getInstance().getRooms() != null && AppController.getInstance().getRooms().size() > 0) {
                        loginSession.log("Restoring prev session chat rooms");
                        AppController.getInstance().restoreRooms();
                    } else { // otherwise reload the rooms from RMS
                        loginSession.log("Loading chat rooms from RMS");

                        RoomLoader roomLoader = new RoomLoader();
                        roomLoader.load();
                    }
                    AppController.getInstance().applyLogin(result, null, true, 1);
                    RoomManager roomManager;
                    (roomManager = AppController.getInstance()
                            .getBuddies()).sortByName();
                    ChatManager chatManager = ChatManager.getInstance();
                    chatManager.ensurePushHandler();
                    chatManager.registerToSms();
                    break;
                }
                // Status 5 logs the user out with code 11, takes its text from the bridge when one
                // exists, clears the session id and marks the response as an error.
                if (status.compareTo("5") == 0) {
                    loginSession.sessionFailed = true;
                    AppController.getInstance().setLoggedIn(false);
                    loginSession.response.setCode((byte) 11);
                    if (bridge != null) {
                        loginSession.response.setText(bridge.getText(11));
                        loginSession.handleServerMessage(result);
                    }
                    loginSession.sessionStore.setSessionId("");
                    loginSession.log("ParseData RESET SESSION ID when get status=5");
                    if (loginSession.listener != null) {
                        loginSession.response.markError();
                        loginSession.listener.onResult(loginSession.response);
                    }
                    break;
                }
                // Status 6 does what status 5 does with code 12, and also clears the stored
                // password and user.
                if (status.compareTo("6") == 0) {
                    loginSession.sessionFailed = true;
                    AppController.getInstance().setLoggedIn(false);
                    loginSession.response.setCode((byte) 12);
                    if (bridge != null) {
                        loginSession.response.setText(bridge.getText(12));
                        loginSession.handleServerMessage(result);
                    }
                    loginSession.sessionStore.setSessionId("");
                    loginSession.log("ParseData RESET SESSION ID when get status=6");
                    loginSession.sessionStore.setPassword("");
                    loginSession.sessionStore.setUser("");
                    if (loginSession.listener != null) {
                        loginSession.response.markError();
                        loginSession.listener.onResult(loginSession.response);
                    }
                    break;
                }
                // Status 7 uses code 2 and applies the server message whether or not a bridge
                // exists.
                if (status.compareTo("7") == 0) {
                    loginSession.sessionFailed = true;
                    AppController.getInstance().setLoggedIn(false);
                    loginSession.response.setCode((byte) 2);
                    loginSession.handleServerMessage(result);
                    loginSession.sessionStore.setSessionId("");
                    loginSession.log("ParseData RESET SESSION ID when get status=7");
                    if (loginSession.listener != null) {
                        loginSession.response.markError();
                        loginSession.listener.onResult(loginSession.response);
                    }
                    break;
                }
                // Any other status clears the session id and hands the listener to loginAgain, so
                // the listener is not called here.
                loginSession.sessionStore.setSessionId("");
                loginSession.log("ParseData RESET SESSION ID when try btl first and failed");

                AppController.getInstance().setLoggedIn(false);
                AppController.getInstance().loginAgain(loginSession.listener);
                break;
        }
    }

    // Request a refresh of the buddy list.
    private void refreshBuddies() {
        // With no session id, nothing is sent and no result is reported; a null session id would
        // throw NullPointerException here.
        if (sessionStore.getSessionId().length() == 0) {
            log("Error:RefreshBuddies the sid is empty");
            return;
        }
        String getClientIdData = authenticator.getAuthData(true);

        // Type 113 with this session as handler, so the reply is parsed in onResponse.
        connection.enqueue(new Request(113, getClientIdData, this, null, null));
    }

    private void handleServerMessage(String result) {
        String message;
        // Only a message that is non-empty and not a single space replaces the response text,
        // after MessageCodec decodes it.
        if ((message = StringUtil.getValue(result, "msg=")) != null && message.length() > 0 && !message.equals(" "))
            response.setText(MessageCodec.decode(message));
    }

    // logout of the session.
    private void logout() {
        log("login canceled. Performing logout ");
        // The controller is asked to disconnect only when a session id exists; code 23 is reported
        // either way.
        if (sessionStore.getSessionId().length() != 0) {
            AppController.getInstance().disconnect(null);
        }
        if (response == null)
            response = new ResultMessage((byte) 23);
        response.setCode((byte) 23);
        if (listener != null)
            listener.onResult(response);
    }

    /**
     * The session is passed to RefreshTimerTask in onResponse, and these helpers reach private
     * state from outside the class.
     */
    static boolean isSessionFailed(LoginSession session) {
        return session.sessionFailed;
    }

    static void runLogout(LoginSession session) {
        session.logout();
    }

    static void markFailed(LoginSession session, boolean flag) {
        session.sessionFailed = flag;
    }

    static Timer getTimer(LoginSession session) {
        return session.timer;
    }

    static void runRefresh(LoginSession session) {
        session.refreshBuddies();
    }
}
