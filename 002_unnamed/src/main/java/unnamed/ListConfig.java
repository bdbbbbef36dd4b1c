package unnamed;

import javax.microedition.lcdui.Image;

/**
 * What a MenuItem list shows: its style (1 to 4, see MenuItem), and per row the icon, title,
 * subtitle, check mark and right icon.
 */
public interface ListConfig {

    int getStyle();

    int getIconHeight();

    int getItemCount();

    Image getIcon(int index);

    String getTitle(int index);

    String getSubtitle(int index);

    boolean isChecked(int index);

    boolean hasRightIcon(int index);

    Image getRightIcon(int index);

    boolean isDisabled(int index);
}
