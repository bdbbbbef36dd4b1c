package unnamed;

/**
 * Result of a request to the server. Type 15 means the request was dropped (logout) and nothing is
 * to be shown; any other type carries the success flag and, on failure, the error text.
 */
public class Packet {

    private byte type;
    private boolean success;
    private String error;

    public Packet(byte type) {
        this.type = type;
    }

    Packet(byte type, boolean success, String error) {
        this.type = type;
        this.success = success;
        this.error = error;
    }

    public final int getType() {
        return type;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final String getError() {
        return error;
    }
}
