import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprites by id, loaded when first drawn from /s<id>.png and drawn with their anchor; nothing is
 * drawn for an id whose art is missing. Also the text drawing on the Renderer fonts and the
 * sprite id tables.
 */
public final class Sprites {
    /**
     * While set, every input helper of GameScreens reports nothing.
     */
    public static boolean paused;
    public static boolean spritesReady;
    /**
     * The Graphics drawSprite draws to; the canvas sets it before each paint.
     */
    public static Graphics graphics;
    public static int[] lineHeights = {12};

    public static int[] flyerFrames = {131, 132, 133};
    public static int[] contestantImages = {
        400, 401, 402, 403, 404, 405, 406, 407, 408, 409, 410,
        411, 412, 413, 414, 415, 416, 417, 418, 419, 420, 421
    };
    public static int[] contestantFrames = {
        430, 431, 432, 433, 434, 435, 436, 437, 438, 439, 440,
        441, 442, 443, 444, 445, 446, 447, 448, 449, 450, 451
    };
    public static int[] charmImages = {460, 461, 462, 463, 464, 465, 466};

    /**
     * The ids of the load batches: begin starts a batch and commit adds it to the loaded ones.
     */
    public static final Vector loaded = new Vector();
    private static final Vector batch = new Vector();
    private static final Hashtable cache = new Hashtable();
    private static final Object MISSING = new Object();

    public static void reset() {
        loaded.removeAllElements();
        cache.clear();
    }

    public static void begin() {
        batch.removeAllElements();
    }

    public static void addSprite(int id) {
        batch.addElement(new Integer(id));
    }

    public static void commit() {
        for (int i = 0; i < batch.size(); i++) {
            loaded.addElement(batch.elementAt(i));
        }
        batch.removeAllElements();
        spritesReady = true;
    }

    private static int anchor(int id) {
        if (id == 174) return Graphics.HCENTER | Graphics.BOTTOM;
        if (id == 200 || id == 201 || id == 204 || id == 205 || id == 308 || (id >= 400 && id <= 451)) {
            return Graphics.TOP | Graphics.LEFT;
        }
        return Graphics.HCENTER | Graphics.VCENTER;
    }

    public static void drawSprite(int id, int x, int y, int a, int b) {
        Integer key = new Integer(id);
        Object image = cache.get(key);
        if (image == null) {
            try {
                image = Image.createImage("/s" + id + ".png");
            } catch (Exception e) {
                image = MISSING;
            }
            cache.put(key, image);
        }
        if (image != MISSING && graphics != null) {
            graphics.drawImage((Image) image, x, y, anchor(id));
        }
    }

    // Draws s in the font with that index; a missing horizontal anchor bit means left and a
    // missing vertical one means centred.
    public static void drawText(Graphics g, int font, String s, int x, int y, int p, int anchor, int q) {
        Renderer.Glyphs glyphs = Renderer.font(font);
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= glyphs.width(s) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= glyphs.width(s);
        }
        if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= glyphs.height();
        } else if ((anchor & Graphics.TOP) == 0) {
            y -= glyphs.height() / 2;
        }
        glyphs.draw(g, s, x, y);
    }

    public static int measureText(int font, String s, int p) {
        return Renderer.font(font).width(s);
    }

    // Draws the texts in font 0 from x, y down, one line every lineStep pixels, breaking lines
    // at '\n' and, when wrap is set, between words so that no line is wider than width.
    public static void drawParagraph(Graphics g, short[] starts, String[] texts, Object extra, int x, int y, int width,
                                     int a, int b, int lineStep, int p, int c, boolean wrap) {
        Renderer.Glyphs glyphs = Renderer.font(0);
        for (int t = 0; t < texts.length; t++) {
            String text = texts[t].substring(starts[t]);
            int lineStart = 0;
            while (lineStart <= text.length()) {
                int lineEnd = text.indexOf('\n', lineStart);
                if (lineEnd < 0) lineEnd = text.length();
                if (wrap && glyphs.width(text.substring(lineStart, lineEnd)) > width) {
                    // Back up to the last space that still fits; a single long word stays whole.
                    int end = lineEnd;
                    while (end > lineStart && (text.charAt(end - 1) != ' '
                            || glyphs.width(text.substring(lineStart, end - 1)) > width)) {
                        end--;
                    }
                    if (end > lineStart) {
                        glyphs.draw(g, text.substring(lineStart, end - 1), x, y);
                        y += lineStep;
                        lineStart = end;
                        continue;
                    }
                }
                glyphs.draw(g, text.substring(lineStart, lineEnd), x, y);
                y += lineStep;
                lineStart = lineEnd + 1;
            }
        }
    }

    private static int[] dimRow;

    // Blends color over the area with the given alpha (0 to 255), within the clip.
    public static void fillArea(Graphics g, int x, int y, int w, int h, int color, int alpha) {
        int right = Math.min(x + w, g.getClipX() + g.getClipWidth());
        int bottom = Math.min(y + h, g.getClipY() + g.getClipHeight());
        x = Math.max(x, g.getClipX());
        y = Math.max(y, g.getClipY());
        w = right - x;
        h = bottom - y;
        if (w <= 0 || h <= 0) return;
        if (dimRow == null || dimRow.length < w) {
            dimRow = new int[w];
        }
        int argb = (alpha << 24) | (color & 16777215);
        for (int i = 0; i < w; i++) {
            dimRow[i] = argb;
        }
        for (int row = 0; row < h; row++) {
            g.drawRGB(dimRow, 0, w, x, y + row, w, 1, true);
        }
    }
}
