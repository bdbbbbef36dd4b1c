/*
 * Shows the conversation list as one shared screen that is also the list's data source and command
 * handler. Entering the screen reloads rows from the controller when the room registry asks for it
 * or a reload is forced. It then sets the Open and Menu soft keys, or schedules a navigation away
 * when no rows exist. Row text and icons are read from the loaded contact list by index, and
 * opening a row schedules a chat task for the selected entry.
 */
package unnamed;

import impl.AppState;
import impl.DeviceTheme;

import javax.microedition.lcdui.Image;

/**
 * MessagesScreen - Displays the list of message conversations.
 */
public final class MessagesScreen extends CompletionListener implements ListConfig, Commandable, SoftKeyListener {

    // Commands
    private static SoftKey openCommand;
    private static SoftKey menuCommand;

    // Icons for messages
    private static Image iconMessage;
    private static Image iconMessageMissed;

    static {
        // Icons and soft keys are built once per class load and shared by the single instance;
        // getIconHeight takes the row height from iconMessage.
        iconMessage = DeviceTheme.getImage("icon_Message.png");
        iconMessageMissed = DeviceTheme.getImage("icon_MessageMissed.png");
        openCommand = new SoftKey(AppState.getText(2, AppState.OPEN_TEXT), "OPEN");
        menuCommand = new SoftKey(AppState.getText(2, AppState.MENU_TEXT), new CommandId(8));
        new SoftKey("New", new ChatTask(6));
    }

    // Singleton instance
    private static MessagesScreen instance;

    // UI Components
    private MenuItem listView;

    // Data
    private ContactList list;

    public static MessagesScreen getInstance() {
        if (MessagesScreen.instance == null) {
            MessagesScreen.instance = new MessagesScreen();
        }
        return MessagesScreen.instance;
    }

    /**
     * The title bar is laid out first so its height is known; the list then spans the full width
     * and the space between the title bar and the top of the soft key bar.
     */
    protected MessagesScreen() {
        super();

        header = new TitleBar(2, AppState.getText(1, AppState.MESSAGES_TITLE), 1);
        header.layout();

        listView = new MenuItem(this);
        listView.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, (SoftKeyBar.top - header.getHeight()));

        getContainer().setItems(new Widget[]{header, listView});
    }

    public final void onEnter(Screen screen, boolean newRoot) {
        super.onEnter(screen, newRoot);
        refresh(false);
        // Entered anew, the list offers the first pending authorisation request, if any.
        if (newRoot) {
            BackgroundTask.schedule(new AuthStep(1, null));
        }
    }

    // ========== Selection Methods ==========

    public final ContactInfo getSelectedItem() {
        // Null when nothing is loaded or the list is empty; otherwise the row at the list view's
        // current selection.
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(listView.getSelectedIndex());
    }

    private void openSelectedItem() {
        ContactInfo item;
        if ((item = getSelectedItem()) != null) {
            BackgroundTask.schedule(new ChatTask(5, item));
        }
    }

    // ========== Commandable Implementation ==========

    public final boolean handleCommand(int commandId) {
        // Both handled ids report true even when no entry is selected, so the superclass never
        // sees them; any other id goes to the superclass.
        switch (commandId) {
            case 2: {
                BackgroundTask.schedule(new Navigate(2));
                return true;
            }
            case 8: {
                ContactInfo item;
                if ((item = getSelectedItem()) != null) {
                    BackgroundTask.schedule(new ContactMenu(item, this, true, false));
                }
                return true;
            }
            default: {
                return super.handleCommand(commandId);
            }
        }
    }

    // ========== ListConfig Implementation ==========

    public final void onSoftKey(Object o) {
        openSelectedItem();
    }

    public final int getStyle() {
        return 3;
    }

    public final int getIconHeight() {
        return iconMessage.getHeight();
    }

    public final Image getIcon(int index) {
        // A null list or an entry the registry cannot find raises NullPointerException, which
        // yields no icon; a room the registry reports online gets the missed-message icon.
        try {
            if (RoomRegistry.getInstance().find(list.get(index)).isOnline()) {
                return iconMessageMissed;
            }
            return iconMessage;
        } catch (NullPointerException ex) {
            return null;
        }
    }

    public final boolean isDisabled(int index) {
        return false;
    }

    public final String getTitle(int index) {
        try {
            return list.get(index).getDisplayName();
        } catch (NullPointerException ex) {
            return "";
        }
    }

    public final String getSubtitle(int index) {
        try {
            return list.get(index).getSubtitle();
        } catch (NullPointerException ex) {
            return "";
        }
    }

    public final int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public final boolean hasRightIcon(int index) {
        try {
            // Only conversations with exactly one member show a right icon, which getRightIcon
            // fills with that member's avatar.
            if (list.get(index).getMembers().size() != 1) {
                return false;
            }
            return true;
        } catch (NullPointerException ex) {
            return false;
        }
    }

    public final boolean isChecked(int index) {
        return false;
    }

    public final Image getRightIcon(int index) {
        if (!hasRightIcon(index)) {
            return null;
        }
        RoomManager members;
        if ((members = list.get(index).getMembers()) != null && members.size() > 0) {
            return Avatars.get(members.get(0).getIconName());
        }
        return null;
    }

    public final boolean onItemAction(int index) {
        openSelectedItem();
        return true;
    }

    public final void clearSelection() {
        listView.reset();
        // Replacing the bar with an empty one drops both soft keys; refresh sets them again when
        // rows exist.
        commandBar = new SoftKeyBar(null, null);
    }

    public final void resetItems() {
        // With the list gone getItemCount is 0, so a later refresh that does not reload schedules
        // the navigation away.
        list = null;
    }

    // ========== Public Methods ==========

    public final boolean isActive() {
        // True only when rows are loaded and this screen is the one MainCanvas currently shows.
        if (list == null || !MainCanvas.getInstance().getCurrentScreen().equals(this)) {
            return false;
        }
        return true;
    }

    public final void refresh(boolean forceRefresh) {
        // AppBridge.getInstance runs before getController on every reload. listView.refresh follows so the
        // list picks up the new rows.
        if (RoomRegistry.getInstance().needsRefresh() || forceRefresh) {
            AppBridge.getInstance();
            list = AppBridge.getController().loadContacts();
            listView.refresh();
        }

        // The soft keys are set after any reload so they match the new row count; an empty list
        // schedules Navigate(14) instead.
        if (getItemCount() > 0) {
            commandBar.leftCommand = openCommand;
            commandBar.rightCommand = menuCommand;
        } else {
            BackgroundTask.schedule(new Navigate(14));
        }
    }
}
