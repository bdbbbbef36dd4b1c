import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** With the stand-in: loading, the offers list, a refused purchase, Cancel. */
public class OffersTest {

    static SubscriptionStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SubscriptionStandIn.start(18003, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void offersPurchaseRefusedThenCancelZeroesTriesAndExits() throws Exception {
        ALWRun run = new ALWRun();
        run.waitScreen(ALWRun.OFFERS, 10000);
        assertNotNull("game image loaded", ALWRun.get(run.alw, "gameImage"));
        assertNotNull("main image from the resources", ALWRun.get(run.alw, "mainImage"));
        assertEquals("Exit", ALWRun.get(run.alw, "softExitStr"));
        assertEquals(2, ((Vector) run.ui("menuItems")).size());
        assertFalse(Boolean.TRUE.equals(ALWRun.get(run.alw, "silent")));

        run.game(javax.microedition.lcdui.Canvas.DOWN);
        run.key(-6);
        run.waitScreen(ALWRun.OFFERS, 10000);
        assertEquals(1, run.ui("menuChoice"));
        assertTrue(String.valueOf(run.ui("messageText")).startsWith("The purchase was refused"));
        assertEquals(2, ((Vector) run.ui("menuItems")).size());

        run.key(-7);
        assertEquals(0, ALWRun.get(run.alw, "triesLeft"));
        assertTrue(run.exited());
    }
}
