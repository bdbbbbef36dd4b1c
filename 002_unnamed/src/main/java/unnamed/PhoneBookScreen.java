package unnamed;

import impl.AppState;
import impl.DeviceTheme;
import impl.PhoneBook;

import javax.microedition.lcdui.Image;

/**
 * The phone book ("Rubrica telefonica"): the device contacts that have a number, each with its
 * first number. Call dials the selected one as a typed number; Back returns to the menu.
 */
public final class PhoneBookScreen extends CompletionListener implements ListConfig, SoftKeyListener {

    private PhoneBook phoneBook = PhoneBook.getInstance();
    private MenuItem list;

    public PhoneBookScreen() {
        commandBar = new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CALL_TEXT), "CALL"),
                new SoftKey(AppState.getText(2, AppState.BACK_TEXT), new Navigate(2)));
        header = new TitleBar(1, AppState.getText(1, 17), 0);
        list = new MenuItem(this);
        list.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top - header.getHeight());
        list.refresh();
        getContainer().setItems(new Widget[] { header, list });
    }

    public final void onSoftKey(Object action) {
        if (phoneBook.getCount() > 0) {
            BackgroundTask.schedule(new CallAction(2, phoneBook.getContactNumber(list.getSelectedIndex())));
        }
    }

    public final int getStyle() {
        return 3;
    }

    public final int getIconHeight() {
        return 0;
    }

    public final int getItemCount() {
        return phoneBook.getCount();
    }

    public final Image getIcon(int idx) {
        return null;
    }

    public final String getTitle(int idx) {
        return phoneBook.getContact(idx).getDisplayName();
    }

    public final String getSubtitle(int idx) {
        return phoneBook.getContactNumber(idx);
    }

    public final boolean isChecked(int idx) {
        return false;
    }

    public final boolean hasRightIcon(int idx) {
        return false;
    }

    public final Image getRightIcon(int idx) {
        return null;
    }

    public final boolean isDisabled(int idx) {
        return false;
    }
}
