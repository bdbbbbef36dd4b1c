package unnamed;

import impl.SessionState;

import javax.microedition.lcdui.AlertType;

/**
 * The chats of the session and their unread state. needsRefresh tells the chat list to reload;
 * active (in the foreground, with Chat=true) decides whether a new message sounds or notifies the
 * device.
 */
public final class RoomRegistry {

    private static RoomRegistry instance = null;

    private ContactList rooms = new ContactList();
    private boolean changed;
    private boolean active;

    public static RoomRegistry getInstance() {
        if (instance == null)
            instance = new RoomRegistry();
        return instance;
    }

    /**
     * Registers the chat (kind 5, the only kind) unless it is there; notify marks the list for
     * reloading.
     */
    public final synchronized void add(int kind, ContactInfo contact, boolean notify) {
        if (rooms.find(contact.getId()) == null)
            rooms.add(contact);
        if (notify)
            changed = true;
    }

    final synchronized ContactInfo get(String id) {
        return rooms.find(id);
    }

    /**
     * The registered chat with the same id as contact, or null.
     */
    public final synchronized ContactInfo find(ContactInfo contact) {
        return contact == null ? null : rooms.find(contact.getId());
    }

    final ContactList getRooms() {
        return rooms;
    }

    /**
     * A copy of the list, for the chat list screen.
     */
    final synchronized ContactList copy() {
        ContactList list = new ContactList();
        for (int i = 0; i < rooms.size(); i++)
            list.add(rooms.get(i));
        return list;
    }

    /**
     * Read once: true when the list changed since the last call.
     */
    public final synchronized boolean needsRefresh() {
        boolean result = changed;
        changed = false;
        return result;
    }

    /**
     * The chats changed: the chat list, when shown, reloads; the screen repaints.
     */
    public final void refresh() {
        synchronized (this) {
            changed = true;
        }
        MainCanvas canvas = MainCanvas.getInstance();
        if (canvas.getCurrentScreen() instanceof MessagesScreen)
            ((MessagesScreen) canvas.getCurrentScreen()).refresh(false);
        canvas.repaint();
    }

    /**
     * The chat's topic or members changed.
     */
    public final void update(ContactInfo contact) {
        add(5, contact, true);
        refresh();
    }

    /**
     * The chat was closed: it leaves the list until the server brings it again.
     */
    public final void remove(ContactInfo contact) {
        synchronized (this) {
            rooms.remove(find(contact));
        }
        refresh();
    }

    public final void activate() {
        active = true;
    }

    public final void deactivate() {
        active = false;
    }

    /**
     * An event was shown or received. Flags: 32 message, 2 from another member (1 own), 8 added,
     * 16 left, 64 topic. A message from another member in a chat not on screen marks it unread,
     * once: in front it sounds, otherwise the device is notified.
     */
    public final void notifyEvent(int flags, ContactInfo contact, boolean dirty) {
        synchronized (this) {
            changed = true;
        }
        if ((flags & 34) != 34 || contact.isVisible() || contact.isOnline())
            return;
        contact.setOnline(true);
        AppBridge bridge = AppBridge.getInstance();
        bridge.handleSignal((byte) 1);
        Notifier notifier;
        if (active && SessionState.getInstance().isEnabled())
            bridge.playAlert(AlertType.INFO);
        else if (!active && (notifier = bridge.getNotifier()) != null)
            notifier.notifyDevice();
    }
}
