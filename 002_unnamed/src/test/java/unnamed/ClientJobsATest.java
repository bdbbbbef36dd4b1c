package unnamed;

import static org.junit.Assert.*;

import chatserver.ChatServer;

import impl.AppState;
import impl.KeyProfiles;
import impl.SessionState;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * impl.MainMIDlet's account, login, chat, settings and account-change jobs against the stand-in
 * server, driven by keys through MainCanvas. One MIDlet run, in this order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientJobsATest {

    static ChatServer server;
    static String bob, room;

    @BeforeClass
    public static void start() throws Exception {
        server = ChatServer.start(18002);
        server.refreshSeconds = 1;
        new ChatRun();
        awaitScreen(LoginScreen.class);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static Screen screen() {
        return MainCanvas.getInstance().getCurrentScreen();
    }

    static void awaitScreen(final Class<?> type) throws Exception {
        ChatRun.await("no " + type.getSimpleName() + " but " + screen(), () -> type.isInstance(screen()));
    }

    /** presses key index i of the key profile (0/1 soft keys, 2 left, 3 right, 4 down, 6 fire, 8 clear) */
    static void key(int i, int times) throws InterruptedException {
        // the screens set some soft keys as they paint: the emulator paints first
        MainCanvas.getInstance().repaint();
        Thread.sleep(200);
        for (int n = 0; n < times; n++)
            MainCanvas.getInstance().keyPressed(KeyProfiles.keyCodes[i]);
    }

    static void type(String text) throws InterruptedException {
        Thread.sleep(100);
        for (int i = 0; i < text.length(); i++)
            MainCanvas.getInstance().keyPressed(text.charAt(i));
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String popupText() throws Exception {
        awaitScreen(PopupScreen.class);
        Widget[] items = (Widget[]) field(screen().getContainer(), Panel.class, "items");
        return ((TextItem) ((Widget[]) field(items[1], Panel.class, "items"))[0]).getText();
    }

    /** the create-account form, from the login screen */
    static void create(String name, String password) throws Exception {
        key(4, 2);
        key(6, 1);
        awaitScreen(CreateGroupScreen.class);
        type(name);
        key(4, 1);
        type(password);
        key(4, 1);
        type(password);
        key(4, 1);
        type("a@example.org");
        key(0, 1);
    }

    @Test
    public void a_createAnAccountThenTheSameNameIsRefused() throws Exception {
        create("anna", "secret");
        // logged in: the chat list, empty, leads to "no open chats"
        assertEquals(AppState.getText(6, 11), popupText());
        assertTrue(AppController.getInstance().isLoggedIn());
        assertTrue(MainCanvas.getInstance().getRootScreen() instanceof MessagesScreen);

        // back to the menu, change account (logout): the login screen
        key(1, 1);
        awaitScreen(MainMenuScreen.class);
        key(4, 7);
        key(6, 1);
        awaitScreen(LoginScreen.class);
        assertFalse(AppController.getInstance().isLoggedIn());
        assertEquals("", SessionStore.getInstance().getSessionId());

        create("anna", "other");
        assertEquals(AppBridge.getInstance().getText(11), popupText());
        key(0, 1);
        awaitScreen(CreateGroupScreen.class);
        key(1, 1);
        awaitScreen(LoginScreen.class);
    }

    @Test
    public void b_logInAWrongPasswordIsRefused() throws Exception {
        key(8, 40);
        type("anna");
        key(4, 1);
        type("wrong");
        key(0, 1);
        assertTrue(popupText().startsWith(AppState.getText(8, 12)));
        key(0, 1);
        awaitScreen(LoginScreen.class);
        key(8, 10);
        type("secret");
        key(0, 1);
        assertEquals(AppState.getText(6, 11), popupText());
        assertTrue(AppController.getInstance().isLoggedIn());
    }

    @Test
    public void c_chatListAndChat() throws Exception {
        // bob (a buddy of anna's, so no authorisation request) writes to anna, then adds carl; anna's refreshes (every fg = 1 s) bring it in
        ChatRun.get("t=121&new=1&user=carl&pass=pw");
        bob = ChatRun.field(ChatRun.get("t=121&new=1&user=bob&pass=pw"), "sid");
        ChatRun.get("t=130&sid=" + SessionStore.getInstance().getSessionId() + "&id=bob");
        room = ChatRun.field(ChatRun.get("t=130&sid=" + bob + "&id=anna"), "room");
        ChatRun.get("t=132&sid=" + bob + "&room=" + room + "&text=ciao%20anna");
        ChatRun.get("t=134&sid=" + bob + "&room=" + room + "&name=carl");
        ChatRun.await("no message", () -> RoomRegistry.getInstance().get(room) != null
                && RoomRegistry.getInstance().get(room).getEvents().length == 2);
        // marked as new
        assertTrue(RoomRegistry.getInstance().get(room).isOnline());

        key(1, 1);
        awaitScreen(MainMenuScreen.class);
        key(3, 1);
        awaitScreen(MessagesScreen.class);
        MessagesScreen list = MessagesScreen.getInstance();
        // the screen is current before its onEnter reloads the list
        ChatRun.await("no chat in the list", () -> list.getItemCount() == 1);
        assertSame(field(null, MessagesScreen.class, "iconMessageMissed"), list.getIcon(0));
        assertTrue(list.getSubtitle(0).length() > 0);

        key(6, 1);
        awaitScreen(ChatScreen.class);
        ChatScreen chat = (ChatScreen) screen();
        assertEquals(room, chat.getContact().getId());
        key(9, 0);
        ChatHistory history = (ChatHistory) field(chat, ChatScreen.class, "history");
        ChatEvent message = chat.getContact().getEvents()[0];
        assertEquals("ciao anna", history.textItems[0].getText());
        assertEquals("bob " + AppState.format(message.getTime()) + ":", history.nameItems[0].getText());

        type("hi bob");
        key(0, 1);
        ChatRun.await("bob got nothing", () -> ChatRun.get("t=113&sid=" + bob).contains("hi%20bob"));
        ChatRun.await("not in the history", () -> chat.getContact().getEvents().length == 3);
        assertEquals(5, chat.getContact().getEvents()[2].getType());
        assertFalse(RoomRegistry.getInstance().get(room).isOnline());
    }

    /** from a chat: back to the chat list, left to the menu, its second entry */
    static void newChat() throws Exception {
        key(1, 1);
        awaitScreen(MessagesScreen.class);
        key(2, 1);
        awaitScreen(MainMenuScreen.class);
        key(4, 1);
        key(6, 1);
        awaitScreen(NewChatScreen.class);
    }

    @Test
    public void d_openAChatByContactId() throws Exception {
        newChat();
        type("carl");
        key(0, 1);
        awaitScreen(ChatScreen.class);
        ContactInfo chat = ((ChatScreen) screen()).getContact();
        assertNotEquals(room, chat.getId());
        assertEquals("carl", chat.getMembers().get(0).getName());

        newChat();
        type("nobody");
        key(0, 1);
        assertEquals(AppState.formatText(8, 6, "nobody"), popupText());
        key(0, 1);
        awaitScreen(NewChatScreen.class);
    }

    @Test
    public void e_settingsAreSavedAndAnAccountTypeChangeReloads() throws Exception {
        key(1, 1);
        awaitScreen(MainMenuScreen.class);
        key(4, 4);
        key(6, 1);
        awaitScreen(SettingsScreen.class);
        // alert tones off (the sixth choice)
        key(4, 5);
        key(6, 1);
        key(0, 1);
        assertEquals(AppState.getText(0, 33), popupText());
        assertFalse(SessionState.getInstance().isEnabled());
        key(0, 1);
        awaitScreen(SettingsScreen.class);

        // foreign contacts: only international, the account type; OK starts over and logs in by itself
        String sid = SessionStore.getInstance().getSessionId();
        key(5, 2);
        key(6, 1);
        key(0, 1);
        popupText();
        key(0, 1);
        ChatRun.await("no new session", () -> SessionStore.getInstance().getSessionId().length() > 0
                && !SessionStore.getInstance().getSessionId().equals(sid));
        awaitScreen(MessagesScreen.class);
        assertEquals(1, SessionState.getInstance().getAccountType());
        assertFalse(SessionState.getInstance().isEnabled());
    }

    /** the menu's "change account", then a login with name and password */
    static void changeAccount(String name, String password) throws Exception {
        awaitScreen(MainMenuScreen.class);
        key(4, 7);
        key(6, 1);
        awaitScreen(LoginScreen.class);
        key(8, 40);
        type(name);
        key(4, 1);
        type(password);
        key(0, 1);
    }

    @Test
    public void f_anotherAccountGetsOnlyItsOwnChats() throws Exception {
        ChatRun.get("t=121&new=1&user=dave&pass=pw");
        key(2, 1);
        changeAccount("dave", "pw");
        assertEquals(AppState.getText(6, 11), popupText());
        assertNull(RoomRegistry.getInstance().get(room));
        key(1, 1);

        changeAccount("anna", "secret");
        ChatRun.await("anna's chat is gone", () -> RoomRegistry.getInstance().get(room) != null);
    }
}
