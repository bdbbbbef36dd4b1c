package unnamed;

import impl.AppState;
import impl.DeviceTheme;

import javax.microedition.lcdui.Image;

/**
 * Opens a chat by contact id: the buddy list, with the typed id shown in the title as it is
 * typed. Open asks for the typed id, or for the selected buddy when nothing is typed.
 */
public final class NewChatScreen extends CompletionListener implements ListConfig, SoftKeyListener {

    private RoomManager buddies = AppController.getInstance().getBuddies();
    private MenuItem list;
    private CollapsiblePanel panel;

    public NewChatScreen() {
        SectionHeader title = new SectionHeader(AppState.getText(3, 27));
        header = title;
        commandBar = new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.OPEN_TEXT), "OPEN"),
                new SoftKey(AppState.getText(2, AppState.BACK_TEXT), new Navigate(2)));
        list = new MenuItem(this);
        panel = new CollapsiblePanel(title, list, new ExpandableText());
        panel.setBounds(0, title.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top - title.getHeight());
        list.refresh();
        getContainer().setItems(new Widget[] { title, panel });
    }

    public final void onSoftKey(Object action) {
        String id = panel.getText();
        if (id.length() == 0 && buddies.size() > 0)
            id = buddies.get(list.getSelectedIndex()).getName();
        if (id.length() > 0)
            BackgroundTask.schedule(new ConnectTask(id));
    }

    public final int getStyle() {
        return 3;
    }

    public final int getIconHeight() {
        return Icons.get(0).getHeight();
    }

    public final int getItemCount() {
        return buddies.size();
    }

    public final Image getIcon(int index) {
        return Icons.get(buddies.get(index).getIconId());
    }

    public final String getTitle(int index) {
        return buddies.get(index).getDisplayName();
    }

    public final String getSubtitle(int index) {
        return null;
    }

    public final boolean isChecked(int index) {
        return false;
    }

    public final boolean hasRightIcon(int index) {
        return false;
    }

    public final Image getRightIcon(int index) {
        return null;
    }

    public final boolean isDisabled(int index) {
        return false;
    }
}
