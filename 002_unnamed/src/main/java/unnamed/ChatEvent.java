package unnamed;

/**
 * One event of a chat. Types: 1 member added, 2 member left, 3 topic set (their text is the
 * sentence of text row 8), 4 message from another member, 5 own message. seq is the server's
 * number of the event within its chat.
 */
public final class ChatEvent {

    private int seq;
    private int type;
    private String sender;
    private long time;
    private String text;
    private boolean shown;

    ChatEvent(int seq, int type, String sender, long time, String text) {
        this.seq = seq;
        this.type = type;
        this.sender = sender;
        this.time = time;
        this.text = text;
    }

    final int getSeq() {
        return seq;
    }

    public final int getType() {
        return type;
    }

    public final String getSender() {
        return sender;
    }

    public final long getTime() {
        return time;
    }

    public final String getText() {
        return text;
    }

    public final boolean isNew() {
        return !shown;
    }

    public final void markShown() {
        shown = true;
    }
}
