/*
 * Robolectric tests of the checks and branches around the cashier jobs, on the lobby that lobbyAs
 * prepares. Each test sets one player state and reaches a screen through the withdrawal menu entry
 * or the withdraw dialog. It checks the message shown and the fields refused, and that balances or
 * address state on the server record change only when a request goes through. Some steps set up
 * server state directly: one assigns aadhaar to the record signUp returns, and another adds a
 * deposit to the private txns list through reflection.
 */
package com.kp.rummy;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.kp.rummy.fragment.AddressProofUploadDialog;
import com.kp.rummy.fragment.ProfileFragment;
import com.kp.rummy.fragment.WithdrawalSuccessDialog;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the cashier jobs rest on: withdrawal gates and limits, add-cash answers, document types, Aadhaar checks. */
@RunWith(standin.Start.Runner.class)
public class CashierRulesTest extends CashierSupport {

    String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    @Test
    public void withdrawWithIncompleteProfileLeadsToProfile() throws Exception {
        // With false as the first argument, the withdrawal entry shows the incomplete-profile
        // dialog, and confirming it opens the profile with COMING_FROM false.
        lobbyAs(false, "DEPOSITOR", "VERIFIED", 800);
        menu(lobby.getString(R.string.lm_withdrawal));
        confirmDialog(lobby.getString(R.string.profile_not_complete_withdrwal));
        assertFalse(shown(ProfileFragment.class).getArguments().getBoolean("COMING_FROM"));
    }

    @Test
    public void withdrawWithUploadedProofShowsVerificationInProgress() throws Exception {
        // With the address UPLOADED, the upload dialog shows the in-progress text, formatted with
        // the app name.
        lobbyAs(true, "DEPOSITOR", "UPLOADED", 800);
        menu(lobby.getString(R.string.lm_withdrawal));
        View v = shown(AddressProofUploadDialog.class).getView();
        assertEquals(lobby.getString(R.string.address_verification_progresstxt, lobby.getString(R.string.app_name)), text(v, R.id.tv_proof_requesttxt));
    }

    @Test
    public void withdrawalAmountMustFitLimitsAndBalance() throws Exception {
        lobbyAs(true, "DEPOSITOR", "VERIFIED", 800);
        View v = withdrawDialog().getView();
        Spinner options = v.findViewById(R.id.withdrawal_options);
        // No option in the withdrawal list may have pay type 4.
        for (int i = 0; i < options.getCount(); i++) assertNotEquals(4, ((PayType) options.getItemAtPosition(i)).getPayTypeId());
        // Pay type 7 is the option labelled Bank transfer.
        payType(v, 7);
        assertEquals("Bank transfer", options.getSelectedItem().toString());
        // add_btn opens the new-account fields, where the account numbers 111 and 112 differ, so
        // confirm shows the mismatch error.
        v.findViewById(R.id.add_btn).performClick();
        type(v, R.id.amount_edit_text, "300");
        type(v, R.id.acc_num_edittext, "111");
        type(v, R.id.confirm_acc_num_edittext, "112");
        v.findViewById(R.id.confirm_btn).performClick();
        assertEquals(lobby.getString(R.string.acc_nums_dont_match), text(v, R.id.confirm_acc_num_error));
        // The amount checks below run under pay type 6.
        payType(v, 6);
        // Three refusals with 800 withdrawable: an empty field asks for an amount, 300 is below
        // the 500 to 50000 range, and 900 is in range but above 800, so the balance error shows.
        String[][] cases = {{"", lobby.getString(R.string.enter_amount)}, {"300", "Enter an amount between 500 and 50000."},
                {"900", lobby.getString(R.string.amount_withdrawal_error)}};
        for (String[] c : cases) {
            type(v, R.id.amount_edit_text, c[0]);
            v.findViewById(R.id.confirm_btn).performClick();
            idle();
            // c[0] is the assertion message, so a failure names the amount that was typed.
            assertEquals(c[0], c[1], text(v, R.id.amount_withdrawal_error));
        }
        // None of the refused attempts changed the balance.
        assertEquals(800.0, player.walletBean.withdrawableBal, 0.001);
        // 600 passes both checks, and 800 − 600 leaves the 200 asserted.
        type(v, R.id.amount_edit_text, "600");
        v.findViewById(R.id.confirm_btn).performClick();
        shown(WithdrawalSuccessDialog.class);
        assertEquals(200.0, player.walletBean.withdrawableBal, 0.001);
    }

