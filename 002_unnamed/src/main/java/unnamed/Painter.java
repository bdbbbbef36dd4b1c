package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * Static drawing helpers.
 */
public final class Painter {

    /**
     * Rounded box with the given corner radius and border thickness. One colour fills the box; with
     * two, the first is the border and the second the fill; with three, the border is the first and
     * the fill runs from the second colour at the top to the third at the bottom.
     */
    public static void drawBox(Graphics g, int x, int y, int w, int h, int radius, int border, int[] colors) {
        g.setColor(colors[0]);
        g.fillRoundRect(x, y, w, h, radius * 2, radius * 2);
        if (colors.length < 2) {
            return;
        }
        int ix = x + border, iy = y + border, iw = w - 2 * border, ih = h - 2 * border;
        if (colors.length == 2) {
            g.setColor(colors[1]);
            g.fillRoundRect(ix, iy, iw, ih, radius * 2, radius * 2);
            return;
        }
        for (int i = 0; i < ih; i++) {
            g.setColor(blend(colors[1], colors[2], i, ih));
            g.drawLine(ix, iy + i, ix + iw - 1, iy + i);
        }
    }

    private static int blend(int from, int to, int step, int steps) {
        int color = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int fromPart = (from >> shift) & 0xFF;
            int toPart = (to >> shift) & 0xFF;
            color |= (fromPart + (toPart - fromPart) * step / steps) << shift;
        }
        return color;
    }

    /**
     * Dims what is already on the screen by drawing every other line over it.
     */
    public static void paintScreenBackground(Graphics g) {
        g.setColor(0x808080);
        for (int i = 0; i < DeviceTheme.screenHeight; i += 2) {
            g.drawLine(0, i, DeviceTheme.screenWidth - 1, i);
        }
    }
}
