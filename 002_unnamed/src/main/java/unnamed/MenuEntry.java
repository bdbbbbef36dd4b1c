package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One row of an options or settings menu: an icon and a label. Fire (6) or a tap activates it;
 * by default that runs its action like a soft key's. Style 1 is a plain row; the flag marks the
 * row disabled, which takes no focus.
 */
public class MenuEntry extends Widget {

    private Object action;
    private String label;
    protected Image icon;
    private int style;
    private boolean disabled;

    public MenuEntry(Object action, String label, Image icon, int style, boolean disabled) {
        this.action = action;
        this.label = label;
        this.icon = icon;
        this.style = style;
        this.disabled = disabled;
    }

    public boolean activate() {
        if (action == null) {
            return false;
        }
        new SoftKey(label, action).press();
        return true;
    }

    public final boolean isSelectable() {
        return !disabled;
    }

    public final int getHeight() {
        return Math.max(icon == null ? 0 : icon.getHeight(), DeviceTheme.menuFont.getHeight())
                + 2 * DeviceTheme.cursorOffset;
    }

    public final boolean handleKey(int keyCode) {
        return keyCode == 6 && activate();
    }

    public final boolean acceptsPointer(int px, int py) {
        return activate();
    }

    public final void paint(Graphics g) {
        int h = getHeight();
        if (focused && style == 1) {
            Painter.drawBox(g, x, y, width, h, 5, 1, DeviceTheme.highlightColors);
        }
        int tx = x + DeviceTheme.cursorPadding;
        if (icon != null) {
            g.drawImage(icon, tx, y + h / 2, Graphics.VCENTER | Graphics.LEFT);
            tx += icon.getWidth() + DeviceTheme.cursorMargin;
        }
        g.setFont(DeviceTheme.menuFont);
        g.setColor(disabled ? DeviceTheme.focusColor : focused ? 0xFFFFFF : 0);
        g.drawString(label, tx, y + (h - DeviceTheme.menuFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }
}
