/*
 * Drives the 21- and 27-card rummy table screen under Robolectric against a GameServer object that
 * records what the client sends and pushes server events to it. Each test logs into the lobby,
 * creates a two-seat room with table, then has sit open the table through the lobby's activity
 * result and seat a second player by a pushed event. The helpers push events and room variables,
 * advance the paused main looper and draw the hand (tick, until), send touch events, and read back
 * the extension requests sent since sit recorded mark. The tests then check fragments, views and
 * request payloads for play, toss, result, joker list, settings and meld.
 */
package com.kp.rummy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.kp.rummy.adapter.ResultAdapterTwentyAllCards;
import com.kp.rummy.adapter.ResultAdapterTwentySummary;
import com.kp.rummy.customView.cards.PlayCard;
import com.kp.rummy.fragment.MeldFragmentTwentyOne;
import com.kp.rummy.fragment.ResultFragmentTwentyOne;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.utility.ChairManagerTwenty;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import standin.game.GameServer;

/** The 21/27-card table (TwentyOneCard) against the game-server stand-in, the server events pushed here. */
@RunWith(standin.Start.Runner.class)
public class TwentyOneCardTest {
    /**
     * Twenty-one distinct cards dealt to seat 1 by deal; the meld test compares the sorted melded
     * cards with this list, so any change here must stay free of duplicates.
     */
    static final String HAND = "S#A,S#2,S#3,S#4,H#5,H#6,H#7,H#8,D#9,D#10,D#J,C#Q,C#K,C#A,S#5,S#6,S#7,H#2,H#3,H#4,D#2";
    KhelPlayGameEngine_ engine;
    GameServer g;
    ActivityController<LobbyActivity_> lobby;
    TwentyOneCard_ a;
    /**
     * room is the id of the latest table created by sit; mark is the size of the server's request
     * log at that moment, so req only scans requests made at this table.
     */
    int room, mark;

    @Before
    public void login() throws Exception {
        lobby = StandIns.loginToLobby();
        g = StandIns.game;
        engine = KhelPlayGameEngine_.getInstance_(RuntimeEnvironment.getApplication());
        // Waits until the engine holds the game data from login before anything else runs.
        StandIns.waitFor("logged in", () -> engine.getsGameData() != null);
        // Pausing the choreographer makes frame callbacks follow the main looper's clock, which
        // only tick moves forward.
        ShadowChoreographer.setPaused(true);
    }

    /** A new 2-seat practice points table with this many cards. */
    int table(String cards) {
        // The nanoTime suffix keeps room names distinct when one test calls sit twice. commonId
        // adds the length of the card-count string, so "21" and "27" both give 122.
        return g.addRoom("Practice Points " + cards + " " + System.nanoTime(), "gameRoom", new SFSObject().putUtfString("domainId", "1").putInt("commonId", 120 + cards.length())
                .putUtfString("gameType", "Point-Joker").putUtfString("cashOrPromo", "PROMO").putUtfString("roomState", "JOIN").putInt("maxPlayers", 2)
                .putInt("waitTime", 15).putInt("turnTime", 30).putUtfString("turnType", "Normal").putUtfString("seatedPls", "0").putInt("noOfPlayers", 0)
                .putUtfString("numOfCard", cards).putInt("noOfDeck", 2).putInt("entryFee", 0).putDouble("betAmt", 80.0).putDouble("pointValue", 1.0));
    }

