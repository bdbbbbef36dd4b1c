package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image, left-aligned or centred in the width, inside its padding. An animated image is a
 * strip of square frames side by side; each paint shows the frame for the current time. A null
 * image takes only the padding.
 */
public final class ImageItem extends Widget {

    private Image image;
    private boolean animated;
    private boolean centered;

    public ImageItem(Image image, boolean animated) {
        this.image = image;
        this.animated = animated;
    }

    public final void setCentered(boolean centered) {
        this.centered = centered;
    }

    private int frameWidth() {
        return animated ? Math.min(image.getWidth(), image.getHeight()) : image.getWidth();
    }

    public final int getHeight() {
        return paddingTop + (image == null ? 0 : image.getHeight()) + paddingBottom;
    }

    public final void paint(Graphics g) {
        if (image == null) {
            return;
        }
        int fw = frameWidth();
        int ix = centered ? x + (width - fw) / 2 : x + paddingLeft;
        int iy = y + paddingTop;
        if (animated) {
            int frame = (int) (System.currentTimeMillis() / 150 % (image.getWidth() / fw));
            int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
            g.clipRect(ix, iy, fw, image.getHeight());
            g.drawImage(image, ix - frame * fw, iy, Graphics.TOP | Graphics.LEFT);
            g.setClip(cx, cy, cw, ch);
        } else {
            g.drawImage(image, ix, iy, Graphics.TOP | Graphics.LEFT);
        }
    }
}
