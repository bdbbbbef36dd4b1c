package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the full (root) screens: MainCanvas drops every overlay when one is shown and keeps the
 * previous one for showPrevious. It starts with an empty soft key bar, may have a title row, and
 * paints over the whole screen: white, then its content.
 */
public abstract class CompletionListener extends Screen {

    public TitleBar header;

    public CompletionListener() {
        super(new SoftKeyBar(null, null));
    }

    /**
     * The chat part went active or inactive: the screens are repainted to show it.
     */
    public static void setActive(boolean active) {
        MainCanvas.getInstance().repaint();
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, DeviceTheme.screenWidth, DeviceTheme.screenHeight);
        super.paint(g);
    }
}
