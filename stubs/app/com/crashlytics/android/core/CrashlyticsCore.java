// Stand-in for Crashlytics' CrashlyticsCore: keeps user data, keys and the last log lines in memory; nothing is uploaded.
package com.crashlytics.android.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashlyticsCore {
    private static final CrashlyticsCore INSTANCE = new CrashlyticsCore();
    private static final int MAX_LOG_LINES = 200;
    private final List<String> logLines = new ArrayList<>();
    private final Map<String, String> keys = new HashMap<>();
    private String userIdentifier, userName, userEmail;

    public static CrashlyticsCore getInstance() { return INSTANCE; }

    public synchronized void log(String msg) {
        logLines.add(msg);
        if (logLines.size() > MAX_LOG_LINES) logLines.remove(0);
    }

    /**
     * This stub only writes a warning to logcat; Crashlytics records the exception as a non-fatal
     * report.
     */
    public void logException(Throwable throwable) { Log.w("CrashlyticsCore", "non-fatal", throwable); }

    public synchronized void setUserIdentifier(String identifier) { userIdentifier = identifier; }

    public synchronized void setUserName(String name) { userName = name; }

    public synchronized void setUserEmail(String email) { userEmail = email; }

    public synchronized void setString(String key, String value) { keys.put(key, value); }
}
