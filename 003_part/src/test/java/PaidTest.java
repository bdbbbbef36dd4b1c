import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** When paid: the menu, My account, Exit asked, Play, by keys and pointer taps. */
public class PaidTest {

    static SubscriptionStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        SubscriptionStandIn.paid = true;
        server = SubscriptionStandIn.start(18003, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        SubscriptionStandIn.paid = false;
    }

    @Test
    public void menuAccountExitAndPlay() throws Exception {
        ALWRun run = new ALWRun();
        run.waitScreen(ALWRun.MENU, 10000);

        run.game(Canvas.DOWN);
        run.game(Canvas.FIRE);
        run.waitScreen(ALWRun.ACCOUNT, 10000);
        assertEquals(1, run.ui("subscribed"));
        assertEquals("Subscription", run.ui("typeValue"));
        run.key(-6);
        run.waitScreen(ALWRun.MENU, 1000);

        run.key(-7);
        run.waitScreen(ALWRun.MESSAGE, 1000);
        assertEquals(ALWRun.get(run.alw, "exitStr"), run.ui("messageText"));
        run.key(-7);
        run.waitScreen(ALWRun.MENU, 1000);

        run.paint();
        int[] tops = (int[]) run.ui("itemTops");
        run.tap(run.canvas.getWidth() / 2, tops[0] + 2);
        assertSame("a first tap only selects", run.canvas, run.current());
        run.tap(run.canvas.getWidth() / 2, tops[0] + 2);
        Thread.sleep(1500);
        assertNotSame("game started", run.canvas, run.current());
        assertTrue(Bejeweled.running);
    }
}
