import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the subscription (billing) server that ALW (003_part) talks to through its JAD
 * settings cidUrl and apiUrl; the real service is not part of this code. It reads each request as
 * ALW writes it and answers as ALW reads it, and it always answers unpaid: the status is never
 * "subscribed", every purchase is refused, the account says not subscribed. A trial of the given
 * seconds is granted once per client id. Images are blank placeholders.
 * Start: java -cp target/classes SubscriptionStandIn PORT [TRIAL_SECONDS]
 */
public class SubscriptionStandIn {

    /** FOR TESTS ONLY: a test sets this to have the stand-in answer as for a paid subscription. */
    public static volatile boolean paid;

    static final int HEADER_HEIGHT = 30;
    static final int ROW_HEIGHT = 24;

    private final int trialSeconds;
    private final HttpServer server;
    /** client ids handed out, by channel and client address */
    private final Map<String, String> cids = new HashMap<String, String>();
    /** when each client id's trial began */
    private final Map<String, Long> trialStarts = new HashMap<String, Long>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        int trial = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        start(port, trial);
        System.out.println("Subscription stand-in on http://127.0.0.1:" + port + "/ (trial " + trial + " s)");
    }

    public static SubscriptionStandIn start(int port, int trialSeconds) throws IOException {
        return new SubscriptionStandIn(port, trialSeconds);
    }

    private SubscriptionStandIn(int port, int trialSeconds) throws IOException {
        this.trialSeconds = trialSeconds;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cid", this::cid);
        server.createContext("/api", this::api);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** GET cidUrl?...&cid=CHANNEL: answers the client id as UTF */
    private void cid(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String channel = null;
        if (query != null) for (String p : query.split("&")) if (p.startsWith("cid=")) channel = p.substring(4);
        if (channel == null || channel.length() == 0) { reply(ex, 400, new byte[0]); return; }
        String key = channel + "/" + ex.getRemoteAddress().getAddress().getHostAddress();
        String id;
        synchronized (cids) {
            id = cids.get(key);
            if (id == null) cids.put(key, id = channel + "-" + (cids.size() + 1));
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        new DataOutputStream(bout).writeUTF(id);
        reply(ex, 200, bout.toByteArray());
    }

    /** POST apiUrl: header (short version, int channel, UTF auth key, UTF client id, int type), then the type's fields */
    private void api(HttpExchange ex) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(readAll(ex.getRequestBody())));
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            in.readShort();
            int channel = in.readInt();
            in.readUTF();
            String cid = in.readUTF();
            int type = in.readInt();
            boolean known;
            synchronized (cids) { known = cids.containsValue(cid) && cid.startsWith(channel + "-"); }
            if (!known) out.write(1);
            else answer(type, cid, in, out);
        } catch (IOException e) {
            bout.reset();
            out.write(1);
        }
        reply(ex, 200, bout.toByteArray());
    }

    private void answer(int type, String cid, DataInputStream in, DataOutputStream out) throws IOException {
        boolean paidNow = paid;
        switch (type) {
            case 100: // status: state, detail, tries, shown (not silent), trial seconds
                out.write(0);
                out.write(paidNow ? 1 : 0);
                out.writeUTF("");
                out.write(0);
                out.write(1);
                out.writeShort(paidNow ? 0 : trialLeft(cid));
                break;
            case 110: // offers
                out.write(0);
                out.writeUTF("");
                out.write(2);
                out.writeInt(1);
                out.writeUTF("Weekly subscription");
                out.writeInt(2);
                out.writeUTF("Monthly subscription");
                break;
            case 120: { // purchase of an offer id: state 0 only when paid
                int offer = in.readInt();
                out.write(0);
                out.write(paidNow ? 0 : 2);
                out.writeUTF(paidNow ? "" : (offer == 1 || offer == 2)
                        ? "The purchase was refused: this server takes no payments."
                        : "The purchase was refused: unknown offer.");
                out.write(0);
                break;
            }
            case 130: // detail
                out.write(0);
                out.write(paidNow ? 1 : 0);
                out.writeUTF(paidNow ? "Subscribed until " + day(monthAhead()) + "." : "Not subscribed.");
                break;
            case 140: // account: subscribed, until, until text, since, type label, type, until label
                out.write(0);
                out.write(paidNow ? 1 : 0);
                out.writeLong(paidNow ? monthAhead() : 0);
                out.writeUTF(paidNow ? day(monthAhead()) : "");
                out.writeLong(paidNow ? System.currentTimeMillis() : 0);
                out.writeUTF("Type:");
                out.writeUTF(paidNow ? "Subscription" : "Not subscribed");
                out.writeUTF("Access until:");
                break;
            case 200: { // image by name for a screen width; 2 = the size held is current
                String name = in.readUTF();
                int width = in.readShort();
                int held = in.readInt();
                out.write(0);
                if (!"gameImage".equals(name)) { out.write(0); break; }
                byte[] png = png(blank(width, 32, false));
                if (png.length == held) {
                    out.write(2);
                    out.writeUTF("");
                } else {
                    out.write(1);
                    out.writeUTF("");
                    out.writeInt(png.length);
                    out.write(png);
                    out.writeInt(0);
                    out.writeInt(0);
                }
                break;
            }
            case 1: { // resources: sent when the md5 held differs
                String md5 = in.readUTF();
                byte[] res = resources(in.readShort());
                String now = md5(res);
                out.write(0);
                out.writeUTF(now);
                if (!now.equals(md5)) {
                    out.writeInt(res.length);
                    out.write(res);
                }
                break;
            }
            default:
                out.write(1);
        }
    }

    private int trialLeft(String cid) {
        synchronized (trialStarts) {
            Long since = trialStarts.get(cid);
            if (since == null) trialStarts.put(cid, since = System.currentTimeMillis());
            long left = trialSeconds - (System.currentTimeMillis() - since) / 1000;
            return left > 0 ? (int) left : 0;
        }
    }

    /** strings, colours and the main image (header, then six button rows, the last the selection frame) */
    static byte[] resources(int width) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        String[][] strings = {
            {"subscribeStr", "Subscribe"},
            {"myAccountStr", "My Account"},
            {"loadingStr", "Loading..."},
            {"softExitStr", "Exit"},
            {"noCoverageStr", "The subscription server cannot be reached. Please try again later."},
        };
        out.write(strings.length);
        for (String[] s : strings) { out.writeUTF(s[0]); out.writeUTF(s[1]); }
        Object[][] colors = {
            {"bgColor", 0xffffff}, {"textColor", 0x000000}, {"shadeColor", 0x404040},
            {"selectBgColor", 0x2050a0}, {"selectTextColor", 0xffffff},
        };
        out.write(colors.length);
        for (Object[] c : colors) { out.writeUTF((String) c[0]); out.writeInt((Integer) c[1]); }
        byte[] main = png(blank(Math.max(40, width - 20), HEADER_HEIGHT + 6 * ROW_HEIGHT, true));
        out.write(1);
        out.writeUTF("mainImage");
        out.write(HEADER_HEIGHT);
        out.writeInt(main.length);
        out.write(main);
        return bout.toByteArray();
    }

    /** a blank placeholder; with rows, the header and six outlined rows, the sixth a see-through frame */
    static BufferedImage blank(int w, int h, boolean rows) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, w, rows ? HEADER_HEIGHT : h);
        if (rows) for (int i = 0; i < 6; i++) {
            int y = HEADER_HEIGHT + i * ROW_HEIGHT;
            if (i < 5) {
                g.setColor(Color.WHITE);
                g.fillRect(0, y, w, ROW_HEIGHT);
            }
            g.setColor(i < 5 ? Color.GRAY : Color.BLUE);
            g.drawRect(i < 5 ? 0 : 1, y + (i < 5 ? 0 : 1), w - (i < 5 ? 1 : 3), ROW_HEIGHT - (i < 5 ? 1 : 3));
        }
        g.dispose();
        return img;
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bout);
        return bout.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long monthAhead() {
        return System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bout.write(buf, 0, n);
        return bout.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
