package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Keeps the chats (id, topic, members) in record store "ROOMS", record 1, between runs.
 */
final class RoomLoader {

    private static final String STORE = "ROOMS";

    /**
     * Registers the stored chats that are not registered yet. Failures are logged only.
     */
    final void load() {
        try {
            byte[] data = SessionStore.readRecord(STORE);
            if (data == null)
                return;
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                ContactInfo contact = new ContactInfo(in.readUTF());
                contact.setTopic(in.readUTF());
                int members = in.readInt();
                for (int j = 0; j < members; j++)
                    contact.getMembers().put(new ContactEntry(in.readUTF(), 2, null));
                if (RoomRegistry.getInstance().find(contact) == null)
                    RoomRegistry.getInstance().add(5, contact, true);
            }
        } catch (Exception e) {
            DebugLog.logErrorWithoutMessage("RoomLoader.a()", e);
        }
    }

    /**
     * Stores the registered chats.
     */
    final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            ContactList rooms = RoomRegistry.getInstance().copy();
            out.writeInt(rooms.size());
            for (int i = 0; i < rooms.size(); i++) {
                ContactInfo contact = rooms.get(i);
                out.writeUTF(contact.getId());
                out.writeUTF(contact.getTopic());
                out.writeInt(contact.getMembers().size());
                for (int j = 0; j < contact.getMembers().size(); j++)
                    out.writeUTF(contact.getMembers().get(j).getName());
            }
            SessionStore.writeRecord(STORE, bytes.toByteArray());
        } catch (Exception e) {
            DebugLog.logErrorWithoutMessage("RoomLoader.save()", e);
        }
    }
}
