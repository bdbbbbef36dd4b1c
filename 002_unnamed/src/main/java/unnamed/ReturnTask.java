/*
 * Background task that makes the screen it was given the current screen of the main canvas again.
 */
package unnamed;

/**
 * Shows the given screen again.
 */
public final class ReturnTask extends BackgroundTask
{
    private CompletionListener screen;

    public ReturnTask(CompletionListener screen)
    {
        super(false);
        this.screen = screen;
    }

    public final void run()
    {
        MainCanvas.getInstance().setCurrentScreen(screen);
    }
}
