/*
 * Runs the post-login lobby: it reads the stored login response, fills in the player name, chips
 * and avatar, wires the game tiles and a right-side drawer menu, and reacts to lobby events that
 * the game engine pushes through the ILobbyUpdatesListener callbacks. Game entry goes through
 * showGameSelection, redirectToGameFilter and lobbyTournament, which open other screens with
 * request codes whose results come back in onActivityResult. The add-cash check, loyalty, balance
 * and header requests treat error code 203 and HTTP 403 or 502 as a session end. The static
 * mDontDisconnect flag, set whenever this activity starts another one, works with the delayed
 * PAUSESERVICE message to decide whether leaving the screen drops the server connection. isCashApp
 * returns false, so each isCashApp check takes its practice-app path.
 */
package com.kp.rummy;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.kp.cricket.fragment.dialog.CricketDialog;
import com.kp.cricket.fragment.dialog.PredictionResultDialog;
import com.kp.rummy.activity.AddCashWebViewActivity;
import com.kp.rummy.activity.GameSelectionActivity;
import com.kp.rummy.adapter.MenuAdapter;
import com.kp.rummy.customView.KhelLobbyDrawer;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.fragment.ActiveTable;
import com.kp.rummy.fragment.AddressProofUploadDialog;
import com.kp.rummy.fragment.AvatarDialog;
import com.kp.rummy.fragment.AvatarDialog_;
import com.kp.rummy.fragment.BonusProfileDialog_;
import com.kp.rummy.fragment.ChangePswdFragment;
import com.kp.rummy.fragment.ChangePswdFragment_;
import com.kp.rummy.fragment.DisconnectionDialog;
import com.kp.rummy.fragment.DisconnectionDialog_;
import com.kp.rummy.fragment.HelpDialog;
import com.kp.rummy.fragment.InboxDialog_;
import com.kp.rummy.fragment.InboxMailDetails;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.KhelGenericDialog;
import com.kp.rummy.fragment.KhelGenericDialog_;
import com.kp.rummy.fragment.LanguageDialog;
import com.kp.rummy.fragment.LoyaltyDialog;
import com.kp.rummy.fragment.ProfileFragment;
import com.kp.rummy.fragment.ReferFriendDialog;
import com.kp.rummy.fragment.ReferFriendDialog_;
import com.kp.rummy.fragment.TicketDetails;
import com.kp.rummy.fragment.TournamentDialogStructureFragment;
import com.kp.rummy.fragment.TournamentFilterFragment_;
import com.kp.rummy.fragment.TournamentJoinDialog_;
import com.kp.rummy.fragment.TournamentListingFragment;
import com.kp.rummy.fragment.TournamentSelectionFragment;
import com.kp.rummy.fragment.TournamentSelectionFragment_;
import com.kp.rummy.fragment.TournamentTabFragment;
import com.kp.rummy.fragment.TournamentTabFragment_;
import com.kp.rummy.fragment.TransactionDetails_;
import com.kp.rummy.fragment.WaitTimerDialog_;
import com.kp.rummy.fragment.WebViewFragment;
import com.kp.rummy.fragment.WithdrawDialog;
import com.kp.rummy.fragment.dialogs.PermissionSettingsDialog;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.khelplayclient.ILobbyUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.listener.LobbyInfoClickListener;
import com.kp.rummy.location.LocationEngine;
import com.kp.rummy.manager.TrackingManager;
import com.kp.rummy.models.BalanceRequest;
import com.kp.rummy.models.BalanceResponse;
import com.kp.rummy.models.CheckValidTransactionRequest;
import com.kp.rummy.models.DepositProcessResponse;
import com.kp.rummy.models.HeaderInfoRequest;
import com.kp.rummy.models.HeaderInfoResponse;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.LoyaltyRequest;
import com.kp.rummy.models.LoyaltyResponse;
import com.kp.rummy.models.PlayerLogoutModel;
import com.kp.rummy.models.RoomInfoModel;
import com.kp.rummy.tooltip.ToolTip;
import com.kp.rummy.utility.AppRater;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.FlurryManager;
import com.kp.rummy.utility.LocaleHelper;
import com.kp.rummy.utility.OnOneClickListener;
import com.kp.rummy.utility.PermissionUtil;
import com.kp.rummy.utility.Url;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.xmlpull.v1.XmlPullParserException;

import sfs2x.client.entities.Room;

/*
 * Lobby screen shown after login: player info, game entry points and the
 * drawer menu.
 */
