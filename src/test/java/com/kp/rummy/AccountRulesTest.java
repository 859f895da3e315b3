/*
 * Robolectric tests of the lobby's account screens, each starting from the newly registered,
 * logged-in player that AccountScreens.setUp leaves. Each test drives a screen through the
 * inherited helpers (menu, profile, type, pick, click, shown) and then checks both what the screen
 * shows and the player record read back through me(). A refusal is therefore proved twice: by the
 * error text and by the unchanged server-side value. The last test builds the lobby again with
 * seeded launch preferences, replacing the lobby field the other tests share.
 */
package com.kp.rummy;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The rules the account screens rest on: form checks before any request, server refusals shown, selections. */
@RunWith(standin.Start.Runner.class)
public class AccountRulesTest extends AccountScreens {
    /**
     * Reads a TextView's current text as a plain String so it can be compared with getString
     * results; an id that names a view that is not a TextView throws ClassCastException.
     */
    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    @Test
    public void profileFormRefusesEmptyAndBadFieldsWithoutSaving() throws Exception {
        // Pincode, mobile and email get values the test expects to be refused, while first name,
        // date of birth, state and gender stay empty, so one click exercises both the empty checks
        // and the invalid checks.
        View v = profile();
        type(v, R.id.pincode, "056001");
        type(v, R.id.mobile, "4812345678");
        type(v, R.id.email, "tara12.mail.example");
        v.findViewById(R.id.btn_continue).performClick();
        // Lets the click's validation run on the main looper before the error views are read.
        idle();
        assertEquals(lobby.getString(R.string.error_field_empty), text(v, R.id.err_firstname));
        assertEquals(lobby.getString(R.string.error_dob_empty), text(v, R.id.err_dob));
        assertEquals(lobby.getString(R.string.error_state_empty), text(v, R.id.err_state));
        assertEquals(lobby.getString(R.string.error_pincode_invalid), text(v, R.id.err_pincode));
        assertEquals(lobby.getString(R.string.error_mobileno_invalid), text(v, R.id.err_mobile));
        assertEquals(lobby.getString(R.string.error_email_invalid), text(v, R.id.err_email));
        // The gender error is checked only for visibility, since no expected text is compared.
        assertEquals(View.VISIBLE, v.findViewById(R.id.err_gender).getVisibility());
        // the next edit clears a field's error
        type(v, R.id.firstname, "Ravi");
        // A cleared error is INVISIBLE rather than GONE, so the view keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.err_firstname).getVisibility());
        // MINI is the status given at registration in setUp, so it still being MINI shows that
        // nothing was saved.
        assertEquals("MINI", me().playerStatus);
    }

    @Test
    public void savedProfileReopensWithTheSameValuesReadOnly() throws Exception {
        View v = profile();
        fillProfile(v);
        // fillProfile has already picked Karnataka, and this pick replaces it.
        pick(v, R.id.state, "West Bengal"); // the last of the server's states in A-Z order
        v.findViewById(R.id.btn_continue).performClick();
        // The save completes asynchronously, so the wait polls the server record until it turns
        // FULL instead of asserting right after the click.
        StandIns.waitFor("saved", () -> "FULL".equals(me().playerStatus));
        // The fragment must be gone before profile() runs again, so that shown() finds the
        // reopened form and not the one just saved.
        StandIns.waitFor("closed", () -> lobby.getSupportFragmentManager().findFragmentByTag("ProfileFragment") == null);
        final View again = profile();
        // The stored state is awaited on its own, beyond the state count that profile() already
        // waits for, before the other fields are read.
        StandIns.waitFor("state chosen", () -> "West Bengal".equals(((android.widget.Spinner) again.findViewById(R.id.state)).getSelectedItem()));
        // All five values are joined into one string so a failure shows every field at once; date
        // 12, month May and year 1990 read back as "12 May 1990".
        assertEquals("Ravi 12 May 1990 560001", text(again, R.id.firstname) + " " + sel(again, R.id.date) + " " + sel(again, R.id.month) + " "
                + sel(again, R.id.year) + " " + text(again, R.id.pincode));
        // Once saved, the profile reopens read-only, checked here through the first-name field.
        assertFalse(again.findViewById(R.id.firstname).isEnabled());
        // Continue on the read-only form closes it, as the wait below confirms.
        again.findViewById(R.id.btn_continue).performClick();
        StandIns.waitFor("closed", () -> lobby.getSupportFragmentManager().findFragmentByTag("ProfileFragment") == null);
    }

    /**
     * Returns the selected spinner item as an Object; when concatenated, its toString is used.
     */
    static Object sel(View root, int id) { return ((android.widget.Spinner) root.findViewById(id)).getSelectedItem(); }

