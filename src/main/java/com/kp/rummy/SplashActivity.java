/*
 * Runs the launch screen: it walks through permission prompts (phone state, then storage, with
 * location only on request), a language choice and a server version check, then either logs a
 * returning player straight into the game server or shows a login, sign-up or fingerprint screen.
 * The version-check reply is kept in appUpdateResponse and supplies the game-server address that
 * the login paths write to shared preferences. One main-thread Handler carries the timeout,
 * maintenance and rotating loading-text messages. startTimeOut arms a 10 second timer that
 * stopTimeOut or a finished step must cancel. Every login route (stored session, fingerprint,
 * Facebook, or callers of onWeaverLoginResult) ends in onLoginSuccess, which starts the
 * game-engine connection. The engine then reports back through the lobby listener methods, and
 * handleTotalPlayer opens the lobby and finishes this activity.
 */
package com.kp.rummy;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.kp.cricket.network.CricketRestClient;
import com.kp.cricket.util.CricketUtil;
import com.kp.rummy.FingerPrint.FingerprintAuthenticationDialogFragment;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.fragment.DisconnectionDialog_;
import com.kp.rummy.fragment.ForgotPswdFragment_;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.LanguageDialog;
import com.kp.rummy.fragment.LoginFragment;
import com.kp.rummy.fragment.LoginWithFingerprintFragment;
import com.kp.rummy.fragment.NickNameDialog_;
import com.kp.rummy.fragment.SignUpFragment;
import com.kp.rummy.fragment.WebViewFragment;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.khelplayclient.ILobbyUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.location.LocationEngine;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.manager.TrackingManager;
import com.kp.rummy.models.AppUpdateRequest;
import com.kp.rummy.models.AppUpdateResponse;
import com.kp.rummy.models.FacebookLoginRequest;
import com.kp.rummy.models.GenericResponse;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.RoomInfoModel;
import com.kp.rummy.models.SendCleverTapIdRequest;
import com.kp.rummy.utility.AppUpdateManager;
import com.kp.rummy.utility.AppsFlyerManager;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.Crypto;
import com.kp.rummy.utility.FlurryManager;
import com.kp.rummy.utility.PermissionUtil;
import com.kp.rummy.utility.Utils;

import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

