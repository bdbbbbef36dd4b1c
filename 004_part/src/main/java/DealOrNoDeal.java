import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the 240 by 320 game canvas and runs the loop. Each frame makes the key
 * presses readable, advances Navigation.tick, updates GameScreens and the game round, then
 * repaints. A pause shows the pause screen (92), which resumes where the player was.
 */
public class DealOrNoDeal extends MIDlet implements Runnable {
    public static DealOrNoDeal app;

    public final Screen screen = new Screen();
    private GameScreens screens;
    private Thread loop;
    private boolean running;
    private boolean pauseRequested;

    public DealOrNoDeal() {
        app = this;
    }

    protected void startApp() {
        resume();
        if (screens == null) {
            screens = new GameScreens();
            GameScreens.startNewGame();
        }
        // Set only once: setting the shown screen again would hide (and so pause) it afterwards.
        if (Display.getDisplay(this).getCurrent() != screen) {
            Display.getDisplay(this).setCurrent(screen);
        }
        Input.inputReady = true;
        if (loop == null) {
            running = true;
            loop = new Thread(this);
            loop.start();
        }
    }

    protected void pauseApp() {
        pause();
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
        SoundPlayer.stop();
    }

    void pause() {
        SoundPlayer.stop();
        Sprites.paused = true;
        // The loop thread moves to the pause screen, so the update in progress is not disturbed.
        pauseRequested = GameScreens.gameStarted;
    }

    void resume() {
        Sprites.paused = false;
        Input.clearInput();
    }

    public void run() {
        while (running && !Navigation.exitRequested) {
            long frameStart = System.currentTimeMillis();
            if (pauseRequested) {
                pauseRequested = false;
                Navigation.goTo(92);
            }
            Input.update();
            Navigation.tick++;
            GameScreens.updateGame();
            GameRound.update();
            screen.repaint();
            screen.serviceRepaints();
            long wait = Navigation.delay - (System.currentTimeMillis() - frameStart);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {}
        }
        if (Navigation.exitRequested) {
            destroyApp(true);
            notifyDestroyed();
        }
    }

    public final class Screen extends Canvas {
        Screen() {
            setFullScreenMode(true);
        }

        protected void paint(Graphics g) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            Sprites.graphics = g;
            Navigation.setSoftKeys(-1, -1);
            GameScreens.paintGame(g);
            GameRound.paint(g);
            String left = Navigation.softKeyLabel(Navigation.leftSoftKey);
            String right = Navigation.softKeyLabel(Navigation.rightSoftKey);
            if (left != null) {
                Sprites.drawText(g, 0, left, 2, 318, 0, Graphics.LEFT | Graphics.BOTTOM, -1);
            }
            if (right != null) {
                Sprites.drawText(g, 0, right, 238, 318, 0, Graphics.RIGHT | Graphics.BOTTOM, -1);
            }
        }

        protected void keyPressed(int keyCode) {
            Input.keyPressed(Input.keyToCode(this, keyCode));
        }

        protected void hideNotify() {
            pause();
        }

        protected void showNotify() {
            resume();
        }
    }
}
