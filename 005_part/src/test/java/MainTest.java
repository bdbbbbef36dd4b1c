import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class MainTest {

    static MIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "suite.jad", "Main"});
        for (int i = 0; i < 100 && (midlet == null || Display.getDisplay(midlet).getCurrent() == null); i++) {
            Thread.sleep(50);
            midlet = MIDletBridge.getCurrentMIDlet();
        }
    }

    static int framesAfter(long millis) throws InterruptedException {
        int before = o.frames;
        Thread.sleep(millis);
        return o.frames - before;
    }

    @Test
    public void startShowsGamePauseStopsItDestroyEndsLoop() throws Exception {
        assertSame(midlet, Main.instance);
        assertNotNull(Main.instance.game);
        assertSame(Main.instance.game, Display.getDisplay(midlet).getCurrent());
        assertTrue("game loop updates", framesAfter(400) > 0);

        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertTrue(o.c);
        Thread.sleep(100);
        assertEquals("paused game does not update", 0, framesAfter(300));

        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        assertFalse(o.d_4);
        assertEquals(0, o.state);
    }
}
