package unnamed;

/**
 * Key handler that also reports whether it can take focus.
 */
public interface Selectable extends KeyHandler {
    
    boolean isFocusable();
    
}
