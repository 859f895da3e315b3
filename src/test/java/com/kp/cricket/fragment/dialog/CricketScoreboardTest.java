/*
 * Drives the lobby's drawer in Robolectric to open the fantasy scoreboard and prediction result
 * dialogs. It checks what they show for a player with no data, a session ended elsewhere, many
 * scoreboards, and one answered question. setUp registers a fresh player through RestClient_ and
 * stores the login in KhelPlayGameEngine before the lobby is built. openFromMenu clicks the drawer
 * group, then the child item, and finds the dialog fragment by its tag. frames advances the main
 * looper while drawing, so the drawer's slide makes progress. Each test puts its data into
 * StandIns.rest, or sends it through a REST client, before opening the dialog.
 */
package com.kp.cricket.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.cricket.model.PredictionAnswerRequest;
import com.kp.cricket.network.CricketRestClient_;
import com.kp.rummy.LobbyActivity_;
import com.kp.rummy.R;
import com.kp.rummy.StandIns;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.PlayerLoginModel;
import com.kp.rummy.models.RegistrationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The lobby menu's cricket entries, fantasy scoreboard and prediction results, against the REST stand-in. */
@RunWith(standin.Start.Runner.class)
public class CricketScoreboardTest {
    /**
     * Built anew in each setUp, so every test starts from a fresh lobby.
     */
    private LobbyActivity_ lobby;
    /**
     * The registration reply; its player id and token are reused to send prediction answers for
     * this player.
     */
    private LoginResponse login;
    /**
     * Used as both user name and password owner, so tests can log in again or look the player up
     * in StandIns.rest.
     */
    private String name;

