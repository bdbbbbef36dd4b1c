package unnamed;

/**
 * Outcome of a login or refresh: a code (the index of its text in row 8: 1 logged in, 2 no
 * connection, 11 name taken, 12 wrong name or password, 22 no network, 23 logged out) and the text
 * to show.
 */
public final class ResultMessage {

    private byte code;
    private String text = "";
    private boolean error;

    public ResultMessage(byte code) {
        this.code = code;
    }

    public final void setCode(byte code) {
        this.code = code;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Marks the outcome as a refusal to be shown as an error.
     */
    public final void markError() {
        error = true;
    }

    /**
     * Back to no text and no error, for the next outcome.
     */
    final void clear() {
        text = "";
        error = false;
    }

    public final int getCode() {
        return code;
    }

    public final String getText() {
        return text;
    }

    public final boolean isError() {
        return error;
    }
}
