package unnamed;

/**
 * Receives the answer to a call request.
 */
public interface Listener {

    void onResponse(CallResponse response);
}
