/*
 * Lets a screen act on the number that a CommandId soft key carries.
 */
package unnamed;

public interface Commandable {

    boolean handleCommand(int commandId);
}
