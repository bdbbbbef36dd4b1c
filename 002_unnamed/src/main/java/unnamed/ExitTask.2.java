package unnamed;

public final class ExitTask extends BackgroundTask {
    private int action;

    public ExitTask(int i) {
        super(false);
        this.action = i;
    }

    public final void run() {
        // Action 0 exits and action 1 minimizes. Any other value does nothing.
        switch (this.action) {
        case 0:
            AppControl.exit();
            return;
        case 1:
            AppControl.minimize();
            return;
        default:
            return;
        }
    }
}
