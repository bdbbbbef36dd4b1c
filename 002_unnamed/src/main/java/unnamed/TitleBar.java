package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * Title row at the top of a screen, as wide as the screen. Style 2 uses the highlight colours,
 * any other style the panel colours. Arrow mask bit 1 draws a left arrow (key 2 goes left), bit 2
 * a right arrow (key 3).
 */
public class TitleBar extends Widget {

    private int style;
    private String title;
    private int arrows;

    public TitleBar(int style, String title, int arrows) {
        this.style = style;
        this.title = title == null ? "" : title;
        this.arrows = arrows;
        width = DeviceTheme.screenWidth;
        layout();
    }

    public void layout() {
        height = DeviceTheme.titleFont.getHeight() + 2 * DeviceTheme.headerPadding;
    }

    /**
     * The text shown: the title.
     */
    String getShownText() {
        return title;
    }

    public void paint(Graphics g) {
        Painter.drawBox(g, x, y, width, height, 1, 1, style == 2 ? DeviceTheme.highlightColors : DeviceTheme.panelColors);
        g.setFont(DeviceTheme.titleFont);
        g.setColor(style == 2 ? 0xFFFFFF : 0);
        g.drawString(getShownText(), x + width / 2, y + DeviceTheme.headerPadding, Graphics.TOP | Graphics.HCENTER);
        int h = height / 4;
        int cy = y + height / 2;
        if ((arrows & 1) != 0) {
            int ax = x + DeviceTheme.headerPadding;
            g.fillTriangle(ax, cy, ax + h, cy - h, ax + h, cy + h);
        }
        if ((arrows & 2) != 0) {
            int ax = x + width - DeviceTheme.headerPadding;
            g.fillTriangle(ax, cy, ax - h, cy - h, ax - h, cy + h);
        }
    }
}
