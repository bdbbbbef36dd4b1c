package unnamed;

import impl.AppState;
import impl.SessionState;

import java.util.Timer;

/**
 * The client's controller: it logs in (through LoginSession), keeps the session, the buddy list,
 * the chats (in RoomRegistry), the authorisation requests and the calls, and talks to the server
 * through the request queue, which its HTTP worker thread drains.
 *
 * Requests go out as ServerUrl?t=<type>&<data>; the answers are "key=value" lines, values
 * percent-encoded. Besides 113 (refresh) and 121 (login, also account creation with new=1), which
 * LoginSession answers, the controller sends the types below and answers them itself: "ok=1", or
 * "ok=0" with "err=<index of the text in row 8>". Record lines (buddy, chat, ev, auth, reset) in
 * any answer are handed over first, one Event each.
 */
public final class AppController implements ChatService, CallService, SessionIdSource, ResponseListener,
        ResultListener {

    static final int REQ_ROSTER = 122;
    static final int REQ_CONTACT = 130;
    static final int REQ_TOPIC = 131;
    static final int REQ_MESSAGE = 132;
    static final int REQ_AUTH = 133;
    static final int REQ_MEMBER = 134;
    static final int REQ_CALL = 135;
    static final int REQ_LOGOUT = 136;

    private static AppController instance = null;

    private AppBridge bridge;
    private HttpRequestQueue queue = new HttpRequestQueue();
    /** the one login session; its outcomes come here and go on to listener */
    private LoginSession session;
    private ResultListener listener;
    private boolean silent;
    private ItemQueue authRequests = new ItemQueue();
    private RoomManager buddies = new RoomManager();
    private boolean loggedIn;
    private boolean cancelled;

    /**
     * The first call also starts the HTTP worker on the controller's queue.
     */
    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
            new Thread(new HttpWorker(instance.queue)).start();
        }
        return instance;
    }

    public final void setBridge(AppBridge bridge) {
        this.bridge = bridge;
    }

    public final AppBridge getBridge() {
        return bridge;
    }

    // ========== Login and session ==========

    /**
     * Logs in with the name and password given, and stores them. The outcome goes to listener:
     * code 1 logged in, otherwise the refusal (see ResultMessage).
     */
    public final void login(String user, String password, ResultListener listener) {
        setUser(user);
        SessionStore.getInstance().setPassword(password);
        startSession(listener, "");
    }

    /**
     * Creates the account and logs in with it; a name already taken is refused (code 11).
     */
    public final void createAccount(String user, String password, String mail, ResultListener listener) {
        setUser(user);
        SessionStore.getInstance().setPassword(password);
        startSession(listener, "&new=1&mail=" + MessageCodec.encode(mail));
    }

    /**
     * Stores the name to log in with. Another account than the stored one does not get the chats
     * kept for the stored one, in memory or in the record store.
     */
    private void setUser(String user) {
        if (!user.equals(SessionStore.getInstance().getUser())) {
            ContactList rooms = RoomRegistry.getInstance().copy();
            for (int i = 0; i < rooms.size(); i++)
                RoomRegistry.getInstance().remove(rooms.get(i));
            new RoomLoader().save();
        }
        SessionStore.getInstance().setUser(user);
    }

    /**
     * True when a name and password are stored, so loginStored can log in by itself.
     */
    public final boolean hasStoredLogin() {
        return SessionStore.getInstance().getUser().length() > 0 && SessionStore.getInstance().getPassword().length() > 0;
    }

    /**
     * Logs in with the stored name and password.
     */
    public final void loginStored(ResultListener listener) {
        startSession(listener, "", false);
    }

    /**
     * The session was gone at a refresh: logs in again with the stored name and password. Only a
     * refusal is reported, to listener (the controller itself stands for the current listener).
     */
    final void loginAgain(ResultListener listener) {
        startSession(listener == this ? this.listener : listener, "", true);
    }

    private void startSession(ResultListener listener, String extra) {
        startSession(listener, extra, false);
    }

    private synchronized void startSession(ResultListener listener, String extra, boolean silent) {
        SessionStore store = SessionStore.getInstance();
        stopRefresh();
        queue.removeByType(113);
        cancelled = false;
        store.setSessionId("");
        this.listener = listener;
        this.silent = silent;
        if (session == null)
            session = new LoginSession(this, false, this, new ResultMessage((byte) 0), queue);
        queue.enqueue(new Request(121, getAuthData(true) + "&user=" + MessageCodec.encode(store.getUser()) + "&pass="
                + MessageCodec.encode(store.getPassword()) + extra, session, null, null));
    }

    /**
     * Stops logging in: the next answer logs out and reports code 23.
     */
    public final void cancelLogin() {
        cancelled = true;
    }

    /**
     * An outcome of the login session: passed on as a copy (the session reuses its own), except
     * the success of a silent login.
     */
    public final void onResult(ResultMessage message) {
        ResultMessage copy = new ResultMessage((byte) message.getCode());
        copy.setText(message.getText());
        if (message.isError())
            copy.markError();
        message.clear();
        if (listener != null && !(silent && copy.getCode() == 1))
            listener.onResult(copy);
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    private void stopRefresh() {
        Timer timer;
        if (session != null && (timer = LoginSession.getTimer(session)) != null)
            timer.cancel();
    }

    public final String getAuthData(boolean withClient) {
        String data = "sid=" + MessageCodec.encode(SessionStore.getInstance().getSessionId());
        if (withClient && bridge != null)
            data += "&cl=" + MessageCodec.encode(bridge.getClientName()) + "&v="
                    + MessageCodec.encode(String.valueOf(bridge.getVersion())) + "&m="
                    + MessageCodec.encode(String.valueOf(bridge.getModel()));
        return data;
    }

    final void log(String msg) {
        if (bridge != null)
            bridge.logWithTime(msg);
    }

    /**
     * An answer or a timeout came: the activity indicator goes off.
     */
    final void endActivity() {
        if (bridge != null)
            bridge.deactivate();
    }

    /**
     * True once the login was cancelled or the session disconnected.
     */
    final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Chats of the previous session are still in memory: the chat list shows them again.
     */
    final void restoreRooms() {
        RoomRegistry.getInstance().refresh();
    }

    /**
     * A login answer (status 3): stores the session id, the SMS port and the access number (the
     * phone-book entry calls are dialled against), then starts the refresh cycle. signal goes to
     * the bridge (1: new events pending).
     */
    final void applyLogin(String body, ResultListener unused, boolean login, int signal) {
        String value;
        if (login) {
            SessionStore store = SessionStore.getInstance();
            if ((value = StringUtil.getValue(body, "sid=")) != null)
                store.setSessionId(MessageCodec.decode(value));
            if ((value = StringUtil.getValue(body, "sms=")) != null)
                store.setSmsPort(MessageCodec.decode(value));
            SessionState state = SessionState.getInstance();
            state.setCredentials(store.getUser(), formatName(store.getUser()), true);
            if ((value = StringUtil.getValue(body, "dial=")) != null) {
                state.endPrimarySession();
                state.startPrimarySession(bridge != null ? bridge.getClientName() : store.getUser(), MessageCodec.decode(value));
            }
            setLoggedIn(true);
        }
        if (bridge != null)
            bridge.handleSignal((byte) signal);
        RoomRegistry.getInstance().refresh();
        stopRefresh();
        LoginSession.runRefresh(session);
    }

    final void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * The buddy list.
     */
    final RoomManager getBuddies() {
        return buddies;
    }

    /**
     * The chats in memory.
     */
    final ContactList getRooms() {
        return RoomRegistry.getInstance().getRooms();
    }

    /**
     * Logs out: stops the refresh, drops queued requests, keeps the chats (in memory and RMS) for
     * the next login of the same account.
     */
    public final void disconnect(CompletionCallback callback) {
        String sid = SessionStore.getInstance().getSessionId();
        stopRefresh();
        cancelled = true;
        queue.clear();
        setLoggedIn(false);
        SessionStore.getInstance().setSessionId("");
        new RoomLoader().save();
        SessionState.getInstance().endPrimarySession();
        if (sid.length() > 0)
            queue.enqueue(new Request(REQ_LOGOUT, "sid=" + MessageCodec.encode(sid), this, callback, null));
        else if (callback != null)
            callback.onComplete(new Packet((byte) 0, true, null));
    }

    // ========== Life cycle ==========

    public final void onResume() {
        enterForeground();
    }

    public final void onPause() {
        enterBackground();
    }

    public final void enterForeground() {
        SessionEvents.setForeground(true);
    }

    public final void enterBackground() {
        SessionEvents.setForeground(false);
    }

    /**
     * Minimized: in the background, and with push the SMS wake-up is registered.
     */
    public final void onMinimize(boolean push) {
        enterBackground();
        if (push && loggedIn)
            ChatManager.getInstance().registerToSms();
    }

    /**
     * Refreshes now (an SMS push said something is waiting).
     */
    final void refreshNow() {
        if (session != null && loggedIn) {
            stopRefresh();
            LoginSession.runRefresh(session);
        }
    }

    // ========== Chats ==========

    final void enqueue(Request request) {
        queue.enqueue(request);
    }

    private void send(int type, String data, Object callback, Object subject) {
        queue.enqueue(new Request(type, getAuthData(false) + data, this, callback, subject));
    }

    public final void requestContact(String id, ContactCallback callback) {
        send(REQ_CONTACT, "&id=" + MessageCodec.encode(id), callback, id);
    }

    public final void setTopic(ContactInfo contact, String topic, CompletionCallback callback) {
        send(REQ_TOPIC, "&room=" + MessageCodec.encode(contact.getId()) + "&topic=" + MessageCodec.encode(topic), callback, contact.getDisplayName());
    }

    public final void sendMessage(ContactInfo contact, String text, CompletionCallback callback) {
        send(REQ_MESSAGE, "&room=" + MessageCodec.encode(contact.getId()) + "&text=" + MessageCodec.encode(text), callback, contact.getDisplayName());
    }

    public final void addMember(ContactInfo contact, String name, CompletionCallback callback) {
        send(REQ_MEMBER, "&room=" + MessageCodec.encode(contact.getId()) + "&name=" + MessageCodec.encode(name), callback, name);
    }

    public final boolean hasAuthRequest() {
        return authRequests.hasPending();
    }

    public final AuthRequest nextAuthRequest() {
        return authRequests.firstPending();
    }

    public final void answerAuthRequest(AuthRequest request, boolean accept, CompletionCallback callback) {
        authRequests.dequeue(request);
        send(REQ_AUTH, "&name=" + MessageCodec.encode(request.getKey()) + "&accept=" + (accept ? "1" : "0"), callback, request.getKey());
    }

    public final String getNick() {
        return SessionStore.getInstance().getUser();
    }

    public final String getDisplayName(String nick) {
        return formatName(nick);
    }

    /**
     * The buddy's display name, or the name itself.
     */
    public static String formatName(String name) {
        ContactEntry buddy = getInstance().buddies.find(name);
        return buddy != null ? buddy.getDisplayName() : name;
    }

    // ========== Calls ==========

    public final void placeCall(ContactEntry contact, Listener listener) {
        send(REQ_CALL, "&kind=c&to=" + MessageCodec.encode(contact.getNumber()), listener, contact.getNumber());
    }

    public final void placeCall(String phone, String unused, Listener listener) {
        send(REQ_CALL, "&kind=p&to=" + MessageCodec.encode(phone), listener, phone);
    }

    public final void placeCall(String number, boolean unused, Listener listener) {
        send(REQ_CALL, "&kind=n&to=" + MessageCodec.encode(number), listener, number);
    }

    public final ContactList loadContacts() {
        return RoomRegistry.getInstance().copy();
    }

    // ========== Answers ==========

    public final void updateStatus(int status) {
        if (bridge != null)
            bridge.activate();
    }

    public final void dispatchEvent(Event event) {
        applyEvent(event);
    }

    /**
     * Applies one record: reset (a full state follows), buddy (name, status, display name), chat
     * (id, topic, members...), ev (chat id, seq, type, sender, time ms, text) or auth (name, text,
     * display name, time).
     */
    final synchronized void applyEvent(Event event) {
        String key = event.getKey();
        RoomRegistry registry = RoomRegistry.getInstance();
        if (key.equals("reset")) {
            buddies.clear();
            ContactList rooms = getRooms();
            for (int i = 0; i < rooms.size(); i++)
                rooms.get(i).clearEvents();
        } else if (key.equals("buddy")) {
            buddies.put(new ContactEntry(event.get(0), toInt(event.get(1)), event.get(2)));
        } else if (key.equals("chat")) {
            ContactInfo contact = room(event.get(0));
            contact.setTopic(event.get(1));
            contact.getMembers().clear();
            for (int i = 2; i < event.size(); i++) {
                String name = event.get(i);
                ContactEntry buddy = buddies.find(name);
                if (!name.equals(getNick()))
                    contact.getMembers().put(buddy != null ? buddy : new ContactEntry(name, 0, null));
            }
        } else if (key.equals("ev")) {
            ContactInfo contact = room(event.get(0));
            int type = toInt(event.get(2));
            String sender = event.get(3);
            String text = event.get(5);
            if (type == 1)
                text = AppState.formatText(8, 26, formatName(sender), formatName(text));
            else if (type == 2)
                text = AppState.formatText(8, 28, formatName(sender));
            else if (type == 3)
                text = AppState.formatText(8, 27, formatName(sender), text);
            else if (sender.equals(getNick()))
                type = 5;
            if (contact.addEvent(new ChatEvent(toInt(event.get(1)), type, sender, Long.parseLong(event.get(4)), text))
                    && type == 4)
                registry.notifyEvent(34, contact, contact.isDirty());
        } else if (key.equals("auth")) {
            authRequests.enqueue(event.get(0), event.get(1), event.get(2), event.get(3));
            if (authRequests.hasPending())
                BackgroundTask.schedule(new AuthStep(1, null));
        }
        registry.refresh();
    }

    /**
     * The registered chat with that id, registered now if new.
     */
    private ContactInfo room(String id) {
        ContactInfo contact = RoomRegistry.getInstance().get(id);
        if (contact == null) {
            contact = new ContactInfo(id);
            RoomRegistry.getInstance().add(5, contact, true);
        }
        return contact;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final void onTimeout(Request request, String data, String errorMessage) {
        answer(request, false, AppState.getText(8, 2), null);
    }

    public final void onResponse(Request request, String data, String errorMessage) {
        endActivity();
        if (data == null) {
            onTimeout(request, data, errorMessage);
            return;
        }
        if (data.equals(HttpWorker.NO_NETWORK)) {
            answer(request, false, AppState.getText(8, 22), data);
            return;
        }
        boolean ok = "1".equals(StringUtil.getValue(data, "ok="));
        String error = null;
        String code;
        if (!ok && (code = StringUtil.getValue(data, "err=")) != null)
            error = AppState.formatText(8, toInt(code), String.valueOf(request.getSubject()));
        answer(request, ok, error, data);
    }

    /**
     * Hands the outcome to the request's callback, in the form its type takes.
     */
    private void answer(Request request, boolean ok, String error, String data) {
        Object callback = request.getCallback();
        String value;
        switch (request.getType()) {
        case REQ_CONTACT:
            ContactInfo contact = null;
            if (ok && (value = StringUtil.getValue(data, "room=")) != null)
                contact = RoomRegistry.getInstance().get(MessageCodec.decode(value));
            ((ContactCallback) callback).onContactResult(new ContactPacket((byte) 0, contact != null, error, contact));
            break;
        case REQ_CALL:
            CallResponse response;
            if (ok)
                response = new CallResponse(0, true, decoded(data, "msg="), decoded(data, "dial="),
                        decoded(data, "ext="), decoded(data, "ref="));
            else
                response = new CallResponse(0, false, error, null, null, null);
            ((Listener) callback).onResponse(response);
            break;
        default:
            if (callback instanceof CompletionCallback)
                ((CompletionCallback) callback).onComplete(new Packet((byte) 0, ok, error));
        }
    }

    private static String decoded(String data, String key) {
        String value = StringUtil.getValue(data, key);
        return value == null ? null : MessageCodec.decode(value);
    }
}
