/*
 * Checks the rules that the lobby tasks rest on, driving the screens as LobbyJobsTest does and
 * reusing its helpers. Tests add rooms or seat this app's client through StandIns.game, set
 * balances through StandIns.rest, then click through the lobby and GameSelectionActivity. Outcomes
 * are read from the selection's result intent, from toasts, or from the messages of the
 * KhelCustomDialogs now showing. Tests that change shared server rooms or seats undo it in
 * finally, so later tests see the same tables.
 */
package com.kp.rummy;

import static com.kp.rummy.LobbyJobsTest.dialog;
import static com.kp.rummy.LobbyJobsTest.me;
import static com.kp.rummy.LobbyJobsTest.selection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.kp.rummy.activity.GameSelectionActivity;
import com.kp.rummy.fragment.ActiveTable;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.game.GameServer;

/** The rules the lobby jobs rest on: table matching and sorting, the 3-table limit, low balance, deep-link routing, server dialogs. */
@RunWith(standin.Start.Runner.class)
public class LobbyRulesTest {

    @Test
    public void poolViewTablesSortsByBuyInAndPlaysTheChosenRow() throws Exception {
        StandIns.start();
        // This second Pool 101 room costs 50 to enter, so the list holds two rows whose order the
        // sort can flip.
        int cheap = StandIns.game.addRoom("Practice Pool 101 B", "gameRoom", new SFSObject().putUtfString("domainId", "1").putInt("commonId", 105)
                .putUtfString("gameType", "Pool-101").putUtfString("cashOrPromo", "PROMO").putUtfString("roomState", "JOIN").putInt("maxPlayers", 6)
                .putUtfString("turnType", "Normal").putUtfString("seatedPls", "0").putInt("noOfPlayers", 0).putUtfString("numOfCard", "13")
                .putInt("entryFee", 50).putDouble("betAmt", 0.0).putDouble("pointValue", 0.0));
        try {
            Activity lobby = LobbyJobsTest.loggedInLobby();
            lobby.findViewById(R.id.cashGameIcon).performClick();
            Activity gs = selection(lobby);
            gs.findViewById(R.id.buttonGameTypePoolViewTables).performClick();
            StandIns.waitFor("table list", () -> gs.findViewById(R.id.recyclerViewViewTables) != null);
            RecyclerView list = gs.findViewById(R.id.recyclerViewViewTables);
            assertEquals(2, list.getAdapter().getItemCount());
            // Before sorting, the cheaper row (50) is first.
            assertEquals("50", firstBuyIn(list));
            // The buy-in header click puts the 100 row first, and Play on that row must choose
            // Practice Pool 101.
            gs.findViewById(R.id.rlHeaderBuyIn).performClick();
            StandIns.waitFor("sorted", () -> "100".equals(firstBuyIn(list)));
            list.getChildAt(0).findViewById(R.id.buttonActionPlay).performClick();
            assertEquals(StandIns.game.table("Practice Pool 101").id, shadowOf(gs).getResultIntent().getIntExtra("roomid", -1));
        } finally {
            StandIns.game.removeRoom(cheap);
        }
    }

    @Test
    public void pointsPlayNowMatchesTheChosenPlayerCount() throws Exception {
        Activity lobby = LobbyJobsTest.loggedInLobby();
        lobby.findViewById(R.id.practiceGameIcon).performClick();
        Activity gs = selection(lobby);
        RadioGroup players = gs.findViewById(R.id.radioGroupPointPlayers);
        // Exactly two player counts are offered; the second one must lead Play now to Practice
        // Points 6.
        assertEquals(2, players.getChildCount());
        ((RadioButton) players.getChildAt(1)).setChecked(true);
        gs.findViewById(R.id.buttonGameTypePlayNow).performClick();
        assertEquals(StandIns.game.table("Practice Points 6").id, shadowOf(gs).getResultIntent().getIntExtra("roomid", -1));
    }

    @Test
    public void dealsPlayNowPicksTheDealsTable() throws Exception {
        Activity lobby = LobbyJobsTest.loggedInLobby();
        lobby.findViewById(R.id.tournamentGameIcon).performClick();
        Activity gs = selection(lobby);
        gs.findViewById(R.id.buttonGameTypeDealPlayNow).performClick();
        assertEquals(StandIns.game.table("Practice Deals 2").id, shadowOf(gs).getResultIntent().getIntExtra("roomid", -1));
    }

