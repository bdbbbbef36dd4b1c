package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * Type-ahead text under a list: typed characters are added, the clear key (8) removes the last
 * one. Once it is cleared back to nothing the text is fully shown and the panel folds it away.
 */
public final class ExpandableText {

    private StringBuffer text = new StringBuffer();
    private TextItem item;

    public ExpandableText() {
        item = new TextItem();
        item.setFont(DeviceTheme.footerFont);
        item.setWrap(true);
    }

    public final void reset() {
        text.setLength(0);
        prepare();
    }

    /**
     * Hands the current text to the painted item.
     */
    public final void prepare() {
        item.setText(text.toString());
        item.layout();
    }

    public final boolean isFullyShown() {
        return text.length() == 0;
    }

    public final String getText() {
        return text.toString();
    }

    public final boolean handleKey(int keyCode) {
        if (keyCode == 8 && text.length() > 0) {
            text.setLength(text.length() - 1);
        } else if (keyCode >= ' ' && keyCode < 0x10000) {
            text.append((char) keyCode);
        } else {
            return false;
        }
        prepare();
        return true;
    }

    public final int getHeight() {
        return item.getHeight() + 2 * DeviceTheme.paddingTop;
    }

    public final void layoutText(int width) {
        item.setWidth(width - DeviceTheme.paddingLeft - DeviceTheme.paddingRight);
        prepare();
    }

    public final void setPosition(int x, int y) {
        item.setPosition(x + DeviceTheme.paddingLeft, y + DeviceTheme.paddingTop);
    }

    public final void paint(Graphics g) {
        g.setColor(DeviceTheme.shadowColor);
        g.fillRect(item.x - DeviceTheme.paddingLeft, item.y - DeviceTheme.paddingTop,
                item.width + DeviceTheme.paddingLeft + DeviceTheme.paddingRight, getHeight());
        item.paint(g);
    }
}
