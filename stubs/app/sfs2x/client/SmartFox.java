// Stand-in for the SmartFoxServer 2X client API: a client that reaches a game server over TCP (one JSON line
// per message, SFSObject.toWire), keeps the rooms the server tells it about, and hands events to the listeners
// through a non-reentrant queue (an event raised while one is being dispatched is delivered after it).
package sfs2x.client;

import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.User;
import sfs2x.client.entities.variables.SFSRoomVariable;
import sfs2x.client.requests.IRequest;

public class SmartFox {
    private static volatile Executor eventExecutor = Runnable::run;
    private final Map<String, List<IEventListener>> listeners = new HashMap<>();
    private final Map<Integer, SFSRoom> rooms = new LinkedHashMap<>();
    private final List<Room> joined = new ArrayList<>();
    private final ArrayDeque<BaseEvent> queue = new ArrayDeque<>();
    private boolean draining;
    private volatile Socket socket;
    private volatile boolean manual;
    private Writer out;
    private User mySelf;

    /**
     * The debug flag is ignored here, while SmartFox itself turns on its debug logging when it is
     * true.
     */
    public SmartFox(boolean debug) {}

    /** Where events are delivered (default: the thread that raised them); tests may post them to a looper. */
    public static void setEventExecutor(Executor executor) { eventExecutor = executor; }

    public synchronized void addEventListener(String type, IEventListener listener) {
        List<IEventListener> l = listeners.get(type);
        if (l == null) listeners.put(type, l = new CopyOnWriteArrayList<>());
        l.add(listener);
    }

    public synchronized void removeAllEventListeners() { listeners.clear(); }
    /**
     * Does nothing here; SmartFox uses BlueBox as an HTTP-tunnel fallback when the socket
     * connection cannot be made.
     */
    public void setUseBlueBox(boolean use) {}
    /**
     * Does nothing here, so no pingPong events ever come, while SmartFox's lag monitor measures
     * the round-trip time and reports it in them.
     */
    public void enableLagMonitor(boolean enabled) {}
    public boolean isConnected() { Socket s = socket; return s != null && !s.isClosed(); }

    public void connect(final String host, final int port) {
        new Thread(new Runnable() { public void run() {
            Map<String, Object> a = new HashMap<>();
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, port), 5000);
                synchronized (SmartFox.this) {
                    out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                    manual = false;
                    socket = s;
                }
                a.put("success", true);
                fire("connection", a);
                read(s);
            } catch (IOException e) {
                a.put("success", false);
                a.put("errorMessage", String.valueOf(e.getMessage()));
                fire("connection", a);
            }
        } }, "sfs-connect").start();
    }

    public void disconnect() {
        Socket s = socket;
        if (s == null) return;
        manual = true;
        try { s.close(); } catch (IOException ignored) { }
    }

    public void send(IRequest request) {
        SFSObject o = new SFSObject().putUtfString("t", request.getType()).putSFSObject("m", request.getMessage());
        synchronized (this) {
            if (!isConnected()) return;
            try { out.write(o.toWire() + "\n"); out.flush(); } catch (IOException e) { disconnect(); }
        }
    }

    public synchronized Room getRoomById(int id) { return rooms.get(id); }

    public synchronized Room getRoomByName(String name) {
        for (Room r : rooms.values()) if (r.getName().equals(name)) return r;
        return null;
    }

    public synchronized List<Room> getRoomListFromGroup(String groupId) {
        List<Room> l = new ArrayList<>();
        for (Room r : rooms.values()) if (r.getGroupId().equals(groupId)) l.add(r);
        return l;
    }

    public synchronized List<Room> getJoinedRooms() { return new ArrayList<>(joined); }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                SFSObject msg = SFSObject.fromWire(line);
                BaseEvent e = toEvent(msg.getUtfString("e"), (SFSObject) msg.getSFSObject("a"));
                if (e != null) fire(e);
            }
        } catch (IOException ignored) {
        }
        synchronized (this) {
            socket = null;
            rooms.clear();
            joined.clear();
        }
        try { s.close(); } catch (IOException ignored) { }
        Map<String, Object> a = new HashMap<>();
        // Only manual or unknown is given here, while SmartFox also reports idle, kick and ban as
        // reasons.
        a.put("reason", manual ? "manual" : "unknown");
        fire("connectionLost", a);
    }

    /** Applies a server message to the room/user registry and turns it into the event the listeners get. */
    private synchronized BaseEvent toEvent(String type, SFSObject a) {
        Map<String, Object> args = new HashMap<>();
        SFSRoom room = null;
        if (a.containsKey("rooms")) {
            SFSObject list = (SFSObject) a.getSFSObject("rooms");
            for (String k : list.getKeys()) room((SFSObject) list.getSFSObject(k));
        }
        for (String k : a.getKeys()) {
            Object v = a.get(k).getObject();
            if (k.equals("rooms") || k.equals("vars")) continue;
            if (k.equals("room")) v = room = v instanceof SFSObject ? room((SFSObject) v) : rooms.get(v);
            else if (k.equals("user") || k.equals("sender")) v = user((SFSObject) v);
            args.put(k, v);
        }
        if (type.equals("login")) mySelf = (User) args.get("user");
        if (room == null) return new BaseEvent(type, args);
        if (a.containsKey("vars")) {
            SFSObject vars = (SFSObject) a.getSFSObject("vars");
            for (String k : vars.getKeys()) room.setVariable(new SFSRoomVariable(k, vars.get(k).getObject()));
            args.put("changedVars", new ArrayList<>(vars.getKeys()));
        }
        if (type.equals("roomJoin") && !joined.contains(room)) joined.add(room);
        if (type.equals("userExitRoom") && mySelf != null && ((User) args.get("user")).getId() == mySelf.getId()) joined.remove(room);
        if (type.equals("roomRemove")) { rooms.remove(room.getId()); joined.remove(room); }
        return new BaseEvent(type, args);
    }

    private SFSRoom room(SFSObject r) {
        SFSRoom room = rooms.get(r.getInt("id"));
        if (room == null) rooms.put(r.getInt("id"), room = new SFSRoom(r.getInt("id"), r.getUtfString("name"), r.getUtfString("groupId")));
        SFSObject vars = (SFSObject) r.getSFSObject("vars");
        if (vars != null) for (String k : vars.getKeys()) room.setVariable(new SFSRoomVariable(k, vars.get(k).getObject()));
        return room;
    }

    private User user(SFSObject u) {
        return mySelf != null && mySelf.getId() == u.getInt("id") ? mySelf : new SFSUser(u.getInt("id"), u.getUtfString("name"));
    }

    private void fire(String type, Map<String, Object> args) { fire(new BaseEvent(type, args)); }

    private void fire(BaseEvent e) {
        synchronized (queue) {
            queue.add(e);
            if (draining) return;
            draining = true;
        }
        eventExecutor.execute(new Runnable() { public void run() { drain(); } });
    }

    private void drain() {
        for (;;) {
            BaseEvent e;
            synchronized (queue) {
                e = queue.poll();
                if (e == null) { draining = false; return; }
            }
            List<IEventListener> l;
            synchronized (this) { l = listeners.get(e.getType()); }
            if (l != null) for (IEventListener x : l) {
                try { x.dispatch(e); } catch (RuntimeException ex) { ex.printStackTrace(); }
            }
        }
    }
}
