import javax.microedition.lcdui.Canvas;

/**
 * Key presses as GameScreens reads them. Each physical key latches one code: 0 left, 1 right,
 * 2 up, 3 down, 4 fire, 5 left soft key, 6 right soft key, 7 key 7, and 11, 13, 14, 15, 17 for
 * the keypad keys 4, 2, 5, 8 and 6. A press is seen by the one update that follows it.
 */
public final class Input {
    public static boolean inputReady;
    public static int volume = 100;

    private static final boolean[] pending = new boolean[18];
    private static final boolean[] latched = new boolean[18];

    public static int keyToCode(Canvas canvas, int keyCode) {
        switch (keyCode) {
            case -6: return 5;
            case -7: return 6;
            case Canvas.KEY_NUM2: return 13;
            case Canvas.KEY_NUM4: return 11;
            case Canvas.KEY_NUM5: return 14;
            case Canvas.KEY_NUM6: return 17;
            case Canvas.KEY_NUM7: return 7;
            case Canvas.KEY_NUM8: return 15;
        }
        int action = 0;
        try {
            action = canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {}
        switch (action) {
            case Canvas.LEFT: return 0;
            case Canvas.RIGHT: return 1;
            case Canvas.UP: return 2;
            case Canvas.DOWN: return 3;
            case Canvas.FIRE: return 4;
        }
        return -1;
    }

    public static synchronized void keyPressed(int code) {
        if (code >= 0) {
            pending[code] = true;
        }
    }

    // Called by the loop before each update: the presses since the last update become readable
    // and presses nobody read are dropped.
    public static synchronized void update() {
        for (int i = 0; i < latched.length; i++) {
            latched[i] = pending[i];
            pending[i] = false;
        }
    }

    public static synchronized boolean isPressed(byte key, boolean consume) {
        boolean pressed = latched[key];
        if (consume) {
            latched[key] = false;
        }
        return pressed;
    }

    public static synchronized void clearInput() {
        for (int i = 0; i < latched.length; i++) {
            latched[i] = false;
            pending[i] = false;
        }
    }

    // Sets the music volume; MIDP players take 0 to 100, so larger values play at full volume.
    public static void setVolume(int level) {
        volume = level > 100 ? 100 : level;
        SoundPlayer.setVolume(volume);
    }
}
