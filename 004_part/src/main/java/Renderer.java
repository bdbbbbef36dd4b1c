import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The header values, the screen mode and layers, and the bitmap fonts. A font is a one-row strip
 * of glyphs with metrics: byte 0 the line height, byte 1 the first character, byte 2 the number
 * of glyphs, then one width per glyph in strip order.
 */
public final class Renderer {
    /**
     * Every font in creation order: the loaded base font is 0, the derived ones follow.
     */
    public static final Vector fonts = new Vector();
    public static int mode;
    public static final Vector layers = new Vector();

    private static byte[] header;
    private static Glyphs currentFont;

    public static void init(Object midlet) {
    }

    public static void loadHeader(byte[] data) {
        header = data;
    }

    // The big-endian int at index key + 1 of the header; -1 gives the first one. 0 if absent.
    public static int readValue(int key) {
        int offset = 4 * (key + 1);
        if (header == null || offset < 0 || offset + 4 > header.length) return 0;
        return ((header[offset] & 255) << 24) | ((header[offset + 1] & 255) << 16)
            | ((header[offset + 2] & 255) << 8) | (header[offset + 3] & 255);
    }

    public static void setMode(int newMode) {
        mode = newMode;
        layers.removeAllElements();
    }

    public static void addLayer(int layer) {
        layers.addElement(new Integer(layer));
    }

    public static Object loadFont(Image image, byte[] metrics) {
        currentFont = new Glyphs(image, metrics);
        fonts.addElement(currentFont);
        if (metrics != null && metrics.length > 0) {
            Sprites.lineHeights[0] = metrics[0];
        }
        return currentFont;
    }

    public static void setFont(Object font) {
        currentFont = (Glyphs) font;
    }

    // A new font with the current font's metrics and another glyph image
    public static Object deriveFont(Image image) {
        Glyphs font = new Glyphs(image, currentFont.metrics);
        fonts.addElement(font);
        return font;
    }

    public static void paintFrame(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
    }

    static Glyphs font(int index) {
        return (Glyphs) fonts.elementAt(index);
    }

    static final class Glyphs {
        final Image image;
        final byte[] metrics;
        private final int[] offsets;

        Glyphs(Image image, byte[] metrics) {
            this.image = image;
            this.metrics = metrics;
            int count = metrics == null ? 0 : metrics[2] & 255;
            offsets = new int[count + 1];
            for (int i = 0; i < count; i++) {
                offsets[i + 1] = offsets[i] + (metrics[3 + i] & 255);
            }
        }

        // Without glyphs (no image or metrics) text is drawn with the system font, in white.
        boolean hasGlyphs() {
            return image != null && offsets.length > 1;
        }

        int height() {
            return hasGlyphs() ? metrics[0] : Font.getDefaultFont().getHeight();
        }

        private int glyph(char c) {
            int index = c - (metrics[1] & 255);
            if (index < 0 || index >= offsets.length - 1) {
                index = '?' - (metrics[1] & 255);
            }
            return index;
        }

        int width(String s) {
            if (!hasGlyphs()) return Font.getDefaultFont().stringWidth(s);
            int width = 0;
            for (int i = 0; i < s.length(); i++) {
                int index = glyph(s.charAt(i));
                width += offsets[index + 1] - offsets[index];
            }
            return width;
        }

        // Draws s with its top left corner at x, y
        void draw(Graphics g, String s, int x, int y) {
            if (!hasGlyphs()) {
                g.setColor(16777215);
                g.setFont(Font.getDefaultFont());
                g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
                return;
            }
            for (int i = 0; i < s.length(); i++) {
                int index = glyph(s.charAt(i));
                int w = offsets[index + 1] - offsets[index];
                g.drawRegion(image, offsets[index], 0, w, metrics[0], 0, x, y, Graphics.TOP | Graphics.LEFT);
                x += w;
            }
        }
    }
}
