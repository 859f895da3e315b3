package com.kp.rummy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.kp.rummy.activity.AddCashWebViewActivity;
import com.kp.rummy.fragment.AddressProofUploadDialog;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.WithdrawDialog;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.RegistrationModel;

import in.juspay.godel.ui.JuspayBrowserFragment;
import lanmerel.com.sdk.activity.ConsentActivity;
import lanmerel.com.sdk.activity.SubmitOtpActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.rest.Player;

/** Test support for the cashier jobs: a new player in a given state in the lobby, the drawer, dialogs, pages. */
abstract class CashierSupport {
    LobbyActivity_ lobby;
    Player player;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /** Lets the calls still under way post back within this test, not into the next one. */
    @After
    public void drain() throws Exception {
        for (int i = 0; i < 20; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
    }

    /** A newly signed-up player whom the server has brought to the given state, logged in through the login form, in the lobby. */
    Player lobbyAs(boolean complete, String type, String address, double cash) throws Exception {
        String name = (player = signUp()).userName;
        if (complete) { player.playerStatus = "FULL"; player.emailVerified = "Y"; player.phoneVerified = "Y"; }
        player.firstName = "Ravi"; player.lastName = "Kumar";
        player.playerType = type;
        player.addressVerified = address;
        player.walletBean.cashBalance = cash;
        player.walletBean.withdrawableBal = cash;
        player.nickName = name;
        lobby = StandIns.loginToLobby(name, "pw12345").get();
        idle();
        return player;
    }

    /** A player who signed up just now (on the server only). */
    static Player signUp() {
        String name = "c" + Long.toString(System.nanoTime(), 36);
        new RestClient_(RuntimeEnvironment.getApplication()).playerRegistration(new RegistrationModel(name, "pw12345", name + "@mail.example", "MINI"));
        return StandIns.rest.players().find(name);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); }

