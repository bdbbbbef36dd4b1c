import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The four profile slots and the music setting, kept in one record store. Record 1 holds the
 * settings and record 2 + slot holds a slot: its name, Dialog.profileData and Dialog.startValue.
 * The slot is always GameScreens.profileSlotIndex.
 */
public final class Profiles {
    private static final String STORE_NAME = "profiles";
    private static String name = "";

    // Called on every new game: keeps the stored data and loads the settings.
    public static void reset() {
        DataInputStream in = openRecord(1);
        if (in == null) return;
        try {
            GameScreens.musicOn = in.readBoolean();
        } catch (IOException e) {}
    }

    // The name stored in the current slot; the literal "" for an empty slot.
    public static String readName() {
        DataInputStream in = openRecord(2 + GameScreens.profileSlotIndex);
        if (in == null) return "";
        try {
            String stored = in.readUTF();
            if (stored.length() > 0) return stored;
        } catch (IOException e) {}
        return "";
    }

    // Sets the name the next saveProfile writes.
    public static void setName(String newName) {
        name = newName == null ? "" : newName;
    }

    public static void saveProfile() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(name);
            out.writeByte(Dialog.profileData.length);
            for (int i = 0; i < Dialog.profileData.length; i++) {
                out.writeInt(Dialog.profileData[i]);
            }
            out.writeInt(Dialog.startValue);
            writeRecord(2 + GameScreens.profileSlotIndex, bytes.toByteArray());
        } catch (IOException e) {}
    }

    public static void loadProfile() {
        DataInputStream in = openRecord(2 + GameScreens.profileSlotIndex);
        if (in == null) return;
        try {
            name = in.readUTF();
            int count = in.readByte();
            for (int i = 0; i < count; i++) {
                Dialog.profileData[i] = in.readInt();
            }
            Dialog.startValue = in.readInt();
        } catch (IOException e) {}
    }

    public static void saveSettings() {
        writeRecord(1, new byte[]{(byte) (GameScreens.musicOn ? 1 : 0)});
    }

    // Returns the record's contents, or null if the store or the record does not exist yet.
    private static DataInputStream openRecord(int id) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, false);
            if (id >= store.getNextRecordID()) return null;
            byte[] data = store.getRecord(id);
            if (data == null) return null;
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    private static void writeRecord(int id, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            // Records 1 to 5 are created in order, so each id is its own record.
            while (store.getNextRecordID() <= id) {
                store.addRecord(null, 0, 0);
            }
            store.setRecord(id, data, 0, data.length);
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store == null) return;
        try {
            store.closeRecordStore();
        } catch (Exception e) {}
    }
}
