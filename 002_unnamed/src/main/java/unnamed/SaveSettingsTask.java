/*
 * Writes edited settings into SessionState, saves them, and shows a confirmation popup. Its OK key
 * either reloads or just returns to the given screen.
 */
package unnamed;

import impl.AppState;
import impl.SessionState;

public final class SaveSettingsTask extends BackgroundTask
{

    private boolean visible;
    private boolean enabled;
    private boolean loggedIn;
    private int accountType;
    private CompletionListener listener;

    public SaveSettingsTask(boolean logged, boolean enabled, int accountType, boolean visible,
            CompletionListener listener)
    {
        super(false);
        this.loggedIn = logged;
        this.accountType = accountType;
        this.listener = listener;
        this.enabled = enabled;
        this.visible = visible;
    }

    public final void run()
    {
        // compare with the stored values to detect changes
        boolean typeChanged = accountType != SessionState.getInstance().getAccountType();
        boolean visibilityChanged = visible ^ SessionState.getInstance().isVisible();

        // Logging out clears the display name; staying logged in rewrites the current effective
        // name.
        SessionState.getInstance().setDisplayName(
                loggedIn ? SessionState.getInstance().getEffectiveDisplayName() : "");
        SessionState.getInstance().setLoggedIn(loggedIn);

        SessionState.getInstance().setAccountType(accountType);
        SessionState.getInstance().setEnabled(enabled);

        SessionState.getInstance().setVisible(visible);

        SessionState.getInstance().save();

        if (visibilityChanged) {
            SessionState.getInstance().setPending(false);
        }

        BackgroundTask task;
        // A changed account type needs a reload; otherwise OK only returns to listener.
        if (typeChanged) {
            task = new ReloadTask(listener);
        } else {
            task = new ReturnTask(listener);
        }

        PopupScreen popup = new PopupScreen(AppState.getText(0, AppState.MSG_SETTINGS_SAVED), 1,
                new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_OK), task), null));

        MainCanvas.getInstance().setCurrentScreen(popup);
    }

}