    /** Frames as a device draws them: the drawer slides in computeScroll. */
    void frames() {
        DrawerLayout dl = lobby.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); dl.computeScroll(); }
    }

    void menu(String item) {
        lobby.findViewById(R.id.settingBtn).performClick();
        frames();
        ExpandableListView list = lobby.findViewById(R.id.drawer_listview);
        int g = -1;
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            if (item.equals(((TextView) list.getExpandableListAdapter().getGroupView(i, false, null, list).findViewById(R.id.tv_group_text)).getText().toString())) g = i;
        assertTrue(item, g >= 0);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
        frames();
    }

    <T extends Fragment> T shown(final Class<T> type) throws Exception {
        final Object[] f = new Object[1];
        StandIns.waitFor(type.getSimpleName(), () -> {
            for (Fragment x : lobby.getSupportFragmentManager().getFragments())
                if (type.isInstance(x) && x.getView() != null) { f[0] = x; return true; }
            return false;
        });
        return type.cast(f[0]);
    }

    static void type(View root, int id, String text) { ((EditText) root.findViewById(id)).setText(text); }

    /** Picks the withdrawal option with the given pay type id, as the user does in the spinner. */
    static void payType(View v, int id) {
        Spinner s = v.findViewById(R.id.withdrawal_options);
        for (int i = 0; i < s.getCount(); i++)
            if (((com.kp.rummy.models.PayType) s.getItemAtPosition(i)).getPayTypeId() == id) s.setSelection(i);
        idle();
    }

    /** Fills the new bank account form: 300 to account 123456789 at the given bank, as the user types it. */
    static void newBankAccount(View v, int bank, String ifsc) {
        payType(v, 7);
        v.findViewById(R.id.add_btn).performClick();
        type(v, R.id.amount_edit_text, "300");
        type(v, R.id.acc_num_edittext, "123456789");
        type(v, R.id.confirm_acc_num_edittext, "123456789");
        ((Spinner) v.findViewById(R.id.bank_names_spinner)).setSelection(bank);
        type(v, R.id.branch_city_edittext, "Pune");
        type(v, R.id.ifsc_edittext, ifsc);
    }

    WithdrawDialog withdrawDialog() throws Exception {
        menu(lobby.getString(R.string.lm_withdrawal));
        WithdrawDialog d = shown(WithdrawDialog.class);
        final View v = d.getView();
        StandIns.waitFor("payment options", () -> ((Spinner) v.findViewById(R.id.withdrawal_options)).getAdapter() != null);
        return d;
    }

    /** Clicks the first button of the KhelCustomDialog on screen, after checking its message. */
    void confirmDialog(String message) throws Exception {
        KhelCustomDialog d = shown(KhelCustomDialog.class);
        assertEquals(message, ((TextView) d.getView().findViewById(R.id.msgTv)).getText().toString());
        d.getView().findViewById(R.id.firstButton).performClick();
        idle();
    }

    /** The add-cash page the lobby opened, turned once as on a rotation; its script answers through the bridge, and the result goes back. */
    String addCashPage(String answer) throws Exception {
        Intent open = shadowOf(lobby).getNextStartedActivity();
        assertEquals(AddCashWebViewActivity.class.getName(), open.getComponent().getClassName());
        AddCashWebViewActivity page = Robolectric.buildActivity(AddCashWebViewActivity.class, open).setup().recreate().get();
        idle();
        WebView web = ((JuspayBrowserFragment) page.getSupportFragmentManager().findFragmentById(R.id.container)).getWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("playertoken=" + KhelPlayGameEngine.getsLoginResponse(lobby).getPlayerToken()));
        Object bridge = shadowOf(web).getJavascriptInterface("AddCashCallbacks");
        java.lang.reflect.Method m = bridge.getClass().getMethod("handleEvents", String.class);
        m.setAccessible(true);
        m.invoke(bridge, answer);
        assertTrue(page.isFinishing());
        shadowOf(lobby).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        return url;
    }

    /** The user picks an image in the gallery the dialog opened. */
    void pickImage(String name) throws Exception {
        Intent chooser = shadowOf(lobby).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(lobby).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        idle();
    }

    static void choose(View root, int spinner, String item) {
        Spinner s = root.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) if (item.equals(s.getItemAtPosition(i))) s.setSelection(i);
        idle();
    }

    /** Runs an activity the given one started for a result, as the user finishes it, and hands the result back. */
    static <A extends android.app.Activity> A started(android.app.Activity from, Class<A> type) throws Exception {
        StandIns.waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static void handBack(android.app.Activity from, android.app.Activity done) throws Exception {
        StandIns.waitFor(done.getClass().getSimpleName() + " done", done::isFinishing);
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }


    /** Types the Aadhaar number in the address-proof dialog, waits for the duplicate check, and presses Verify. */
    ConsentActivity aadhaarConsent(String number) throws Exception {
        final View v = shown(AddressProofUploadDialog.class).getView();
        type(v, R.id.edt_aadhar_number, number);
        StandIns.waitFor("number checked", () -> v.findViewById(R.id.btn_aadhar_verify).isEnabled() && v.findViewById(R.id.btn_aadhar_verify).isClickable());
        v.findViewById(R.id.btn_aadhar_verify).performClick();
        final ConsentActivity consent = started(lobby, ConsentActivity.class);
        StandIns.waitFor("agreement", () -> ((TextView) consent.findViewById(lanmerel.com.sdk.R.id.tvConsentDetails)).getText().toString().contains("I agree"));
        return consent;
    }

    /** Accepts the consent; the OTP screen that opens. */
    static SubmitOtpActivity otpScreen(ConsentActivity consent) throws Exception {
        consent.findViewById(lanmerel.com.sdk.R.id.btnAcceptConsent).performClick();
        return started(consent, SubmitOtpActivity.class);
    }

    /** The OTP the gateway sent for the transaction of this screen. */
    static String sentOtp(SubmitOtpActivity otp) {
        return StandIns.rest.players().lastCode("gateway:" + otp.getIntent().getStringExtra("gateway_transaction_id"));
    }
}
