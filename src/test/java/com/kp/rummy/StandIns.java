package com.kp.rummy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import standin.game.GameServer;
import standin.rest.RestStandin;

/** Test support: the REST and game-server stand-ins, started once for the test JVM, and a wait on the main looper. */
public final class StandIns {
    public static GameServer game;
    public static RestStandin rest;

    private StandIns() {
    }

    public static synchronized void start() throws IOException {
        // Robolectric creates manifest providers only when asked for; Picasso.get() needs its provider created.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The platform lets SparseArray.keyAt read past the size for apps targeting < 29 (manifest: 28); Robolectric does not.
        android.util.UtilConfig.setThrowExceptionForUpperArrayOutOfBounds(false);
        if (rest != null) return;
        game = new GameServer(0);
        rest = new RestStandin();
        rest.setGamePort(game.getPort());
        rest.start();
    }

    /** The device is on Wi-Fi (Robolectric's default mobile network counts as weak and makes login ask first). */
    public static void wifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    private static org.robolectric.android.controller.ActivityController<SplashActivity_> splashCtl;

    /** Opens the launcher as a user (phone permission granted, English, Wi-Fi) and waits for the login form. */
    public static SplashActivity_ openLoginForm() throws Exception {
        com.kp.rummy.utility.Utils.setSharedPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "LANGUAGE", "en");
        SplashActivity_ splash = launchSplash();
        waitFor("login form", () -> splash.findViewById(R.id.user_name) != null);
        return splash;
    }

    /** Starts the launcher activity with the stand-ins running, phone permission granted and Wi-Fi. */
    public static SplashActivity_ launchSplash() throws Exception {
        return launchSplash(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity_.class));
    }

    public static SplashActivity_ launchSplash(android.content.Intent intent) throws Exception {
        start();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        wifi();
        splashCtl = org.robolectric.Robolectric.buildActivity(SplashActivity_.class, intent).setup();
        return splashCtl.get();
    }

    /** Logs player1 in through the login form and returns the lobby the splash opens (started, resumed, looper idle). */
    public static org.robolectric.android.controller.ActivityController<LobbyActivity_> loginToLobby() throws Exception {
        return loginToLobby("player1", "secret123");
    }

    public static org.robolectric.android.controller.ActivityController<LobbyActivity_> loginToLobby(String user, String password) throws Exception {
        SplashActivity_ splash = openLoginForm();
        ((android.widget.TextView) splash.findViewById(R.id.user_name)).setText(user);
        ((android.widget.TextView) splash.findViewById(R.id.password)).setText(password);
        splash.findViewById(R.id.submit).performClick();
        return toLobby(splash);
    }

    /** Waits for the lobby to start the splash (log out, session end) and creates that splash from the lobby's intent. */
    public static SplashActivity_ toSplash(android.app.Activity lobby) throws Exception {
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor("splash start", () -> started(lobby, SplashActivity_.class, started));
        splashCtl = org.robolectric.Robolectric.buildActivity(SplashActivity_.class, started[0]).setup();
        return splashCtl.get();
    }

    /** Waits for the splash to start the lobby, then creates that lobby from the splash's intent. */
    public static org.robolectric.android.controller.ActivityController<LobbyActivity_> toLobby(SplashActivity_ splash) throws Exception {
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor("lobby start", () -> started(splash, LobbyActivity_.class, started));
        android.content.Intent next = started[0];
        if (splashCtl != null && splashCtl.get() == splash) splashCtl.pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<LobbyActivity_> lobby = org.robolectric.Robolectric.buildActivity(LobbyActivity_.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return lobby;
    }

    /** Takes the activity's started intents until one for cls (others, e.g. permission requests, are dropped). */
    private static boolean started(android.app.Activity a, Class<?> cls, android.content.Intent[] out) {
        for (android.content.Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) { out[0] = i; return true; }
        return false;
    }

    /** Runs the main looper until the condition holds (background REST and game-server calls post back to it). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Runs the oldest request a screen queued (ShadowPausedAsyncTask.overrideExecutor) with the REST stand-in answering this HTTP status (0: as usual), then hands the answer back. */
    public static void answer(java.util.List<Runnable> queued, int status) throws Exception {
        rest.downStatus = status;
        Thread t = new Thread(queued.remove(0));
        t.start();
        t.join();
        rest.downStatus = 0;
        shadowOf(Looper.getMainLooper()).idle();
    }
}
