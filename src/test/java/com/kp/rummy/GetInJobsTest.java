package com.kp.rummy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.kp.rummy.fragment.LanguageDialog;
import com.kp.rummy.fragment.LoginWithFingerprintFragment;
import com.kp.rummy.utility.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.rest.Player;

/** The getting-in jobs, from the launcher as a user goes. */
@RunWith(standin.Start.Runner.class)
public class GetInJobsTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /**
     * Casts to TextView, which also covers EditText fields, and sets the text directly, so no key
     * events or IME actions are fired.
     */
    static void type(View root, int id, String text) { ((TextView) root.findViewById(id)).setText(text); }

    /** Opens the sign-up form from the login form and returns its view. */
    static View signUpForm(SplashActivity_ a) throws Exception {
        a.findViewById(R.id.register).performClick();
        // The sign-up form arrives through a fragment change that is not done when performClick
        // returns, so the test polls until its username field exists.
        StandIns.waitFor("sign-up form", () -> a.findViewById(R.id.usernameSignUp) != null);
        // Returns the view of whichever fragment sits in rel_frag_container after the switch,
        // which the test then treats as the sign-up form.
        return a.getSupportFragmentManager().findFragmentById(R.id.rel_frag_container).getView();
    }

    /**
     * Throws if the id is missing or its view is not a TextView, which makes a wrong id fail
     * loudly.
     */
    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    static DialogFragment shown(SplashActivity_ a, String tag) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is still found by its tag but whose dialog is gone or hidden yields
        // null, so this works as a waitFor predicate for a dialog that is on screen.
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    @Test
    public void optionalUpdateIsOfferedThenLaterOpensLogin() throws Exception {
        StandIns.rest.updateMandatory = false;
        try {
            SplashActivity_ a = StandIns.launchSplash();
            // English is stored up front so the update message compared below is the English text.
            Utils.setSharedPrefString(a, "LANGUAGE", "en");
            StandIns.waitFor("language dialog", () -> shown(a, LanguageDialog.class.getName()) != null);
            shown(a, LanguageDialog.class.getName()).getDialog().findViewById(R.id.btn_ok).performClick();
            StandIns.waitFor("update dialog", () -> shown(a, "TAG UPDATE FRAG") != null);
            Dialog d = shown(a, "TAG UPDATE FRAG").getDialog();
            assertEquals("A new version of the app is available.", text(d.getWindow().getDecorView(), R.id.msgTv));
            // The second button is the one that declines the optional update; the test then
            // expects the login form and not a closed app.
            d.findViewById(R.id.secondButton).performClick();
            StandIns.waitFor("login form", () -> a.findViewById(R.id.user_name) != null);
        } finally {
            StandIns.rest.updateMandatory = null;
        }
    }

    @Test
    public void firstRunAsksPhonePermissionAndLanguageThenLobbyMenuChangesIt() throws Exception {
        StandIns.wifi();
        // The splash is built directly here so that its first permission request can be read back
        // from the shadow before any answer is given.
        SplashActivity_ a = org.robolectric.Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, r.requestedPermissions[0]);
        // The grant is made on the shadow application as well as reported through the callback, so
        // later permission checks also see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        r = shadowOf(a).getLastRequestedPermission();
        // Whatever the app asks next is denied, and the flow must still go on to the language
        // dialog.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        StandIns.waitFor("language dialog", () -> shown(a, LanguageDialog.class.getName()) != null);
        Dialog d = shown(a, LanguageDialog.class.getName()).getDialog();
        ((RadioButton) ((ViewGroup) d.findViewById(R.id.language)).getChildAt(1)).setChecked(true);
        d.findViewById(R.id.btn_ok).performClick();
        // Radio child 1 was checked above, so in this layout the second language option stores
        // "hi".
        assertEquals("hi", Utils.getSharedPrefString(a, "LANGUAGE"));
        StandIns.waitFor("login form", () -> a.findViewById(R.id.user_name) != null);
        Player p = StandIns.rest.players().find("player1"); // one who may withdraw, for this test
        p.playerType = "DEPOSITOR"; p.addressVerified = "VERIFIED";
        type(a.getWindow().getDecorView(), R.id.user_name, "player1");
        type(a.getWindow().getDecorView(), R.id.password, "secret123");
        a.findViewById(R.id.submit).performClick();
        LobbyActivity_ lobby = StandIns.toLobby(a).get();
        // the lobby, the withdraw dialog and the table bar read Hindi
        assertEquals("मेन्यू", text(lobby.getWindow().getDecorView(), R.id.settingBtn));
        menu(lobby, lobby.getString(R.string.lm_withdrawal));
        StandIns.waitFor("withdraw dialog", () -> lobby.getSupportFragmentManager().findFragmentByTag("WithdrawDialog") != null);
        // The record is moved to FREE with a pending address only once the withdraw dialog has
        // already opened.
        p.playerType = "FREE"; p.addressVerified = "PENDING";
        DialogFragment w = (DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("WithdrawDialog");
        assertEquals("निकालने की राशि", ((TextView) w.getView().findViewById(R.id.amount_edit_text)).getHint().toString());
        Spinner banks = w.getView().findViewById(R.id.reg_acc_nums);
        // The bank spinner is filled after a server call, so the test waits for a selected item
        // before reading its Hindi placeholder.
        StandIns.waitFor("bank list", () -> banks.getSelectedItem() != null);
        assertEquals("कृपया चुनें", banks.getSelectedItem().toString());
        w.dismiss();
        KhelPlayActivity_ table = org.robolectric.Robolectric.buildActivity(KhelPlayActivity_.class,
                new Intent(lobby, KhelPlayActivity_.class).putExtra("roomid", StandIns.game.table("Practice Points 2").id)).setup().get();
        assertEquals("छोड़ें", text(table.getWindow().getDecorView(), R.id.btn_leave_table));
        table.finish();
        menu(lobby, lobby.getString(R.string.lm_language));
        StandIns.waitFor("language dialog", () -> lobby.getSupportFragmentManager().findFragmentByTag(LanguageDialog.class.getName()) != null);
        Dialog ld = ((DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag(LanguageDialog.class.getName())).getDialog();
        ((RadioButton) ((ViewGroup) ld.findViewById(R.id.language)).getChildAt(0)).setChecked(true);
        ld.findViewById(R.id.btn_ok).performClick();
        // Radio child 0 stores "en", which sets the language back for the tests that follow.
        assertEquals("en", Utils.getSharedPrefString(lobby, "LANGUAGE"));
    }

    @Test
    public void loginWithRememberMeThenLogoutRefillsTheForm() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        type(a.getWindow().getDecorView(), R.id.user_name, "player1");
        type(a.getWindow().getDecorView(), R.id.password, "secret123");
        a.findViewById(R.id.remember_password).performClick();
        a.findViewById(R.id.submit).performClick();
        LobbyActivity_ lobby = StandIns.toLobby(a).get();
        assertEquals("player1", text(lobby.getWindow().getDecorView(), R.id.userName));
        assertTrue(StandIns.game.clients().size() > 0);
        menu(lobby, lobby.getString(R.string.lm_logout));
        yes(lobby, "DLG_LOGOUT_CONFIRMATION");
        SplashActivity_ again = StandIns.toSplash(lobby);
        StandIns.waitFor("login form", () -> again.findViewById(R.id.user_name) != null);
        // Logout clears the stored token to an empty string, while Remember Me keeps the password,
        // which the next line reads back in the form.
        assertEquals("", Utils.getSharedPrefString(again, "PLAYER_TOKEN"));
        assertEquals("secret123", text(again.getWindow().getDecorView(), R.id.password));
    }

    /** A tap on the lower half of the eye at the right of the password shows the password. */
    @Test
    public void tappingTheEyeShowsThePassword() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        type(a.getWindow().getDecorView(), R.id.password, "secret123");
        TextView p = a.findViewById(R.id.password);
        // The looper is idled inside the predicate until layout gives the field a height; before
        // that the coordinates worked out below would all be zero.
        StandIns.waitFor("form laid out", () -> { shadowOf(Looper.getMainLooper()).idle(); return p.getHeight() > 0; });
        // Index 2 of getCompoundDrawables is the right-hand drawable, the eye.
        int eye = p.getCompoundDrawables()[2].getIntrinsicHeight();
        int[] at = new int[2];
        p.getLocationOnScreen(at);
        // The x position is the middle of the eye: screen left plus width, minus right padding,
        // minus half the drawable width. For example 0 + 600 − 20 − 48/2 = 556.
        float x = at[0] + p.getWidth() - p.getPaddingRight() - p.getCompoundDrawables()[2].getIntrinsicWidth() / 2f;
        // The y position is the middle of the content area moved down by a third of the eye's
        // height. For example, with top padding 10, height 100, bottom padding 10 and an eye 48
        // high: 10 + 80/2 + 16 = 66.
        float y = at[1] + p.getCompoundPaddingTop() + (p.getHeight() - p.getCompoundPaddingTop() - p.getCompoundPaddingBottom()) / 2f + eye / 3f;
        View root = a.getWindow().getDecorView();
        // Down at time 0 and up at time 10 are sent to the decor view, so the touch is routed
        // through the view tree to the password field.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The field no longer hides its text once its transformation method is not a
        // PasswordTransformationMethod.
        assertFalse(p.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
    }

    /** A remembered password whose stored cipher text holds "KPR" (secret501617 gives v4xJsMJLVyJ9sKPR) comes back whole. */
    @Test
    public void rememberedPasswordWithKprInItsCipherTextRefillsTheForm() throws Exception {
        // A base-36 nanoTime suffix gives every run its own fresh account name.
        String name = "k" + Long.toString(System.nanoTime(), 36);
        new com.kp.rummy.khelplayclient.RestClient_(RuntimeEnvironment.getApplication()).playerRegistration(new com.kp.rummy.models.RegistrationModel(name, "secret501617", name + "@mail.example", "MINI"));
        Player p = StandIns.rest.players().find(name);
        // The account is made FULL and verified and given a nickname, so login goes straight to
        // the lobby without the nickname dialog.
        p.playerStatus = "FULL"; p.emailVerified = "Y"; p.phoneVerified = "Y"; p.nickName = name;
        SplashActivity_ a = StandIns.openLoginForm();
        type(a.getWindow().getDecorView(), R.id.user_name, name);
        type(a.getWindow().getDecorView(), R.id.password, "secret501617");
        a.findViewById(R.id.remember_password).performClick();
        a.findViewById(R.id.submit).performClick();
        LobbyActivity_ lobby = StandIns.toLobby(a).get();
        menu(lobby, lobby.getString(R.string.lm_logout));
        yes(lobby, "DLG_LOGOUT_CONFIRMATION");
        SplashActivity_ again = StandIns.toSplash(lobby);
        StandIns.waitFor("login form", () -> again.findViewById(R.id.user_name) != null);
        assertEquals("secret501617", text(again.getWindow().getDecorView(), R.id.password));
    }

    @Test
    public void backInLobbyAsksThenQuits() throws Exception {
        LobbyActivity_ lobby = StandIns.loginToLobby().get();
        lobby.onBackPressed();
        yes(lobby, "TAG_QUIT_APP_DIALOG");
        // Confirming the quit dialog has to finish the lobby activity itself.
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void facebookLoginWithGivenResultEntersLobby() throws Exception {
        // The Facebook token and Graph profile are set before the click, so the Facebook login
        // path finds an already logged-in user whose email is player1's.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb42"));
        GraphRequest.putProfile("fb42", new JSONObject().put("email", "player1@mail.example").put("first_name", "Asha"));
        try {
            SplashActivity_ a = StandIns.openLoginForm();
            a.findViewById(R.id.login_fb).performClick();
            LobbyActivity_ lobby = StandIns.toLobby(a).get();
            assertEquals("player1", text(lobby.getWindow().getDecorView(), R.id.userName));
        } finally {
            // Both are cleared in finally, so later tests start with no Facebook session.
            AccessToken.setCurrentAccessToken(null);
            GraphRequest.putProfile("fb42", null);
        }
    }

    @Test
    public void fingerprintRegistersThenLogsInThenMenuTurnsItOff() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The device is set to report fingerprint hardware, enrolled fingerprints and a secure
        // keyguard before the login form is opened.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fm = app.getSystemService(FingerprintManager.class);
        org.robolectric.shadows.ShadowFingerprintManager sfm = org.robolectric.shadow.api.Shadow.extract(fm);
        sfm.setIsHardwareDetected(true);
        sfm.setHasEnrolledFingerprints(true);
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        SplashActivity_ a = StandIns.openLoginForm();
        a.findViewById(R.id.login_fingerprint).performClick();
        // The looper is idled so the app's authenticate call has been made before the shadow
        // reports success to its callback.
        shadowOf(Looper.getMainLooper()).idle();
        sfm.authenticationSucceeds();
        // On the first fingerprint login a form asks for the credentials to register.
        StandIns.waitFor("fingerprint form", () -> a.getSupportFragmentManager().findFragmentByTag(LoginWithFingerprintFragment.TAG) != null);
        View form = a.getSupportFragmentManager().findFragmentByTag(LoginWithFingerprintFragment.TAG).getView();
        type(form, R.id.user_name, "player1");
        type(form, R.id.password, "secret123");
        form.findViewById(R.id.submit).performClick();
        LobbyActivity_ lobby = StandIns.toLobby(a).get();
        // The username typed in the fingerprint form is stored once login succeeds.
        assertEquals("player1", Utils.getSharedPrefString(lobby, "FINGERPRINT_USERNAME"));
        menu(lobby, lobby.getString(R.string.lm_logout));
        yes(lobby, "DLG_LOGOUT_CONFIRMATION");
        SplashActivity_ b = StandIns.toSplash(lobby);
        StandIns.waitFor("login form", () -> b.findViewById(R.id.login_fingerprint) != null);
        b.findViewById(R.id.login_fingerprint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the second fingerprint login success alone leads to the lobby, with no form shown.
        sfm.authenticationSucceeds();
        LobbyActivity_ lobby2 = StandIns.toLobby(b).get();
        menu(lobby2, lobby2.getString(R.string.txt_disable_fingerprint));
        // The disable-fingerprint confirmation is found by no tag, so the newest dialog is the one
        // that gets pressed.
        yes(lobby2, null);
        StandIns.toSplash(lobby2);
        // After confirming, the app returns to splash and the registered flag reads false.
        assertFalse(Utils.getSharedPrefBool(lobby2, "ISFINGER_REGISTERED"));
    }

    /** Opens the lobby drawer and picks a top-level item. */
    static void menu(LobbyActivity_ lobby, String item) {
        lobby.findViewById(R.id.settingBtn).performClick();
        android.support.v4.widget.DrawerLayout dl = lobby.findViewById(R.id.drawer_layout);
        // The drawer opens through an animation, so frames must run before its list can be
        // clicked.
        frames(dl);
        ExpandableListView list = lobby.findViewById(R.id.drawer_listview);
        int g = -1;
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            if (item.equals(text(list.getExpandableListAdapter().getGroupView(i, false, null, list), R.id.tv_group_text))) g = i;
        assertTrue(item, g >= 0);
        // The group's packed position is turned into a flat list position, since performItemClick
        // works on flat positions; the null view is enough here.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
        frames(dl);
    }

    static void frames(android.support.v4.widget.DrawerLayout dl) {
        // Sixty 16 ms frames, about 960 ms, each followed by computeScroll, because the drawer
        // slide only moves when computeScroll is called and nothing here draws frames on its own.
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); dl.computeScroll(); }
    }

    /** Presses Yes on the lobby's confirm dialog with this tag (null: the newest dialog). */
    static void yes(LobbyActivity_ lobby, String tag) throws Exception {
        // With a null tag the wait ends as soon as any dialog has been shown, since
        // ShadowDialog.getLatestDialog returns the newest one, which may come from an earlier step
        // of the test.
        StandIns.waitFor("dialog " + tag, () -> (tag == null ? ShadowDialog.getLatestDialog() : lobby.getSupportFragmentManager().findFragmentByTag(tag)) != null);
        Dialog d = tag == null ? ShadowDialog.getLatestDialog() : ((DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        // On these confirm dialogs the first button is Yes.
        d.findViewById(R.id.firstButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpChecksAvailabilityRegistersAndShowsTerms() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        View form = signUpForm(a);
        TextView tnc = a.findViewById(R.id.tandc);
        ((Spanned) tnc.getText()).getSpans(0, tnc.length(), ClickableSpan.class)[0].onClick(tnc);
        StandIns.waitFor("terms", () -> shown(a, "TAG_WEBVIEW_FRAG") != null);
        shown(a, "TAG_WEBVIEW_FRAG").dismiss();
        // The suffix is nanoTime modulo 100000, so it is at most five digits long.
        String name = "newbie" + (System.nanoTime() % 100000);
        type(a.getWindow().getDecorView(), R.id.usernameSignUp, name);
        type(a.getWindow().getDecorView(), R.id.email, name + "@mail.example");
        type(a.getWindow().getDecorView(), R.id.password, "secret99");
        form.findViewById(R.id.register).performClick();
        StandIns.waitFor("nickname dialog", () -> shown(a, "TAG NICKNAME FRAG") != null);
        Player p = StandIns.rest.players().find(name);
        assertEquals(name + "@mail.example", p.emailId);
        // Registration stores a player token right away, before any nickname has been chosen.
        assertFalse(Utils.getSharedPrefString(a, "PLAYER_TOKEN").isEmpty());
    }

    @Test
    public void playerWithoutNicknameChoosesOneAndEntersLobby() throws Exception {
        Player p = StandIns.rest.players().find("player1");
        String old = p.nickName;
        // A null nickname makes the app ask for one after login; the finally block puts the old
        // value back.
        p.nickName = null;
        try {
            SplashActivity_ a = StandIns.openLoginForm();
            type(a.getWindow().getDecorView(), R.id.user_name, "player1");
            type(a.getWindow().getDecorView(), R.id.password, "secret123");
            a.findViewById(R.id.submit).performClick();
            StandIns.waitFor("nickname dialog", () -> shown(a, "TAG NICKNAME FRAG") != null);
            Dialog d = shown(a, "TAG NICKNAME FRAG").getDialog();
            type(d.getWindow().getDecorView(), R.id.nickname, "AceOne");
            d.findViewById(R.id.btn_submit).performClick();
            StandIns.toLobby(a);
            // The nickname typed in the dialog reaches the server's own player record.
            assertEquals("AceOne", p.nickName);
        } finally {
            p.nickName = old;
        }
    }

    @Test
    public void forgotPasswordByOtpFromSmsThenLoginWithNewPassword() throws Exception {
        Player p = StandIns.rest.players().find("player1");
        try {
            SplashActivity_ a = StandIns.openLoginForm();
            a.findViewById(R.id.forgot_password).performClick();
            // The forgot-password dialog is taken as the newest dialog just after the click.
            Dialog gen = ShadowDialog.getLatestDialog();
            type(gen.getWindow().getDecorView(), R.id.et_mobile_email, "9800000001");
            gen.findViewById(R.id.btn_continue).performClick();
            StandIns.waitFor("OTP form", () -> ShadowDialog.getLatestDialog().findViewById(R.id.et_otp) != null);
            Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                    .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                    .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is " + StandIns.rest.players().lastCode("9800000001") + ".");
            RuntimeEnvironment.getApplication().sendBroadcast(sms);
            // From the SMS alone the app fills in the code and moves on to the reset form, with no
            // typing by the user.
            StandIns.waitFor("reset form", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset) != null);
            Dialog reset = ShadowDialog.getLatestDialog();
            type(reset.getWindow().getDecorView(), R.id.et_password, "newpass77");
            type(reset.getWindow().getDecorView(), R.id.et_password_confirm, "newpass77");
            reset.findViewById(R.id.btn_reset).performClick();
            // Success shows up as the reset button's own text changing to the success message.
            StandIns.waitFor("success shown", () -> "Password Changed Successfully".equals(text(reset.getWindow().getDecorView(), R.id.btn_reset)));
            assertEquals("newpass77", p.password);
            reset.findViewById(R.id.close).performClick();
            type(a.getWindow().getDecorView(), R.id.user_name, "player1");
            type(a.getWindow().getDecorView(), R.id.password, "newpass77");
            a.findViewById(R.id.submit).performClick();
            StandIns.toLobby(a);
        } finally {
            // The password of player1 goes back to secret123 so later tests can still log in with
            // it.
            p.password = "secret123";
        }
    }
}