    /** The lobby gets the game selection's answer for a 21/27-card table and opens it; player1 is seated, then Bob. */
    void sit(String cards) throws Exception {
        room = table(cards);
        // Set after the room exists and before the activity opens, so a second sit in the same
        // test also resets which requests req can see.
        mark = g.requests().size();
        // Calls the lobby's onActivityResult by reflection with request code 9087 and RESULT_OK,
        // carrying the room id and card count, as the game selection's answer would.
        ReflectionHelpers.callInstanceMethod(lobby.get(), "onActivityResult", ClassParameter.from(int.class, 9087), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, new Intent().putExtra("roomid", room).putExtra("Number Of Cards", cards)));
        // The lobby must start the table activity itself. Its intent is reused below, so the table
        // sees the same extras the lobby put in.
        Intent started = shadowOf(lobby.get()).getNextStartedActivity();
        assertEquals(TwentyOneCard_.class.getName(), started.getComponent().getClassName());
        a = Robolectric.buildActivity(TwentyOneCard_.class, started).setup().get();
        // Player 1 gets seated by the client's own flow. Bob only arrives through the pushed
        // seatConfResp for seat 2, so the count goes from 1 to 2.
        until("seated", () -> engine.mSeatedPlayers.size() == 1);
        g.push("seatConfResp", room, new SFSObject().putInt("seatNo", 2).putLong("userId", 2L).putDouble("num", 240.0).putUtfString("uName", "Bob").putUtfString("msg", "confirmed"));
        until("Bob seated", () -> engine.mSeatedPlayers.size() == 2);
    }

    void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The draw needs a measured layout because Bitmap.createBitmap rejects a zero width or
        // height.
        if (a != null && a.mCardLayout.getWidth() > 0 && a.mCardLayout.getHeight() > 0) // the deal waits for the hand's first draw
            a.mCardLayout.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(a.mCardLayout.getWidth(), a.mCardLayout.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    void until(String what, java.util.concurrent.Callable<Boolean> c) throws Exception {
        // Each poll first advances the clock by 50 ms, so posted work and frames can run before
        // the condition is checked again.
        StandIns.waitFor(what, () -> { tick(50); return c.call(); });
    }

    void tap(View v, float x, float y) {
        // A down at time 0 and an up at 10 ms on the same point reads as a tap, not a move; the
        // coordinates are in v's own space.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        tick(50);
    }

    /**
     * Taps each named card wherever it sits in the hand at (5,5) within the card view. A name not
     * in the hand is skipped without error.
     */
    void tapCards(String... cards) {
        for (String card : cards)
            for (int i = 0; i < a.mCardLayout.size(); i++)
                if (a.mCardLayout.getCardAt(i).getStringRep().equals(card)) tap(a.mCardLayout.getChildAt(i), 5, 5);
    }

    /** Taps one of the buttons the hand draws beside the cards (Discard/Group, Drop/Show). */
    void tapDrawn(String rect) {
        // Reads the named private Rect field of the hand by reflection and taps its centre in the
        // hand's coordinates, for example btnDiscardGroupRect or btnDropShowRect.
        android.graphics.Rect r = ReflectionHelpers.getField(a.mCardLayout, rect);
        tap(a.mCardLayout, r.exactCenterX(), r.exactCenterY());
    }

    Fragment frag(String tag) { return a.getSupportFragmentManager().findFragmentByTag(tag); }

    /**
     * Throws a NullPointerException if no fragment has that tag, so callers wait for the fragment
     * first. The 100 ms tick lets the click's effects run.
     */
    void click(String dialog, int id) { frag(dialog).getView().findViewById(id).performClick(); tick(100); }

    /** The n-th (from 0) request cmd the server got since this test sat down. */
    SFSObject await(String cmd, int n) throws Exception {
        // Polls until the matching request exists, then reads it again to return it.
        until(cmd, () -> req(cmd, n) != null);
        return req(cmd, n);
    }

    /** n = -1: the last one. */
    SFSObject req(String cmd, int n) {
        java.util.List<SFSObject> l = g.requests();
        int i = n;
        SFSObject last = null;
        // Only requests after mark count. Each one is an "extension" message whose command ends
        // with "." plus cmd and whose payload p is not null.
        for (SFSObject r : l.subList(mark, l.size())) {
            SFSObject m = (SFSObject) r.getSFSObject("m");
            // last is updated before the count check. With n = 1 the second match is returned.
            // With n = -1, i goes -1, -2 and so on, never reaching 0, so the loop finishes and the
            // last match is returned.
            if ("extension".equals(r.getUtfString("t")) && m.getUtfString("c").endsWith("." + cmd) && (last = (SFSObject) m.getSFSObject("p")) != null && i-- == 0) return last;
        }
        // A missing n-th match gives null, which until treats as not yet arrived.
        return n < 0 ? last : null;
    }

    void deal(String wild) throws Exception {
        g.deal(room, 1, HAND);
        // Waits until all 21 dealt cards are in the hand. The room variables then set the wild
        // card, the open deck and the turn to user 1.
        until("dealt", () -> a.mCardLayout.getChildCount() == 21);
        g.setRoomVars(room, new SFSObject().putUtfString("wildCard", wild).putUtfString("OD", "C#3,null").putUtfString("turnUID", "1"));
        until("my turn", () -> "1".equals(a.getTurnId()));
    }

    void pick(String card) throws Exception {
        // Queues the card in the server's card list before the deck is tapped. The wait requires
        // the 22nd card to be both added and shown.
        g.cards.add(card);
        a.findViewById(R.id.card_deck).performClick();
        until("picked", () -> a.mCardLayout.getChildCount() == 22 && a.mCardLayout.getChildAt(21).isShown());
    }

    String card(View root, int id) { return ((PlayCard) root.findViewById(id)).getCard().getStringRep(); }

    void result(String meld) {
        // Bob's row has a card-value score of "12" and a round score of "80", which the first test
        // reads back from the summary list.
        g.push("result", room, new SFSObject().putInt("resultTime", 8).putInt("tot", 2).putInt("rndId", 1)
                .putSFSObject("pl1", pl(1, "PlayerOne", meld, "Winner", "0", "0", "160"))
                .putSFSObject("pl2", pl(2, "Bob", "S#8,S#9,S#10|H#J,H#Q,D#K,C#2,C#3,C#4,C#5,C#6,C#7,C#8,C#9,C#10,S#J,S#Q,S#K,D#3,D#4,D#5,D#6", "Lost", "80", "12", "-80")));
    }

    static SFSObject pl(long id, String name, String cards, String type, String sc, String val, String won) {
        // amt reuses the points won, and isRejoin is always false here.
        return new SFSObject().putLong("id", id).putUtfString("name", name).putUtfString("meldCards", cards).putUtfString("resultType", type)
                .putUtfString("rndSc", sc).putUtfString("isSplit", "false").putUtfString("valCrdSc", val).putUtfString("ptWon", won).putUtfString("amt", won).putBool("isRejoin", false);
    }

    @Test
    public void playAHandFromTheLobby() throws Exception {
        sit("21");
        assertEquals(2, ((ChairManagerTwenty) a.chairManager).chairs.size());
        // The cut-the-deck timer fragment must appear on this push and leave once cutTheDeckResp
        // arrives.
        g.push("cutTheDeck", room, new SFSObject().putUtfString("str", "1#2").putInt("rndNo", 1));
        until("cut the deck", () -> frag("cut_the_deck_timer") != null);
        g.push("cutTheDeckResp", room, new SFSObject().putInt("cutNum", 5));
        until("cut done", () -> frag("cut_the_deck_timer") == null);
        deal("H#9");
        pick("D#7");
        // Selecting three spades and tapping Discard/Group forms a group. The hand's grouping and
        // the groupCards request must both start with that group.
        tapCards("S#A", "S#2", "S#3");
        tapDrawn("btnDiscardGroupRect");
        assertTrue(a.mCardLayout.getGroupCards().startsWith("S#A,S#2,S#3|"));
        until("group sent", () -> req("groupCards", -1).getUtfString("cards").startsWith("S#A,S#2,S#3|"));
        tapCards("D#2");
        tapDrawn("btnDiscardGroupRect");
        // With one card selected, the same button discards it. This first dropResp carries the
        // discarded card.
        assertEquals("D#2", await("dropResp", 0).getUtfString("dc"));
        until("discarded", () -> a.mCardLayout.getChildCount() == 21);
        // Passing the turn to seat 2 and back checks that the client follows turnUID both ways
        // before the next pick.
        g.turn(room, 2);
        until("Bob's turn", () -> "2".equals(a.getTurnId()));
        g.turn(room, 1);
        until("my turn", () -> "1".equals(a.getTurnId()));
        pick("C#J");
        tapCards("C#J");
        // Drop/Show with the picked card selected asks for a show. The dialog's first button
        // confirms it, and the second dropResp carries cmd "show".
        tapDrawn("btnDropShowRect");
        click("CHECK_SHOW_DIALOG", R.id.firstButton);
        SFSObject show = await("dropResp", 1);
        assertEquals("show", show.getUtfString("cmd"));
        assertEquals("C#J", show.getUtfString("dc"));
        g.setRoomVars(room, new SFSObject().putUtfString("roomState", "MELD"));
        until("meld screen", () -> frag("MELDFRAG") instanceof MeldFragmentTwentyOne && frag("MELDFRAG").getView() != null);
        click("MELDFRAG", R.id.btn_meld);
        // Melding with cards still ungrouped raises a dialog that must be confirmed before
        // meldCards is sent.
        click("MELD_UNGROUPED", R.id.firstButton);
        String meld = await("meldCards", 0).getUtfString("cards");
        assertTrue(meld.startsWith("S#A,S#2,S#3|"));
        // After the meld is accepted, the meld fragment closes and the show/meld wait timer takes
        // its place.
        until("meld accepted", () -> frag("MELDFRAG") == null && frag("Show_Meld_WaitTimer") != null);
        result(meld);
        until("result", () -> frag("RESULTFRAG") instanceof ResultFragmentTwentyOne && frag("RESULTFRAG").getView() != null);
        ListView list = frag("RESULTFRAG").getView().findViewById(R.id.list_result);
        assertTrue(list.getAdapter() instanceof ResultAdapterTwentySummary);
        // Two rows, one for each player in the pushed result.
        assertEquals(2, list.getAdapter().getCount());
        View bob = list.getAdapter().getView(1, null, list);
        // The username text ends with a space, so the expected value keeps it.
        assertEquals("Bob ", ((android.widget.TextView) bob.findViewById(R.id.text_result_username_summary)).getText().toString());
        assertEquals("12", ((android.widget.TextView) bob.findViewById(R.id.txt_item_value_score)).getText().toString());
        // The all-cards button swaps the same list's adapter from the summary to the all-cards
        // view.
        click("RESULTFRAG", R.id.result_twenty_all_cards);
        assertTrue(list.getAdapter() instanceof ResultAdapterTwentyAllCards);
        g.push("removeResult", room, new SFSObject());
        until("result closed", () -> frag("RESULTFRAG") == null);
        // Back opens the leave dialog. Confirming it must send clickLeaveTable and finish the
        // activity.
        a.onBackPressed();
        tick(100);
        click("TAG_LEAVE_TABLE_DIALOG", R.id.firstButton);
        await("clickLeaveTable", 0);
        until("table closed", a::isFinishing);
    }

    /** The toss shows each seat's card under it, card-sized and whole on the screen. */
    @Test
    public void theTossShowsEachSeatsCardOnTheScreen() throws Exception {
        sit("21");
        // Each entry in tossStr pairs a seat with a card. Per the assertion below, Bob's card text
        // reads "3" and player 1's reads "5".
        g.push("toss", room, new SFSObject().putUtfString("tossStr", "1:H#5,1;2:S#3,2"));
        android.util.SparseArray<com.kp.rummy.customView.ChairLayoutTwenty> chairs = ((ChairManagerTwenty) a.chairManager).chairs;
        until("toss cards shown", () -> chairs.valueAt(0).findViewById(R.id.toss_img).isShown() && chairs.valueAt(1).findViewById(R.id.toss_img).isShown());
        View window = a.getWindow().getDecorView();
        tick(100); // the next frame lays the shown cards out
        for (int i = 0; i < chairs.size(); i++) {
            String name = ((android.widget.TextView) chairs.valueAt(i).findViewById(R.id.txt_username)).getText().toString();
            View card = chairs.valueAt(i).findViewById(R.id.toss_img);
            assertEquals(name, "Bob".equals(name) ? "3" : "5", ((android.widget.TextView) card.findViewById(R.id.card_text)).getText().toString());
            int[] at = new int[2];
            card.getLocationInWindow(at);
            // A toss card passes only if it has a height, its bottom lies within the window, and
            // it is shorter than half the window.
            assertTrue(name + "'s toss card runs off the screen", card.getHeight() > 0 && at[1] + card.getHeight() <= window.getHeight() && card.getHeight() < window.getHeight() / 2);
        }
    }

    /** 21 cards: one up and one down joker beside the wild card (K wraps to A); 27 cards: two each side (A wraps to K, Q). */
    @Test
    public void resultShowsTheUpAndDownJokersForTheCardCount() throws Exception {
        sit("21");
        // The result screen takes the wild card from the room variables set before the result is
        // pushed.
        g.setRoomVars(room, new SFSObject().putUtfString("wildCard", "S#K"));
        result(HAND);
        until("result", () -> frag("RESULTFRAG") instanceof ResultFragmentTwentyOne && frag("RESULTFRAG").getView() != null);
        View r = frag("RESULTFRAG").getView();
        assertEquals("S#K", card(r, R.id.card_joker));
        assertEquals("S#A", card(r, R.id.card_joker_up));
        assertEquals("S#Q", card(r, R.id.card_joker_down));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.card_joker_up1).getVisibility());
        assertEquals(View.INVISIBLE, r.findViewById(R.id.card_joker_down1).getVisibility());

        // A second sit builds a new room and activity, replacing room, mark and a. Later lookups
        // use the new table.
        sit("27");
        g.setRoomVars(room, new SFSObject().putUtfString("wildCard", "D#A"));
        result(HAND);
        until("27-card result", () -> frag("RESULTFRAG") != null && frag("RESULTFRAG").getView() != null);
        r = frag("RESULTFRAG").getView();
        // With wild D#A, going up gives D#2 then D#3 and going down wraps to D#K then D#Q.
        assertEquals("D#3", card(r, R.id.card_joker_up1));
        assertEquals("D#2", card(r, R.id.card_joker_up));
        assertEquals("D#K", card(r, R.id.card_joker_down));
        assertEquals("D#Q", card(r, R.id.card_joker_down1));
        assertEquals(View.VISIBLE, r.findViewById(R.id.card_joker_up1).getVisibility());
    }

    /** Tapping the wild card lists the jokers (27 cards: the wild card and two up, two down); its close image closes the list. */
    @Test
    public void tappingTheWildCardListsTheJokers() throws Exception {
        sit("27");
        deal("D#A");
        a.findViewById(R.id.wild_card).performClick();
        tick(50);
        com.kp.rummy.customView.JokerListPopup list = a.findViewById(R.id.joker_list_popup);
        assertTrue(list.isShown());
        java.util.List<String> jokers = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof PlayCard) jokers.add(((PlayCard) list.getChildAt(i)).getCard().getStringRep());
        // The list order runs second up, first up, wild, first down, second down.
        assertEquals(java.util.Arrays.asList("D#3", "D#2", "D#A", "D#K", "D#Q"), jokers);
        list.getChildAt(1).performClick();
        assertFalse(list.isShown());
    }

    /** Table Settings > Card Deck and > Table Background open their choices on the 21-card table; a pick changes the deck and the background. */
    @Test
    public void tableSettingsChangeTheDeckAndTheBackground() throws Exception {
        sit("21");
        android.content.Context app = RuntimeEnvironment.getApplication();
        android.graphics.drawable.Drawable deck = ((android.widget.ImageView) a.findViewById(R.id.card_deck)).getDrawable();
        // Choice index 2 is stored as "theme_deck3" and index 1 below as "theme_bg2", so the saved
        // name is the index plus one.
        settings(a.getString(R.string.gm_deck), R.id.theme_deck_layout, 2);
        assertEquals("theme_deck3", Utils.getSharedPrefString(app, "Theme_Deck"));
        // The deck image must be replaced by a different drawable object, not just left as it was.
        assertNotSame(deck, ((android.widget.ImageView) a.findViewById(R.id.card_deck)).getDrawable());
        settings(a.getString(R.string.gm_change_bg_color), R.id.theme_bg_layout, 1);
        assertEquals("theme_bg2", Utils.getSharedPrefString(app, "Theme_Bg"));
        assertTrue(a.findViewById(R.id.game_watch_layout).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
    }

    /** Picks Table Settings and then item in the table menu, as a user does, and picks choice n of the side view that shows. */
    void settings(String item, int sideView, int n) throws Exception {
        // Opens the table menu through the helper in TablePlayTest, using this test's tick to let
        // each step run.
        TablePlayTest.menu(a, this::tick, "Table Settings", item);
        View side = a.findViewById(sideView);
        until("choices shown", side::isShown);
        android.widget.GridView grid = side.findViewById(R.id.gameplay_sideview_grid);
        // Passes n as the position and the id, then clicks the grid's child view at that position.
        grid.performItemClick(grid.getChildAt(n), n, n);
    }

    /** The 21-card meld screen shows the wild card's up and down jokers and melds the whole 21-card hand, grouped. */
    @Test
    public void meldShowsTheJokersAndSendsTheWholeHand() throws Exception {
        sit("21");
        deal("H#2");
        g.setRoomVars(room, new SFSObject().putUtfString("roomState", "MELD"));
        until("meld screen", () -> frag("MELDFRAG") instanceof MeldFragmentTwentyOne && frag("MELDFRAG").getView() != null);
        View m = frag("MELDFRAG").getView();
        assertEquals("H#2", card(m, R.id.card_meld_joker));
        // For wild H#2, the up joker is H#3 and the down joker is H#A. The second-up slot stays
        // invisible on the 21-card table.
        assertEquals("H#3", card(m, R.id.card_meld_joker_up));
        assertEquals("H#A", card(m, R.id.card_meld_joker_down));
        assertEquals(View.INVISIBLE, m.findViewById(R.id.card_meld_joker_1up).getVisibility());
        click("MELDFRAG", R.id.btn_meld);
        click("MELD_UNGROUPED", R.id.firstButton);
        String meld = await("meldCards", 0).getUtfString("cards");
        // Splits on both commas and the group separator "|". Empty strings from adjacent
        // separators are removed before sorting.
        java.util.List<String> melded = new java.util.ArrayList<>(java.util.Arrays.asList(meld.split("[,|]")));
        melded.removeAll(java.util.Collections.singleton(""));
        java.util.Collections.sort(melded);
        java.util.List<String> hand = java.util.Arrays.asList(HAND.split(","));
        java.util.Collections.sort(hand);
        // Equal sorted lists mean the meld holds every dealt card, and since HAND has no
        // duplicates, each card appears exactly once.
        assertEquals(hand, melded);
    }
}
