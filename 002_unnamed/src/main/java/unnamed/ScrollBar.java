package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scroll indicator drawn along the right edge of a list: x is that edge, the track is trackHeight
 * high from y, and the thumb starts thumbOffset down the track.
 */
public abstract class ScrollBar {

    public abstract int getThickness();

    public abstract void paint(Graphics g, int x, int y, int trackHeight, int thumbOffset, int thumbHeight);
}
