package unnamed;

/**
 * After an account-type change: starts the application over (AppBridge.reload).
 */
public final class ReloadTask extends BackgroundTask
{
    public ReloadTask(CompletionListener screen)
    {
        super(false);
    }

    public final void run()
    {
        AppBridge.getInstance().reload();
    }
}
