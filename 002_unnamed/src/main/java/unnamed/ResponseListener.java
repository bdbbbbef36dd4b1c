package unnamed;

/**
 * Callbacks of the HTTP worker for one Request.
 */
public interface ResponseListener {

    /**
     * The request is being sent.
     */
    void updateStatus(int status);

    /**
     * One record line of the response body; called for each before onResponse.
     */
    void dispatchEvent(Event event);

    void onResponse(Request request, String data, String errorMessage);

    void onTimeout(Request request, String data, String errorMessage);
}
