/*
 * onCreate stores the instance first so static callers can reach the context. It then starts
 * Crashlytics and MixPanel when Config enables them. The MixPanelManager is created on first
 * request.
 */
package com.kp.rummy;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.MixPanelManager;

import io.fabric.sdk.android.Fabric;

/**
 * The application. Holds the app context for static callers, the name of the activity in front
 * and a few values shared across screens.
 */
public class KhelPlayApp extends Application {

    private static KhelPlayApp sInstance;
    private static MixPanelManager sMixPanelManager;
    private static String sCurrentDeepLink;
    private static String sUpdatedServerTime;

    /**
     * getLocalClassName() of the activity last created, e.g. "LobbyActivity_".
     */
    public static String currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getAppContext returns null.
        sInstance = this;
        if (Config.isCrashlyticsEnabled) Fabric.with(this, new Crashlytics());
        // Runs whether or not Crashlytics was started on the line above.
        CrashlyticsLogger.init();
        // With MixPanel enabled, this call creates the manager here; otherwise it is created on
        // the first getMixPanelManager call.
        if (Config.isMixPanelEnabled) getMixPanelManager().initialiseMixPanel();
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public KhelPlayApp getKhelPlayApp() {
        return this;
    }

    public static synchronized MixPanelManager getMixPanelManager() {
        // Because the method is synchronized, two threads that call it first at the same time
        // still create only one manager.
        if (sMixPanelManager == null) sMixPanelManager = new MixPanelManager();
        return sMixPanelManager;
    }

    public static String getCurrentDeepLink() {
        return sCurrentDeepLink;
    }

    /**
     * Static, so the value lasts across screens for as long as the process lives and is lost when
     * the process ends.
     */
    public static void setCurrentDeepLink(String deepLink) {
        sCurrentDeepLink = deepLink;
    }

    public static void setUpdatedServerTime(String serverTime) {
        sUpdatedServerTime = serverTime;
    }
}
