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
    public final String q() {
        return sessionId;
    }

    public final void f(String sessionId) {
        this.sessionId = sessionId;
        save();
    }

    /**
     * The stored user name, "" when none.
     */
    public final String d() {
        return user;
    }

    public final void i(String user) {
        this.user = user;
        save();
    }

    public final String getPassword() {
        return password;
    }

    public final void j(String password) {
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
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                sessionId = in.readUTF();
                user = in.readUTF();
                password = in.readUTF();
                smsPort = in.readUTF();
            }
        } catch (Exception e) {
            DebugLog.logErrorWithoutMessage("SessionStore.load()", e);
        } finally {
            close(store);
        }
    }

    private synchronized void save() {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(sessionId);
            out.writeUTF(user);
            out.writeUTF(password);
            out.writeUTF(smsPort);
            byte[] data = bytes.toByteArray();
            store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
        } catch (Exception e) {
            DebugLog.logErrorWithoutMessage("SessionStore.save()", e);
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        try {
            if (store != null)
                store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
