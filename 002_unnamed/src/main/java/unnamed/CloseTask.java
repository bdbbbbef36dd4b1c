/*
 * Background task that shows the top overlay and then asks the controller to disconnect, passing
 * no callback.
 */
package unnamed;

public final class CloseTask extends BackgroundTask
{
    public CloseTask()
    {
        super(true);
    }

    public final void run()
    {
        MainCanvas.getInstance().showTopOverlay();
        AppBridge.getInstance();
        AppBridge.getController().disconnect(null);
    }
}