@EActivity
public class LobbyActivity extends KhelActivity implements
		ILobbyUpdatesListener, LobbyInfoClickListener {
	/**
	 * Shared engine bean. The lobby reads its open tables (myTables), room and tournament data and
	 * ping flags from it, and onCreate registers this activity as its lobby event listener.
	 */
	@Bean
	public KhelPlayGameEngine mGEClient;

	@RestService
	RestClient mRestClient;

	@ViewById(R.id.shutdown_timer)
	KhelTextView mShutDownTimer;

	@ViewById(R.id.shutdown_status)
	KhelTextView mShutDownStatus;

	@ViewById(R.id.serverTime)
	KhelTextView serverTimeTxt;

	@ViewById(R.id.inboxUnreadCount)
	TextView mInboxUnreadCount;

	@ViewById(R.id.prog_lobby)
	RelativeLayout progBarView;

	@ViewById(R.id.tournamentGameIcon)
	RelativeLayout tournamentGame;

	@ViewById(R.id.cashGameIcon)
	RelativeLayout cashGame;

	@ViewById(R.id.practiceGameIcon)
	RelativeLayout practiceGame;

	@ViewById(R.id.network_status)
	KhelTextView networkStatus;

	@ViewById(R.id.network_status_icon)
	ImageView networkStatusIcon;

	@ViewById(R.id.server_shutDown_lay)
	LinearLayout serverShutDownLay;

	@ViewById(R.id.drawer_button)
	ImageView drawerButton;

	@ViewById(R.id.img_user_icon)
	MLRoundedImageView userProfile;

	@ViewById(R.id.userName)
	KhelTextView userNameTv;

	@ViewById(R.id.chipsTv)
	KhelTextView chipsTv;

	/**
	 * Drawer panel that holds the chips, bonus, loyalty tier and avatar. Only the cash-app paths
	 * write to it: setPlayerInfo(String), updateChipsForCash, UpdateAvatar and FetchHeaderInfo.
	 */
	@ViewById(R.id.khelLobbyDrawer)
	KhelLobbyDrawer khelLobbyDrawer;

	@ViewById(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;

	@ViewById(R.id.drawer_listview)
	ExpandableListView mDrawerListView;

	/**
	 * Banner made visible by showBonusToCashDialog. It is hidden again by closeBonusToCash when
	 * the BONUSTOCASH countdown reaches zero, when the close button is pressed, or in onStop.
	 */
	@ViewById(R.id.bonustocash_view)
	RelativeLayout bonusToCashView;

	/**
	 * Local copy of the engine's stored login response. restoreLoginResponse writes both copies
	 * together, and onResume reloads this one from the engine.
	 */
	LoginResponse sLoginResponse;

	HeaderInfoResponse headerInfoResponse;

	/**
	 * Last successful loyalty reply, stored only when the request came from the drawer menu.
	 */
	LoyaltyResponse loyaltyResponse;

	/**
	 * Tournament-start dialog. While it is added or visible, repeated start events only replace
	 * its message instead of stacking new dialogs.
	 */
	KhelCustomDialog startDlg;

	KhelCustomDialog permissionDialog;

	/**
	 * Compared case-insensitively with the responseMsg field of the payment JSON in
	 * parsePaymentResponse.
	 */
	private final static String TAG_SUCCESS = "SUCCESS";
	private static final String TAG_RESPONSE_MESSAGE = "responseMsg";

	/**
	 * If a 9087 result carries this extra, the room opens on the TwentyOneCard screen instead of
	 * the standard table screen.
	 */
	public final static String NUMBER_OF_CARDS = "Number Of Cards";

	/**
	 * Set from a 1213 result with RESULT_CODE_CASH_GAME. showGameSelection consumes and clears it,
	 * and handleTotalPlayer retries the cash flow while it is still set.
	 */
	private Uri cashGameUri;

	/**
	 * Retry action given to the block-user dialog and returned by getLocationRetryListener. It
	 * runs the permission check and location request again.
	 */
	private View.OnClickListener checkLocationListener;

	/**
	 * When true, the game tiles open normally. pingShutDownTime sets it false so taps show the
	 * shutdown timer instead, and handleTotalPlayer sets it true again when a room list arrives.
	 */
	boolean preventTap = true;

	/**
	 * When false, dispatchTouchEvent swallows the next touch and shows the disconnection dialog.
	 * serverConnectionLost and showReconnectingAlert clear it; enableTouchEvent(true) and that
	 * first touch set it again.
	 */
	protected boolean enableTouch = true;

	/**
	 * State of the drawer info bar, flipped by openInfoBar. It starts open.
	 */
	boolean isInfoBarOpen = true;

	/**
	 * Message id that onResume queues with the banner count; onPause and disconnectLobby remove
	 * it.
	 */
	private final static int AUTOUPDATE_VIEWPAGER = 12345;
	/**
	 * Permission request codes used by isPermissionAvailable. They are distinct from the 141, 180
	 * and 182 codes that onRequestPermissionsResult handles.
	 */
	private final int CALL_REQUEST_CODE = 1;
	private final int CONTACTS_REQUEST_CODE = 2;
	private final int REQUEST_CODE_STORAGE = 3;

	/**
	 * Result code that, paired with request code 1213, returns a cash-game Uri to open.
	 */
	public final static int RESULT_CODE_CASH_GAME = 1526;

	/**
	 * Message id for the one-second ticks of the bonus-to-cash countdown in mUIHandler.
	 */
	private final static int BONUSTOCASH = 23456;
	/**
	 * The two message types for showWithDrawalMessage, one for an incomplete profile and one for a
	 * player without a deposit.
	 */
	private static final int WITHDRAWAL_DLGTYPE_PROFILE_INCOMPLETE = 1234;
	private static final int WITHDRAWAL_DLGTYPE_DEPOSIT_NOT_MADE = 5678;
	/**
	 * Message id that onStop queues after the engine's lobby logout time. If it fires before
	 * onResume removes it, the handler disconnects, unless mDontDisconnect is set, in which case
	 * that flag is consumed instead.
	 */
	private static final int PAUSESERVICE = 34567;

	/**
	 * Address text from fetchPhysicalAddress, or "Default" when that returns empty. getState takes
	 * the part after the first colon as the state.
	 */
	private String currentLocation;
	private LocationEngine locationEngine;
	/**
	 * Intent extra. A value of 0 forces calStartSplash to its no-splash codes 3 and 5; when the
	 * extra is absent it reads as 1 and has no effect.
	 */
	public final static String SHOULD_RELOAD_ACTIVITY = "should_reload";
	public static boolean bannerClick = false;
	/**
	 * Static, so it outlives any single instance. It is set by the startActivity overrides and
	 * onNewIntent, and consumed by onStop or the PAUSESERVICE handler, so one launch of another
	 * screen skips exactly one disconnect.
	 */
	public static boolean mDontDisconnect = false;
	public static boolean startTour = false;

	private PermissionUtil permissionUtil;

	/**
	 * Seconds left on the bonus-to-cash banner. It is set from the result extras just before
	 * showBonusToCashDialog.
	 */
	private int bonusToCashTimer = 0;
	boolean isUpdateAvailable;
	ToolTip mToolTip;
	/**
	 * Text of the drawer item the user picked. The click listeners only record it and close the
	 * drawer; onDrawerClosed acts on it and then resets it to "".
	 */
	private String selMenuText = "";

	/**
	 * Set by sessionOut so that onResume shows the session dialog again. It is cleared once the
	 * user accepts the dialog or showing it fails.
	 */
	boolean isSessionOut;
	/**
	 * Set by logoutRequest after the logout call. While it is true, sessionOut disconnects but
	 * shows no dialog.
	 */
	private boolean isUserLogout;

	/**
	 * Read by onResume to hold back pending notifications, and reset there after each resume.
	 */
	private boolean isFromInAppNotification;

	/**
	 * Main-thread handler for the BONUSTOCASH and PAUSESERVICE messages, created in onCreate
	 * before anything posts to it.
	 */
	Handler mUIHandler;

	/**
	 * Disconnection dialog last shown by dispatchTouchEvent. It is kept so that a second touch
	 * doesn't open a duplicate while it is still added.
	 */
	DisconnectionDialog_ disconnecttFrag;

	/**
	 * Runs the 15-second auto-dismiss of startDlg. Each tournament start event restarts it, and
	 * onPause clears it.
	 */
	Handler startDlgHandler = new Handler();

	/**
	 * SystemClock.elapsedRealtime at the last onPause. onResume skips its refresh work when it
	 * resumes within 400 ms of this.
	 */
	long pauseElapsedRealtime = 0;

	/**
	 * Set when a tournament tap has to wait for the tournament room list.
	 * roomGroupSubscribeTournament clears it and opens the selection screen.
	 */
	boolean isTournamentTapped;

	/**
	 * Index of the one expanded drawer group, or -1 when none is expanded.
	 */
	private int previousMenu = -1;

	/**
	 * Set when the user accepts the download dialog in downloadCashApp.
	 */
	boolean isCashAppFromFree;

	/**
	 * True only for refreshes started by onRefreshChips. It sets the refill flag in the balance
	 * request and makes updateChips show the refreshed toast; onCashRefresh clears it.
	 */
	private boolean isRefreshClicked;

	/**
	 * Tournament id waiting for the tournament room list. showTournamentSelectionDialog clears it.
	 */
	private String tournamentId = null;

	/**
	 * Asks the server whether the player may deposit before the add-cash screen opens. It keeps
	 * only a WeakReference to the lobby so the task doesn't keep a finished activity in memory.
	 * The reply opens the add-cash screen, ends the session, or shows the complete-profile prompt.
	 */
	private static class CanProcessAddCashAsynTask extends
			AsyncTask<Void, Void, DepositProcessResponse> {
		private RestClient restClient;
		private DepositProcessResponse response;
		private Exception exception;

		private WeakReference<LobbyActivity> lobbyActivityRef;
		private boolean isFromProfile;
		private String amount;
		private String bonus;

		/**
		 * The RestClient_ is built from the referenced activity here, so the lobby must still be
		 * alive when the task is created.
		 */
		CanProcessAddCashAsynTask(WeakReference<LobbyActivity> lobbyActivity) {
			lobbyActivityRef = lobbyActivity;
			restClient = new RestClient_(lobbyActivity.get());
		}

		/**
		 * Profile variant. When isFromProfile is true, success opens the add-cash screen with the
		 * deposit amount and bonus already filled in.
		 */
		CanProcessAddCashAsynTask(WeakReference<LobbyActivity> lobbyActivity,
				boolean isFromProfile, String amount, String bonus) {
			this(lobbyActivity);

			this.isFromProfile = isFromProfile;
			this.amount = amount;
			this.bonus = bonus;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the lobby spinner; onPostExecute hides it before handling the reply.
			lobbyActivityRef.get().showProgressBar();
		}

		@Override
		protected DepositProcessResponse doInBackground(Void... voids) {
			try {

				CheckValidTransactionRequest validTransactionRequest = new CheckValidTransactionRequest();
				CheckValidTransactionRequest.DepositRequestEntity depositRequestn = new CheckValidTransactionRequest.DepositRequestEntity();

				// The probe always sends an amount of 25 and version "v2". The player id and token
				// come from the engine's stored login response, not from the lobby field.
				depositRequestn.setAmount((float) 25);
				validTransactionRequest.setPlayerId(KhelPlayGameEngine
						.getsLoginResponse(KhelPlayApp.getAppContext())
						.getPlayerLoginInfo().getPlayerId() + "");
				validTransactionRequest
						.setDepositRequest(depositRequestn);
				validTransactionRequest
						.setVersion("v2");
				validTransactionRequest
						.setPlayerToken(KhelPlayGameEngine
								.getsLoginResponse(KhelPlayApp.getAppContext())
								.getPlayerToken());

				// Any failure, including a null login response, is caught, so response stays null
				// and exception is set; onPostExecute checks exception first.
				response = restClient
						.checkValidTransactionRequest(validTransactionRequest);

				Utils.log("PLAY", "THE ERROR CODE IS Validate"
						+ response.getErrorCode() + "Response"
						+ response.getRespMsg());

			} catch (Exception e) {
				e.printStackTrace();
				exception = e;
			}
			return response;
		}

		@Override
		protected void onPostExecute(DepositProcessResponse response) {
			super.onPostExecute(response);
			// A lobby that finished meanwhile gets no result; its reference may already be cleared.
			LobbyActivity lobby = lobbyActivityRef.get();
			if (lobby == null || lobby.isFinishing())
				return;
			lobby.hideProgressBar();

			// Success needs both errorCode "0" and respMsg "true". The 203 error-code string ends
			// the session, and any other reply shows completeProfile with the server's message.
			if (exception == null) {
				if (response.getErrorCode().equals("0") && response.getRespMsg().equals("true")) {
					if (isFromProfile) {
						lobby.launchChooseAmt(amount, bonus);
					} else {
						lobby.launchChooseAmt();
					}
				} else if (response.getErrorCode().equals(
						lobby.getString(R.string.errorcode_203))) {
					lobby.sessionOut(false);
				} else {

					lobby.completeProfile(response.getRespMsg(), response.getDepositCount());
				}
			} else {
				// errorCode stays "" for anything that isn't an HTTP client or server error, so
				// such failures end silently after the spinner is hidden. A status text equal to
				// the 403 or 502 string shows the maintenance variant of the session dialog.
				String errorCode = "";

				if (exception instanceof HttpClientErrorException) {
					HttpClientErrorException httpClientEE = (HttpClientErrorException) exception;
					errorCode = httpClientEE.getStatusCode().toString();
				} else if (exception instanceof HttpServerErrorException) {
					HttpServerErrorException httpServerEE = (HttpServerErrorException) exception;
					errorCode = httpServerEE.getStatusCode().toString();
				}
				if (!TextUtils.isEmpty(errorCode)
						&& (errorCode
								.equals(lobby.getString(
										R.string.statuscode_403)) || errorCode
								.equalsIgnoreCase(lobby.getString(
										R.string.statuscode_502)))) {
					lobby.sessionOut(true);
				}
			}

			// Drops the reference once the result is handled; the task is never reused.
			lobbyActivityRef.clear();
		}
	}

	/**
	 * Returns local midnight on the first day of the next month. The current 0-based month plus
	 * one is written back, and the lenient default Calendar rolls it over: in December, MONTH is
	 * 11, month becomes 12, and setting MONTH to 12 lands on January of the following year.
	 * clear() zeroes the time fields first.
	 */
	public static long firstDayOfNextMonth() {
		// get current date
		Calendar currentDate = Calendar.getInstance();

		// get current year and month
		int month = currentDate.get(Calendar.MONTH) + 1;
		int year = currentDate.get(Calendar.YEAR);
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(Calendar.YEAR, year);
		first.set(Calendar.MONTH, month);
		first.set(Calendar.DAY_OF_MONTH, 1);
		return first.getTimeInMillis();
	}

	/**
	 * Language "hi" gives the Hindi name, and any other language, including an unset one, gives
	 * the English name. Both contain "Lobby", which calStartSplash relies on when it reads
	 * LAST_VISITED_SCREEN.
	 */
	public String getPageName() {
		if (TextUtils.equals(LocaleHelper.getLanguage(LobbyActivity.this), "en")) {
			return "Lobby English";
		} else if (TextUtils.equals(LocaleHelper.getLanguage(LobbyActivity.this), "hi")) {
			return "Lobby Hindi";
		}
		return "Lobby English";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before onStop or showBonusToCashDialog post to it, so it is
		// created first in onCreate.
		mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case BONUSTOCASH:
					// Each tick subtracts one second and re-posts itself. With a delay of 3, the
					// ticks arrive at 1, 2 and 3 seconds, and the third one reaches 0 and hides
					// the banner.
					bonusToCashTimer--;
					if (bonusToCashTimer == 0) {

						closeBonusToCash();
					} else {
						mUIHandler.sendEmptyMessageDelayed(BONUSTOCASH, 1000);
					}
					break;

				// Disconnects only if no other screen was launched since the message was queued;
				// otherwise it consumes mDontDisconnect and keeps the connection.
				case PAUSESERVICE:
					Log.d("Harsh", "PAUSESERVICE");
					if (mDontDisconnect) {
						mDontDisconnect = false;
					} else {
						disconnectLobby();
					}
					break;
				}
			}
		};

		// lobbyMyTables and openWithDeepLink compare KhelPlayApp.currentActivity against a class
		// simple name to tell which screen is in front.
		KhelPlayApp.currentActivity = this.getLocalClassName();
		// isCashApp returns false, so activity_lobby is the layout that loads.
		if (isCashApp()) {
			setContentView(R.layout.activity_lobby2);
		} else {
			setContentView(R.layout.activity_lobby);

		}
		Utils.postDetailsToFabric(this);

		locationEngine = new LocationEngine(new WeakReference<>(this));
		permissionUtil = new PermissionUtil(new WeakReference<>(this));
		checkLocationListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLocationUpdates();
			}
		};
		sLoginResponse = KhelPlayGameEngine
				.getsLoginResponse(KhelPlayApp.getAppContext());
		// Without a stored login there is nothing to show, so the lobby goes to the splash screen
		// with From=4 and finishes. Every step in the else branch dereferences sLoginResponse.
		if (sLoginResponse == null || sLoginResponse.getPlayerLoginInfo() == null) {
			launchSplashAndFinishLobby(4);
		} else {
			AppsFlyerLib.getInstance()
					.sendDeepLinkData(LobbyActivity.this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// From here on, engine events such as room lists, balance updates and disconnects
			// arrive in this activity's listener methods.
			mGEClient.setLobbyEventListener(this);

			if (isCashApp()) {
				setPlayerInfo("STATUS_OPEN");
				new FetchHeaderInfo().execute();
				checkInboxUnreadCount();
			} else {
				setPlayerInfo();
			}

			setUpDrawer();

			FlurryManager.logScreenVisited(this, getPageName());

			AppRater.app_launched(this, getSupportFragmentManager());
			Utils.setSharedPrefString(this, "SHOW_TUTORIAL", "false");
			// Tables the player is already seated at are offered right away through the
			// ActiveTable dialog.
			if (mGEClient.myTables.size() > 0) {
				lobbyMyTables();
			}
			// Any non-null value, true or false, offers the download dialog.
			if (sLoginResponse != null
					&& sLoginResponse.isCashAppDownloadable() != null) {
				downloadCashApp();
			}

			SharedPreferences adveRisedSharedPreferences;
			SharedPreferences.Editor adveRisedPrefsEditor;

			// On the first run it stores a flag and the start of next month. On each later launch
			// past that stamp, the stamp moves forward to the following month start, so the check
			// passes at most once a month.
			adveRisedSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(LobbyActivity.this);
			adveRisedPrefsEditor = adveRisedSharedPreferences.edit();

			// get a Boolean to remember if it's the first time the user has run the app
			Boolean firstLaunch = adveRisedSharedPreferences
					.getBoolean("FIRST_LAUNCH_LOTAME", false);

			if (!firstLaunch) {

				adveRisedPrefsEditor.putBoolean("FIRST_LAUNCH_LOTAME", true);
				adveRisedPrefsEditor.putLong("AFTER_FIRST_DAY_LAUNCH_LOTAME", firstDayOfNextMonth());
				adveRisedPrefsEditor.apply();
			}

			Long afterFirstLaunch = adveRisedSharedPreferences
					.getLong("AFTER_FIRST_DAY_LAUNCH_LOTAME", 0);

			if (System.currentTimeMillis() >= afterFirstLaunch) {
				adveRisedPrefsEditor
						.putLong("AFTER_FIRST_DAY_LAUNCH_LOTAME", firstDayOfNextMonth());
				adveRisedPrefsEditor.apply();
			}

			// A Facebook session left over from login is ended here; the lobby doesn't use it.
			if (AccessToken.getCurrentAccessToken() != null) {
				LoginManager.getInstance().logOut();
			}
			// The first batch of locations stops further updates. The first non-null location sets
			// currentLocation, and then either the user is blocked for that state or any block
			// dialog is removed and open tables are shown. Later locations in the same batch are
			// ignored because of the break.
			locationEngine.setLocationCallbackListener(new LocationCallback() {
				@Override
				public void onLocationResult(LocationResult locationResult) {
					if (locationResult != null) {
						locationEngine
								.removeLocationUpdates();
						for (Location location : locationResult.getLocations()) {
							if (location != null) {
								currentLocation = fetchPhysicalAddress(
										LobbyActivity.this, location);
								if (TextUtils.isEmpty(currentLocation)) {
									currentLocation = "Default";
								}
								if (locationEngine.isBlockedState(getState())) {
									blockUser(checkLocationListener);
								} else {
									if (!mGEClient.myTables.isEmpty()) {
										lobbyMyTables();
									}
									dismissBlockUserDialog(null);
								}
								break;
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Example: "a:B:c" splits into three parts and returns "B". "Default" has no colon and returns
	 * null, as does an empty location.
	 */
	public String getState() {
		String state = null;
		if (TextUtils.isEmpty(currentLocation)) {
			return null;
		}
		String[] locales = currentLocation.split(":");

		if (locales.length > 1) {
			state = currentLocation.split(":")[1];
		}
		return state;
	}

	/**
	 * Updates chips based on availability (For Cash/Normal App)
	 *
	 * @param walletBean LoginResponse.WalletBean chips details
	 * @param type       int to update single value or all (1 for ALL)
	 */
	private void updateChips(LoginResponse.WalletBean walletBean, int type) {
		// Routes to the cash or practice display, then shows the refreshed toast once if the
		// refresh came from onRefreshChips, and reports the balance refresh to tracking in every
		// case.
		if (isCashApp()) {
			updateChipsForCash(walletBean, type);
		} else {
			updateChipsForFree(walletBean);
		}
		if (isRefreshClicked) {
			Utils.showToast(this,
					this.getString(R.string.msg_chips_refreshed));
			isRefreshClicked = false;
		}
		TrackingManager.getInstance().updatePlayerBalanceRefreshedInProfile();
	}

	/**
	 * Updates chips based on availability (Free/Normal App) Free has only practice
	 * chips so it updates only practice chips
	 *
	 * @param walletBean LoginResponse.WalletBean chips details
	 */
	private void updateChipsForFree(LoginResponse.WalletBean walletBean) {
		// intValue truncates, so a practice balance of 99.9 shows as 99.
		chipsTv.setText(walletBean.getPracticeBalance().intValue() + "");
	}

	/**
	 * Update chips into lobby drawer for cash app for the specific type (Single or
	 * All value)
	 *
	 * @param walletBean LoginResponse.WalletBean chips details
	 * @param type       type of chip to update
	 */
	private void updateChipsForCash(LoginResponse.WalletBean walletBean,
			int type) {
		String balance;
		// A single-type refresh touches only that drawer value. Any other type rewrites cash,
		// practice and bonus together.
		switch (type) {
		case KhelConstants.TYPE_REAL_CHIPS: // if type is cash balance then update only cash balance
			balance = getString(R.string.Rs) + " "
					+ walletBean.getCashBalance().intValue();
			khelLobbyDrawer.updateValue(balance, type);
			break;
		case KhelConstants.TYPE_PRAC_CHIPS:  // if type is practice balance then update only practice balance
			khelLobbyDrawer.updateValue(walletBean.getPracticeBalance()
					.intValue() + "", type);
			break;
		default:
			balance = getString(R.string.Rs) + " "
					+ walletBean.getCashBalance().intValue();
			khelLobbyDrawer.updateValue(balance, KhelConstants.TYPE_REAL_CHIPS);
			khelLobbyDrawer.updateValue(walletBean.getPracticeBalance()
					.intValue() + "", KhelConstants.TYPE_PRAC_CHIPS);
			khelLobbyDrawer.updateValue(getBonusValue(), KhelConstants.TYPE_BONUS);
			break;
		}

	}

	/**
	 * Fetch Bonus amount
	 *
	 * @return string of bonus amount
	 */
	private String getBonusValue() {
		// A missing or negative pending bonus shows as 0. The value is truncated to a whole number
		// after the currency prefix.
		Double bonusBalance = sLoginResponse.getPlayerLoginInfo()
				.getWalletBean().getPendingBonusBal();
		if (bonusBalance == null || bonusBalance < 0) {
			bonusBalance = 0.0;
		}
		return getString(R.string.Rs) + " " + bonusBalance.intValue();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new link becomes the current intent: tracking, reset and splash forwarding read getIntent().
		setIntent(intent);
		// Recorded before routing, so calStartSplash sees the lobby as the previous screen for
		// later decisions.
		Utils.setSharedPrefString(this, "LAST_VISITED_SCREEN", getPageName());

		// Links flagged with default_intent=1 may need the splash first; calStartSplash decides
		// which kind of forwarding to use, and both kinds finish the lobby.
		if (intent.getIntExtra("default_intent", 0) == 1) {
			if (shouldStartSplash() && !onLogin()) {
				launchSplashWithDeepLink(true);
				return;
			}

			if (onLogin()) {
				launchSplashWithDeepLink(false);
				return;
			}
		}

		// Handling the link may start another screen, so the next onStop or pending PAUSESERVICE
		// is told not to disconnect.
		mDontDisconnect = true;
		openWithDeepLink(intent);
	}

	private void openWithDeepLink(Intent intent) {
		// Only ACTION_VIEW intents are treated as links. A link without a last path segment only
		// switches the table and goes no further.
		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
			if (intent.getData() == null
					|| intent.getData().getLastPathSegment() == null) {

				mGEClient.switchTable();
				return;
			}

			mGEClient.switchTable();

			// Links that carry a target_url query parameter are reported to CleverTap as
			// notification opens. getIntent() already refers to this link because of the setIntent
			// call.
			if (intent.getData().getQueryParameterNames().contains("target_url")) {
				if (Config.isCleverTapEnabled)
					CleverTapManager.getInstance().pushNotificationTrack(getIntent());
			}

			// While the game table screen is in front, the link is not acted on here and its data
			// is kept.
			if (!TextUtils.equals(KhelPlayActivity_.class.getSimpleName(),
					KhelPlayApp.currentActivity)) {
				handleDeepLink(intent.getData());
				resetNotificationData();
			}
		}
	}

	/**
	 * Clears the link data after it is handled so later reads don't replay it. login and register
	 * links are kept because launchSplashWithDeepLink forwards getIntent().getData() to the splash
	 * screen.
	 */
	private void resetNotificationData() {
		if (getIntent().getData() != null
				&& !TextUtils.equals(getIntent().getData()
				.getLastPathSegment(), "login")
				&& !TextUtils.equals(getIntent().getData()
				.getLastPathSegment(), "register")) {
			getIntent().setData(null);
		}
	}

	/**
	 * Packs two codes into one int: the splash code in bits 16 and up, and the login code in the
	 * low bits. With a previous screen of "Login", ret is 2 and ret1 is 4, giving 0x20004. With
	 * "GamePlay" it gives 0x20005. An empty or Lobby name gives 0x30005, and
	 * SHOULD_RELOAD_ACTIVITY=0 forces 0x30005.
	 */
	private int calStartSplash() {
		int ret = 3;
		String previousName = Utils.getSharedPrefString(this,
				"LAST_VISITED_SCREEN");

		if ((!TextUtils.isEmpty(previousName)) && !previousName.contains("Lobby")) {

			ret = 2;
		}
		if ((getIntent().getIntExtra(SHOULD_RELOAD_ACTIVITY, 1) == 0)) {
			ret = 3;
		}

		int ret1 = 5;
		if ((!TextUtils.isEmpty(previousName))
				&& TextUtils.equals(previousName, "Login")) {

			ret1 = 4;
		}
		if ((getIntent().getIntExtra(SHOULD_RELOAD_ACTIVITY, 1) == 0)) {
			ret1 = 5;
		}
		return (ret << 16) | ret1;
	}

	/**
	 * True when the previous screen was something other than the lobby (splash code 2).
	 */
	private boolean shouldStartSplash() {
		int ret = calStartSplash();
		return ((ret >> 16) == 2);

	}

	/**
	 * Reads only the low byte; 4 means the previous screen was Login.
	 */
	private boolean onLogin() {
		int ret = calStartSplash();
		return ((ret & 255) == 4);
	}


	/**
	 * The splash checks come before the switch, so a link that arrives after a non-lobby screen
	 * never reaches its lobby action. A path segment that isn't listed in the switch does nothing.
	 */
	public void handleDeepLink(Uri data) {
		if (shouldStartSplash() && !onLogin()) {
			Utils.setSharedPrefString(this, "LAST_VISITED_SCREEN", getPageName());
			launchSplashWithDeepLink(true);
			return;
		}
		if (onLogin()) {
			Utils.setSharedPrefString(this, "LAST_VISITED_SCREEN", getPageName());
			launchSplashWithDeepLink(false);
			return;
		}

		// cashGame and deposit return without any action here. tournament only shows the shutdown
		// timer, and only while preventTap is false.
		switch (data.getLastPathSegment()) {
			case "cashGame":
				return;
			case "register":
			case "login":
				if (TextUtils.isEmpty(Utils.getSharedPrefString(this,
						"PLAYER_TOKEN"))) {
					launchSplashWithDeepLink(true);
				}
				break;
			case "practiceGame":
				practiceGameSelected();
				break;
			case "deposit":
				return;
			case "myProfilePage":
				launchProfileFragment(false);
				break;
			case "shareApp":
				shareApp();
				break;
			case "rateAnApp":
				rateUs();
				break;
			case "inboxPage":
				onMailIconClicked();
				break;
			case "tournament":
				if (!preventTap) {
					showServerShutdownTimer();
				}

				break;
			case "referAFriend":
				showReferFriendDialog();
				break;
			case "feedback":
				rateUs();
				break;
		}
	}

	public void showNotificationIfAvailable() {
		// Shows pending CleverTap notifications only when CleverTap is enabled in Config and has
		// something queued.
		if (Config.isCleverTapEnabled) {
			if (CleverTapManager.getInstance().isNotificationsAvailable()) {
				CleverTapManager.getInstance().showNotification(this);
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and unregistered in onPause, so network changes are only
		// delivered while the lobby is in front.
		KhelPlayApp.currentActivity = this.getLocalClassName();
		Log.d("Harsh", "onResume");
		mGEClient.registerNetworkStateReceiver(this);
		// A pause and resume within 400 ms, such as a dialog or quick configuration change, skips
		// the balance refresh, reconnect and tracking below; the receiver is still registered.
		if (SystemClock.elapsedRealtime() - pauseElapsedRealtime < 400) {
			return;
		}
		sLoginResponse = KhelPlayGameEngine
				.getsLoginResponse(KhelPlayApp.getAppContext());
		// A login response that was lost while away sends the lobby to the splash screen.
		// Otherwise, type 1 is passed to updateChips to redraw the chips.
		if (sLoginResponse == null) {
			launchSplashWithDeepLink(true);
		} else {
			updateChips(
					sLoginResponse.getPlayerLoginInfo().getWalletBean(),
					1);
		}

		// Cancels the delayed disconnect queued in onStop. Returning before the lobby logout time
		// elapses keeps the connection.
		mUIHandler.removeMessages(PAUSESERVICE);

		// A connected client means any server-restart wait dialog is stale, so it is dismissed.
		if (mGEClient.mSFSClient != null && mGEClient.mSFSClient.isConnected()) {
			dismissHCRestartDialog(true);
		}
		// The normal path needs the app not marked as returning from background, plus internet and
		// an engine connection. Anything else reconnects and clears the room dialogs.
		if (!KhelActivitiesHandler.isAppFromBackground()
				&& Utils.isInternetOn(this) && mGEClient.getIsConnected()) {

			ArrayList<String> bannerArray = mGEClient.getLobbyBannerUrlArray();
			// Banner rotation is queued only for two or more banners. The banner count travels in
			// arg1, and the delay is the engine's rotation interval.
			if (null != bannerArray && bannerArray.size() > 1) {
				mUIHandler.removeMessages(AUTOUPDATE_VIEWPAGER);
				mUIHandler.sendMessageDelayed(Message.obtain(mUIHandler,
						AUTOUPDATE_VIEWPAGER, bannerArray.size(), 0),
						mGEClient.getBannerRotationInterval());
			}

			// Notifications wait while a deep link is pending, after an in-app notification, and
			// unless SHOW_TUTORIAL is "false". onCreate sets SHOW_TUTORIAL to "false".
			if (null == KhelPlayApp.getCurrentDeepLink() && !isFromInAppNotification && Utils.getSharedPrefString(this, "SHOW_TUTORIAL").equals("false")) {
				showNotificationIfAvailable();
			}
		} else {

			// Returning from background shows the spinner while reconnecting, and clears the flag
			// that disconnectLobby set.
			if (KhelActivitiesHandler.isAppFromBackground()) {
				KhelActivitiesHandler.setIsAppInbackground(false);
				showProgressBar();
			}

			reconnectServer();
			removeDialogs();
		}

		// Coming back from a game counts as a new lobby visit for analytics.
		if (TextUtils.equals(Utils.getSharedPrefString(this,
				"LAST_VISITED_SCREEN"), "GamePlay")) {
			FlurryManager.logScreenVisited(this, getPageName());
		}

		isFromInAppNotification = false;

		Utils.setSharedPrefString(this, "LAST_VISITED_SCREEN", getPageName());

		// A session end that happened while the lobby was hidden is shown again now.
		if (isSessionOut) {
			sessionOut(false);
		}
	}

	public void removeDialogs() {
		// Clears the room dialogs: refreshes or closes the active-table list, closes the
		// low-balance dialog, and takes down the tournament listing and its dialogs.
		removeMytable(null);
		removeRefreshChipsDialog();
		removeTournamentDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGEClient.unregisterNetworkStateReceiver(this);
		// onResume compares against this to skip work after very short pauses.
		pauseElapsedRealtime = SystemClock.elapsedRealtime();
		mUIHandler.removeMessages(AUTOUPDATE_VIEWPAGER);

		// Pending tooltip posts are cancelled along with the visible tooltip, so none appears over
		// the next screen.
		toolTipHandler.removeCallbacksAndMessages(null);
		hideToolTip();

		// The tournament-start dialog and its auto-dismiss timer don't survive leaving the screen.
		if (startDlg != null && startDlg.isVisible()) {
			startDlgHandler.removeCallbacksAndMessages(null);
			startDlg.dismissAllowingStateLoss();
		}
	}

	/**
	 * Marks the app as in the background, so the next onResume shows the spinner and reconnects.
	 */
	void disconnectLobby() {
		mUIHandler.removeMessages(AUTOUPDATE_VIEWPAGER);
		mGEClient.disconnect();
		KhelActivitiesHandler.setIsAppInbackground(true);
	}

	Handler toolTipHandler = new Handler();

	@AfterViews
	public void afterViews() {
		// Links flagged with default_intent=1 may redirect to the splash before the listeners are
		// wired. Other intents are routed as normal deep links.
		if (getIntent().getIntExtra("default_intent", 0) == 1) {
			if (shouldStartSplash() && !onLogin()) {
				Utils.setSharedPrefString(this, "LAST_VISITED_SCREEN", getPageName());
				launchSplashWithDeepLink(true);
				return;
			}

			if (onLogin()) {
				Utils.setSharedPrefString(this, "LAST_VISITED_SCREEN", getPageName());
				launchSplashWithDeepLink(false);
				return;
			}
		} else {
			openWithDeepLink(getIntent());
		}

		// The tile listeners are set only when afterViews doesn't return early for a splash
		// redirect.
		setOneClickListeners();

	}

	/**
	 * Confirm dialog that turns fingerprint login on or off. On confirm, if fingerprint is
	 * registered, the flag and the stored fingerprint credentials are cleared. Both paths then log
	 * out, so the choice takes effect at the next login.
	 */
	private void fingerPrint() {
		final boolean isFingerRegistered = Utils.getSharedPrefBool(this,
				"ISFINGER_REGISTERED");
		KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG,
				null,
				(isFingerRegistered ? getString(R.string.disable_fingerprint_msg)
						: getString(R.string.enable_fingerprint_msg)),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isFingerRegistered) {
							Utils.setSharedPref(LobbyActivity.this,
									"ISFINGER_REGISTERED",
									false);
							Utils.setSharedPrefString(LobbyActivity.this,
									"FINGERPRINT_USERNAME", "");
							Utils.setSharedPrefString(LobbyActivity.this,
									"FINGERPRINT_PASSWORD", "");
						}
						showProgressBar();
						logout();
					}
				}, true).show(getSupportFragmentManager(),
				"DLG_LOGOUT_CONFIRMATION");
	}

	/**
	 * Without a login response, the lobby disconnects, shows the session dialog and returns 0.
	 */
	public int getPlayerId() {
		if (sLoginResponse == null) {
			mGEClient.disconnect();
			sessionOut(false);
			return 0;
		}
		return sLoginResponse.getPlayerLoginInfo().getPlayerId();
	}

	/**
	 * A count of 0 hides the badge; any other count shows it as the number.
	 */
	void checkInboxUnreadCount() {
		if (sLoginResponse == null) {
			return;
		}

		int unreadMsgCount = sLoginResponse.getPlayerLoginInfo()
				.getUnreadMsgCount();

		if (unreadMsgCount == 0) {
			setmInboxUnreadCountVisibility();
		} else {
			setUnreadMessageCount(unreadMsgCount);
		}

	}

	public void setmInboxUnreadCountVisibility() {
		mInboxUnreadCount.setVisibility(View.INVISIBLE);
	}

	public void setUnreadMessageCount(int count) {
		mInboxUnreadCount.setVisibility(View.VISIBLE);
		mInboxUnreadCount.setText("" + count);
	}

	/**
	 * DialogFragment.show throws IllegalStateException after the activity state is saved. That
	 * case is caught and the dialog is skipped.
	 */
	private void showHelpDialog(int tableCategory) {
		try {
			FragmentManager fm = getSupportFragmentManager();
			HelpDialog helpDialog = HelpDialog.newInstance(tableCategory);
			helpDialog.show(fm, "HELP_FRAG");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The menu comes from the lobby_menu.xml asset. A parse or read failure is only logged and
	 * leaves the drawer without an adapter.
	 */
	private void setUpDrawer() {
		try {
			ArrayList<String> menuList = new ArrayList<>();
			HashMap<String, ArrayList<String>> hashMap = new HashMap<>();

			Utils.parseMenuXml(this, "menu/lobby_menu.xml", menuList, hashMap);
			initialiseDrawer(menuList, hashMap);
		} catch (XmlPullParserException e) {
			Utils.log("khelplay", "Parsing: XmlPullParserException");
			e.printStackTrace();
		} catch (IOException e) {
			Utils.log("khelplay", "Parsing: IOException");
			e.printStackTrace();
		}
	}

	private void initialiseDrawer(final ArrayList<String> menuList,
			final HashMap<String, ArrayList<String>> menuMap) {
		Log.d("lastscreen", "initialise Drawer");
		// Locked closed, so swipes can't open the drawer. Only onLobbyMenuClicked opens it,
		// through openDrawer, which still works in this lock mode.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout.setFocusableInTouchMode(false);

		final MenuAdapter adapter = new MenuAdapter(this, menuList, menuMap);
		mDrawerListView.setAdapter(adapter);

		try {

			// Keeps the fingerprint entry only when the device supports fingerprint login. If
			// fingerprint is registered for this user's name or email, the entry becomes the
			// disable label. If it is registered for another user, or the user logged in with
			// Facebook without registering, the entry is removed. Any exception leaves the list as
			// it stands at that point.
			if (SplashActivity.isFingerPrintAvailable) {
				boolean isRegistered = Utils.getSharedPrefBool(this,
						"ISFINGER_REGISTERED");
				boolean is_Fb_login = Utils.getSharedPrefBool(this,
						"IS_FB_LOGIN");
				if (isRegistered) {
					String emailId = sLoginResponse.getPlayerLoginInfo()
							.getEmailId();
					String userName = sLoginResponse.getPlayerLoginInfo()
							.getUserName();
					String fingerPrintName = Utils.getSharedPrefString(this,
							"FINGERPRINT_USERNAME");
					if (fingerPrintName.equalsIgnoreCase(userName)
							|| fingerPrintName.equalsIgnoreCase(emailId)) {

						menuList.set(
								menuList.indexOf(getString(R.string.lm_finger_print)),
								getString(R.string.txt_disable_fingerprint));

					} else {
						menuList.remove(getString(R.string.lm_finger_print));
					}
				} else if (is_Fb_login) {
					menuList.remove(getString(R.string.lm_finger_print));
				}
			} else {
				menuList.remove(getString(R.string.lm_finger_print));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		isUpdateAvailable = Utils.getSharedPrefBool(this,
				"IS_UPDATE_AVAILABLE");
		// The last menu entry is replaced with the version text, which depends on
		// IS_UPDATE_AVAILABLE. This runs after the fingerprint removal so size() - 1 still points
		// at the last entry.
		menuList.set(menuList.size() - 1,
				Utils.getVersionDetails(this, isUpdateAvailable));
		mDrawerListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					// Items in this list have no children. They are consumed here, with only the
					// text recorded, and run in onDrawerClosed after the drawer finishes closing.
					// Other groups return false so the list expands them. contains() is used for
					// entries whose text can carry more than the bare label.
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						String menuText = menuList.get(groupPosition);
						Utils.log("khelplay", "menuText=" + menuText + ", "
								+ groupPosition);
						if (menuText.equals(getString(R.string.lm_withdrawal))
								|| menuText
										.equals(getString(R.string.lm_refer_a_frnd))
								|| menuText
										.equals(getString(R.string.lm_promotions))
								|| menuText
										.equals(getString(R.string.lm_about_us))
								|| menuText
										.equals(getString(R.string.lm_players_speak))
								|| menuText
										.equals(getString(R.string.lm_news_n_features))
								|| menuText.equals(getString(R.string.lm_logout))
								|| menuText.equals(getString(R.string.lm_inbox))
								|| menuText
										.equals(getString(R.string.lm_share_app))
								|| menuText
										.equals(getString(R.string.lm_rate_us))
								|| menuText
										.contains(getString(R.string.lm_update))
								|| menuText
										.contains(getString(R.string.lm_loyalty_club))
								|| menuText.contains(getString(R.string.lm_chat))
								|| menuText
										.contains(getString(R.string.lm_language))
								|| menuText
										.contains(getString(R.string.lm_finger_print))
								|| menuText
										.contains(getString(R.string.txt_disable_fingerprint))) {
							selMenuText = menuText;
							mDrawerLayout.closeDrawer(Gravity.RIGHT);
							return true;
						}
						return false;
					}
				});

		mDrawerListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// A child's text is looked up through its parent group's label in the
						// parsed menu map.
						String groupText = menuList.get(groupPosition);
						ArrayList<String> childList = menuMap.get(groupText);
						selMenuText = childList.get(childPosition);
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
						return false;
					}
				});

		mDrawerListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Collapses the previously open group so only one section stays expanded.
						if (groupPosition != previousMenu) {
							mDrawerListView.collapseGroup(previousMenu);
							previousMenu = groupPosition;
						}
					}
				});

		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// The expanded group is reset so the drawer opens collapsed the next time.
				mDrawerListView.collapseGroup(previousMenu);
				previousMenu = -1;
				// Dispatches on the stored label once the drawer is fully closed, so each new
				// screen or dialog opens over the lobby and not over the drawer.
				if (selMenuText.equals(getString(R.string.lm_withdrawal))) {
					onWithDrawalOption();
				} else if (selMenuText
						.equals(getString(R.string.lm_refer_a_frnd))) {
					showReferFriendDialog();
					FlurryManager.logScreenVisited(LobbyActivity.this,
							"Refer A Friend");
				} else if (selMenuText
						.equals(getString(R.string.lm_promotions))) {
					launchWebView(getString(R.string.lm_promotions),
							Url.URL_PROMOTIONS_LOBBY);
					FlurryManager.logScreenVisited(LobbyActivity.this,
							"Game_Promotion");
				} else if (selMenuText.equals(getString(R.string.lm_about_us))) {
					launchWebView(getString(R.string.lm_about_us),
							Url.URL_ABOUT_US);
				} else if (selMenuText
						.equals(getString(R.string.lm_players_speak))) {
					launchWebView(getString(R.string.lm_players_speak),
							Url.URL_PLAYERS_SPEAK);
				} else if (selMenuText
						.equals(getString(R.string.lm_news_n_features))) {
					launchWebView(getString(R.string.lm_news_n_features),
							Url.URL_NEWS_AND_FEATURES);
				} else if (selMenuText.equals(getString(R.string.lm_logout))) {
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showProgressBar();
							logout();
						}
					};
					// Type 4 is the same dialog type used for the tournament-start dialog.
					// Confirming shows the spinner and logs out.
					KhelCustomDialog.newInstance(
							4,
							null,
							getString(R.string.logout_confirmation_msg),
							listener, true).show(getSupportFragmentManager(),
							"DLG_LOGOUT_CONFIRMATION");
				} else if (selMenuText.equals(getString(R.string.lm_inbox))) {
					onMailIconClicked();
					FlurryManager.logScreenVisited(LobbyActivity.this, "Inbox");
				} else if (selMenuText.equals(getString(R.string.lm_share_app))) {
					shareApp();
				} else if (selMenuText.equals(getString(R.string.lm_rate_us))) {
					rateUs();
				} else if (selMenuText.equals(getString(R.string.lm_chat))) {
					supportChat();
				} else if (selMenuText.equals(getString(R.string.lm_language))) {
					language();
				} else if (selMenuText.contains(getString(R.string.lm_update))) {
					FlurryManager.logScreenVisited(LobbyActivity.this,
							"Update_App");
					// Updating needs storage permission. Request code 180 brings the flow back to
					// updateApp through onRequestPermissionsResult.
					if (!permissionUtil.hasWriteExternalStoragePermission()) {
						requestWriteExternalStoragePermission(180);
					} else {
						updateApp();
					}
				} else if (selMenuText
						.equals(getString(R.string.lm_loyalty_club))) {
					// The spinner covers the background loyalty request. Passing the menu string
					// marks the reply as one to show in a dialog.
					showProgressBar();
					getLoyaltyDetails(getString(R.string.menu));
					FlurryManager.logScreenVisited(LobbyActivity.this,
							"Loyalty Points");
				} else if (selMenuText.equals(getString(R.string.lm_my_profile))) {
					launchProfileFragment(false);
				} else if (selMenuText
						.equals(getString(R.string.lm_change_avatar))) {
					showAvatarDialog();
				} else if (selMenuText.equals(getString(R.string.lm_bonus))) {
					new BonusProfileDialog_().show(getSupportFragmentManager(),
							null);
				} else if (selMenuText
						.equals(getString(R.string.lm_change_pswd))) {
					launchChangePasswordFragment();
				} else if (selMenuText
						.equals(getString(R.string.lm_trans_details))) {
					launchDialog(KhelConstants.EXTRAVALUE_FROM_TRANSACTION_DETAILS);
				} else if (selMenuText
						.equals(getString(R.string.lm_bonus_details))) {
					launchDialog(KhelConstants.EXTRAVALUE_FROM_BONUS_DETAILS);
				} else if (selMenuText
						.equals(getString(R.string.lm_withdrawal_req))) {
					launchDialog(KhelConstants.EXTRAVALUE_FROM_WITHDRAWAL_REQUEST);
				} else if (selMenuText
						.equals(getString(R.string.lm_disclaimer))) {
					launchWebView(getString(R.string.lm_disclaimer),
							Url.URL_DISCLAIMER);
				} else if (selMenuText
						.equals(getString(R.string.lm_terms_n_cond))) {
					launchWebView(getString(R.string.lm_terms_n_cond),
							Url.URL_TNC);
				} else if (selMenuText
						.equals(getString(R.string.lm_privacy_policy))) {
					launchWebView(getString(R.string.lm_privacy_policy),
							Url.URL_PRIVACY_POLICY);
				}

				// help menu elements
				if (selMenuText.equals(getString(R.string.gm_interface))) {
					showHelpDialog(1);
					FlurryManager.logScreenVisited(LobbyActivity.this,
							"Help_Interface");
				} else if (selMenuText.equals(getString(R.string.gm_controls))) {
					showHelpDialog(2);
				} else if (selMenuText
						.equals(getString(R.string.gm_how_to_play))) {
					launchWebView(getString(R.string.gm_how_to_play),
							Url.URL_HOW_TO_PLAY);
					FlurryManager.logScreenVisited(LobbyActivity.this,
							"How_To_Play");
				} else if (selMenuText
						.equals(getString(R.string.gm_contact_us))) {
					launchWebView(getString(R.string.lm_contact_us),
							Url.URL_CONTACT_US);
				} else if (selMenuText.equals(getString(R.string.lm_email))) {
					Utils.emailSupport(LobbyActivity.this);
				} else if (selMenuText
						.equals(getString(R.string.lm_finger_print))
						|| selMenuText
								.equals(getString(R.string.txt_disable_fingerprint))) {
					fingerPrint();
				} else if (selMenuText
						.equals(getString(R.string.lm_fantasy_score))) {
					onCricketManiaClick();
				} else if (selMenuText
						.equals(getString(R.string.lm_prediction_result))) {
					onPredictionResultClick();
				}
				// Clears the selection so closing the drawer again without a pick does nothing.
				selMenuText = "";
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
	}

	private void supportChat() {
		// Passes the player's name, email and mobile number to the chat SDK before the chat screen
		// opens.
		ZopimChat.setVisitorInfo(new VisitorInfo.Builder().name(sLoginResponse.getPlayerLoginInfo().getUserName())
				.email(sLoginResponse.getPlayerLoginInfo().getEmailId())
				.phoneNumber(sLoginResponse.getPlayerLoginInfo().getMobileNo())
				.build());
		startActivity(new Intent(this, KhelZopimChatActivity.class));
	}

	/**
	 * Complete means phone and email both verified (Y) and player status FULL. Each status string
	 * must exactly match a constant name, because Enum.valueOf throws for any other string.
	 */
	public boolean hasCompltedProfile() {

		if (sLoginResponse != null
				&& sLoginResponse.getPlayerLoginInfo() != null) {
			String phoneVerfiedStatus = sLoginResponse.getPlayerLoginInfo()
					.getPhoneVerified();
			String emailVerfiedStatus = sLoginResponse.getPlayerLoginInfo()
					.getEmailVerified();
			String profileStatus = sLoginResponse.getPlayerLoginInfo()
					.getPlayerStatus();

			LoginResponse.VerificationStatus phnstatus = LoginResponse.VerificationStatus
					.valueOf(phoneVerfiedStatus);
			LoginResponse.VerificationStatus emstatus = LoginResponse.VerificationStatus
					.valueOf(emailVerfiedStatus);
			LoginResponse.PlayerStatus proStatus = LoginResponse.PlayerStatus
					.valueOf(profileStatus);

			if (phnstatus == LoginResponse.VerificationStatus.Y
					&& emstatus == LoginResponse.VerificationStatus.Y
					&& proStatus == LoginResponse.PlayerStatus.FULL) {
				// profile is completed
				return true;
			}
		}
		// profile is not completed
		return false;
	}

	/**
	 * A deposit counts only when the player type is exactly DEPOSITOR; valueOf throws for unknown
	 * or null types.
	 */
	private boolean isDepositedOnce() {
		if (LoginResponse.PlayerType.valueOf(sLoginResponse
				.getPlayerLoginInfo().getPlayerType()) == LoginResponse.PlayerType.DEPOSITOR) {
			return true;
		}
		return false;
	}

	// Call this method after a successful deposit
	public void onDepositComplete() {
		// Marks the cached login as a depositor and clears its bonus code, then stores it in the
		// engine, so isDepositedOnce passes from now on.
		sLoginResponse.getPlayerLoginInfo().setPlayerType(
				LoginResponse.PlayerType.DEPOSITOR.name());
		sLoginResponse.setBonusCode("");
		KhelPlayGameEngine.setsLoginResponse(sLoginResponse);
	}

	/**
	 * Checks in order: a complete profile, then at least one deposit, then the address status.
	 * PENDING opens the upload dialog, UPLOADED opens it in uploaded mode, and VERIFIED opens the
	 * withdraw dialog. An empty address status returns silently.
	 */
	public void onWithDrawalOption() {
		String verficationStatus = "";
		if (hasCompltedProfile()) {
			if (isDepositedOnce()) {
				verficationStatus = sLoginResponse.getPlayerLoginInfo()
						.getAddressVerified();
				if (TextUtils.isEmpty(verficationStatus)) {
					return;
				}

				switch (LoginResponse.VerificationStatus
						.valueOf(verficationStatus)) {
				case PENDING:
					showAddressProofDialog(false);
					break;
				case UPLOADED:
					showAddressProofDialog(true);
					break;
				case VERIFIED:
					WithdrawDialog withdrawDialog = WithdrawDialog
							.newInstance();
					withdrawDialog.show(getSupportFragmentManager(),
							WithdrawDialog.class.getSimpleName());
					break;
				default:
					break;
				}
			} else {
				showWithDrawalMessage(WITHDRAWAL_DLGTYPE_DEPOSIT_NOT_MADE);
			}
		} else {
			showWithDrawalMessage(WITHDRAWAL_DLGTYPE_PROFILE_INCOMPLETE);
		}
	}

	/**
	 * The profile-incomplete message opens the profile on OK, and the no-deposit message starts
	 * add cash. Any other type shows an empty message without a listener.
	 */
	private void showWithDrawalMessage(int messageType) {
		String message = "";
		View.OnClickListener listener = null;
		if (messageType == WITHDRAWAL_DLGTYPE_PROFILE_INCOMPLETE) {
			message = getString(R.string.profile_not_complete_withdrwal);
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					launchProfileFragment(false);
				}
			};
		} else if (messageType == WITHDRAWAL_DLGTYPE_DEPOSIT_NOT_MADE) {
			message = getString(R.string.cash_deposit_not_did);
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					addCash();
				}
			};
		}

		KhelCustomDialog dialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null,
				message, listener, false);
		// The dialog was just created, so these checks pass and it is always shown.
		if (dialog != null && !dialog.isVisible() && !dialog.isAdded()) {
			dialog.show(getSupportFragmentManager(),
					KhelCustomDialog.class.getSimpleName());
		}
	}

	/**
	 * Runs on a background thread. Error code 0 reports case 1, 203 ends the session, and any
	 * other code reports case 2 with the server text. HTTP 403 or 502 ends the session as
	 * maintenance, and every other failure reports case 3.
	 */
	@Background
	void getLoyaltyDetails(String enableView) {
		try {

			LoyaltyRequest loyaltyRequest = new LoyaltyRequest(sLoginResponse
					.getPlayerLoginInfo().getPlayerId(),
					"MEDIUM");
			LoyaltyResponse loyaltyResponse = null;
			loyaltyResponse = mRestClient.playerLoyaltyDetails(loyaltyRequest);
			if (loyaltyResponse.getErrorCode() == 0) {
				loyaltyResponseReceived(
						1,
						loyaltyResponse, enableView);
			} else if (loyaltyResponse.getErrorCode() == 203) {
				sessionOut(false);
			} else {
				loyaltyResponseReceived(2,
						loyaltyResponse, enableView);
			}
		} catch (HttpClientErrorException e) {
			if (e.getStatusCode().toString()
					.equals(getString(R.string.statuscode_403))
					|| e.getStatusCode().toString()
							.equalsIgnoreCase(getString(R.string.statuscode_502))) {
				sessionOut(true);
			} else {
				loyaltyResponseReceived(3, null, enableView);
			}
		} catch (HttpServerErrorException e) {
			if (e.getStatusCode().toString()
					.equals(getString(R.string.statuscode_403))
					|| e.getStatusCode().toString()
							.equals(getString(R.string.statuscode_502))) {
				sessionOut(true);
			} else {
				loyaltyResponseReceived(3, null, enableView);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loyaltyResponseReceived(3,
					null, enableView);
		}
	}

	/**
	 * Runs on the UI thread and always hides the spinner first. Case 1 shows the loyalty dialog
	 * only for menu requests, case 2 shows the server's message, and case 3 shows the generic
	 * network error.
	 */
	@UiThread
	void loyaltyResponseReceived(int caseValue,
			LoyaltyResponse loyaltyResponse, String enableView) {
		hideProgressBar();
		switch (caseValue) {
		case 1:
			if (enableView.equalsIgnoreCase(getString(R.string.menu))) {
				this.loyaltyResponse = loyaltyResponse;

				if (loyaltyResponse != null) {
					showLoyaltyDialog(loyaltyResponse);
				} else {
					Toast.makeText(LobbyActivity.this,
							getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}

			}
			break;
		case 2:
			Utils.showErrorDialog(LobbyActivity.this,
					loyaltyResponse.getRespMsg(), getSupportFragmentManager());
			break;
		case 3:
			Utils.showErrorDialog(LobbyActivity.this,
					getString(R.string.network_error), getSupportFragmentManager());
			break;
		default:
			break;

		}
	}

	/**
	 * Showing can fail once state is saved; the exception is only logged.
	 */
	private void showLoyaltyDialog(LoyaltyResponse loyaltyResponse) {
		try {
			LoyaltyDialog loyaltyDialog = LoyaltyDialog
					.getInstance(loyaltyResponse);
			loyaltyDialog.show(getSupportFragmentManager(),
					LoyaltyDialog.class.getSimpleName());
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showReferFriendDialog() {
		new ReferFriendDialog_().show(getSupportFragmentManager(),
				ReferFriendDialog.class.getSimpleName());
	}

	private void showAddressProofDialog(boolean isUploaded) {
		AddressProofUploadDialog addressProofUploadDialog = AddressProofUploadDialog
				.newInstance(isUploaded);
		addressProofUploadDialog.show(getSupportFragmentManager(),
				AddressProofUploadDialog.class.getSimpleName());
	}

	private void showAvatarDialog() {
		AvatarDialog_ avatarDialog = new AvatarDialog_();

		// The lobby is registered as the avatar listener, so a chosen avatar can update the
		// lobby's profile image.
		avatarDialog.addAvatarUpdateListener(this);
		avatarDialog.show(getSupportFragmentManager(),
				AvatarDialog.class.getSimpleName());
	}

	/**
	 * Added on top of the container and put on the back stack. onBackPressed treats a
	 * ProfileFragment on the stack specially by calling redirectToAddCash.
	 */
	public void launchProfileFragment(boolean isFromAddCash) {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		mFragmentManager.beginTransaction()
				.add(R.id.lobbyFragmentContainer, ProfileFragment.newInstance(isFromAddCash),
						ProfileFragment.class.getSimpleName())
				.addToBackStack(ProfileFragment.class.getSimpleName()).commitAllowingStateLoss();
	}

	/**
	 * Used after add cash asks for a profile update, so the profile opens with the pending deposit
	 * amount and bonus.
	 */
	public void launchProfileFragment(String deposit, String bonus) {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		mFragmentManager.beginTransaction()
				.add(R.id.lobbyFragmentContainer, ProfileFragment.newInstance(deposit, bonus),
				 ProfileFragment.class.getSimpleName())
				.addToBackStack(ProfileFragment.class.getSimpleName()).commitAllowingStateLoss();
	}

	private void launchChangePasswordFragment() {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		ChangePswdFragment_ changePswdFragment = ChangePswdFragment_
				.newInstance();
		// A successful password change sends the user back through the splash screen with From=4,
		// ending this lobby.
		changePswdFragment
				.setmChangePasswordListener(new ChangePswdFragment.onChangePasswordListener() {
					@Override
					public void onPasswordChanged() {
						launchSplashAndFinishLobby(4);
					}
				});
		fragmentTransaction.add(R.id.lobbyFragmentContainer,
				changePswdFragment);
		fragmentTransaction.addToBackStack(ChangePswdFragment.class
				.getSimpleName());
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Disconnect errors are ignored so the splash screen always starts and the lobby always
	 * finishes. The From extra is 4 for session end, password change and missing login, and 1 for
	 * logout and disconnection timeout.
	 */
	private void launchSplashAndFinishLobby(int from) {
		try {
			mGEClient.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent splashActivity = new Intent(LobbyActivity.this, SplashActivity_.class);
		splashActivity.putExtra("From", from);
		startActivity(splashActivity);
		finish();
	}

	/**
	 * With isForDeeplink true, the current link data and action go to the splash screen. Otherwise
	 * the link is saved in preferences under dl_uri and dl_action. In both cases the lobby
	 * finishes.
	 */
	private void launchSplashWithDeepLink(boolean isForDeeplink) {
		try {
			mGEClient.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isForDeeplink) {
			Intent splashActivity = new Intent(LobbyActivity.this,
					SplashActivity_.class);
			splashActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			splashActivity
					.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			splashActivity.setData(getIntent().getData());
			splashActivity.setAction(getIntent().getAction());
			startActivity(splashActivity);
		} else {
			Utils.setSharedPref(this, "dl_uri", this
					.getIntent().getData().toString());
			Utils.setSharedPref(this, "dl_action",
					Intent.ACTION_VIEW);
		}
		finish();
	}

	/**
	 * Tries the Play Store app first and falls back to the store's web page. A toast appears only
	 * when neither can start.
	 */
	private void updateApp() {
		Intent updateIntent = new Intent(Intent.ACTION_VIEW);
		updateIntent.setData(Uri.parse("market://details?id=com.kp.rummy"));
		if (!Utils.startActivity(this, updateIntent)) {
			updateIntent
					.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=com.kp.rummy"));
			if (!Utils.startActivity(this, updateIntent)) {
				Toast.makeText(this,
						getString(R.string.error_play_store_unavailable),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on result codes from the screens this lobby launches; only the add-cash and
		// 9087 branches also check the request code. The location and 1213 checks below run
		// whatever the result code.
		if (resultCode == 11
				|| resultCode == 88
				|| resultCode == 33) {
			finish();
		} else if (resultCode == 22) {
			launchSplashAndFinishLobby(4);
		} else if (resultCode == 156) {
			if (null != data) {
				// A 156 result reopens game selection filtered to the returned common id; missing
				// extras become -1, and redirectToGameFilter ignores a common id of -1.
				int variantId = data.hasExtra(
						"KEY_GAME_VARIANT") ? data
						.getIntExtra("KEY_GAME_VARIANT",
								-1) : -1;

				int commonId = data.hasExtra("COMMON_ID") ? data
						.getIntExtra("COMMON_ID", -1)
						: -1;
				redirectToGameFilter(variantId, commonId);
			}
		} else if (resultCode == 44) {
			addCash();
			if (null != data) {
				// The bonus-to-cash banner gets its countdown seconds and text from the result
				// extras; a 44 result also starts add cash.
				int bonusToCashDelay = data.getExtras().getInt(
						"BonusToCash_Balance_Delay");
				bonusToCashTimer = bonusToCashDelay;

				String bonusToCashMsg = data.getExtras().getString(
						"BonusToCash_Msg");
				showBonusToCashDialog(bonusToCashMsg);
			}
		} else if (resultCode == 55) {
			// A 55 result first checks that the lobby is still online; if not, it runs the
			// connection-lost handling.
			if (!Utils.isInternetOn(this) || !mGEClient.getIsConnected()) {
				serverConnectionLost();
			}

			if (null != data) {
				int bonusToCashDelay = data.getExtras().getInt(
						"BonusToCash_Balance_Delay");
				bonusToCashTimer = bonusToCashDelay;

				String bonusToCashMsg = data.getExtras().getString(
						"BonusToCash_Msg");
				showBonusToCashDialog(bonusToCashMsg);
			}
		} else if (resultCode == 66) {
			if (null != data) {
				String paymentTypeId = data.getExtras().getString(
						"WEBVIEW_PAYMENT_TYPE_ID");
				String paymentSubTypeId = data.getExtras().getString(
						"WEBVIEW_PAYMENT_SUB_TYPE_ID");

				parsePaymentResponse(data, paymentTypeId, paymentSubTypeId);

			}
		} else if (resultCode == 77) {
			if (null != data) {
				String Msg = data.getExtras().getString(
						"StringMessage");
				launchTransactionResultFrag(Msg);
				// Only this exact success text marks the player as a depositor.
				if (null != Msg
						&& Msg.equalsIgnoreCase("Transaction was Successful")) {
					onDepositComplete();
				}
			}
		} else if (107 == resultCode) {
			logout();
		} else if (resultCode == 1997) {
			dismissHCRestartDialog(false);
		} else if (requestCode == KhelConstants.REQUEST_CODE_ADD_CASH_RESULT
				&& resultCode == KhelConstants.RESULT_CODE_ADD_CASH_WEB_VIEW) {
			// Add-cash web results are handled by their status extra.
			handleResultAfterAddCash(data);

		} else if (resultCode == RESULT_OK
				&& requestCode == 9087) {
			// A room id in a 9087 result opens the matching table screen. A RESULT_OK from 9087
			// with no data starts add cash.
			if (data != null) {
				if (data.hasExtra("roomid")) {
					if (data.hasExtra(NUMBER_OF_CARDS)) {
						launchGameTableTwenty(data.getIntExtra(
								"roomid", -1));
					} else {
						launchGameTable(data.getIntExtra(
								"roomid", -1));
					}
				}
			} else {
				addCash();
			}
		}

		// 93 restarts the location check. 2314 either requests updates with a timeout after a
		// successful settings change, or runs the full location start again.
		if (requestCode == 93) {
			startLocationUpdates();
		} else if (requestCode == 2314) {
			if (RESULT_OK == resultCode) {
				locationEngine.startTimeOutTimer();
				locationEngine.requestLocationUpdates();
			} else {
				locationEngine.startLocationUpdates();
			}
		}

		// Remembers the returned cash-game Uri and opens the cash flow with it; the cash flow uses
		// the field if the room list isn't loaded yet.
		if (requestCode == 1213 && resultCode == RESULT_CODE_CASH_GAME) {
			cashGameUri = data.getData();
			cashGameSelected(data.getData());
		}
	}

	/**
	 * cancel only refreshes the balance. playrummy first marks the player as a depositor and then
	 * refreshes. updateprofile opens the profile with the pending deposit and bonus. Any other
	 * status does nothing.
	 */
	private void handleResultAfterAddCash(Intent data) {
		if (data != null && data.hasExtra("KEY_ADD_CASH_WEB_STATUS")) {
			String status = data.getStringExtra("KEY_ADD_CASH_WEB_STATUS");
			switch (status) {
				case "cancel":
					onCashRefresh();
					break;

				case "playrummy":
					onDepositComplete();
					onCashRefresh();
					break;

				case "updateprofile":
					launchProfileFragment(data.getStringExtra("KEY_ADD_CASH_WEB_DEPOSIT_AMOUNT"),
							data.getStringExtra("KEY_ADD_CASH_WEB_DEPOSIT_BONUS"));
					break;
			}

		}

	}

	/**
	 * Finds the game whose common id matches and presets the selection screen for it. A Cash game
	 * sets the cash variant and anything else the practice variant. If no game matches, the screen
	 * opens with only the incoming variant, or with none when that is -1. Nothing opens when the
	 * engine has no game data.
	 */
	private void redirectToGameFilter(int variantId, int commonId) {
		if (commonId == -1) {
			return;
		}
		Intent intent = null;
		if (null != mGEClient && null != mGEClient.getsGameData()) {
			CopyOnWriteArrayList<GameInfo> mGameList = mGEClient
					.getsGameData().mGameList;

			intent = new Intent(LobbyActivity.this,
					GameSelectionActivity.class);
			if (variantId != -1)
				intent.putExtra("KEY_GAME_VARIANT",
						variantId);
			if (!Utils.isCollectionEmpty(mGameList)) {

				for (GameInfo info : mGameList) {

					if (info.getmCommonId().equals(String.valueOf(commonId))) {

						if (info.getmCashOrPromo().equalsIgnoreCase("Cash")) {
							variantId = KhelConstants.VALUE_GAME_VARIANT_CASH;
						} else {
							variantId = KhelConstants.VALUE_GAME_VARIANT_PRACTICE;
						}

						int tableType = 2;
						String gamePosition = "";
						String minimumAmount;

						String gameType_info = info.getmGameType();
						// The game type splits on '-'. For "Pool-Best of 2", the parts are "Pool"
						// and "Best of 2", giving table type 1, a position of "Best of 2" and the
						// entry fee as the amount. A type containing "Point" gives table type 0
						// and the bet amount. Anything else keeps type 2 with an amount of "0".
						String[] strArray = gameType_info.split("-");

						if (strArray[0].equalsIgnoreCase("Pool")) {
							if (strArray[1].contains("Best")) {
								tableType = 1;
							}

							gamePosition = strArray[1];

							minimumAmount = info.getmEntryFee();
						} else if (gameType_info.contains("Point")) {
							minimumAmount = info.getmBetAmount();
							tableType = 0;
						} else {
							minimumAmount = "0";
						}

						String numOfCard = info.getNumOfCard();
						String numOfPlayer = info.getmMaxPlayers();

						intent.putExtra("KEY_GAME_VARIANT", variantId);
						intent.putExtra("KEY_TABLE_TYPE_POSITION",
								tableType);
						intent.putExtra("KEY_NUMBER_OF_CARDS",
								numOfCard);
						intent.putExtra("KEY_GAME_TYPE_POSITION",
								gamePosition);
						intent.putExtra("KEY_NUMBER_OF_PLAYER",
								numOfPlayer);
						intent.putExtra("KEY_JOINING_AMOUNT",
								minimumAmount);
						break;
					}

				}
			}

			// Request code 9087 brings the chosen room back through onActivityResult.
			startActivityForResult(intent, 9087);
		}
	}

	/**
	 * 1213 is the request code for game tables, whose results can carry a cash-game Uri.
	 */
	private void launchGameTable(int roomId) {

		Intent intent = new Intent(this, KhelPlayActivity_.class);
		intent.putExtra("roomid", roomId);
		startActivityForResult(intent, 1213);
	}

	private void launchGameTableTwenty(int roomId) {

		Intent intent = new Intent(this, TwentyOneCard_.class);
		intent.putExtra("roomid", roomId);
		startActivityForResult(intent, 1213);
	}

	/**
	 * Missing fine-location permission goes to the rationale or settings path instead of starting
	 * updates.
	 */
	private void startLocationUpdates() {
		if (!permissionUtil.hasFineLocationPermission()) {
			requestFineLocationPermission();
		} else {
			locationEngine.startLocationUpdates();
		}

	}

	/**
	 * Shows the message and starts the countdown afresh. Removing any queued tick first keeps a
	 * second call from running two countdowns.
	 */
	private void showBonusToCashDialog(String msg) {

		TextView view = (TextView) bonusToCashView
				.findViewById(R.id.bonustocash_tv);
		view.setText(msg);
		bonusToCashView.setVisibility(View.VISIBLE);
		mUIHandler.removeMessages(BONUSTOCASH);
		mUIHandler.sendEmptyMessageDelayed(BONUSTOCASH, 1000);
	}

	public void launchWebView(String title, String url) {
		FragmentManager fm = getSupportFragmentManager();
		WebViewFragment.newInstance(title, url)
				.show(fm, "TAG_WEBVIEW_FRAG");
	}

	/**
	 * Runs on the UI thread. The tag chooses which transaction list the dialog shows:
	 * transactions, bonus details or withdrawal requests.
	 */
	@UiThread
	void launchDialog(int tag) {
		FragmentManager fm = getSupportFragmentManager();
		TransactionDetails_ mTransactionDetailsFragment = new TransactionDetails_();
		Bundle bundle = new Bundle();
		bundle.putInt("TRANSACTION_DIALOG_TYPE", tag);
		Log.d("lastscreen", tag + "launchDialog");
		mTransactionDetailsFragment.setArguments(bundle);
		mTransactionDetailsFragment.show(fm, "TRANSACTION_DETAILS_FRAGMENT");
	}

	/**
	 * Parse & show transaction after Deposite cash Add cash
	 */
	public void parsePaymentResponse(Intent data, String paymentTypeId,
			String paymentSubTypeId) {
		// The message extra must hold a JSON object; otherwise the JSONException is only logged
		// and no result dialog appears.
		String message = data.getExtras().getString(
				"StringMessage");

		String paymentType = data.getExtras().getString(
				"payment_type");
		String paymentTypeCode = data.getExtras().getString(
				"WEBVIEW_PAYMENT_TYPE_CODE");
		int depositAmount = data.getExtras().getInt(
				"deposit_amount");

		try {

			String responseMsg = "";

			JSONObject jobj = new JSONObject(message);
			Log.d("bonusbalance", jobj.toString());

			// On success the player becomes a depositor and the withdrawable balance is lowered to
			// the new value when it drops below the cash balance. The Facebook event logs the
			// deposit amount as its value, tracking gets the whole JSON, and the balance
			// refreshes.
			if (jobj.getString(TAG_RESPONSE_MESSAGE).equalsIgnoreCase(
					TAG_SUCCESS)) {
				onDepositComplete();

				JSONObject walletObject = jobj.getJSONObject("walletInfo");
				Double newWithdrawableBal = walletObject
						.getDouble("withdrawableBal");

				Double practiceBonousBal = sLoginResponse.getPlayerLoginInfo()
						.getWalletBean().getPracticeBalance();
				if (practiceBonousBal != null) {
					sLoginResponse.getPlayerLoginInfo().getWalletBean()
							.setBonusBalance(practiceBonousBal);
				}
				// update the withdrawable balance when it is below the cash balance
				if (newWithdrawableBal < sLoginResponse.getPlayerLoginInfo()
						.getWalletBean().getCashBalance()) {
					sLoginResponse
							.getPlayerLoginInfo()
							.getWalletBean()

							.setWithdrawableBal(
									Double.parseDouble(Utils
											.getKhelDoubleValue(newWithdrawableBal)));

				}
				AppEventsLogger logger = AppEventsLogger
						.newLogger(LobbyActivity.this);
				logger.logEvent("Cash Deposit",
						depositAmount);

				TrackingManager.getInstance().sendDepositSuccessEvent(jobj,
						paymentType, paymentTypeCode, depositAmount);

				onCashRefresh();
			}
			else {
				// The failure message comes from resources, and the status field, or "" when
				// absent, is reported to tracking.
				responseMsg = getString(R.string.transaction_failed_error);
				String transaction_status = jobj.optString("status");
				TrackingManager.getInstance().sendDepositFailedEvent(
						LobbyActivity.this, transaction_status);
			}

			// On success responseMsg is still "", so the result dialog opens with an empty
			// message.
			launchTransactionResultFrag(responseMsg);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("deposit result", "cone in catch exception");
		}

	}

	/**
	 * Result dialog whose OK only closes it. The field keeps it so the click handler can reach it.
	 * The exact success text also refreshes the balance.
	 */
	public void launchTransactionResultFrag(String message) {

		transFrag = KhelCustomDialog.newInstance(
				5, null, message,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (transFrag != null) {
							transFrag.dismissAllowingStateLoss();
						}
					}
				}, false);

		// Transaction_result
		if (!transFrag.isVisible()) {
			transFrag.show(getSupportFragmentManager(), "TRANS_RESULT_FRAG");
		}
		if (message.equalsIgnoreCase("Transaction was Successful")) {
			onCashRefresh();
		}
	}

	KhelCustomDialog transFrag;

	/**
	 * The server logout runs in the background, so the token, login response and saved
	 * game-selection ids are cleared and the splash screen opens without waiting for it. Resetting
	 * the saved common ids to 0 makes the next showGameSelection skip the redirect.
	 */
	public void logout() {

		logoutRequest();

		Utils.setSharedPrefString(this, "PLAYER_TOKEN", "");
		Utils.setSharedPref(this, "IS_FB_LOGIN", false);
		Utils.setSharedPref(this, "LOGIN_RESP", null);
		Utils.setSharedPref(this, "KEY_CASH_COMMON_ID", "");
		Utils.setSharedPrefLong(this,"KEY_CASH_COMMON_ID",0l);
		Utils.setSharedPrefLong(this,"KEY_PRACTICE_COMMON_ID",0l);

		launchSplashAndFinishLobby(1);

	}

	/**
	 * Errors in the logout call are ignored. isUserLogout is set before disconnecting so a session
	 * event caused by the disconnect shows no dialog.
	 */
	@Background
	void logoutRequest() {
		try {
			PlayerLogoutModel model = new PlayerLogoutModel(
					sLoginResponse.getPlayerToken());
			mRestClient.playerLogout(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		isUserLogout = true;
		mGEClient.disconnect();

	}

	/**
	 * A complete profile goes straight to the add-cash screen; otherwise the server is asked
	 * first.
	 */
	public void addCash() {

		if (hasCompltedProfile()) {
			launchChooseAmt();
		} else {
			canProcessAddCash();
		}
	}

	public void addCash(boolean showAlert, String deposit, String bonus) {

		if (hasCompltedProfile()) {
			launchChooseAmt(deposit, bonus);
		} else {
			canProcessAddCash(showAlert, deposit, bonus);
		}
	}

	/**
	 * Request code REQUEST_CODE_ADD_CASH_RESULT brings the web view's status back to
	 * handleResultAfterAddCash.
	 */
	public void launchChooseAmt() {
		Intent intent = new Intent(LobbyActivity.this,
				AddCashWebViewActivity.class);
		startActivityForResult(intent, KhelConstants.REQUEST_CODE_ADD_CASH_RESULT);
	}

	public void launchChooseAmt(String deposit, String bonus) {
		Intent intent = new Intent(LobbyActivity.this,
				AddCashWebViewActivity.class);
		intent.putExtra("KEY_ADD_CASH_WEB_DEPOSIT_AMOUNT", deposit);
		intent.putExtra("KEY_ADD_CASH_WEB_DEPOSIT_BONUS", bonus);
		startActivityForResult(intent, KhelConstants.REQUEST_CODE_ADD_CASH_RESULT);
	}

	/**
	 * Fills the drawer bundle with the name, cash, bonus and practice chips, and the given open or
	 * closed status. The avatar URL is the content path plus the avatar path; it is downloaded
	 * unless it contains "edit-thumbnai". Loyalty tier data is added only if a header response
	 * already arrived.
	 */
	private void setPlayerInfo(String status) {
		Bundle bundle = new Bundle();

		LoginResponse.PlayerLoginInfo playerLoginInfo = sLoginResponse
				.getPlayerLoginInfo();
		LoginResponse.WalletBean walletBean = playerLoginInfo.getWalletBean();

		bundle.putString("UserName",
				playerLoginInfo.getUserName());

		bundle.putString(
				"RealChips",
				getString(R.string.Rs) + " "
						+ walletBean.getCashBalance().intValue());

		bundle.putString("Bonus", getBonusValue());

		bundle.putString(
				"PracticeChips",
				playerLoginInfo.getWalletBean().getPracticeBalance().intValue()
						+ "");

		bundle.putString("Status", status);

		String avatarUrl = sLoginResponse.getPlayerLoginInfo()
				.getCommonContentPath()
				+ sLoginResponse.getPlayerLoginInfo().getAvatarPath();
		if (!avatarUrl.contains("edit-thumbnai")) {
			new UpdateAvatar().execute(avatarUrl);

		}

		khelLobbyDrawer.setInfoBundle(bundle);

		if (null != getHeaderInfoResponse()) {
			khelLobbyDrawer.updateLoyaltyInfo(
					getHeaderInfoResponse().getData().getCurrentTier(),
					getHeaderInfoResponse().getData().getCurrentTierEarning(),
					getHeaderInfoResponse().getData().getNextTierEntryPt());
		}
	}

	/**
	 * Sets the name, practice chips and avatar on the lobby views directly, skipping any avatar
	 * URL that contains "edit-thumbnai".
	 */
	private void setPlayerInfo() {
		LoginResponse.PlayerLoginInfo playerLoginInfo = sLoginResponse
				.getPlayerLoginInfo();
		userNameTv.setText(playerLoginInfo.getUserName());
		chipsTv.setText(playerLoginInfo.getWalletBean().getPracticeBalance()
				.intValue() + "");
		String avatarUrl = sLoginResponse.getPlayerLoginInfo()
				.getCommonContentPath()
				+ sLoginResponse.getPlayerLoginInfo().getAvatarPath();
		if (!avatarUrl.contains("edit-thumbnai")) {
			setImage(avatarUrl, userProfile);
		}
	}

	/**
	 * Stores the new login response everywhere, then shows the bitmap on the drawer or the lobby
	 * avatar view.
	 */
	public void setProfileImage(LoginResponse loginResponse, Bitmap image) {
		restoreLoginResponse(loginResponse);
		if (isCashApp()) {
			khelLobbyDrawer.updateProfileImage(image);
		} else {
			userProfile.setImageBitmap(image);
		}
	}

	public void setImage(String url, final ImageView profilePic) {
		if (url != null) {
			if (!url.contains("edit-thumbnai")) {
				Utils.setProfileImage(LobbyActivity.this, url, profilePic, false);
			}
		}
	}

	/**
	 * A ping flag of "N" for cash games shows an unavailable message instead of opening selection.
	 */
	private void lobbyRummyGames(Uri uri) {
		if (mGEClient.mPingInfo.getCashGames().equalsIgnoreCase("N")) {
			Utils.showErrorDialog(
					this,
					getString(R.string.game_availabilty_msg,
							getString(R.string.info_varient_cash)),
					getSupportFragmentManager());
			return;
		}
		showGameSelection(KhelConstants.VALUE_GAME_VARIANT_CASH, uri);

	}

	/**
	 * A ping flag of "N" for promo games blocks practice selection. type reaches the selection
	 * screen as KEY_GAME_TYPE.
	 */
	private void lobbyPractice(int type) {
		if (mGEClient.mPingInfo.getPromoGames().equalsIgnoreCase("N")) {
			Utils.showErrorDialog(
					this,
					getString(R.string.game_availabilty_msg,
							getString(R.string.info_varient_practice)),
					getSupportFragmentManager());
			return;
		}
		showGameSelection(KhelConstants.VALUE_GAME_VARIANT_PRACTICE, type);

	}

	@Override
	public void lobbyMyTables() {
		// Acts only while this lobby is the recorded current screen, so engine callbacks that
		// arrive while a table is open don't raise the dialog.
		if (TextUtils.equals(LobbyActivity_.class.getSimpleName(), KhelPlayApp.currentActivity)) {
			permissionUtil.hasFineLocationPermission();
			if (mGEClient.myTables.size() > 0) {
				FlurryManager.logScreenVisited(LobbyActivity.this, "My_Tables");
			}
			// Toasts when there are no tables. Otherwise it shows ActiveTable unless an instance
			// is already visible.
			if (mGEClient.myTables.isEmpty()) {
				LobbyActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LobbyActivity.this,
								getString(R.string.no_tables),
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				ActiveTable mActiveTable = (ActiveTable) getSupportFragmentManager()
						.findFragmentByTag(ActiveTable.class.getSimpleName());
				if (mActiveTable == null || !mActiveTable.isVisible()) {
					new ActiveTable().show(getSupportFragmentManager(), ActiveTable.class.getSimpleName());
				}
			}
		}
	}

	/**
	 * With isCashApp false this opens practice selection with type 0. Tournament uses type 1 and
	 * the cash tile uses type 2.
	 */
	public void practiceGameSelected() {
		if (isCashApp()) {
			openPracticeGame(2);

		} else {

			openPracticeGame(0);

		}
	}

	void tournament() {
		if (isCashApp()) {
			openTournamentGame();

		} else {

			openPracticeGame(1);

		}
	}

	/**
	 * Example: the cash tile in this app calls openPracticeGame(2), then lobbyPractice(2), then
	 * showGameSelection with the practice variant and type 2. That opens GameSelectionActivity
	 * with KEY_GAME_TYPE 2 under request 9087.
	 */
	private void openPracticeGame(int type) {
		if (preventTap) {
			lobbyPractice(type);
		} else {

			showServerShutdownTimer();
		}
	}

	public void cashGameSelected() {
		cashGameSelected(null);
	}

	public void cashGameSelected(Uri uri) {
		if (isCashApp()) {
			openCashGame(uri);
		} else {
			openPracticeGame(2);
		}
	}

	private void openCashGame(Uri uri) {
		if (preventTap) {
			lobbyRummyGames(uri);
		} else {
			showServerShutdownTimer();
		}
	}

	/**
	 * Opens the tournament list with no preselected tournament, or shows the shutdown timer during
	 * a shutdown.
	 */
	private void openTournamentGame() {
		if (preventTap) {
			lobbyTournament(null);
		} else {
			showServerShutdownTimer();
		}
	}

	/**
	 * Wired from afterViews, after any deep-link redirect has had its chance to finish the lobby.
	 */
	private void setOneClickListeners() {
		cashGame.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {

				cashGameSelected();
			}
		});

		tournamentGame.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				tournament();
			}
		});
		practiceGame.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				practiceGameSelected();
			}
		});
	}

	@Click(R.id.tableCategory)
	public void activeTableSelected() {
		// Asks the engine for the tables the player has already joined; the reply comes back as
		// lobby callbacks.
		mGEClient.alreadyJoinTableReq();
	}

	@Click(R.id.chat)
	void onChatClicked() {
		supportChat();
	}

	@Click(2131297409)
	public void onLobbyMenuClicked() {
		// Scrolls the menu to its top and opens the drawer from the right; the drawer is locked
		// against swipe-opening.
		mDrawerListView.setSelection(0);
		mDrawerLayout.openDrawer(Gravity.RIGHT);
	}

	@Click(R.id.img_mail)
	public void onMailIconClicked() {

		// Replaces the container content and puts it on the back stack, so Back returns to the
		// lobby.
		InboxDialog_ inboxDialog = new InboxDialog_();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.lobbyFragmentContainer, inboxDialog,
				InboxDialog_.class.getSimpleName());
		fragmentTransaction.addToBackStack(InboxDialog_.class.getSimpleName());
		fragmentTransaction.commit();

	}

	@Click(R.id.ticket_tip)
	public void showTicketDetails() {
		new TicketDetails().show(getSupportFragmentManager(),
				TicketDetails.class.getSimpleName());
	}

	/**
	 * Flips the info bar between open and closed and swaps the arrow icon. Setting the window
	 * layout to match parent forces the new layout to apply.
	 */
	@Click(R.id.drawer_button)
	public void openInfoBar(View v) {
		if (isInfoBarOpen) {

			khelLobbyDrawer.setActionOnView("STATUS_CLOSE");
			drawerButton.setImageResource(R.drawable.maximize_arrow);

			isInfoBarOpen = false;
		} else {

			khelLobbyDrawer.setActionOnView("STATUS_OPEN");
			drawerButton.setImageResource(R.drawable.minimize_arrow);

			isInfoBarOpen = true;
		}
		// To force update of current app layout
		getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
	}

	// Call this method to view Mail detail from click of inbox mail
	public void launchInboxMailerDetails(int position, int mailId) {
		// The tag lookup keeps a second tap from stacking another details screen on top of an open
		// one.
		InboxMailDetails details = (InboxMailDetails) getSupportFragmentManager()
				.findFragmentByTag(InboxMailDetails.class.getSimpleName());
		if (details == null) {
			InboxMailDetails inboxMailDetails = InboxMailDetails
					.newInstance(position, mailId);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.lobbyFragmentContainer,
					inboxMailDetails,
					InboxMailDetails.class.getSimpleName());
			fragmentTransaction.addToBackStack(InboxMailDetails.class
					.getSimpleName());
			fragmentTransaction.commit();

		}
	}

	// Used when mails are selected from mail list to delete them
	public void deleteInboxMail(Set<Integer> mailIds) {
		// The inbox must be on screen under its class tag when this is called.
		InboxDialog_ mInboxDialog = (InboxDialog_) getSupportFragmentManager()
				.findFragmentByTag(InboxDialog_.class.getSimpleName());
		mInboxDialog.showDeletConfPopUp(mailIds);
	}

	private void showServerShutdownTimer() {
		// Kept in dlgShutDown so pingShutDownTime can update its countdown while it is visible.
		dlgShutDown = KhelGenericDialog.newInstance(
				KhelGenericDialog.DlgType.SHUTDOWN_TIMER_DLG, null,
				getString(R.string.shutdown_timer), false, null, null, null);
		dlgShutDown.show(getSupportFragmentManager(), "TAG SHUTDOWN TIMER");
	}

	KhelGenericDialog_ dlgShutDown;

	@UiThread
	public void showGameSelection(int variantId) {
		showGameSelection(variantId, null);
	}

	@UiThread
	public void showGameSelection(int variantId, int tableType) {
		showGameSelection(variantId, null, tableType);
	}

	@UiThread
	public void showGameSelection(int variantId, Uri uri) {
		showGameSelection(variantId, uri, -1);
	}
	
	/**
	 * Closes any tournament listing first, and stops if the permission settings dialog is visible.
	 * With no rooms loaded yet, it subscribes and tells the user to wait. Otherwise it chooses in
	 * order: an explicit table type, a pending cash-game link, a saved common id that goes to
	 * redirectToGameFilter, and finally the plain selection screen.
	 */
	public void showGameSelection(int variantId,  Uri uri, int tableType) {
		showSingleSelection();

		PermissionSettingsDialog mPermissionSettingsDialog = (PermissionSettingsDialog) getSupportFragmentManager()
				.findFragmentByTag("PermissionSettingsDialog");
		if (null != mPermissionSettingsDialog
				&& mPermissionSettingsDialog.isVisible()) {
			return;
		}

		if (null != mGEClient.sGameData
				&& null != mGEClient.sGameData.getRoomList()
				&& mGEClient.sGameData.getRoomList().size() > 0) {
			int defCommonId;
			// The last common id saved for this variant preselects a game. 0 means none is saved,
			// and logout resets both ids to 0.
			if (variantId == KhelConstants.VALUE_GAME_VARIANT_CASH) {
				defCommonId = Utils.getSharedPrefLong(this, "KEY_CASH_COMMON_ID").intValue();
			} else {
				defCommonId = Utils.getSharedPrefLong(this, "KEY_PRACTICE_COMMON_ID").intValue();
			}

			Intent intent = new Intent(LobbyActivity.this,
					GameSelectionActivity.class);
			intent.putExtra("KEY_GAME_VARIANT", variantId);

			// An explicit table type, anything other than -1, opens selection directly and ignores
			// any saved game.
			if (tableType != -1) {
				intent.putExtra("KEY_GAME_TYPE", tableType);
				startActivityForResult(intent, 9087);
				return;
			}

			// The pending field is checked, but the uri argument is what is sent; the field is
			// then cleared so the link is used once.
			if (cashGameUri != null) {
				intent.putExtra("deeplink_uri", uri);
				startActivityForResult(intent, 9087);
				cashGameUri = null;
				return;
			}

			if (defCommonId != 0) {
				redirectToGameFilter(variantId, defCommonId);
			} else {
				startActivityForResult(intent, 9087);
			}
			return;
		}

		// Game data not loaded yet: subscribe and wait for the room list
		mGEClient.subscribeRoomlist();
		// The room-list reply arrives in handleTotalPlayer, which retries a pending cash link.
		Utils.showToast(this, getString(R.string.wait_data_load));
	}

	@UiThread
	public void showDataNotLoaded() {
		// Shows the wait toast only while the engine has no game data at all.
		if (mGEClient.sGameData == null) {
			Utils.showToast(this, getString(R.string.wait_data_load));
		}
	}

	public void onCashRefresh() {

		// A plain refresh, with no refill request and no refreshed toast. Type 1 is passed on to
		// updateChips.
		isRefreshClicked = false;
		new RefreshChipsAsynctask().execute(1);

	}

	@Override
	public void handleLobbyJoin(Map<Integer, Room> room, boolean isAllTableReceived) {
		// Engine callbacks come off the main thread, so the table dialog is shown through
		// runOnUiThread, and only when the player has open tables.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mGEClient.myTables.size() > 0) {
					hideProgressBar();
					lobbyMyTables();
				}
			}

		});
	}

	@Override
	public void handleTotalPlayer(HashMap<String, RoomInfoModel> totalplslist,
			boolean isRoomList) {
		// Update room list
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// When the reply is a room list, the spinner is hidden, open tables are offered,
				// and a cash link that waited for data is opened again.
				if (isRoomList) {
					hideProgressBar();
					if (mGEClient.myTables.size() > 0) {
						lobbyMyTables();
					}
					if (cashGameUri != null) {
						cashGameSelected(cashGameUri);
					}

				}
			}
		});


			Utils.log("Khel", " totalplslist lobby: " + totalplslist);
			// Stores the player counts in the engine and reopens the game tiles by setting
			// preventTap true. A room list arriving means the shutdown banner no longer applies,
			// so it is cleared on the UI thread.
			if (null != totalplslist) {
				try {

					if (mGEClient.sGameData != null) {
						mGEClient.sGameData.setGameData(totalplslist);
					}
					mGEClient.sRoomPlsList = totalplslist;

					preventTap = true;
					LobbyActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mShutDownTimer.setText("");
							serverShutDownLay
									.setVisibility(RelativeLayout.INVISIBLE);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	@UiThread
	@Override
	public void roomGroupSubscribeTournament() {
		hideProgressBar();
		// Finishes a tournament tap that lobbyTournament deferred. It only opens the list if the
		// tap is still pending and the tournament rooms are loaded.
		if (null != mGEClient.sGameData
				&& null != mGEClient.sGameData.getTournamentRoomList()
				&& mGEClient.sGameData.getTournamentRoomList().size() > 0
				&& isTournamentTapped) {
			isTournamentTapped = false;
			showTournamentSelectionDialog(tournamentId);
		}
	}

	@UiThread
	@Override
	public void serverConnectionLost() {
		// Tells other components listening for DISCONNECT about the drop, and records a disconnect
		// with the engine's lobby count.
		LocalBroadcastManager.getInstance(LobbyActivity.this).sendBroadcast(
				new Intent("khelplay.rummy.connection.DISCONNECT"));
		mGEClient.setDisconnectService(mGEClient.getLobbyDisconnectCount());
		removeDialogs();
		// After the gallery or crop screen, the flags are consumed and touch stays enabled.
		// Otherwise touch is disabled unless the session-out dialog is already showing.
		if ((!Utils.isGalleryBackground)) {
			if (!Utils.isGalleryToCrop) {

				if (isShowingSessionOutDialog()) {
					return;
				}
				enableTouchEvent(false);
			}
		} else {
			Utils.isGalleryBackground = false;
			Utils.isGalleryToCrop = false;
		}

	}

	/**
	 * Looks for the session dialog by its tag; the dialog only counts while it is visible.
	 */
	private boolean isShowingSessionOutDialog() {
		KhelCustomDialog dlgCustom = (KhelCustomDialog) getSupportFragmentManager()
				.findFragmentByTag("TAG SESSION OUT");

		if (dlgCustom != null) {
			if (dlgCustom.isVisible()) {
				return true;
			}
		}
		return false;
	}

	void removeRefreshChipsDialog() {
		KhelCustomDialog lowBalance = (KhelCustomDialog) getSupportFragmentManager()
				.findFragmentByTag("LOW_BALANCE_DIALOG");
		if (lowBalance != null && lowBalance.isVisible()) {
			lowBalance.dismissAllowingStateLoss();
		}
	}

	/**
	 * Works only when the tournament listing is visible inside the selection screen. It closes the
	 * filter, details, prize and join dialogs, then removes the listing itself. The details dialog
	 * is looked up in the activity's manager and the others in the listing's child manager.
	 */
	protected void removeTournamentDialog() {
		TournamentSelectionFragment tournamentSelectionFragment = (TournamentSelectionFragment) getSupportFragmentManager()
				.findFragmentByTag("TOURNAMNET_GAMES");
		if (tournamentSelectionFragment != null) {
			TournamentListingFragment tournamentListingFragment = (TournamentListingFragment) tournamentSelectionFragment
					.getChildFragmentManager().findFragmentByTag(
							"TOURNAMNET_LIST");
			if (tournamentListingFragment != null
					&& tournamentListingFragment.isVisible()) {

				FragmentManager fragmentManager = tournamentListingFragment
						.getChildFragmentManager();

				// remove filter dailog
				TournamentFilterFragment_ filterFragment = (TournamentFilterFragment_) fragmentManager
						.findFragmentByTag("TOURNAMENT_FILTER_DIALOG");
				if (filterFragment != null && filterFragment.isVisible()) {
					filterFragment.dismissAllowingStateLoss();
				}

				// remove details
				TournamentDialogStructureFragment tDailog = (TournamentDialogStructureFragment) getSupportFragmentManager()
						.findFragmentByTag("TOURNAMNET_DETAILS");

				if (tDailog != null
						&& (tDailog.isVisible() || tDailog.isAdded())) {

					tDailog.dismissAllowingStateLoss();
				}

				// remove prize fragment
				TournamentTabFragment_ tournamentTabFragment = (TournamentTabFragment_) fragmentManager
						.findFragmentByTag("TOURNAMNET_TAB");
				if (tournamentTabFragment != null
						&& (tournamentTabFragment.isVisible() || tournamentTabFragment
								.isAdded())) {
					tournamentTabFragment.dismissAllowingStateLoss();
				}
				// remove JOIN fragment
				TournamentJoinDialog_ joinDialog = (TournamentJoinDialog_) fragmentManager.findFragmentByTag("TOURNAMNET_JOIN");
				if (joinDialog != null&& (joinDialog.isVisible() || joinDialog.isAdded())) {
					joinDialog.dismissAllowingStateLoss();
				}

				tournamentSelectionFragment.getChildFragmentManager()
						.beginTransaction()
						.remove(tournamentListingFragment)
						.commitAllowingStateLoss();
			}

		}
	}

	@Override
	public void serverConnectionGained() {
		// Touch is enabled again, the disconnection dialog closes if it is added, and queued
		// notifications get a chance to show.
		enableTouchEvent(true);

		DisconnectionDialog_ fragment = (DisconnectionDialog_) getSupportFragmentManager()
				.findFragmentByTag("TAG_DISCONNECT_FRAG");
		if (fragment != null) {
			if (fragment.isAdded()) {
				fragment.dismissAllowingStateLoss();
				if (Config.isCleverTapEnabled) {
					if (CleverTapManager.getInstance().isNotificationsAvailable()) {

						showNotificationIfAvailable();

					}
				}

			}

		}
	}

	@Override
	public void sessionOut(boolean isMaintenaceStop) {
		// The flag is set first so onResume can show the dialog again if it can't be shown now.
		isSessionOut = true;
		removeDialogs();
		try {
			mGEClient.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A second session event while the dialog is visible only disconnects again.
		if (isShowingSessionOutDialog()) {
			return;
		}

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchSplashAndFinishLobby(4);
				isSessionOut = false;
			}
		};
		String sessionOutMsg = getString(R.string.sessionout_msg);

		// Type 5 dialog, with no cancel path. Its OK goes to the splash screen with From=4.
		// isMaintenaceStop picks the maintenance message over the session message.
		KhelCustomDialog dialog = KhelCustomDialog.newInstance(
				5, null,
				(isMaintenaceStop ? getString(R.string.server_maintenance_msg)
						: sessionOutMsg), listener, false);

		// After a user logout no dialog is shown. If show throws, for example after state is
		// saved, the lobby goes straight to the splash screen.
		if (!isUserLogout) {
			try {
				dialog.show(getSupportFragmentManager(), "TAG SESSION OUT");

			} catch (Exception e) {
				e.printStackTrace();
				launchSplashAndFinishLobby(4);
				isSessionOut = false;
			}
		}
	}

	@UiThread
	@Override
	public void removeMytable(Room room) {
		ActiveTable fragment = (ActiveTable) getSupportFragmentManager()
				.findFragmentByTag(ActiveTable.class.getSimpleName());
		// A visible table list is refreshed while tables remain, and closed when the last one is
		// gone.
		if (fragment != null && fragment.isVisible()) {

			if (mGEClient.myTables.size() > 0) {
				fragment.updateTables();
			} else {
				fragment.dismissAllowingStateLoss();
			}

		}

	}

	@UiThread
	@Override
	public void updateServerInfo(String serverTime, boolean isConnected) {

		// The status text and icon follow the connected flag. A non-null server time is reparsed
		// from "yyyy/MM/dd hh:mm:ss a" and shown as "dd MMM yyyy  hh:mm:ss a".
		if (isConnected) {
			networkStatus
					.setText(getString(R.string.connected_text));
			networkStatusIcon.setImageResource(R.drawable.lobby_network_on);
		} else {
			networkStatus
					.setText(getString(R.string.disconnected_text));
			networkStatusIcon.setImageResource(R.drawable.lobby_network_off);
		}

		if (null != serverTime) {
			Date serverTimeInDate = Utils.makeDateFromString(
					"yyyy/MM/dd hh:mm:ss a", serverTime);

			String strServerTime = Utils.getFormattedDate(
					"dd MMM yyyy  hh:mm:ss a", serverTimeInDate);

			serverTimeTxt.setText(strServerTime);
		}
	}

	@Override
	public void serverDisconnectionTimeout() {
		// The connection could not be restored in time, so the lobby goes to the splash screen
		// with From=1.
		launchSplashAndFinishLobby(1);
	}

	@UiThread
	@Override
	public void updateBalance(LoginResponse loginResponse) {
		// The new response is stored before the chips are redrawn, so later reads of
		// sLoginResponse see the same wallet.
		restoreLoginResponse(loginResponse);
		updateChips(loginResponse.getPlayerLoginInfo().getWalletBean(),
				1);
	}

	@UiThread
	@Override
	public void maxUsersReached(String rejectMessage) {
		Utils.showToast(this, rejectMessage);
	}

	@Override
	public void pingShutDownTime(String time) {
		try {

			// Closes the game tiles to normal taps and shows the shutdown banner with its time. An
			// open shutdown dialog gets the same time through its static timer view; any exception
			// is only logged.
			preventTap = false;
			serverShutDownLay.setVisibility(RelativeLayout.VISIBLE);
			mShutDownTimer.setText(time);
			if (dlgShutDown != null) {
				if (dlgShutDown.isVisible()) {
					KhelGenericDialog.ivShutDownTimer.setText(time);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@UiThread
	@Override
	public void updateOnlinePlayersInfo(final int totalUsers) {
	}

	/**
	 * Both progress helpers null-check the overlay before changing its visibility.
	 */
	public void showProgressBar() {
		if (null != progBarView) {
			progBarView.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgressBar() {
		if (null != progBarView) {
			progBarView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {

		// While touch is disabled, Back opens the disconnection dialog through dispatchTouchEvent.
		if (!enableTouch) {
			dispatchTouchEvent(null);
		} else {
			final FragmentManager fragmentManager = getSupportFragmentManager();
			if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			} else if (fragmentManager.getBackStackEntryCount() > 0) {

				// Find the fragment that should receive the onBackPressed call.
				for (int entry = 0; entry < fragmentManager
						.getBackStackEntryCount(); entry++) {

					Fragment currentFragment = fragmentManager
							.findFragmentByTag(fragmentManager
									.getBackStackEntryAt(entry).getName());
					if (currentFragment != null && currentFragment.isVisible()
							&& currentFragment.getChildFragmentManager()
									.getBackStackEntryCount() > 0) {
						currentFragment.getChildFragmentManager().popBackStackImmediate();
						return;
					}
					if (currentFragment instanceof ProfileFragment) {
						ProfileFragment f = (ProfileFragment) currentFragment;
						f.redirectToAddCash();
						return;
					}
				}
				// If a fragment is not in backStack, then we need to call
				// onBackPressed to move
				// to previous activity.
				super.onBackPressed();
				showNotificationIfAvailable();

			} else {
				// With an empty back stack, Back asks before quitting. Confirming disconnects and
				// finishes the lobby.
				showQuitAppDlg();
			}
		}
	}

	private void showQuitAppDlg() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGEClient.disconnect();
				finish();
			}
		};
		KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG,
				null, getString(R.string.quit_app_msg), listener, false).show(
				getSupportFragmentManager(), "TAG_QUIT_APP_DIALOG");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from ever showing.
		return false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key is consumed so it does nothing here.
		if ((keyCode) == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void dismissReconnectDialog() {
		DisconnectionDialog_ fragment = (DisconnectionDialog_) getSupportFragmentManager()
				.findFragmentByTag("TAG_DISCONNECT_FRAG");
		if (fragment != null) {
			if (fragment.isAdded()) {
				fragment.dismissAllowingStateLoss();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Returning to the lobby ends any payment flow that was marked as running in the
		// background.
		Utils.isJusPayBackground = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving for the gallery, crop or payment screens keeps the connection with no delay
		// queued. Otherwise a disconnect is queued after the lobby logout time, and the reconnect
		// dialog and bonus banner are cleared. If another screen was launched, the flag is only
		// consumed.
		if (!mDontDisconnect) {
			if ((Utils.isGalleryBackground) || (Utils.isGalleryToCrop)||(Utils.isJusPayBackground)) {

				return;
			}
			mUIHandler.sendEmptyMessageDelayed(PAUSESERVICE,
					mGEClient.getLobbyLogoutTime());
			dismissReconnectDialog();
			mUIHandler.removeMessages(BONUSTOCASH);
			bonusToCashTimer = 0;
			closeBonusToCash();
		} else if (mDontDisconnect) {
			mDontDisconnect = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A queued disconnect must not fire after the activity is gone. The helpers' weak
		// references are cleared.
		mUIHandler.removeMessages(PAUSESERVICE);
		locationEngine.clearWeakReference();
		permissionUtil.clearWeakReference();
	}

	public void reconnectServer() {
		// Rebuilds the socket client if it exists but is disconnected. It reconnects only when
		// internet is available, and disables touch in either case.
		if (mGEClient.mSFSClient != null && !mGEClient.mSFSClient.isConnected()) {
			mGEClient.createSfs(this);
		}
		boolean isConnected = Utils.isInternetOn(this);
		if (isConnected) {
			mGEClient.reConnectOnNetwork("Lobby");
		}
		showReconnectingAlert(isConnected);
	}

	/**
	 * Only the offline case matters here; it disables touch so the next tap shows the
	 * disconnection dialog.
	 */
	public void reconnectServerAvatar() {
		boolean isConnected = Utils.isInternetOn(this);
		if (!isConnected) {
			showReconnectingAlert(isConnected);
		}
	}

	public void showReconnectingAlert(boolean isConnected) {
		// Coming back from the gallery or crop screen consumes that flag once, and skips disabling
		// touch for that return.
		if (Utils.isGalleryToCrop) {
			Utils.isGalleryToCrop = false;
			return;
		}
		if (Utils.isGalleryBackground) {
			Utils.isGalleryBackground = false;
			return;
		}
		enableTouchEvent(false);
	}

	// Flags the launch of another activity so that onStop does not
	// disconnect the lobby
	@Override
	public void startActivity(Intent intent) {
		mDontDisconnect = true;
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Same as startActivity: every screen opened for a result counts as an in-app launch, so
		// the next onStop keeps the connection.
		mDontDisconnect = true;
		super.startActivityForResult(intent, requestCode);
	}

	// Closes the bonus-to-cash view in the lobby
	@Click(R.id.bonustocash_close_btn)
	void onBonusToCashCloseClicked() {
		// Stops the countdown before hiding, so no later tick acts on the closed banner.
		mUIHandler.removeMessages(BONUSTOCASH);
		bonusToCashTimer = 0;
		closeBonusToCash();
	}

	private void closeBonusToCash() {

		bonusToCashView.setVisibility(View.INVISIBLE);
	}

	private void language() {
		// Uses the full class name as the tag, so a second tap while the dialog exists does
		// nothing.
		LanguageDialog languageDialog = (LanguageDialog) getSupportFragmentManager()
				.findFragmentByTag(LanguageDialog.class.getName());
		if (languageDialog == null) {
			LanguageDialog.newInstance(false).show(getSupportFragmentManager(),
					LanguageDialog.class.getName());
		}
	}

	private void rateUs() {
		FlurryManager.logScreenVisited(LobbyActivity.this, "Rate_App_Menu");
		// The rating dialog reads and writes its state in the default shared preferences.
		AppRater.showConfirmDialog(LobbyActivity.this,
				PreferenceManager.getDefaultSharedPreferences(this),
				getSupportFragmentManager());
	}

	private void shareApp() {
		FlurryManager.logScreenVisited(LobbyActivity.this, "Share_App");
		// Plain-text share; the app name fills the format placeholders of the message and subject
		// strings.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				String.format(getString(R.string.share_app_message),
						getString(R.string.app_name)));
		intent.putExtra(
				Intent.EXTRA_SUBJECT,
				String.format(getString(R.string.share_app_subject),
						getString(R.string.app_name)));
		startActivity(Intent.createChooser(intent,
				getString(R.string.share_app_title)));
	}

	public void enableTouchEvent(boolean enable) {
		enableTouch = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When touch is disabled, the first touch re-enables it and opens a disconnection dialog,
		// unless one is already added. The event is always consumed, and the dialog is flagged as
		// offline when there is no internet.
		if (enableTouch) {
			return super.dispatchTouchEvent(ev);
		} else {
			enableTouch = true;
			boolean isInternetConnected = Utils.isInternetOn(this);
			if (disconnecttFrag != null) {

				if (disconnecttFrag.isAdded()) {
					return true;
				}
			}

			disconnecttFrag = DisconnectionDialog.newInstance();
			disconnecttFrag.setDisconnected(!isInternetConnected);
			disconnecttFrag.show(getSupportFragmentManager(),
					"TAG_DISCONNECT_FRAG");
		}
		return true;
	}

	private void showSingleSelection() {
		// Closes any tournament listing before a game selection screen opens.
		removeTournamentDialog();
	}

	public void showToolTip(String msg, View pointerPinView,
			ToolTip.Pointer position) {
		// Any existing tooltip is dismissed first, so only one shows at a time.
		hideToolTip();
		mToolTip = new ToolTip(this).setText(msg)
				.setLocationByAttachedView(pointerPinView)
				.setAnimationTranslationShow(View.TRANSLATION_X, 350, -800, 0)
				.setStyle(ToolTip.Style.Circle).setPointer(position).show();
	}

	void hideToolTip() {
		if (mToolTip != null) {
			mToolTip.dismiss();
			mToolTip = null;
		}
	}

	/**
	 * Keeps the engine's stored response and this activity's copy pointing at the same object.
	 */
	public void restoreLoginResponse(LoginResponse loginResponse) {
		KhelPlayGameEngine.setsLoginResponse(loginResponse);
		sLoginResponse = loginResponse;
	}

	@Override
	public void removeRoomDialogs() {
		removeDialogs();
	}

	@Override
	public void tournamentStarted(final String from,
			final TournamentGameInfo tournamentGameInfoo,
			final String startMessage) {

		// A cancelled tournament closes its prize and join dialogs when their tournament id
		// matches. It then replaces any cancel dialog with a new one that carries the tournament
		// name and message.
		if (from.equalsIgnoreCase("cancelled")) {
			TournamentSelectionFragment selectionFragment = (TournamentSelectionFragment) getSupportFragmentManager()
					.findFragmentByTag("TOURNAMNET_GAMES");
			if (selectionFragment != null) {
				TournamentListingFragment listingFragment = (TournamentListingFragment) selectionFragment
						.getChildFragmentManager().findFragmentByTag(
								"TOURNAMNET_LIST");

				if (listingFragment != null) {
					FragmentManager fragmentManager = listingFragment
							.getChildFragmentManager();

					// remove prize fragment
					TournamentTabFragment tournamentTabFragment = (TournamentTabFragment) fragmentManager
							.findFragmentByTag("TOURNAMNET_TAB");


					if (tournamentTabFragment != null
							&& tournamentTabFragment.isVisible() && tournamentGameInfoo.getTournamentId()
							.equalsIgnoreCase(tournamentTabFragment.getTournamentId())){
						tournamentTabFragment.dismissDialog(tournamentGameInfoo.getTournamentId());
					}

				// remove Join fragment
				TournamentJoinDialog_ tournamentJoinDialog = (TournamentJoinDialog_) fragmentManager
						.findFragmentByTag("TOURNAMNET_JOIN");

				if (tournamentJoinDialog != null
						&& tournamentJoinDialog.isVisible()) {
					tournamentJoinDialog.dismissDialog(tournamentGameInfoo.getTournamentId());
				}
				}
			}

			KhelCustomDialog dialog = (KhelCustomDialog) getSupportFragmentManager()
					.findFragmentByTag("TOURNAMENT_CANCEL_DIALOG");

			if (dialog != null && dialog.isVisible()) {
				dialog.dismissAllowingStateLoss();
			}


			KhelCustomDialog.newInstance(
					5,
					tournamentGameInfoo.getTournamentName(), startMessage,
					null, false).show(getSupportFragmentManager(),
					"TOURNAMENT_CANCEL_DIALOG");


		} else {

			// Any other start event reuses a live start dialog by updating its text on the UI
			// thread. Otherwise a new one is created whose OK closes the tournament screens and
			// opens the table with the table id, name, tournament id, parsed entry fee and group,
			// under request 1213.
			if (null != startDlg
					&& (startDlg.isAdded() || startDlg.isVisible())) {

				LobbyActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						startDlg.setMessage(startMessage);
					}
				});

			} else {
				startDlg = KhelCustomDialog.newInstance(
						4, null,
						startMessage, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								removeTournamentDialog();

								Intent intent = new Intent(LobbyActivity.this,
										KhelPlayActivity_.class);
								intent.putExtra("Tournament",
										true);
								intent.putExtra("TABLEID",
										tournamentGameInfoo.getmTableId());
								intent.putExtra("NAME",
										tournamentGameInfoo.getTournamentName());
								intent.putExtra("TournamentId",
										tournamentGameInfoo.getTournamentId());
								intent.putExtra("FEE", Utils.parseEntryFee(
										tournamentGameInfoo.getmEntryFee(), false));
								intent.putExtra("GROUP",
										tournamentGameInfoo
												.getmTournamentGroupType());


								startActivityForResult(
										intent,
										1213);
							}
						}, false);
				startDlg.show(getSupportFragmentManager(),
						"TOURNAMENT_START_DIALOG");
			}
			// Each start event restarts a 15-second timer that closes the start dialog if it is
			// still visible.
			if (null != startDlgHandler) {
				startDlgHandler.removeCallbacksAndMessages(null);
				startDlgHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (startDlg != null && startDlg.isVisible()) {
							startDlg.dismissAllowingStateLoss();
						}

					}
				}, 15 * 1000);
			}
		}
	}

	@Override
	public void noEntry(String tournamentName, String entryMsg) {

		// Uses the same tag as the cancel dialog, so both share one tag in the fragment manager.
		KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG,
				tournamentName, entryMsg, null, false).show(
				getSupportFragmentManager(), "TOURNAMENT_CANCEL_DIALOG");

	}

	@Override
	public void instructions(String url) {

		launchWebView(getString(R.string.lm_tournament_details), url);
	}

	/**
	 * A ping flag of "N" blocks tournaments. With rooms loaded, the tournament data is built and
	 * the list opens. Otherwise it subscribes, shows the spinner, and keeps the tap and tournament
	 * id for roomGroupSubscribeTournament.
	 */
	void lobbyTournament(String tournamentId) {
		if (mGEClient.mPingInfo.getTournamentGames().equalsIgnoreCase("N")) {
			Utils.showErrorDialog(
					this,
					getString(R.string.game_availabilty_msg,
							getString(R.string.txt_tournament)),
					getSupportFragmentManager());
			return;
		}

		if (null != mGEClient.sGameData
				&& null != mGEClient.sGameData.getTournamentRoomList()
				&& mGEClient.sGameData.getTournamentRoomList().size() > 0) {
			mGEClient.sGameData.setTournamentGameData();
			showTournamentSelectionDialog(tournamentId);
		} else {
			Utils.log("lobbyTournament", "subscribe");
			mGEClient.subscribeTournamentRoomlist();
			showProgressBar();
			isTournamentTapped = true;
			this.tournamentId = tournamentId;
		}
	}

	public void showTournamentSelectionDialog(String tournamentId) {
		// Clears the pending id first. If the selection screen is already added, the call returns
		// without opening a second copy.
		this.tournamentId = null;
		TournamentSelectionFragment tournamentFragment = (TournamentSelectionFragment) getSupportFragmentManager()
				.findFragmentByTag("TOURNAMNET_GAMES");
		if (tournamentFragment != null && tournamentFragment.isAdded()) {
			return;
		}

		TournamentSelectionFragment_ f = TournamentSelectionFragment
				.newInstance(tournamentId);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.lobbyFragmentContainer, f, "TOURNAMNET_GAMES")
				.addToBackStack("TOURNAMNET_GAMES").commit();
	}

	@Override
	public void hcSFSRestart(String totalTime) {
		// A null time while the restart wait dialog is showing is handled as a session end. A time
		// updates the existing dialog or opens a new one that can't be cancelled; exceptions are
		// only logged.
		if (totalTime == null) {

			WaitTimerDialog_ waitDlg = (WaitTimerDialog_) getSupportFragmentManager()
					.findFragmentByTag("HC RESTART");
			if (waitDlg != null && waitDlg.isAdded()) {
				sessionOut(false);
			}

		} else {
			try {
				WaitTimerDialog_ waitDlg = (WaitTimerDialog_) getSupportFragmentManager()
						.findFragmentByTag("HC RESTART");
				if (waitDlg != null && waitDlg.isAdded()) {
					waitDlg.updateRestartTimer(totalTime);

				} else {
					waitDlg = new WaitTimerDialog_();
					waitDlg.setCancelable(false);
					waitDlg.setTimerInfo("0", totalTime,
							-2);
					waitDlg.show(getSupportFragmentManager(), "HC RESTART");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dismissHCRestartDialog(boolean isFromReconnection) {

		WaitTimerDialog_ waitDlg = (WaitTimerDialog_) getSupportFragmentManager()
				.findFragmentByTag("HC RESTART");
		// Stops the restart ping and closes the wait dialog. It is called from onResume when
		// connected, and for a 1997 result.
		if (waitDlg != null && waitDlg.isAdded()) {
			mGEClient.removeHCPing();
			waitDlg.dismissAllowingStateLoss();

		}
	}

	public boolean isPermissionAvailable(String type) {

		// Below Android M, runtime permissions don't apply and it returns true. On M and above, it
		// returns true when granted; otherwise it requests and returns false, with the answer
		// arriving later. Storage passes if either read or write is granted, and an unknown type
		// returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (type.equalsIgnoreCase("CALL")) {
				if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					return true;
				} else {
					ActivityCompat.requestPermissions(this, new String[]{
							Manifest.permission.CALL_PHONE,
					}, CALL_REQUEST_CODE);
					return false;
				}

			} else if (type.equalsIgnoreCase("CONTACTS")) {
				if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
					return true;
				} else {
					ActivityCompat.requestPermissions(this, new String[]{
							Manifest.permission.READ_CONTACTS,
					}, CONTACTS_REQUEST_CODE);
					return false;
				}
			} else if (type.equalsIgnoreCase("STORAGE")) {
				if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					return true;
				} else {
					ActivityCompat.requestPermissions(
							this,
							new String[]{
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE},
							REQUEST_CODE_STORAGE);

					return false;
				}
			}
			return false;
		} else {
			return true;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 141 is location, 180 the app update and 182 the cash-app download. A denial goes back
		// through the rationale or settings path, and a grant runs the action that was waiting.
		// grantResults[0] is read for each of these codes.
		switch (requestCode) {
		case 141: {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				requestFineLocationPermission();

			} else {
				locationEngine.startLocationUpdates();
			}
			break;
		}
		case 180: {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				requestWriteExternalStoragePermission(180);

			} else {
				updateApp();
			}
			break;
		}

		case 182: {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				requestWriteExternalStoragePermission(182);

			} else {
				downloadCashApp();
			}
			break;
		}
			default:
				break;

		}
	}

	private void requestFineLocationPermission() {
		// If Android says a rationale should be shown, a dialog explains it and then requests with
		// code 141. Otherwise the user is sent to the settings dialog.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.ACCESS_FINE_LOCATION)) {
			showPermissionRationaleDialog(
					getString(R.string.location_permission_req), false,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							permissionUtil
									.requestFineLocationPermission(141);
						}
					}, null);
		} else {
			showPermissionSettingsDialog(
					getString(R.string.location_permission_settings), false);
		}
	}

	/**
	 * Same pattern as the location request, for storage. The caller's request code, 180 or 182,
	 * chooses what runs after a grant.
	 */
	private void requestWriteExternalStoragePermission(final int requestCode) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showPermissionRationaleDialog(
					getString(R.string.storage_permission_req), false,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							permissionUtil
									.requestWriteExternalStoragePermission(requestCode);
						}
					}, null);
		} else {
			showPermissionSettingsDialog(
					getString(R.string.storage_permission_settings), false);
		}
	}

	private void onCricketManiaClick() {
		CricketDialog cricketDialog = CricketDialog.newInstance();
		cricketDialog.setOnDismissListener(cricketDialogListener);
		cricketDialog.show(getSupportFragmentManager(), "CricketDialog");

	}

	private void onPredictionResultClick() {

		PredictionResultDialog predictionResultDialog = PredictionResultDialog
				.newInstance();
		predictionResultDialog.setOnDismissListener(cricketDialogListener);
		predictionResultDialog.show(getSupportFragmentManager(),
				"PredictionResultDialog");

	}

	/**
	 * Closing either cricket dialog goes straight into the cash-game flow, which in this app opens
	 * practice selection with type 2.
	 */
	private DialogInterface.OnDismissListener cricketDialogListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			cashGameSelected();
		}
	};

	private void downloadCashApp() {


		// Offers the cash-app download. Accepting sets isCashAppFromFree and downloads if storage
		// permission is granted; otherwise it requests permission with code 182.
		String title = getString(R.string.login_condition_of_download_cash_game);
		String msg = getString(R.string.upgrade_now);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCashAppFromFree = true;
				if (permissionUtil.hasWriteExternalStoragePermission()) {
					FlurryManager.logScreenVisited(LobbyActivity.this,
							"Update_App");
					Utils.downloadApp(LobbyActivity.this, "https://go.onelink.me/app/YOUR_ONELINK_ID", getSupportFragmentManager());
				} else {
					requestWriteExternalStoragePermission(182);
				}
			}
		};
		KhelCustomDialog.newInstance(null,title, msg
				, getString(R.string.no), listener, null, false).show(
						getSupportFragmentManager(),
				"TAG_DOWNLOAD_CASH_APP");
	}

	@Override
	public KhelPlayGameEngine getGameEngine() {
		return mGEClient;
	}

	@Override
	public View.OnClickListener getLocationRetryListener() {
		return checkLocationListener;
	}

	@Override
	public void onRefreshChips(int type) {
		isRefreshClicked = true;
		new RefreshChipsAsynctask().execute(type);
	}

	public HeaderInfoResponse getHeaderInfoResponse() {
		return headerInfoResponse;
	}

	public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
		this.headerInfoResponse = headerInfoResponse;
	}

	/**
	 * Downloads the avatar off the main thread. An IOException falls back to the default user
	 * icon, and a null bitmap from decoding leaves the drawer image unchanged.
	 */
	private class UpdateAvatar extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... strings) {
			URL url;
			Bitmap bitmap = null;
			try {
				url = new URL(strings[0]);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream mInputStream = connection.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(mInputStream);
				} finally {
					mInputStream.close();
				}
			} catch (IOException e1) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.lobby_user_icon);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			khelLobbyDrawer.updateProfileImage(bitmap);
		}
	}

	/**
	 * Each call starts a new task with a fresh weak reference to the lobby.
	 */
	public void canProcessAddCash() {
		new CanProcessAddCashAsynTask(new WeakReference<>(LobbyActivity.this)).execute();
	}

	public void canProcessAddCash(boolean showAlert, String deposit,
			String bonus) {
		new CanProcessAddCashAsynTask(new WeakReference<>(LobbyActivity.this), showAlert, deposit, bonus).execute();
	}

	/**
	 * Opens with the generic update-profile text, and swaps in the server's message once the
	 * dialog shows. Its OK opens the profile in add-cash mode.
	 */
	private void completeProfile(String msg, int depositcount) {

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchProfileFragment(true);
			}
		};
		final KhelCustomDialog profileIncomplete = KhelCustomDialog
				.newInstance(null, "",
						getString(R.string.text_update_profile),
						getString(R.string.cancel), listener, null, false);

		profileIncomplete
				.setOnShowListener(new KhelCustomDialog.OnShowListener() {

					@Override
					public void onShow() {
						profileIncomplete.setMessage(msg);
					}
				});

		if (!profileIncomplete.isVisible()
				&& !profileIncomplete.isAdded()) {

			profileIncomplete.show(getSupportFragmentManager(),
					"PROFILE_INCOMPLETE_FRAG");
		}
	}

	/**
	 * Returns false, so every isCashApp check takes the practice-app path.
	 */
	private boolean isCashApp() {
		return false;
	}

	@Override
	@Click(R.id.profile_pic)
	public void onProfileClicked() {
		showAvatarDialog();
	}

	@Override
	public void onAddCash() {
		addCash();
	}

	/**
	 * Refreshes only the practice balance, as a refill request.
	 */
	@Click(R.id.practiceChipsLl)
	public void onPracticeChipsUpdate() {
		onRefreshChips(KhelConstants.TYPE_PRAC_CHIPS);
	}

	/**
	 * Refreshes the wallet. The request is built on the UI thread so it captures isRefreshClicked
	 * as the refill flag. A reply with error 0 stores the wallet in the engine's login response
	 * and redraws the chips for the requested type. 203 ends the session, and HTTP 403 or 502 ends
	 * it as maintenance. Other HTTP errors end silently, and non-HTTP errors show a retry toast.
	 */
	private class RefreshChipsAsynctask extends
			AsyncTask<Integer, Void, Integer> {

		private BalanceResponse balanceResponse;
		private BalanceRequest balanceRequest;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			balanceRequest = new BalanceRequest();
			balanceRequest.setPlayerToken(sLoginResponse.getPlayerToken());
			balanceRequest.setPlayerId(sLoginResponse.getPlayerLoginInfo()
					.getPlayerId());
			balanceRequest.setRefill(isRefreshClicked);
			showProgressBar();
		}

		@Override
		protected Integer doInBackground(Integer... valueToUpdate) {
			try {
				balanceResponse = mRestClient.getBalance(balanceRequest);
			} catch (Exception e) {
				exception = e;
			}
			return valueToUpdate[0];
		}

		@Override
		protected void onPostExecute(Integer valueToUpdate) {
			hideProgressBar();
			if (exception == null) {
				if (balanceResponse.getErrorCode() == 0) {
					LoginResponse.WalletBean walletBean = balanceResponse
							.getWallet();
					LoginResponse loginResponse = KhelPlayGameEngine
                            .getsLoginResponse(LobbyActivity.this);
					loginResponse.getPlayerLoginInfo().setWalletBean(
							walletBean);
					restoreLoginResponse(loginResponse);
					updateChips(walletBean, valueToUpdate);
				} else if (balanceResponse.getErrorCode() == 203) {
					sessionOut(false);
				} else {
					Toast.makeText(LobbyActivity.this,
							getString(R.string.try_again), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				int errorCode = 0;
				if (exception instanceof HttpClientErrorException) {
					HttpClientErrorException httpClientEE = (HttpClientErrorException) exception;
					errorCode = httpClientEE.getStatusCode().value();
				} else if (exception instanceof HttpServerErrorException) {
					HttpServerErrorException httpServerEE = (HttpServerErrorException) exception;
					errorCode = httpServerEE.getStatusCode().value();
				} else {
					exception.printStackTrace();
					Toast.makeText(LobbyActivity.this,
							getString(R.string.try_again), Toast.LENGTH_SHORT)
							.show();
				}

				if (errorCode == 403
						|| errorCode == 502) {
					sessionOut(true);
				}
			}
		}
	}

	/**
	 * Loads the loyalty tier data for the drawer header; onCreate starts it only in the cash-app
	 * path. Error "0" stores the reply and updates the drawer, "203" ends the session, and any
	 * other code shows a retry toast. HTTP 403 or 502 ends the session as maintenance.
	 */
	private class FetchHeaderInfo extends AsyncTask<Void, Void, Void> {

		HeaderInfoResponse headerInfoResponse;
		Exception exception;
		HeaderInfoRequest headerInfoRequest;

		@Override
		protected void onPreExecute() {
			String playerId = String.valueOf(sLoginResponse
					.getPlayerLoginInfo().getPlayerId());
			headerInfoRequest = new HeaderInfoRequest(playerId,
					sLoginResponse.getPlayerToken());
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				headerInfoResponse = mRestClient
						.fetchHeaderInfo(headerInfoRequest);
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void value) {
			if (exception == null) {
				if (headerInfoResponse.getErrorCode().equalsIgnoreCase("0")) {
					setHeaderInfoResponse(headerInfoResponse);
					khelLobbyDrawer.updateLoyaltyInfo(headerInfoResponse
							.getData().getCurrentTier(), headerInfoResponse
							.getData().getCurrentTierEarning(),
							headerInfoResponse.getData().getNextTierEntryPt());
				} else if (headerInfoResponse.getErrorCode().equalsIgnoreCase(
						"203")) {
					sessionOut(false);
				} else {
					Toast.makeText(LobbyActivity.this,
							getString(R.string.try_again), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				int errorCode = 0;
				if (exception instanceof HttpClientErrorException) {
					HttpClientErrorException httpClientEE = (HttpClientErrorException) exception;
					errorCode = httpClientEE.getStatusCode().value();
				} else if (exception instanceof HttpServerErrorException) {
					HttpServerErrorException httpServerEE = (HttpServerErrorException) exception;
					errorCode = httpServerEE.getStatusCode().value();
				} else {
					exception.printStackTrace();
					Toast.makeText(LobbyActivity.this,
							getString(R.string.try_again), Toast.LENGTH_SHORT)
							.show();
				}
				if (errorCode == 403
						|| errorCode == 502) {
					sessionOut(true);
				}
			}
		}
	}

}
