// Stand-in for Firebase messaging's RemoteMessage: getData() is the bundle's String entries minus the FCM metadata keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) { this.bundle = bundle == null ? new Bundle() : bundle; }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key"))
                data.put(key, (String) value);
        }
        return data;
    }

    public String getFrom() { return bundle.getString("from"); }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String to) { bundle.putString("google.to", to); }

        public Builder addData(String key, String value) { bundle.putString(key, value); return this; }

        public RemoteMessage build() { return new RemoteMessage(new Bundle(bundle)); }
    }
}
