/*
 * Drives the splash screen under Robolectric to check how getting in fails or branches. It covers
 * form checks, server error statuses, the update prompt, stored sessions, deep links, the
 * first-run language choice and the one-time-code dialogs. Each test starts from StandIns.start()
 * in setUp and opens a screen through StandIns helpers. It types through GetInJobsTest's static
 * helpers, then polls with StandIns.waitFor until the UI reaches the state it asserts. Some tests
 * set downStatus or updateMandatory on StandIns.rest to make the server answer with an error
 * status or demand an update, and tearDown puts both back for the next test.
 */
package com.kp.rummy;

import static com.kp.rummy.GetInJobsTest.shown;
import static com.kp.rummy.GetInJobsTest.signUpForm;
import static com.kp.rummy.GetInJobsTest.text;
import static com.kp.rummy.GetInJobsTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.PlayerLoginModel;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Rules and error paths of getting in: form checks, server errors, update and session decisions. */
@RunWith(standin.Start.Runner.class)
public class GetInRulesTest {
    @Before
    public void setUp() throws Exception {
        // Every test relies on this shared start, and
        // storedSessionGoesStraightToLobbyAndAnExpiredOneToTheForm calls it once more itself.
        StandIns.start();
    }

    @After
    public void tearDown() {
        // Zero means no forced error status; tests set 502, 403 or 500 here, and leaving one set
        // would make every later request fail.
        StandIns.rest.downStatus = 0;
        // Null leaves the update decision unforced; only mandatoryUpdateLeavesOnlyUpdateNow sets
        // it, to true.
        StandIns.rest.updateMandatory = null;
    }

    /**
     * Polls until the fragment tagged ERROR_DIALOG is showing, then reads msgTv from its dialog
     * window, so callers get the server's message as the user sees it.
     */
    static String error(SplashActivity_ a) throws Exception {
        StandIns.waitFor("error dialog", () -> shown(a, "ERROR_DIALOG") != null);
        return text(shown(a, "ERROR_DIALOG").getDialog().getWindow().getDecorView(), R.id.msgTv);
    }

