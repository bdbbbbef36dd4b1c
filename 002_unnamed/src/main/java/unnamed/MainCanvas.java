/*
 * A single full-screen Canvas that hosts every screen. It keeps one root screen (any
 * CompletionListener) and up to four layered CountedPanel overlays. setCurrentScreen is the one
 * switching path: it releases the old screen, enters the new one, updates the root and overlay
 * slots, makes the canvas current and requests a full repaint. paint draws the root plus all
 * overlays after such a request, and only the current screen for plain repaints from input. Key
 * and pointer events are mapped through KeyProfiles and sent to the command bar, the screen or its
 * selectable. Show and hide notifications drive pause and resume, except the one caused by the
 * canvas's own setCurrent.
 */
package unnamed;

import impl.KeyProfiles;
import impl.MainMIDlet;
import impl.PlatformInfo;
import impl.SessionState;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Main Canvas - primary J2ME canvas that hosts the application's screens and overlays.
 */
public final class MainCanvas extends Canvas {

    /**
     * The displayable last passed to Display.setCurrent by this class; isBusy checks whether it is
     * still shown.
     */
    private Displayable lastDisplayable;
    /**
     * Set just before each setCurrent so that the next showNotify or hideNotify only clears it,
     * instead of reporting a pause or resume to the controller.
     */
    private boolean skipNotify;
    private boolean paused;

    // Singleton instance
    private static MainCanvas instance;

    // State
    Screen currentScreen;
    CompletionListener rootScreen;
    /**
     * The root that was replaced most recently; showPrevious returns to it.
     */
    private CompletionListener previousRoot;
    /**
     * Indexed by overlay layer 0 to 3; a layer outside that range makes setCurrentScreen throw.
     */
    private CountedPanel[] overlays;
    /**
     * Tells paint whether to redraw the whole stack or just the current screen.
     */
    private boolean needsRepaint;

    // Timer for canvas tasks
    Timer timer;

    /**
     * Created on the first call, then shared.
     */
    public static MainCanvas getInstance() {
        if (MainCanvas.instance == null) {
            MainCanvas.instance = new MainCanvas();
        }
        return MainCanvas.instance;
    }

    public MainCanvas() {
        super();
        overlays = new CountedPanel[4];
    }

    @Override
    public synchronized void showNotify() {
        if (!this.skipNotify) {
            DebugLog.log("*** MIDLET RESUMED [2] ***");

            // Only a canvas that was paused with a screen repaints on resume; the controller is
            // told on every resume that is not skipped.
            if (this.paused && this.currentScreen != null) {
                this.paused = false;
                logState("paused = false");
                requestRepaint();
            }
            AppController.getInstance().onResume();
        } else {
            this.skipNotify = false;
        }
    }

    @Override
    public synchronized void hideNotify() {
        if (!this.skipNotify) {
            DebugLog.log("*** MIDLET PAUSED [2] ***");

            if (!this.paused && this.currentScreen != null) {
                this.paused = true;
                logState("paused = true");
            }
            AppController.getInstance().onPause();
        } else {
            this.skipNotify = false;
        }
    }

    /**
     * True while paused, or while a displayable other than this canvas was set and is no longer
     * shown.
     */
    public boolean isBusy() {
        if (this.paused
                || (this.lastDisplayable != null && this.lastDisplayable != this && !this.lastDisplayable.isShown())) {
            return true;
        }
        return false;
    }

    /**
     * Setting the same displayable again is ignored, so skipNotify is not left armed without a
     * notification to clear it.
     */
    public synchronized void setDisplayable(Displayable displayable) {
        if (this.lastDisplayable != displayable) {
            this.lastDisplayable = displayable;
            this.skipNotify = true;
            Display.getDisplay(MainMIDlet.instance).setCurrent(displayable);
        }
    }

    public synchronized void showMainCanvas() {
        if (this.lastDisplayable == this) {
            return;
        }
        this.lastDisplayable = this;
        this.skipNotify = true;
        Display.getDisplay(MainMIDlet.instance).setCurrent(this);
        setFullScreenMode(true);
        requestRepaint();
    }

    @Override
    public void keyPressed(int keyCode) {
        // In debug mode the pound and star keys are taken by the log and never reach screens.
        if (SessionState.isDebugEnabled()) {
            switch (keyCode) {
            case Canvas.KEY_POUND:
                DebugLog.getInstance();
                DebugLog.show();
                return;
            case Canvas.KEY_STAR:
                DebugLog.clear();
                return;
            default:
                break;
            }
        }

        if (this.currentScreen != null) {
            Screen screen = this.currentScreen;
            int mappedKey = KeyProfiles.indexOfKey(keyCode);
            // The command bar sees the mapped key first; the screen gets it only if the bar does
            // not consume it.
            if (screen.commandBar != null && screen.commandBar.handleKey(mappedKey)) {
                repaint();
                return;
            }
            if (screen.handleCommand(mappedKey)) {
                repaint();
            }
        }
    }

