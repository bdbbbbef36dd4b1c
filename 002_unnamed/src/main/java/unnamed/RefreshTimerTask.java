package unnamed;

import java.util.TimerTask;

/**
 * Sends the session's next refresh when its interval is over.
 */
final class RefreshTimerTask extends TimerTask
{
    private LoginSession session;

    RefreshTimerTask(LoginSession session)
    {
        this.session = session;
    }

    public final void run()
    {
        LoginSession.runRefresh(session);
    }
}
