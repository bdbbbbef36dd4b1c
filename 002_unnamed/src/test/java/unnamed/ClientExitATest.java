package unnamed;

import static org.junit.Assert.*;

import chatserver.ChatServer;

import impl.SessionState;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * The main menu's open URL, minimize and exit; and the debug log on '#' and '*' with
 * Debug=true (the suite's JAD with Debug turned on). One MIDlet run, in this order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientExitATest {

    static final String HELP = "http://127.0.0.1:18002/help";
    static ChatServer server;
    static MIDlet midlet;
    static final Vector<String> requests = new Vector<String>();

    @BeforeClass
    public static void start() throws Exception {
        server = ChatServer.start(18002);
        ChatRun.get("t=121&new=1&user=dora&pass=secret");
        File jad = File.createTempFile("debug", ".jad");
        jad.deleteOnExit();
        String text = new String(Files.readAllBytes(Paths.get("suite.jad")), "UTF-8");
        Files.write(jad.toPath(), (text.replace("Debug: false", "Debug: true")).getBytes("UTF-8"));
        // the emulator reports a platform request as a message
        Message.addListener((level, title, message, error) -> requests.add(String.valueOf(message)));
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(),
                "impl.MainMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        ClientJobsATest.awaitScreen(LoginScreen.class);
        ClientJobsATest.type("dora");
        ClientJobsATest.key(4, 1);
        ClientJobsATest.type("secret");
        ClientJobsATest.key(0, 1);
        ClientJobsATest.popupText();
        ClientJobsATest.key(1, 1);
        ClientJobsATest.awaitScreen(MainMenuScreen.class);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void a_openUrl() throws Exception {
        ClientJobsATest.key(4, 5);
        ClientJobsATest.key(6, 1);
        ChatRun.await("no platform request", () -> requests.toString().contains(HELP));
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void b_debugLogShowsOnPoundAndClearsOnStar() throws Exception {
        DebugLog.log("a line");
        MainCanvas.getInstance().keyPressed('#');
        ChatRun.await("no log", () -> Display.getDisplay(midlet).getCurrent() instanceof Form);
        Form log = (Form) Display.getDisplay(midlet).getCurrent();
        assertTrue(log.size() > 0);
        MainCanvas.getInstance().keyPressed('*');
        assertEquals(0, log.size());
        MainCanvas.getInstance().showMainCanvas();
        assertTrue(MainCanvas.getInstance().getCurrentScreen() instanceof MainMenuScreen);
    }

    @Test
    public void c_minimizeThenComeBack() throws Exception {
        ClientJobsATest.key(4, 1);
        ClientJobsATest.key(6, 1);
        ChatRun.await("still in front", () -> !SessionState.getInstance().isForeground());
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertTrue(SessionState.getInstance().isForeground());
        assertSame(MainCanvas.getInstance(), Display.getDisplay(midlet).getCurrent());
    }

    @Test
    public void d_exit() throws Exception {
        ClientJobsATest.key(4, 2);
        ClientJobsATest.key(6, 1);
        ChatRun.await("still running", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertEquals("", SessionStore.getInstance().getSessionId());
    }
}
