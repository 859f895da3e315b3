/*
 * Checks what a logged-in practice player can do from the lobby under Robolectric: join tables by
 * game type, reopen tables already joined, refill chips, follow server state and deep links.
 * Before each test, logIn sets player1's practice balance to 10000 on StandIns.rest, logs in
 * through StandIns.loginToLobby and forgets the activities started so far. selectionCtl turns the
 * lobby's request into a running GameSelectionActivity, backToLobby feeds that screen's result
 * back and returns the table intent, and dialog finds an added DialogFragment by tag. tick
 * advances main-looper time while polling, and me picks the newest game-server client.
 * LobbyRulesTest reuses these static helpers.
 */
package com.kp.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.kp.rummy.activity.GameSelectionActivity;
import com.kp.rummy.fragment.ActiveTable;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.game.GameServer;

/** The lobby jobs of a logged-in practice player: tables by type, my tables, chips, server state, deep links. */
@RunWith(standin.Start.Runner.class)
public class LobbyJobsTest {
    /**
     * Set fresh by logIn for each test; serverOfferingTheCashAppPromptsTheDownload replaces it
     * with a newly launched lobby.
     */
    private Activity lobby;
    /**
     * Kept so tests can move the lobby through pause, stop, restart and resume in the order
     * Android would.
     */
    private ActivityController<LobbyActivity_> lobbyCtl;

    @Before
    public void logIn() throws Exception {
        lobbyCtl = loggedIn();
        lobby = lobbyCtl.get();
    }

    /** Logs player1 in from the launcher as a user does; the lobby the splash screen hands over to. */
    static Activity loggedInLobby() throws Exception {
        // Returns only the activity, for callers that never drive the lobby's lifecycle.
        return loggedIn().get();
    }

    static ActivityController<LobbyActivity_> loggedIn() throws Exception {
        StandIns.start();
        // 10000 is enough to join practice tables; other tests lower it to reach the refill or
        // low-balance paths.
        StandIns.rest.players().find("player1").walletBean.practiceBalance = 10000.0;
        ActivityController<LobbyActivity_> lobby = StandIns.loginToLobby();
        // Without this, the splash's start of the lobby would be the first started activity a test
        // peeks at.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return lobby;
    }

    @Test
    public void practicePointsPlayNowSeatsAtTheMatchingTable() throws Exception {
        // Taken before any click, while this app's connection is the newest client on the game
        // server.
        GameServer.Client me = me();
        lobby.findViewById(R.id.practiceGameIcon).performClick();
        ActivityController<GameSelectionActivity> gs = selectionCtl(lobby);
        // Android stops a screen once another covers it, so the lobby stops here and restarts when
        // the selection hands back its result.
        lobbyCtl.pause().stop(); // the screens left behind stop, as Android stops them
        gs.get().findViewById(R.id.buttonGameTypePlayNow).performClick();
        gs.pause();
        lobbyCtl.restart();
        Intent in = backToLobby(gs.get());
        GameServer.Table t = StandIns.game.table("Practice Points 2");
        // The Play now result must name the id of Practice Points 2; -1 is the default if roomid
        // is missing.
        assertEquals(t.id, in.getIntExtra("roomid", -1));
        lobbyCtl.resume();
        gs.stop(); // the finished selection stops once the lobby is back in front
        lobbyCtl.pause();
        // Building the table screen from that intent makes the app join the room, and the seat
        // then shows up on the server side.
        Robolectric.buildActivity(KhelPlayActivity_.class, in).setup();
        lobbyCtl.stop();
        try {
            StandIns.waitFor("seated", () -> t.seats.containsValue(me));
        } finally {
            // Done under the lock on t.seats, so later tests do not find this client still seated.
            synchronized (t.seats) { t.seats.values().remove(me); }
        }
    }

    @Test
    public void myTablesOffersTheSeatedTableAndOpensIt() throws Exception {
        GameServer.Table t = StandIns.game.table("Practice Pool 101");
        // Listing this client among the table's users makes it appear under My tables; finally
        // takes it out again.
        t.users.add(me());
        try {
            lobby.findViewById(R.id.activeTables).performClick();
            StandIns.waitFor("my tables", () -> dialog(lobby, ActiveTable.class.getSimpleName()) != null);
            View row = dialog(lobby, ActiveTable.class.getSimpleName()).getView().findViewById(R.id.table_details_1);
            assertEquals(View.VISIBLE, row.getVisibility());
            row.performClick();
            // Tables open for a result, so the intent is read from the started-for-result queue.
            Intent table = shadowOf(lobby).getNextStartedActivityForResult().intent;
            assertEquals(KhelPlayActivity_.class.getName(), table.getComponent().getClassName());
            assertEquals(t.id, table.getIntExtra("roomid", -1));
        } finally {
            t.users.remove(me());
        }
    }

