package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Container. With a Layout it stacks its items in its bounds and clips them; without one (the
 * screen's root container) each item keeps its own bounds. Keys go first to the focused item, then
 * to the items that take no focus (lists, text views); up and down not used by any of them move
 * the focus between the selectable items, or scroll a taller column by the scroll step.
 */
public class Panel extends Widget {

    private Layout layout;
    private Widget[] items = new Widget[0];
    private int focus = -1;
    private boolean scrollable = true;
    private int scrollStep = 10;
    private int scrollOffset;
    private int contentHeight;

    public Panel(Layout layout) {
        this.layout = layout;
    }

    public final void setItems(Widget[] items) {
        this.items = items;
        scrollOffset = 0;
        focus = -1;
        layoutChildren();
        for (int i = 0; i < items.length; i++) {
            if (items[i].isSelectable()) {
                setFocus(i);
                break;
            }
        }
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public final void setScrollStep(int step) {
        scrollStep = step;
    }

    /**
     * The panel routes keys and taps itself, so it is its own focus.
     */
    public final Selectable getFocused() {
        return this;
    }

    public void layoutChildren() {
        if (layout != null) {
            contentHeight = layout.arrange(this, items, scrollOffset);
        }
    }

    public void paint(Graphics g) {
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        for (int i = 0; i < items.length; i++) {
            // An item may leave a narrower clip behind.
            g.setClip(cx, cy, cw, ch);
            if (layout != null) {
                g.clipRect(x, y, width, height);
            }
            items[i].paint(g);
        }
        g.setClip(cx, cy, cw, ch);
    }

    public boolean handleKey(int keyCode) {
        return route(keyCode, false);
    }

    public boolean handleRepeatKey(int keyCode) {
        return route(keyCode, true);
    }

    private boolean route(int keyCode, boolean repeat) {
        if (focus >= 0 && send(items[focus], keyCode, repeat)) {
            return true;
        }
        for (int i = 0; i < items.length; i++) {
            if (i != focus && !items[i].isSelectable() && send(items[i], keyCode, repeat)) {
                return true;
            }
        }
        if (keyCode != 4 && keyCode != 5) {
            return false;
        }
        int step = keyCode == 4 ? 1 : -1;
        for (int i = focus + step; focus >= 0 && i >= 0 && i < items.length; i += step) {
            if (items[i].isSelectable()) {
                setFocus(i);
                return true;
            }
        }
        if (scrollable && layout != null && contentHeight > height) {
            int old = scrollOffset;
            scrollOffset = Math.max(0, Math.min(contentHeight - height, scrollOffset + step * scrollStep));
            layoutChildren();
            return old != scrollOffset;
        }
        return false;
    }

    private static boolean send(Widget w, int keyCode, boolean repeat) {
        return repeat ? w.handleRepeatKey(keyCode) : w.handleKey(keyCode);
    }

    private void setFocus(int index) {
        if (focus >= 0) {
            items[focus].focused = false;
        }
        focus = index;
        Widget w = items[index];
        w.focused = true;
        // A focused item below or above the visible part scrolls into view.
        if (layout != null && height > 0) {
            if (w.y + w.getHeight() > y + height) {
                scrollOffset += w.y + w.getHeight() - (y + height);
            } else if (w.y < y) {
                scrollOffset -= y - w.y;
            }
            layoutChildren();
        }
    }

    public boolean acceptsPointer(int px, int py) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].contains(px, py)) {
                boolean moved = items[i].isSelectable() && i != focus;
                if (moved) {
                    setFocus(i);
                }
                if (items[i].acceptsPointer(px, py) || moved) {
                    return true;
                }
            }
        }
        return false;
    }
}