    @Test
    public void existingBankAccountMustBeApproved() throws Exception {
        lobbyAs(true, "DEPOSITOR", "VERIFIED", 800);
        View v = withdrawDialog().getView();
        // This first withdrawal, to a new account, brings the balance from 800 to 500.
        newBankAccount(v, 1, "SBIN0001234");
        v.findViewById(R.id.confirm_btn).performClick();
        shown(WithdrawalSuccessDialog.class).getView().findViewById(R.id.btn_ok).performClick();
        idle();
        v = withdrawDialog().getView();
        payType(v, 7);
        Spinner accounts = v.findViewById(R.id.reg_acc_nums);
        // The account just registered appears first in the list of saved accounts.
        assertEquals("123456789", ((com.kp.rummy.models.BankRedeemAccount) accounts.getItemAtPosition(0)).getAccNum());
        accounts.setSelection(0);
        idle();
        // Selecting the new account shows the not-approved error.
        assertEquals(View.VISIBLE, v.findViewById(R.id.acc_not_approved_error).getVisibility());
        type(v, R.id.amount_edit_text, "200");
        v.findViewById(R.id.confirm_btn).performClick();
        idle();
        // The 200 withdrawal is refused, since the balance stays at the 500 left by the first
        // withdrawal.
        assertEquals(500.0, player.walletBean.withdrawableBal, 0.001);
    }

