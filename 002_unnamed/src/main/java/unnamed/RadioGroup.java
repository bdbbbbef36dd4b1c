package unnamed;

import java.util.Vector;

/**
 * A set of RadioItems of which one is chosen.
 */
public final class RadioGroup {

    private Vector items = new Vector();
    private int selected;

    public RadioGroup(int selected) {
        this.selected = selected;
    }

    /**
     * Adds the next option; it starts chosen when its position is the group's choice.
     */
    public final RadioItem add(String label) {
        RadioItem item = new RadioItem(this, items.size(), label, items.size() == selected);
        items.addElement(item);
        return item;
    }

    public final void select(int index) {
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            ((RadioItem) items.elementAt(i)).setSelected(i == index);
        }
    }

    public final int getSelected() {
        return selected;
    }
}
