// Stand-in for Crashlytics: log lines go to logcat, user data and keys are kept in memory; nothing is uploaded.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        CrashlyticsCore.getInstance().log(msg);
    }

    public static void setUserIdentifier(String identifier) { CrashlyticsCore.getInstance().setUserIdentifier(identifier); }

    public static void setUserName(String name) { CrashlyticsCore.getInstance().setUserName(name); }

    public static void setUserEmail(String email) { CrashlyticsCore.getInstance().setUserEmail(email); }

    public static void setString(String key, String value) { CrashlyticsCore.getInstance().setString(key, value); }
}
