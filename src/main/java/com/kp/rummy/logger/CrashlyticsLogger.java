/*
 * Sends log lines, user identity and the last viewed screen to Crashlytics through static calls
 * that go to one private instance. INSTANCE stays null until init runs, so every static method
 * except logException needs init first. Each log level is passed to Crashlytics.log as the
 * matching android.util.Log priority.
 */
package com.kp.rummy.logger;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

public final class CrashlyticsLogger implements Logger {

    /**
     * Set once by init; the static methods dereference it directly.
     */
    private static CrashlyticsLogger INSTANCE;

    private static final String LAST_SCREEN_VIEW = "last_screen_view";

    private CrashlyticsLogger() {

    }

    public static void init() {
        if (INSTANCE == null)
            INSTANCE = new CrashlyticsLogger();
    }

    public static void verbose(String sTag, String sMessage) {
        INSTANCE.verboseInternal(sTag, sMessage);
    }

    public static void debug(String sTag, String sMessage) {
        INSTANCE.debugInternal(sTag, sMessage);
    }

    public static void error(String sTag, String sMessage) {
        INSTANCE.errorInternal(sTag, sMessage);
    }

    public static void info(String sTag, String sMessage) {
        INSTANCE.infoInternal(sTag, sMessage);
    }

    public static void userData(int id, String fname, String email) {
        INSTANCE.userDataInternal(id, fname, email);
    }

    public static void lastScreen(String screenName) {
        INSTANCE.lastScreenInternal(screenName);
    }


    @Override
    public void verboseInternal(String sTag, String sMessage) {
        Crashlytics.log(Log.VERBOSE, sTag, sMessage);

    }

    @Override
    public void debugInternal(String sTag, String sMessage) {
        Crashlytics.log(Log.DEBUG, sTag, sMessage);

    }

    @Override
    public void errorInternal(String sTag, String sMessage) {
        Crashlytics.log(Log.ERROR, sTag, sMessage);

    }

    @Override
    public void infoInternal(String sTag, String sMessage) {
        Crashlytics.log(Log.INFO, sTag, sMessage);

    }

    @Override
    public void userDataInternal(int id, String fname, String email) {
        // The numeric id is stored as its decimal text, so 42 becomes "42".
        Crashlytics.setUserIdentifier(String.valueOf(id));
        Crashlytics.setUserName(fname);
        Crashlytics.setUserEmail(email);
    }

    @Override
    public void lastScreenInternal(String screenName) {
        // The screen name is recorded three ways: as a debug line tagged last_screen_view, as a
        // custom key holding the latest value, and as a plain log entry.
        debug(LAST_SCREEN_VIEW, screenName);
        Crashlytics.setString(LAST_SCREEN_VIEW, screenName);
        CrashlyticsCore.getInstance().log(screenName);

    }

    public static void logException(Throwable throwable){
        // Does nothing when the core instance is absent, and it does not depend on init.
        if (null != CrashlyticsCore.getInstance())
            CrashlyticsCore.getInstance().logException(throwable);
    }
}
