package unnamed;

/**
 * Key handler that also reports whether it can take focus, and takes taps.
 */
public interface Selectable extends KeyHandler {
    
    boolean isSelectable();
    
    boolean acceptsPointer(int x, int y);
    
}
