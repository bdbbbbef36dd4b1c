package unnamed;

/**
 * Select on a list that is only shown: returns to the screen shown before it.
 */
public final class SelectTask extends BackgroundTask
{
    public SelectTask()
    {
        super(false);
    }

    public final void run()
    {
        MainCanvas.getInstance().showPrevious();
    }
}
