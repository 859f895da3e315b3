// Stand-in for the game server behind the SmartFox client stand-in (test class path). It speaks the client's
// wire format (one SFSObject.toWire JSON line per message), keeps zone, rooms, users and seats, answers each
// request with the event the client waits for, and lets a test push server events. No rummy rules engine.
package standin.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Reads the tables.json resource beside this class, where each top-level key is a room group, and
 * builds one room per entry. Each room variable takes its type from its JSON value: boolean,
 * string, double when the number text has a dot, otherwise int. It then listens on loopback and
 * starts a daemon accept thread, which starts a daemon thread for each connection. Each incoming
 * line is logged in requests with notifyAll, so awaitRequest wakes, and then goes to handle.
 * Extension commands go to a handler registered with on() for the text after the first dot, or
 * else to the built-in replies. The public fields cash, promo, meldValid and cards (polled from
 * its head) decide what those replies carry.
 */
public class GameServer implements Closeable {
    /** Answers one extension command instead of the default reply; cmd is without its "xxxRequest." prefix. */
    public interface Handler { void handle(Client client, String cmd, SFSObject params, Table room); }

    public static class Table {
        public final int id;
        public final String name, group;
        public final SFSObject vars = new SFSObject();
        public final Set<Client> users = new CopyOnWriteArraySet<>();
        public final Map<Integer, Client> seats = new TreeMap<>();
        public int rndNo = 1;
        Table(int id, String name, String group) { this.id = id; this.name = name; this.group = group; }
    }

