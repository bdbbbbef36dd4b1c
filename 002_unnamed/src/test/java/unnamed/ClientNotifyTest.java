package unnamed;

import static org.junit.Assert.*;

import chatserver.ChatServer;

import com.sonyericsson.ui.UIActivityMenu;

import impl.MainMIDlet;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The new-message notification: on a Sony Ericsson handset a message that comes in while the
 * client is in the background adds an event to the device's activity menu.
 */
public class ClientNotifyTest {

    @Test
    public void aMessageInTheBackgroundNotifiesTheDevice() throws Exception {
        ChatServer server = ChatServer.start(18002);
        server.refreshSeconds = 1;
        try {
            File jad = File.createTempFile("sony", ".jad");
            jad.deleteOnExit();
            String text = new String(Files.readAllBytes(Paths.get("suite.jad")), "UTF-8");
            Files.write(jad.toPath(), text.replace("DeviceId: LG/U250", "DeviceId: SE/W880I").getBytes("UTF-8"));
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad",
                    jad.getPath(), "impl.MainMIDlet"});
            ChatRun.await("no login screen", () -> MainCanvas.getInstance().getCurrentScreen() instanceof LoginScreen);
            ChatRun login = new ChatRun(null);
            AppController.getInstance().createAccount("anna", "pw", "", login);
            assertEquals(1, login.result().getCode());

            String bob = ChatRun.field(ChatRun.get("t=121&new=1&user=bob&pass=pw"), "sid");
            ChatRun.get("t=130&sid=" + SessionStore.getInstance().getSessionId() + "&id=bob");
            String room = ChatRun.field(ChatRun.get("t=130&sid=" + bob + "&id=anna"), "room");
            impl.SessionState.getInstance().setEnabled(true); // alert tones on, as the settings save them
            MIDletBridge.getMIDletAccess(MainMIDlet.instance).pauseApp();
            ChatRun.get("t=132&sid=" + bob + "&room=" + room + "&text=ciao");
            UIActivityMenu menu = UIActivityMenu.getInstance(MainMIDlet.instance);
            ChatRun.await("no device notification", () -> menu.events.size() > 0);
        } finally {
            server.stop();
        }
    }
}
