/*
 * Adds a contact to a named room through the controller on a background task and, when a listener
 * was given, schedules a ReturnTask for it. The controller reports the result to onComplete, which
 * updates RoomRegistry with the contact only for a non-null, successful packet whose type is not
 * 15.
 */
package unnamed;

public final class LoginRequestTask extends BackgroundTask
        implements CompletionCallback{

    private ContactInfo contact;
    private String roomName;
    private CompletionListener callback;

    public LoginRequestTask(ContactInfo contact, String roomName, CompletionListener callback) {
        super(false);
        this.contact = contact;
        this.roomName = roomName;
        this.callback = callback;
    }

    public final void run() {
        AppBridge.getInstance();
        // Passes itself so that onComplete receives the resulting packet.
        AppBridge.getController().addMember(contact, roomName, this);
        if (callback != null)
            BackgroundTask.schedule(new ReturnTask(callback));
    }

    public final void onComplete(Packet packet) {
        if (packet != null) {
            // The contact is registered only for non-15 packets that succeeded.
            if (packet.getType() != 15)
                if (packet.isSuccess())
                    RoomRegistry.getInstance().update(contact);
        }
    }
}
