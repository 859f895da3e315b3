// Stand-in for the Facebook SDK's AppEventsLogger: events are only written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) { Log.d(TAG, "activateApp"); }

    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }

    public void logEvent(String eventName) { Log.d(TAG, eventName); }

    public void logEvent(String eventName, double valueToSum) { Log.d(TAG, eventName + " " + valueToSum); }
}
