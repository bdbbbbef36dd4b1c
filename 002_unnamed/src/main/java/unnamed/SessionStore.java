package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The login kept in record store "SESSION", record 1: session id, user name, password and the SMS
 * port the server gave. Every change is written at once.
 */
public final class SessionStore {

    private static final String STORE = "SESSION";
    private static SessionStore instance = null;

    private String sessionId = "";
    private String user = "";
    private String password = "";
    private String smsPort = "";

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
            instance.load();
        }
        return instance;
    }

    /**
     * The session id, "" when none.
     */
    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        save();
    }

    /**
     * The stored user name, "" when none.
     */
    public final String getUser() {
        return user;
    }

    public final void setUser(String user) {
        this.user = user;
        save();
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
        save();
    }

    public final String getSmsPort() {
        return smsPort;
    }

    final void setSmsPort(String smsPort) {
        this.smsPort = smsPort;
        save();
    }

    private void load() {
        try {
            byte[] data = readRecord(STORE);
            if (data != null) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                sessionId = in.readUTF();
                user = in.readUTF();
                password = in.readUTF();
                smsPort = in.readUTF();
            }
        } catch (Exception e) {
            DebugLog.logErrorWithoutMessage("SessionStore.load()", e);
        }
    }

    private synchronized void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(sessionId);
            out.writeUTF(user);
            out.writeUTF(password);
            out.writeUTF(smsPort);
            writeRecord(STORE, bytes.toByteArray());
        } catch (Exception e) {
            DebugLog.logErrorWithoutMessage("SessionStore.save()", e);
        }
    }

    /**
     * Record 1 of the named store, null when it has none.
     */
    static byte[] readRecord(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            return store.getNumRecords() == 0 ? null : store.getRecord(1);
        } finally {
            store.closeRecordStore();
        }
    }

    /**
     * Writes record 1 of the named store.
     */
    static void writeRecord(String name, byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
        } finally {
            store.closeRecordStore();
        }
    }
}
