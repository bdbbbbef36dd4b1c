import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the game object of Main (005_part), whose real game is not part of this code.
 * It shows a blank game canvas and runs a loop: while d_4 is true it counts frames, and only
 * while c is false does it update and repaint. a_3 sets the game state the canvas shows.
 */
public class o extends Canvas implements Runnable {

    /** true while the game is paused (Main.pauseApp); being shown again clears it */
    public static boolean c;
    /** the loop runs while this is true */
    public static boolean d_4;
    /** game state shown on the canvas */
    public static int state;
    /** frames updated since the start */
    public static int frames;

    public o(Main main) {
        c = false;
        d_4 = true;
        state = 1;
        Display.getDisplay(main).setCurrent(this);
        new Thread(this).start();
    }

    public static void a_3(int newState) {
        state = newState;
    }

    public void run() {
        while (d_4) {
            if (!c) {
                frames++;
                repaint();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void showNotify() {
        c = false;
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        g.drawString("state " + state + " frame " + frames, 2, 2, Graphics.TOP | Graphics.LEFT);
    }
}
