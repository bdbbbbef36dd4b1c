package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * Base screen with an optional soft key bar and a container that is created on demand.
 */
public class Screen {

    public SoftKeyBar commandBar;
    private Panel container;

    public Screen(SoftKeyBar command)
    {
        commandBar = command;
    }

    /*
     * Paints the content; the soft key bar only while this screen is current
     */
    public final void render(Graphics g)
    {
        // The clip is reset before the content, and again before the bar, because paint may leave
        // a narrower clip.
        clipToScreen(g);
        paint(g);

        // render the command bar
        if (commandBar != null)
        {
            MainCanvas canvas = MainCanvas.getInstance();
            // The bar is painted only for the current screen.
            if (canvas.currentScreen.equals(this)) {
                clipToScreen(g);
                commandBar.paint(g);
            }
        }
    }

    /**
     * Lazy getter
     */
    public final Panel getContainer()
    {
        // Created on first use. setContainer can replace it at any time.
        if (container == null)
            container = new Panel(null);

        return container;
    }

    public final void setContainer(Panel container)
    {
        this.container = container;
    }

    public final Selectable getSelectable()
    {
        // Never creates the container. Returns null when none exists.
        if (container != null) {
            return container.getFocused();
        } else {
            return null;
        }
    }

    /*
     * Paints the content
     */
    public void paint(Graphics g)
    {
        if (container != null) {
            container.paint(g);
        }
    }

    /*
     * Passes a key press to the focused component
     */
    public boolean handleCommand(int keyCode)
    {
        Selectable sel;
        // Returns true only when a focused component consumed the key. On false, subclasses can
        // handle the key themselves.
        if ((sel = getSelectable()) != null && sel.handleKey(keyCode)) {
            return true;
        }
        return false;
    }

    /*
     * Hook for subclasses
     */
    public void onEnter(Screen screen, boolean newRoot) {

    }

    /*
     * Hook for subclasses to free resources
     */
    public void release()
    {
    }

    private static void clipToScreen(Graphics g)
    {
        g.setClip(0, 0, DeviceTheme.screenWidth, DeviceTheme.screenHeight); 
    }

}
