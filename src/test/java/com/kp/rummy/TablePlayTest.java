/*
 * Robolectric tests that drive the card-table activity against the test game server
 * (StandIns.game): each test logs in to the lobby, opens a named table with open(), pushes server
 * messages and room variables, and acts as a player through views, drawn buttons and the table
 * menu. Because the main looper's choreographer is paused after login, time moves only through
 * tick(), and until() and await() advance it in 50 ms steps while polling. Results are checked
 * through the requests the server recorded (last, count, awaitRequest), fragments found by tag,
 * shared preferences and toasts. The static menu helpers take the activity and a tick function, so
 * they work on any KhelPlayActivity and not only on this test's fields. The game server lives for
 * the whole JVM, so tables and their room variables carry over between tests; open() resets seats
 * and users, and tests that change room variables or KhelConstants.IS_NEXT_POINTS set them back.
 */
package com.kp.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.game.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Every test starts from a fresh login in login(); the fields below are then filled by open() and
 * used by the helpers without being passed around.
 */
@RunWith(standin.Start.Runner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text is measured as a device measures it, so a long name takes its room
public class TablePlayTest {
    /**
     * The app's engine, fetched through the application context; tests read and overwrite its
     * fields directly to set up or check a table.
     */
    KhelPlayGameEngine_ engine;
    /**
     * The table activity opened by open(); it stays null until then, which tick() checks before
     * drawing.
     */
    KhelPlayActivity_ a;
    /**
     * Kept so a test can destroy the table before opening another, or deliver a new intent to it.
     */
    org.robolectric.android.controller.ActivityController<KhelPlayActivity_> ctl;
    GameServer game;
    /**
     * Room id of the open table; pushes are addressed to it and last() only counts requests
     * carrying it.
     */
    int room;
    /**
     * The lobby from login, handed to TwentyOneCardTest so it can reuse this login.
     */
    org.robolectric.android.controller.ActivityController<LobbyActivity_> lobby;

    @Before
    public void login() throws Exception {
        // loginToLobby returns once the lobby is set up and the looper idle, but the engine's game
        // data may still be on its way.
        lobby = StandIns.loginToLobby();
        game = StandIns.game;
        engine = KhelPlayGameEngine_.getInstance_(RuntimeEnvironment.getApplication());
        // Without this wait a table could be opened before the engine holds the logged-in player's
        // data.
        StandIns.waitFor("logged in", () -> engine.getsGameData() != null);
        ShadowChoreographer.setPaused(true); // frames and timers move only when the test lets time pass (tick)
    }

    /**
     * Resets the named table on the server, then builds the table activity for it and waits until
     * the activity has confirmed its seat. The name must exist on the game server, because t.id is
     * read from the table it returns.
     */
    void open(String table) throws Exception {
        GameServer.Table t = game.table(table);
        // Taken before the activity starts, so the pushes and last() that follow address this
        // room.
        room = t.id;
        synchronized (t.seats) { t.seats.clear(); } // an empty table, whatever earlier tests left there
        t.users.clear();
        // roomState is set back to JOIN whatever state an earlier test left the shared table in.
        t.vars.putUtfString("roomState", "JOIN");
        engine.setResultObject(null); // a point result kept from an earlier test would show again
        engine.roomUpdates = engine.mSFSClient.getRoomById(room); // the room the lobby joined before opening the table
        // The room id goes in the "roomid" extra, and setup() runs the activity through create,
        // start and resume.
        ctl = Robolectric.buildActivity(KhelPlayActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), KhelPlayActivity_.class).putExtra("roomid", room)).setup();
        a = ctl.get();
        // The flag is read by reflection; until() lets time pass on each poll so the join can
        // finish.
        until("seat confirmed", () -> (Boolean) ReflectionHelpers.getField(a, "isJoinSeatConfirmed"));
    }

    /**
     * Like StandIns.waitFor, but every poll first lets 50 ms of table time pass and draws the
     * window. With the choreographer paused, plain waitFor would only run work already due, so a
     * 3000 ms timer would never fire; here it fires after about 60 polls. The wait still ends
     * after 60 s of real time.
     */
    void until(String what, java.util.concurrent.Callable<Boolean> c) throws Exception {
        StandIns.waitFor(what, () -> { tick(50); return c.call(); });
    }

    /** Lets time pass; the table is drawn as the screen would (the deal waits for its first draw, the drawer slides as it draws). */
    void tick(long ms) {
        // idleFor advances the looper's clock by ms and runs each task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        android.view.View v = a == null ? null : a.getWindow().getDecorView();
        // Drawing needs a laid-out window: Bitmap.createBitmap throws on a zero width, so nothing
        // is drawn before the first layout.
        if (v != null && v.getWidth() > 0)
            v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A tap (press and release at one point) on a view, at x,y inside it. */
    void tap(android.view.View v, float x, float y) {
        // Event times 0 and 10 ms make a 10 ms press, well short of a long press; x and y are in
        // v's own coordinates.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // A view's click is posted to the looper on release, so the tick lets the click handler
        // run before the tap returns.
        tick(50);
    }

    /** Taps the button the hand draws over the tapped cards (Discard / Group), or another of its drawn buttons. */
    void tapDrawn(String rect) {
        // The named Rect field is in mCardLayout's coordinates, so its centre is tapped on
        // mCardLayout itself, e.g. "btnBmpDest" for Discard or "btnDropShowRect" for Drop/Show.
        android.graphics.Rect r = ReflectionHelpers.getField(a.mCardLayout, rect);
        tap(a.mCardLayout, r.exactCenterX(), r.exactCenterY());
    }

    /**
     * Null when no fragment carries the tag, which the waits below poll for.
     */
    Fragment frag(String tag) { return a.getSupportFragmentManager().findFragmentByTag(tag); }

    /** Waits until the dealt cards have flown into the hand, as the player sees them. */
    void dealtOut() throws Exception {
        // Needs cards in the hand: with no child, getChildAt(-1) gives null and the condition
        // throws out of the wait instead of waiting.
        until("dealt out", () -> a.mCardLayout.getChildAt(a.mCardLayout.getChildCount() - 1).isShown() && !(Boolean) ReflectionHelpers.getField(a.mCardLayout, "cardDistAnimRunning"));
    }

    /** Gives the player the turn and waits until it shows and the dealt cards are in the hand. */
    void myTurn() throws Exception {
        // turnUID "1" is the turn_id the wait below checks for, and the same room variables that
        // playAHand sets for its first turn.
        game.setRoomVars(room, new SFSObject().putUtfString("wildCard", "D#5").putUtfString("OD", "S#2,null").putUtfString("turnUID", "1"));
        until("my turn", () -> "1".equals(ReflectionHelpers.getField(a, "turn_id")) && a.mCardLayout.isTurn());
        // Three seconds of table time pass once the turn shows, before the wait for the hand's
        // cards.
        tick(3000);
        dealtOut();
    }

    /**
     * Polls the server with a 10 ms timeout per step while time passes, so main-looper work that
     * sends the request keeps running. skip passes over earlier matching requests: playAHand
     * awaits "dropResp" with 0 for the discard and with 1 for the show.
     */
    void await(String cmd, int skip) throws Exception {
        until(cmd, () -> game.awaitRequest(cmd, skip, 10) != null);
    }

    /**
     * A whole pool round as the player sees it: toss, cut of the deck, deal, a pick from the
     * closed deck and a discard, a pick of the open card, a show, the meld, the result and the
     * game's end.
     */
    @Test
    public void playAHand() throws Exception {
        open("Practice Pool 101");
        game.push("waitTimer", room, new SFSObject());
        game.push("toss", room, new SFSObject().putUtfString("tossStr", "1:H#5,1;2:S#3,2"));
        game.push("cutTheDeck", room, new SFSObject().putUtfString("str", "2#1").putInt("rndNo", 1));
        until("cut the deck dialog", () -> frag("cut_the_deck_timer") != null);
        frag("cut_the_deck_timer").getView().findViewById(R.id.btn_cut).performClick();
        // The cut button must reach the server before the arrow animations are silenced and time
        // is let run.
        await("cutTheDeckReq", 0);
        for (String f : new String[]{"animation_SD", "animation_SU"}) // the arrow loop; Robolectric steps it on after the dialog's views are gone
            ((android.view.animation.Animation) ReflectionHelpers.getField(frag("cut_the_deck_timer"), f)).setAnimationListener(null);
        // Two seconds let the cut dialog finish and close.
        tick(2000);
        until("cut done", () -> frag("cut_the_deck_timer") == null);
        game.push("disableLeave", room, new SFSObject());
        await("ready", 0);
        // Thirteen cards dealt to player 1, matching the hand size the next wait expects.
        game.deal(room, 1, "H#2,H#3,H#4,S#7,S#8,S#9,D#10,D#J,D#Q,C#A,C#5,C#9,JOKER");
        until("dealt", () -> a.mCardLayout.getChildCount() == 13);
        game.setRoomVars(room, new SFSObject().putUtfString("wildCard", "D#5").putUtfString("OD", "S#2,null").putUtfString("turnUID", "1"));
        // C#K joins the server's cards before the closed deck is tapped, and the hand then grows
        // to 14.
        game.cards.add("C#K");
        until("my turn", () -> "1".equals(ReflectionHelpers.getField(a, "turn_id")));
        a.findViewById(R.id.card_deck).performClick();
        await("pickResp", 0);
        until("picked", () -> a.mCardLayout.getChildCount() == 14);
        // A second passes so the new card settles in the hand before it is tapped.
        tick(1000);
        // Index 13 is the fourteenth child, the card just picked; the tap at 5,5 selects it so the
        // hand draws its buttons over it.
        tap(a.mCardLayout.getChildAt(13), 5, 5);
        tapDrawn("btnBmpDest");
        // Waits up to 5000 ms for the first "dropResp"; its "p" object carries the command.
        SFSObject d = game.awaitRequest("dropResp", 0, 5000);
        assertEquals("discard", d.getSFSObject("p").getUtfString("cmd"));
        until("discarded", () -> a.mCardLayout.getChildCount() == 13);
        // next turn: pick the open card, then show with it and meld
        game.turn(room, 2);
        game.setRoomVars(room, new SFSObject().putUtfString("OD", "C#10,C#K"));
        game.turn(room, 1);
        // hasPicked must read false, so the wait ends on the new turn and not on the old one that
        // still counts its pick.
        until("my turn again", () -> "1".equals(ReflectionHelpers.getField(a, "turn_id")) && !(Boolean) ReflectionHelpers.getField(a, "hasPicked"));
        game.cards.add("C#10");
        a.findViewById(R.id.game_od_holder).performClick();
        until("picked open", () -> a.mCardLayout.getChildCount() == 14);
        tick(1000);
        tap(a.mCardLayout.getChildAt(13), 5, 5);
        // With one card selected, the drawn Drop/Show button asks to show with it.
        tapDrawn("btnDropShowRect");
        until("show confirm", () -> frag("CHECK_SHOW_DIALOG") != null);
        frag("CHECK_SHOW_DIALOG").getView().findViewById(R.id.firstButton).performClick();
        // skip 1 passes over the discard's "dropResp" from the first turn.
        d = game.awaitRequest("dropResp", 1, 5000);
        assertEquals("show", d.getSFSObject("p").getUtfString("cmd"));
        // The MELD room state is what brings up the meld screen.
        game.setRoomVars(room, new SFSObject().putUtfString("roomState", "MELD"));
        until("meld screen", () -> frag("MELDFRAG") != null && frag("MELDFRAG").getView() != null);
        frag("MELDFRAG").getView().findViewById(R.id.btn_meld).performClick();
        await("meldCards", 0);
        // One result line for player id 1 as winner, with the keys the result screen reads.
        SFSObject pl = new SFSObject().putUtfString("name", "PlayerOne").putUtfString("meldCards", "H#2,H#3,H#4").putUtfString("resultType", "Winner")
                .putUtfString("rndSc", "0").putUtfString("isSplit", "false").putInt("totSc", 0).putLong("id", 1L).putBool("isRejoin", false);
        game.push("result", room, new SFSObject().putInt("resultTime", 10).putInt("tot", 1).putSFSObject("pl1", pl));
        until("result", () -> frag("RESULTFRAG") != null);
        // The game's end comes after the result, and the winner screen must follow it.
        game.push("gameOver", room, new SFSObject().putLong("id", 1L).putDouble("amt", 500.0).putUtfString("rejoinStr", "").putLong("gameDuration", 60L));
        until("winner", () -> frag("WINNER_FRAG") != null);
    }

    /** After the deal the hand lies wholly inside the window, where the player sees it. */
    @Test
    public void theDealtHandLiesInsideTheWindow() throws Exception {
        for (GameServer.Client c : game.clients()) c.name = "Venkatalakshminarayan"; // the longest nickname a player may have, 21 characters
        open("Practice Points 2");
        game.push("toss", room, new SFSObject().putUtfString("tossStr", "1:H#5,1;2:S#3,2")); // the seats are rearranged after the toss: the own seat moves to player_1G
        // The own seat must be in place before the cut and deal, so the hand's position is
        // measured with the final seating.
        until("own seat", () -> a.player_1G.isShown());
        game.push("cutTheDeck", room, new SFSObject().putUtfString("str", "1#2").putInt("rndNo", 1));
        game.push("cutTheDeckResp", room, new SFSObject().putInt("cutNum", 20));
        game.deal(room, 1, "H#2,H#3,H#4,S#7,S#8,S#9,D#10,D#J,D#Q,C#A,C#5,C#9,JOKER");
        until("dealt", () -> a.mCardLayout.getChildCount() == 13);
        android.view.View decor = a.getWindow().getDecorView();
        int[] at = new int[2];
        a.mCardLayout.getLocationOnScreen(at);
        // The hand's rectangle on screen is compared with a rectangle at 0,0 the size of the decor
        // view; an empty hand fails too.
        android.graphics.Rect hand = new android.graphics.Rect(at[0], at[1], at[0] + a.mCardLayout.getWidth(), at[1] + a.mCardLayout.getHeight());
        assertTrue(hand + " inside " + decor.getWidth() + "x" + decor.getHeight(), !hand.isEmpty() && new android.graphics.Rect(0, 0, decor.getWidth(), decor.getHeight()).contains(hand));
        // On the player's turn, a finger on the closed deck and on the open deck (at the middle and just inside each corner) reaches that deck, the topmost view there that takes a touch.
        myTurn();
        // Both decks take the same five finger positions.
        for (int id : new int[]{R.id.card_deck, R.id.game_od_holder}) {
            android.view.View deck = a.findViewById(id);
            // Window coordinates, the same frame that touched() works in.
            deck.getLocationInWindow(at);
            int w = deck.getWidth(), h = deck.getHeight();
            // The middle and a point 2 px inside each corner: x = 2 and x = w - 3 are each two
            // pixels from the edges 0 and w - 1, e.g. 2 and 97 for a width of 100.
            for (int[] p : new int[][]{{w / 2, h / 2}, {2, 2}, {w - 3, 2}, {2, h - 3}, {w - 3, h - 3}}) {
                // Finds the view the finger reaches from the decor down, as a touch would be
                // dispatched.
                android.view.View hit = touched(decor, at[0] + p[0], at[1] + p[1]);
                assertTrue(a.getResources().getResourceEntryName(id) + " at " + p[0] + "," + p[1] + " reached, not " + hit, hit == deck);
            }
        }
        // A finger on the middle of the hand's drawn Sort and Drop reaches the hand, not the own seat beside them.
        a.mCardLayout.getLocationInWindow(at);
        // Both drawn buttons are in mCardLayout's coordinates, so they are offset by its window
        // location before the decor is tapped.
        android.graphics.Rect sortAt = ReflectionHelpers.getField(a.mCardLayout, "btnSortRect"), dropAt = ReflectionHelpers.getField(a.mCardLayout, "btnDropShowRect");
        tap(decor, at[0] + sortAt.exactCenterX(), at[1] + sortAt.exactCenterY());
        // A Sort on the dealt hand puts the spade run first in the grouped string.
        assertTrue("sorted", a.mCardLayout.getGroupCards().startsWith("|S#7,S#8,S#9:"));
        tap(decor, at[0] + dropAt.exactCenterX(), at[1] + dropAt.exactCenterY());
        // Drop with the hand's turn asks for a confirmation, which only appears if the tap reached
        // the hand.
        until("drop confirm", () -> frag("MYTURN_DROP_DIALOG") != null);
        // On the 21-card table, Sort, the lowest of the buttons the hand draws, has a height and lies inside the window.
        TwentyOneCardTest t = new TwentyOneCardTest();
        t.lobby = lobby;
        t.g = game;
        t.engine = engine;
        t.sit("21");
        t.deal("H#9");
        t.until("dealt out", () -> t.a.mCardLayout.getChildAt(20).isShown() && !(Boolean) ReflectionHelpers.getField(t.a.mCardLayout, "cardDistAnimRunning"));
        // A copy, so the offset below leaves the hand's own field untouched.
        android.graphics.Rect sort = new android.graphics.Rect(ReflectionHelpers.<android.graphics.Rect>getField(t.a.mCardLayout, "btnSortRect"));
        t.a.mCardLayout.getLocationOnScreen(at);
        sort.offset(at[0], at[1]);
        decor = t.a.getWindow().getDecorView();
        assertTrue("Sort " + sort + " inside " + decor.getWidth() + "x" + decor.getHeight(), sort.height() > 0 && new android.graphics.Rect(0, 0, decor.getWidth(), decor.getHeight()).contains(sort));
    }

    /** The view a finger at x,y (window) reaches: from the topmost drawn child down, the deepest shown view there that takes a touch (clickable or long-clickable). */
    static android.view.View touched(android.view.View v, int x, int y) {
        // Returns null when the point misses v or v is not visible; the bounds are half-open, so x
        // equal to the right edge is outside.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != android.view.View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof android.view.ViewGroup) {
            java.util.List<android.view.View> kids = new java.util.ArrayList<>();
            // Inserting each child at the front reverses the order, putting the child drawn last
            // first.
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) kids.add(0, ((android.view.ViewGroup) v).getChildAt(i));
            // Children with Z 0, 0 and 2, drawn as A, B, C, are tried as C, B, A.
            kids.sort((p, q) -> Float.compare(q.getZ(), p.getZ())); // stable: the last drawn first among equal Z, as touches are dispatched
            for (android.view.View k : kids) {
                // The first child with a hit wins; a child that takes no touch at the point gives
                // null and the next one below is tried.
                android.view.View hit = touched(k, x, y);
                if (hit != null) return hit;
            }
        }
        // When no child takes the touch, v itself is the answer only if it is clickable or
        // long-clickable, else the parent keeps searching.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** The incoming line is from someone whose avatar the table has not got: it shows with the default icon, and the app goes on (Android ends it on an uncaught exception). */
    @Test
    public void chatAtTheTableGoesToTheRoomAndPromotionsOpen() throws Exception {
        // A list safe to fill from any thread, since the default handler may run on background
        // threads.
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Kept so the handler can be restored before the assertions.
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // Chat is on, so the chat button opens the chat screen rather than a toast.
        Utils.setSharedPrefString(RuntimeEnvironment.getApplication(), "CHAT", "true");
        open("Practice Deals 2");
        game.push("cutTheDeck", room, new SFSObject().putUtfString("str", "1#2").putInt("rndNo", 1));
        until("cut the deck dialog", () -> frag("cut_the_deck_timer") != null);
        game.push("cutTheDeckResp", room, new SFSObject().putInt("cutNum", 20));
        // The chat is opened only after the cut has finished.
        until("cut over", () -> (Boolean) ReflectionHelpers.getField(a, "isCutTheDeckOver"));
        a.findViewById(R.id.btn_chat).performClick();
        until("chat", () -> frag("CHAT_FRAG") != null && frag("CHAT_FRAG").getView() != null);
        android.widget.EditText text = frag("CHAT_FRAG").getView().findViewById(R.id.edt_chatmsg);
        text.setText("good luck all");
        // The editor action is what the keyboard's Send key would deliver.
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // The chat message carries the text as "m" and the room id as "r".
        SFSObject m = game.awaitRequest("publicMessage", 0, 5000);
        assertEquals("good luck all", m.getUtfString("m"));
        assertEquals(room, (int) m.getInt("r"));
        android.widget.ListView list = frag("CHAT_FRAG").getView().findViewById(R.id.lv_chat);
        // The player's own line comes back once it is sent, so the list holds one line before
        // anyone else writes.
        until("own line echoed", () -> list.getAdapter().getCount() == 1);
        // Every user at the table gets a line from id 999, a sender none of the seats has.
        for (GameServer.Client c : game.table(room).users)
            c.send("publicMessage", new SFSObject().putUtfString("message", "thanks").putInt("room", room)
                    .putSFSObject("sender", new SFSObject().putInt("id", 999).putUtfString("name", "Other")));
        until("incoming line", () -> list.getAdapter().getCount() == 2);
        assertEquals("thanks", ((android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.left_tv_msg)).getText().toString());
        // The own line at position 0 hides its left-hand bubble, so it is shown as the player's
        // own.
        assertEquals(android.view.View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.left_chat).getVisibility());
        android.widget.ImageView avatar = list.getAdapter().getView(1, null, list).findViewById(R.id.left_avatar);
        // A crash ends the wait at once instead of after the 60 s limit.
        until("avatar set or a crash", () -> !crashes.isEmpty() || avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Restored before asserting, so a failing assertion leaves the JVM's handler as it was.
        Thread.setDefaultUncaughtExceptionHandler(was);
        // Comparing the list's text shows any caught exceptions in the failure message.
        assertEquals("[]", crashes.toString());
        frag("CHAT_FRAG").getView().findViewById(R.id.img_closechat).performClick();
        // The chat is closed first, then Promotions is picked from the menu.
        menu(a.getString(R.string.gm_promotions));
        until("promotions", () -> frag("PROMOTIONS_FRAG") != null && frag("PROMOTIONS_FRAG").getView() != null);
    }

    /**
     * These three forward to the static helpers with this test's activity and tick.
     */
    android.support.v4.widget.DrawerLayout openMenu() throws Exception { return openMenu(a, this::tick); }

    android.view.View row(String title, boolean click) { return row(a, this::tick, title, click); }

    void menu(String... items) throws Exception { menu(a, this::tick, items); }

    /** Opens the table menu of a (13- or 21-card table); tick lets time pass, and the drawer slides as it is drawn. */
    static android.support.v4.widget.DrawerLayout openMenu(KhelPlayActivity a, java.util.function.LongConsumer tick) throws Exception {
        // The drawer slides while the loop lets time pass; computeScroll moves the slide on as a
        // draw would, and the wait ends when the right-hand drawer is open.
        a.findViewById(R.id.game_menu).performClick();
        android.support.v4.widget.DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        StandIns.waitFor("menu open", () -> { tick.accept(50); drawer.computeScroll(); return drawer.isDrawerOpen(android.view.Gravity.RIGHT); });
        return drawer;
    }

    /** The row of the open menu whose text is the title; clicking it picks it (a group expands). */
    static android.view.View row(KhelPlayActivity a, java.util.function.LongConsumer tick, String title, boolean click) {
        // Searches only rows that are laid out, up to five pages; after each page the last visible
        // row is scrolled to the top and 100 ms pass, so a row further down is never found.
        android.widget.ExpandableListView list = a.findViewById(R.id.drawer_listview);
        for (int page = 0; page < 5; page++, list.setSelection(list.getLastVisiblePosition()), tick.accept(100))
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            // findViewsWithText matches any text containing the title, ignoring case, so the check
            // below keeps only exact matches.
            list.getChildAt(i).findViewsWithText(found, title, android.view.View.FIND_VIEWS_WITH_TEXT);
            for (android.view.View v : found)
                if (title.equals(((android.widget.TextView) v).getText().toString())) {
                    // The list position is the first visible position plus the child index;
                    // clicking it picks the item or expands the group.
                    if (click) list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                    tick.accept(50);
                    return list.getChildAt(i);
                }
        }
        // The AssertionError is how a test checks that a row is not in the menu.
        throw new AssertionError("no menu row " + title);
    }

    /** Opens the table menu and picks items (a group, then its item), as a user does; the pick acts once the drawer has closed. */
    static void menu(KhelPlayActivity a, java.util.function.LongConsumer tick, String... items) throws Exception {
        // Items are picked in order, so a group must come before its item.
        android.support.v4.widget.DrawerLayout drawer = openMenu(a, tick);
        for (String item : items) row(a, tick, item, true);
        // The wait ends only once the drawer is gone and selMenuText reads "", both needed for the
        // pick to have taken effect.
        StandIns.waitFor("menu closed", () -> { tick.accept(50); drawer.computeScroll(); return !drawer.isDrawerVisible(android.view.Gravity.RIGHT) && "".equals(ReflectionHelpers.getField(a, "selMenuText")); });
    }

    @Test
    public void tableMenuShowsFirstHandAndScoreboard() throws Exception {
        open("Practice Pool 101");
        String hand = "H#2,H#3,H#4,S#7,S#8,S#9,D#10,D#J,D#Q,C#A,C#5,C#9,S#K";
        // The server answers the history request with a hand of 13 cards, which the wait below
        // counts.
        game.on("historyCard", (c, cmd, p, r) -> c.extension("historyCard", r.id, new SFSObject().putUtfString("str", hand)));
        // The server answers the score request with one round for player 1.
        game.on("score", (c, cmd, p, r) -> c.extension("score", r.id, new SFSObject().putInt("totRnd", 1).putInt("pl1", 12)
                .putSFSObject("rnd1", new SFSObject().putInt("rnd", 1).putLong("time", 0L).putUtfString("pl1", "12").putUtfString("winner", "PlayerOne"))));
        game.push("playerStr", room, new SFSObject().putInt("tot", 1).putUtfString("pl1", "PlayerOne"));
        // Round 2; in tableMenuRefusesWhatThisTableOrRoundCannotShow a pool table in round 1
        // refuses the last result and the scoreboard.
        game.push("cutTheDeck", room, new SFSObject().putUtfString("str", "1#2").putInt("rndNo", 2));
        game.push("cutTheDeckResp", room, new SFSObject().putInt("cutNum", 20));
        until("cut over", () -> (Boolean) ReflectionHelpers.getField(a, "isCutTheDeckOver"));
        menu(a.getString(R.string.gm_first_hand_history));
        await("historyCard", 0);
        android.view.ViewGroup cards = a.findViewById(R.id.history_card_layout);
        // The hand string holds 13 cards, one view each.
        until("first hand shown", () -> cards.getChildCount() == 13);
        menu(a.getString(R.string.gm_scoreboard));
        await("score", 0);
        until("scoreboard", () -> frag("SCOREBOARD_FRAG") != null);
    }

    @Test
    public void tableSettingsTurnChatOffAndChangeTheDeck() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Utils.setSharedPrefString(app, "CHAT", "true");
        open("Practice Deals 2");
        android.support.v4.widget.DrawerLayout drawer = openMenu();
        // The chat row is found without clicking it, and its toggle is pressed directly.
        android.widget.ToggleButton chat = row(a.getString(R.string.gm_chat), false).findViewById(R.id.togl_btn_menu);
        chat.performClick();
        assertEquals("false", Utils.getSharedPrefString(app, "CHAT"));
        // The drawer is closed directly, not through a pick.
        drawer.closeDrawer(android.view.Gravity.RIGHT);
        game.push("cutTheDeck", room, new SFSObject().putUtfString("str", "1#2").putInt("rndNo", 1));
        game.push("cutTheDeckResp", room, new SFSObject().putInt("cutNum", 20));
        until("cut over", () -> (Boolean) ReflectionHelpers.getField(a, "isCutTheDeckOver"));
        a.findViewById(R.id.btn_chat).performClick();
        // With chat off the chat button only shows a toast.
        assertEquals(a.getString(R.string.chat_off_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // "Table Settings" expands its group, then the deck item opens the deck themes.
        menu("Table Settings", a.getString(R.string.gm_deck));
        android.view.View decks = a.findViewById(R.id.theme_deck_layout);
        until("deck themes", () -> decks.getVisibility() == android.view.View.VISIBLE);
        android.widget.GridView grid = decks.findViewById(R.id.gameplay_sideview_grid);
        // Position 2 is the third theme, saved as theme_deck3.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("theme_deck3", Utils.getSharedPrefString(app, "Theme_Deck"));
    }

    @Test
    public void aTableFromANotificationSwitchesAndHandsItToTheLobby() throws Exception {
        open("Practice Deals 2");
        // Only this room stays in the engine's list of tables before the view intent arrives.
        engine.myTables.removeIf(r -> r.getId() != room);
        android.net.Uri uri = android.net.Uri.parse("https://example.com/game?id=7");
        // newIntent delivers the view intent to the running table, as a tapped notification would.
        ctl.newIntent(new Intent(Intent.ACTION_VIEW, uri));
        await("switch", 0);
        await("leaveRoom", 0);
        until("table closed", () -> a.isFinishing());
        // The table finishes with the lobby's cash-game result code and passes the opened link
        // back in its result intent.
        assertEquals(LobbyActivity.RESULT_CODE_CASH_GAME, shadowOf(a).getResultCode());
        assertEquals(uri, shadowOf(a).getResultIntent().getData());
    }

    @Test
    public void leaveTheTableFromTheMenu() throws Exception {
        open("Practice Deals 2");
        // The message states the reason the engine reports no drop at this table.
        assertFalse("a best-of deal cannot be dropped", engine.isDrop());
        menu(a.getString(R.string.gm_leave_table));
        until("leave confirm", () -> frag("TAG_LEAVE_TABLE_DIALOG") != null && frag("TAG_LEAVE_TABLE_DIALOG").getView() != null);
        // The confirm text names the room id.
        assertTrue(((android.widget.TextView) frag("TAG_LEAVE_TABLE_DIALOG").getView().findViewById(R.id.msgTv)).getText().toString().contains("" + room));
        frag("TAG_LEAVE_TABLE_DIALOG").getView().findViewById(R.id.firstButton).performClick();
        await("clickLeaveTable", 0);
        await("leaveRoom", 0);
        until("table closed", () -> a.isFinishing());
        // The server side ends with no users left at the table.
        until("left on the server", () -> !game.table(room).users.iterator().hasNext());
    }

    /** The last extension request cmd the server got from this table. */
    SFSObject last(String cmd) {
        // Scans every recorded request and keeps the last one whose command name ends in "." + cmd
        // and whose "r" is this room; its "p" parameters are returned, or null when none match.
        SFSObject found = null;
        for (SFSObject r : game.requests()) {
            SFSObject m = (SFSObject) r.getSFSObject("m");
            if (m.containsKey("c") && m.getUtfString("c").endsWith("." + cmd) && m.containsKey("r") && m.getInt("r") == room) found = (SFSObject) m.getSFSObject("p");
        }
        return found;
    }

    @Test
    public void pointTableBuysInThreeBetsAndMayDropOnItsTurn() throws Exception {
        open("Practice Points 2");
        // The confirm request is sent while the table opens, so it is already recorded here.
        assertEquals(240.0, last("confirm").getDouble("amt"), 0); // 3 x betAmt 80, within the 10000 practice chips
        game.push("cutTheDeck", room, new SFSObject().putUtfString("str", "1#2").putInt("rndNo", 1));
        game.push("cutTheDeckResp", room, new SFSObject().putInt("cutNum", 20));
        game.deal(room, 1, "H#2,H#3,H#4,S#7,S#8,S#9,D#10,D#J,D#Q,C#A,C#5,C#9,JOKER");
        until("dealt", () -> a.mCardLayout.getChildCount() == 13);
        myTurn();
        tapDrawn("btnDropShowRect");
        until("drop confirm", () -> frag("MYTURN_DROP_DIALOG") != null && frag("MYTURN_DROP_DIALOG").getView() != null);
        frag("MYTURN_DROP_DIALOG").getView().findViewById(R.id.firstButton).performClick();
        // Polls last() on each step, since the drop request arrives after the confirm click's work
        // has run.
        until("drop sent", () -> last("dropResp") != null && "drop".equals(last("dropResp").getUtfString("cmd")));
    }

    /**
     * Like last() but counts matches in any room, so a test can wait for a request that comes
     * after a count taken earlier.
     */
    int count(String cmd) {
        int n = 0;
        for (SFSObject r : game.requests()) {
            SFSObject m = (SFSObject) r.getSFSObject("m");
            if (m.containsKey("c") && m.getUtfString("c").endsWith("." + cmd)) n++;
        }
        return n;
    }

    /** A result with one line for this player (id 1). */
    void result(String isSplit, boolean rejoin) throws Exception {
        // A lost round worth 80 points; isSplit and rejoin choose which button the result screen
        // offers, e.g. "1:300,2:300" for a split and rejoin true for a rebuy.
        SFSObject pl = new SFSObject().putUtfString("name", "PlayerOne").putUtfString("meldCards", "H#2,H#3,H#4").putUtfString("resultType", "Lost")
                .putUtfString("rndSc", "80").putUtfString("isSplit", isSplit).putInt("totSc", 80).putLong("id", 1L).putBool("isRejoin", rejoin);
        game.push("result", room, new SFSObject().putInt("resultTime", 20).putInt("tot", 1).putSFSObject("pl1", pl));
        until("result", () -> frag("RESULTFRAG") != null && frag("RESULTFRAG").getView() != null);
    }

    @Test
    public void pointResultsDontPlayNextBoxSendsPlayResp() throws Exception {
        // The constant is global, so it is set before the table opens and set back at the end for
        // later tests.
        com.kp.rummy.utility.KhelConstants.IS_NEXT_POINTS = true;
        open("Practice Points 2");
        // Taken before the result so only the requests this test causes are counted.
        int k = count("playResp");
        result("false", false);
        // The result already sends a playResp that asks for the next game.
        assertTrue(last("playResp").getBool("isNext"));
        frag("RESULTFRAG").getView().findViewById(R.id.cb_dnd_result).performClick();
        // Two new requests are needed, the one with the result and the one from the click: with k
        // = 3 the wait ends at 5.
        until("playResp false", () -> count("playResp") > k + 1 && !last("playResp").getBool("isNext"));
        com.kp.rummy.utility.KhelConstants.IS_NEXT_POINTS = true;
    }

    @Test
    public void poolResultRebuyRejoins() throws Exception {
        open("Practice Pool 101");
        // rejoin true makes the result offer a rebuy.
        result("false", true);
        android.widget.TextView b = frag("RESULTFRAG").getView().findViewById(R.id.btn_rejoin);
        assertEquals(a.getString(R.string.rebuy), b.getText().toString());
        b.performClick();
        // The rebuy click sends the rejoin request.
        await("rejoin", 0);
    }

    @Test
    public void poolResultSplitAcceptSendsSplitResp() throws Exception {
        open("Practice Pool 101");
        // A split string instead of "false" turns the result button into Split.
        result("1:300,2:300", false);
        android.widget.TextView b = frag("RESULTFRAG").getView().findViewById(R.id.btn_rejoin);
        assertEquals(a.getString(R.string.txt_split), b.getText().toString());
        b.performClick();
        until("split", () -> frag("SPLIT_FRAG") != null && frag("SPLIT_FRAG").getView() != null);
        frag("SPLIT_FRAG").getView().findViewById(R.id.btn_yes_split).performClick();
        until("split sent", () -> last("splitResp") != null);
        // The accept is sent as the string "true", not a boolean.
        assertEquals("true", last("splitResp").getUtfString("isClick"));
    }

    @Test
    public void dontDealBoxAndImBack() throws Exception {
        // Set before and after, since the box click changes what the next game gets.
        com.kp.rummy.utility.KhelConstants.IS_NEXT_POINTS = true;
        open("Practice Points 2");
        game.push("cutTheDeck", room, new SFSObject().putUtfString("str", "1#2").putInt("rndNo", 1));
        game.push("cutTheDeckResp", room, new SFSObject().putInt("cutNum", 20));
        game.deal(room, 1, "H#2,H#3,H#4,S#7,S#8,S#9,D#10,D#J,D#Q,C#A,C#5,C#9,JOKER");
        until("dealt", () -> a.mCardLayout.getChildCount() == 13);
        dealtOut();
        // The box appears only after the cut and the deal.
        until("box shown after the cut", () -> a.findViewById(R.id.cb_dnd_game_play).isShown());
        int k = count("playResp");
        a.findViewById(R.id.cb_dnd_game_play).performClick();
        // One new playResp is enough here, and it must ask not to play the next game.
        until("playResp false", () -> count("playResp") > k && !last("playResp").getBool("isNext"));
        com.kp.rummy.utility.KhelConstants.IS_NEXT_POINTS = true;
        game.push("inActivePlayerId", room, new SFSObject().putLong("playerId", 1L));
        until("I'm back shown", () -> a.mCardLayout.isShowReconnect());
        // Three seconds pass so the drawn button is in place before it is tapped.
        tick(3000);
        tapDrawn("btnReconnectRect");
        await("backToActive", 0);
    }

    @Test
    public void lowBalanceAtAPracticeTableRefreshesTheChips() throws Exception {
        open("Practice Deals 2");
        game.push("noBal", room, new SFSObject().putUtfString("msg", "low"));
        until("low balance", () -> frag("LOW_BALANCE_DIALOG") != null && frag("LOW_BALANCE_DIALOG").getView() != null);
        // Counted before the click, so awaitRequest with skip k returns the request this click
        // sends.
        int k = count("getBal");
        frag("LOW_BALANCE_DIALOG").getView().findViewById(R.id.firstButton).performClick();
        until("refreshed", () -> a.getString(R.string.msg_chips_refreshed).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Timeout 0, since the toast already shows the refresh finished; the balance is asked for
        // practice chips.
        assertEquals("promo", game.awaitRequest("getBal", k, 0).getSFSObject("p").getUtfString("type"));
    }

    @Test
    public void tableMenuShowsDiscardsLastResultAndGameInfo() throws Exception {
        open("Practice Pool 101");
        game.push("cutTheDeck", room, new SFSObject().putUtfString("str", "1#2").putInt("rndNo", 2));
        game.push("cutTheDeckResp", room, new SFSObject().putInt("cutNum", 20));
        until("cut over", () -> (Boolean) ReflectionHelpers.getField(a, "isCutTheDeckOver"));
        menu(a.getString(R.string.gm_game_info));
        // The popup is reached through the activity's field and its inner PopupWindow.
        Object info = ReflectionHelpers.getField(a, "gameInfoPopUpWindow");
        assertTrue(((android.widget.PopupWindow) ReflectionHelpers.getField(info, "mPopup")).isShowing());
        // The discard variable is set on the shared table, and cleared again at the end so later
        // tests start without discards.
        game.setRoomVars(room, new SFSObject().putUtfString("discard", "1:H#5,S#9;2:"));
        menu(a.getString(R.string.gm_discard_history));
        android.widget.ListView discards = a.findViewById(R.id.lv_discard);
        until("discards shown", () -> discards.isShown() && discards.getAdapter().getCount() > 0);
        menu(a.getString(R.string.gm_last_result));
        // The last result is fetched from the server before the result screen shows.
        await("lastResult", 0);
        until("last result", () -> frag("RESULTFRAG") != null);
        game.setRoomVars(room, new SFSObject().putUtfString("discard", ""));
    }

    @Test
    public void reportAProblemAtACashTablePostsTheReport() throws Exception {
        open("Practice Deals 2");
        openMenu();
        // row() throws AssertionError when the item is missing, which is expected at a practice
        // table; finding it fails the test with IllegalStateException.
        try { row(a.getString(R.string.gm_report_problem), false); throw new IllegalStateException("report item at a practice table"); } catch (AssertionError expected) { }
        // The practice table is closed before the cash table opens.
        ctl.pause().stop().destroy();
        // The cash table is added once per JVM because the server keeps its tables; it copies the
        // practice table's variables and then sets its own room id, common id and cash flag.
        if (game.table("Cash Deals 2") == null) {
            int id = game.addRoom("Cash Deals 2", "gameRoom", new SFSObject());
            game.setRoomVars(id, game.table("Practice Deals 2").vars);
            game.setRoomVars(id, new SFSObject().putInt("roomId", id).putInt("commonId", 199).putUtfString("cashOrPromo", "Cash"));
        }
        // A cash balance for opening the table, reset in finally even if open fails.
        game.cash = 1000;
        try {
            open("Cash Deals 2");
        } finally { game.cash = 0; }
        menu(a.getString(R.string.gm_report_problem));
        until("report dialog", () -> frag("REPORT_BUG_FRAG") != null && frag("REPORT_BUG_FRAG").getView() != null);
        android.view.View v = frag("REPORT_BUG_FRAG").getView();
        int n = StandIns.rest.uploads.size();
        v.findViewById(R.id.btn_submit).performClick(); // no category, no comment: both marked, nothing sent
        assertEquals(android.view.View.VISIBLE, v.findViewById(R.id.spinner_issue_category_error).getVisibility());
        assertEquals(android.view.View.VISIBLE, v.findViewById(R.id.txt_comments_val_error).getVisibility());
        ((android.widget.Spinner) v.findViewById(R.id.spinner_issue_category)).setSelection(0);
        ((android.widget.EditText) v.findViewById(R.id.txt_comments_val)).setText("cards froze");
        // Half a second passes after the fields are filled, and no upload may have been made by
        // then.
        tick(500);
        assertEquals(n, StandIns.rest.uploads.size());
        v.findViewById(R.id.btn_submit).performClick();
        until("report sent", () -> a.getString(R.string.report_problem_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIns.rest.uploads.get(n).toString().contains("cards froze"));
        // The upload carries the comment and the room id as a string.
        assertTrue(StandIns.rest.uploads.get(n).toString().contains("\"roomId\":\"" + room + "\""));
    }

    @Test
    public void helpPagesFromTheMenu() throws Exception {
        open("Practice Deals 2");
        // "Help" expands its group and the interface item opens the help pages.
        menu("Help", a.getString(R.string.gm_interface));
        until("help", () -> frag("HELP_FRAG") != null && frag("HELP_FRAG").getView() != null);
        android.support.v4.view.ViewPager pager = frag("HELP_FRAG").getView().findViewById(R.id.help_pager);
        assertTrue(pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(1);
        tick(100);
        android.view.ViewGroup dots = frag("HELP_FRAG").getView().findViewById(R.id.layout_page_indicator);
        // Page 1 is shown, so the second dot must be drawn from the selected indicator.
        assertEquals(R.drawable.page_indicator_selected, shadowOf(((android.widget.ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the latest toast of the test, so a pick that shows none yields an earlier toast's
     * text.
     */
    String toastAfter(String... items) throws Exception {
        menu(items);
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tableMenuRefusesWhatThisTableOrRoundCannotShow() throws Exception {
        open("Practice Points 2");
        assertEquals(a.getString(R.string.notavail_before_gamestarts), toastAfter(a.getString(R.string.gm_promotions)));
        assertEquals(a.getString(R.string.firsthandhistory_notavail), toastAfter(a.getString(R.string.gm_first_hand_history)));
        String point = a.getString(R.string.txt_point);
        assertEquals(a.getString(R.string.lastresult_notavail_point, point), toastAfter(a.getString(R.string.gm_last_result)));
        assertEquals(a.getString(R.string.scorecard_notavail_point, point), toastAfter(a.getString(R.string.gm_scoreboard)));
        // The point table is closed before the pool table is opened.
        ctl.pause().stop().destroy();
        open("Practice Pool 101");
        game.push("cutTheDeck", room, new SFSObject().putUtfString("str", "1#2").putInt("rndNo", 1));
        game.push("cutTheDeckResp", room, new SFSObject().putInt("cutNum", 20));
        until("cut over", () -> (Boolean) ReflectionHelpers.getField(a, "isCutTheDeckOver"));
        assertEquals(a.getString(R.string.lastresult_notavail), toastAfter(a.getString(R.string.gm_last_result)));
        assertEquals(a.getString(R.string.scorecard_notavail), toastAfter(a.getString(R.string.gm_scoreboard)));
        assertEquals(a.getString(R.string.discardhistory_notavailable), toastAfter(a.getString(R.string.gm_discard_history)));
    }
}