    @Test
    public void wrongPasswordShowsTheServersErrorOnTheForm() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        type(a.getWindow().getDecorView(), R.id.user_name, "player1");
        type(a.getWindow().getDecorView(), R.id.password, "wrong-one");
        a.findViewById(R.id.submit).performClick();
        // The server's message is shown word for word, the submit button is enabled again for a
        // retry, and no next screen is started.
        assertEquals("Invalid username or password.", error(a));
        assertTrue(a.findViewById(R.id.submit).isEnabled());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void emptyLoginFieldsAreRefusedWithoutARequest() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        // Only the user name is typed, as empty; the password stays as the form opened it, and
        // both fields still show their errors after submit.
        type(a.getWindow().getDecorView(), R.id.user_name, "");
        a.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.err_user_name).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.err_password).getVisibility());
        // The local check refuses the form before any request, so submit never turns off and no
        // dialog or wait is needed.
        assertTrue(a.findViewById(R.id.submit).isEnabled());
        // Typing a name hides its error at once, with no second submit, so the check runs on text
        // change; the password error is not checked again.
        type(a.getWindow().getDecorView(), R.id.user_name, "player1");
        assertEquals(View.GONE, a.findViewById(R.id.err_user_name).getVisibility());
    }

    @Test
    public void signUpRefusesBadFieldsAndATakenName() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        View form = signUpForm(a);
        // Each value breaks one local rule: "abc" has 3 characters against the 5 to 21 range,
        // "12345" is neither an email nor a mobile number, and "123" has 3 characters against the
        // 6 to 20 range.
        type(form, R.id.usernameSignUp, "abc");
        type(form, R.id.email, "12345");
        type(form, R.id.password, "123");
        form.findViewById(R.id.register).performClick();
        assertEquals("Username must be 5 to 21 characters long.", text(form, R.id.err_userNameSignUp));
        assertEquals("Please enter a valid email or mobile number", text(form, R.id.err_email));
        assertEquals("Password must be 6 to 20 characters long.", text(form, R.id.err_password));
        // These values pass every local check, so the form sends them; the refusal for player1
        // comes back from the server, which is why the next line waits instead of asserting.
        type(form, R.id.usernameSignUp, "player1");
        type(form, R.id.email, "9812345678");
        type(form, R.id.password, "secret99");
        form.findViewById(R.id.register).performClick();
        StandIns.waitFor("name taken", () -> "player1 is already registered.".equals(text(form, R.id.err_userNameSignUp)));
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void signUpServerErrorsLetTheUserTryAgain() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        View form = signUpForm(a);
        type(form, R.id.usernameSignUp, "newplayer7");
        type(form, R.id.email, "9812345678");
        type(form, R.id.password, "secret99");
        // Queued AsyncTasks land in this list instead of running, so StandIns.answer can settle
        // them one by one in order, with the status it is given.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        try {
            form.findViewById(R.id.register).performClick();
            // The first register click leaves two requests: the first is answered with status 0,
            // the second fails with 500, which shows error_try_again and re-enables register.
            StandIns.answer(queued, 0);
            StandIns.answer(queued, 500);
            assertEquals(a.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
            assertTrue(form.findViewById(R.id.register).isEnabled());
            ShadowToast.reset();
            form.findViewById(R.id.register).performClick();
            // The second click leaves three requests, with the failure on the third; the same
            // toast and re-enabled button show that a retry fails the same way.
            StandIns.answer(queued, 0);
            StandIns.answer(queued, 0);
            StandIns.answer(queued, 500);
            assertEquals(a.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
            assertTrue(form.findViewById(R.id.register).isEnabled());
            // A name check that fails after the user went back to the login form changes nothing.
            View name = form.findViewById(R.id.usernameSignUp);
            // Calling the focus listener as if the name field lost focus queues one more name
            // check, and the back press returns to the login form before that check fails.
            name.getOnFocusChangeListener().onFocusChange(name, false);
            a.onBackPressed();
            StandIns.answer(queued, 500);
            assertNotNull(a.findViewById(R.id.user_name));
            // An empty queue after the late answer shows that the failed check started no further
            // request.
            assertTrue(queued.isEmpty());
        } finally {
            // Inside finally so that AsyncTasks run normally again in later tests even if an
            // assertion here fails.
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void mandatoryUpdateLeavesOnlyUpdateNow() throws Exception {
        StandIns.rest.updateMandatory = true;
        // A non-empty LANGUAGE skips the first-run language dialog, which
        // choosingHindiOnFirstRunShowsTheLoginFormInHindi reaches by setting it to "".
        Utils.setSharedPrefString(RuntimeEnvironment.getApplication(), "LANGUAGE", "en");
        SplashActivity_ a = StandIns.launchSplash();
        StandIns.waitFor("update dialog", () -> shown(a, "TAG UPDATE FRAG") != null);
        View d = shown(a, "TAG UPDATE FRAG").getDialog().getWindow().getDecorView();
        assertEquals(a.getString(R.string.btntxt_update_now), text(d, R.id.firstButton));
        // With the update mandatory, the second button is never visible, and the login form is
        // never built behind the dialog.
        assertNotEquals(View.VISIBLE, d.findViewById(R.id.secondButton).getVisibility());
        assertNull(a.findViewById(R.id.user_name));
        d.findViewById(R.id.firstButton).performClick();
        // Update now asks for a permission first; Robolectric does not answer such requests, so
        // the test grants it and delivers the result as the system would.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Running the main looper lets the work posted after the permission result start the store
        // intent for this package.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void registerLinkOpensSignUpInsteadOfLogin() throws Exception {
        Utils.setSharedPrefString(RuntimeEnvironment.getApplication(), "LANGUAGE", "en");
        // setClass sends the link straight to SplashActivity_; the register segment must open the
        // sign-up form and never the login form.
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("khelplay://khelDeepLink/register"))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity_.class);
        SplashActivity_ a = StandIns.launchSplash(link);
        StandIns.waitFor("sign-up form", () -> a.findViewById(R.id.usernameSignUp) != null);
        assertNull(a.findViewById(R.id.user_name));
    }

    @Test
    public void gatewayDownAtStartShowsMaintenanceAndRetryReachesLogin() throws Exception {
        // A 502 during startup shows the timeout dialog with the maintenance message instead of
        // the login form.
        StandIns.rest.downStatus = 502;
        Utils.setSharedPrefString(RuntimeEnvironment.getApplication(), "LANGUAGE", "en");
        SplashActivity_ a = StandIns.launchSplash();
        StandIns.waitFor("maintenance", () -> shown(a, "TAG_TIMEOUT_DIALOG") != null);
        Dialog d = shown(a, "TAG_TIMEOUT_DIALOG").getDialog();
        assertEquals(a.getString(R.string.server_maintenance_msg), text(d.getWindow().getDecorView(), R.id.msgTv));
        // Clearing the status before the retry click lets the repeated startup succeed and reach
        // the login form.
        StandIns.rest.downStatus = 0;
        d.findViewById(R.id.firstButton).performClick();
        StandIns.waitFor("login form", () -> a.findViewById(R.id.user_name) != null);
    }

    @Test
    public void forbiddenLoginShowsMaintenance() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        type(a.getWindow().getDecorView(), R.id.user_name, "player1");
        type(a.getWindow().getDecorView(), R.id.password, "secret123");
        // Set only after the form is open, so startup succeeds and only the login request gets
        // 403, which shows maintenance rather than an error dialog.
        StandIns.rest.downStatus = 403;
        a.findViewById(R.id.submit).performClick();
        StandIns.waitFor("maintenance", () -> shown(a, "TAG_TIMEOUT_DIALOG") != null);
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void aServerErrorOnLoginLetsTheUserTryAgain() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        type(a.getWindow().getDecorView(), R.id.user_name, "player1");
        type(a.getWindow().getDecorView(), R.id.password, "secret123");
        // Unlike 403 or 502, a 500 on login shows only the network_error toast and leaves submit
        // enabled for another try.
        StandIns.rest.downStatus = 500;
        a.findViewById(R.id.submit).performClick();
        StandIns.waitFor("toast", () -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.submit).isEnabled());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void storedSessionGoesStraightToLobbyAndAnExpiredOneToTheForm() throws Exception {
        StandIns.start();
        PlayerLoginModel m = new PlayerLoginModel();
        m.setUserName("player1");
        m.setPassword("secret123");
        // The token comes from calling the login endpoint directly through RestClient_, so the
        // stored-session path is tested without going through the form.
        String token = new RestClient_(RuntimeEnvironment.getApplication()).playerLogin(m).getPlayerToken();
        Utils.setSharedPrefString(RuntimeEnvironment.getApplication(), "LANGUAGE", "en");
        Utils.setSharedPrefString(RuntimeEnvironment.getApplication(), "PLAYER_TOKEN", token);
        LobbyActivity_ lobby = StandIns.toLobby(StandIns.launchSplash()).get();
        assertEquals("player1", text(lobby.getWindow().getDecorView(), R.id.userName));
        // A token the server does not accept sends the next launch to the login form instead of
        // the lobby.
        Utils.setSharedPrefString(RuntimeEnvironment.getApplication(), "PLAYER_TOKEN", "expired0token");
        SplashActivity_ b = StandIns.launchSplash();
        StandIns.waitFor("login form", () -> b.findViewById(R.id.user_name) != null);
    }

    @Test
    public void facebookWithoutALoginResultStaysOnTheForm() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        // With no login result coming back, the access_canceled toast shows and the form stays
        // usable.
        a.findViewById(R.id.login_fb).performClick();
        StandIns.waitFor("toast", () -> a.getString(R.string.access_canceled).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertTrue(a.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void choosingHindiOnFirstRunShowsTheLoginFormInHindi() throws Exception {
        // An empty LANGUAGE counts as a first run, so the splash shows LanguageDialog, tagged with
        // its class name.
        Utils.setSharedPrefString(RuntimeEnvironment.getApplication(), "LANGUAGE", "");
        SplashActivity_ a = StandIns.launchSplash();
        StandIns.waitFor("language dialog", () -> shown(a, com.kp.rummy.fragment.LanguageDialog.class.getName()) != null);
        View d = shown(a, com.kp.rummy.fragment.LanguageDialog.class.getName()).getDialog().getWindow().getDecorView();
        android.widget.RadioGroup languages = d.findViewById(R.id.language);
        // The option is found by its visible label, not its position, so the order of the radio
        // buttons does not matter.
        for (int i = 0; i < languages.getChildCount(); i++)
            if ("Hindi".equals(((android.widget.RadioButton) languages.getChildAt(i)).getText().toString())) languages.getChildAt(i).performClick();
        d.findViewById(R.id.btn_ok).performClick();
        StandIns.waitFor("login form", () -> a.findViewById(R.id.user_name) != null);
        assertEquals("देश भर के खिलाड़ियों के साथ रमी खेलें", text(a.getWindow().getDecorView(), R.id.header_title));
    }

    @Test
    public void otpFormsShowLocalAndServerErrors() throws Exception {
        SplashActivity_ a = StandIns.openLoginForm();
        a.findViewById(R.id.forgot_password).performClick();
        Dialog gen = ShadowDialog.getLatestDialog();
        // This number has no registered player, so the server's error appears in the same dialog
        // and no code form opens.
        type(gen.getWindow().getDecorView(), R.id.et_mobile_email, "9811111111");
        gen.findViewById(R.id.btn_continue).performClick();
        StandIns.waitFor("unknown number", () -> "No player is registered with 9811111111.".equals(text(gen.getWindow().getDecorView(), R.id.error)));
        type(gen.getWindow().getDecorView(), R.id.et_mobile_email, "9800000001");
        gen.findViewById(R.id.btn_continue).performClick();
        // A registered number opens the code entry as a new dialog, so the latest dialog is read
        // again rather than reusing gen.
        StandIns.waitFor("OTP form", () -> ShadowDialog.getLatestDialog().findViewById(R.id.et_otp) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        type(otp.getWindow().getDecorView(), R.id.et_otp, "12");
        otp.findViewById(R.id.btn_continue).performClick();
        // A two-digit code fails the local check at once, with no wait, so no request is sent for
        // it.
        assertEquals(a.getString(R.string.err_invalid_otp), text(otp.getWindow().getDecorView(), R.id.error));
        // The guess is picked to differ from the last code sent to this number, either 2222 or
        // 1111, so the server must answer with err_match_otp.
        String wrong = "1111".equals(StandIns.rest.players().lastCode("9800000001")) ? "2222" : "1111";
        type(otp.getWindow().getDecorView(), R.id.et_otp, wrong);
        otp.findViewById(R.id.btn_continue).performClick();
        StandIns.waitFor("wrong code", () -> a.getString(R.string.err_match_otp).equals(text(otp.getWindow().getDecorView(), R.id.error)));
    }
}
