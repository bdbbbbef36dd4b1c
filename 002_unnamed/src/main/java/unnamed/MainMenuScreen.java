package unnamed;

import impl.AppState;
import impl.DeviceTheme;
import impl.MainMIDlet;
import impl.SessionState;

/**
 * The start screen once logged in: chat list, new chat, calls to phones, phone book, settings, help (the
 * HelpUrl property), minimize, change account (logout) and exit. Right (key 3) goes to the chat
 * list, as the chat list's left goes here.
 */
public final class MainMenuScreen extends CompletionListener implements SoftKeyListener {

    public MainMenuScreen() {
        commandBar = new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_SELECT), new CommandId(6)), null);
        header = new TitleBar(2, AppState.getText(1, 0), 2);
        Panel menu = new Panel(new Layout(1));
        menu.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top - header.getHeight());
        menu.setItems(new Widget[] {
                new MenuEntry(new ChatTask(1), AppState.getText(3, 19), null, 1, false),
                new MenuEntry(new ChatTask(6), AppState.getText(3, 27), null, 1, false),
                new MenuEntry("DIAL", AppState.getText(3, 18), null, 1, false),
                new MenuEntry("PHONEBOOK", AppState.getText(1, 17), null, 1, false),
                new MenuEntry("SETTINGS", AppState.getText(3, 14), null, 1, false),
                new MenuEntry("HELP", AppState.getText(3, 12), null, 1, false),
                new MenuEntry(new ExitTask(1), AppState.getText(3, 16), null, 1, false),
                new MenuEntry("LOGOUT", AppState.getText(3, 5), null, 1, false),
                new MenuEntry(new ExitTask(0), AppState.getText(0, 44), null, 1, false) });
        getContainer().setItems(new Widget[] { header, menu });
    }

    public final boolean handleCommand(int key) {
        if (key == 3) {
            BackgroundTask.schedule(new ChatTask(1));
            return true;
        }
        return super.handleCommand(key);
    }

    public final void onSoftKey(Object action) {
        MainCanvas canvas = MainCanvas.getInstance();
        if ("DIAL".equals(action)) {
            canvas.setCurrentScreen(new DialScreen());
        } else if ("PHONEBOOK".equals(action)) {
            canvas.setCurrentScreen(new PhoneBookScreen());
        } else if ("SETTINGS".equals(action)) {
            canvas.setCurrentScreen(new SettingsScreen());
        } else if ("HELP".equals(action)) {
            String url = MainMIDlet.instance.getAppProperty("HelpUrl");
            if (url != null)
                AppControl.openUrl(url, false);
        } else if ("LOGOUT".equals(action)) {
            // no log in at the next start; the login screen follows the logout
            SessionState.getInstance().setLoggedIn(false);
            BackgroundTask.schedule(new CloseTask());
            BackgroundTask.schedule(new Navigate(2));
        }
    }
}