    @Test
    public void myTablesResumesA21CardTableOnThe21CardScreen() throws Exception {
        // numOfCard "21" must make My tables open TwentyOneCard_ instead of KhelPlayActivity_.
        int id = StandIns.game.addRoom("Practice Points 21 B", "gameRoom", new SFSObject().putUtfString("domainId", "1").putInt("commonId", 121)
                .putUtfString("gameType", "Point-Joker").putUtfString("cashOrPromo", "PROMO").putUtfString("roomState", "JOIN").putInt("maxPlayers", 2)
                .putUtfString("numOfCard", "21").putInt("entryFee", 0).putDouble("betAmt", 80.0).putDouble("pointValue", 1.0));
        StandIns.game.table(id).users.add(me());
        try {
            lobby.findViewById(R.id.activeTables).performClick();
            StandIns.waitFor("my tables", () -> dialog(lobby, ActiveTable.class.getSimpleName()) != null);
            dialog(lobby, ActiveTable.class.getSimpleName()).getView().findViewById(R.id.table_details_1).performClick();
            Intent table = shadowOf(lobby).getNextStartedActivityForResult().intent;
            assertEquals(TwentyOneCard_.class.getName(), table.getComponent().getClassName());
            assertEquals(id, table.getIntExtra("roomid", -1));
        } finally {
            // Removing the room keeps later tests' table lists as they were.
            StandIns.game.removeRoom(id);
        }
    }

    @Test
    public void refreshingChipsRefillsThePracticeBalance() throws Exception {
        // A balance of 25 is low, and the refresh must bring it back to 10000, shown as "10000".
        StandIns.rest.players().find("player1").walletBean.practiceBalance = 25.0;
        lobby.findViewById(R.id.chipsRefreshIcon).performClick();
        StandIns.waitFor("toast", () -> lobby.getString(R.string.msg_chips_refreshed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10000", ((TextView) lobby.findViewById(R.id.chipsTv)).getText().toString());
    }

    @Test
    public void lobbyShowsConnectionServerTimeAndShutdownCountdown() throws Exception {
        // Two seconds of looper time let the connection status and server clock update at least
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(lobby.getString(R.string.connected_text), text(lobby, R.id.network_status));
        // Expected form: two-digit day, three-letter month, four-digit year, two spaces, then time
        // with seconds and AM or PM.
        assertTrue(text(lobby, R.id.serverTime).matches("\\d\\d \\w{3} \\d{4}  \\d\\d:\\d\\d:\\d\\d [AP]M"));
        StandIns.game.push("serverRestart", -1, new SFSObject().putInt("time", 120));
        // A restart in 120 seconds reads 00:01:59 after one second has ticked: 119 seconds is 1
        // minute 59.
        tick("countdown", () -> text(lobby, R.id.shutdown_timer).equals("00:01:59"));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.server_shutDown_lay).getVisibility());
        // While the shutdown countdown runs, choosing a game shows TAG SHUTDOWN TIMER and starts
        // no selection screen.
        lobby.findViewById(R.id.practiceGameIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog(lobby, "TAG SHUTDOWN TIMER"));
        assertNull(shadowOf(lobby).peekNextStartedActivity());
    }

    @Test
    public void serverTimeTurnsToTheNextDayAtMidnight() throws Exception {
        // Sets the engine's ping time one second before midnight in 12-hour form; ticking must
        // roll the clock to the next day at 12 AM.
        KhelPlayGameEngine_.getInstance_(lobby).mPingInfo.setServerTime("2026/12/18 11:59:59 PM");
        tick("midnight", () -> text(lobby, R.id.serverTime).startsWith("19 Dec 2026  12:00:0"));
        assertTrue(text(lobby, R.id.serverTime).endsWith(" AM"));
    }

