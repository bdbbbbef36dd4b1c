package unnamed;

import impl.AppState;
import impl.DeviceTheme;
import impl.SessionState;

/**
 * Settings, one choice each: log in at start, foreign contacts (the account type: all or only
 * international), alert tones, and the status (online or invisible). Save stores them through
 * SaveSettingsTask; back goes to the start screen.
 */
public final class SettingsScreen extends CompletionListener implements SoftKeyListener {

    private RadioGroup login;
    private RadioGroup accountType;
    private RadioGroup tones;
    private RadioGroup visible;

    public SettingsScreen() {
        SessionState state = SessionState.getInstance();
        commandBar = new SoftKeyBar(new SoftKey(AppState.getText(2, 12), "SAVE"),
                new SoftKey(AppState.getText(2, AppState.BACK_TEXT), new Navigate(2)));
        header = new TitleBar(1, AppState.getText(1, 9), 0);
        login = new RadioGroup(state.isLoggedIn() ? 0 : 1);
        accountType = new RadioGroup(state.getAccountType());
        tones = new RadioGroup(state.isEnabled() ? 0 : 1);
        visible = new RadioGroup(state.isVisible() ? 0 : 1);
        Panel form = new Panel(new Layout(1));
        form.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top - header.getHeight());
        form.setItems(new Widget[] {
                new TitleBar(1, AppState.getText(0, 7), 0), login.add(AppState.getText(0, 52)), login.add(AppState.getText(0, 53)),
                new TitleBar(1, AppState.getText(0, 48), 0), accountType.add(AppState.getText(0, 50)), accountType.add(AppState.getText(0, 51)),
                new TitleBar(1, AppState.getText(0, 54), 0), tones.add(AppState.getText(0, 52)), tones.add(AppState.getText(0, 53)),
                new TitleBar(1, AppState.getText(3, 3), 0), visible.add(AppState.getText(4, 0)), visible.add(AppState.getText(4, 3)) });
        getContainer().setItems(new Widget[] { header, form });
    }

    public final void onSoftKey(Object action) {
        BackgroundTask.schedule(new SaveSettingsTask(login.getSelected() == 0, tones.getSelected() == 0,
                accountType.getSelected(), visible.getSelected() == 0, this));
    }
}
