package unnamed;

/**
 * Overlay screen: reports the MainCanvas layer (0 to 3) it is shown on.
 */
public abstract class CountedPanel extends Screen {

    public CountedPanel(SoftKeyBar command)
    {
        super(command);
    }

    public abstract int getLayer();

}
