package unnamed;

import impl.DeviceTheme;

/**
 * Column layout for a Panel: every child gets the panel's inner width and is stacked below the
 * previous one, lineSpacing apart. Mode bit 4 centres the column vertically when it is shorter
 * than the panel; otherwise it starts at the top.
 */
public final class Layout {

    private int mode;

    public Layout(int mode) {
        this.mode = mode;
    }

    /**
     * Places the items, shifted up by offset, and returns the height of the whole column.
     */
    final int arrange(Panel panel, Widget[] items, int offset) {
        int total = 0;
        for (int i = 0; i < items.length; i++) {
            items[i].setWidth(panel.width - panel.paddingLeft - panel.paddingRight);
            items[i].layout();
            total += items[i].getHeight() + (i > 0 ? DeviceTheme.lineSpacing : 0);
        }
        int top = panel.y + panel.paddingTop - offset;
        if ((mode & 4) != 0 && total < panel.height) {
            top += (panel.height - total) / 2;
        }
        for (int i = 0; i < items.length; i++) {
            items[i].setPosition(panel.x + panel.paddingLeft, top);
            top += items[i].getHeight() + DeviceTheme.lineSpacing;
        }
        return total;
    }
}
