/*
 * Shows a list with an expandable text footer and sends each key press to the footer first. When
 * the footer consumes a key, the panel expands: the list shrinks and the footer takes a strip at
 * the bottom, and the header mirrors the footer text. If the footer is already fully shown at that
 * point, the panel collapses instead, resets the footer and clears the header. Keys the footer
 * does not take, and every repeat key, go to the list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * CollapsiblePanel - A list panel that shows an extra text footer below the list while it is
 * expanded.
 */
public final class CollapsiblePanel extends Widget implements KeyHandler, Selectable {

    private SectionHeader header;
    private MenuItem list;
    private ExpandableText footer;
    /**
     * Decides both the layout split in layoutChildren and whether paint draws the footer.
     */
    private boolean expanded;

    public CollapsiblePanel(SectionHeader header, MenuItem list, ExpandableText footer) {
        this.header = header;
        this.list = list;
        this.footer = footer;
    }

    // ==================== Public Methods ====================

    public final void collapse() {
        // Does nothing when already collapsed. The footer is reset and the list given the full
        // height before the header is told.
        if (expanded) {
            footer.reset();
            expanded = false;
            layoutChildren();
            header.onCollapse();
            header.setText("");
        }
    }

    public final void onActivate() {
        footer.prepare();

        // collapse has no effect unless the panel is expanded, so on a collapsed panel a fully
        // shown footer leaves everything as it is.
        if (footer.isFullyShown()) {
            collapse();
        } else {
            header.setText(footer.getText());
        }
    }

    public final String getText() {
        return footer.getText();
    }

    public final boolean handleKey(int keyCode) {
        boolean footerHandled = footer.handleKey(keyCode);

        if (footerHandled) {
            // Expands only on the first consumed key; later keys just refresh the header text.
            if (expanded && footer.isFullyShown()) {
                collapse();
            } else {
                if (!expanded) {
                    expanded = true;
                    layoutChildren();
                    header.onExpand();
                }
                header.setText(footer.getText());
            }
            return true;
        } else {
            return list.handleKey(keyCode);
        }
    }

    /**
     * Repeats skip the footer, so holding a key scrolls only the list.
     */
    public final boolean handleRepeatKey(int keyCode) {
        return list.handleKey(keyCode);
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final void layoutChildren() {
        if (expanded) {
            // The footer sits at the bottom edge: with height 200 and footer height 40, the list
            // gets 160 and the footer is placed at y + 160.
            list.setBounds(x, y, width, height - footer.getHeight());
            footer.layoutText(width);
            footer.setPosition(x, y + height - footer.getHeight());
        } else {
            list.setBounds(x, y, width, height);
        }

        list.layoutChildren();
    }

    @Override
    public final void paint(Graphics g) {
        list.paint(g);

        if (expanded) {
            footer.paint(g);
        }
    }

    @Override
    public final boolean acceptsPointer(int px, int py) {
        return true;
    }
}
