package unnamed;

import java.util.TimerTask;

// Exits the application when the timer fires
final class ExitTimerTask extends TimerTask {

    /**
     * The timer argument is not kept.
     */
    private ExitTimerTask(AppTimer timer) { }

    public final void run() {
        AppControl.exit();
    }

    ExitTimerTask(AppTimer timer, ExitTimerTask other) {
        this(timer);
    }

}
