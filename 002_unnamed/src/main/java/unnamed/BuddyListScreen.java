/*
 * Lists the members of a contact, taken from its RoomManager, by answering the ListConfig queries
 * made by a MenuItem. Each row's title and icon are read from the manager by index. No row has a
 * subtitle, check mark or right icon, and none is disabled. The constructor places the title bar
 * on top and lets the list fill the space down to the soft key bar.
 */
package unnamed;

import impl.AppState;
import impl.DeviceTheme;

import javax.microedition.lcdui.Image;

public final class BuddyListScreen extends CompletionListener implements ListConfig {

    private RoomManager roomManager;
    private MenuItem menuItem;

    /**
     * Static, so it is built once at class load and every instance shares the same SelectTask.
     */
    private static SoftKey selectKey = new SoftKey(AppState.getText(2, AppState.CMD_SELECT), new SelectTask());
    
    public BuddyListScreen(ContactInfo contact)
    { 
        this.roomManager = contact.getMembers();
        commandBar = new SoftKeyBar(selectKey, null);
        header = new TitleBar(1, AppState.getText(1, AppState.TITLE_BUDDY_LIST), 0);
        
        menuItem = new MenuItem(this);
        // The list starts below the header and ends at the soft key bar. For example, with
        // SoftKeyBar.top at 300 and a 20-pixel header, it spans y 20 with height 280.
        menuItem.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top - header.getHeight());
        
        menuItem.refresh();
        
        getContainer().setItems(new Widget[] { header, menuItem });
    }

    
    public final int getStyle()
    { 
        return 1;
    }

    public final Image getIcon(int idx)
    {
        return Icons.get(roomManager.get(idx).getIconId());
    }

    /**
     * Every row's icon height is measured from icon 0.
     */
    public final int getIconHeight()
    {
        return Icons.get(0).getHeight();
    }

    public final boolean isChecked(int idx)
    { 
        return false;
    }

    public final String getTitle(int idx)
    { 
        return roomManager.get(idx).getName();
    }

    public final String getSubtitle(int idx)
    {
        return null;
    }

    public final int getItemCount()
    { 
        return roomManager.size();
    }

    public final boolean hasRightIcon(int idx)
    {
        return false;
    }

    public final Image getRightIcon(int idx)
    { 
        return null;
    }

    public final boolean isDisabled(int idx)
    {
        return false;
    }
}
