package unnamed;

/**
 * Base list row with position, size and selection state.
 */
public abstract class RowPanel extends ListElement
{

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected boolean selected;

    public abstract int measure(int i);
}
