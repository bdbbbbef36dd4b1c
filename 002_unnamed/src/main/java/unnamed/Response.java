package unnamed;

/**
 * Local call response without server fields (ContactSync: the phone-book entry is ready).
 */
public final class Response extends CallResponse {

    public Response(byte status, boolean ok) {
        super(status, ok, null, null, null, null);
    }
}
