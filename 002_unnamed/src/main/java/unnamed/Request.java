package unnamed;

/**
 * One request for the HTTP worker: its type (113 refresh, 121 login, the controller's types),
 * its query data (key=value pairs joined by '&', values percent-encoded), who gets the answer, and
 * the caller's callback and subject, handed back with the answer.
 */
public final class Request {

    private int type;
    private String data;
    private ResponseListener listener;
    private Object callback;
    private Object subject;

    public Request(int type, String data, ResponseListener listener, Object callback, Object subject) {
        this.type = type;
        this.data = data;
        this.listener = listener;
        this.callback = callback;
        this.subject = subject;
    }

    public final int getType() {
        return type;
    }

    public final String getData() {
        return data;
    }

    public final ResponseListener getListener() {
        return listener;
    }

    public final Object getCallback() {
        return callback;
    }

    public final Object getSubject() {
        return subject;
    }
}
