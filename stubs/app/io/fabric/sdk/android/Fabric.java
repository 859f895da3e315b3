// Stand-in for Fabric: with() marks it initialized; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static boolean initialized;

    public static synchronized void with(Context context, Kit... kits) { initialized = true; }

    public static synchronized boolean isInitialized() { return initialized; }
}
