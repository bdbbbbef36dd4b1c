package unnamed;

import static org.junit.Assert.*;

import chatserver.ChatServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** LoginSession's statuses against the stand-in server, through the controller. */
public class LoginSessionTest {

    static ChatServer server;
    static ChatRun run;

    @BeforeClass
    public static void start() throws Exception {
        server = ChatServer.start(18002);
        server.refreshSeconds = 1;
        run = new ChatRun();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void statusesOfLoginAndCreate() throws Exception {
        AppController controller = AppController.getInstance();
        controller.createAccount("anna", "pw1", "a@example.org", run);
        assertEquals(1, run.result().getCode());
        ChatRun.await("not logged in", () -> controller.isLoggedIn() && SessionStore.getInstance().getSessionId().length() > 0);

        // 5: the name is taken
        controller.createAccount("anna", "other", "", run);
        ResultMessage taken = run.result();
        assertEquals(11, taken.getCode());
        assertTrue(taken.isError());
        assertEquals(AppBridge.getInstance().getText(11), taken.getText());
        assertFalse(controller.isLoggedIn());
        assertEquals("", SessionStore.getInstance().getSessionId());

        // 6: wrong password; the stored name and password are cleared
        controller.login("anna", "bad", run);
        assertEquals(12, run.result().getCode());
        assertEquals("", SessionStore.getInstance().getUser());
        assertEquals("", SessionStore.getInstance().getPassword());

        // 7: no password
        controller.login("anna", "", run);
        assertEquals(2, run.result().getCode());
    }

    @Test
    public void refreshBringsMessagesAndAGoneSessionLogsInAgain() throws Exception {
        ChatRun.get("t=121&new=1&user=bob&pass=pw2");
        AppController controller = AppController.getInstance();
        controller.createAccount("carl", "pw3", "", run);
        assertEquals(1, run.result().getCode());

        // bob writes to carl; carl's refresh (fg=1) brings it in as a new message from another member
        String bob = ChatRun.field(ChatRun.get("t=121&user=bob&pass=pw2"), "sid");
        String room = ChatRun.field(ChatRun.get("t=130&sid=" + bob + "&id=carl"), "room");
        ChatRun.get("t=132&sid=" + bob + "&room=" + room + "&text=ciao%20carl");
        ChatRun.await("message not received", () -> RoomRegistry.getInstance().get(room) != null
                && RoomRegistry.getInstance().get(room).getEvents().length == 1);
        ChatEvent event = RoomRegistry.getInstance().get(room).getEvents()[0];
        assertEquals(4, event.getType());
        assertEquals("bob", event.getSender());
        assertEquals("ciao carl", event.getText());
        assertTrue(RoomRegistry.getInstance().get(room).isOnline());

        // the server forgets the session: the next refresh logs in again by itself, silently
        String sid = SessionStore.getInstance().getSessionId();
        ChatRun.get("t=136&sid=" + sid);
        ChatRun.await("no new session", () -> SessionStore.getInstance().getSessionId().length() > 0
                && !SessionStore.getInstance().getSessionId().equals(sid));
        assertTrue(controller.isLoggedIn());
        assertTrue(run.results.isEmpty());
    }
}
