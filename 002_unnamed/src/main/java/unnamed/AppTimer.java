package unnamed;

import java.util.Timer;

/**
 * Ends the application after a delay.
 */
final class AppTimer
{
    private Timer timer = new Timer();

    AppTimer(long delay)
    {
        timer.schedule(new ExitTimerTask(this, null), delay);
    }
}
