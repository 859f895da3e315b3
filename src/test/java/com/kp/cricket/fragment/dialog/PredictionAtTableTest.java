/*
 * Seats player1 in a two-seat Point-Joker room on the GameServer, then pushes waitTimer events and
 * checks whether PredictionQuestionsDialog appears. Answers are given through the dialog and the
 * scored result is verified with CricketRestClient_. seat logs into the lobby, reuses or creates
 * the room, builds KhelPlayActivity_ for that room id, and polls until the player is seated and
 * three questions are loaded. Tests run in name order because answering uses up player1's
 * questions: the practice test, which answers none, sorts first.
 */
package com.kp.cricket.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.kp.cricket.model.PredictScoreboard;
import com.kp.cricket.model.PredictionQuestion;
import com.kp.cricket.model.ScoreboardRequest;
import com.kp.cricket.network.CricketRestClient_;
import com.kp.cricket.util.CricketUtil;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.R;
import com.kp.rummy.StandIns;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.models.LoginResponse;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.game.GameServer;

/** Cricket prediction questions at a cash table: shown before the game starts, answered, scored by the server. */
@RunWith(standin.Start.Runner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the practice table first, while player1 has questions left
public class PredictionAtTableTest {
    /**
     * Question ids, each followed by its right answer, read as indexOf(id) + 1. For example, id 19
     * at index 0 gives the answer at index 1.
     */
    private static final List<String> RIGHT = Arrays.asList("19", "Mumbai", "20", "R. Sharma", "21", "14");

    /**
     * Set by seat and read inside the polling lambdas.
     */
    private KhelPlayGameEngine_ engine;
    /**
     * The game server the room lives on; tests push events through it.
     */
    private GameServer g;

    /** player1 (no other test answers as player1) seated at a table of its own, prediction questions loaded. */
    private KhelPlayActivity_ seat(String table, String cashOrPromo) throws Exception {
        StandIns.loginToLobby();
        engine = KhelPlayGameEngine_.getInstance_(RuntimeEnvironment.getApplication());
        // Login counts as finished once the engine has game data.
        StandIns.waitFor("logged in", () -> engine.getsGameData() != null);
        g = StandIns.game;
        GameServer.Table t = g.table(table);
        // Reuses the table's id if it already exists; otherwise it adds a room with the given
        // cashOrPromo, two seats, no entry fee and nobody seated.
        int room = t != null ? t.id : g.addRoom(table, "gameRoom", new SFSObject().putUtfString("domainId", "1").putInt("commonId", 131)
                .putUtfString("gameType", "Point-Joker").putUtfString("cashOrPromo", cashOrPromo).putUtfString("roomState", "JOIN").putInt("maxPlayers", 2)
                .putInt("waitTime", 15).putInt("turnTime", 30).putUtfString("turnType", "Normal").putUtfString("seatedPls", "0").putInt("noOfPlayers", 0)
                .putUtfString("numOfCard", "13").putInt("noOfDeck", 1).putInt("entryFee", 0).putDouble("betAmt", 80.0).putDouble("pointValue", 1.0));
        // Pausing is set before the activity is built, so its frame callbacks are paused from the
        // start.
        ShadowChoreographer.setPaused(true);
        KhelPlayActivity_ a = Robolectric.buildActivity(KhelPlayActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), KhelPlayActivity_.class).putExtra("roomid", room)).setup().get();
        StandIns.waitFor("seated and questions loaded", () -> {
            // Each poll advances the main looper by 50 ms so posted work and server replies are
            // processed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return engine.mSeatedPlayers.size() == 1 && CricketUtil.getPredictionResponse() != null
                    && CricketUtil.getPredictionResponse().getQuestions().size() == 3;
        });
        return a;
    }

    @Test
    public void practiceTableAsksNoQuestion() throws Exception {
        KhelPlayActivity_ a = seat("Practice Points 2 C", "PROMO");
        // The empty waitTimer event is what shows the question dialog at a cash table.
        g.push("waitTimer", a.getIntent().getIntExtra("roomid", 0), new SFSObject());
        // Waiting for the game start timer proves the event was handled, so the null check below
        // is not just an early look.
        StandIns.waitFor("game start timer", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return a.getSupportFragmentManager().findFragmentByTag("game_start_timer") != null;
        });
        assertNull(a.getSupportFragmentManager().findFragmentByTag("PredictionQuestionsDialog"));
    }

    @Test
    public void seatedCashPlayerAnswersTheQuestionShownAtTheWaitTimer() throws Exception {
        StandIns.start();
        // Saved so the shared GameServer's cash can be put back at the end.
        double cash = StandIns.game.cash;
        // A balance of 1000 lets the player sit at the cash table.
        StandIns.game.cash = 1000;
        KhelPlayActivity_ a = seat("Cash Points 2", "CASH");
        int room = a.getIntent().getIntExtra("roomid", 0);
        Dialog d = questionAtWaitTimer(a, g, room);
        PredictionQuestion q = CricketUtil.getPredictionResponse().getQuestions().get(0);
        // Finds the right answer for whichever question is first.
        String right = RIGHT.get(RIGHT.indexOf("" + q.getId()) + 1);
        assertEquals(q.getQuestion(), ((TextView) d.findViewById(R.id.tv_ques)).getText().toString());
        Spinner spinner = d.findViewById(R.id.spinner);
        // Questions come either with options in a spinner or with a text field; the answer is
        // entered through whichever is visible.
        if (spinner.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < spinner.getCount(); i++) if (right.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        } else {
            ((EditText) d.findViewById(R.id.et_ans)).setText(right);
        }
        d.findViewById(R.id.submit).performClick();

        LoginResponse login = KhelPlayGameEngine.getsLoginResponse(a);
        ScoreboardRequest r = new ScoreboardRequest();
        r.setUserId(login.getPlayerLoginInfo().getPlayerId());
        r.setPlayerToken(login.getPlayerToken());
        r.setLimit(5);
        CricketRestClient_ client = new CricketRestClient_(a);
        // Polls the server's results until the submitted answer appears as one scored match.
        StandIns.waitFor("answer scored", () -> client.getPredictionResult(r).getPredictScoreboards().size() == 1);
        PredictScoreboard s = client.getPredictionResult(r).getPredictScoreboards().get(0);
        assertEquals(1, s.getPoints());
        assertEquals(q.getId(), s.getCorrectQuestions()[0]);
        // Answering removes the question from the locally stored list, so three become two.
        assertEquals(2, CricketUtil.getPredictionResponse().getQuestions().size());

        // the next wait timer asks the next question; closing it answers CANCEL, which scores nothing
        questionAtWaitTimer(a, g, room).findViewById(R.id.img_close).performClick();
        // The cancel shows up as a second player answer on the same match.
        StandIns.waitFor("cancel sent", () -> client.getPredictionResult(r).getPredictScoreboards().get(0).getPlayerAnswers().size() == 2);
        // Points stay at 1 because a cancel scores nothing.
        assertEquals(1, client.getPredictionResult(r).getPredictScoreboards().get(0).getPoints());
        // The cancelled question is removed too, leaving one.
        assertEquals(1, CricketUtil.getPredictionResponse().getQuestions().size());
        g.cash = cash;
    }

    private static Dialog questionAtWaitTimer(KhelPlayActivity_ a, GameServer g, int room) throws Exception {
        // Each waitTimer push asks the next stored question; the helper returns once its dialog
        // fragment exists.
        g.push("waitTimer", room, new SFSObject());
        StandIns.waitFor("question", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return a.getSupportFragmentManager().findFragmentByTag("PredictionQuestionsDialog") != null;
        });
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PredictionQuestionsDialog")).getDialog();
    }
}
