import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A trial set on the stand-in: the game runs that long, then ALW's screen and the status again. */
public class TrialTest {

    static SubscriptionStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SubscriptionStandIn.start(18003, 2);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void trialRunsGameThenAsksStatusAgain() throws Exception {
        ALWRun run = new ALWRun();
        long end = System.currentTimeMillis() + 10000;
        while (run.current() == run.canvas && System.currentTimeMillis() < end) Thread.sleep(50);
        long shown = System.currentTimeMillis();
        assertNotSame("game shown", run.canvas, run.current());
        int frames = Bejeweled.frames;
        Thread.sleep(500);
        assertTrue("game loop runs", Bejeweled.frames > frames);

        while (run.current() != run.canvas && System.currentTimeMillis() < end) Thread.sleep(50);
        assertSame("ALW's screen after the trial", run.canvas, run.current());
        assertTrue("game ran the trial", System.currentTimeMillis() - shown >= 1900);
        assertFalse("game paused", Bejeweled.running);
        run.waitScreen(ALWRun.OFFERS, 10000);
    }
}
