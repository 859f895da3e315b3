package com.kp.rummy;

/**
 * App-wide foreground state: whether the app went to the background (the engine reconnects when
 * it comes back) and whether the Facebook login screen is in front.
 */
public class KhelActivitiesHandler {

    private static boolean sIsAppInBackground;
    private static boolean sIsFacebookLogin;

    public static boolean isAppFromBackground() {
        return sIsAppInBackground;
    }

    public static void setIsAppInbackground(boolean isAppInBackground) {
        sIsAppInBackground = isAppInBackground;
    }

    public static boolean ismIsFacebookLogin() {
        return sIsFacebookLogin;
    }

    public static void setmIsFacebookLogin(boolean isFacebookLogin) {
        sIsFacebookLogin = isFacebookLogin;
    }
}
