/*
 * Stand-in for the game's web server (the real one is not part of this project). A small HTTP
 * server on the JDK alone, with all state in memory, that answers what the app's server package
 * posts to <base>/<type> as plain JSON (NativeBridge.encode/decode pass the JSON through):
 * web game sessions (connect, receive, and the peer messages relayed to the paired session),
 * the web rival requests (usearch, urivals, uaddrival, udelrival, ugetrcnt, ugetair, umarker,
 * uanswer, with the uask invite), profile export/import by PIN (uexp, uimp) and the online top ten.
 *
 * Run:   java stubs/server/GameServer.java 8080   (port 0 picks a free port; the start line names it)
 * App:   -Dseabattle.server=http://127.0.0.1:8080/api/v4/
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public class GameServer {
    static final long POLL_MS = 25000;   // below the app's 40 s socket timeout
    static final long ON_AIR_MS = 30000; // a presence marker counts this long

    /** A web game session; hosts have even ids, their guest the next odd id. */
    static final class Session {
        long id;
        User user;
        Session peer;
        Invite invite;                          // set on the inviting host
        String client;                          // the connecting install ("uuuid")
        boolean replaced;                       // its client has connected anew
        long lastSent;                          // highest message number sent in a pack
        final List<Object[]> queue = new ArrayList<>(); // {Long num, Map msg}
        final List<Map<String, Object>> held = new ArrayList<>(); // sent before pairing
    }

    static final class User {
        int rid;
        String name;
        Map<String, Object> profile = new LinkedHashMap<>();
        int version;
        long markerTime;
        boolean editing;
        final Set<Integer> friends = new LinkedHashSet<>();
        final Set<Integer> blocked = new LinkedHashSet<>();
        final List<Integer> recent = new ArrayList<>();
    }

    static final class Invite {
        long usid;
        Session from;
        String to;
        Boolean answer;
    }

    final Map<Long, Session> sessions = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final Map<String, Map<String, Object>> exported = new LinkedHashMap<>(); // name + "/" + pin
    final List<Map<String, Object>> topRows = new ArrayList<>();
    final Random random = new Random();
    Session waiting;
    long nextHost = 2;
    long seq = 0;
    long nextInvite = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        GameServer game = new GameServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v4/", game::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("GameServer stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/api/v4/");
    }

    void serve(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        try {
            String path = ex.getRequestURI().getPath();
            String type = path.substring(path.lastIndexOf('/') + 1);
            @SuppressWarnings("unchecked")
            Map<String, Object> req = (Map<String, Object>) new Parser(read(ex.getRequestBody())).value();
            reply = handle(type, req);
        } catch (RuntimeException e) {
            reply = obj("type", "error", "errcode", 0L, "text", String.valueOf(e));
        }
        byte[] out = write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized Map<String, Object> handle(String type, Map<String, Object> req) {
        User me = req.get("u") instanceof Map ? user(map(req.get("u")), req) : null;
        switch (type) {
        case "connect": return connect(me, req);
        case "receive": return receive(req);
        case "usearch": return list("ufound", search(me, str(req.get("str"))), me);
        case "urivals": return rivals(me);
        case "uaddrival": return addRival(me, req);
        case "udelrival": return delRival(me, req);
        case "ugetrcnt": return list("urcnt", users(me.recent), me);
        case "ugetair": return list("uair", onAir(me), me);
        case "umarker": return marker(me, req);
        case "uanswer": return answer(me, req);
        case "uexp": return export(me);
        case "uimp": return importProfile(req);
        case "table":
        case "topTen": return topTen(req);
        default: return relay(req);
        }
    }

    // ---- web game sessions

    Map<String, Object> connect(User me, Map<String, Object> req) {
        Session s = sessions.get(num(req.get("rsid")));
        if (s == null) {
            String client = req.get("uuuid") == null ? me.name : str(req.get("uuuid"));
            for (Session old : sessions.values()) {
                if (client.equals(old.client)) old.replaced = true; // ends its long poll
            }
            notifyAll();
            s = new Session();
            s.client = client;
            s.user = me;
            Invite accepted = null;
            for (Invite inv : invites) {
                if (inv.to.equals(me.name) && Boolean.TRUE.equals(inv.answer) && inv.from.peer == null) {
                    accepted = inv;
                }
            }
            String rival = req.get("rival") instanceof Map ? str(map(req.get("rival")).get("nam")) : null;
            if (accepted != null) {
                invites.remove(accepted);
                pair(accepted.from, s);
            } else if (rival != null && !rival.equals(me.name) && !rival.equals("null")) {
                host(s);
                Invite inv = new Invite();
                inv.usid = nextInvite++;
                inv.from = s;
                inv.to = rival;
                s.invite = inv;
                invites.add(inv);
            } else if (waiting != null && sessions.containsKey(waiting.id) && waiting.peer == null && !waiting.replaced) {
                pair(waiting, s);
                waiting = null;
            } else {
                host(s);
                waiting = s;
            }
        }
        return obj("type", "connected", "sid", s.id);
    }

    void host(Session s) {
        s.id = nextHost;
        nextHost += 2;
        sessions.put(s.id, s);
    }

    void pair(Session host, Session guest) {
        guest.id = host.id + 1;
        sessions.put(guest.id, guest);
        host.peer = guest;
        guest.peer = host;
        for (Map<String, Object> m : host.held) push(guest, m);
        host.held.clear();
        addRecent(host.user, guest.user);
        addRecent(guest.user, host.user);
    }

    void addRecent(User u, User other) {
        u.recent.remove((Integer) other.rid);
        u.recent.add(0, other.rid);
        if (u.recent.size() > 20) u.recent.remove(20);
    }

    void push(Session to, Map<String, Object> msg) {
        to.queue.add(new Object[] {++seq, msg});
        notifyAll();
    }

    Map<String, Object> receive(Map<String, Object> req) {
        Session s = sessions.get(num(req.get("sid")));
        if (s == null) return obj("type", "error", "errcode", 5L);
        long acked = Math.min(num(req.get("lcpnum")), s.lastSent);
        for (Iterator<Object[]> it = s.queue.iterator(); it.hasNext();) {
            if ((Long) it.next()[0] <= acked) it.remove();
        }
        long until = System.currentTimeMillis() + POLL_MS;
        while (s.queue.isEmpty() && !s.replaced && System.currentTimeMillis() < until) {
            try {
                wait(Math.max(1, until - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
        }
        List<Object> ar = new ArrayList<>();
        long cpnum = num(req.get("lcpnum"));
        for (Object[] e : s.queue) {
            ar.add(e[1]);
            cpnum = (Long) e[0];
        }
        s.lastSent = Math.max(s.lastSent, cpnum);
        return obj("type", "pack", "cpnum", cpnum, "ar", ar);
    }

    /** Peer messages (greeting, fldreq, fldinfo, shoot, yourturn, chat, info, fin, ...). */
    Map<String, Object> relay(Map<String, Object> req) {
        Session s = sessions.get(num(req.get("sid")));
        if (s == null) return obj("type", "error", "errcode", 5L);
        if (s.peer != null) {
            push(s.peer, req);
        } else {
            s.held.add(req);
        }
        return obj("type", "ok");
    }

    // ---- web rivals

    User user(Map<String, Object> profile, Map<String, Object> req) {
        String name = str(profile.get("nam"));
        User u = users.get(name);
        if (u == null) {
            u = new User();
            u.rid = users.size() + 1;
            u.name = name;
            users.put(name, u);
        }
        u.profile = profile;
        u.version = (int) num(req.get("v"));
        return u;
    }

    User byRid(long rid) {
        for (User u : users.values()) if (u.rid == rid) return u;
        return null;
    }

    List<User> users(Iterable<Integer> rids) {
        List<User> res = new ArrayList<>();
        for (Integer rid : rids) res.add(byRid(rid));
        return res;
    }

    List<User> search(User me, String text) {
        List<User> res = new ArrayList<>();
        for (User u : users.values()) {
            if (u != me && u.name.toLowerCase().contains(text.toLowerCase())) res.add(u);
        }
        return res;
    }

    boolean online(User u) {
        if (u.editing && System.currentTimeMillis() - u.markerTime < ON_AIR_MS) return true;
        return waiting != null && waiting.user == u && waiting.peer == null;
    }

    List<User> onAir(User me) {
        List<User> res = new ArrayList<>();
        for (User u : users.values()) if (u != me && online(u)) res.add(u);
        return res;
    }

    Map<String, Object> room(User u, User me) {
        Map<String, Object> p = u.profile;
        int kind = me == null ? 0 : me.friends.contains(u.rid) ? 3 : me.blocked.contains(u.rid) ? 4 : 0;
        long seen = online(u) ? 0 : System.currentTimeMillis() - u.markerTime;
        return obj("type", "rnf", "id", (long) u.rid, "n", u.name, "r", num(p.get("rk")),
                "l", p.get("l") == null ? "" : str(p.get("l")), "g", num(p.get("st")),
                "gw", num(p.get("won")), "v", (long) u.version, "f", 0L, "d", "",
                "s", u.markerTime == 0 ? 0L : seen, "t", (long) kind, "iw", num(p.get("pld")),
                "gp", 0L, "rid", (long) u.rid, "uid", u.name);
    }

    Map<String, Object> list(String type, List<User> found, User me) {
        List<Object> ar = new ArrayList<>();
        for (User u : found) if (u != null) ar.add(room(u, me));
        return obj("type", type, "ar", ar);
    }

    Map<String, Object> rivals(User me) {
        List<User> all = users(me.friends);
        all.addAll(users(me.blocked));
        return list("usaved", all, me);
    }

    User target(Map<String, Object> req) {
        User u = byRid(num(req.get("rid")));
        if (u == null && req.get("ru") instanceof Map) u = users.get(str(map(req.get("ru")).get("nam")));
        return u;
    }

    Map<String, Object> addRival(User me, Map<String, Object> req) {
        User u = target(req);
        if (u == null || u == me) return obj("type", "error", "errcode", 3L);
        if (num(req.get("tp")) == 4) {
            me.friends.remove(u.rid);
            me.blocked.add(u.rid);
        } else {
            me.blocked.remove(u.rid);
            me.friends.add(u.rid);
        }
        return obj("type", "uok");
    }

    Map<String, Object> delRival(User me, Map<String, Object> req) {
        Integer rid = (int) num(req.get("rid"));
        (num(req.get("tp")) == 4 ? me.blocked : me.friends).remove(rid);
        return obj("type", "uok");
    }

    /** Presence while waiting in the editor; a pending invite to this player comes back as uask. */
    Map<String, Object> marker(User me, Map<String, Object> req) {
        me.markerTime = System.currentTimeMillis();
        me.editing = "edit".equals(req.get("tp"));
        if (me.editing) {
            for (Invite inv : invites) {
                if (inv.to.equals(me.name) && inv.answer == null && sessions.containsKey(inv.from.id)) {
                    return obj("type", "uask", "usid", inv.usid, "u", inv.from.user.profile,
                            "msg", message(28));
                }
            }
        }
        return obj("type", "uok");
    }

    Map<String, Object> answer(User me, Map<String, Object> req) {
        long usid = num(req.get("usid"));
        for (Iterator<Invite> it = invites.iterator(); it.hasNext();) {
            Invite inv = it.next();
            if (inv.usid == usid && inv.to.equals(me.name)) {
                inv.answer = Boolean.TRUE.equals(req.get("ans"));
                if (!inv.answer) it.remove();
                boolean blocked = me.blocked.contains(inv.from.user.rid);
                int id = inv.answer ? 31 : blocked ? 24 : 29;
                push(inv.from, obj("type", "info", "msg", message(id), "u", me.profile));
            }
        }
        return obj("type", "uok");
    }

    static Map<String, Object> message(int id) {
        return obj("type", "msg", "m", (long) id, "p", new ArrayList<Object>(), "c", false);
    }

    // ---- profile by PIN

    Map<String, Object> export(User me) {
        long pin;
        do {
            pin = 1000 + random.nextInt(9000);
        } while (exported.containsKey(me.name + "/" + pin));
        exported.put(me.name + "/" + pin, me.profile);
        return obj("type", "uexpres", "id", (long) me.rid, "pin", pin);
    }

    Map<String, Object> importProfile(Map<String, Object> req) {
        Map<String, Object> p = exported.get(str(req.get("name")) + "/" + num(req.get("pin")));
        return p == null ? obj("type", "uimpres") : obj("type", "uimpres", "u", p);
    }

    // ---- online top ten

    /**
     * The request is the client's local table ({"type":"topTen","rows":[opt...]}); its rows join
     * the global table, which comes back by score. Under topstars, the best ten by stars: a row
     * each player with the stars ("st") its profile ("u") last came with, as the score (sc, s) and
     * a luck of 0 (tm 30000).
     */
    Map<String, Object> topTen(Map<String, Object> req) {
        if (req.get("rows") instanceof List) {
            for (Object row : (List<?>) req.get("rows")) {
                if (!topRows.contains(row)) topRows.add(map(row));
            }
        }
        List<Map<String, Object>> stars = new ArrayList<>();
        for (User u : users.values()) {
            long st = num(u.profile.get("st"));
            stars.add(obj("type", "opt", "sc", st, "s", st, "tm", 30000L, "u", u.profile));
        }
        return obj("type", "topTen", "rows", best(topRows, "sc", 50), "topstars",
                obj("type", "table", "rows", best(stars, "sc", 10)));
    }

    static List<Object> best(List<Map<String, Object>> rows, String key, int limit) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(num(b.get(key)), num(a.get(key))));
        return new ArrayList<Object>(sorted.subList(0, Math.min(limit, sorted.size())));
    }

    // ---- tiny JSON

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof String && !((String) o).isEmpty()) return Long.parseLong((String) o);
        return 0;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    static String write(Object o) {
        if (o == null) return "null";
        if (o instanceof String) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            return sb.append('"').toString();
        }
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(write(e.getKey())).append(':').append(write(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object e : (List<?>) o) {
                if (sb.length() > 1) sb.append(',');
                sb.append(write(e));
            }
            return sb.append(']').toString();
        }
        return o.toString();
    }

    static final class Parser {
        final String s;
        int i;

        Parser(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    skip();
                    String key = (String) value();
                    skip();
                    expect(':');
                    m.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        switch (c) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(c);
                        }
                    } else {
                        sb.append(c);
                    }
                }
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            if (word.equals("true")) return Boolean.TRUE;
            if (word.equals("false")) return Boolean.FALSE;
            if (word.equals("null")) return null;
            if (word.matches("-?\\d+")) return Long.parseLong(word);
            return Double.parseDouble(word);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
        }
    }
}
