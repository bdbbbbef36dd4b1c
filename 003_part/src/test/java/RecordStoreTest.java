import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The record store ALW-1047 keeps tries, images and resources from one start to the next. */
public class RecordStoreTest {

    @Test
    public void secondStartOfflineUsesKeptTriesImagesAndResources() throws Exception {
        File home = Files.createTempDirectory("alw-rms").toFile();
        System.setProperty("user.home", home.getPath());
        SubscriptionStandIn server = SubscriptionStandIn.start(18003, 0);
        ALWRun first = new ALWRun("file");
        first.waitScreen(ALWRun.OFFERS, 10000);
        assertEquals(1, ALWRun.get(first.alw, "triesLeft"));
        MIDletBridge.getMIDletAccess(first.alw).destroyApp(true);
        server.stop();

        ALWRun second = new ALWRun("file");
        assertNotSame(first.alw, second.alw);
        assertEquals("tries kept, one used", 0, ALWRun.get(second.alw, "triesLeft"));
        assertNotNull("game image kept", ALWRun.get(second.alw, "gameImage"));
        assertNotNull("main image kept", ALWRun.get(second.alw, "mainImage"));
        second.waitScreen(ALWRun.MESSAGE, 10000);
        assertEquals("The subscription server cannot be reached. Please try again later.", second.ui("messageText"));
    }
}
