/*
 * Six shared Phase instances, a to f. The private constructor prevents any others, and its int
 * argument is discarded.
 */
package unnamed;

// Enumeration-style constants
public final class Phase
{

    public static final Phase a = new Phase(0);
    public static final Phase b = new Phase(1);
    public static final Phase c = new Phase(2);
    public static final Phase d = new Phase(3);
    public static final Phase e = new Phase(4);
    public static final Phase f = new Phase(5);

    private Phase(int i) {
    }
    
}