    public class Client {
        public int userId;
        public String name;
        public SFSObject loginParams = new SFSObject();
        final Set<String> groups = ConcurrentHashMap.newKeySet();
        final Socket socket;
        final Writer out;
        Client(Socket s) throws IOException { socket = s; out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8); }
        /** Player id sent at login (a long), or the SmartFox user id. */
        public long playerId() { Long p = loginParams.getLong("playerId"); return p != null ? p : userId; }
        public void send(String event, SFSObject args) {
            String line = new SFSObject().putUtfString("e", event).putSFSObject("a", args).toWire() + "\n";
            synchronized (out) { try { out.write(line); out.flush(); } catch (IOException e) { close(); } }
        }
        public void extension(String cmd, int roomId, SFSObject params) {
            send("extensionResponse", new SFSObject().putUtfString("cmd", cmd).putSFSObject("params", params).putInt("sourceRoom", roomId));
        }
        void close() { try { socket.close(); } catch (IOException ignored) { } }
    }

    public double cash = 0, promo = 10000;
    public boolean meldValid = true;
    public final Deque<String> cards = new ArrayDeque<>();
    private final ServerSocket server;
    private final Map<Integer, Table> tables = new LinkedHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<SFSObject> requests = new ArrayList<>();
    private int nextRoomId = 1, nextUserId = 1;

    /** Listens on 127.0.0.1:port (0 = a free port) and serves the tables of tables.json beside this class. */
    public GameServer(int port) throws IOException {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(GameServer.class.getResourceAsStream("tables.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> g : data.entrySet())
            for (JsonElement r : g.getValue().getAsJsonArray()) {
                JsonObject o = r.getAsJsonObject();
                SFSObject vars = new SFSObject();
                if (o.has("vars")) for (Map.Entry<String, JsonElement> v : o.getAsJsonObject("vars").entrySet()) {
                    JsonElement e = v.getValue();
                    if (e.getAsJsonPrimitive().isBoolean()) vars.putBool(v.getKey(), e.getAsBoolean());
                    else if (e.getAsJsonPrimitive().isString()) vars.putUtfString(v.getKey(), e.getAsString());
                    else if (e.getAsString().contains(".")) vars.putDouble(v.getKey(), e.getAsDouble());
                    else vars.putInt(v.getKey(), e.getAsInt());
                }
                addTable(o.get("name").getAsString(), g.getKey(), vars);
            }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "game-standin");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() { return server.getLocalPort(); }

    @Override public void close() throws IOException { server.close(); dropConnection(); }

    public void on(String cmd, Handler handler) { handlers.put(cmd, handler); }

    public synchronized Table table(int id) { return tables.get(id); }

    public synchronized Table table(String name) {
        for (Table t : tables.values()) if (t.name.equals(name)) return t;
        return null;
    }

    public synchronized List<Table> tables(String group) {
        List<Table> l = new ArrayList<>();
        for (Table t : tables.values()) if (t.group.equals(group)) l.add(t);
        return l;
    }

    public List<Client> clients() { return clients; }

    /** Requests received so far, each {t: type, m: message}; extension messages hold c (cmd), p (params), r (room). */
    public synchronized List<SFSObject> requests() { return new ArrayList<>(requests); }

    /** Waits up to ms for a request whose extension cmd ends with cmd (or whose type is cmd) after the first `skip` such. */
    public synchronized SFSObject awaitRequest(String cmd, int skip, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        for (;;) {
            int n = 0;
            for (SFSObject r : requests) {
                SFSObject m = (SFSObject) r.getSFSObject("m");
                if (cmd.equals(r.getUtfString("t")) || (m.containsKey("c") && m.getUtfString("c").endsWith("." + cmd))) if (n++ == skip) return m;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    /** Sends an extension response to the users in a room, or to every client when roomId is -1. */
    public void push(String cmd, int roomId, SFSObject params) {
        for (Client c : audience(roomId)) c.extension(cmd, roomId, params);
    }

    /** Sets room variables and tells the clients that see the room (roomVariablesUpdate with changedVars). */
    public void setRoomVars(int roomId, SFSObject vars) {
        Table t = table(roomId);
        copy(vars, t.vars);
        for (Client c : clients) if (c.groups.contains(t.group) || t.users.contains(c))
            c.send("roomVariablesUpdate", new SFSObject().putInt("room", roomId).putSFSObject("vars", vars));
    }

    public int addRoom(String name, String group, SFSObject vars) {
        Table t = addTable(name, group, vars);
        for (Client c : clients) if (c.groups.contains(group)) c.send("roomAdd", new SFSObject().putSFSObject("room", data(t)));
        return t.id;
    }

    public void removeRoom(int roomId) {
        Table t;
        synchronized (this) { t = tables.remove(roomId); }
        for (Client c : clients) if (c.groups.contains(t.group) || t.users.contains(c)) c.send("roomRemove", new SFSObject().putInt("room", roomId));
    }

    /** Deals: sends uCard {cardStr} to the player with this player id in the room. */
    public void deal(int roomId, long playerId, String cardStr) {
        for (Client c : audience(roomId)) if (c.playerId() == playerId) c.extension("uCard", roomId, new SFSObject().putUtfString("cardStr", cardStr));
    }

    /** Gives the turn: room variable turnUID = player id. */
    public void turn(int roomId, long playerId) { setRoomVars(roomId, new SFSObject().putUtfString("turnUID", "" + playerId)); }

    /** Sends roomStatus {rndNo, plsStr "seat:pid:name:chips,..."} to the users of the room. */
    public void roomStatus(int roomId) {
        Table t = table(roomId);
        StringBuilder s = new StringBuilder();
        synchronized (t.seats) {
            for (Map.Entry<Integer, Client> e : t.seats.entrySet())
                s.append(s.length() > 0 ? "," : "").append(e.getKey()).append(':').append(e.getValue().playerId()).append(':').append(e.getValue().name).append(':').append((long) chips(t));
        }
        push("roomStatus", roomId, new SFSObject().putInt("rndNo", t.rndNo).putUtfString("plsStr", s.toString()));
    }

    /** Ends the connections (the clients see connectionLost). */
    public void dropConnection() { for (Client c : clients) c.close(); }

    /** Logs every client out of the zone (logout event). */
    public void kick() { for (Client c : clients) { c.send("logout", new SFSObject()); leaveAll(c); c.groups.clear(); } }

    private synchronized Table addTable(String name, String group, SFSObject vars) {
        Table t = new Table(nextRoomId++, name, group);
        copy(vars, t.vars);
        if (group.equals("gameRoom") && !t.vars.containsKey("roomId")) t.vars.putInt("roomId", t.id);
        tables.put(t.id, t);
        return t;
    }

    private static void copy(SFSObject from, SFSObject to) {
        for (String k : from.getKeys()) {
            Object v = from.get(k).getObject();
            String ty = from.get(k).getTypeId();
            if (v instanceof Integer) to.putInt(k, (Integer) v);
            else if (v instanceof Long) to.putLong(k, (Long) v);
            else if (v instanceof Double) to.putDouble(k, (Double) v);
            else if (v instanceof Boolean) to.putBool(k, (Boolean) v);
            else if (ty.equals("T")) to.putText(k, (String) v);
            else to.putUtfString(k, (String) v);
        }
    }

    private List<Client> audience(int roomId) {
        if (roomId == -1) return clients;
        Table t = table(roomId);
        return t == null ? new ArrayList<Client>() : new ArrayList<>(t.users);
    }

    private SFSObject data(Table t) {
        SFSObject vars = new SFSObject();
        copy(t.vars, vars);
        return new SFSObject().putInt("id", t.id).putUtfString("name", t.name).putUtfString("groupId", t.group).putSFSObject("vars", vars);
    }

    private SFSObject roomList(List<Table> l) {
        SFSObject o = new SFSObject();
        for (int i = 0; i < l.size(); i++) o.putSFSObject("" + i, data(l.get(i)));
        return o;
    }

    private double chips(Table t) { return "Cash".equalsIgnoreCase(t.vars.getUtfString("cashOrPromo")) ? cash : promo; }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Client c = new Client(server.accept());
                clients.add(c);
                Thread t = new Thread(() -> serve(c), "game-standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) { return; }
        }
    }

    private void serve(Client c) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                SFSObject r = SFSObject.fromWire(line);
                synchronized (this) { requests.add(r); notifyAll(); }
                try { handle(c, r.getUtfString("t"), (SFSObject) r.getSFSObject("m")); } catch (RuntimeException e) { e.printStackTrace(); }
            }
        } catch (IOException ignored) { }
        clients.remove(c);
        leaveAll(c);
        c.close();
    }

    private void leaveAll(Client c) {
        for (Table t : tables("gameRoom")) synchronized (t.seats) { t.seats.values().remove(c); }
        synchronized (this) { for (Table t : tables.values()) t.users.remove(c); }
    }

    private SFSObject user(Client c) { return new SFSObject().putInt("id", c.userId).putUtfString("name", c.name); }

    private void handle(Client c, String type, SFSObject m) {
        Table room = m.containsKey("r") ? table(m.getInt("r")) : null;
        switch (type) {
            case "login":
                if (!"Rummy".equals(m.getUtfString("zn"))) { c.send("loginError", new SFSObject().putUtfString("errorMessage", "Zone does not exist").putInt("errorCode", 2)); return; }
                synchronized (this) { c.userId = nextUserId++; }
                c.name = m.getUtfString("un");
                if (m.containsKey("p")) c.loginParams = (SFSObject) m.getSFSObject("p");
                c.groups.add("default");
                c.send("login", new SFSObject().putSFSObject("user", user(c)).putUtfString("zone", "Rummy").putSFSObject("rooms", roomList(tables("default"))));
                join(c, table("Lobby"));
                return;
            case "subscribeGroup":
                String g = m.getUtfString("g");
                c.groups.add(g);
                c.send("roomGroupSubscribe", new SFSObject().putUtfString("groupId", g).putSFSObject("rooms", roomList(tables(g))));
                if (g.equals("gameRoom")) c.extension("roomInfo", table("Lobby").id, roomInfo(c));
                return;
            case "joinRoom":
                Table t = m.containsKey("id") ? table(m.getInt("id")) : table(m.getUtfString("n"));
                if (t == null) c.send("roomJoinError", new SFSObject().putUtfString("errorMessage", "Room does not exist").putInt("errorCode", 20));
                else if (t.users.contains(c)) c.send("roomJoinError", new SFSObject().putUtfString("errorMessage", "User is already in this room!").putInt("errorCode", 19));
                else {
                    if (m.containsKey("lv") && m.getInt("lv") >= 0 && table(m.getInt("lv")) != null) leave(c, table(m.getInt("lv")));
                    join(c, t);
                    if (t.group.equals("gameRoom")) roomStatus(t.id);
                }
                return;
            case "leaveRoom":
                if (room != null) leave(c, room);
                return;
            case "publicMessage":
                if (room != null) for (Client u : room.users)
                    u.send("publicMessage", new SFSObject().putUtfString("message", m.getUtfString("m")).putSFSObject("sender", user(c)).putInt("room", room.id));
                return;
            case "extension":
                String full = m.getUtfString("c"), cmd = full.substring(full.indexOf('.') + 1);
                SFSObject p = m.containsKey("p") ? (SFSObject) m.getSFSObject("p") : new SFSObject();
                Handler h = handlers.get(cmd);
                if (h != null) h.handle(c, cmd, p, room); else extension(c, cmd, p, room);
        }
    }

    private void join(Client c, Table t) {
        t.users.add(c);
        c.send("roomJoin", new SFSObject().putSFSObject("room", data(t)));
    }

    private void leave(Client c, Table t) {
        synchronized (t.seats) { t.seats.values().remove(c); }
        List<Client> l = new ArrayList<>(t.users);
        t.users.remove(c);
        for (Client u : l) u.send("userExitRoom", new SFSObject().putInt("room", t.id).putSFSObject("user", user(c)));
    }

    private SFSObject roomInfo(Client c) {
        Map<Integer, int[]> byCommon = new LinkedHashMap<>();
        StringBuilder mine = new StringBuilder();
        for (Table t : tables("gameRoom")) {
            Integer common = t.vars.getInt("commonId");
            int seated;
            synchronized (t.seats) { seated = t.seats.size(); }
            if (common != null) {
                int[] a = byCommon.get(common);
                if (a == null) byCommon.put(common, new int[]{t.id, seated}); else a[1] += seated;
            }
            if (t.users.contains(c)) mine.append(mine.length() > 0 ? "," : "").append(t.id);
        }
        StringBuilder s = new StringBuilder();
        for (Map.Entry<Integer, int[]> e : byCommon.entrySet())
            s.append(s.length() > 0 ? ";" : "").append(e.getKey()).append(':').append(e.getValue()[0]).append(',').append(e.getValue()[1]);
        return new SFSObject().putInt("time", 0).putUtfString("str", s.toString()).putUtfString("alreadyJoinRoomStr", mine.length() > 0 ? mine.toString() : "-1");
    }

    private Table find(SFSObject p) {
        for (Table t : tables("gameRoom")) {
            if (p.containsKey("commonId") && !p.getInt("commonId").equals(t.vars.getInt("commonId"))) continue;
            if (p.containsKey("gameType") && !p.getUtfString("gameType").equals(t.vars.getUtfString("gameType"))) continue;
            if (p.containsKey("numOfCard") && !p.getUtfString("numOfCard").equals(t.vars.getUtfString("numOfCard"))) continue;
            if (p.containsKey("type") && !p.getUtfString("type").equalsIgnoreCase(t.vars.getUtfString("cashOrPromo"))) continue;
            return t;
        }
        return null;
    }

    /** The default answers to the extension commands. */
    private void extension(Client c, String cmd, SFSObject p, Table room) {
        int rid = room == null ? -1 : room.id;
        switch (cmd) {
            case "ping": c.extension("pingResp", -1, new SFSObject()); break;
            case "getBal": c.extension("updateBal", rid, new SFSObject().putDouble("cash", cash).putInt("promo", (int) promo)); break;
            case "alreadyJoinRoomReq": c.extension("alreadyJoinRoomResp", rid, new SFSObject().putUtfString("alreadyJoinRoomStr", roomInfo(c).getUtfString("alreadyJoinRoomStr"))); break;
            case "watch": case "instantPlay":
                Table t = find(p);
                if (t == null) c.extension("noRoom", rid, new SFSObject().putUtfString("msg", "No table is available."));
                else if (!t.users.contains(c)) { join(c, t); roomStatus(t.id); }
                break;
            case "tournamentDataReq":
                c.extension("tournamentData", rid, new SFSObject().putSFSObject("alreadyJoinTournament", new SFSObject().putUtfString("str", "-1"))
                        .putSFSObject("myTournament", new SFSObject().putUtfString("ids", "-1")).putSFSObject("helpText", new SFSObject().putUtfString("str", ""))
                        .putSFSObject("isTournamentNew", new SFSObject().putUtfString("roomIds", "")));
                break;
            case "confirm":
                int seat = p.getInt("seatNo");
                synchronized (room.seats) { if (room.seats.containsKey(seat)) return; room.seats.put(seat, c); }
                push("seatConfResp", rid, new SFSObject().putInt("seatNo", seat).putLong("userId", c.playerId())
                        .putDouble("num", p.containsKey("amt") ? p.getDouble("amt") : chips(room)).putUtfString("uName", c.name).putUtfString("msg", "confirmed"));
                break;
            case "cutTheDeckReq": push("cutTheDeckResp", rid, new SFSObject().putInt("cutNum", p.getInt("cutNum"))); break;
            case "pickResp":
                String card = cards.poll();
                if (card != null) push("pickResp", rid, new SFSObject().putLong("id", p.getLong("id")).putUtfString("pc", p.getUtfString("pc")).putUtfString("card", card));
                if (card != null && "CD".equals(p.getUtfString("pc"))) // a closed card: its face only to the picker
                    for (Client u : audience(rid)) u.extension("closedCard", rid, new SFSObject().putUtfString("CD", u == c ? card : ""));
                break;
            case "dropResp":
                SFSObject d = new SFSObject().putUtfString("cmd", p.getUtfString("cmd")).putLong("id", p.getLong("id"));
                if (p.containsKey("dc")) d.putUtfString("card", p.getUtfString("dc"));
                push("dropResp", rid, d);
                break;
            case "meldCards": c.extension("meldResp", rid, new SFSObject().putLong("id", c.playerId()).putBool("valid", meldValid)); break;
            case "splitResp":
                SFSObject sp = new SFSObject().putLong("id", p.getLong("id")).putDouble("forRmId", rid);
                if (p.containsKey("isClick")) sp.putUtfString("isClick", p.getUtfString("isClick"));
                push("splitResp", rid, sp);
                break;
            case "switch": c.extension("switchResp", rid, new SFSObject()); break;
            case "historyCard": c.extension("historyCard", rid, new SFSObject().putUtfString("str", "")); break;
            case "lastResult": c.extension("lastResult", rid, new SFSObject().putInt("tot", 0).putUtfString("wildCard", "")); break;
            case "score": c.extension("score", rid, new SFSObject().putInt("totRnd", 0)); break;
            case "rejoin": c.extension("rejoinResp", rid, new SFSObject().putLong("id", c.playerId()).putLong("pts", 0L)); break;
            default: // logged only (playResp, groupCards, isConnect, ready, reConfirm, backToActive, clickLeaveTable, smileReq, trackingData, connectAgain ...)
        }
    }
}
