// Stand-in helper for the REST back-end stand-in: one request, its JSON body or form/multipart fields and files.
package standin.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {
    public final String path, host;
    public JsonObject json = new JsonObject();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();

    Call(HttpExchange ex) throws IOException {
        path = ex.getRequestURI().getPath();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h != null ? h.replaceAll(":443$", "") : "localhost";
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        if (type.startsWith("multipart/")) multipart(latin, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        else if (type.startsWith("application/x-www-form-urlencoded")) urlencoded(new String(body, StandardCharsets.UTF_8));
        else if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) json = e.getAsJsonObject();
        }
        if (ex.getRequestURI().getRawQuery() != null) urlencoded(ex.getRequestURI().getRawQuery());
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private void urlencoded(String s) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            form.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void multipart(String body, String boundary) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep), data = part.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name, bytes);
                fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else if (!form.containsKey(name)) {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                form.put(name, form.get(name) + "," + new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** The first of these keys that the request carries (JSON body first, then form fields), else null. */
    public String s(String... keys) {
        for (String k : keys) {
            JsonElement e = json.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (form.containsKey(k)) return form.get(k);
        }
        return null;
    }

    public String s(String key, String def) { String v = s(key); return v == null ? def : v; }

    public int i(String key, int def) {
        String v = s(key);
        try { return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }

    public double d(String key, double def) {
        String v = s(key);
        try { return v == null || v.isEmpty() ? def : Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }

    public boolean b(String key) { return Boolean.parseBoolean(s(key)); }

    public JsonObject o(String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