    @Override
    public void keyRepeated(int keyCode) {
        // Repeats go only to the screen's selectable; command bars never see them.
        if (this.currentScreen != null) {
            Screen screen = this.currentScreen;
            int mappedKey = KeyProfiles.indexOfKey(keyCode);
            boolean handled = false;
            Selectable selectable;
            if ((selectable = screen.getSelectable()) != null) {
                handled = selectable.handleRepeatKey(mappedKey);
            }
            if (handled) {
                repaint();
            }
        }
    }

    public void startTimer() {
        // Created once; the CanvasTask is scheduled a single time, 100 ms later.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new CanvasTask(this), 100L);
        }
    }

    public Screen getCurrentScreen() {
        return this.currentScreen;
    }

    public CompletionListener getRootScreen() {
        return this.rootScreen;
    }

    public CompletionListener getPreviousRoot() {
        return this.previousRoot;
    }

    public void setCurrentScreen(Screen screen) {
        Screen oldScreen = this.currentScreen;
        this.currentScreen = screen;

        boolean isNewRoot = false;
        // previousRoot changes only when a different root arrives, so re-entering the current root
        // keeps it, and onEnter receives false.
        if (screen instanceof CompletionListener) {
            if (screen != this.rootScreen) {
                this.previousRoot = this.rootScreen;
                isNewRoot = true;
            }
            this.rootScreen = (CompletionListener) screen;
        }

        if (oldScreen != null) {
            // The old screen is released before the new one's onEnter runs. screen must not be
            // null.
            oldScreen.release();
        }

        screen.onEnter(oldScreen, isNewRoot);

        // A root clears every overlay slot. An overlay at layer L clears slots L to 3, layer 3
        // also clears slots 1 and 2, and then the overlay takes slot L. With overlays at 1 and 2,
        // a new layer-1 overlay drops slot 2; a layer-3 overlay leaves only slot 0. A screen that
        // is neither a root nor a CountedPanel fails the cast.
        if (screen instanceof CompletionListener) {
            for (int i = 0; i < this.overlays.length; i++) {
                this.overlays[i] = null;
            }
        } else {
            CountedPanel overlay = (CountedPanel) screen;
            int level = overlay.getLayer();

            for (int j = level; j < this.overlays.length; j++) {
                this.overlays[j] = null;
            }

            if (level == 3) {
                clearOverlays();
            }
            this.overlays[level] = overlay;
        }

        showMainCanvas();
        requestRepaint();
    }

    public void showRoot() {
        // Requires a root to have been set, since setCurrentScreen calls onEnter on the screen it
        // is given.
        setCurrentScreen(this.rootScreen);
    }

    public void showTopOverlay() {
        // Once slots 1 and 2 are cleared, the top overlay can only come from slot 3 or slot 0.
        clearOverlays();

        CountedPanel overlay;
        if ((overlay = topOverlay()) != null) {
            setCurrentScreen(overlay);
        } else {
            setCurrentScreen(this.rootScreen);
        }
    }

    public void showPrevious() {
        if (this.previousRoot != null) {
            setCurrentScreen(this.previousRoot);
        }
    }

    // Painting
    private void requestRepaint() {
        this.needsRepaint = true;
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        // The flag is consumed here. The root is drawn, then the overlays from lowest to highest,
        // and the screen background painter runs just before the topmost overlay.
        if (this.needsRepaint) {
            this.needsRepaint = false;

            if (this.rootScreen != null) {
                this.rootScreen.render(g);
            }

            CountedPanel topOverlay = topOverlay();
            for (int i = 0; i < this.overlays.length; i++) {
                if (this.overlays[i] != null) {
                    if (this.overlays[i] == topOverlay) {
                        Painter.paintScreenBackground(g);
                    }
                    this.overlays[i].render(g);
                }
            }
            return;
        }

        if (this.currentScreen != null) {
            this.currentScreen.render(g);
        }
    }

    private void clearOverlays() {
        this.overlays[1] = null;
        this.overlays[2] = null;
    }

    private CountedPanel topOverlay() {
        for (int i = this.overlays.length - 1; i > -1; i--) {
            if (this.overlays[i] != null) {
                return this.overlays[i];
            }
        }
        return null;
    }

    private void logState(String message) {
        impl.DebugLog.getInstance().logWithClass(message, getClass(), "red");
    }

    @Override
    public void pointerReleased(int px, int py) {
        // Taps below the soft key bar become soft-key presses, left half and right half. On one
        // listed model the dial screen's left soft key is pressed directly.
        if (py > SoftKeyBar.top) {
            if (px < SoftKeyBar.screenWidth / 2) {
                if (this.currentScreen instanceof DialScreen
                        && PlatformInfo.model.equals("SAM/S8300")) {
                    ((DialScreen) this.currentScreen).pressSoftKey(0);
                } else {
                    keyPressed(KeyProfiles.keyCodes[0]);
                }
            } else {
                keyPressed(KeyProfiles.keyCodes[1]);
            }
        } else if (this.currentScreen != null) {
            Screen screen = this.currentScreen;
            boolean handled = false;
            Selectable selectable;
            if ((selectable = screen.getSelectable()) != null) {
                // Other taps go to the selectable, and a repaint follows only if it accepts the
                // point.
                handled = selectable.acceptsPointer(px, py);
            }
            if (handled) {
                repaint();
            }
        }
    }
}
