/**
 * The screen state machine shared by GameScreens and the game round: the current state, the
 * update count within it, the frame delay and the soft-key labels.
 */
public final class Navigation {
    public static int state;
    /**
     * Updates since the state was entered. goTo and advance put it at -1 and the loop adds 1
     * before each update, so the first update of a state sees 0.
     */
    public static int tick;
    /**
     * The state left by the last goTo. The pause screen (92) returns to it.
     */
    public static int pendingState;
    public static boolean exitRequested;
    public static boolean introDone;
    public static int delay = 30;
    public static int leftSoftKey = -1;
    public static int rightSoftKey = -1;

    public static void goTo(int newState) {
        pendingState = state;
        state = newState;
        tick = -1;
    }

    // Restarts the current state: the next update sees tick 0 again.
    public static void advance() {
        tick = -1;
    }

    public static void setDelay(int ms) {
        delay = ms;
    }

    // Label ids for the left and right soft keys; -1 shows no label.
    public static void setSoftKeys(int left, int right) {
        leftSoftKey = left;
        rightSoftKey = right;
    }

    public static String softKeyLabel(int id) {
        switch (id) {
            case 9: return "OK";
            case 10: return "Back";
            case 12: return "Select";
            case 13: return "Menu";
        }
        return null;
    }
}
