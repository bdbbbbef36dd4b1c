package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base scrolling list with position, size and selection state: rows of
 * getItemHeight, the view viewHeight high, scrolled anchor down the content; firstVisible..lastVisible are the rows in view and the first starts firstLineOffset
 * from the top. A list with selectable rows moves its selection with up and down (skipping
 * disabled rows) and keeps it in view; otherwise up and down scroll a row. Fire presses the
 * screen's left soft key.
 */
public abstract class RowPanel extends Widget
{

    protected boolean selected;

    protected ListConfig model;
    protected boolean showIcons;
    protected boolean showCheckboxes;
    protected boolean showDetails;
    protected boolean extendedMode;
    protected boolean selectable;
    protected boolean highlightSelected;
    protected int fixedItemHeight;
    protected ScrollBar scrollBar;

    protected boolean empty = true;
    protected boolean overflowing;
    protected int itemCount;
    protected int viewHeight;
    protected int contentWidth;
    protected int contentHeight;
    protected int scrollOffset;
    protected int anchor;
    protected int firstVisible;
    protected int lastVisible;
    protected int firstLineOffset;
    protected int selectedIndex;

    protected RowPanel()
    {
    }

    protected RowPanel(ListConfig model)
    {
        this.model = model;
    }

    public abstract int getItemHeight(int i);

    private int rowHeight(int i)
    {
        return fixedItemHeight > 0 ? fixedItemHeight : getItemHeight(i);
    }

    public final boolean hasSubtitle(int i)
    {
        return showDetails && Strings.isNotEmpty(model.getSubtitle(i));
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * Reloads the rows from the model, keeping the selection where it still exists.
     */
    public final void refresh()
    {
        itemCount = model.getItemCount();
        empty = itemCount == 0;
        selectedIndex = Math.max(0, Math.min(selectedIndex, itemCount - 1));
        layoutChildren();
    }

    /**
     * Back to the first row, at the top.
     */
    public final void reset()
    {
        selectedIndex = 0;
        anchor = 0;
        refresh();
    }

    public void layoutChildren()
    {
        viewHeight = height - paddingTop - paddingBottom;
        contentHeight = 0;
        int selTop = 0;
        for (int i = 0; i < itemCount; i++) {
            if (i == selectedIndex) {
                selTop = contentHeight;
            }
            contentHeight += rowHeight(i);
        }
        overflowing = contentHeight > viewHeight;
        contentWidth = width - paddingLeft - paddingRight - (overflowing && scrollBar != null ? scrollBar.getThickness() : 0);
        if (selectable && !empty) {
            // Keeps the selected row in view.
            int selBottom = selTop + rowHeight(selectedIndex);
            if (selBottom > anchor + viewHeight) {
                anchor = selBottom - viewHeight;
            }
            if (selTop < anchor) {
                anchor = selTop;
            }
        }
        anchor = Math.max(0, Math.min(anchor, contentHeight - viewHeight));
        scrollOffset = anchor;
        firstVisible = 0;
        lastVisible = -1;
        int top = 0;
        for (int i = 0; i < itemCount; i++) {
            int bottom = top + rowHeight(i);
            if (bottom <= anchor) {
                firstVisible = i + 1;
            } else if (top < anchor + viewHeight) {
                lastVisible = i;
            }
            if (i == firstVisible) {
                firstLineOffset = top - anchor;
            }
            top = bottom;
        }
    }

    public boolean handleKey(int keyCode)
    {
        if (keyCode == 6) {
            Screen screen = MainCanvas.getInstance().getCurrentScreen();
            return !empty && screen.commandBar != null && screen.commandBar.handleKey(0);
        }
        if (empty || (keyCode != 4 && keyCode != 5)) {
            return false;
        }
        int step = keyCode == 4 ? 1 : -1;
        if (selectable) {
            for (int i = selectedIndex + step; i >= 0 && i < itemCount; i += step) {
                if (!model.isDisabled(i)) {
                    selectedIndex = i;
                    layoutChildren();
                    return true;
                }
            }
            return false;
        }
        int old = anchor;
        anchor += step * rowHeight(step > 0 ? Math.min(lastVisible + 1, itemCount - 1) : firstVisible);
        layoutChildren();
        return old != anchor;
    }

    public boolean handleRepeatKey(int keyCode)
    {
        return keyCode != 6 && handleKey(keyCode);
    }

    /**
     * Hooks around the rows: painted under them and over them.
     */
    protected void paintBackground(Graphics g)
    {
    }

    protected void paintOverlay(Graphics g)
    {
    }
}
