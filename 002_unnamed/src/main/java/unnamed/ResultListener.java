package unnamed;

/**
 * Receives the outcome of a login, a refresh or a logout.
 */
public interface ResultListener {

    void onResult(ResultMessage message);
}
