// Stand-in store of the REST back-end stand-in: the players (those of the data file plus those who sign up),
// their sessions and the codes sent for verification, kept in memory.
package standin.rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class Players {
    final JsonObject data;
    private final Map<Integer, Player> byId = new LinkedHashMap<>();
    private final Map<String, Player> byToken = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    Players(File file) throws IOException {
        byte[] b = file.exists() ? Files.readAllBytes(file.toPath()) : readAll(RestStandin.class.getResourceAsStream("players.json"));
        data = JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonArray("players").forEach(e -> add(Json.GSON.fromJson(e, Player.class)));
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        if (in == null) throw new java.io.FileNotFoundException("players.json");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    synchronized Player add(Player p) {
        if (p.playerId == null) p.playerId = nextId;
        nextId = Math.max(nextId, p.playerId + 1);
        byId.put(p.playerId, p);
        return p;
    }

    /** A new player from the data file's template "newPlayer". */
    synchronized Player create(String userName, String password) {
        Player p = Json.GSON.fromJson(data.get("newPlayer"), Player.class);
        p.userName = userName;
        p.password = password;
        p.registrationDate = now();
        p.referFriendCode = userName == null ? null : userName.toUpperCase();
        return add(p);
    }

    /** By user name, e-mail or mobile number. */
    public synchronized Player find(String id) {
        if (id == null || id.isEmpty()) return null;
        for (Player p : byId.values())
            if (id.equalsIgnoreCase(p.userName) || id.equalsIgnoreCase(p.emailId) || id.equals(p.mobileNo)) return p;
        return null;
    }

    public synchronized java.util.List<Player> all() { return new java.util.ArrayList<>(byId.values()); }

    public synchronized Player byId(int id) { return byId.get(id); }

    synchronized Player byToken(String token) { return token == null ? null : byToken.get(token); }

    /** The player whose session the request carries; otherwise the reply that ends the session (errorCode 203). */
    Player session(Call c) {
        Player p = byToken(c.s("playerToken", "token"));
        if (p == null) throw new RestStandin.Reply(RestStandin.fail(203, "Your session has expired. Please login again."));
        return p;
    }

    synchronized String login(Player p) {
        if (p.playerToken != null) byToken.remove(p.playerToken);
        p.playerToken = hex(16);
        byToken.put(p.playerToken, p);
        if (p.firstLoginDate == null) p.firstLoginDate = now();
        p.lastLoginDate = now();
        return p.playerToken;
    }

    synchronized void logout(String token) {
        Player p = byToken.remove(token);
        if (p != null) p.playerToken = null;
    }

    /** The password as stored, or its hex MD5 (the client may send either). */
    static boolean passwordMatches(Player p, String sent) {
        return sent != null && p.password != null && (sent.equals(p.password) || sent.equalsIgnoreCase(md5(p.password)));
    }

    /** A code for target (an e-mail or mobile number); printed, as if sent by mail or SMS. */
    synchronized String newCode(String target) {
        // the app's OTP forms and SMS readers take 4 digits; the eKYC gateway's form takes 6
        String code = target.startsWith("gateway:") ? String.valueOf(100000 + random.nextInt(900000)) : String.valueOf(1000 + random.nextInt(9000));
        codes.put(target, code);
        System.out.println("[rest] verification code for " + target + ": " + code);
        return code;
    }

    /** The last code sent to target, for a test that plays the user reading it. */
    public synchronized String lastCode(String target) { return codes.get(target); }

    synchronized boolean useCode(String target, String code) {
        if (target == null || code == null || !code.equals(codes.get(target))) return false;
        codes.remove(target);
        return true;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String md5(String s) {
        try {
            StringBuilder r = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) r.append(String.format("%02x", x));
            return r.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
