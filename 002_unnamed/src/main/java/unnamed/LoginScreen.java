package unnamed;

import impl.AppState;
import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * Login form: name and password. Sign in appears while both are filled and logs in; the row below
 * opens the create-account form; the right key exits. It also takes the outcome of every login it
 * or the start started: logged in shows the chat list, a refusal comes back here with its message.
 */
public final class LoginScreen extends CompletionListener implements SoftKeyListener, Validatable, ResultListener {

    private static SoftKey loginCommand = new SoftKey(AppState.getText(2, 13), "LOGIN");
    private static SoftKey exitCommand = new SoftKey(AppState.getText(0, 44), new ExitTask(0));

    private TextInput nameField;
    private TextInput passwordField;

    public LoginScreen() {
        commandBar = new SoftKeyBar(null, exitCommand);
        header = new TitleBar(1, AppState.getText(1, 5), 0);
        nameField = new TextInput(1, 32, SessionStore.getInstance().getUser(), AppState.getText(0, 18), AppState.getText(7, 4));
        passwordField = new TextInput(2, 20, "", AppState.getText(0, 19), AppState.getText(7, 5));
        Panel form = new Panel(new Layout(1));
        form.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top - header.getHeight());
        form.setItems(new Widget[] { nameField, passwordField, new MenuEntry("CREATE", AppState.getText(0, 11), null, 1, false) });
        getContainer().setItems(new Widget[] { header, form });
    }

    public final boolean isValid() {
        return nameField.getText().length() > 0 && passwordField.getText().length() > 0;
    }

    public final void paint(Graphics g) {
        // Sign in follows the edits, as the create-account form's Done does.
        commandBar.leftCommand = isValid() ? loginCommand : null;
        super.paint(g);
    }

    public final void onSoftKey(Object action) {
        if ("CREATE".equals(action)) {
            MainCanvas.getInstance().setCurrentScreen(new CreateGroupScreen());
        } else if (isValid()) {
            MainCanvas.getInstance().setCurrentScreen(new WaitScreen());
            AppBridge.getInstance();
            AppController.getInstance().login(nameField.getText(), passwordField.getText(), this);
        }
    }

    /**
     * Logs in with the stored name and password, showing the outcome as a login from this screen.
     */
    final void loginStored() {
        MainCanvas.getInstance().setCurrentScreen(new WaitScreen());
        AppBridge.getInstance();
        AppController.getInstance().loginStored(this);
    }

    /**
     * Code 1: the chat list follows; 23 (logged out meanwhile) shows nothing; any other code is a
     * refusal, shown over this form.
     */
    public final void onResult(ResultMessage message) {
        try {
            check(message);
            if (message.getCode() == 1)
                BackgroundTask.schedule(new ChatTask(1));
        } catch (AuthException refused) {
            MainCanvas.getInstance().setCurrentScreen(this);
            MainCanvas.getInstance().setCurrentScreen(new PopupScreen(Strings.isNotEmpty(message.getText())
                    ? message.getText() : AppState.getText(8, message.getCode()), 2,
                    new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_OK), new DismissTask()), null)));
        }
    }

    private static void check(ResultMessage message) throws AuthException {
        if (message.getCode() != 1 && message.getCode() != 23)
            throw new AuthException();
    }
}
