/*
 * Opens each account item of the lobby drawer through the AccountScreens helpers. It checks both
 * the screen and the player record that me() reads from StandIns.rest. Tests set server data
 * directly on me() or through RestClient_ before opening a screen. They then wait with
 * StandIns.waitFor for asynchronous loads and assert on views, started intents, or the stored
 * record. Intents that leave the app are checked through started(); only the live chat intent is
 * used further, to build its activity.
 */
package com.kp.rummy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The account jobs of the lobby's drawer menu, each as a new player does it, against the REST stand-in. */
@RunWith(standin.Start.Runner.class)
public class AccountMenuTest extends AccountScreens {
    @Test
    public void profileEditSaveAndVerifyByOtp() throws Exception {
        final View v = profile();
        fillProfile(v);
        // e-mail: the user types the code the server sent
        v.findViewById(R.id.verify_email).performClick();
        // Waits for the code-entry dialog, which is shown asynchronously after the server sends a
        // code.
        StandIns.waitFor("email code dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.otp_code)).setText(StandIns.rest.players().lastCode(me().playerId + ":EMAIL"));
        d.findViewById(R.id.btn_continue).performClick();
        StandIns.waitFor("email verified", () -> v.findViewById(R.id.verified_email).getVisibility() == View.VISIBLE);
        // mobile: the SMS with the code arrives and the SMS Retriever fills it in
        v.findViewById(R.id.verify_mobile).performClick();
        // The mobile dialog counts as open once the latest dialog is no longer the e-mail one.
        StandIns.waitFor("mobile code dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != d);
        String code = StandIns.rest.players().lastCode(me().playerId + ":MOBILE");
        // Mimics an SMS Retriever delivery with a success status and a message that carries the
        // code.
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS, new com.google.android.gms.common.api.Status(0))
                .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + code + " is your code. abc123"));
        StandIns.waitFor("mobile verified", () -> v.findViewById(R.id.verified_mobile).getVisibility() == View.VISIBLE);
        v.findViewById(R.id.btn_continue).performClick();
        // The record turns FULL only after the profile is saved with both channels verified.
        StandIns.waitFor("saved", () -> "FULL".equals(me().playerStatus));
        // Joined into one string, so a failure shows every saved field at once.
        assertEquals("Ravi Kumar 12/5/1990 KA " + mobile + " M Y Y", me().firstName + " " + me().lastName + " " + me().dob + " " + me().stateCode
                + " " + me().mobileNo + " " + me().gender + " " + me().emailVerified + " " + me().phoneVerified);
        StandIns.waitFor("profile closed", () -> lobby.getSupportFragmentManager().findFragmentByTag("ProfileFragment") == null);
    }

    @Test
    public void changeAvatarFromTheGrid() throws Exception {
        menu("My Account", "Change Avatar");
        final View v = shown(com.kp.rummy.fragment.AvatarDialog.class).getView();
        final android.widget.GridView grid = v.findViewById(R.id.grid_avatar);
        // Waits until the second avatar's bitmap has loaded, so the click picks a real item.
        StandIns.waitFor("avatars loaded", () -> grid.getAdapter() != null && ((com.kp.rummy.adapter.AvatarAdapter) grid.getAdapter()).getAvatarBitmap(1) != null);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        v.findViewById(R.id.btn_save).performClick();
        StandIns.waitFor("saved", () -> "avatar2.png".equals(me().avatarPath));
        StandIns.waitFor("dialog closed", () -> v.getParent() == null || !v.isShown());
        // The login held by the engine is updated too, not only the server record.
        assertEquals("avatar2.png", KhelPlayGameEngine.getsLoginResponse(lobby).getPlayerLoginInfo().getAvatarPath());
    }

    @Test
    public void changePasswordLogsOutToSplash() throws Exception {
        menu("My Account", "Change Password");
        View v = shown(com.kp.rummy.fragment.ChangePswdFragment.class).getView();
        type(v, R.id.edt_cur_pswd, "secret123");
        type(v, R.id.edt_new_pswd, "better456");
        type(v, R.id.edt_retype_pswd, "better456");
        v.findViewById(R.id.btn_change).performClick();
        // Changing the password starts the splash screen and finishes the lobby.
        assertEquals(SplashActivity_.class.getName(), started().getComponent().getClassName());
        assertEquals("better456", me().password);
        assertTrue(lobby.isFinishing());
    }

    /** A pending withdrawal of 200 made earlier by the player. */
    void withdrawn() throws Exception {
        // Funds the player first so the 200 withdrawal can be placed; each call adds one pending
        // request.
        me().walletBean.cashBalance = 1000.0;
        me().walletBean.withdrawableBal = 1000.0;
        LoginResponse r = KhelPlayGameEngine.getsLoginResponse(lobby);
        new RestClient_(lobby).withdrawalRequest(new com.kp.rummy.models.WithdrawalRequest(r.getPlayerToken(), r.getPlayerLoginInfo().getPlayerId(),
                new com.kp.rummy.models.WithdrawalRequest.WithdrawalRequestBean(8, 200, 4, "CASH_PAYMENT")));
    }

    @Test
    public void transactionDetailsListTheWithdrawal() throws Exception {
        withdrawn();
        menu("Reports", "Transaction Details");
        final View v = shown(com.kp.rummy.fragment.TransactionDetails.class).getView();
        // Entries begin at row 1.
        View r = row((android.widget.ListView) v.findViewById(R.id.lv_transaction), 1);
        assertNotNull(find(r, "Withdrawal by CASH_PAYMENT"));
        assertNotNull(find(r, "200"));
    }

    @Test
    public void threeTransactionsShowAsThreeRows() throws Exception {
        withdrawn();
        withdrawn();
        withdrawn();
        menu("Reports", "Transaction Details");
        android.widget.ListView list = shown(com.kp.rummy.fragment.TransactionDetails.class).getView().findViewById(R.id.lv_transaction);
        // Rows 1 to 3 carry serial numbers 1 to 3.
        for (int i = 1; i <= 3; i++) assertNotNull(find(row(list, i), "" + i));
        assertFalse(row(list, 4).findViewById(R.id.tv_sr).isShown()); // the load-more row after them shows no fourth
    }

    @Test
    public void withdrawalRequestsCancelThePendingOne() throws Exception {
        withdrawn();
        menu("Reports", "Withdrawal Requests");
        final View v = shown(com.kp.rummy.fragment.TransactionDetails.class).getView();
        final android.widget.ListView list = v.findViewById(R.id.lv_transaction);
        // Cancels the first entry, then confirms with the Yes button.
        row(list, 1).findViewById(R.id.img_action).performClick();
        click(lobby.getString(R.string.btntxt_yes));
        // Cancelling returns the 200 to the withdrawable balance.
        StandIns.waitFor("cancelled", () -> me().walletBean.withdrawableBal == 1000.0);
        // A count of 2 means one row before the single entry, and that entry now reads CANCELLED.
        StandIns.waitFor("list reloaded", () -> list.getCount() == 2 && ((com.kp.rummy.models.WithdrawalList) list.getItemAtPosition(1)).getStatus().equals("CANCELLED"));
        View r = row(list, 1);
        // The status text starts with a space.
        assertEquals(" CANCELLED", ((TextView) r.findViewById(R.id.tv_status)).getText().toString());
        // The request date is shown as two-digit day and month, four-digit year, and time to the
        // second.
        assertTrue(((TextView) r.findViewById(R.id.tv_req_date)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // A cancelled request no longer offers the action.
        assertFalse(r.findViewById(R.id.img_action).isClickable());
    }

    @Test
    public void bonusDetailsOfANewPlayerShowNoRecords() throws Exception {
        menu("Reports", "Bonus Details");
        final View v = shown(com.kp.rummy.fragment.TransactionDetails.class).getView();
        // Waits for the load to finish, so the no-records check is not just an early look.
        StandIns.waitFor("loaded", () -> v.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertTrue(v.findViewById(R.id.txt_no_records).isShown());
        assertNotNull(find(lobby.getString(R.string.lm_bonus_details)));
    }

    @Test
    public void ticketDetailsOfANewPlayerShowNoRecords() throws Exception {
        // Ticket details opens from its own lobby button, not from the drawer.
        lobby.findViewById(R.id.ticket_details).performClick();
        final View v = shown(com.kp.rummy.fragment.TicketDetails.class).getView();
        StandIns.waitFor("loaded", () -> v.findViewById(R.id.txt_no_records).isShown());
    }

    @Test
    public void bonusListsThePromoCodes() throws Exception {
        menu("My Account", "Bonus");
        shown(com.kp.rummy.fragment.BonusProfileDialog.class);
        StandIns.waitFor("code", () -> find("WELCOME100") != null);
    }

    @Test
    public void loyaltyShowsTheTier() throws Exception {
        // 620 loyalty points is expected to show the SILVER tier.
        me().loyaltyPoints = 620;
        menu("Loyalty Club", null);
        shown(com.kp.rummy.fragment.LoyaltyDialog.class);
        assertNotNull(find("SILVER"));
        assertNotNull(find("620"));
    }

    @Test
    public void referAFriendSharesTheLink() throws Exception {
        menu("Refer a Friend", null);
        final View v = shown(com.kp.rummy.fragment.ReferFriendDialog.class).getView();
        // The referral text carries the upper-cased user name, which the shared link's data
        // parameter repeats.
        StandIns.waitFor("referral text", () -> ((TextView) v.findViewById(R.id.refer_text)).getText().toString().contains(user.toUpperCase()));
        v.findViewById(R.id.btn_invite).performClick();
        android.content.Intent i = started();
        assertEquals(android.content.Intent.ACTION_SEND, i.getAction());
        assertTrue(i.getStringExtra(android.content.Intent.EXTRA_TEXT), i.getStringExtra(android.content.Intent.EXTRA_TEXT).endsWith("/refer?data=" + user.toUpperCase()));
    }

    /**
     * Builds an unread inbox entry shaped as the server stores it, with a fixed millisecond
     * timestamp kept as a string.
     */
    static com.google.gson.JsonObject mail(int id, String subject) {
        com.google.gson.JsonObject m = new com.google.gson.JsonObject();
        m.addProperty("inboxId", id);
        m.addProperty("contentId", "c" + id);
        m.addProperty("subject", subject);
        m.addProperty("mailSentDate", "1767607200000");
        m.addProperty("status", "UNREAD");
        return m;
    }

    @Test
    public void inboxReadAndDeleteTwo() throws Exception {
        me().inbox.add(mail(11, "First news"));
        me().inbox.add(mail(12, "Second news"));
        me().inbox.add(mail(13, "Third news"));
        menu("Inbox", null);
        View v = shown(com.kp.rummy.fragment.InboxDialog.class).getView();
        final android.widget.ExpandableListView list = v.findViewById(R.id.lv_inbox);
        // Row 1 opens the second mail, so the list keeps the order the mails were added in.
        list.performItemClick(row(list, 1), 1, 1);
        com.kp.rummy.fragment.InboxMailDetails d = shown(com.kp.rummy.fragment.InboxMailDetails.class);
        assertEquals("Second news", ((TextView) d.getView().findViewById(R.id.subject)).getText().toString());
        d.getView().findViewById(R.id.backArrow).performClick();
        idle();
        // Ticks the first and third mails, then deletes them after confirming with OK.
        row(list, 0).findViewById(R.id.cb_msg_delete).performClick();
        row(list, 2).findViewById(R.id.cb_msg_delete).performClick();
        v.findViewById(R.id.btn_delete).performClick();
        click(lobby.getString(R.string.btntxt_ok));
        StandIns.waitFor("inbox closed", () -> lobby.getSupportFragmentManager().findFragmentByTag("InboxDialog_") == null);
        assertEquals(1, me().inbox.size());
        // Only the opened mail remains, and opening it marked it READ.
        assertEquals("Second news READ", me().inbox.get(0).get("subject").getAsString() + " " + me().inbox.get(0).get("status").getAsString());
    }

    @Test
    public void aboutUsOpensItsPage() throws Exception {
        menu("About Us", null);
        View v = shown(com.kp.rummy.fragment.WebViewFragment.class).getView();
        // The WebView is the second child of the fragment's root.
        android.webkit.WebView w = (android.webkit.WebView) ((ViewGroup) v).getChildAt(1);
        assertNotNull(find("About Us"));
        assertEquals(com.kp.rummy.utility.Url.URL_ABOUT_US, shadowOf(w).getLastLoadedUrl());
    }

    @Test
    public void shareAppOffersTheChooser() throws Exception {
        menu("Share App", null);
        android.content.Intent i = started();
        assertEquals(android.content.Intent.ACTION_CHOOSER, i.getAction());
        android.content.Intent send = i.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT).contains(lobby.getString(R.string.app_name)));
    }

    @Test
    public void rateUsOpensTheStore() throws Exception {
        menu("Rate Us", null);
        // Answering Yes and then OK sure leads to the store and stores NEVER as true.
        click(lobby.getString(R.string.btntxt_yes));
        click(lobby.getString(R.string.btntxt_ok_sure));
        assertEquals("market://details?id=com.kp.rummy", started().getData().toString());
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(lobby).getBoolean("NEVER", false));
    }

    @Test
    public void liveChatOpensWithThePlayer() throws Exception {
        menu("Live Chat", null);
        android.content.Intent i = started();
        Activity chat = Robolectric.buildActivity(KhelZopimChatActivity.class, i).setup().get();
        // The chat activity built from the intent puts "Chat: " and the user name in its first
        // content view.
        assertEquals("Chat: " + user, ((TextView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void emailUsWritesToSupport() throws Exception {
        menu("Help", "Email Us");
        android.content.Intent i = started();
        assertEquals(android.content.Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto", i.getData().getScheme());
    }

    @Test
    public void updateItemOpensTheStore() throws Exception {
        // The update flag and storage permission are set before the lobby is rebuilt, so the new
        // lobby's Version item leads to the store.
        com.kp.rummy.utility.Utils.setSharedPref(lobby, "IS_UPDATE_AVAILABLE", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        lobby = Robolectric.buildActivity(LobbyActivity_.class).setup().get();
        idle();
        menu("Version", null);
        assertEquals("market://details?id=com.kp.rummy", started().getData().toString());
    }
}
