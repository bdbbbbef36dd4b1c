package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The HTTP worker: takes one Request at a time from the queue and sends it as
 * GET <ServerUrl>?t=<type>&<data>, trying BackupServerUrl when the first fails. The answer's
 * record lines go to the listener's dispatchEvent, then the whole body to onResponse. Both servers
 * failing is a timeout; no network at all is the body NO_NETWORK.
 */
final class HttpWorker implements Runnable {

    static final String NO_NETWORK = "OUT_OF_COVARAGE";

    private static final String[] RECORDS = { "reset", "buddy", "chat", "ev", "auth" };

    private HttpRequestQueue queue;

    HttpWorker(HttpRequestQueue queue) {
        this.queue = queue;
    }

    public final void run() {
        Request request;
        while ((request = queue.dequeue()) != null) {
            try {
                perform(request);
            } catch (RuntimeException e) {
                DebugLog.logErrorWithoutMessage("HttpWorker.run()", e);
            }
        }
    }

    private void perform(Request request) {
        ResponseListener listener = request.getListener();
        listener.updateStatus(1);
        AppBridge bridge = AppBridge.getInstance();
        String[] urls = { bridge.getServerUrl(), bridge.getBackupServerUrl() };
        String body = null;
        String error = null;
        for (int i = 0; i < urls.length && body == null; i++) {
            if (urls[i] == null)
                continue;
            try {
                body = get(urls[i] + "?t=" + request.getType() + "&" + request.getData());
            } catch (ConnectionNotFoundException e) {
                body = NO_NETWORK;
            } catch (IOException e) {
                error = e.toString();
            }
        }
        if (body == null) {
            listener.onTimeout(request, null, error);
            return;
        }
        if (!body.equals(NO_NETWORK))
            dispatch(body, listener);
        listener.onResponse(request, body, error);
    }

    private static String get(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            connection.setRequestMethod(HttpConnection.GET);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            connection.close();
        }
    }

    /**
     * Hands each record line ("key=fields") to the listener as an Event, in order.
     */
    private static void dispatch(String body, ResponseListener listener) {
        int start = 0;
        while (start < body.length()) {
            int end = body.indexOf('\n', start);
            if (end < 0)
                end = body.length();
            String line = body.substring(start, end);
            int eq = line.indexOf('=');
            if (eq > 0)
                for (int i = 0; i < RECORDS.length; i++)
                    if (RECORDS[i].equals(line.substring(0, eq)))
                        listener.dispatchEvent(new Event(RECORDS[i], line.substring(eq + 1)));
            start = end + 1;
        }
    }
}
