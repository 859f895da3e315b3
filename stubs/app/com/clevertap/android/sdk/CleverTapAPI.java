// Stand-in for the CleverTap 3.x API: profile and event counts kept in memory, nothing sent; push info read from "wzrk_pn"/"nm".
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CleverTapAPI {
    private static CleverTapAPI instance;
    private static String accountId, accountToken;
    private static LogLevel debugLevel = LogLevel.INFO;
    private final Context context;
    private final Map<String, Object> profileData = new HashMap<>();
    private final Map<String, EventDetail> events = new HashMap<>();
    private Location location;
    private String identity;
    private boolean personalization;
    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();

    public enum LogLevel {
        OFF(-1), INFO(0), DEBUG(2);
        private final int value;

        LogLevel(int value) { this.value = value; }

        public int intValue() { return value; }
    }

    public static final class NotificationInfo {
        public final boolean fromCleverTap, shouldRender;

        NotificationInfo(boolean fromCleverTap, boolean shouldRender) {
            this.fromCleverTap = fromCleverTap;
            this.shouldRender = shouldRender;
        }
    }

    private CleverTapAPI(Context context) { this.context = context.getApplicationContext(); }

    public static void changeCredentials(String id, String token) {
        accountId = id;
        accountToken = token;
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context, String cleverTapID) {
        // This stub makes one shared instance with no account check, so it is never null and
        // cleverTapID is not used. The SDK returns null when the account ID or token is missing.
        if (instance == null) instance = new CleverTapAPI(context);
        return instance;
    }

    public static void setDebugLevel(LogLevel level) { debugLevel = level; }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, boolean showBadge) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.setShowBadge(showBadge);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }

    public static NotificationInfo getNotificationInfo(Bundle extras) {
        if (extras == null) return new NotificationInfo(false, false);
        boolean fromCleverTap = extras.containsKey("wzrk_pn");
        return new NotificationInfo(fromCleverTap, fromCleverTap && extras.containsKey("nm"));
    }

    /** The device's most recent last-known fix from any enabled provider, or null. */
    public Location getLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }

    public void setLocation(Location location) { this.location = location; }

    /** The CleverTap ID: "__" and a random UUID, made once and kept in preferences. */
    public String getCleverTapAttributionIdentifier() {
        SharedPreferences prefs = context.getSharedPreferences("WizRocket", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = "__" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public synchronized void onUserLogin(Map<String, Object> profile, String cleverTapID) {
        if (identity != null && !identity.equals(cleverTapID)) profileData.clear();
        identity = cleverTapID;
        pushProfile(profile);
    }

    public void enablePersonalization() { personalization = true; }

    public synchronized void pushProfile(Map<String, Object> profile) {
        if (profile != null) profileData.putAll(profile);
    }

    public class EventHandler {
        public void push(String eventName) { push(eventName, null); }

        /**
         * This stub drops eventActions and keeps only a count plus first and last times in epoch
         * seconds per name. The SDK sends the properties with the event.
         */
        public void push(String eventName, Map<String, Object> eventActions) {
            synchronized (CleverTapAPI.this) {
                int now = (int) (System.currentTimeMillis() / 1000);
                EventDetail d = events.get(eventName);
                events.put(eventName, d == null ? new EventDetail(1, now, now, eventName)
                        : new EventDetail(d.getCount() + 1, d.getFirstTime(), now, eventName));
            }
        }

        public EventDetail getDetails(String eventName) {
            synchronized (CleverTapAPI.this) {
                return events.get(eventName);
            }
        }

        public void pushNotificationClickedEvent(Bundle extras) {
            if (!getNotificationInfo(extras).fromCleverTap) return;
            Map<String, Object> actions = new HashMap<>();
            for (String key : extras.keySet())
                if (key.startsWith("wzrk_")) actions.put(key, extras.get(key));
            push("Notification Clicked", actions);
        }
    }

    public class ProfileHandler {
        public Object getProperty(String name) {
            synchronized (CleverTapAPI.this) {
                return profileData.get(name);
            }
        }
    }
}
