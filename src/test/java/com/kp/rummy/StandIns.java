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
        if (rest != null) return;
        game = new GameServer(0);
        rest = new RestStandin();
        rest.setGamePort(game.getPort());
        rest.start();
    }

    /** Runs the main looper until the condition holds (background REST and game-server calls post back to it). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
