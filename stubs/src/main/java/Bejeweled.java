import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the game MIDlet that ALW (003_part) wraps; the real game is not part of this code.
 * initApp builds a blank game canvas, startApp shows it and runs its loop (a block moving across
 * the screen and a frame count), pauseApp stops the loop, a later startApp resumes it and
 * destroyApp ends it.
 */
public class Bejeweled extends MIDlet {

    /** frames the loop has drawn since the start */
    public static int frames;
    /** the loop runs while this is true */
    public static volatile boolean running;
    private static volatile Thread loop;

    private Canvas game;

    public void initApp() {
        game = new Canvas() {
            protected void paint(Graphics g) {
                g.setColor(0x000000);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0x808080);
                g.fillRect(frames * 4 % Math.max(1, getWidth() - 16), getHeight() / 2 - 8, 16, 16);
                g.setColor(0xffffff);
                g.drawString("" + frames, 2, 2, Graphics.TOP | Graphics.LEFT);
            }
        };
    }

    public void startApp() {
        if (game == null) initApp();
        Display.getDisplay(this).setCurrent(game);
        if (running) return;
        running = true;
        final Canvas shown = game;
        loop = new Thread(new Runnable() {
            public void run() {
                while (running && loop == Thread.currentThread()) {
                    frames++;
                    shown.repaint();
                    try { Thread.sleep(50); } catch (InterruptedException e) { }
                }
            }
        });
        loop.start();
    }

    public void pauseApp() {
        running = false;
        loop = null;
    }

    public void destroyApp(boolean unconditional) {
        pauseApp();
        game = null;
    }
}
