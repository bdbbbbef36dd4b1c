package unnamed;

import java.util.Vector;

/**
 * One chat: its id on the server, topic, the other members and the events received so far.
 * visible is set while its chat screen shows it; online marks unread messages. dirty asks the open
 * history to replay every event, reset to start over (events were replaced).
 */
public final class ContactInfo {

    private String id;
    private String topic = "";
    private RoomManager members = new RoomManager();
    private Vector events = new Vector();
    private int lastSeq;
    private boolean visible;
    private boolean dirty;
    private boolean reset;
    private boolean online;

    ContactInfo(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final String getTopic() {
        return topic;
    }

    final void setTopic(String topic) {
        this.topic = topic;
    }

    public final RoomManager getMembers() {
        return members;
    }

    public final synchronized ChatEvent[] getEvents() {
        ChatEvent[] result = new ChatEvent[events.size()];
        events.copyInto(result);
        return result;
    }

    /**
     * Adds the event unless its seq was already received; returns whether it was added.
     */
    final synchronized boolean addEvent(ChatEvent event) {
        if (event.getSeq() <= lastSeq)
            return false;
        lastSeq = event.getSeq();
        events.addElement(event);
        return true;
    }

    /**
     * A full history follows: drops the events and asks the open history to start over.
     */
    final synchronized void clearEvents() {
        events.removeAllElements();
        lastSeq = 0;
        reset = true;
    }

    public final boolean isMultiUser() {
        return members.size() > 1;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Shown: its messages count as read and the open history replays every event.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            online = false;
            dirty = true;
        }
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void clearDirty() {
        dirty = false;
    }

    public final boolean needsReset() {
        return reset;
    }

    public final void clearReset() {
        reset = false;
    }

    /**
     * True while the chat holds messages not yet read.
     */
    public final boolean isOnline() {
        return online;
    }

    final void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The topic, or the members' names.
     */
    public final String getDisplayName() {
        if (Strings.isNotEmpty(topic))
            return topic;
        return new ContactSummary(AppController.getInstance(), id, 0, members, id).getLabel();
    }

    /**
     * The last message ("sender: text"), or the members when a topic is the title.
     */
    public final synchronized String getSubtitle() {
        for (int i = events.size() - 1; i >= 0; i--) {
            ChatEvent event = (ChatEvent) events.elementAt(i);
            if (event.getType() >= 4)
                return AppController.formatName(event.getSender()) + ": " + event.getText();
        }
        return Strings.isNotEmpty(topic) ? new ContactSummary(AppController.getInstance(), id, 0, members, id).getLabel() : "";
    }
}
