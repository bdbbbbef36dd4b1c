package unnamed;

/**
 * Closes the popups and overlays and shows the root screen again.
 */
public final class DismissTask extends BackgroundTask
{
    public DismissTask()
    {
        super(false);
    }

    public final void run()
    {
        MainCanvas.getInstance().showRoot();
    }
}
