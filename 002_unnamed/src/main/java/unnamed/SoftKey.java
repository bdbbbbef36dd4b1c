package unnamed;

/**
 * A soft key: its label and its action. Pressing it schedules a task action, hands a CommandId to
 * the current screen's handleCommand, and gives any other action (an id such as "DONE") to the
 * current screen's SoftKeyListener.
 */
public final class SoftKey {

    String label;
    private Object action;

    public SoftKey(String label, Object action) {
        this.label = label;
        this.action = action;
    }

    final void press() {
        Screen screen = MainCanvas.getInstance().getCurrentScreen();
        if (action instanceof BackgroundTask) {
            BackgroundTask.schedule((BackgroundTask) action);
        } else if (action instanceof CommandId) {
            screen.handleCommand(((CommandId) action).id);
        } else if (screen instanceof SoftKeyListener) {
            ((SoftKeyListener) screen).onSoftKey(action);
        }
    }
}
