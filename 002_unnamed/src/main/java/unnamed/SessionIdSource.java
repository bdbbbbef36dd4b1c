package unnamed;

/**
 * Builds the authenticated part of a request: the session id, and with withClient the client
 * name, version and model.
 */
public interface SessionIdSource {

    String getAuthData(boolean withClient);
}
