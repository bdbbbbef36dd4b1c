package unnamed;

import static org.junit.Assert.*;

import chatserver.ChatServer;

import impl.KeyProfiles;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

/**
 * Chat options, authorisation requests and calls, one MIDlet run in this order, driven by
 * keys through MainCanvas, against the stand-in server. anna is the user of the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientJobsBTest {

    static ChatServer server;
    static AppController controller;
    static String bob, carl;
    /** what the MIDlet asked the device to handle (platformRequest) */
    static final Vector<String> requests = new Vector<String>();

    @BeforeClass
    public static void start() throws Exception {
        server = ChatServer.start(18002);
        server.refreshSeconds = 1;
        Message.addListener((level, title, text, e) -> requests.add(title + " " + text));
        ChatRun run = new ChatRun();
        ChatRun.await("no start screen", () -> !(screen() instanceof SplashScreen));
        bob = account("bob");
        carl = account("carl");
        controller = AppController.getInstance();
        controller.createAccount("anna", "pw", "", run);
        assertEquals(1, run.result().getCode());
        // as the login screen does on success
        BackgroundTask.schedule(new ChatTask(1));
        ChatRun.await("no chat list", () -> MainCanvas.getInstance().getRootScreen() instanceof MessagesScreen);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static String account(String name) throws Exception {
        return ChatRun.field(ChatRun.get("t=121&new=1&user=" + name + "&pass=pw"), "sid");
    }

    static Screen screen() {
        return MainCanvas.getInstance().getCurrentScreen();
    }

    static void key(int index) {
        MainCanvas.getInstance().keyPressed(KeyProfiles.keyCodes[index]);
    }

    /** the dial screen's Call key, which shows once the display painted the typed number */
    static void call() {
        MainCanvas.getInstance().paint(javax.microedition.lcdui.Image.createImage(1, 1).getGraphics());
        key(0);
    }

    static void type(String text) {
        for (int i = 0; i < text.length(); i++)
            MainCanvas.getInstance().keyPressed(text.charAt(i));
    }

    /** waits for a screen whose left soft key reads label (row 2 of the texts) */
    static Screen awaitKeys(int label) throws Exception {
        String text = impl.AppState.getText(2, label);
        ChatRun.await("no soft key " + text, () -> screen().commandBar != null && screen().commandBar.leftCommand != null
                && text.equals(screen().commandBar.leftCommand.label));
        return screen();
    }

    /** the phone book: "name=number" of each entry */
    static Vector<String> phoneBook() throws Exception {
        Vector<String> entries = new Vector<String>();
        ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
        for (Enumeration e = list.items(); e.hasMoreElements();) {
            Contact c = (Contact) e.nextElement();
            entries.add(c.getStringArray(Contact.NAME, 0)[0] + "=" + c.getString(Contact.TEL, 0));
        }
        list.close();
        return entries;
    }

    /** the chat list's options for row index */
    static void options(int index) throws Exception {
        MessagesScreen list = MessagesScreen.getInstance();
        ChatRun.await("no chat list", () -> screen() == list && list.getItemCount() > index);
        while (list.getSelectedItem() != controller.loadContacts().get(index))
            key(4);
        key(8);
        awaitKeys(impl.AppState.CMD_SELECT);
    }

    /** each row of the panel lies within it */
    static void assertRowsInView(Panel panel) throws Exception {
        for (Widget row : (Widget[]) ClientJobsATest.field(panel, Panel.class, "items"))
            assertTrue("row out of view", row.y >= panel.y && row.y + row.getHeight() <= panel.y + panel.height);
    }

    @Test
    public void a_authorisationRequestsAcceptedAndRejected() throws Exception {
        // bob opens a chat with anna: she is asked to accept him, and accepts
        ChatRun.get("t=130&sid=" + bob + "&id=anna");
        awaitKeys(impl.AppState.CMD_ACCEPT);
        key(0);
        ChatRun.await("bob is no buddy", () -> controller.getBuddies().find("bob") != null);
        assertFalse(controller.hasAuthRequest());
        awaitKeys(impl.AppState.CMD_OK);
        key(0);

        // carl too; anna rejects him, so he cannot call her
        ChatRun.get("t=130&sid=" + carl + "&id=anna");
        awaitKeys(impl.AppState.CMD_ACCEPT);
        key(1);
        ChatRun.await("request still open", () -> !controller.hasAuthRequest() && screen() == MessagesScreen.getInstance());
        assertNull(controller.getBuddies().find("carl"));
        assertTrue(ChatRun.get("t=135&sid=" + carl + "&kind=c&to=anna").contains("err=25"));
    }

    @Test
    public void b_requestWithTextIsReadAndCancelKeepsIt() throws Exception {
        controller.applyEvent(new Event("auth", "dora,ciao%20anna,dora,0"));
        awaitKeys(impl.AppState.CMD_READ);
        key(1);
        ChatRun.await("popup still shown", () -> screen() == MessagesScreen.getInstance());
        assertTrue("cancel keeps the request", controller.hasAuthRequest());

        // the chat list entered anew offers it again; read, then accept: dora is unknown to the server
        BackgroundTask.schedule(new ChatTask(5, controller.loadContacts().get(0)));
        ChatRun.await("no chat", () -> screen() instanceof ChatScreen);
        key(1);
        awaitKeys(impl.AppState.CMD_READ);
        key(0);
        awaitKeys(impl.AppState.CMD_ACCEPT);
        key(0);
        Screen error = awaitKeys(impl.AppState.CMD_OK);
        assertNull(error.commandBar.rightCommand);
        assertFalse(controller.hasAuthRequest());
        key(0);
    }

    @Test
    public void c_topicAndParticipantsOfAChat() throws Exception {
        options(0);
        assertRowsInView((Panel) ClientJobsATest.field(screen(), screen().getClass(), "rows"));
        key(6);
        ChatRun.await("no topic screen", () -> screen() instanceof ChatEntryScreen);
        type("Gita");
        key(0);
        ChatRun.await("no result", () -> screen() instanceof PopupScreen);
        ContactInfo chat = controller.loadContacts().get(0);
        assertTrue("bob does not get the topic",
                ChatRun.get("t=113&sid=" + bob).contains("chat=" + chat.getId() + ",Gita,bob,anna"));
        key(0);
        ChatRun.await("topic not shown", () -> screen() == MessagesScreen.getInstance()
                && "Gita".equals(MessagesScreen.getInstance().getTitle(0)));

        options(0);
        key(4);
        key(6);
        ChatRun.await("no participants", () -> screen() instanceof BuddyListScreen);
        BuddyListScreen members = (BuddyListScreen) screen();
        assertEquals(1, members.getItemCount());
        assertEquals("bob", members.getTitle(0));
        key(0);
        ChatRun.await("not back", () -> screen() == MessagesScreen.getInstance());
    }

    @Test
    public void d_callAContactAndDialANumber() throws Exception {
        // the chat with bob: call is the fourth option
        options(0);
        for (int i = 0; i < 3; i++)
            key(4);
        key(6);
        ChatRun.await("no call to bob", () -> server.getCalls().size() == 1);
        String[] call = server.getCalls().get(0);
        assertArrayEquals(new String[] {"anna", "c", "bob"}, new String[] {call[0], call[1], call[2]});
        String tel = "tel:" + call[3] + "p" + call[4] + ";call-type=skype;skype_id=bob";
        ChatRun.await("no tel: request", () -> requests.toString().contains(tel));
        assertTrue("no temporary entry", phoneBook().contains("bob=" + call[3]));
        ChatRun.await("temporary entry kept", () -> !phoneBook().contains("bob=" + call[3]));

        // a typed number; then the number is added to the phone book under a name
        BackgroundTask.schedule(new ReturnTask(new DialScreen()));
        ChatRun.await("no dial screen", () -> screen() instanceof DialScreen);
        type("+39123456");
        call();
        ChatRun.await("no call to the number", () -> server.getCalls().size() == 2);
        String[] number = server.getCalls().get(1);
        assertEquals("n", number[1]);
        assertEquals("+39123456", number[2]);
        ChatRun.await("no tel: request", () -> requests.toString().contains(
                "tel:" + number[3] + "p" + number[4] + ";call-type=skype;skype_id=+39123456"));
        assertTrue("no temporary entry", phoneBook().contains("+39123456=" + number[3]));
        awaitKeys(18);
        key(0);
        ChatRun.await("no add number screen", () -> screen() instanceof AddNumberScreen);
        type("Zio");
        key(0);
        awaitKeys(impl.AppState.CMD_OK);
        ChatRun.await("number not added", () -> phoneBook().contains("Zio=+39123456"));
        key(0);
        ChatRun.await("not back", () -> screen() instanceof DialScreen);

        ChatRun.await("temporary entry kept", () -> !phoneBook().contains("+39123456=" + number[3]));
        assertTrue(phoneBook().contains("Zio=+39123456"));
    }

    @Test
    public void e_callErrorsAndAWrongNumberToAdd() throws Exception {
        // too short for the server: an error popup, no call and no tel: request
        int asked = requests.size();
        DialScreen dial = new DialScreen();
        BackgroundTask.schedule(new ReturnTask(dial));
        ChatRun.await("no dial screen", () -> screen() == dial);
        type("+123");
        call();
        Screen error = awaitKeys(impl.AppState.CLOSE_TEXT);
        assertNull(error.commandBar.rightCommand);
        assertEquals(2, server.getCalls().size());
        key(0);

        // a number without + is refused with its message, and nothing is added
        int entries = phoneBook().size();
        BackgroundTask.schedule(new ReturnTask(new AddNumberScreen("0039123456", dial)));
        ChatRun.await("no add number screen", () -> screen() instanceof AddNumberScreen);
        key(0);
        awaitKeys(impl.AppState.CMD_OK);
        key(0);
        ChatRun.await("not back", () -> screen() instanceof AddNumberScreen);
        assertEquals(entries, phoneBook().size());
        assertEquals(asked, requests.size());
    }

    @Test
    public void f_closeAChatAndAddAParticipant() throws Exception {
        BackgroundTask.schedule(new ChatTask(1));
        options(1);
        for (int i = 0; i < 4; i++)
            key(4);
        key(6);
        awaitKeys(6);
        key(0);
        ChatRun.await("chat still listed", () -> screen() == MessagesScreen.getInstance()
                && MessagesScreen.getInstance().getItemCount() == 1);
        assertEquals("Gita", MessagesScreen.getInstance().getTitle(0));

        // carl joins the chat with bob
        options(0);
        key(4);
        key(4);
        key(6);
        ChatRun.await("no name entry", () -> screen() instanceof ChatEntryScreen);
        type("carl");
        key(0);
        ChatRun.await("carl not added", () -> controller.loadContacts().get(0).getMembers().size() == 2);
        assertTrue(ChatRun.get("t=113&sid=" + carl).contains(",Gita,bob,anna,carl"));
        assertSame(MessagesScreen.getInstance(), screen());
    }

    @Test
    public void g_phoneBookCallsTheSelectedNumber() throws Exception {
        PhoneBookScreen book = new PhoneBookScreen();
        BackgroundTask.schedule(new ReturnTask(book));
        ChatRun.await("no phone book", () -> screen() == book);
        int zio = 0;
        while (!"Zio".equals(book.getTitle(zio).trim()))
            zio++;
        assertEquals("+39123456", book.getSubtitle(zio));
        for (int i = 0; i < zio; i++)
            key(4);
        key(0);
        ChatRun.await("no call to the number", () -> server.getCalls().size() == 3);
        assertEquals("+39123456", server.getCalls().get(2)[2]);
    }
}
