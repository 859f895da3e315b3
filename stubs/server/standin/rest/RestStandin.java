// Stand-in for the app's REST back end (platform and cricket REST, uploads, game-engine .action calls, eKYC
// gateway): an HTTPS server on 127.0.0.1 (key store stubs/standin.p12) answering from the request's values.
package standin.rest;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RestStandin {
    public interface Handler { Object handle(Call c) throws Exception; }

    /** Ends a handler with an HTTP status other than 200, or with a ready reply. */
    public static class Reply extends RuntimeException {
        final int status; final Object body;
        public Reply(int status, Object body) { super(null, null, false, false); this.status = status; this.body = body; }
        public Reply(Object body) { this(200, body); }
    }

    public static final String KEY_STORE = "stubs/standin.p12", DATA = "stubs/server/standin/rest/players.json";
    private final Map<String, Handler> routes = new HashMap<>();
    final Players players;
    private final int port;
    private HttpsServer server;
    private ExecutorService pool;
    String gameHost = "127.0.0.1";
    int gamePort = 9933;
    public boolean verbose;
    /** When set, /versionControl offers an update with updateMessage: mandatory when true, optional when false. */
    public volatile Boolean updateMandatory;
    public volatile String updateMessage = "A new version of the app is available.";
    /** When not 0, every request is answered with this HTTP status (e.g. 502: the back end is down behind its gateway). */
    public volatile int downStatus;
    /** The bug reports and document uploads received, newest last. */
    public java.util.List<JsonObject> uploads;

    public RestStandin() throws IOException { this(443); }

    public RestStandin(int port) throws IOException { this(port, new File(DATA)); }

    public RestStandin(int port, File data) throws IOException {
        this.port = port;
        players = new Players(data);
        new AccountApi(this);
        new CashierApi(this);
        new KycApi(this);
        new CricketApi(this);
        new UploadApi(this);
        new GameEngineApi(this);
    }

    /** Routes a request by the last segment of its path (the code's roots differ per client). */
    void on(String name, Handler h) { routes.put(name, h); }

    public Players players() { return players; }

    /** The game server /versionControl hands out (SERVER_IP, SERVER_PORT). */
    public void setGameServer(String host, int port) { gameHost = host; gamePort = port; }

    public void setGamePort(int port) { gamePort = port; }

    public int getPort() { return server == null ? port : server.getAddress().getPort(); }

    public RestStandin start() throws IOException {
        try {
            char[] pw = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", KEY_STORE))) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            initJsse(ctx);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1")), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "rest-standin"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.start();
        return this;
    }

    /**
     * The JDK's TLS classes set up their named groups once, with the first provider that offers EC parameters;
     * under Robolectric that is Conscrypt, which they cannot use. So they are set up here with the JDK's own
     * providers in front, and the provider order is put back.
     */
    private static synchronized void initJsse(SSLContext ctx) {
        java.util.List<java.security.Provider> ahead = new java.util.ArrayList<>();
        for (java.security.Provider p : java.security.Security.getProviders()) {
            if (p.getName().equals("SUN")) break;
            ahead.add(p);
        }
        for (java.security.Provider p : ahead) java.security.Security.removeProvider(p.getName());
        try {
            ctx.createSSLEngine();
        } finally {
            for (int i = 0; i < ahead.size(); i++) java.security.Security.insertProviderAt(ahead.get(i), i + 1);
        }
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/content/")) { picture(ex, path); return; }
        try {
            if (downStatus != 0) throw new Reply(downStatus, Json.obj("errorCode", downStatus, "respMsg", "Service unavailable"));
            Call c = new Call(ex);
            String name = path.startsWith("/gateway/") ? "gateway" : path.substring(path.lastIndexOf('/') + 1);
            Handler h = routes.get(name);
            if (h == null && c.form.containsKey("category") && c.form.containsKey("msg")) h = routes.get("reportBug");
            if (h == null) throw new Reply(404, Json.obj("errorCode", 404, "respMsg", "Not Found"));
            out = h.handle(c);
        } catch (Reply r) {
            status = r.status;
            out = r.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Json.obj("errorCode", 500, "respMsg", String.valueOf(e));
        }
        byte[] b = (out == null ? "{}" : out.toString()).getBytes(StandardCharsets.UTF_8);
        if (verbose) System.out.println("[rest] " + ex.getRequestMethod() + " " + path + " -> " + status + " " + Json.head(out));
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** The images under /content/ (avatars): a small PNG in a colour taken from the file's name. */
    private static void picture(HttpExchange ex, String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, path.hashCode());
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", b);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, b.size());
        try (OutputStream os = ex.getResponseBody()) { b.writeTo(os); }
    }

    /** The address this stand-in is reached at, as the request named it (SERVER_URL). */
    static String selfUrl(Call c) {
        return "https://" + c.host;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = Json.obj("errorCode", 0, "respMsg", "");
        Json.put(o, kv);
        return o;
    }

    static JsonObject fail(int code, String msg) { return Json.obj("errorCode", code, "respMsg", msg); }
}
