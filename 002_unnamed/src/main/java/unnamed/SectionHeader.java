package unnamed;

/**
 * Title over a CollapsiblePanel. While the panel's footer is expanded, or whenever a typed text is
 * set, the header shows that text in place of its title.
 */
public final class SectionHeader extends TitleBar {

    private String text = "";
    private boolean expanded;

    public SectionHeader(String title) {
        super(1, title, 0);
    }

    public final void onExpand() {
        expanded = true;
    }

    public final void onCollapse() {
        expanded = false;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
    }

    final String getShownText() {
        return expanded || text.length() > 0 ? text : super.getShownText();
    }
}
