package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * Static drawing helpers.
 */
public final class Painter {

    /**
     * Rounded box with corner radius r and a border b thick. One colour fills the box; with two,
     * the first is the border and the second the fill; with three, the border is the first and the
     * fill runs from the second colour at the top to the third at the bottom.
     */
    public static void drawBox(Graphics g, int x, int y, int w, int h, int r, int b, int[] colors) {
        g.setColor(colors[0]);
        g.fillRoundRect(x, y, w, h, r * 2, r * 2);
        if (colors.length < 2) {
            return;
        }
        int ix = x + b, iy = y + b, iw = w - 2 * b, ih = h - 2 * b;
        if (colors.length == 2) {
            g.setColor(colors[1]);
            g.fillRoundRect(ix, iy, iw, ih, r * 2, r * 2);
            return;
        }
        for (int i = 0; i < ih; i++) {
            g.setColor(blend(colors[1], colors[2], i, ih));
            g.drawLine(ix, iy + i, ix + iw - 1, iy + i);
        }
    }

    private static int blend(int from, int to, int step, int steps) {
        int c = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (from >> shift) & 0xFF;
            int d = (to >> shift) & 0xFF;
            c |= (a + (d - a) * step / steps) << shift;
        }
        return c;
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
