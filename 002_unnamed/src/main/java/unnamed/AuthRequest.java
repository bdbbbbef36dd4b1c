package unnamed;

/**
 * A pending authorisation request: who asks (the key) to exchange contact data, with the text they
 * sent. Kept in an ItemQueue; markDone once answered.
 */
public final class AuthRequest {

    private String key;
    private String text;
    private String displayName;
    private boolean done;

    AuthRequest(String key, String text, String displayName, String unused) {
        this.key = key;
        this.text = text;
        this.displayName = displayName;
    }

    public final String getKey() {
        return key;
    }

    public final String getName() {
        return Strings.isNotEmpty(displayName) ? displayName : key;
    }

    public final String getText() {
        return text;
    }

    public final boolean isDone() {
        return done;
    }

    public final void markDone() {
        done = true;
    }
}
