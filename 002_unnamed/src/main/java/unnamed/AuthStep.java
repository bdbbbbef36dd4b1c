/*
 * Drives a contact-authorization request through numbered steps: 1 shows the request dialog, 2
 * shows the attached message, 3 accepts and 4 rejects. The soft keys on each dialog schedule a new
 * AuthStep for the next step with the same request, so the flow runs as a chain of tasks. Steps 3
 * and 4 pass this task as the callback to answerAuthRequest, and onComplete then shows the
 * outcome.
 */
package unnamed;

import impl.AppState;
import impl.SessionState;

public final class AuthStep extends BackgroundTask implements CompletionCallback {

    /**
     * Step number from 1 to 4; any other value makes run do nothing.
     */
    private int step;
    /**
     * May be null only when entering step 1; run then takes the next pending request from the
     * controller.
     */
    private AuthRequest contact;

    public AuthStep(int action, AuthRequest contact)
    {
        super(false);
        this.step = action;
        this.contact = contact;
    }

    public final void run()
    {
        if (contact == null) {
            // Without a request, only step 1 may fetch one. If the controller has nothing pending,
            // no dialog appears.
            if (step != 1) return;

            // fetch the auth request
            AppBridge.getInstance();
            if (!AppBridge.getController().hasAuthRequest()) return;

            AppBridge.getInstance();
            contact = AppBridge.getController().nextAuthRequest();
        }
        
        switch (step) {
        case 1: // auth dialog
            SoftKeyBar command;
            // A request that carries text gets Read/Cancel keys, so the user reaches step 2 and
            // sees the message before deciding. A request without text gets Accept/Reject keys
            // directly.
            if (Strings.isNotEmpty(contact.getText())) {
                command = new SoftKeyBar(
                        new SoftKey(AppState.getText(2, AppState.CMD_READ), new AuthStep(2, contact)),
                        new SoftKey(AppState.getText(2, AppState.CMD_CANCEL), new Navigate(6, contact)));
            } else {
                command = new SoftKeyBar(
                        new SoftKey(AppState.getText(2, AppState.CMD_ACCEPT), new AuthStep(3, contact)),
                        new SoftKey(AppState.getText(2, AppState.CMD_REJECT), new AuthStep(4, contact)));
            }

            PopupScreen popup = new PopupScreen(
                    AppState.formatText(0, AppState.MSG_AUTH_REQUEST, contact.getName(), contact.getName()), 3, command);

            MainCanvas.getInstance().setCurrentScreen(popup);
            break;

        case 2: // show the request message
            MainCanvas.getInstance().setCurrentScreen(
                    new PopupScreen(AppState.formatText(0, AppState.MSG_AUTH_MESSAGE, contact.getName(), contact.getText()), 3,
                            new SoftKeyBar(
                                    new SoftKey(AppState.getText(2, AppState.CMD_ACCEPT), new AuthStep(3, contact)),
                                    new SoftKey(AppState.getText(2, AppState.CMD_REJECT), new AuthStep(4, contact)))
                            ));
            break;

        case 3: // accept
            SessionState.getInstance().setPending(true);
            // Returns to the root screen before sending: the result, which may come at once,
            // arrives in onComplete over it.
            MainCanvas.getInstance().showRoot();
            AppBridge.getInstance();
            AppBridge.getController().answerAuthRequest(contact, true, this);
            break;

        // Unlike accept, reject does not set the pending flag, and onComplete shows nothing for a
        // successful reject.
        case 4: // reject
            MainCanvas.getInstance().showRoot();
            AppBridge.getInstance();
            AppBridge.getController().answerAuthRequest(contact, false, this);
            break;
        }
    }

    public final void onComplete(Packet p) {
        // A null packet or one of type 15 produces no popup, leaving the root screen shown.
        if (p == null || p.getType() == 15)
            return;

        PopupScreen popup;

        SoftKeyBar command = new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_OK), new DismissTask()), null);
        if (p.isSuccess()) {
            // Only a successful accept clears the pending flag set in step 3 and shows a
            // confirmation popup with style 1. Other successful steps leave popup null, so the
            // screen does not change.
            switch (step) {
            case 3:
                SessionState.getInstance().setPending(false);
                popup = new PopupScreen(AppState.formatText(0, AppState.MSG_AUTH_ACCEPTED, contact.getName()), 1, command);
                break;
            default:
                popup = null;
                break;
            }
        } else {
            // Falls back to a fixed text when the server sends no error message; failures use
            // popup style 2.
            String message = Strings.isNotEmpty(p.getError()) ? p.getError() : "BUDDY-AUTHORIZATION ERROR";
                popup = new PopupScreen(message, 2, command);
        }

        if (popup != null)
            MainCanvas.getInstance().setCurrentScreen(popup);
    }

}