import sfs2x.client.entities.Room;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends KhelActivity implements
        IonSplashBtnsClickListener, ILobbyUpdatesListener {
    /**
     * Fragment tags; hasFragmentVisible, setLoginEnabled and the handler cases look fragments up
     * by these exact strings, so a renamed tag must change at every lookup.
     */
    public static final String RESET_FRAG = "Reset_Fragment";
    public static final String LOGIN_FRAG = "Login_Fragment";
    public static final String SIGN_UP_FRAG = "Sign_Up_Fragment";
    /**
     * Static, so it outlives this activity instance; checkDeviceFingerprintSupport sets it to true
     * when fingerprint hardware is found, and this class never sets it back to false.
     */
    public static boolean isFingerPrintAvailable = false;
    private final String LOCATION_TO_BLOCK = "Telangana";
    private final String IP_REGION = "IN-TG";
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Both managers are assigned only in checkDeviceFingerprintSupport; onFingerPrintBtnClicked
     * dereferences them, so that check must have run first.
     */
    KeyguardManager keyguardManager;
    FingerprintManager fingerprintManager;
    private static final String FINGER_PRINT_FRAG = "Finger_Print_Fragment";
    /**
     * Delay used by startTimeOut before the TIMEOUT message fires: 10000 ms, that is 10 seconds.
     */
    private static final int TIMEOUT_IN_MILLI_SEC = 10000;
    /**
     * The message codes SFS_MAINTENANCE, WEAVER_MAINTENANCE, LOAD_TEXT_UPDATE and TIMEOUT share
     * one Handler, so each value must stay distinct or removeMessages would cancel the wrong work.
     */
    private static final int SFS_MAINTENANCE = 1;
    private static final int WEAVER_MAINTENANCE = 2;
    private static final int LOAD_TEXT_UPDATE = 78;

    /**
     * Facebook callback manager; facebookLogin registers the login button callback with it, and
     * onActivityResult hands it results for request code 64206.
     */
    private CallbackManager mCallbackManager;
    /**
     * Set true by onWeaverRegisterResult and reset to false by init and launchLobby.
     */
    public boolean isFromRegistration;
    /**
     * Written by checkUpdate on a background thread and read on the UI thread by
     * onCheckUpdateResult, checkPlayerAlreadyLoggedIn and updateUserData; it stays null until a
     * version check succeeds.
     */
    public AppUpdateResponse appUpdateResponse;
    /**
     * Cached when a Facebook profile arrives, so onFacebookWeaverLoginResult can re-enable the
     * same sign-up form after a failure.
     */
    SignUpFragment signUpFragment;
    /**
     * Set by openWithDeepLink when a register link carries a target_url query;
     * pushRegistrationDataToAnalytics reads it once and clears it.
     */
    public boolean checkSuccess;

    @Bean
    public KhelPlayGameEngine mGEClient;

    @ViewById
    public KhelTextView loadingText;

    @ViewById
    public View progressBar;

    @RestService
    RestClient restClient;

    @Extra("From")
    int mIsFrom;

    @RestService
    CricketRestClient cricketRestClient;
    private static final int TIMEOUT = 654321;
    private final int REQUEST_CODE = 100;
    private final int REQUEST_CODE_WRITE = 2;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    boolean isForceFully = false;
    /**
     * Start true and are cleared by the first permission result in this activity instance; while
     * true, a request with a rationale available goes straight to the system prompt instead of the
     * rationale dialog.
     */
    private boolean isFirstTimeLocPerm = true;
    private boolean isFirstTimePhonePerm = true;
    int dynamicPermissionDelay = 5000;
    long pauseElapsedRealtime = 0, onPauseElapse = 0;
    /**
     * Checked by onCheckUpdateResult, launchLobby and launchNickNameDialog to skip UI work;
     * onResume clears it.
     */
    private boolean mIsPaused = false;
    private KeyStore keyStore;

    /**
     * Both helpers hold this activity through a WeakReference, and onDestroy clears those
     * references.
     */
    private PermissionUtil permissionUtil;
    private LocationEngine locationEngine;
    /**
     * getCity and getState read this as colon-separated parts; it is set to "Default" when a
     * location fix gives no address or the result is null.
     */
    private String currentLocation;
    /**
     * True only after the user taps the location retry button; a later non-empty address then
     * closes the block dialog and resumes login.
     */
    private boolean isLocationRetry;
    private boolean isGPSOn;
    /**
     * Handed out by getLocationRetryListener.
     */
    private View.OnClickListener checkLocationListener;
    /**
     * Filled from a string-array resource in onCreate; the LOAD_TEXT_UPDATE messages step through
     * it one entry at a time.
     */
    private String[] loadingScreenText;

    private void setLoadingText(String loadingText) {
        this.loadingText.setText(loadingText);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread here, so every case below may touch views and fragments directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Account-server maintenance: stop the spinner and timer, drop the game
                // connection, reset any login form, then show the maintenance page in a web view
                // dialog.
                case WEAVER_MAINTENANCE:
                    hideProgressBar();
                    stopTimeOut();
                    // The spinner and timer are stopped before this check, so a finishing activity
                    // still ends its pending timeout but runs no fragment transaction.
                    if (isFinishing()) {
                        return;
                    }
                    // A failed disconnect is only logged so the maintenance dialog still appears.
                    try {
                        mGEClient.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final LoginFragment loginFrag = (LoginFragment) getSupportFragmentManager()
                            .findFragmentByTag(LOGIN_FRAG);
                    LoginFragment fingerPrintFrag;
                    // Both the normal and the fingerprint tag are checked because either fragment
                    // may be the one on screen, and only a visible one is reset.
                    if (loginFrag != null && loginFrag.isVisible()) {
                        loginFrag.setLoginHappeningFalse();
                    }

                    fingerPrintFrag = (LoginFragment) getSupportFragmentManager()
                            .findFragmentByTag(FINGER_PRINT_FRAG);
                    if (fingerPrintFrag != null && fingerPrintFrag.isVisible()) {
                        fingerPrintFrag.setLoginHappeningFalse();
                    }

                    FragmentManager fm1 = getSupportFragmentManager();
                    WebViewFragment webViewFragment = WebViewFragment
                            .newInstance(getString(R.string.app_name),
                                    "www.app-site.example");
                    webViewFragment.show(fm1, "TAG_WEBVIEW_FRAG");
                    break;
                // Posted by sessionOut(true), which checkUpdate and facebookWeaverLogin call on an
                // HTTP 403 or 502.
                case SFS_MAINTENANCE:
                    hideProgressBar();
                    stopTimeOut();
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        mGEClient.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LoginFragment loginFrag1 = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAG);
                    LoginFragment fingerPrintFrag1;
                    if (loginFrag1 != null && loginFrag1.isVisible()) {
                        loginFrag1.setLoginHappeningFalse();
                    }
                    fingerPrintFrag1 = (LoginFragment) getSupportFragmentManager().findFragmentByTag(FINGER_PRINT_FRAG);
                    if (fingerPrintFrag1 != null && fingerPrintFrag1.isVisible()) {
                        fingerPrintFrag1.setLoginHappeningFalse();
                    }

                    // The dialog factory takes the retry text and listener first and the exit text
                    // and listener second, as in onCheckUpdateResult case 3. So onClickExit sits
                    // on the retry button and reruns the version check, and onClickPositive sits
                    // on the exit button and backs out.
                    View.OnClickListener onClickPositive = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    View.OnClickListener onClickExit = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry shows the spinner and loading text and locks the login
                            // views before checkUpdate runs again in the background.
                            showProgressBar();
                            showLoadingText();
                            setLoginEnabled(false);
                            checkUpdate();
                        }
                    };
                    KhelCustomDialog.newInstance(null, getString(R.string.server_maintenance_msg),
                            getString(R.string.btntxt_retry), getString(R.string.btntxt_exit),
                            onClickExit, onClickPositive, false).show(getSupportFragmentManager(), "TAG_TIMEOUT_DIALOG");
                    break;
                // Fires 10 seconds after startTimeOut unless it is cancelled, and at once when
                // invalidSession posts it.
                case TIMEOUT:
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        mGEClient.disconnect();
                        final LoginFragment fragment = (LoginFragment) getSupportFragmentManager()
                                .findFragmentByTag(LOGIN_FRAG);

                        LoginFragment fingerPrintFrag2;
                        if (fragment != null && fragment.isVisible()) {
                            fragment.setLoginHappeningFalse();
                        }

                        fingerPrintFrag2 = (LoginFragment) getSupportFragmentManager()
                                .findFragmentByTag(FINGER_PRINT_FRAG);
                        if (fingerPrintFrag2 != null && fingerPrintFrag2.isVisible()) {
                            fingerPrintFrag2.setLoginHappeningFalse();
                        }

                        // `fragment` is captured when the dialog is built. At tap time the
                        // activity finishes only if no login fragment is showing, so on the bare
                        // splash screen a timeout closes the app, while with the login form up the
                        // user stays to retry.
                        View.OnClickListener mOnClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (fragment == null || !fragment.isVisible()) {
                                    finishActivity();
                                }
                            }
                        };
                        // The maintenance dialog uses the same tag, so while it is visible no
                        // timeout dialog is stacked over it, and neither is a second timeout
                        // dialog.
                        KhelCustomDialog dialog = (KhelCustomDialog) getSupportFragmentManager()
                                .findFragmentByTag("TAG_TIMEOUT_DIALOG");
                        if ((dialog == null) || !dialog.isVisible()) {
                            KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null,
                                    getString(R.string.network_error_time_out),
                                    mOnClickListener, false).show(
                                    getSupportFragmentManager(),
                                    "TAG_TIMEOUT_DIALOG");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // arg1 is the index into loadingScreenText. Each message shows one entry and
                // queues the next index 600 ms later. With three entries the texts change at 0,
                // 600 and 1200 ms, and the message with arg1 3 ends the chain.
                case LOAD_TEXT_UPDATE:
                    int arg1 = msg.arg1;
                    if (arg1 < loadingScreenText.length) {
                        setLoadingText(loadingScreenText[arg1]);
                        Message messageTime = Message.obtain();
                        messageTime.what = LOAD_TEXT_UPDATE;
                        messageTime.arg1 = msg.arg1 + 1;
                        sendMessageDelayed(messageTime, 600);
                    }
                    break;
            }
        }
    };

    /**
     * Set by the startActivity override before every activity launch from here.
     */
    private boolean mDontDisconnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback manager is created before anything else so facebookLogin and
        // onActivityResult always find it.
        mCallbackManager = CallbackManager.Factory.create();

        // A connection left from an earlier session is dropped, and its game listener cleared,
        // before init registers this activity as the lobby listener.
        if (mGEClient.getIsConnected()) {
            mGEClient.disconnect();
            mGEClient.mGameEventListener = null;
        }
        KhelPlayApp.currentActivity = this.getLocalClassName();
        // A throwaway WebView is built only to read the platform's default user agent string.
        Utils.userAgent = new WebView(this).getSettings().getUserAgentString();
        loadingScreenText = getResources().getStringArray(R.array.loading_screen_text);
        permissionUtil = new PermissionUtil(new WeakReference<>(this));
        locationEngine = new LocationEngine(new WeakReference<>(this));
        // The retry clears the old location and disables the block button until a result comes in.
        // Without fine-location permission it requests it, and a grant in result code 141 starts
        // the updates; otherwise it starts updates directly.
        checkLocationListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentLocation = null;
                setBlockUserButtonEnabled(false);
                isLocationRetry = true;
                if (!permissionUtil.hasFineLocationPermission()) {
                    requestFineLocationPermission();
                    return;
                }

                locationEngine.startLocationUpdates();
            }
        };
        // Updates stop after the first batch. The first non-null location with a non-empty address
        // wins and returns at once. An empty address becomes "Default" and the loop moves on to
        // later locations in the batch. If every location is null, currentLocation keeps its
        // earlier value.
        locationEngine.setLocationCallbackListener(new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    locationEngine.removeLocationUpdates();
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            currentLocation = fetchPhysicalAddress(SplashActivity.this, location);
                            setBlockUserButtonEnabled(true);
                            // Login resumes only on a user-started retry, and only after the block
                            // dialog has finished dismissing.
                            if (!TextUtils.isEmpty(currentLocation)) {
                                if (isLocationRetry) {
                                    dismissBlockUserDialog(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            onLoginSuccess();
                                        }
                                    });
                                }
                                isLocationRetry = false;
                                return;
                            } else {
                                currentLocation = "Default";
                                isLocationRetry = false;
                            }
                        }
                    }
                } else {
                    // A null result also ends updates and falls back to "Default" so the block
                    // button becomes usable again.
                    locationEngine.removeLocationUpdates();
                    isLocationRetry = false;
                    setBlockUserButtonEnabled(true);
                    currentLocation = "Default";
                }
            }
        });
        init();
        Utils.postDetailsToFabric(this);
    }

    /**
     * Runs on every onStart and after result code 93, so returning to the screen replays the
     * chain. checkUpdate's visible-fragment guard keeps an open form from being disturbed.
     */
    private void askPermissions() {
        boolean phonePermission = permissionUtil.hasPhoneStatePermission();
        if (phonePermission) {
            // With phone-state access, attribution starts before the language step; without it,
            // result code 103 continues the chain later.
            initAppsFlyer();
            checkLanguage();
        } else {
            requestPhoneStatePermission();
        }
    }

    private void initAppsFlyer() {
        // Registers the conversion listener from getFlyerConversionListener and sends deep-link
        // data for this activity.
        AppsFlyerManager.initialiseAppsFlyer(getApplication(), getFlyerConversionListener());
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
    }

    /**
     * Registers this activity as the engine's lobby listener, marks the app as foreground, and
     * sends activation and client-type tracking.
     */
    private void init() {
        isFromRegistration = false;
        KhelActivitiesHandler.setIsAppInbackground(false);
        mGEClient.setLobbyEventListener(this);
        AppEventsLogger.activateApp(this);
        TrackingManager.getInstance().updateClientTypeInProfile();
    }


    /**
     * firstTime means no result has yet been recorded for this permission. It goes straight to the
     * system prompt on the first ask, or when a rationale is available but this instance has not
     * asked yet. A second refusal in the same instance gets the rationale dialog, and once the
     * system stops offering a rationale the settings dialog appears.
     */
    private void requestPhoneStatePermission() {
        boolean firstTime = askedFirstTime(Manifest.permission.READ_PHONE_STATE);
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                .READ_PHONE_STATE);
        if (!firstTime && (!showRationale || !isFirstTimePhonePerm)) {
            if (!firstTime && showRationale && !isFirstTimePhonePerm) {
                showPermissionRationaleDialog(getString(R.string.phone_access_permission_req), false
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                permissionUtil.requestPhoneStatePermission(103);
                            }
                        }, null);
            } else if (!firstTime && !showRationale) {
                showPermissionSettingsDialog(getString(R.string.phone_access_permission_settings), false);
            }
        } else {
            permissionUtil.requestPhoneStatePermission(103);
        }
    }

    /**
     * Same decision table as requestPhoneStatePermission, using isFirstTimeLocPerm and request
     * code 141.
     */
    private void requestFineLocationPermission() {
        boolean firstTime = askedFirstTime(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                .ACCESS_FINE_LOCATION);
        if (!firstTime && (!showRationale || !isFirstTimeLocPerm)) {
            if (!firstTime && showRationale && !isFirstTimeLocPerm) {
                showPermissionRationaleDialog(getString(R.string.location_permission_req), false
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                permissionUtil.requestFineLocationPermission(141);
                            }
                        }, null);
            } else if (!firstTime && !showRationale) {
                showPermissionSettingsDialog(getString(R.string.location_permission_settings), false);
            }
        } else {
            permissionUtil.requestFineLocationPermission(141);
        }
    }

    /**
     * Storage is asked for at most once during start-up. If it was asked before or a rationale is
     * available, the flow goes straight to checkLanguage; otherwise request 182 runs, and its
     * result reaches checkLanguage whether granted or not, so storage never blocks start-up.
     */
    private void requestWriteExternalStoragePermission2() {
        boolean firstTime = askedFirstTime(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        if (!firstTime || showRationale) {
            checkLanguage();
        } else {
            permissionUtil.requestWriteExternalStoragePermission(182);
        }
    }

    /**
     * Stays true until a permission result (codes 103, 141 or 182) has stored the permission name
     * as a true preference; result code 180 records nothing.
     */
    private boolean askedFirstTime(String permission) {
        return !Utils.getSharedPrefBool(this, permission);
    }

    @Override
    @UiThread
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clears the shared background flag so later checks, such as the one in
        // onFacebookResponseReceived, do not treat the app as backgrounded.
        KhelActivitiesHandler.setIsAppInbackground(false);
        switch (requestCode) {
            case 103:
                // Phone state: the flag switch means a refusal re-ask below lands in the rationale
                // or settings dialog rather than looping on the system prompt.
                isFirstTimePhonePerm = false;
                if (permissions.length > 0) {
                    Utils.setSharedPref(this, permissions[0], true);
                }
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        initAppsFlyer();
                        requestWriteExternalStoragePermission2();
                    } else {
                        if (!permissionUtil.hasPhoneStatePermission()) {
                            requestPhoneStatePermission();
                        }
                    }
                }
                break;
            case 141:
                // Location: a grant starts updates and then rejoins the phone-state chain where
                // start-up would have been; a refusal asks again through the decision table.
                isFirstTimeLocPerm = false;
                if (permissions.length > 0) {
                    Utils.setSharedPref(this, permissions[0], true);
                }
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        locationEngine.startLocationUpdates();
                        if (!permissionUtil.hasPhoneStatePermission()) {
                            requestPhoneStatePermission();
                        } else {
                            initAppsFlyer();
                            requestWriteExternalStoragePermission2();
                        }
                    } else {
                        requestFineLocationPermission();
                    }
                }
                break;
            // Start-up storage request: the result is recorded and the flow moves on to the
            // language step whatever the user chose.
            case 182:
                if (permissions.length > 0) {
                    Utils.setSharedPref(this, permissions[0], true);
                }
                checkLanguage();
                break;
            // Storage for the update download: a grant opens the store, a refusal goes back
            // through requestWriteExternalStoragePermission.
            case 180:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        downloadApk();
                    } else {
                        requestWriteExternalStoragePermission();
                    }
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        askPermissions();
        mGEClient.registerNetworkStateReceiver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGEClient.unregisterNetworkStateReceiver(this);
        // Location updates also stop so none run while the screen is hidden.
        locationEngine.removeLocationUpdates();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void setValues() {
        checkUpdate();
    }

    /**
     * With no stored LANGUAGE the language dialog is shown, at most once since an existing dialog
     * under that tag blocks another; with a stored language the version check runs.
     */
    public void checkLanguage() {
        if (Utils.getSharedPrefString(this, "LANGUAGE").equalsIgnoreCase("")) {
            LanguageDialog frag = (LanguageDialog) getSupportFragmentManager().findFragmentByTag(LanguageDialog.class.getName());
            if (frag == null) {
                LanguageDialog.newInstance(true).show(getSupportFragmentManager(), LanguageDialog.class.getName());
            }
        } else {
            checkUpdate();
        }
    }

    @Background
    public void checkUpdate() {
        if (hasFragmentVisible()) {
            return;
        }
        if (!Utils.isInternetOn(this)) {
            onCheckUpdateResult(3);
            return;
        }
        if ((AppUpdateManager.dlgProgressBar != null)
                && AppUpdateManager.dlgProgressBar.isVisible()) {
            return;
        }

        startTimeOut();
        showLoadingText();

        try {
            AppUpdateRequest request = new AppUpdateRequest();
            request.setAppType("free");
            request.setCurrAppVer("1.7.7");
            // A stored player token goes with the request when present; checkPlayerAlreadyLoggedIn
            // later reads isPlayerLogin from this reply.
            String token = Utils.getSharedPrefString(this, "PLAYER_TOKEN");
            if (!token.equals("")) {
                request.setPlayerToken(token);
            }
            appUpdateResponse = restClient.appUpdateRequest(request);

            if (appUpdateResponse.getErrorCode().equals("0")) {
                onCheckUpdateResult(1);
            } else {
                onCheckUpdateResult(2);
            }
        } catch (HttpClientErrorException httpClientErrorException) {
            // The status code is compared as text with the 403 and 502 resources. Any other HTTP
            // status is only caught, so the armed TIMEOUT message is what ends the wait.
            if (httpClientErrorException.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || httpClientErrorException.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                sessionOut(true);
            }
        } catch (HttpServerErrorException httpServerErrorException) {
            if (httpServerErrorException.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || httpServerErrorException.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                sessionOut(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onCheckUpdateResult(3);
        }
    }

    /**
     * RESET_FRAG is not counted, so a visible forgot-password screen does not stop checkUpdate.
     */
    private boolean hasFragmentVisible() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(LOGIN_FRAG) != null && fragmentManager.findFragmentByTag(LOGIN_FRAG).isVisible()) {
            return true;
        }
        if (fragmentManager.findFragmentByTag(SIGN_UP_FRAG) != null && fragmentManager.findFragmentByTag(SIGN_UP_FRAG).isVisible()) {
            return true;
        }
        return fragmentManager.findFragmentByTag(FINGER_PRINT_FRAG) != null && fragmentManager.findFragmentByTag(FINGER_PRINT_FRAG).isVisible();
    }

    /**
     * stopTimeOut runs before the finishing and paused guard, so the timer never fires after a
     * reply even when the UI work is skipped.
     */
    @UiThread
    void onCheckUpdateResult(int resultCode) {
        stopTimeOut();

        if (isFinishing() || mIsPaused) {
            return;
        }

        // Any earlier dialog under the update tag is dismissed first, so retries replace it rather
        // than stacking.
        KhelCustomDialog dlgAppUpdate = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("TAG UPDATE FRAG");
        if (dlgAppUpdate != null && dlgAppUpdate.isAdded()) {
            dlgAppUpdate.dismissAllowingStateLoss();
        }

        switch (resultCode) {
            // Code 1 is success: store the update flag, seed the engine's login response from the
            // profile when a token exists, save the game-server address, then decide on the update
            // dialog.
            case 1:
                Utils.setSharedPref(this, "IS_UPDATE_AVAILABLE", appUpdateResponse.getAppDetails().isIsUpdateAvailable());
                String token = Utils.getSharedPrefString(this, "PLAYER_TOKEN");

                if (!token.equals("")) {
                    KhelPlayGameEngine.setsLoginResponse(appUpdateResponse.getProfile());
                }
                if (appUpdateResponse.getProfile() != null) {
                    if (appUpdateResponse.getProfile().getPlayerLoginInfo() != null) {
                        // isPlayer2x chooses the RUMMY2X or the RUMMY entry. Only the first server
                        // IP in the list is stored, so an empty list throws here.
                        if (appUpdateResponse.getProfile().getPlayerLoginInfo().isPlayer2x()) {
                            Utils.setSharedPrefString(this, "SERVER_PORT", appUpdateResponse.getGameEngineInfo().getRUMMY2X().getServerPort());
                            Utils.setSharedPrefString(this, "SERVER_IP", (String) appUpdateResponse.getGameEngineInfo().getRUMMY2X().getServerIp().get(0));
                            Utils.setSharedPrefString(this, "SERVER_URL", appUpdateResponse.getGameEngineInfo().getRUMMY2X().getServerUrl());
                        } else {
                            Utils.setSharedPrefString(this, "SERVER_PORT", appUpdateResponse.getGameEngineInfo().getRUMMY().getServerPort());
                            Utils.setSharedPrefString(this, "SERVER_IP", (String) appUpdateResponse.getGameEngineInfo().getRUMMY().getServerIp().get(0));
                            Utils.setSharedPrefString(this, "SERVER_URL", appUpdateResponse.getGameEngineInfo().getRUMMY().getServerUrl());
                        }
                    }
                }

                // The three cricket feature flags are stored only when the reply includes a
                // cricket section.
                if (appUpdateResponse.getCricket() != null) {
                    Utils.setSharedPref(this, "fantasy", appUpdateResponse.getCricket().isFantasy());
                    Utils.setSharedPref(this, "quiz", appUpdateResponse.getCricket().isQuiz());
                    Utils.setSharedPref(this, "prediction", appUpdateResponse.getCricket().isPrediction());
                }

                if (appUpdateResponse.getAppDetails().isIsUpdateAvailable()) {
                    Utils.setSharedPrefString(this, "APP_DOWNLOAD_URL", appUpdateResponse.getAppDetails().getUrl());

                    // An available update shows a dialog only when it is mandatory or
                    // Utils.isVersionPromptAvailable allows it; otherwise login continues as if no
                    // update existed.
                    if (appUpdateResponse.getAppDetails().isMandatory() || Utils.isVersionPromptAvailable(this)) {
                        // Updating first needs storage permission, asked through request code 180,
                        // before the store opens.
                        OnClickListener mOnClickUpdate = new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!permissionUtil.hasWriteExternalStoragePermission()) {
                                    requestWriteExternalStoragePermission();
                                } else {
                                    downloadApk();
                                }
                            }
                        };
                        KhelCustomDialog dlgUpdate;
                        // "Later" continues to the login check and stores the current time under
                        // VERSION_LAUNCH_DATE.
                        OnClickListener mOnClickLater = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkPlayerAlreadyLoggedIn();
                                Utils.setSharedPrefLong(SplashActivity.this, "VERSION_LAUNCH_DATE", System.currentTimeMillis());
                            }
                        };
                        // A mandatory update resets VERSION_LAUNCH_DATE to 0 and offers only the
                        // update button, so login cannot go on from this dialog.
                        if (appUpdateResponse.getAppDetails().isMandatory()) {
                            Utils.setSharedPrefLong(this, "VERSION_LAUNCH_DATE", 0);
                            dlgUpdate = KhelCustomDialog.newInstance(getString(R.string.txt_update_available),
                                    appUpdateResponse.getAppDetails().getMessage(),
                                    getString(R.string.btntxt_update_now),
                                    mOnClickUpdate, false);
                        } else {
                            dlgUpdate = KhelCustomDialog.newInstance(getString(R.string.txt_update_available),
                                    appUpdateResponse.getAppDetails().getMessage(),
                                    getString(R.string.btntxt_update_now),
                                    getString(R.string.btntxt_later),
                                    mOnClickUpdate, mOnClickLater, false);
                        }
                        dlgUpdate.show(getSupportFragmentManager(), "TAG UPDATE FRAG");
                    } else {
                        checkPlayerAlreadyLoggedIn();
                    }
                } else {
                    checkPlayerAlreadyLoggedIn();
                }
                break;
            // Code 2 is a server-side error; the OK button disables the login views and reruns the
            // version check.
            case 2:
                hideProgressBar();
                OnClickListener mOnClickPositive = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoginEnabled(false);
                        checkUpdate();
                    }
                };
                KhelCustomDialog dlg = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null,
                        appUpdateResponse.getRespMsg() + " " + getString(R.string.try_again),
                        mOnClickPositive, false);
                dlg.show(getSupportFragmentManager(), "TAG UPDATE FRAG");
                break;
            // Code 3 covers no connection and unexpected failures; retry reruns the check, exit
            // finishes the activity.
            case 3:
                hideProgressBar();
                OnClickListener mOnClickRetry = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoginEnabled(false);
                        checkUpdate();
                    }
                };
                OnClickListener mOnClickExit = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                };
                KhelCustomDialog.newInstance(null, getString(R.string.network_error),
                        getString(R.string.btntxt_retry), getString(R.string.btntxt_exit),
                        mOnClickRetry, mOnClickExit, false).show(getSupportFragmentManager(), "TAG UPDATE FRAG");
                break;
        }
    }

    /**
     * Never asked and no rationale leads to request 180; asked before with a rationale leads to
     * the rationale dialog; asked before without one leads to the settings dialog. Not yet asked
     * with a rationale available matches no branch and does nothing.
     */
    private void requestWriteExternalStoragePermission() {
        boolean firstTime = askedFirstTime(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        if (firstTime && !showRationale) {
            permissionUtil.requestWriteExternalStoragePermission(180);
        } else if (!firstTime && showRationale) {
            showPermissionRationaleDialog(getString(R.string.storage_permission_req), false, new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionUtil.requestWriteExternalStoragePermission(180);
                }
            }, null);
        } else if (!firstTime && !showRationale) {
            showPermissionSettingsDialog(getString(R.string.storage_permission_settings), false);
        }
    }

    /**
     * Opens the store at the URL that onCheckUpdateResult saved under APP_DOWNLOAD_URL.
     */
    private void downloadApk() {
        FlurryManager.logScreenVisited(this, "Update_App");
        Utils.launchPlayStore(this, Utils.getSharedPrefString(this, "APP_DOWNLOAD_URL"), false,
                getSupportFragmentManager());
    }

    /**
     * When the server reports the player as logged in, fingerprint support is checked on API 23
     * and up, and login proceeds without a form. Otherwise the login views are enabled and a VIEW
     * intent with data is routed by openWithDeepLink, while anything else gets the login form.
     */
    private void checkPlayerAlreadyLoggedIn() {
        if (appUpdateResponse.isPlayerLogin()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkDeviceFingerprintSupport();
            }
            onLoginSuccess();
        } else {
            setLoginEnabled(true);
            hideProgressBar();

            if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW) && getIntent().getData() != null) {
                openWithDeepLink();
            } else {
                LoginFragment loginFragment = LoginFragment.newInstance();
                loadFragment(loginFragment, false, LOGIN_FRAG);
            }
        }
    }

    /**
     * A VIEW intent without data but with default_intent 1 shows login and resets the extra so it
     * is honoured once. Every other case reads the Uri directly, so data must be present there.
     */
    private void openWithDeepLink() {
        if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri == null && getIntent().getIntExtra("default_intent", 0) == 1) {
                LoginFragment loginFragment = LoginFragment.newInstance();
                loadFragment(loginFragment, false, LOGIN_FRAG);
                getIntent().putExtra("default_intent", 0);
            } else {
                Set<String> queryKeys = uri.getQueryParameterNames();
                // Example: a link whose last path segment is "register" and that has a target_url
                // query sets checkSuccess and opens sign-up; any other segment opens login.
                if (TextUtils.equals(uri.getLastPathSegment(), "register")) {
                    if (queryKeys.contains("target_url"))
                        checkSuccess = true;
                    else
                        checkSuccess = false;
                    SignUpFragment signUpFragment = SignUpFragment.newInstance();
                    loadFragment(signUpFragment, false, SIGN_UP_FRAG);
                } else {
                    LoginFragment loginFragment = LoginFragment.newInstance();
                    loadFragment(loginFragment, false, LOGIN_FRAG);
                }

            }
        }
    }

    /**
     * The loading text is hidden before any screen change. On API 17 and up a destroyed activity
     * is skipped, since isDestroyed only exists from that level.
     */
    public void loadFragment(Fragment fragment, boolean isAdd, String tag) {
        hideLoadingText();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                loadFrag(fragment, isAdd, tag);
            }
        } else {
            loadFrag(fragment, isAdd, tag);
        }
    }

    /**
     * The fragment replaces whatever is in the container; back-stack entries are added only on
     * request, and commitAllowingStateLoss lets a commit after state saving go through instead of
     * throwing.
     */
    private void loadFrag(Fragment fragment, boolean isAdd, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.rel_frag_container, fragment, tag);
        if (isAdd) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    @UiThread
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @UiThread
    public void showLoadingText() {
        loadingText.setVisibility(View.VISIBLE);
        // A fresh obtained Message has arg1 0, so each call starts the text cycle from the first
        // entry.
        Message loadingTextMessage = Message.obtain();
        loadingTextMessage.what = LOAD_TEXT_UPDATE;
        handler.sendMessage(loadingTextMessage);
    }

    @UiThread
    public void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
        hideLoadingText();
    }

    @UiThread
    public void hideLoadingText() {
        loadingText.setVisibility(View.INVISIBLE);
        // Removing every pending LOAD_TEXT_UPDATE message ends the 600 ms chain started by
        // showLoadingText.
        handler.removeMessages(LOAD_TEXT_UPDATE);
    }

    /**
     * Sign-in and sign-up screens go on the back stack so back returns to the previous screen.
     */
    @Override
    public void onSignInBtnClicked() {
        LoginFragment loginFragment = LoginFragment.newInstance();
        loadFragment(loginFragment, true, LOGIN_FRAG);
    }

    @Override
    public void onSignUpBtnClicked() {
        SignUpFragment signUpFragment = SignUpFragment.newInstance();
        loadFragment(signUpFragment, true, SIGN_UP_FRAG);
    }

    /**
     * Needs checkDeviceFingerprintSupport to have set the managers. It shows an error when no
     * fingerprint is enrolled, then one when the lock screen is not secure, and opens the
     * authentication dialog only when both checks pass.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onFingerPrintBtnClicked() {
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            Utils.showErrorDialog(this, getString(R.string.no_fingerPrint_config_error_txt),
                    getSupportFragmentManager());
        } else {
            if (!keyguardManager.isKeyguardSecure()) {
                Utils.showErrorDialog(this, getString(R.string.enable_lockScreen_error),
                        getSupportFragmentManager());
            } else {
                loadFingerPrintAuthDialogFragment();
            }
        }
    }

    @Override
    public void onForgotPswdBtnClicked() {
        ForgotPswdFragment_ resetPswdFragment = new ForgotPswdFragment_();
        loadFragment(resetPswdFragment, true, RESET_FRAG);
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getSupportFragmentManager().getBackStackEntryCount();
        }
        return super.onKeyDown(keyCode, event);
    }

    @UiThread
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the weak references the helpers hold to this activity.
        locationEngine.clearWeakReference();
        permissionUtil.clearWeakReference();
    }

    /**
     * Shared end of every login route: the pending timeout is cancelled, the login views are
     * locked, and the game-server login starts.
     */
    public void onLoginSuccess() {
        Log.d("Location", "" + currentLocation);
        handler.removeMessages(TIMEOUT);
        setLoginEnabled(false);
        checkBlockedState();
    }

    /**
     * Sends the analytics id in a static task; the outcome is only logged.
     */
    private void sendCleverTapIdToWeaver() {
        Log.d("CleverTapSync", "sendCleverTapIdToWeaver: ");
        SendCleverTapIdAsynTask registerAsyncTask = new SendCleverTapIdAsynTask();
        registerAsyncTask.execute();
    }

    /**
     * Lobby listener callback carrying room player counts. They are stored on the engine's game
     * data when present and on the engine itself. Prediction questions load in the background when
     * CricketUtil allows, then the timeout is cancelled and the lobby opens.
     */
    @Override
    @UiThread
    public void handleTotalPlayer(HashMap<String, RoomInfoModel> RmPlsList,
                                  boolean isConnected) {
        Utils.log("Khel", " totalplslist: " + RmPlsList);
        try {
            if (mGEClient.sGameData != null)
                mGEClient.sGameData.setGameData(RmPlsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGEClient.sRoomPlsList = RmPlsList;

        if (CricketUtil.isShowPredictionQuestion(this)) {
            loadPredictionQuestions();
        }
        stopTimeOut();
        launchLobby();
    }

    @Background
    void loadPredictionQuestions() {
        CricketUtil.loadPredictionQuestions(cricketRestClient, this);
    }

    /**
     * Skipped when finishing or paused; otherwise the spinner and timer stop and a non-cancelable
     * nickname dialog is shown.
     */
    public void launchNickNameDialog() {
        if (isFinishing() || isPaused()) {
            return;
        }
        hideProgressBar();
        stopTimeOut();
        NickNameDialog_ nickNameDialog = new NickNameDialog_();
        nickNameDialog.setCancelable(false);
        nickNameDialog.show(getSupportFragmentManager(), "TAG NICKNAME FRAG");
    }

    /**
     * Posts TIMEOUT at once, giving the same dialog as a timed-out request.
     */
    public void invalidSession() {
        handler.sendEmptyMessage(TIMEOUT);
    }

    /**
     * Skipped when finishing or paused. The lobby intent copies a VIEW action and any link data
     * that is not a login or register link; a stored dl_action or dl_uri overrides them and is
     * blanked after use, so each is used once.
     */
    public void launchLobby() {
        if (isFinishing() || isPaused()) {
            return;
        }
        sendCleverTapIdToWeaver();
        isFromRegistration = false;
        Intent intent = new Intent(this, LobbyActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            intent.setAction(getIntent().getAction());
        }
        if (!TextUtils.isEmpty(Utils.getSharedPrefStringOrNull(this, "dl_action"))) {
            intent.setAction(Utils.getSharedPrefStringOrNull(this, "dl_action"));
            Utils.setSharedPref(this, "dl_action", "");
        }
        // Example: a link ending in "login" or "register" was already handled here and is not
        // forwarded, while one ending in any other segment reaches the lobby as the intent data.
        if ((getIntent().getData() != null) && !TextUtils.equals(getIntent().getData().getLastPathSegment(), "login") && !TextUtils.equals(getIntent().getData().getLastPathSegment(), "register")) {
            intent.setData(getIntent().getData());
        }
        if (!TextUtils.isEmpty(Utils.getSharedPrefStringOrNull(this, "dl_uri"))) {
            intent.setData(Uri.parse(Utils.getSharedPrefStringOrNull(this, "dl_uri")));
            Utils.setSharedPref(this, "dl_uri", "");
        }
        intent.putExtra("should_reload", 0);
        startActivity(intent);
        // The splash activity finishes after the lobby starts so back does not return to it.
        finish();
    }

    /**
     * Lobby listener callbacks with no work on this screen have empty bodies.
     */
    @Override
    public void serverDisconnectionTimeout() {

    }

    @Override
    public void hcSFSRestart(String errorCode) {

    }

    @Override
    @UiThread
    public void serverConnectionLost() {
        if (!Utils.isInternetOn(this)) {
            OnClickListener mOnClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideProgressBar();
                    loadFragment(LoginFragment.newInstance(), false, LOGIN_FRAG);
                }
            };
            KhelCustomDialog dialog = (KhelCustomDialog) getSupportFragmentManager()
                    .findFragmentByTag("TAG_LOGIN_FAILED_DIALOG");
            if (dialog == null) {
                dialog = KhelCustomDialog
                        .newInstance(5, null,
                                getString(R.string.network_error_login),
                                mOnClickListener, false);
            }
            if (dialog != null && !dialog.isAdded()) {
                try {
                    dialog.show(getSupportFragmentManager(),
                            "TAG_LOGIN_FAILED_DIALOG");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAG);
            LoginFragment fingerPrintFrag;
            if (fragment != null && fragment.isVisible()) {
                fragment.setLoginHappeningFalse();
            }

            fingerPrintFrag = (LoginFragment) getSupportFragmentManager().findFragmentByTag(FINGER_PRINT_FRAG);
            if (fingerPrintFrag != null && fingerPrintFrag.isVisible()) {
                fingerPrintFrag.setLoginHappeningFalse();
            }
            stopTimeOut();
        } else {
            if (mGEClient.mPingInfo.isResponseSuccess()) {
                mGEClient.connectSFS();
            } else {
                onLoginSuccess();
            }
        }
    }

    @UiThread
    @Override
    public void serverConnectionGained() {
        // The disconnection dialog is dismissed only if it is still attached.
        DisconnectionDialog_ dialog = (DisconnectionDialog_) getSupportFragmentManager().findFragmentByTag("TAG_DISCONNECT_FRAG");
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void sessionOut(boolean isTimeOut) {
        if (isTimeOut) {
            handler.sendEmptyMessage(SFS_MAINTENANCE);
        } else {
            invalidSession();
        }
    }

    @Override
    public void removeMytable(Room object) {

    }

    /**
     * Every startActivity(Intent) call on this activity sets mDontDisconnect before launching.
     */
    @Override
    public void startActivity(Intent intent) {

        mDontDisconnect = true;

        super.startActivity(intent);

    }

    @Override
    @UiThread
    public void handleLobbyJoin(Map<Integer, Room> gameRoom, boolean isUserLvl) {

    }

    @Override
    @UiThread
    public void lobbyMyTables() {
    }

    @Override
    public void removeRoomDialogs() {

    }

    @Override
    public void dismissHCRestartDialog(boolean isNonIntervalRequired) {

    }

    @Override
    public void pingShutDownTime(String msg) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public void tournamentStarted(String pid, TournamentGameInfo object,
                                  String error) {

    }

    @Override
    public void maxUsersReached(String errorCode) {

    }

    @Override
    public void noEntry(String message, String errorCode) {

    }

    @Override
    public void instructions(String errorCode) {

    }

    @Override
    public void roomGroupSubscribeTournament() {

    }

    @Override
    public void updateBalance(LoginResponse weaverObject) {

    }

    @Override
    public void updateServerInfo(String errorCode, boolean isConnected) {

    }

    @Override
    public void updateOnlinePlayersInfo(int count) {

    }

    /**
     * Removing first keeps at most one pending timeout and restarts the count; a call at 0 s and
     * another at 4 s fire at 14 s.
     */
    public void startTimeOut() {
        handler.removeMessages(TIMEOUT);
        handler.sendEmptyMessageDelayed(TIMEOUT, TIMEOUT_IN_MILLI_SEC);
    }

    public void stopTimeOut() {
        handler.removeMessages(TIMEOUT);
    }

    /**
     * Install conversion data with af_status "Non-Organic" fills each attribution field the map
     * contains, with media source defaulting to "Direct". An Organic or missing status leaves
     * everything null except that default. The other callbacks have empty bodies.
     */
    private AppsFlyerConversionListener getFlyerConversionListener() {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                String campaign = null, af_description;
                String mediaSource = "Direct";
                String siteID = null, keyWords = null, channel = null, adSet = null, adSetID = null, adId = null, ad = null;

                if (conversionData.containsKey("af_status")) {
                    af_description = conversionData.get("af_status");

                    if (af_description.equalsIgnoreCase("Organic")) {

                    } else if (af_description.equalsIgnoreCase("Non-Organic")) {

                        if (conversionData.containsKey("media_source")) {
                            mediaSource = conversionData.get("media_source");
                        }

                        if (conversionData.containsKey("campaign")) {
                            campaign = conversionData.get("campaign");
                        }
                        if (conversionData.containsKey("af_siteid")) {
                            siteID = conversionData.get("af_siteid");
                        }
                        if (conversionData.containsKey("af_keywords")) {
                            keyWords = conversionData.get("af_keywords");
                        }
                        if (conversionData.containsKey("af_channel")) {
                            channel = conversionData.get("af_channel");
                        }
                        if (conversionData.containsKey("adset")) {
                            adSet = conversionData.get("adset");
                        }
                        if (conversionData.containsKey("adset_id")) {
                            adSetID = conversionData.get("adset_id");
                        }
                        if (conversionData.containsKey("ad_id")) {
                            adId = conversionData.get("ad_id");
                        }
                        if (conversionData.containsKey("ad")) {
                            ad = conversionData.get("ad");
                        }

                    }
                }
                // The "App Installed CleaverTap" flag in the default shared preferences makes the
                // Install event and attribution profile go out once per install data set. The flag
                // is written after tracking, so a crash in between repeats the event.
                if (Config.isCleverTapEnabled) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences
                            (SplashActivity.this);
                    boolean installed = preferences.getBoolean("App Installed CleaverTap", false);
                    if (!installed) {
                        CleverTapManager.getInstance().setSource(mediaSource);
                        CleverTapManager.getInstance().setAdCampaign(campaign);
                        CleverTapManager.getInstance().setAdId(adId);
                        CleverTapManager.getInstance().setAdSet(adSet);
                        CleverTapManager.getInstance().setAdSetID(adSetID);
                        CleverTapManager.getInstance().setChannel(channel);
                        CleverTapManager.getInstance().setKeyWords(keyWords);
                        CleverTapManager.getInstance().setSiteID(siteID);
                        CleverTapManager.getInstance().setAd(ad);
                        CleverTapManager.getInstance().trackEvent("Install");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("App Installed CleaverTap", true);
                        editor.apply();
                        CleverTapManager.getInstance().anonymousUser();
                    }
                }

            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        return conversionListener;
    }


    /**
     * Back does nothing while the spinner is visible, so a login or check in progress cannot be
     * backed out of. The fingerprint setup screen is popped directly; otherwise the default back
     * handling runs, and afterwards any register or nickname dialog is dismissed.
     */
    @Override
    public void onBackPressed() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(LoginWithFingerprintFragment.TAG) != null &&
                getSupportFragmentManager().findFragmentByTag(LoginWithFingerprintFragment.TAG).isVisible()) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }

        KhelCustomDialog dialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("TAG REGISTER FRAG");
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
        NickNameDialog_ nickDialog = (NickNameDialog_) getSupportFragmentManager().findFragmentByTag("TAG NICKNAME FRAG");
        if (nickDialog != null && nickDialog.isAdded()) {
            nickDialog.dismissAllowingStateLoss();
        }

    }

    /**
     * Both login fragment tags are updated, visible ones only; enabling also hides the spinner,
     * since enabling the forms means no request is running.
     */
    @UiThread
    void setLoginEnabled(boolean isEnabled) {
        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAG);
        if (fragment != null && fragment.isVisible()) {
            fragment.setViewsEnabled(isEnabled);
        }
        fragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(FINGER_PRINT_FRAG);
        if (fragment != null && fragment.isVisible()) {
            fragment.setViewsEnabled(isEnabled);
        }
        if (isEnabled) {
            hideProgressBar();
        }
    }

    /**
     * Goes straight to loginUser with no further check.
     */
    private void checkBlockedState() {
        loginUser();
    }

    /**
     * Splits currentLocation on ":"; "Pune:Maharashtra" gives city "Pune", "Default" gives
     * "Default", and ":" splits to an empty array and gives null.
     */
    public String getCity() {
        if (TextUtils.isEmpty(currentLocation)) {
            return null;
        }
        if (currentLocation.split(":").length > 0) {
            return currentLocation.split(":")[0];
        }
        return null;
    }

    /**
     * "Pune:Maharashtra" gives "Maharashtra"; a value with no second part, such as "Default",
     * gives null.
     */
    public String getState() {
        if (TextUtils.isEmpty(currentLocation)) {
            return null;
        }
        if (currentLocation.split(":").length > 1) {
            return currentLocation.split(":")[1];
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KhelActivitiesHandler.setIsAppInbackground(false);
        switch (requestCode) {
            // Code 93 reruns the permission chain.
            case 93:
                askPermissions();
                break;
            // Code 2314 is the location settings reply. Acceptance, or GPS found on anyway, starts
            // the engine's timeout timer and location updates; otherwise startLocationUpdates runs
            // again.
            case 2314:
                if (Activity.RESULT_OK == resultCode) {
                    isGPSOn = true;
                    locationEngine.startTimeOutTimer();
                    locationEngine.requestLocationUpdates();
                } else {
                    LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        isGPSOn = true;
                        locationEngine.startTimeOutTimer();
                        locationEngine.requestLocationUpdates();
                    } else {
                        locationEngine.startLocationUpdates();
                    }
                }
                break;
            case 64206:
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Builds the game-server client and triggers the connection; results come back through the
     * lobby listener methods such as handleTotalPlayer.
     */
    private void loginUser() {
        Utils.log("Cycle", "SfsLogin");

        mGEClient.createSfs(this);
        mGEClient.triggerAction();
    }

    public void facebookLogin(LoginButton loginButton) {

        // Any fingerprint dialog is dismissed before the Facebook flow starts.
        FingerprintAuthenticationDialogFragment fragment = (FingerprintAuthenticationDialogFragment) getSupportFragmentManager().findFragmentByTag("TAG_FINGER_PRINT_DIALOG");
        if (fragment != null && fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }

        loginButton.setReadPermissions("email", "public_profile");
        // On success a Graph "me" request fetches the listed profile fields. HTTP 200 with an
        // email gives code 1, a missing email gives code 2, and any other reply gives code 2 with
        // the Graph error text. Exceptions inside the callback are only logged.
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject user, GraphResponse response) {
                                try {
                                    if ((user != null) && (response.getConnection().getResponseCode() == 200)) {
                                        if (!user.has("email")) {
                                            onFacebookResponseReceived(2, getString(R.string.email_not_found), null);
                                        } else {
                                            onFacebookResponseReceived(1, "", user);
                                        }
                                    } else {
                                        onFacebookResponseReceived(2, response.getError().getErrorMessage(), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "name,email,first_name,last_name,gender,picture.type(small)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel and error both clear the Facebook-login flag and report code 3, shown as
                // a toast.
                KhelActivitiesHandler.setmIsFacebookLogin(false);
                onFacebookResponseReceived(3, getString(R.string.access_canceled), null);
            }

            @Override
            public void onError(FacebookException error) {
                KhelActivitiesHandler.setmIsFacebookLogin(false);
                onFacebookResponseReceived(3, getString(R.string.network_error), null);
                error.printStackTrace();
            }
        });
    }

    /**
     * Ignored while the app counts as backgrounded. Code 1 shows the spinner, locks whichever form
     * is visible, arms the timeout and starts the server login, then logs out of Facebook locally.
     * Code 2 logs out and shows an error dialog; code 3 logs out and shows a toast.
     */
    void onFacebookResponseReceived(int resultCode, String message, JSONObject user) {
        if (KhelActivitiesHandler.isAppFromBackground()) {
            return;
        }

        KhelActivitiesHandler.setmIsFacebookLogin(false);
        switch (resultCode) {
            case 1:
                showProgressBar();
                signUpFragment = (SignUpFragment) getSupportFragmentManager().findFragmentByTag(SIGN_UP_FRAG);
                if (signUpFragment != null && signUpFragment.isVisible()) {
                    signUpFragment.setViewsEnabled(false);
                } else {
                    setLoginEnabled(false);
                }
                startTimeOut();
                facebookWeaverLogin(user);
                LoginManager.getInstance().logOut();
                break;
            case 2:
                LoginManager.getInstance().logOut();
                Utils.showErrorDialog(this, message, getSupportFragmentManager());
                break;
            case 3:
                LoginManager.getInstance().logOut();
                Utils.showToastLong(this, message);
                break;
        }
    }

    @Background
    public void facebookWeaverLogin(JSONObject user) {

        FacebookLoginRequest request = new FacebookLoginRequest();

        try {
            // The avatar is read from picture.data.url, the nested shape requested by the
            // "picture.type(small)" field.
            request.setAvatarPath(user.has("picture") ? user.getJSONObject("picture").getJSONObject("data").getString("url") : "");
            request.setEmailId(
                    user.has("email") ? user.getString("email") : "");
            request.setFacebookId(getString((R.string.fb_app_id)));
            request.setFirstName(user.has("first_name") ? user.getString("first_name") : "");
            request.setLastName(user.has("last_name") ? user.getString("last_name") : "");
            request.setGender(user.has("gender") ? user.getString("gender") : "");
            // The login token is the current time in milliseconds.
            request.setLoginToken(System.currentTimeMillis());
            request.setPassword("SOCIAL_LOGIN");
            request.setCurrAppVer("1.7.7");
            request.setUserName(user.has("email") ? user.getString("email") : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            LoginResponse loginResponse = restClient.facebookLogin(request);
            KhelPlayGameEngine.setsLoginResponse(loginResponse);

            if (loginResponse.getErrorCode().equals("0")) {
                onFacebookWeaverLoginResult(1, "");
            } else {
                onFacebookWeaverLoginResult(2, loginResponse.getRespMsg());
            }
        } catch (HttpClientErrorException httpClientErrorException) {
            // 403 or 502 leads to the maintenance dialog; any other HTTP status only gets caught,
            // leaving the armed timeout to end the wait.
            if (httpClientErrorException.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || httpClientErrorException.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                sessionOut(true);
            }
        } catch (HttpServerErrorException httpServerErrorException) {
            if (httpServerErrorException.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || httpServerErrorException.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                sessionOut(true);
            }
        } catch (Exception e) {
            onFacebookWeaverLoginResult(3, null);
        }
    }

    /**
     * Ignored while backgrounded. Code 1 marks IS_FB_LOGIN and sends new players through the
     * registration path and others through login, both with the stored email. Codes 2 and 3 stop
     * the timer, re-enable the cached sign-up form if visible or else the login views, and log out
     * of Facebook.
     */
    @UiThread
    public void onFacebookWeaverLoginResult(int resultCode, String message) {
        if (KhelActivitiesHandler.isAppFromBackground()) {
            return;
        }
        switch (resultCode) {
            case 1:
                Utils.setSharedPref(this, "IS_FB_LOGIN", true);
                LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
                if (loginResponse.isNewPlayer()) {
                    onWeaverRegisterResult(loginResponse.getPlayerLoginInfo().getEmailId(), "", false, false);
                } else {
                    onWeaverLoginResult(loginResponse.getPlayerLoginInfo().getEmailId(), "", false, false, "FB");
                }
                break;
            case 2:
                stopTimeOut();
                if (signUpFragment != null && signUpFragment.isVisible()) {
                    signUpFragment.setViewsEnabled(true);
                } else {
                    setLoginEnabled(true);
                }
                LoginManager.getInstance().logOut();
                Utils.showErrorDialog(this, message, getSupportFragmentManager());
                break;
            case 3:
                stopTimeOut();
                if (signUpFragment != null && signUpFragment.isVisible()) {
                    signUpFragment.setViewsEnabled(true);
                } else {
                    setLoginEnabled(true);
                }
                LoginManager.getInstance().logOut();
                Utils.showToastLong(this, getString(R.string.network_error));
                break;
        }
    }

    /**
     * Non-normal registrations count as "FB". Analytics are sent and isFromRegistration is set
     * before the shared login path runs.
     */
    public void onWeaverRegisterResult(String userId, String password,
                                       boolean savePassword, boolean isNormalRegister) {
        String mLoginVia = (isNormalRegister) ? "Default" : "FB";
        pushRegistrationDataToAnalytics(mLoginVia);
        isFromRegistration = true;
        onWeaverLoginResult(userId, password, savePassword, isNormalRegister, mLoginVia);
    }

    /**
     * Login-via and login analytics go out only when CleverTap is enabled; the user data is stored
     * before onLoginSuccess starts the connection.
     */
    public void onWeaverLoginResult(String userId, String password, boolean chkRemberMe,
                                    boolean isNormalLogin, String loginVia) {

        if (Config.isCleverTapEnabled) {
            CleverTapManager.getInstance().setLoginVia(loginVia);
            pushLoginDataToAnalytics();
        }
        updateUserData(userId, password, chkRemberMe, isNormalLogin);
        showProgressBar();
        onLoginSuccess();
    }

    /**
     * Needs a login response stored on the engine. The player token is always saved, and the
     * server address too when a version reply exists. Only normal logins store the username, the
     * encrypted password and the remember flag ("true" or "false").
     */
    void updateUserData(String userId, String password, boolean chkRemberMe, boolean isNormalLogin) {
        LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
        Utils.setSharedPrefString(this, "PLAYER_TOKEN", loginResponse.getPlayerToken());
        if (appUpdateResponse != null) {
            if (loginResponse.getPlayerLoginInfo().isPlayer2x()) {
                Utils.setSharedPrefString(this, "SERVER_PORT", appUpdateResponse.getGameEngineInfo().getRUMMY2X().getServerPort());
                Utils.setSharedPrefString(this, "SERVER_IP", (String) appUpdateResponse.getGameEngineInfo().getRUMMY2X().getServerIp().get(0));
                Utils.setSharedPrefString(this, "SERVER_URL", appUpdateResponse.getGameEngineInfo().getRUMMY2X().getServerUrl());
            } else {
                Utils.setSharedPrefString(this, "SERVER_PORT", appUpdateResponse.getGameEngineInfo().getRUMMY().getServerPort());
                Utils.setSharedPrefString(this, "SERVER_IP", (String) appUpdateResponse.getGameEngineInfo().getRUMMY().getServerIp().get(0));
                Utils.setSharedPrefString(this, "SERVER_URL", appUpdateResponse.getGameEngineInfo().getRUMMY().getServerUrl());
            }
        }
        if (isNormalLogin) {
            Utils.setSharedPrefString(this, "LAST_USERNAME", userId);
            Crypto crypto = new Crypto();
            Utils.setSharedPrefString(this, "LAST_PASSWORD", crypto.encrypt(password));
            if (chkRemberMe) {
                Utils.setSharedPrefString(this, "REMEMBER", "true");
            } else {
                Utils.setSharedPrefString(this, "REMEMBER", "false");
            }
        }
    }

    /**
     * The Facebook "Registration" app event is logged only for a register link that had a
     * target_url, and the flag is cleared so it logs once.
     */
    void pushRegistrationDataToAnalytics(String mLoginVia) {
        if (checkSuccess) {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(this);
            appEventsLogger.logEvent("Registration");
            checkSuccess = false;
        }
        TrackingManager.getInstance().sendRegistrationEvent(mLoginVia);
    }

    private void pushLoginDataToAnalytics() {
        TrackingManager.getInstance().sendLoginEvent();
    }


    /**
     * API 23 only. When fingerprint hardware is found, the static flag is set and an attached
     * login fragment refreshes its fingerprint UI.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDeviceFingerprintSupport() {
        keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintManager = getSystemService(FingerprintManager.class);

        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            isFingerPrintAvailable = true;
            LoginFragment fragment = (LoginFragment) getSupportFragmentManager()
                    .findFragmentByTag(SplashActivity.LOGIN_FRAG);
            if (fragment != null && fragment.isAdded()) {
                fragment.updateFingerPrintUI();
            }
        }
    }

    // Show on click of finger print icon.
    public void loadFingerPrintAuthDialogFragment() {
        // The dialog starts at the FINGERPRINT stage with whatever cryptoObject currently holds.
        FingerprintAuthenticationDialogFragment fragment
                = new FingerprintAuthenticationDialogFragment();
        fragment.setCryptoObject(cryptoObject);
        FingerprintAuthenticationDialogFragment.Stage stage = FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT;
        fragment.setStage(stage);
        fragment.show(getSupportFragmentManager(), "TAG_FINGER_PRINT_DIALOG");
    }

    // After fingerprint authentication, opens fingerprint registration or logs in directly.
    public void onAuthenticatedSuccessful() {
        // A fingerprint login clears IS_FB_LOGIN. Nothing happens unless the login fragment is
        // attached. Before ISFINGER_REGISTERED is set, the setup screen replaces it with a plain
        // commit, which throws if state was already saved; afterwards the login fragment signs in
        // with true.
        Utils.setSharedPref(SplashActivity.this, "IS_FB_LOGIN", false);
        LoginFragment fragment = (LoginFragment) getSupportFragmentManager()
                .findFragmentByTag(SplashActivity.LOGIN_FRAG);
        if (fragment != null && fragment.isAdded()) {

            if (!Utils.getSharedPrefBool(this, "ISFINGER_REGISTERED")) {
                LoginWithFingerprintFragment fingerPrintFragment = LoginWithFingerprintFragment
                        .newInstance();
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().
                        replace(R.id.rel_frag_container, fingerPrintFragment
                                , LoginWithFingerprintFragment.TAG).
                        addToBackStack(LoginWithFingerprintFragment.TAG).commit();
                return;
            }
            fragment.loginBtnClicked(true);
        }
    }

    @Override
    public KhelPlayGameEngine getGameEngine() {
        return mGEClient;
    }

    @Override
    public View.OnClickListener getLocationRetryListener() {
        return checkLocationListener;
    }

    private void requestAppInitPermissions() {
        permissionUtil.requestAppInitPermissions(189);
    }

    /**
     * Static, so the task holds no reference to the activity. It reads the player id from the
     * stored login response, builds its own RestClient_ on the application context, and saves any
     * exception for onPostExecute.
     */
    private static class SendCleverTapIdAsynTask extends AsyncTask<Void, Void, Void> {
        private Exception exception;
        private GenericResponse genericResponse;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext
                        ());
                String playerid = loginResponse.getPlayerLoginInfo().getPlayerId().toString();
                SendCleverTapIdRequest sendCleverTapIdRequest = new SendCleverTapIdRequest();
                sendCleverTapIdRequest.setPlayerId(playerid);
                sendCleverTapIdRequest.setCleverTapId(CleverTapManager.getInstance().getAttributeIdentifier());
                RestClient restClient = new RestClient_(KhelPlayApp.getAppContext());
                genericResponse = restClient.sendCleverTapObjectId(sendCleverTapIdRequest);

            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            // Runs on the main thread. A saved exception is logged and reported. Otherwise a reply
            // is assumed, and a non-empty errorCode other than "0" is logged with the server
            // message.
            if (exception != null) {
                exception.printStackTrace();
                CrashlyticsLogger.logException(exception);
            } else {
                if (!TextUtils.isEmpty(genericResponse.getErrorCode()) && !"0".equals(genericResponse.getErrorCode())) {
                    Log.d("SendCleverTapIdAsynTask", "Error sending clevertap id to weaver " + genericResponse.getRespMsg());
                }
            }
        }
    }
}