    @Test
    public void aFourthTableIsRefused() throws Exception {
        Activity lobby = LobbyJobsTest.loggedInLobby();
        List<GameServer.Table> seated = new ArrayList<>();
        // Seating the client at three tables reaches the limit; table_details_3 being visible
        // shows all three are listed.
        for (String n : new String[]{"Practice Points 2", "Practice Points 6", "Practice Pool 101"}) {
            seated.add(StandIns.game.table(n));
            StandIns.game.table(n).users.add(me());
        }
        try {
            lobby.findViewById(R.id.activeTables).performClick();
            StandIns.waitFor("my tables", () -> dialog(lobby, ActiveTable.class.getSimpleName()) != null);
            View d = dialog(lobby, ActiveTable.class.getSimpleName()).getView();
            assertEquals(View.VISIBLE, d.findViewById(R.id.table_details_3).getVisibility());
            // Dismissed so the My tables dialog does not stay on top while the picker opens.
            dialog(lobby, ActiveTable.class.getSimpleName()).dismiss();
            lobby.findViewById(R.id.practiceGameIcon).performClick();
            Activity gs = selection(lobby);
            gs.findViewById(R.id.buttonGameTypePlayNow).performClick();
            StandIns.waitFor("dialog", () -> true);
            // A fourth table is refused with game_max_table, and the picker finishes with no
            // result, so no table opens.
            assertTrue(messages(gs).contains(gs.getString(R.string.game_max_table)));
            assertTrue(gs.isFinishing());
            assertNull(shadowOf(gs).getResultIntent());
        } finally {
            for (GameServer.Table t : seated) t.users.remove(me());
        }
    }

    @Test
    public void myTablesWithNoSeatSaysSo() throws Exception {
        Activity lobby = LobbyJobsTest.loggedInLobby();
        lobby.findViewById(R.id.activeTables).performClick();
        // With no seats, the no_tables toast shows and no My tables dialog is added.
        StandIns.waitFor("toast", () -> lobby.getString(R.string.no_tables).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog(lobby, ActiveTable.class.getSimpleName()));
    }

    @Test
    public void lowPracticeBalanceOffersARefillBeforeTheTable() throws Exception {
        StandIns.start();
        // 20 is too low for practice Play now, so the low-balance dialog offers a refill.
        StandIns.rest.players().find("player1").walletBean.practiceBalance = 20.0;
        Activity lobby = StandIns.loginToLobby().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The user leaves the picker before the refill answers: the answer is dropped.
        lobby.findViewById(R.id.practiceGameIcon).performClick();
        ActivityController<GameSelectionActivity> left = LobbyJobsTest.selectionCtl(lobby);
        left.get().findViewById(R.id.buttonGameTypePlayNow).performClick();
        StandIns.waitFor("low balance", () -> dialog(left.get(), "LOW_BALANCE_DIALOG") != null);
        List<Runnable> queued = new ArrayList<>();
        // Only the refill request is queued; the executor is reset at once so later tasks run
        // normally.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        dialog(left.get(), "LOW_BALANCE_DIALOG").getView().findViewById(R.id.firstButton).performClick();
        ShadowPausedAsyncTask.reset();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // The refill is answered only after the picker is destroyed; the test then goes on as
        // normal, which shows the late answer was dropped.
        StandIns.answer(queued, 0);
        // Two seconds of looper time let any work posted by the late answer run before the second
        // attempt.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        lobby.findViewById(R.id.practiceGameIcon).performClick();
        Activity gs = selection(lobby);
        gs.findViewById(R.id.buttonGameTypePlayNow).performClick();
        StandIns.waitFor("low balance", () -> dialog(gs, "LOW_BALANCE_DIALOG") != null);
        assertTrue(messages(gs).contains(gs.getString(R.string.addcash_playnowmsg_practice_lowbal)));
        assertNull(shadowOf(gs).getResultIntent());
        dialog(gs, "LOW_BALANCE_DIALOG").getView().findViewById(R.id.firstButton).performClick();
        StandIns.waitFor("refill", () -> gs.getString(R.string.msg_chips_refreshed).equals(ShadowToast.getTextOfLatestToast()));
        // The header must show the practice_chips_with_value text for 10000, compared after
        // converting it from HTML to plain text.
        assertEquals(Html.fromHtml(gs.getString(R.string.practice_chips_with_value, 10000)).toString(),
                ((TextView) gs.findViewById(R.id.textViewHeaderChipsAmountViewTables)).getText().toString());
    }

