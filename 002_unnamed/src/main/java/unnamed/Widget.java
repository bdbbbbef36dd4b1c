package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base UI element: bounds, padding, layout, paint, keys and taps. By default a widget takes no
 * keys and no taps; the containers and the lists override what they handle.
 */
public abstract class Widget implements Selectable {

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    /**
     * Set by the owning Panel while this widget holds the focus.
     */
    protected boolean focused;

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        setWidth(width);
        setHeight(height);
        layoutChildren();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Padding in the order left, top, right, bottom.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * Recomputes the own size, then places the children.
     */
    public void layout() {
        layoutChildren();
    }

    public void layoutChildren() {
    }

    public abstract void paint(Graphics g);

    /**
     * True for fields the focus can move to (form entries, menu rows).
     */
    public boolean isSelectable() {
        return false;
    }

    public boolean handleKey(int keyCode) {
        return false;
    }

    public boolean handleRepeatKey(int keyCode) {
        return false;
    }

    public boolean acceptsPointer(int px, int py) {
        return false;
    }

    final boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}
