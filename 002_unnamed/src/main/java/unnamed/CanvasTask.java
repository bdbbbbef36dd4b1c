package unnamed;

import impl.SessionState;

import java.util.TimerTask;

/**
 * Runs once, shortly after the splash screen is up, and goes on with the start from there.
 */
public final class CanvasTask extends TimerTask
{
    private MainCanvas canvas;

    public CanvasTask(MainCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        canvas.repaint();
        // stored credentials (with the log-in-at-start setting on) log in by themselves; otherwise
        // the start screen, which is the login screen until logged in
        if (AppController.getInstance().hasStoredLogin() && SessionState.getInstance().isLoggedIn())
            new LoginScreen().loginStored();
        else
            BackgroundTask.schedule(new Navigate(2));
    }
}