    @Test
    public void deepLinksRouteToTheirScreens() throws Exception {
        StandIns.start();
        StandIns.rest.players().find("player1").walletBean.practiceBalance = 10000.0;
        ActivityController<LobbyActivity_> ctl = StandIns.loginToLobby();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity lobby = ctl.get();
        link(ctl, "myProfilePage");
        assertNotNull(frag(lobby, "ProfileFragment"));
        link(ctl, "inboxPage");
        assertNotNull(frag(lobby, "InboxDialog_"));
        link(ctl, "referAFriend");
        assertNotNull(frag(lobby, "ReferFriendDialog"));
        link(ctl, "feedback");
        // The feedback link asks first, with the msg_confirm_dialog text in a custom dialog.
        assertTrue(messages(lobby).contains(lobby.getString(R.string.msg_confirm_dialog)));
        link(ctl, "shareApp");
        // This also takes the chooser intent out of the queue, so the null check below sees only
        // what login and cashGame started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(lobby).getNextStartedActivity().getAction());
        link(ctl, "login");
        link(ctl, "cashGame");
        assertNull(shadowOf(lobby).getNextStartedActivity());
        // The login and cashGame links change nothing here: no screen starts and the lobby stays
        // open.
        assertTrue(!lobby.isFinishing());
        // A tapped push's link is tracked from the push itself, the lobby's current intent.
        CleverTapAPI push = CleverTapAPI.getDefaultInstance(lobby, null);
        // The count before the tap, taken as 0 when no such event exists, so exactly one increment
        // can be checked.
        int clicked = push.event.getDetails("Notification Clicked") == null ? 0 : push.event.getDetails("Notification Clicked").getCount();
        // The wzrk_pn extra marks the intent as coming from a push, which the lobby must record as
        // one Notification Clicked.
        ctl.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("khelplay://khelDeepLink/inboxPage?target_url=x")).putExtra("wzrk_pn", "true"));
        assertEquals(clicked + 1, push.event.getDetails("Notification Clicked").getCount());
    }

    @Test
    public void serverEndsTheSessionWithItsDialogs() throws Exception {
        Activity lobby = LobbyJobsTest.loggedInLobby();
        // The time goes as the string "5", and the wait message shows it as 05:00 between
        // txt_hcrestart_msg2 and txt_hcrestart_msg3.
        StandIns.game.push("hcSFSRestart", -1, new SFSObject().putUtfString("time", "5"));
        LobbyJobsTest.tick("restart wait", () -> dialog(lobby, "HC RESTART") != null);
        // the first second already names the total wait
        String restart = ((TextView) dialog(lobby, "HC RESTART").getView().findViewById(R.id.txt_msg)).getText().toString();
        assertTrue(restart, restart.endsWith(lobby.getString(R.string.txt_hcrestart_msg2) + " 05:00" + lobby.getString(R.string.txt_hcrestart_msg3)));
        // serverRestart true with time 0 ends the session at once, so the session-out dialog shows
        // the maintenance message.
        StandIns.game.push("roomInfo", -1, new SFSObject().putBool("serverRestart", true).putInt("time", 0).putUtfString("alreadyJoinRoomStr", "-1"));
        StandIns.waitFor("maintenance", () -> dialog(lobby, "TAG SESSION OUT") != null);
        // The newest message is taken as the last fragment the manager lists.
        assertEquals(lobby.getString(R.string.server_maintenance_msg), messages(lobby).get(messages(lobby).size() - 1));
        dialog(lobby, "TAG SESSION OUT").getView().findViewById(R.id.firstButton).performClick();
        // Its button restarts at the splash screen and finishes the lobby.
        assertEquals(SplashActivity_.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void serverLogoutShowsSessionOut() throws Exception {
        Activity lobby = LobbyJobsTest.loggedInLobby();
        // A logout from the game server shows the same session-out dialog, this time with
        // sessionout_msg.
        StandIns.game.kick();
        StandIns.waitFor("session out", () -> dialog(lobby, "TAG SESSION OUT") != null);
        assertTrue(messages(lobby).contains(lobby.getString(R.string.sessionout_msg)));
    }

    private static void link(ActivityController<LobbyActivity_> ctl, String segment) throws Exception {
        // The link reaches the running lobby as a new intent, as a tap would while the lobby is
        // open.
        ctl.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("khelplay://khelDeepLink/" + segment)));
        StandIns.waitFor(segment, () -> true);
    }

    private static Fragment frag(Activity a, String tag) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Messages of the app's dialogs now showing. */
    static List<String> messages(Activity a) {
        List<String> l = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof KhelCustomDialog && f.getView() != null) l.add(((TextView) f.getView().findViewById(R.id.msgTv)).getText().toString());
        return l;
    }

    private static String firstBuyIn(RecyclerView list) {
        // Child 0 is the top row now laid out, so this reads the first buy-in the user sees.
        return ((TextView) list.getChildAt(0).findViewById(R.id.textViewBuyIn)).getText().toString();
    }
}
