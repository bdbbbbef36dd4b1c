package unnamed;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** A server that does not answer: one resend, then code 2. */
public class LoginRetryTest {

    @Test
    public void failedRequestIsSentOnceMoreThenReportsCode2() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 18002), 0);
        broken.createContext("/chat", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        try {
            ChatRun run = new ChatRun();
            AppController.getInstance().login("anna", "pw1", run);
            assertEquals(2, run.result().getCode());
            // two tries, each at ServerUrl and then BackupServerUrl
            assertEquals(4, hits.get());

            // a session made without a result object: the same resend, then code 2
            SessionStore.getInstance().setSessionId("gone");
            new LoginSession(AppController.getInstance(), false, run, null,
                    (HttpRequestQueue) ClientJobsATest.field(AppController.getInstance(), AppController.class, "queue"));
            assertEquals(2, run.result().getCode());
            assertEquals(8, hits.get());
        } finally {
            broken.stop(0);
        }
    }
}
