/*
 * Robolectric tests that carry each cashier job through to the end from a lobby prepared by
 * lobbyAs, whose arguments set the player's profile, type, address state and balance. Each test
 * drives the dialogs and activities a player would meet. It then reads both the server-side player
 * record and the login response the app keeps through KhelPlayGameEngine, so a job counts as done
 * only when the two agree. In the Aadhaar tests, control passes from the lobby into the SDK's
 * consent and OTP activities. Each result is then handed back to the activity that started it,
 * innermost first.
 */
package com.kp.rummy;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.kp.rummy.fragment.AddressProofUploadDialog;
import com.kp.rummy.fragment.WithdrawDialog;
import com.kp.rummy.fragment.WithdrawalSuccessDialog;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;

import lanmerel.com.sdk.activity.ConsentActivity;
import lanmerel.com.sdk.activity.SubmitOtpActivity;

/** Cashier jobs from the lobby: withdraw, add cash, KYC document upload, Aadhaar e-verification. */
@RunWith(standin.Start.Runner.class)
public class CashierJobsTest extends CashierSupport {
    @Test
    public void withdrawToNewBankAccount() throws Exception {
        // The balance starts at 800 and is 500 afterwards, so 300 was taken at once while the
        // withdrawal is still PENDING.
        lobbyAs(true, "DEPOSITOR", "VERIFIED", 800);
        View v = withdrawDialog().getView();
        newBankAccount(v, 2, "HDFC0001234");
        idle();
        v.findViewById(R.id.confirm_btn).performClick();
        WithdrawalSuccessDialog ok = shown(WithdrawalSuccessDialog.class);
        assertEquals("PENDING", ((TextView) ok.getView().findViewById(R.id.status_field)).getText().toString());
        assertEquals(500.0, player.walletBean.withdrawableBal, 0.001);
    }

    @Test
    public void addCashFromWithdrawStaysUnpaid() throws Exception {
        lobbyAs(true, "FREE", "PENDING", 0);
        // A FREE player with no deposit gets the deposit prompt instead of withdrawal, and
        // confirming it leads to the add-cash page.
        menu(lobby.getString(R.string.lm_withdrawal));
        confirmDialog(lobby.getString(R.string.cash_deposit_not_did));
        // A page answer of cancel leaves the player FREE, both in the app and with 0 cash on the
        // server.
        addCashPage("{\"status\":\"cancel\"}");
        assertEquals("FREE", KhelPlayGameEngine.getsLoginResponse(lobby).getPlayerLoginInfo().getPlayerType());
        assertEquals(0.0, player.walletBean.cashBalance, 0.001);
    }

    @Test
    public void uploadAddressProofFromGallery() throws Exception {
        lobbyAs(true, "DEPOSITOR", "PENDING", 200);
        // The upload count is taken first so the wait below detects this test's upload and not
        // earlier ones.
        int before = StandIns.rest.uploads.size();
        menu(lobby.getString(R.string.lm_withdrawal));
        View v = shown(AddressProofUploadDialog.class).getView();
        choose(v, R.id.spinner_mainproof, "Passport");
        v.findViewById(R.id.btn_main_upload).performClick();
        pickImage("passport.jpg");
        StandIns.waitFor("upload", () -> StandIns.rest.uploads.size() > before);
        confirmDialog(lobby.getString(R.string.document_upload_successfully, lobby.getString(R.string.app_name)));
        com.google.gson.JsonObject up = StandIns.rest.uploads.get(StandIns.rest.uploads.size() - 1);
        // The spinner's Passport is sent as docType PASSPORT, and file1 is named from the player
        // id with _DOC1 and the .jpg of passport.jpg.
        assertEquals("PASSPORT", up.getAsJsonObject("fields").get("docType").getAsString());
        assertTrue(up.get("file1").getAsString(), up.get("file1").getAsString().startsWith(player.playerId + "_DOC1.jpg"));
        // The address becomes UPLOADED both on the server and in the cached login response.
        assertEquals("UPLOADED", player.addressVerified);
        assertEquals("UPLOADED", KhelPlayGameEngine.getsLoginResponse(lobby).getPlayerLoginInfo().getAddressVerified());
    }

    @Test
    public void verifyAadhaarByOtp() throws Exception {
        lobbyAs(true, "DEPOSITOR", "PENDING", 200);
        // 100000000000 plus the player id; id 42 gives 100000000042. Each player gets its own
        // number, kept apart from the 3, 4 and 5 leading digits the other Aadhaar tests use.
        String number = String.valueOf(100000000000L + player.playerId);
        menu(lobby.getString(R.string.lm_withdrawal));
        ConsentActivity consent = aadhaarConsent(number);
        SubmitOtpActivity otp = otpScreen(consent);
        // Reads back the code sent to the OTP screen and types it, so this path must succeed.
        String code = sentOtp(otp);
        type(otp.getWindow().getDecorView(), lanmerel.com.sdk.R.id.etEnterOTP, code);
        otp.findViewById(lanmerel.com.sdk.R.id.btnOtpSubmit).performClick();
        // Results go back in reverse order of launch: the OTP screen's result to the consent
        // screen, then the consent screen's result to the lobby.
        handBack(consent, otp);
        handBack(lobby, consent);
        StandIns.waitFor("address verified", () -> "VERIFIED".equals(player.addressVerified));
        // After verification the lobby moves on to the withdraw dialog.
        shown(WithdrawDialog.class);
        assertEquals(number, player.aadhaar);
        assertEquals("VERIFIED", KhelPlayGameEngine.getsLoginResponse(lobby).getPlayerLoginInfo().getAddressVerified());
    }

    /** Without the phone permission (denied when the consent screen asks), the OTP screen still opens and verifies. */
    @Test
    public void verifyAadhaarByOtpWithoutPhonePermission() throws Exception {
        lobbyAs(true, "DEPOSITOR", "PENDING", 200);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The permission is denied both for the application and at the TelephonyManager, so
        // neither check grants it.
        org.robolectric.Shadows.shadowOf(app).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        String number = String.valueOf(500000000000L + player.playerId);
        menu(lobby.getString(R.string.lm_withdrawal));
        ConsentActivity consent = aadhaarConsent(number);
        assertNull(org.robolectric.Shadows.shadowOf(consent).getNextStartedActivity().getComponent()); // the permission request, which the player denies
        // The denial is delivered by calling onRequestPermissionsResult directly with request code
        // 4.
        consent.onRequestPermissionsResult(4, new String[]{android.Manifest.permission.READ_PHONE_STATE}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        SubmitOtpActivity otp = otpScreen(consent);
        type(otp.getWindow().getDecorView(), lanmerel.com.sdk.R.id.etEnterOTP, sentOtp(otp));
        otp.findViewById(lanmerel.com.sdk.R.id.btnOtpSubmit).performClick();
        handBack(consent, otp);
        handBack(lobby, consent);
        StandIns.waitFor("address verified", () -> "VERIFIED".equals(player.addressVerified));
        assertEquals(number, player.aadhaar);
    }
}
