package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the chat server of the messaging client (002_unnamed), which cannot be had here.
 * It keeps accounts, sessions, buddy lists, chats with their members, topics and events, messages
 * between users, authorisation requests and calls, in memory, on 127.0.0.1.
 *
 * Wire format (settled with the client's AppController/HttpWorker/LoginSession): every request is
 * GET /chat?t=TYPE&sid=SESSION&key=value..., values percent-encoded UTF-8. The answer is
 * text/plain UTF-8, one "key=value" per line, values percent-encoded. Record lines carry
 * comma-separated fields, each percent-encoded:
 *   reset=                                    a full state follows (login)
 *   buddy=name,presence,displayName           presence 0 online, 2 not available
 *   chat=id,topic,member,member...
 *   ev=chatId,seq,type,sender,timeMillis,text type 1 member added (text: who), 2 left, 3 topic, 4 message
 *   auth=name,text,displayName,timeMillis     a pending authorisation request
 * Types: 121 login (user, pass; new=1 and mail create the account) answers status=3 with sid, fg,
 * sms, dial and the full state, status=5 name taken, 6 wrong name or password, 7 name or password
 * missing; 113 refresh answers status=1 with fg, or status=0 for an unknown session. The others
 * answer ok=1, or ok=0 with err=N (N is the index of the client's error text): 122 buddy list,
 * 130 contact (id; answers room=chatId), 131 topic (room, topic), 132 message (room, text),
 * 133 authorisation answer (name, accept=1|0), 134 add member (room, name), 135 call (kind c|p|n,
 * to; answers dial, ext, ref, msg), 136 logout. Every answer to a live session also carries the
 * records queued for that user since the last one.
 *
 * Start: java chatserver.ChatServer [port] (default 18002), or ChatServer.start(port) in-process.
 */
public final class ChatServer {

    /** the base access number; each call is dialled at this number plus its call number */
    static final String ACCESS_NUMBER = "+3902000";
    static final String SMS_PORT = "16001";

    /** refresh interval handed to clients, in seconds */
    public int refreshSeconds = 5;

    private final HttpServer http;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, Chat> chats = new LinkedHashMap<String, Chat>();
    private final List<String[]> calls = new ArrayList<String[]>();
    private int nextSession = 1;
    private int nextChat = 1;

    static final class Account {
        String password;
        String mail;
        Set<String> buddies = new LinkedHashSet<String>();
        /** requester name -> text */
        Map<String, String> authRequests = new LinkedHashMap<String, String>();
        List<String> pending = new ArrayList<String>();
    }

    static final class Chat {
        String id;
        String topic = "";
        List<String> members = new ArrayList<String>();
        List<String> events = new ArrayList<String>();
    }

    private ChatServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/chat", this::handle);
        http.start();
    }

    public static ChatServer start(int port) throws IOException {
        return new ChatServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18002;
        start(port);
        System.out.println("chat server on http://127.0.0.1:" + port + "/chat");
    }

    /** The calls placed so far: caller, kind, to, dial number, extension. */
    public synchronized List<String[]> getCalls() {
        return new ArrayList<String[]>(calls);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try {
            body = answer(query(exchange.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            body = "ok=0\nerr=2";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return q;
    }

    synchronized String answer(Map<String, String> q) {
        int type = Integer.parseInt(value(q, "t"));
        if (type == 121)
            return login(q);
        String user = sessions.get(value(q, "sid"));
        if (type == 113 && user == null)
            return "status=0";
        if (user == null)
            return "ok=0\nerr=30";
        StringBuilder out = new StringBuilder();
        switch (type) {
        case 113:
            out.append("status=1\nfg=").append(refreshSeconds);
            break;
        case 122:
            out.append("ok=1");
            for (String buddy : accounts.get(user).buddies)
                out.append('\n').append(buddyLine(buddy));
            break;
        case 130:
            out.append(contact(user, value(q, "id")));
            break;
        case 131:
            out.append(topic(user, value(q, "room"), value(q, "topic")));
            break;
        case 132:
            out.append(message(user, value(q, "room"), value(q, "text")));
            break;
        case 133:
            out.append(authorise(user, value(q, "name"), "1".equals(q.get("accept"))));
            break;
        case 134:
            out.append(addMember(user, value(q, "room"), value(q, "name")));
            break;
        case 135:
            out.append(call(user, value(q, "kind"), value(q, "to")));
            break;
        case 136:
            sessions.remove(value(q, "sid"));
            presenceChanged(user);
            return "ok=1";
        default:
            return "ok=0\nerr=2";
        }
        drain(user, out);
        return out.toString();
    }

    private String login(Map<String, String> q) {
        String user = value(q, "user");
        String password = value(q, "pass");
        if (user.length() == 0 || password.length() == 0)
            return "status=7";
        Account account = accounts.get(user);
        if ("1".equals(q.get("new"))) {
            if (account != null)
                return "status=5";
            account = new Account();
            account.password = password;
            account.mail = value(q, "mail");
            accounts.put(user, account);
        } else if (account == null || !account.password.equals(password)) {
            return "status=6";
        }
        String sid = "s" + (nextSession++) + "x" + Long.toHexString(System.nanoTime());
        sessions.put(sid, user);
        StringBuilder out = new StringBuilder("status=3\nsid=" + enc(sid) + "\nfg=" + refreshSeconds
                + "\nsms=" + SMS_PORT + "\ndial=" + enc(ACCESS_NUMBER) + "\nreset=");
        for (String buddy : account.buddies)
            out.append('\n').append(buddyLine(buddy));
        for (Chat chat : chats.values())
            if (chat.members.contains(user)) {
                out.append('\n').append(chatLine(chat));
                for (String event : chat.events)
                    out.append('\n').append(event);
            }
        for (Map.Entry<String, String> request : account.authRequests.entrySet())
            out.append('\n').append(authLine(request.getKey(), request.getValue()));
        account.pending.clear();
        presenceChanged(user);
        return out.toString();
    }

    private String contact(String user, String id) {
        if (id.equals(user))
            return "ok=0\nerr=4";
        Account other = accounts.get(id);
        if (other == null)
            return "ok=0\nerr=6";
        Chat chat = null;
        for (Chat c : chats.values())
            if (c.members.size() == 2 && c.members.contains(user) && c.members.contains(id))
                chat = c;
        if (chat == null) {
            chat = new Chat();
            chat.id = "c" + (nextChat++);
            chat.members.add(user);
            chat.members.add(id);
            chats.put(chat.id, chat);
            queueToMembers(chat, chatLine(chat));
        }
        Account account = accounts.get(user);
        if (account.buddies.add(id))
            account.pending.add(buddyLine(id));
        if (!other.buddies.contains(user) && !other.authRequests.containsKey(user)) {
            other.authRequests.put(user, "");
            other.pending.add(authLine(user, ""));
        }
        return "ok=1\nroom=" + enc(chat.id);
    }

    private String topic(String user, String room, String topic) {
        Chat chat = chats.get(room);
        if (chat == null || !chat.members.contains(user))
            return "ok=0\nerr=2";
        chat.topic = topic;
        queueToMembers(chat, chatLine(chat));
        addEvent(chat, 3, user, topic);
        return "ok=1";
    }

    private String message(String user, String room, String text) {
        Chat chat = chats.get(room);
        if (chat == null || !chat.members.contains(user) || text.length() == 0)
            return "ok=0\nerr=2";
        addEvent(chat, 4, user, text);
        return "ok=1";
    }

    private String authorise(String user, String name, boolean accept) {
        Account account = accounts.get(user);
        if (account.authRequests.remove(name) == null)
            return "ok=0\nerr=19";
        Account other = accounts.get(name);
        if (accept && other != null) {
            if (account.buddies.add(name))
                account.pending.add(buddyLine(name));
            if (other.buddies.add(user))
                other.pending.add(buddyLine(user));
        }
        return "ok=1";
    }

    private String addMember(String user, String room, String name) {
        Chat chat = chats.get(room);
        if (chat == null || !chat.members.contains(user))
            return "ok=0\nerr=19";
        if (!accounts.containsKey(name))
            return "ok=0\nerr=6";
        if (chat.members.contains(name))
            return "ok=0\nerr=5";
        chat.members.add(name);
        queueToMembers(chat, chatLine(chat));
        addEvent(chat, 1, user, name);
        // the new member gets the history
        for (int i = 0; i < chat.events.size() - 1; i++)
            accounts.get(name).pending.add(chat.events.get(i));
        return "ok=1";
    }

    private String call(String user, String kind, String to) {
        if (kind.equals("c")) {
            Account other = accounts.get(to);
            if (other == null || !other.buddies.contains(user) || !accounts.get(user).buddies.contains(to))
                return "ok=0\nerr=25";
        } else if (!to.matches("\\+?[0-9]+")) {
            return "ok=0\nerr=32";
        } else if (to.replace("+", "").length() < 6) {
            return "ok=0\nerr=20";
        }
        int number = calls.size() + 1;
        String extension = String.valueOf(number);
        String dial = ACCESS_NUMBER + (1000 + number % 1000);
        calls.add(new String[] { user, kind, to, dial, extension });
        return "ok=1\ndial=" + enc(dial) + "\next=" + extension + "\nref=" + enc(to) + "\nmsg=";
    }

    private void addEvent(Chat chat, int type, String sender, String text) {
        String line = "ev=" + enc(chat.id) + "," + (chat.events.size() + 1) + "," + type + "," + enc(sender) + ","
                + System.currentTimeMillis() + "," + enc(text);
        chat.events.add(line);
        queueToMembers(chat, line);
    }

    private void queueToMembers(Chat chat, String line) {
        for (String member : chat.members)
            accounts.get(member).pending.add(line);
    }

    /** Tells everyone who has user as a buddy about user's presence. */
    private void presenceChanged(String user) {
        for (Account account : accounts.values())
            if (account.buddies.contains(user))
                account.pending.add(buddyLine(user));
    }

    private void drain(String user, StringBuilder out) {
        List<String> pending = accounts.get(user).pending;
        for (String line : pending)
            out.append('\n').append(line);
        pending.clear();
    }

    private String buddyLine(String name) {
        return "buddy=" + enc(name) + "," + (sessions.containsValue(name) ? 0 : 2) + "," + enc(name);
    }

    private static String chatLine(Chat chat) {
        StringBuilder line = new StringBuilder("chat=").append(enc(chat.id)).append(',').append(enc(chat.topic));
        for (String member : chat.members)
            line.append(',').append(enc(member));
        return line.toString();
    }

    private static String authLine(String name, String text) {
        return "auth=" + enc(name) + "," + enc(text) + "," + enc(name) + "," + System.currentTimeMillis();
    }

    private static String value(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    /** Percent-encodes the UTF-8 bytes as the client's MessageCodec does: A-Z a-z 0-9 - _ . ~ pass. */
    static String enc(String s) {
        StringBuilder out = new StringBuilder();
        try {
            for (byte b : s.getBytes("UTF-8")) {
                int c = b & 0xFF;
                if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-' || c == '_'
                        || c == '.' || c == '~')
                    out.append((char) c);
                else
                    out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                            .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
