// Stand-in for CleverTap's ActivityLifecycleCallback: nothing is tracked per activity.
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {
    public static synchronized void register(Application application, String cleverTapID) {
    }
}
