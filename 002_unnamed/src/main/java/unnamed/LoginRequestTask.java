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
        AppBridge.a();
        // Passes itself so that onResult receives the resulting packet.
        AppBridge.b().c(contact, roomName, this);
        if (callback != null)
            BackgroundTask.a(new WrapperTask(callback));
    }

    public final void onResult(Packet packet) {
        if (packet != null) {
            // The contact is registered only for non-15 packets whose c() is true.
            if (packet.b() != 15)
                if (packet.c())
                    RoomRegistry.a().a(contact);
        }
    }
}