    /** A new player (no answers yet), logged in as the app stores it, in the lobby. */
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // The nanoTime remainder keeps names distinct across setUp runs in the shared StandIns
        // state. For example, nanoTime 123456789012 gives "cr456789012".
        name = "cr" + System.nanoTime() % 1000000000;
        login = new RestClient_(RuntimeEnvironment.getApplication()).playerRegistration(
                new RegistrationModel(name, "secret123", name + "@mail.example", "MINI"));
        // Set before the lobby is built, so the activity is created with this login already in
        // place.
        KhelPlayGameEngine.setsLoginResponse(login);
        lobby = Robolectric.buildActivity(LobbyActivity_.class, new Intent(RuntimeEnvironment.getApplication(), LobbyActivity_.class)).setup().get();
    }

    /** Runs the drawer's slide: its scroller moves only as the window is drawn. */
    private void frames() {
        View decor = lobby.getWindow().getDecorView();
        // The bitmap matches the decor's laid-out size; drawing into it drives the drawer's
        // scroller.
        Canvas c = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty 20 ms steps advance 1.2 s of looper time, each followed by a draw.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(c);
        }
    }

    /** Opens the drawer with the menu button and picks the item with this title from its group. */
    private Dialog openFromMenu(int title, String tag) throws Exception {
        lobby.findViewById(R.id.settingBtn).performClick();
        frames();
        ExpandableListView list = lobby.findViewById(R.id.drawer_listview);
        String text = lobby.getString(title);
        // Scans groups until one lists the title, so the title must exist in some group.
        int group = 0;
        while (!((List<?>) list.getExpandableListAdapter().getGroup(group)).contains(text)) group++;
        // Clicks the group header to expand it. The group index serves as its flat position only
        // while every group above it is collapsed.
        list.performItemClick(null, group, 0);
        int child = ((List<?>) list.getExpandableListAdapter().getGroup(group)).indexOf(text);
        // performItemClick takes a flat list position, so (group, child) is packed and then
        // converted against the now-expanded list.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // Lets the child click's fragment transaction commit before the lookup by tag.
        frames();
        DialogFragment d = (DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " shown", d);
        return d.getDialog();
    }

    private static TextView shown(Dialog d, int id) throws Exception {
        // Polls until the view exists and isShown, which needs the view and all its ancestors
        // visible, because the content arrives asynchronously.
        StandIns.waitFor("view " + id, () -> d.findViewById(id) != null && d.findViewById(id).isShown());
        return d.findViewById(id);
    }

    @Test
    public void fantasyScoreboardWithNoneShowsErrorPageAndPlayRummyOpensGameSelection() throws Exception {
        Dialog dialog = openFromMenu(R.string.lm_fantasy_score, "CricketDialog");
        // A brand-new player has no scoreboards, so the dialog shows the no_scoreboard text.
        assertEquals(lobby.getString(R.string.no_scoreboard), shown(dialog, R.id.error_msg).getText().toString());
        dialog.findViewById(R.id.play_rummy).performClick();
        // Runs the dismissal and the lobby's follow-up work posted by the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // no room list yet: the lobby asks the game server for it and tells the player to wait
        assertEquals(lobby.getString(R.string.wait_data_load), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fantasyScoreboardWithSessionEndedElsewhereShowsServerErrorPage() throws Exception {
        PlayerLoginModel m = new PlayerLoginModel();
        m.setUserName(name);
        m.setPassword("secret123");
        new RestClient_(lobby).playerLogin(m); // a login on another device ends this one's session
        // The lobby still holds the login from setUp, and the dialog is expected to show
        // error_scoreboard, not the empty-list text.
        Dialog dialog = openFromMenu(R.string.lm_fantasy_score, "CricketDialog");
        assertEquals(lobby.getString(R.string.error_scoreboard), shown(dialog, R.id.error_msg).getText().toString());
    }

    @Test
    public void fantasyScoreboardLoadsEveryPageAsThePlayerSwipesOn() throws Exception {
        // Mutates the server-side list directly, copying player1's first scoreboard twelve times
        // into this player's record.
        List<JsonObject> mine = StandIns.rest.players().find(name).scoreboards;
        for (int i = 0; i < 12; i++) mine.add(StandIns.rest.players().find("player1").scoreboards.get(0));
        Dialog dialog = openFromMenu(R.string.lm_fantasy_score, "CricketDialog");
        ViewPager pager = dialog.findViewById(R.id.scoreboard_pager);
        // Starts at page 1: for next = 1 it waits for a count of at least 2, then swipes. Each
        // swipe gives the dialog the chance to fetch more.
        for (int i = 1; i < 12; i++) {
            final int next = i;
            StandIns.waitFor("scoreboard " + (next + 1), () -> pager.getAdapter() != null && pager.getAdapter().getCount() > next);
            pager.setCurrentItem(next);
        }
        // Exactly 12 after the last swipe, so pages were neither skipped nor added twice.
        assertEquals(12, pager.getAdapter().getCount());
    }

    @Test
    public void predictionResultsWithNoAnswersShowErrorPage() throws Exception {
        Dialog dialog = openFromMenu(R.string.lm_prediction_result, "PredictionResultDialog");
        // Empty prediction results reuse the no_scoreboard text.
        assertEquals(lobby.getString(R.string.no_scoreboard), shown(dialog, R.id.error_msg).getText().toString());
        dialog.findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After closing, the lobby's own views are still present.
        assertNotNull(lobby.findViewById(R.id.userName));
    }

    @Test
    public void predictionResultsShowTheAnsweredMatchAndItsPoints() throws Exception {
        // One answer, "Mumbai" to question 19 for match 1, is sent before the dialog opens, so the
        // results have one match to show.
        PredictionAnswerRequest.PredictionAnswer a = new PredictionAnswerRequest.PredictionAnswer();
        a.setQuestionId(19);
        a.setAnswer("Mumbai");
        PredictionAnswerRequest r = new PredictionAnswerRequest();
        r.setMatchId(1);
        r.setPlayerId(login.getPlayerLoginInfo().getPlayerId());
        r.setPlayerToken(login.getPlayerToken());
        r.setAnswers(Collections.singletonList(a));
        new CricketRestClient_(lobby).answerPredictionQuestion(r);

        Dialog dialog = openFromMenu(R.string.lm_prediction_result, "PredictionResultDialog");
        StandIns.waitFor("match info", () -> ((TextView) dialog.findViewById(R.id.match_info)).getText().toString().contains("Mumbai v Chennai"));
        // A single right answer makes the total read "... = 1".
        assertTrue(((TextView) dialog.findViewById(R.id.total_points)).getText().toString().endsWith(" = 1"));
        assertTrue(((TextView) dialog.findViewById(R.id.match_info)).getText().toString().contains("20th December 2026"));
    }
}
