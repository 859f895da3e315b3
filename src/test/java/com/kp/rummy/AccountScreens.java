/*
 * Base for the account tests: before each test it registers a new player through RestClient_, sets
 * a nickname on the server record, logs in through the login form and keeps the resulting lobby
 * activity. The helpers then act on that lobby as a user would, advancing Robolectric's main
 * looper by hand with idleFor. menu opens the drawer and clicks a group and then a child. shown
 * and row wait for fragments and list rows, find and click locate views by their exact text across
 * windows, and profile and fillProfile drive the profile form. me() reads the player back from
 * StandIns.rest so tests can check server-side effects.
 */
package com.kp.rummy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient_;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A new player in the lobby and what a user does there: the drawer menu, typing, picking, clicking, waiting. */
public abstract class AccountScreens {
    /**
     * The lobby of the current test; AccountRulesTest.ratePromptAfter replaces it with a newly
     * built instance.
     */
    LobbyActivity_ lobby;

    String user, mobile;

    /** A new player (signed up earlier, with a nickname) logged in through the login form, in the lobby. */
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // acct followed by the low eight digits of nanoTime, zero-padded; for example, nanoTime
        // 123456789012 gives acct56789012, which gives each test a new name to register.
        user = "acct" + String.format("%08d", System.nanoTime() % 100000000);
        // Reuses those eight digits after 98 to make ten digits; acct56789012 gives 9856789012.
        mobile = "98" + user.substring(4);
        // Registers through the app's own REST client with password secret123 and status MINI,
        // before the login below uses the same credentials.
        new RestClient_(RuntimeEnvironment.getApplication())
                .playerRegistration(new com.kp.rummy.models.RegistrationModel(user, "secret123", user + "@mail.example", "MINI"));
        // The nickname is written to the server record directly rather than through any screen.
        me().nickName = "N" + user;
        // Logs in through the login form; get() returns the lobby activity it reaches.
        lobby = StandIns.loginToLobby(user, "secret123").get();
        idle();
    }

    /**
     * Looks the player up by name on each call, so assertions see changes made after setUp.
     */
    standin.rest.Player me() { return StandIns.rest.players().find(user); }

    /**
     * setText still fires the field's text watchers, without focus or a keyboard.
     */
    static void type(View root, int id, String text) { ((android.widget.EditText) root.findViewById(id)).setText(text); }

    static void pick(View root, int id, String item) {
        android.widget.Spinner sp = root.findViewById(id);
        // Selects the first item equal to item, then idles 200 ms because a Spinner reports a
        // selection through a posted callback.
        for (int i = 0; i < sp.getCount(); i++) if (item.equals(sp.getItemAtPosition(i))) { sp.setSelection(i); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return; }
        // Fails the test when the item is absent, for example when the list has not loaded yet.
        fail(item + " not in spinner");
    }

    /** Frames as a device draws them: the drawer's slide runs in computeScroll. */
    void frames() {
        android.support.v4.widget.DrawerLayout dl = lobby.findViewById(R.id.drawer_layout);
        // Sixty 16 ms frames, 960 ms in all, each followed by computeScroll so the drawer's slide
        // keeps moving.
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); dl.computeScroll(); }
    }

    /**
     * Half a second of main-looper time, enough for posted work and short delays.
     */
    void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); }

    void menu(String group, String item) throws Exception {
        lobby.findViewById(R.id.settingBtn).performClick();
        frames();
        ExpandableListView list = lobby.findViewById(R.id.drawer_listview);
        int g = -1;
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int i = 0; i < a.getGroupCount(); i++)
            if (((TextView) a.getGroupView(i, false, null, list).findViewById(R.id.tv_group_text)).getText().toString().startsWith(group)) g = i;
        assertTrue(group, g >= 0);
        // Clicking the group's flat position expands it, which gives its children flat positions
        // for the click below.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
        idle();
        if (item != null) {
            int c = -1;
            for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(g); i++)
                if (item.equals(list.getExpandableListAdapter().getChild(g, i).toString())) c = i;
            assertTrue(item, c >= 0);
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
        }
        // Runs frames again so any drawer motion the clicks started completes, then idles for the
        // screen that opened.
        frames();
        idle();
    }

    /** The shown view whose text is text, topmost window first. */
    static View find(String text) {
        // Window roots are copied and reversed so the most recently added window, such as a
        // dialog, is searched before the activity beneath it.
        java.util.List<View> ws = new java.util.ArrayList<>(android.view.WindowManagerGlobal.getInstance().getWindowViews());
        java.util.Collections.reverse(ws);
        for (View w : ws) { View v = find(w, text); if (v != null) return v; }
        return null;
    }

    static View find(View v, String text) {
        // A view that is not shown is skipped with its whole subtree, so text in a hidden layout
        // or closed dialog is never matched.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }

    void click(final String text) throws Exception {
        // Waits until the text is shown, then searches again to click that view.
        StandIns.waitFor(text, () -> find(text) != null);
        find(text).performClick();
        idle();
    }

    android.content.Intent started() throws Exception {
        // Peeking leaves the intent queued, so getNextStartedActivity then returns that same
        // intent and removes it.
        StandIns.waitFor("an activity started", () -> shadowOf(lobby).peekNextStartedActivity() != null);
        return shadowOf(lobby).getNextStartedActivity();
    }

    <T extends Fragment> T shown(final Class<T> cls) throws Exception {
        StandIns.waitFor(cls.getSimpleName(), () -> {
            // A fragment counts as shown only once its view exists.
            for (Fragment f : lobby.getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        // Returns the first fragment of that class in the manager's list.
        for (Fragment f : lobby.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** The list's row at position, scrolled into view as the user would. */
    View row(final android.widget.AbsListView list, int pos) throws Exception {
        // Waits until the list holds more than pos rows; pos 1 needs two.
        StandIns.waitFor("row " + pos, () -> list.getCount() > pos);
        list.setSelection(pos);
        idle();
        // Child indices start at the first visible row, so subtracting getFirstVisiblePosition
        // turns the adapter position into a child index.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** Opens My Profile and waits for the form with its state list. */
    View profile() throws Exception {
        menu("My Account", "My Profile");
        final View v = shown(com.kp.rummy.fragment.ProfileFragment.class).getView();
        // A count above one is taken to mean the state list has loaded.
        StandIns.waitFor("states", () -> ((android.widget.Spinner) v.findViewById(R.id.state)).getCount() > 1);
        return v;
    }

    void fillProfile(View v) {
        type(v, R.id.firstname, "Ravi");
        type(v, R.id.lastname, "Kumar");
        pick(v, R.id.year, "1990");
        pick(v, R.id.month, "May");
        pick(v, R.id.date, "12");
        type(v, R.id.address, "4 MG Road");
        type(v, R.id.city, "Bengaluru");
        pick(v, R.id.state, "Karnataka");
        type(v, R.id.pincode, "560001");
        // Uses the mobile number derived in setUp.
        type(v, R.id.mobile, mobile);
        // No idle follows this click, so callers idle or wait afterwards.
        v.findViewById(R.id.rb_male).performClick();
    }
}
