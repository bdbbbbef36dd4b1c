package impl;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.BackgroundTask;
import unnamed.ExitTask;
import unnamed.LoginScreen;
import unnamed.MainCanvas;
import unnamed.SplashScreen;

/**
 * The MIDlet's own life: start to the splash, minimize and come back, exit. One MIDlet run, in
 * this order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMIDletTest {

    static MIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "suite.jad",
                "impl.MainMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        assertTrue(waitFor(new Check() {
            public boolean ok() {
                return Display.getDisplay(midlet).getCurrent() == MainCanvas.getInstance();
            }
        }));
    }

    interface Check {
        boolean ok();
    }

    static boolean waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (check.ok()) {
                return true;
            }
            Thread.sleep(50);
        }
        return check.ok();
    }

    @Test
    public void a_startShowsTheSplashThenTheLoginScreen() throws Exception {
        assertSame(midlet, MainMIDlet.instance);
        // nothing stored: the splash leads on to the login screen
        assertTrue(waitFor(new Check() {
            public boolean ok() {
                return MainCanvas.getInstance().getCurrentScreen() instanceof LoginScreen;
            }
        }));
        assertTrue(MainCanvas.getInstance().getPreviousRoot() instanceof SplashScreen);
        // the JAD names LG/U250: its 176x204 layout
        assertEquals("LG/U250", PlatformInfo.model);
        assertEquals(176, DeviceTheme.screenWidth);
        assertEquals(204, DeviceTheme.screenHeight);
        assertEquals(1, KeyProfiles.indexOfKey(-7));
        assertTrue(SessionState.getInstance().isForeground());
    }

    @Test
    public void a2_urgentTasksGoFirstAndAFailingTaskDoesNotStopTheWorker() throws Exception {
        final Object gate = new Object();
        final StringBuffer ran = new StringBuffer();
        synchronized (gate) {
            BackgroundTask.schedule(new BackgroundTask(false) {
                public void run() {
                    synchronized (gate) {
                        throw new RuntimeException("failing task");
                    }
                }
            });
            BackgroundTask.schedule(new BackgroundTask(false) {
                public void run() {
                    ran.append("later ");
                }
            });
            BackgroundTask.schedule(new BackgroundTask(true) {
                public void run() {
                    ran.append("urgent ");
                }
            });
        }
        assertTrue(waitFor(new Check() {
            public boolean ok() {
                return ran.length() == 13;
            }
        }));
        assertEquals("urgent later ", ran.toString());
    }

    @Test
    public void b_minimizeGoesToTheBackgroundAndStartAppComesBack() throws Exception {
        BackgroundTask.schedule(new ExitTask(1));
        assertTrue(waitFor(new Check() {
            public boolean ok() {
                return !SessionState.getInstance().isForeground();
            }
        }));
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());

        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertTrue(SessionState.getInstance().isForeground());
        assertSame(MainCanvas.getInstance(), Display.getDisplay(midlet).getCurrent());
    }

    @Test
    public void c_exitEndsTheMidletAndSavesTheSession() throws Exception {
        SessionState.getInstance().setAccountType(7);
        BackgroundTask.schedule(new ExitTask(0));
        assertTrue(waitFor(new Check() {
            public boolean ok() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }));
        RecordStore store = RecordStore.openRecordStore("DATA", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        in.readUTF();
        in.readUTF();
        in.readBoolean();
        in.readBoolean();
        assertEquals(7, in.readInt());
    }
}
