/*
 * Opens a chat with a contact looked up by id. run shows a wait screen and requests the contact
 * from the controller, with this task as callback. On success the contact is added to the room
 * registry under kind 5, the registry is refreshed and a ChatTask is scheduled. On failure an
 * error popup with an OK key that dismisses it is shown.
 */
package unnamed;

import impl.AppState;

public final class ConnectTask extends BackgroundTask implements ContactCallback {
    private String contactId;

    public ConnectTask(String contactId) {
        super(false);
        this.contactId = contactId;
    }
    public final void run() {
        MainCanvas.getInstance().setCurrentScreen(new WaitScreen());

        AppBridge.getInstance();
        AppBridge.getController().requestContact(this.contactId, this);
    }

    public final void onContactResult(ContactPacket p) {
        // Type 15 packets cause no screen change, so the wait screen stays up.
        if (p.getType() != 15) {
            SoftKeyBar command;
            if (p.isSuccess()) {
                ContactInfo contact = p.getContact();
                RoomRegistry.getInstance().add(5, contact, true);
                RoomRegistry.getInstance().refresh();
                BackgroundTask.schedule(new ChatTask(5, contact));
            } else {
                command =  new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_OK), new DismissTask()), null);
                String message;
                
                // A null or empty server error falls back to text 5 of group 6.
                if (p.getError() == null || p.getError().length() <= 0)
                    message = AppState.getText(6, 5);
                else 
                    message = p.getError();

                PopupScreen popup = new PopupScreen(message, 2, command);
                MainCanvas.getInstance().setCurrentScreen(popup);
            }
        }
    }
}
