package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 PIM exception (the PIM API is not on the emulator's classpath).
 */
public class PIMException extends Exception {

    public PIMException() {
    }

    public PIMException(String message) {
        super(message);
    }
}
