package unnamed;

/**
 * Soft key action that hands its number to the current screen's handleCommand.
 */
public final class CommandId {

    final int id;

    public CommandId(int id) {
        this.id = id;
    }
}
