package unnamed;

/**
 * Screen that also reports how many sections it shows.
 */
public abstract class CountedPanel extends Screen {

    public CountedPanel(SoftKeyBar command)
    {
        super(command);
    }

    public abstract int getSectionCount();

}
