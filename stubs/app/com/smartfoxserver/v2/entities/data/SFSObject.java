// Stand-in for the SmartFoxServer 2X client API: typed key/value object. Getters cast strictly (a value of
// another type throws ClassCastException); toWire/fromWire carry it, types kept, as one JSON text.
package com.smartfoxserver.v2.entities.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SFSObject implements ISFSObject {
    private final Map<String, SFSDataWrapper> data = new LinkedHashMap<>();

    private SFSObject put(String key, String type, Object value) { data.put(key, new SFSDataWrapper(type, value)); return this; }
    private Object value(String key) { SFSDataWrapper w = data.get(key); return w == null ? null : w.getObject(); }

    public SFSObject putUtfString(String key, String v) { return put(key, "S", v); }
    public SFSObject putText(String key, String v) { return put(key, "T", v); }
    public SFSObject putInt(String key, int v) { return put(key, "I", v); }
    public SFSObject putLong(String key, long v) { return put(key, "L", v); }
    public SFSObject putDouble(String key, double v) { return put(key, "D", v); }
    public SFSObject putBool(String key, boolean v) { return put(key, "B", v); }
    public SFSObject putSFSObject(String key, ISFSObject v) { return put(key, "O", v); }

    public boolean containsKey(String key) { return data.containsKey(key); }
    public SFSDataWrapper get(String key) { return data.get(key); }
    public Set<String> getKeys() { return data.keySet(); }
    public String getUtfString(String key) { return (String) value(key); }
    public String getText(String key) { return (String) value(key); }
    public Integer getInt(String key) { return (Integer) value(key); }
    public Long getLong(String key) { return (Long) value(key); }
    public Double getDouble(String key) { return (Double) value(key); }
    public Boolean getBool(String key) { return (Boolean) value(key); }
    public ISFSObject getSFSObject(String key) { return (ISFSObject) value(key); }

    /**
     * The format flag is ignored and the dump is the wire JSON, not the real API's readable tree
     * of typed entries.
     */
    public String getDump(boolean format) { return toWire(); }
    @Override public String toString() { return toWire(); }

    public String toWire() { return toJson().toString(); }

    private JsonObject toJson() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, SFSDataWrapper> e : data.entrySet()) {
            JsonArray a = new JsonArray();
            String t = e.getValue().getTypeId();
            Object v = e.getValue().getObject();
            // Each entry becomes a two-element array of type code then value, so fromJson can
            // restore the Java type; a nested SFSObject nests as an object, and a null keeps its
            // code beside a JSON null.
            a.add(t);
            if (v == null) a.add((String) null);
            else if (v instanceof SFSObject) a.add(((SFSObject) v).toJson());
            else if (v instanceof Boolean) a.add((Boolean) v);
            else if (v instanceof Number) a.add((Number) v);
            else a.add(v.toString());
            o.add(e.getKey(), a);
        }
        return o;
    }

    public static SFSObject fromWire(String json) { return fromJson(JsonParser.parseString(json).getAsJsonObject()); }

    private static SFSObject fromJson(JsonObject o) {
        SFSObject s = new SFSObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonArray a = e.getValue().getAsJsonArray();
            String t = a.get(0).getAsString();
            JsonElement v = a.get(1);
            // Codes other than O, I, L, D and B, such as S and T, come back as strings.
            Object val = v.isJsonNull() ? null : t.equals("O") ? fromJson(v.getAsJsonObject()) : t.equals("I") ? v.getAsInt()
                    : t.equals("L") ? v.getAsLong() : t.equals("D") ? v.getAsDouble() : t.equals("B") ? (Object) v.getAsBoolean() : v.getAsString();
            s.put(e.getKey(), t, val);
        }
        return s;
    }
}