    @Test
    public void aWrongOtpShowsTheServersErrorInTheDialog() throws Exception {
        View v = profile();
        // Verify email opens a Dialog rather than a fragment, so it is found through ShadowDialog.
        v.findViewById(R.id.verify_email).performClick();
        StandIns.waitFor("code dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Continue with no code typed must show the OTP error at once.
        d.findViewById(R.id.btn_continue).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.err_otp).getVisibility());
        // Reads the code last issued for this player's email so a different one can be typed: 2222
        // when the code is 1111, otherwise 1111, so the two never match.
        String code = StandIns.rest.players().lastCode(me().playerId + ":EMAIL");
        ((TextView) d.findViewById(R.id.otp_code)).setText(code.equals("1111") ? "2222" : "1111");
        d.findViewById(R.id.btn_continue).performClick();
        // The server's message arrives later, so the error text is polled on the dialog's decor
        // view.
        StandIns.waitFor("error", () -> "Invalid verification code.".equals(text(d.getWindow().getDecorView(), R.id.err_otp)));
        // After the refusal the dialog stays open and the email remains unverified, stored as N.
        assertTrue(d.isShowing());
        assertEquals("N", me().emailVerified);
    }

    @Test
    public void changePasswordChecksTheFormAndShowsAWrongCurrentPassword() throws Exception {
        // Change Password is a child of the My Account group, so menu expands the group and then
        // clicks the child.
        menu("My Account", "Change Password");
        View v = shown(com.kp.rummy.fragment.ChangePswdFragment.class).getView();
        // The new password equals the current one and the retyped password differs, so one click
        // raises both form errors.
        type(v, R.id.edt_cur_pswd, "secret123");
        type(v, R.id.edt_new_pswd, "secret123");
        type(v, R.id.edt_retype_pswd, "other999");
        v.findViewById(R.id.btn_change).performClick();
        idle();
        assertEquals(lobby.getString(R.string.error_cur_new_pswd_same), text(v, R.id.new_pswd_error));
        assertEquals(lobby.getString(R.string.error_pswd_no_match), text(v, R.id.retype_pswd_error));
        // This time the form passes its own checks, and only the wrong current password can cause
        // a refusal.
        type(v, R.id.edt_cur_pswd, "wrong000");
        type(v, R.id.edt_new_pswd, "better456");
        type(v, R.id.edt_retype_pswd, "better456");
        v.findViewById(R.id.btn_change).performClick();
        StandIns.waitFor("server's error", () -> "Old password is incorrect.".equals(text(v, R.id.cur_pswd_error)));
        // The stored password is still the one set at registration, and the lobby has not begun
        // finishing.
        assertEquals("secret123", me().password);
        assertFalse(lobby.isFinishing());
    }

    @Test
    public void inboxDeletesOnlyWhatIsSelected() throws Exception {
        // Two messages are put straight into the server's inbox for this player before the inbox
        // opens, so the list loads both.
        me().inbox.add(AccountMenuTest.mail(21, "One"));
        me().inbox.add(AccountMenuTest.mail(22, "Two"));
        menu("Inbox", null);
        View v = shown(com.kp.rummy.fragment.InboxDialog.class).getView();
        // Waits until row 1 exists, that is until both messages are listed.
        row((android.widget.ExpandableListView) v.findViewById(R.id.lv_inbox), 1);
        // Delete with nothing checked only shows the no-selection toast.
        v.findViewById(R.id.btn_delete).performClick();
        assertEquals(lobby.getString(R.string.no_msg_selected), ShadowToast.getTextOfLatestToast());
        // Checking select-all and then unchecking it must leave nothing selected, so the next
        // delete is refused the same way.
        v.findViewById(R.id.cb_all_msgs).performClick();
        v.findViewById(R.id.cb_all_msgs).performClick();
        v.findViewById(R.id.btn_delete).performClick();
        assertEquals(lobby.getString(R.string.no_msg_selected), ShadowToast.getTextOfLatestToast());
        // With all messages selected, delete asks for confirmation, and the server inbox empties
        // only after OK.
        v.findViewById(R.id.cb_all_msgs).performClick();
        v.findViewById(R.id.btn_delete).performClick();
        click(lobby.getString(R.string.btntxt_ok));
        StandIns.waitFor("all deleted", () -> me().inbox.isEmpty());
    }

    @Test
    public void avatarSaveWithoutAChoiceSendsNothing() throws Exception {
        menu("My Account", "Change Avatar");
        View v = shown(com.kp.rummy.fragment.AvatarDialog.class).getView();
        // Save with no avatar chosen shows a toast, and the record keeps avatar1.png.
        v.findViewById(R.id.btn_save).performClick();
        assertEquals(lobby.getString(R.string.avatar_not_selected), ShadowToast.getTextOfLatestToast());
        assertEquals("avatar1.png", me().avatarPath);
    }

    @Test
    public void ticketDetailsStopTheSpinnerWhenTheServerFails() throws Exception {
        // Makes the server answer with status 500; the finally block sets it back to 0 so the
        // failure does not outlast this test.
        StandIns.rest.downStatus = 500;
        try {
            lobby.findViewById(R.id.ticket_details).performClick();
            View v = shown(com.kp.rummy.fragment.TicketDetails.class).getView();
            // The progress bar must stop showing even though the request failed.
            StandIns.waitFor("spinner stopped", () -> v.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        } finally {
            StandIns.rest.downStatus = 0;
        }
    }

    /** The lobby as started again after `launches` earlier launches, the first `days` days ago. */
    boolean ratePromptAfter(long launches, int days) throws Exception {
        // Sets the first launch days × 86400000 ms back, the number of milliseconds in a day; for
        // example, 6 days gives 518400000 ms. commit writes synchronously, so the lobby built next
        // reads these values.
        android.preference.PreferenceManager.getDefaultSharedPreferences(lobby).edit().putLong("LAUNCH_COUNT", launches)
                .putLong("FIRST_LAUNCH_DATE", System.currentTimeMillis() - days * 86400000L).commit();
        // Builds and sets up a new lobby so the launch values are read at start; this replaces the
        // shared lobby field for the rest of the test.
        lobby = org.robolectric.Robolectric.buildActivity(LobbyActivity_.class).setup().get();
        idle();
        // The prompt is detected by its confirm-dialog text on any shown window.
        return find(lobby.getString(R.string.msg_confirm_dialog)) != null;
    }

    @Test
    public void theAppAsksForARatingFromTheSeventhLaunchAfterFiveDays() throws Exception {
        // Six earlier launches over 4 days and five launches over 6 days give no prompt, while six
        // launches over 6 days do, so the launch count and the age must both be met.
        assertFalse(ratePromptAfter(6, 4));
        assertFalse(ratePromptAfter(5, 6));
        assertTrue(ratePromptAfter(6, 6));
    }
}
