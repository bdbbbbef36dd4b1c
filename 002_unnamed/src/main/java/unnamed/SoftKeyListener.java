package unnamed;

/**
 * Receives the action of a pressed soft key that is neither a task nor a CommandId.
 */
public interface SoftKeyListener {

    void onSoftKey(Object action);
}