    @Test
    public void addCashPagePlayRummyMakesADepositor() throws Exception {
        lobbyAs(true, "FREE", "PENDING", 0);
        menu(lobby.getString(R.string.lm_withdrawal));
        confirmDialog(lobby.getString(R.string.cash_deposit_not_did));
        // A page answer of playrummy makes the player a DEPOSITOR in the cached login, so the next
        // withdrawal opens the upload dialog instead of the deposit prompt.
        addCashPage("{\"status\":\"playrummy\"}");
        assertEquals("DEPOSITOR", KhelPlayGameEngine.getsLoginResponse(lobby).getPlayerLoginInfo().getPlayerType());
        menu(lobby.getString(R.string.lm_withdrawal));
        shown(AddressProofUploadDialog.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void incompleteProfileAddsCashOnlyWhenTheServerAllows() throws Exception {
        lobbyAs(false, "FREE", "PENDING", 0);
        // Opens the profile carrying amount 500 and bonus 50.
        lobby.launchProfileFragment("500", "50");
        idle();
        // Leaving the incomplete profile by its back arrow starts the add-cash page.
        shown(ProfileFragment.class).getView().findViewById(R.id.textViewBackArrowViewTables).performClick();
        StandIns.waitFor("add cash page", () -> org.robolectric.Shadows.shadowOf(lobby).peekNextStartedActivity() != null);
        String url = addCashPage("{\"status\":\"updateprofile\",\"amount\":\"700\",\"bonus\":\"\"}");
        // The page's url carries the 500 and 50 the profile was opened with, while its
        // updateprofile answer brings 700.
        assertTrue(url, url.endsWith("&amount=500&bonus=50"));
        // the player has since deposited up to the limit an incomplete profile may deposit
        java.lang.reflect.Field f = player.getClass().getDeclaredField("txns");
        f.setAccessible(true);
        ((java.util.List<com.google.gson.JsonObject>) f.get(player)).add(com.google.gson.JsonParser.parseString(
                "{\"txnType\":\"PLR_DEPOSIT\",\"txnAmount\":10000}").getAsJsonObject());
        ProfileFragment profile = shown(ProfileFragment.class);
        // The page's 700 is passed into the profile it reopens.
        assertEquals("700", profile.getArguments().getString("KEY_ADD_CASH_WEB_DEPOSIT_AMOUNT"));
        profile.getView().findViewById(R.id.textViewBackArrowViewTables).performClick();
        // Now the back arrow shows this refusal instead of the add-cash page, and confirming it
        // reopens the profile with COMING_FROM true.
        confirmDialog("Please complete your profile to deposit more than Rs 10000.");
        assertTrue(shown(ProfileFragment.class).getArguments().getBoolean("COMING_FROM"));
    }

    @Test
    public void documentTypesDecideTheSecondProof() throws Exception {
        lobbyAs(true, "DEPOSITOR", "PENDING", 200);
        int before = StandIns.rest.uploads.size();
        menu(lobby.getString(R.string.lm_withdrawal));
        View v = shown(AddressProofUploadDialog.class).getView();
        Spinner main = v.findViewById(R.id.spinner_mainproof);
        // Aadhaar e-verification must not be offered as a main proof.
        for (int i = 0; i < main.getCount(); i++) assertNotEquals(lobby.getString(R.string.e_verification_aadhar), main.getItemAtPosition(i));
        v.findViewById(R.id.btn_main_upload).performClick();
        // Upload before any type is chosen shows the spinner error.
        assertEquals(lobby.getString(R.string.error_spinner_not_selected), text(v, R.id.tv_mainspinner_errortxt));
        choose(v, R.id.spinner_mainproof, "PAN card");
        v.findViewById(R.id.btn_main_upload).performClick();
        pickImage("pan.jpg");
        // PAN card alone uploads nothing: it reveals the second-proof picker and relabels the
        // upload button, and the upload count stays the same.
        assertEquals(View.VISIBLE, v.findViewById(R.id.rel_sub_proof_layout).getVisibility());
        assertEquals(lobby.getString(R.string.select_address_proof), text(v, R.id.tv_sub_idandAddress));
        assertEquals(lobby.getString(R.string.change_text), text(v, R.id.btn_main_upload));
        assertEquals(before, StandIns.rest.uploads.size());
        choose(v, R.id.spinner_subproof, "Electricity bill");
        v.findViewById(R.id.btn_sub_upload).performClick();
        pickImage("bill.png");
        confirmDialog(lobby.getString(R.string.document_upload_successfully, lobby.getString(R.string.app_name)));
        com.google.gson.JsonObject up = StandIns.rest.uploads.get(StandIns.rest.uploads.size() - 1);
        // Both types go in one upload, comma-joined in the order chosen; file2 gets _DOC2 and the
        // .png of bill.png.
        assertEquals("PAN_CARD,ELECTRICITY_BILL", up.getAsJsonObject("fields").get("docType").getAsString());
        assertTrue(up.get("file2").getAsString(), up.get("file2").getAsString().startsWith(player.playerId + "_DOC2.png"));
    }

    @Test
    public void aadhaarNumberChecks() throws Exception {
        String taken = "200000000000";
        // The number is stored on the record signUp returns before lobbyAs sets up this test's
        // player, so it counts as taken.
        signUp().aadhaar = taken;
        lobbyAs(true, "DEPOSITOR", "PENDING", 200);
        menu(lobby.getString(R.string.lm_withdrawal));
        View v = shown(AddressProofUploadDialog.class).getView();
        type(v, R.id.edt_aadhar_number, "12345");
        idle();
        // Five digits leave the verify button unclickable.
        assertFalse(v.findViewById(R.id.btn_aadhar_verify).isClickable());
        type(v, R.id.edt_aadhar_number, taken);
        // Entering a taken number brings up this dialog, and the button stays unclickable.
        confirmDialog("This Aadhaar number is already linked to another account.");
        assertFalse(v.findViewById(R.id.btn_aadhar_verify).isClickable());
        lanmerel.com.sdk.activity.ConsentActivity consent = aadhaarConsent(String.valueOf(300000000000L + player.playerId));
        lanmerel.com.sdk.activity.SubmitOtpActivity otp = otpScreen(consent);
        type(otp.getWindow().getDecorView(), lanmerel.com.sdk.R.id.etEnterOTP, "12345");
        otp.findViewById(lanmerel.com.sdk.R.id.btnOtpSubmit).performClick();
        // The SDK screen refuses the five-digit OTP itself, showing its own error text.
        assertEquals(otp.getString(lanmerel.com.sdk.R.string.sdk_otp_error), text(otp.getWindow().getDecorView(), lanmerel.com.sdk.R.id.tvIncorrectOtp));
        // Picks a six-digit code that differs from the one sent: 999998 when 999999 was sent,
        // otherwise 999999.
        String wrong = sentOtp(otp).equals("999999") ? "999998" : "999999";
        type(otp.getWindow().getDecorView(), lanmerel.com.sdk.R.id.etEnterOTP, wrong);
        otp.findViewById(lanmerel.com.sdk.R.id.btnOtpSubmit).performClick();
        handBack(consent, otp);
        handBack(lobby, consent);
        // The wrong code is reported back in the lobby, and the address stays PENDING.
        confirmDialog("Incorrect OTP.");
        assertEquals("PENDING", player.addressVerified);
    }

    @Test
    public void deniedAadhaarConsentIsReported() throws Exception {
        lobbyAs(true, "DEPOSITOR", "PENDING", 200);
        menu(lobby.getString(R.string.lm_withdrawal));
        lanmerel.com.sdk.activity.ConsentActivity consent = aadhaarConsent(String.valueOf(400000000000L + player.playerId));
        // Denying consent returns straight to the lobby without any OTP screen.
        consent.findViewById(lanmerel.com.sdk.R.id.btnDenyConsent).performClick();
        handBack(lobby, consent);
        // The lobby reports the denial, and the address stays PENDING.
        confirmDialog(lobby.getString(R.string.consent_denied));
        assertEquals("PENDING", player.addressVerified);
    }
}