    @Test
    public void deepLinkToPracticeGameOpensTheTableSelectionAfterLogin() throws Exception {
        // Finishing the lobby and clearing the token makes the splash show the login form instead
        // of going straight to the lobby.
        lobby.finish();
        Utils.setSharedPrefString(lobby, "PLAYER_TOKEN", "");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("khelplay://khelDeepLink/practiceGame"));
        // Checks that the app's declared link handling routes this scheme to SplashActivity_.
        assertEquals(SplashActivity_.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity_.class, link).setup().get();
        StandIns.waitFor("login form", () -> splash.findViewById(R.id.user_name) != null);
        ((TextView) splash.findViewById(R.id.user_name)).setText("player1");
        ((TextView) splash.findViewById(R.id.password)).setText("secret123");
        splash.findViewById(R.id.submit).performClick();
        StandIns.waitFor("lobby", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The lobby is built from the intent the splash starts after login; it must still open the
        // practice-game selection with KEY_GAME_VARIANT 1302.
        Activity lobby2 = Robolectric.buildActivity(LobbyActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Activity gs = selection(lobby2);
        assertEquals(1302, gs.getIntent().getIntExtra("KEY_GAME_VARIANT", 0));
    }

    @Test
    public void serverOfferingTheCashAppPromptsTheDownload() throws Exception {
        // Reset in finally so later logins do not get the download prompt.
        StandIns.rest.players().find("player1").cashAppDownloadable = true;
        try {
            lobby = StandIns.toLobby(StandIns.launchSplash()).get();
        } finally {
            StandIns.rest.players().find("player1").cashAppDownloadable = null;
        }
        DialogFragment d = dialog(lobby, "TAG_DOWNLOAD_CASH_APP");
        assertEquals(lobby.getString(R.string.login_condition_of_download_cash_game), ((TextView) d.getView().findViewById(R.id.msgTv)).getText().toString());
        // Granting storage access beforehand makes the first button open the store view intent
        // directly, without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.getView().findViewById(R.id.firstButton).performClick();
        Intent store = shadowOf(lobby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://go.onelink.me/"));
    }

    /** Runs the main looper with the clock moving until the condition holds. */
    static void tick(String what, Callable<Boolean> condition) throws Exception {
        // Each poll first advances 100 ms of main-looper time, so countdowns and clocks move while
        // the condition is awaited.
        StandIns.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Activity selection(Activity lobby) throws Exception {
        return selectionCtl(lobby).get();
    }

    static ActivityController<GameSelectionActivity> selectionCtl(Activity lobby) throws Exception {
        // Polls until the lobby has started something for a result, then takes that intent so
        // later peeks see only newer starts.
        StandIns.waitFor("selection", () -> shadowOf(lobby).peekNextStartedActivityForResult() != null);
        Intent in = shadowOf(lobby).getNextStartedActivityForResult().intent;
        assertEquals(GameSelectionActivity.class.getName(), in.getComponent().getClassName());
        ActivityController<GameSelectionActivity> gs = Robolectric.buildActivity(GameSelectionActivity.class, in).setup();
        StandIns.waitFor("tabs", () -> true);
        return gs;
    }

    /** Hands the selection's result to the lobby as the system would and returns the table screen it starts. */
    Intent backToLobby(Activity gs) throws Exception {
        // receiveResult pairs the result with the lobby's request by the selection screen's
        // component, and the lobby must then start the table screen.
        assertEquals(Activity.RESULT_OK, shadowOf(gs).getResultCode());
        shadowOf(lobby).receiveResult(new Intent(lobby, GameSelectionActivity.class), Activity.RESULT_OK, shadowOf(gs).getResultIntent());
        Intent table = shadowOf(lobby).getNextStartedActivityForResult().intent;
        assertEquals(KhelPlayActivity_.class.getName(), table.getComponent().getClassName());
        return table;
    }

    static DialogFragment dialog(Activity a, String tag) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        // Null unless the fragment is a DialogFragment still added, so a dismissed dialog reads as
        // absent.
        return f instanceof DialogFragment && f.isAdded() ? (DialogFragment) f : null;
    }

    /** This app's connection to the game server (the newest one). */
    static GameServer.Client me() {
        // The last entry of clients() is taken as this app's connection, which holds while it is
        // the newest one.
        return StandIns.game.clients().get(StandIns.game.clients().size() - 1);
    }
}
