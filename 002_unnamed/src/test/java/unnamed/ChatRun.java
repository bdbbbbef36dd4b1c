package unnamed;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts impl.MainMIDlet in MicroEmulator (headless); the JAD points it at 127.0.0.1:18002. */
class ChatRun implements ResultListener {

    static final String URL = "http://127.0.0.1:18002/chat?";

    final MIDlet midlet;
    final LinkedBlockingQueue<ResultMessage> results = new LinkedBlockingQueue<ResultMessage>();

    /** a listener for the login outcomes of a MIDlet already started */
    ChatRun(MIDlet midlet) {
        this.midlet = midlet;
    }

    ChatRun() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "suite.jad",
                "impl.MainMIDlet"});
        MIDlet m = null;
        for (int i = 0; i < 200 && !(m instanceof impl.MainMIDlet && Display.getDisplay(m).getCurrent() != null); i++) {
            Thread.sleep(50);
            m = MIDletBridge.getCurrentMIDlet();
        }
        midlet = m;
    }

    public void onResult(ResultMessage message) {
        results.add(message);
    }

    /** the next login outcome */
    ResultMessage result() throws InterruptedException {
        ResultMessage message = results.poll(15, TimeUnit.SECONDS);
        if (message == null) throw new AssertionError("no login outcome");
        return message;
    }

    /** a request of another user, sent straight to the server */
    static String get(String query) throws Exception {
        InputStream in = new URL(URL + query).openStream();
        java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
        String body = s.hasNext() ? s.next() : "";
        in.close();
        return body;
    }

    static String field(String body, String key) {
        return MessageCodec.decode(StringUtil.getValue(body, key + "="));
    }

    /** waits until the condition holds */
    static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(100))
            if (condition.call()) return;
        throw new AssertionError(what);
    }
}
