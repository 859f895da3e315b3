/*
 * Runs the rummy table screen. It joins, watches or instant-plays a table picked by the launching
 * intent, then redraws the table for each server event the engine delivers through the
 * IGameUpdatesListener callbacks: seats, toss, cut the deck, dealt cards, turns, picks, discards,
 * show and meld, results, and tournament levels. User actions on the hand view, the two decks, the
 * drawer menu and the dialogs become engine calls such as pickCard, discardCard, placeShow or
 * dropGame. Most methods read the engine's shared roomUpdates variables and mSeatedPlayers list,
 * while fields such as turn_id, hasPicked, isWatchMode, isCutTheDeckOver, isJoinSeatConfirmed and
 * dummyRoom hold this screen's view of the round. Timed work (turn countdowns, the delayed winner
 * screen, result removal, the bonus banner, the background disconnect) goes through the UIHandler
 * message queue, and dialogs are found again by tag strings that must match where they are shown.
 */
package com.kp.rummy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.kp.cricket.network.CricketRestClient;
import com.kp.cricket.util.CricketUtil;
import com.kp.cricket.view.DeckImageView;
import com.kp.rummy.adapter.GamePlayWidgetAdapter;
import com.kp.rummy.customView.CardView;
import com.kp.rummy.customView.DiscardView;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.customView.TournamentPrizeView;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.customView.cards.HandCardsViewListener;
import com.kp.rummy.customView.cards.PlayCard;
import com.kp.rummy.fragment.CutTheDeckDialog_;
import com.kp.rummy.fragment.DisconnectionDialog_;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.PointBetFragment;
import com.kp.rummy.fragment.RejoinDialog_;
import com.kp.rummy.fragment.ResultFragment;
import com.kp.rummy.fragment.WaitTimerDialog_;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.khelplayclient.SplitListner;
import com.kp.rummy.location.LocationEngine;
import com.kp.rummy.models.ChatMessage;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.ChairManager;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.GameInfoPopUpWindow;
import com.kp.rummy.utility.PermissionUtil;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import com.kp.rummy.fragment.dialogs.PermissionSettingsDialog;
import java.io.IOException;
import org.androidannotations.annotations.Click;
import org.xmlpull.v1.XmlPullParserException;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.variables.RoomVariable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import com.kp.rummy.adapter.MenuAdapter;
import com.kp.rummy.fragment.PromotionsDialog_;
import com.kp.rummy.fragment.WebViewFragment;
import com.kp.rummy.utility.FlurryManager;
import com.kp.rummy.utility.Url;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.SFSConstants;
import sfs2x.client.entities.variables.SFSRoomVariable;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.fragment.GameStartFragment;
import com.kp.rummy.utility.KhelConstants;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import com.kp.cricket.fragment.dialog.PredictionQuestionsDialog;
import com.kp.cricket.model.PredictionResponse;
import com.kp.rummy.fragment.CutTheDeckDialog;
import org.androidannotations.annotations.Background;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.kp.rummy.customView.cards.HandCardsUtil;
import com.kp.rummy.fragment.MeldFragment;
import android.widget.CompoundButton;
import com.kp.rummy.customView.ChairLayout;
import com.kp.rummy.fragment.MeldFragment_;
import com.kp.rummy.utility.OnOneClickListener;
import org.androidannotations.annotations.CheckedChange;
import com.kp.rummy.fragment.SplitFragment;
import com.kp.rummy.fragment.WinnerFragment;
import com.kp.rummy.fragment.WinnerFragment_;
import com.kp.rummy.models.ResultPlInfo;
import java.util.Date;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import com.kp.rummy.customView.CardView_;
import com.kp.rummy.fragment.ChatDialog;
import com.kp.rummy.fragment.HelpDialog;
import com.kp.rummy.fragment.ReportBugDialog;
import com.kp.rummy.fragment.SplitFragment_;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import com.kp.rummy.fragment.ScoreBoardDialog;
import com.kp.rummy.manager.TrackingManager;
import com.kp.rummy.models.ScoreBoardRndInfo;
import android.graphics.Color;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import com.kp.rummy.fragment.DisconnectionDialog;
import com.kp.rummy.fragment.RejoinDialog;
import com.kp.rummy.models.RoundBean;
import com.kp.rummy.models.UpdateRoundDetailsBeans;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import com.kp.rummy.customView.RummyAnimationDrawable;

/**
 * The activity is the engine's update listener, the show listener of the meld flow and the click
 * listener for the drop and discard buttons, so all three kinds of events arrive here on the same
 * instance.
 */
@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements
        IGameUpdatesListener, ShowListner,View.OnClickListener {

    /**
     * Player's hand. Its HandCardsViewListener (cardsViewListener below) reports discard, show,
     * drop, sort and deal-animation events back to this activity.
     */
    @ViewById(R.id.layout_card_game_screen)
    public HandCardsView mCardLayout;

    @ViewById
    public CardView strayCard;

    @ViewById
    public ImageView strayClosedCard;

    @ViewById(R.id.message_layout)
    LinearLayout messageLayout;

    /**
     * Game engine instance. onCreate registers this activity as its listener before any join
     * request, and finish clears the listener, so engine callbacks stop once the screen is
     * finishing.
     */
    @Bean
    public KhelPlayGameEngine mGEClient;

    /**
     * Message codes handled by UIHandler. They must stay clear of the turn timer codes 101, 102
     * and 104, because any code the handler does not list falls to its default branch, which
     * treats the code as a view id.
     */
    private final static int SHOW_REARRANGE_MSG = 111;

    private final static int SHOW_WINNER_SCREEN = 112;

    private final static int REMOVE_RESULT = 113;

    private final static int LEAVE_TABLE = 114;

    private final static int CLOSE_TOP_SLIDINGDRAWER = 115;

    private final static int BONUSTOCASH = 116;

    private final static int OPEN_TOP_SLIDINGDRAWER = 117;

    private final static int MOVE_TO_LOBBY = 118;

    /**
     * Handled by UIHandler, which passes the message obj as text to showDummyTable; that text is
     * "eliminate", "qualifier", a qualifier string with rank and chips, or
     * "waitForTournamentFinish" with a rank.
     */
    public static final int DUMMY_GAME_SCREEN = 119;

    private final static int REJOIN_DISMISS = 120;

    /**
     * Posted from onPause with the engine's logout delay. When it fires, disconnectGame runs
     * unless mDontDisconnect was set in the meantime; onResume and finish remove it before it can
     * fire.
     */
    private final static int PAUSESERVICE = 34567;

    private static final int DELAY_CLOSE_BONUSTOCASH_POOL = 10;

    private static final int DELAY_CLOSE_BONUSTOCASH_POINT = 20;

    private static final int TIME_BUFFER_NO_DISCARD = 3;

    /**
     * Static, so the value outlives this activity instance. isRejoin sets it; onResume only closes
     * a leftover rejoin dialog while it is false, and rejoinPoup only shows the dialog again while
     * it is true.
     */
    public static boolean rejoinDialog = false;

    /**
     * Player name map received by scoreBoardPlayerStr and handed to the next scoreboard dialog; it
     * stays null until that callback has arrived once.
     */
    HashMap<String, String> sbPlayerNameMap;
    private String rejoinFrom;
    private String rejoinChips;
    /**
     * Wall-clock milliseconds when the rejoin dialog first appeared; rejoinPoup subtracts it from
     * the current time to give a re-shown dialog only the rest of the 10-second span.
     */
    long startRejoinTime;
    private String rejoinChipAmt;
    /**
     * Set by handletoss when the toss arrives and cleared in onUserExitRoom; the join-and-leave
     * event in sendGamePlayJoinOrLeaveEvents is sent only while it is false. The field differs
     * from the isGameStarted(int) method.
     */
    private boolean isGameStarted;

    @Bean
    public SoundManager mSoundManager;

    @ViewById(R.id.discard_layout)
    DiscardView mDiscardView;

    /**
     * Wild card as given by the server. pickODCard takes the part after '#' as the wild rank, and
     * resetTableData empties it before a new cut.
     */
    public String wildCardJoker;
    @ViewById(R.id.wild_card)
    ImageView wildCardView;

    @ViewById(R.id.theme_bg_layout)
    View mThemeBgLayout;

    @ViewById(R.id.theme_deck_layout)
    View mThemeDeckLayout;

    @ViewById
    public View player_1G;

    @ViewById
    public View progressBar;

    @ViewById(R.id.wait_txt)
    public TextView wait_msg;


    @RestService
    CricketRestClient cricketRestClient;

    /**
     * Set by pingShutDownTime. While true, the winner dialog's yes button finishes the activity
     * instead of asking the engine to reconfirm for the next game.
     */
    public boolean isShutDown = false;

    /**
     * True while the user is not playing a hand: launched to watch, not seated, or waiting.
     * isPlayerSeated and rearrangePlayerSeats overwrite it, so reads in between may reflect an
     * older state.
     */
    public boolean isWatchMode = false;

    /**
     * Set in onPause and cleared in onResume; many callbacks skip sounds, dialogs and countdowns
     * while it is true so nothing is shown behind a backgrounded screen.
     */
    public boolean isPaused = false;

    /**
     * splitResponse returns at once while this is false, so server split replies are dropped until
     * a split dialog has been marked as shown.
     */
    public boolean splitFragIsShown = false;

    public ArrayList<View> mPlayerList = new ArrayList<>();

    ChairManager chairManager;

    /**
     * Player id to name map, refilled from the seated players each time splitResponse forwards a
     * reply to a visible split dialog.
     */
    public HashMap<String, String> seatedPlInfo = new HashMap<>();

    /**
     * Set when a low-balance dialog asks for a balance refresh. updateBalance shows the refreshed
     * toast and retries instant play only while it is set, then clears it.
     */
    public boolean isRefreshClicked = false;

    /**
     * True while the user sits at a placeholder tournament table between levels (qualifier,
     * waiting for the tournament to finish, clearTable). Many handlers return early while it is
     * set, and leaving uses tournamentTableId instead of the server room id.
     */
    public boolean dummyRoom = false;

    public boolean levelCompleteStatus = false;

    public String levelCompleteMsg;

    /**
     * Rank text shown beside the nickname in tournaments; null or "-1" keeps the rank out of the
     * name label.
     */
    public String mPlayerRank = null;

    /**
     * When false, dispatchTouchEvent consumes the next touch and shows the disconnection dialog
     * instead. showReconnectingAlert clears it and dismissDisconnectDialog sets it again.
     */
    protected boolean enableTouch = true;

    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @ViewById(R.id.drawer_listview)
    ExpandableListView mDrawerListView;

    /**
     * Seat the user last asked to join, -1 when none is pending. seatConfirmation compares it with
     * other players' confirmations so a lost seat race leads to another seat.
     */
    int joinedSeatId = -1;

    /**
     * Bet chosen for a point table refill. Zero means joinPointSeat computes the bet itself and
     * updateRoomInfo may auto-take a seat; seatConfirmation resets it to 0 for the user.
     */
    public double refillPointBetAmount = 0;

    /**
     * Seconds taken from the last result event; levelCompleteStatus uses it as the delay before
     * the dummy tournament screen appears.
     */
    int waitTime = 0;

    /**
     * Set when the user accepts a tournament start dialog; onDestroy then relaunches this activity
     * for the table stored in tournamentGameInfo.
     */
    boolean onJoin = false;

    /**
     * True when launched in watch mode; it stops updateRoomInfo from auto-taking a seat at a point
     * table the user only came to watch.
     */
    private boolean isFromWatch;

    /**
     * Marks a finish already waiting on a prediction dialog countdown, so a second exit request
     * does not schedule another delayed finish.
     */
    private boolean isDelayedFinish;

    /**
     * Disconnection dialog shown by dispatchTouchEvent; kept so repeated touches while
     * disconnected reuse it instead of stacking new ones.
     */
    DisconnectionDialog_ disconnectFrag;

    /**
     * Tournament rejoin dialog currently shown or last shown; isRejoin will not create a second
     * one while this one is added.
     */
    RejoinDialog_ oldRejoinDialog;

    /**
     * Tournament start dialog. startDlgHandler dismisses it after 15 seconds, and onPause and
     * closeDialogs dismiss it early and cancel that timer.
     */
    KhelCustomDialog startDlg;

    GameInfoPopUpWindow gameInfoPopUpWindow;

    Handler startDlgHandler = new Handler();

    @ViewById(R.id.slidingDrawer)
    public SlidingDrawer topSlidingDrawer;

    @ViewById(R.id.history_layout)
    View mHistoryView;

    @ViewById(R.id.shutdown_text)
    KhelTextView shutdownText;

    @ViewById(R.id.prize_structre_layout)
    TournamentPrizeView mPrizeStructure;

    @ViewById(R.id.level_timer_layout)
    RelativeLayout levelTimer;

    @ViewById(R.id.level_timer)
    TextView timerValue;

    @ViewById(R.id.bonustocash_view)
    public View bonusToCashView;

    @ViewById(R.id.card_deck_anim)
    ImageView deckAnimView;

    LoginResponse sLoginResponse;

    boolean discardCard = false;

    /**
     * Card name of the pending discard request, or "n/a" when none is pending. cardDiscard only
     * removes the card from the hand when the server echoes this exact name.
     */
    String discardCardName = "n/a";

    CardView cardView = null;

    @ViewById(R.id.khel_logo)
    public ImageView khelLogo;
    @ViewById(R.id.card_deck)
    DeckImageView closeCardDeck;
    @ViewById(R.id.game_od_holder)
    ImageView openDeck;

    /**
     * Elapsed realtime at the last onPause; onResume skips its reconnect work if it runs within
     * 400 ms of it while the client is disconnected.
     */
    long pauseElapsedRealtime = 0;
    PointBetFragment pointFrag;
    SplitListner splitListner;
    /**
     * Set by onNewIntent when switching to another table. setGameSeats then returns at once, and
     * finishActivity and onUserExitRoom finish without the usual result code.
     */
    public boolean startNewGame;

    @ViewById(R.id.show_card_layout)
    public ViewGroup mShowCardLayout;

    String betAmt;
    Double winnerAmt;
    String winnerName;
    /**
     * Time of the last accepted onClick; a click within 500 ms of it is ignored, so a double tap
     * on drop or discard sends one request.
     */
    long clickDelay = 0;
    String gameVariant;
    /**
     * Score text for a time-based tournament; updatePlayerInfo fills it for the user and
     * tournamentTimePrize shows it in the prize panel.
     */
    String pointsTime;
    /**
     * Seconds from levelCompleteStatus; showDummyTable waits this long before MOVE_TO_LOBBY after
     * an elimination or a tournament finish.
     */
    int leaveTime;
    /**
     * Result countdown in seconds, taken from the result event; winner uses it to schedule
     * REMOVE_RESULT once the winner dialog is up.
     */
    int resultTimer;
    /**
     * Wall-clock time when the result dialog was shown, reset to 0 by REMOVE_RESULT. The winner
     * screen waits until 3 seconds have passed since this moment.
     */
    private long resultDialogShowTimeMillis;
    private String bonusToCashMsg;
    /**
     * Seconds left on the bonus-to-cash banner. While above zero, finishActivity and
     * finishToLaunchDepositPopup pass it and the banner text back to the caller in the result
     * intent.
     */
    private int bonusToCashTimer = 0;

    /**
     * Tournament details read from the launching intent in onCreate; tournamentTableId is also the
     * table used for leaving while dummyRoom is set.
     */
    String tournamentEntryFee;
    TournamentGameInfo tournamentGameInfo;
    String tournamentGroupType;
    String tournamentId;
    String tournamentName;
    String tournamentPostion;
    int tournamentTableId;

    /**
     * True once the server confirmed the user's seat, or once isPlayerSeated found the user among
     * the seated players. Chat, promotions, first-hand history and the winner buttons all require
     * it.
     */
    private boolean isJoinSeatConfirmed = false;
    /**
     * True once the room state is past JOIN, GAMESTART and CUTTHEDECK; cutTheDeckResp sets it and
     * roundOver clears it.
     */
    private boolean isCutTheDeckOver = false;
    /**
     * Blocks a second pick in the same turn. turnUID resets it for a new turn and resetAllChairs
     * clears it with the rest of the turn state.
     */
    private boolean hasPicked = false;
    /**
     * Set when the user reconnects during a meld extra timer. showMeldState then uses the player's
     * remaining extra time, and showMeldWaitDialog does nothing while it is set; result clears it.
     */
    private boolean isMeldExtraTimer = false;
    private boolean isDiscardHistoryAvailable = false;
    /**
     * Set by finish and onDestroy so the next onPause, or a PAUSESERVICE already queued, skips the
     * background disconnect; each of those checks clears it again.
     */
    private boolean mDontDisconnect;
    /**
     * Index of the expanded drawer group, -1 for none; expanding a different group collapses this
     * one so only one stays open.
     */
    private int previousMenu = -1;
    /**
     * Text of the menu item picked in the drawer. It is acted on only once the drawer has finished
     * closing, then cleared.
     */
    private String selMenuText = "";
    /**
     * Seconds left on the current turn, copied by each timer tick; the show confirmation resets
     * the card instead of placing a show when fewer than 3 remain.
     */
    private int mTimer = 0;
    /**
     * Player id whose turn it is, "-1" before the first turn. turnUID keeps the old value when a
     * turn message arrives with an empty id.
     */
    private String turn_id = "-1";
    /**
     * Name of the player who placed a show, used for the meld wait message; null when the user
     * placed it or none was placed.
     */
    private String showPlacedPlayerName = null;
    /**
     * Top two open deck cards. After a pick, the second moves into the first slot and the second
     * slot keeps its old value until the next ODCards update.
     */
    private String[] openDeckCards = new String[2];
    /**
     * Chat history for the current round; clearChat empties it between games.
     */
    private ArrayList<ChatMessage> chatMsgList = new ArrayList<>();
    private SparseIntArray imgViewToMsgViewMap = new SparseIntArray() {};
    /**
     * Address text from fetchPhysicalAddress, or "Default" when that is empty; getState reads the
     * part after the first colon.
     */
    private String currentLocation;
    /**
     * Retry action shared by the location block dialog; it reruns checkBlockedState.
     */
    private View.OnClickListener checkLocationListener;
    private PermissionUtil permissionUtil;

    //ViewPager and gameplay widget
    GamePlayWidgetAdapter widgetAdapter;

    @ViewById(R.id.game_widget)
    View gameWidget;

    @ViewById(R.id.view_pager)
    ViewPager viewPager;


    private LocationEngine locationEngine;


    @ViewById(R.id.cb_dnd_game_play)
    CheckBox cb_dnd;


    @ViewById(R.id.viewpager_layout)
    View viewPagerLayout;

    private boolean isCricketTheme;

    /**
     * Builds the screen, then joins through one of four routes picked from the intent: tournament
     * seat, watch, instant play, or a plain room join. The listener is registered before the join
     * so the first room callbacks reach this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KhelPlayApp.currentActivity = this.getLocalClassName();

        // Prediction questions are loaded on a background thread only when the feature check
        // allows it.
        if(CricketUtil.isShowPredictionQuestion(this))
            loadPredictionQuestions();

        // Both helpers get the activity through a weak reference, so they do not keep it in memory
        // after it is destroyed.
        permissionUtil = new PermissionUtil(new WeakReference<>(this));

        locationEngine = new LocationEngine(new WeakReference<>(this));

        checkLocationListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBlockedState();
            }
        };

        // The layout must be set before setUpDrawer and the chair manager run, because both look
        // up views in it.
        setContentView(R.layout.game_watch_layout);
        setUpDrawer();
        chairManager = newChairManager();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Cached login data; getPlayerId disconnects and shows the session-out dialog if this is
        // null.
        sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp
                .getAppContext());

        // Shows the spinner and disables the menu and leave buttons until the first room update
        // calls hideProgressBar.
        showProgressBar();

        checkSharedPref();

        mSoundManager.initSounds(this);

        mGEClient.setGameEventListener(this);

        // Tournament launch takes the seat at TABLEID directly; a missing extra passes -1 to the
        // engine unchanged.
        if (getIntent().hasExtra("Tournament")) {
            tournamentTableId = getIntent().getIntExtra("TABLEID", -1);

            tournamentName = getIntent().getStringExtra("NAME");

            tournamentId = getIntent().getStringExtra("TournamentId");

            tournamentEntryFee = getIntent().getStringExtra("FEE");

            tournamentGroupType = getIntent().getStringExtra("GROUP");

            Utils.log("Tournament Leave", "TaleSeat" + tournamentTableId);

            mGEClient.playerTakeSeat(tournamentTableId, true);

            findViewById(R.id.prize_menu).setVisibility(View.VISIBLE);

        } else if (getIntent().hasExtra("Watch") && hasExtraWatch()) {

            isFromWatch = true;

            isWatchMode = true;

            int commonId = getIntent().getIntExtra("roomid", -1);

            mGEClient.watch(commonId);

            Utils.log("Khel", " Is WATCH MODE!!!!!!!!!!!!!!! commonId: "
                    + commonId);
        } else if (getIntent().hasExtra("instantPlay")
                && getIntent().getBooleanExtra("instantPlay", false)) {
            isWatchMode = false;
            String gameType = getIntent().getStringExtra("GameType");
            Boolean isDeal = getIntent().getBooleanExtra("IsDeal", false);
            mGEClient.instantPlay(gameType, isDeal);

            if (Config.isCleverTapEnabled) {
                CleverTapManager.getInstance().setGameJoinType("Instant Play");
            }

            Utils.log("Khel", " Is INSTANT PLAY MODE!!!!!!!!!!!!!!! gameType: "
                    + gameType);

        } else {
            isWatchMode = false;
            int gameId = getIntent().getIntExtra("roomid", -1);
            mGEClient.joinRoom(gameId);
            if (Config.isCleverTapEnabled) {
                CleverTapManager.getInstance().setGameJoinType("Join");
            }

            Utils.log("Khel", " Is GAME MODE!!!!!!!!!!!!!!!! table_id: "
                    + gameId);
        }

        setBackground();
        setDeckTheme();

        // The stray closed card copies the pick animation view's size, so the two overlap exactly
        // during a pick.
        ImageView pickedCardForDirectAnim = (ImageView) findViewById(R.id.card_pick_anim);
        strayClosedCard
                .setLayoutParams(pickedCardForDirectAnim.getLayoutParams());
        strayClosedCard.requestLayout();

        // Tablets keep the top drawer locked open; phones auto-close it after a delay
        if (getResources().getBoolean(R.bool.isTabletGameplay)) {
            topSlidingDrawer.open();
            topSlidingDrawer.lock();
            findViewById(R.id.img_handle).setVisibility(View.INVISIBLE);
            // On tablets the drawer stays open, so the network info row is moved below it and the
            // side widget pager is built.
            setServerTimeLayout();
            setUpGameWidget();
        } else {
            // On phones each opening of the top drawer schedules a close 10 seconds later, and a
            // manual close removes that pending close.
            topSlidingDrawer
                    .setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
                        @Override
                        public void onDrawerOpened() {
                            UIHandler
                                    .sendEmptyMessageDelayed(
                                            CLOSE_TOP_SLIDINGDRAWER,
                                            10000);
                        }
                    });

            topSlidingDrawer
                    .setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

                        @Override
                        public void onDrawerClosed() {
                            UIHandler
                                    .removeMessages(CLOSE_TOP_SLIDINGDRAWER);
                        }
                    });
        }
        mPlayerList.clear();

        // On phones the drawer opens once after 2 seconds and is closed at 10 seconds, a short
        // preview of the table info.
        if (!getResources().getBoolean(R.bool.isTabletGameplay)) {
            UIHandler.sendEmptyMessageDelayed(OPEN_TOP_SLIDINGDRAWER, 2000);
            UIHandler.sendEmptyMessageDelayed(CLOSE_TOP_SLIDINGDRAWER, 10000);
        }
        // Back navigation starts enabled; showLeaveTableDlg does nothing while this flag is false.
        Utils.isGameBackEnabled = true;

        // The first location result stops further updates. A fix whose state is in the blocked
        // list shows the block dialog with the retry listener; any other state dismisses it.
        locationEngine.setLocationCallbackListener(new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    locationEngine.removeLocationUpdates();
                    // Only the first non-null location is used
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            // getState splits this text on ':'; the "Default" fallback has no
                            // colon, so getState returns null for it.
                            currentLocation = fetchPhysicalAddress(KhelPlayActivity.this, location);
                            if (TextUtils.isEmpty(currentLocation)) {
                                currentLocation = "Default";
                            }
                            if (locationEngine.isBlockedState(getState())) {
                                blockUser(checkLocationListener);
                            } else {
                                dismissBlockUserDialog(null);
                            }
                            return;
                        }
                    }
                }

            }
        });

        mCardLayout.setOnHandCardsViewListener(cardsViewListener);

        // Deck and show slots are 8% of the screen width with a 3:4 card ratio
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080-pixel-wide screen the slot is 86 px wide (1080 × 0.08 = 86.4, cast
        // down) and 114 px tall (86 / 0.75 = 114.67, cast down). The closed deck and show slot get
        // the same size.
        ViewGroup.LayoutParams opendeckparam = openDeck.getLayoutParams();
        opendeckparam.width = (int) (widthPixels * .08f);
        opendeckparam.height = (int) (opendeckparam.width / 0.75f);

        openDeck.setLayoutParams(opendeckparam);

        ViewGroup.LayoutParams opendecklayoutparam = closeCardDeck
                .getLayoutParams();
        opendecklayoutparam.width = (int) (widthPixels * .08f);
        opendecklayoutparam.height = (int) (opendecklayoutparam.width / 0.75f);
        closeCardDeck.setLayoutParams(opendecklayoutparam);

        // Dropping a hand card on the open deck discards it; dropping it on the show slot places a
        // show, as CardDragListener decides.
        openDeck.setOnDragListener(cardDragListener);

        mShowCardLayout.setOnDragListener(cardDragListener);
        ViewGroup.LayoutParams showcardparam = mShowCardLayout
                .getLayoutParams();
        showcardparam.width = (int) (widthPixels * .08f);
        showcardparam.height = (int) (showcardparam.width / 0.75f);
        mShowCardLayout.setLayoutParams(showcardparam);

    }

    /**
     * Opens another table while this one is running, allowed only while the engine holds fewer
     * than 3 tables. It sets startNewGame so this table stops redrawing seats, switches tables,
     * and sets result 1526 carrying the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mGEClient.myTables.size() < 3) {
            startNewGame = true;
            mGEClient.switchTable();
            setResult(1526, intent);
        } else {
            Utils.showToast(getString(R.string.game_max_table));
        }
    }

    /**
     * Returns the text between the first and second ':' of currentLocation, or null when it is
     * empty or has no ':'. Example: "a:b:c" gives "b".
     */
    public String getState() {
        if (TextUtils.isEmpty(currentLocation)) {
            return null;
        }
        if (currentLocation.split(":").length > 1)
            return currentLocation.split(":")[1];
        return null;

    }

    /**
     * Runs on the main thread. Disabling the menu and leave buttons keeps the user from leaving
     * while a request is pending.
     */
    @UiThread
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.game_menu).setEnabled(false);
        findViewById(R.id.btn_leave_table).setEnabled(false);
    }

    /**
     * Runs on the main thread and re-enables the menu and leave buttons that showProgressBar
     * disabled.
     */
    @UiThread
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.game_menu).setEnabled(true);
        findViewById(R.id.btn_leave_table).setEnabled(true);
    }

    /**
     * Copies the vibrate, sound and chat settings into static flags; only the text "true", in any
     * case, turns a setting on.
     */
    private void checkSharedPref() {
        String isV = Utils.getSharedPrefString(this, "VIBRATE");
        String isS = Utils.getSharedPrefString(this, "SOUND_SFX");
        String isC = Utils.getSharedPrefString(this, "CHAT");
        Utils.isVibrate = isV.equalsIgnoreCase("true") ? true : false;
        Utils.isSound = isS.equalsIgnoreCase("true") ? true : false;
        Utils.isChat = isC.equalsIgnoreCase("true") ? true : false;
    }

    /**
     * While cards animate, sorting and both decks are disabled so no pick or sort starts
     * mid-animation; the deal sound plays unless the screen is paused.
     */
    @UiThread
    public void onCardAnimationStarted() {
        mCardLayout.enableSort(false);
        openDeck.setEnabled(false);
        closeCardDeck.setEnabled(false);
        if (!isPaused)
            mSoundManager.playSound(2301);
    }

    /**
     * Re-enables sorting and decks, tells the engine the dealt cards are in place, and closes each
     * dialog that could cover the new hand: split, cut-the-deck, seat rearranging, meld wait and
     * result.
     */
    @UiThread
    public void onCardAnimationEnded() {
        mCardLayout.enableSort(true);
        mGEClient.updateUserCardsCompleted();
        openDeck.setEnabled(true);
        closeCardDeck.setEnabled(true);
        mSoundManager.stopCardDistributionSound();
        dismissSplitDialog();

        CutTheDeckDialog_ cutTheDeckFrag = (CutTheDeckDialog_) getSupportFragmentManager()
                .findFragmentByTag("cut_the_deck_timer");
        if (cutTheDeckFrag != null && cutTheDeckFrag.isVisible()) {
            cutTheDeckFrag.dismissAllowingStateLoss();
        }

        WaitTimerDialog_ rearrangingFrag = (WaitTimerDialog_) getSupportFragmentManager()
                .findFragmentByTag("REARRANGING SEATS");
        if (rearrangingFrag != null && rearrangingFrag.isVisible()) {

            rearrangingFrag.dismissAllowingStateLoss();
        }
        KhelCustomDialog meldWaitFrag = (KhelCustomDialog) getSupportFragmentManager()
                .findFragmentByTag("Show_Meld_WaitTimer");
        Utils.log("khelplay",
                " RESULT FRAG - MELDWAITFRAG: " + meldWaitFrag + " ISVISIBLE: "
                        + (meldWaitFrag != null ? meldWaitFrag.isVisible() : "null"));
        if (meldWaitFrag != null && meldWaitFrag.isVisible()) {

            meldWaitFrag.dismissAllowingStateLoss();
        }
        ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager()
                .findFragmentByTag("RESULTFRAG");
        Utils.log("khelplay",
                " resultFrag: " + resultFrag);
        if (resultFrag != null && resultFrag.isVisible()) {
            resultFrag.dismissAllowingStateLoss();
        }
    }

    @UiThread
    public void setServerTimeLayout() {
        RelativeLayout serverTimeLayout = (RelativeLayout) findViewById(R.id.layout_network_info);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) serverTimeLayout
                .getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_TOP, 0); // 0 clears the rule
        params.addRule(RelativeLayout.BELOW, R.id.slidingDrawer);
        params.topMargin = 0;
        serverTimeLayout.setLayoutParams(params);
        serverTimeLayout.invalidate();
    }

    /**
     * Tablet pager for the chat and promotions widgets; two offscreen pages are kept so both pages
     * stay built while the user swipes. The page listener does nothing.
     */
    private void setUpGameWidget() {
        gameWidget.setVisibility(View.VISIBLE);
        viewPager.setOffscreenPageLimit(2);
        widgetAdapter = new GamePlayWidgetAdapter(getSupportFragmentManager());
        viewPager.setAdapter(widgetAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Handles drops of a hand card. A drop on the show slot calls showByDrag, a drop on any other
     * view it is attached to (the open deck) calls removeByDrag. Other drag events return true so
     * the drag keeps reaching this view; a missing card or view returns false.
     */
    class CardDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            PlayCard playCardView = (PlayCard) event.getLocalState();
            if (v == null || playCardView == null)
                return false;
            final int action = event.getAction();

            switch (action) {

                case DragEvent.ACTION_DROP:
                    // The dragged card's index in the hand is what the hand view needs to show or
                    // discard it.
                    int index = mCardLayout.indexOfChild(playCardView);
                    if (v.getId() == (R.id.show_card_layout)) {
                        mCardLayout.showByDrag(index);
                    } else {
                        mCardLayout.removeByDrag(index);
                    }
                    return true;
            }
            return true;
        }

    }


    private CardDragListener cardDragListener = new CardDragListener();


    /**
     * Holds the activity through a weak reference, so delayed messages do not keep a finished
     * activity in memory; onDestroy also clears the whole queue.
     */
    Handler UIHandler = new UIHandler(new WeakReference<>(this));

    /**
     * Cash drop events that arrive while the engine is in result mode. The result dialog shows
     * them when it opens and the list is cleared when it is dismissed.
     */
    private List<SFSObject> cashDropUserList = new ArrayList<SFSObject>();

    /**
     * Bridges hand view gestures and animation events to the game actions in this activity.
     */
    private HandCardsViewListener cardsViewListener = new HandCardsViewListener() {
        @Override
        public void onDiscardAction() {
            discard(false);
        }

        @Override
        public void onShowAction(int position) {
            showCheckDialog(position);
        }

        @Override
        public void onDropAction(boolean isChecked) {
            // A checked drop button on the user's turn confirms and drops now; unchecking asks for
            // a drop later, and drop shows that confirmation only when the drop is not already
            // checked.
            if (isChecked) {
                dropNow();
            } else {
                drop(mCardLayout.isDropChecked());
            }
        }

        @Override
        public void reconnectAction() {
            mGEClient.reconnectToplay();
        }

        @Override
        public void sortAction() {
            mGEClient.updateGroupCards(mCardLayout.getGroupCards());
        }

        @Override
        public void onAnimationStart() {
            onCardAnimationStarted();
        }

        @Override
        public void onAnimationEnd() {
            onCardAnimationEnded();
        }

        @Override
        public void setShowCardLayoutVisibility(int visibility) {
            mShowCardLayout.setVisibility(visibility);
        }
    };

	@Click({R.id.btn_chat, R.id.btn_promotions})
	void onWidgetBtnClicked(final View view) {
		switch (view.getId()) {
		case R.id.btn_chat:
			if (Utils.isChat) {
				if (isCutTheDeckOver)
					showChatDialog();
				else
					Utils.showToast(this,
							getString(R.string.notavail_before_gamestarts));
			} else {
				Utils.showToast(this, getString(R.string.chat_off_msg));
			}
			break;
		case R.id.btn_promotions:
			if (isCutTheDeckOver) {
				if (!isWaitMode() && isJoinSeatConfirmed) {
					viewPagerLayout.setVisibility(View.VISIBLE);
					viewPager.setCurrentItem(1);
				} else {
					Utils.showToast(this,
							getString(R.string.promotions_notavail_watchmode));
				}
			} else
				Utils.showToast(this,
						getString(R.string.notavail_before_gamestarts));
			break;
		}
	}

	/**
	 * Hides the tablet widget pager opened by the chat or promotions buttons.
	 */
	@Click(R.id.widget_arrow)
	void onWidgetArrowClicked() {
		viewPagerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGEClient.unregisterNetworkStateReceiver(this);
		pauseElapsedRealtime = SystemClock.elapsedRealtime();
		Utils.log("khelplay", "ON PAUSE OF KHELPLAY ACTIVITY-------------------");
		UIHandler.removeMessages(101);
		UIHandler.removeMessages(102);
		UIHandler.removeMessages(104);

		if (startDlg != null && startDlg.isVisible()) {
			startDlgHandler.removeCallbacksAndMessages(null);
			startDlg.dismissAllowingStateLoss();
		}

        if (!mDontDisconnect) {
            // disconnect from the game once the logout time has passed in background
            UIHandler.sendEmptyMessageDelayed(PAUSESERVICE, mGEClient.getGameLogoutTime());
            KhelCustomDialog dg = (KhelCustomDialog) getSupportFragmentManager()
                    .findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
            if (dg != null) {
                dg.dismissAllowingStateLoss();
            }

            KhelCustomDialog dialogSessionOut = (KhelCustomDialog) getSupportFragmentManager()
                    .findFragmentByTag("TAG SESSION OUT");
            if (dialogSessionOut != null) {
                dialogSessionOut.dismissAllowingStateLoss();
            }

            closeDialogs();
            closeSideViews();
            resetTossCards();
            mSoundManager.stopPlaying();
            mSoundManager.stopCardDistributionSound();
            dismissRearrangeFragment();
            onBonusToCashCloseClicked();
        } else {
            mDontDisconnect = false;
        }

        isPaused = true;
    }

	/**
	 * Runs when PAUSESERVICE fires in the background: clears chairs and timers, disconnects, and
	 * marks the app as backgrounded so reconnectServer rebuilds the client on return.
	 */
	void disconnectGame() {
		resetAllChairs(true, false);
		resetTimers();
		if(!dummyRoom){
			setWaitMsgTxtVisibility(View.INVISIBLE);
		}
		mGEClient.disconnect();
		KhelActivitiesHandler.setIsAppInbackground(true);
		dismissGameStartFrag();
		dismissRearrangeFragment();
		onBonusToCashCloseClicked();
	}

    @Override
	protected void onResume() {
		super.onResume();
		mGEClient.registerNetworkStateReceiver(this);
		if (((SystemClock.elapsedRealtime() - pauseElapsedRealtime) < 400) && mGEClient.mSFSClient != null
				&& !mGEClient.mSFSClient.isConnected()) {
			return;
		}
		sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
		if (mGEClient.mSFSClient != null && mGEClient.mSFSClient.isConnected()) {
			dismissHCRestartDialog(true);
		}
		if (isPaused) {
			reconnectServer();
		}

		isPaused = false;

		UIHandler.removeMessages(PAUSESERVICE);
        // A rejoin dialog left from earlier is closed once no rejoin is pending.
        if (oldRejoinDialog != null && oldRejoinDialog.isAdded() && rejoinDialog == false) {
            oldRejoinDialog.dismissAllowingStateLoss();
        }

        // The permission settings dialog is closed on return, since the permission may have
        // changed in the system settings meanwhile.
        PermissionSettingsDialog permissionDlg = (PermissionSettingsDialog) getSupportFragmentManager()
                .findFragmentByTag("PermissionSettingsDialog");
        if (permissionDlg != null && permissionDlg.isVisible()) {
            permissionDlg.dismiss();
        }
    }

	/**
	 * Shows the reconnecting state, rebuilds the client and closes leave and session dialogs if
	 * the app was backgrounded, asks the engine to reconnect when online, then resyncs the table
	 * from the last room snapshot.
	 */
	public void reconnectServer() {
		showReconnectingAlert();
		if (KhelActivitiesHandler.isAppFromBackground()) {
			KhelActivitiesHandler.setIsAppInbackground(false);
			mGEClient.createSfs(this);

			KhelCustomDialog d = (KhelCustomDialog) getSupportFragmentManager()
					.findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
			if (d != null) {
				d.dismissAllowingStateLoss();
			}

			KhelCustomDialog dialogSessionOut = (KhelCustomDialog) getSupportFragmentManager()
					.findFragmentByTag("TAG SESSION OUT");
			if (dialogSessionOut != null) {
				dialogSessionOut.dismissAllowingStateLoss();
			}

			closeDialogs();
			closeSideViews();
			setDiscardHistoryAvailable(false);
		}
		if (Utils.isInternetOn(this)) {
			// At a dummy table the engine's trigger action count restarts from 0 before
			// reconnecting.
			if (dummyRoom) {
				mGEClient.triggerActionCount = 0;
			}
			mGEClient.reConnectOnNetwork("KPActivity");
		}

		Room roomUpated = mGEClient.roomUpdates;
		Utils.log("Khel", "roomUpdates resume==" + roomUpated);
		// While a server restart dialog is up, the resync below waits for the restart to finish.
		WaitTimerDialog_ dialog = (WaitTimerDialog_) getSupportFragmentManager()
				.findFragmentByTag("HC RESTART");
		if (dialog != null && dialog.isAdded()) {
			return;
		}
		if (roomUpated != null) {
			String roomState = "";
			RoomVariable roomVarRoomstate = roomUpated.getVariable("roomState");
			if (roomVarRoomstate != null)
				roomState = roomVarRoomstate.getStringValue();
			Utils.log("Khel", "roomState resume==" + roomState);

			String gameType = "";
			RoomVariable gameTypeVar = roomUpated.getVariable("gameType");
			if (gameTypeVar != null) {
				gameType = gameTypeVar.getStringValue();
			}
			// A point game still in RESULT replays the stored result so the result dialog returns.
			// The category is the part of gameType before the first '-'.
			if (roomState.equalsIgnoreCase("RESULT")
					&& mGEClient.getResultObject() != null && gameType != null
					&& gameType.split("-")[0].equalsIgnoreCase("point")) {
				mGEClient.processResult(mGEClient.getResultObject());
			}

			// Seats are redrawn only once joining and deck cutting are over, when seat positions
			// are final.
			if (!roomState.equals("JOIN") && !roomState.equals("GAMESTART")
					&& !roomState.equals("CUTTHEDECK") && !(roomState.equals("cutTheDeckResp"))) {

                rearrangePlayerSeats(true, true);
            }
        }
	}

	@Click(R.id.btn_menu)
	public void onMenuClicked() {
		mDrawerListView.setSelection(0);
		mDrawerLayout.openDrawer(Gravity.RIGHT);
	}

    @Click(R.id.textViewPrizeInfo)
    public void onPrizeMenuClicked() {
        if (dummyRoom) {
            Utils.showToastLong(this, getString(R.string.khelplayactivity_msg_1));
        } else {
        	mGEClient.tournamentInfoReq();
        }
    }

	/**
	 * The stored theme is "theme_bg" plus a suffix. Suffix "1" uses a plain colour; any other
	 * suffix tiles the drawable named theme_bg_tile plus that suffix, repeated in both directions.
	 * Example: "theme_bg3" tiles theme_bg_tile3.
	 */
	public void setBackground() {

        View layout = (View) findViewById(R.id.game_watch_layout);
        String themeName = Utils.getSharedPrefString(this, "Theme_Bg");
        themeName = themeName.substring("theme_bg".length());
        if (themeName.equals("1")) {
            layout.setBackgroundResource(R.color.lobby_background);
        } else {
            int resId = Utils.getResourceIdentifier(this, "theme_bg_tile" + themeName);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // setting tile modes to the drawable
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            layout.setBackgroundDrawable(drawable);
        }

    }

    public void setDeckTheme() {
        setDeckTheme(null, null);
    }

	/**
	 * The stored deck suffix picks both the closed deck image (theme_card_pack plus suffix) and
	 * the face-down card image (theme_deck plus suffix) used by the pick animation and the stray
	 * card. Example: "theme_deck2" gives theme_card_pack2 and theme_deck2.
	 */
	public void setDeckTheme(String from, String to) {
		// deck changes
		String deckName = Utils.getSharedPrefString(this, "Theme_Deck");
		deckName = deckName.substring("theme_deck".length());
		Utils.getSharedPrefBool(this, "fantasy");
		int resId = Utils.getResourceIdentifier(this, "theme_card_pack" + deckName);
		int deckResId = Utils.getResourceIdentifier(this, "theme_deck" + deckName);
		closeCardDeck.setImageResource(resId);
		DeckImageView pickDeck = (DeckImageView) findViewById(R.id.card_pick_anim);
		pickDeck.setImageResource(deckResId);
		strayClosedCard.setImageResource(deckResId);
	}

	/**
	 * Tablets use their own menu file and show the leave and discard history buttons directly. A
	 * parse error is logged and leaves the drawer without menu items.
	 */
	private void setUpDrawer() {
		try {
			ArrayList<String> menuList = new ArrayList<String>();
			HashMap<String, ArrayList<String>> menuMap = new HashMap<String, ArrayList<String>>();
			String menuFilePath;
			if (getResources().getBoolean(R.bool.isTabletGameplay)) {
				menuFilePath = "menu/game_menu_tablet.xml";
				findViewById(R.id.btn_leave_table).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_discard_history).setVisibility(View.VISIBLE);
			} else {
				menuFilePath = "menu/game_menu.xml";
			}

			Utils.parseMenuXml(this, menuFilePath, menuList, menuMap);
			handleReportAProblem(menuList, menuMap);
			initialiseDrawer(menuList, menuMap);
		} catch (XmlPullParserException e) {
			Utils.log("khelplay", "Parsing: XmlPullParserException");
			e.printStackTrace();
		} catch (IOException e) {
			Utils.log("khelplay", "Parsing: IOException");
			e.printStackTrace();
        }
    }

	/**
	 * Removes the report item at tables whose cashOrPromo is anything but Cash. It runs during
	 * onCreate, so it only acts if the engine already holds room data then.
	 */
	private void handleReportAProblem(ArrayList<String> menuList, HashMap<String, ArrayList<String>> menuMap) {
		if (mGEClient.roomUpdates != null) {
			if (mGEClient.roomUpdates.getVariable("cashOrPromo") != null
					&& !mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue()
							.equalsIgnoreCase("Cash")) {
				String reportProblem = getResources().getString(R.string.gm_report_problem);
				menuList.remove(reportProblem);
				menuMap.remove(reportProblem);
			}
		}
	}

    //region

    /**
     * Initialise Side drawer view
     */
    private void initialiseDrawer(final ArrayList<String> menuList, final HashMap<String, ArrayList<String>> menuMap) {
        // Locked closed, so only the menu button opens the drawer and a swipe does not.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setFocusableInTouchMode(false);

        MenuAdapter adapter = new MenuAdapter(this, menuList, menuMap);
        mDrawerListView.setAdapter(adapter);

        // These groups have no children: picking one records the choice and closes the drawer, and
        // the action runs in onDrawerClosed. Returning false for other groups lets them expand.
        mDrawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                String strGroup = menuList.get(groupPosition);
                if (strGroup.equals(getString(R.string.gm_leave_table)) || strGroup.equals(getString(R.string.gm_discard_history)) || strGroup.equals(getString(R.string.gm_first_hand_history)) ||
                        strGroup.equals(getString(R.string.gm_last_result)) || strGroup.equals(getString(R.string.gm_scoreboard)) || strGroup.equals(getString(R.string.gm_player_chat)) ||
                        strGroup.equals(getString(R.string.gm_game_info)) || strGroup.equals(getString(R.string.gm_report_problem)) || strGroup.equals(getString(R.string.gm_game_rules)) ||
                        strGroup.equals(getString(R.string.gm_promotions))) {

                    selMenuText = strGroup;
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    return true;
                } else {
                    return false;
                }
            }
        });
        mDrawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child item is looked up through the group's name in menuMap; the action again
                // waits for the drawer to close.
                selMenuText = menuMap.get(menuList.get(groupPosition)).get(childPosition);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                return false;
            }
        });
        mDrawerListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Only one group stays expanded: expanding another collapses the one stored in
                // previousMenu.
                if (groupPosition != previousMenu) {
                    mDrawerListView.collapseGroup(previousMenu);
                    previousMenu = groupPosition;
                }
            }
        });

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                mDrawerListView.collapseGroup(previousMenu);
                previousMenu = -1;
                String gameType = "";
                // Get game type
                if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getVariable("gameType") != null) {
                    gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
                }
                if (selMenuText.equals(getString(R.string.gm_leave_table))) {
                    // In a tournament the engine is told an exit is wanted, so onUserExitRoom does
                    // not ignore the leave.
                    if (mGEClient.isTournament()) {
                        mGEClient.leaveTournamentTable = true;
                    }
                    showLeaveTableDlg();
                } else if (selMenuText.equals(getString(R.string.gm_discard_history))) {
                    if (dummyRoom) return;
                    // show discard history only for table game which has discard history
                    if (isDiscardHistoryAvailable) {
                        closeSideViews();
                        showDiscardView();
                    } else {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.discardhistory_notavailable));
                    }
                } else if (selMenuText.equals(getString(R.string.gm_first_hand_history))) {
                    if (dummyRoom) return;
                    // Only available once the deck is cut and the player is seated outside wait mode
                    if (isCutTheDeckOver) {
                        if (!isWaitMode() && (isJoinSeatConfirmed)) {
                            closeSideViews();
                            showHistoryView();
                            mGEClient.getFirstHandHistory();
                        } else {
                            Utils.showToast(KhelPlayActivity.this, getString(R.string.firsthandhistory_notavail));
                        }
                    } else {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.firsthandhistory_notavail));
                    }
                } else if (selMenuText.equals(getString(R.string.gm_last_result))) {
                    // Tournament and dummy tables have no last result; point games have none
                    // either; pool games have one only from round 2.
                    if (dummyRoom || mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.lastresult_notavail_point, getString(R.string.txt_tournament)));
                        return;
                    } else if (gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")) {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.lastresult_notavail_point, getString(R.string.txt_point)));
                    } else if (mGEClient.getRoundNo() <= 1) {
                        // Last result is not available in first round
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.lastresult_notavail));
                    } else {
                        mGEClient.getLastResult();
                    }
                } else if (selMenuText.equals(getString(R.string.gm_scoreboard))) {
                    // Same rules as the last result: no scoreboard at tournament or dummy tables,
                    // point games, or the first pool round.
                    if (dummyRoom || mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.scorecard_notavail_point, getString(R.string.txt_tournament)));
                        return;
                    } else if (gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")) {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.scorecard_notavail_point, getString(R.string.txt_point)));
                    } else if (mGEClient.getRoundNo() <= 1) {
                        // Score card is not available in first round
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.scorecard_notavail));
                    } else {
                        mGEClient.getScoreBoard();
                    }
                } else if (selMenuText.equals(getString(R.string.gm_player_chat))) {
                    // Tournament and dummy tables have no chat; elsewhere chat needs the setting
                    // on and the deal cut.
                    if (dummyRoom || mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                        // Show chat not available info to user for tournment games.
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.chat_notavail));
                        return;
                    } else if (Utils.isChat) {
                        if (!isCutTheDeckOver) {
                            Utils.showToast(KhelPlayActivity.this, getString(R.string.notavail_before_gamestarts));
                        } else {
                            showChatDialog();
                        }
                    } else {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.chat_off_msg));
                    }
                } else if (selMenuText.equals(getString(R.string.gm_game_info))) {
                    // Game info needs real room data, so a dummy table returns without showing it.
                    if (dummyRoom) return;
                    closeSideViews();
                    showGameInfoPopup();
                } else if (selMenuText.equals(getString(R.string.gm_report_problem))) {
                    showReportBugDialog();
                } else if (selMenuText.equals(getString(R.string.gm_game_rules))) {
                    // Rules open in the in-app web view dialog and the visit is logged.
                    launchWebView(getString(R.string.gm_game_rules), Url.URL_RUMMY_RULES);
                    FlurryManager.logScreenVisited(KhelPlayActivity.this, "Game_Rules");
                } else if (selMenuText.equals(getString(R.string.gm_promotions))) {
                    if(isCutTheDeckOver) {
                        // Do not show promotions in watch mode or before joined seat
                        if (!isWaitMode() && (isJoinSeatConfirmed)) {
                            showPromotionsImage();
                            FlurryManager.logScreenVisited(KhelPlayActivity.this, "Game_Promotion");
                        } else {
                            Utils.showToast(KhelPlayActivity.this, getString(R.string.promotions_notavail_watchmode));
                        }
                    }
                    else {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.notavail_before_gamestarts));
                    }
                } else if (selMenuText.equals(getString(R.string.gm_deck))) {
                    Utils.getSharedPrefBool(KhelPlayActivity.this, "fantasy");
                    closeSideViews();
                    // The theme grids are scrolled to the top before the panel shows, so each
                    // opening starts at the first theme.
                    scrollSideViewToTop(mThemeDeckLayout);
                    mThemeDeckLayout.setVisibility(View.VISIBLE);
                } else if (selMenuText.equals(getString(R.string.gm_change_bg_color))) {
                    closeSideViews();
                    scrollSideViewToTop(mThemeBgLayout);
                    mThemeBgLayout.setVisibility(View.VISIBLE);
                } else if (selMenuText.equals(getString(R.string.gm_interface))) {
                    showHelpDialog(1);
                    FlurryManager.logScreenVisited(KhelPlayActivity.this, "Help_Interface");
                } else if (selMenuText.equals(getString(R.string.gm_controls))) {
                    showHelpDialog(2);
                } else if (selMenuText.equals(getString(R.string.gm_how_to_play))) {
                    launchWebView(getString(R.string.gm_how_to_play), Url.URL_HOW_TO_PLAY);
                    FlurryManager.logScreenVisited(KhelPlayActivity.this, "How_To_Play");
                } else if (selMenuText.equals(getString(R.string.gm_contact_us))) {
                    launchWebView(getString(R.string.lm_contact_us), Url.URL_CONTACT_US);
                }
                selMenuText = "";
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
    }

    /**
     * Launch web view
     */
    private void launchWebView(String strTitle, String szUrl) {
        // Shows a web page in a dialog tagged so closeDialogs can find and close it.
        FragmentManager fm = getSupportFragmentManager();
        DialogFragment df = WebViewFragment.newInstance(strTitle, szUrl);
        df.show(fm, "TAG_WEBVIEW_FRAG");
    }

    /**
     * On leave table clicked
     */
    @Click(R.id.pa_leave_table)
    void onLeaveTableClicked() {
        showLeaveTableDlg();
    }

    /**
     * On discard history clicked
     */
    @Click(R.id.pa_discard_history)
    void onDiscardHistoryClicked() {
        if(dummyRoom)
            return;
        closeSideViews();
        showDiscardView();
    }

    //endregion

    //region Dialog handling

    /***
     * Shows leave table dialog
     */
    private void showLeaveTableDlg() {
        // Does nothing while back navigation is disabled. Yes leaves the table, and tournament and
        // dummy tables also exit to the caller. Yes does nothing while a meld dialog object exists
        // but is not added.
        if (!Utils.isGameBackEnabled)
            return;
        View.OnClickListener ls = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dlgFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");
                if (dlgFrag != null && !dlgFrag.isAdded()) {
                    return;
                }
                mGEClient.clickLeaveTable();
                onTableLeave();
                if (mGEClient.isTournament() || dummyRoom) {
                    // Tournament and dummy tables also exit the room
                    onUserExitRoom();
                }
            }
        };
        mGEClient.notLeaveRoom(false);
        // Get room id
        String roomId;
        // Dummy tables show the tournament table id; otherwise the roomId variable, or a blank
        // when it is missing.
        if(dummyRoom) {
            roomId = "" + tournamentTableId;
        }
        else {
            roomId = mGEClient.roomUpdates != null && mGEClient.roomUpdates.getVariable("roomId") != null ?
                    String.valueOf(mGEClient.roomUpdates.getVariable("roomId").getIntValue()) : " ";
        }
        String msg = getResources().getString(R.string.msg_leave_table, roomId);
        KhelCustomDialog dlg = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG, null,
                msg, ls, true);
        dlg.show(getSupportFragmentManager(), "TAG_LEAVE_TABLE_DIALOG");
    }


    /**
     * Show GameInfo Pop up
     */

    private void showGameInfoPopup() {
        // The popup anchors below the menu button and shows the tournament details when present.
        gameInfoPopUpWindow = new GameInfoPopUpWindow(KhelPlayActivity.this, findViewById(R.id.game_menu), tournamentName, tournamentId, tournamentGroupType);
        gameInfoPopUpWindow.showPopUpBelow();
    }

    private void showPromotionsImage() {
        PromotionsDialog_ promotionsDialog_ = new PromotionsDialog_();
        promotionsDialog_.show(getSupportFragmentManager(), "PROMOTIONS_FRAG");
    }
//endregion

    /**
     * update room info for game screen
     */
    @UiThread
    public void updateRoomInfoTop() {
        // Fills the header: game type and table id, then either point value and minimum bet, or
        // round or level, entry fee and prize. It reads roomUpdates directly, so room data must
        // already be set. It also clears dummyRoom.
        Utils.log("Khel", " update Room Info TOP START");
        dummyRoom = false;
        RoomVariable turnTypeVar = mGEClient.roomUpdates.getVariable("turnType");
        String turnType = "";
        // A Normal turn type gives "(N)" and any other value "(F)"; a missing variable leaves no
        // suffix.
        if (turnTypeVar != null && turnTypeVar.getStringValue() != null) {
            turnType = turnTypeVar.getStringValue().equalsIgnoreCase("Normal") ? "(N)" : "(F)";
        }
        String gameType = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        Utils.log("khelplay", "GAME TYPE IN UPDATE ROOM INFO TOP : " + gameType);
        ((TextView) findViewById(R.id.layout_game_type_header)).setText(getString(R.string.game_type));
        // Best-of games rename "Pool" to "Deals" in the shown type; example: "Best of 2 Pool"
        // becomes "Best of 2 Deals".
        if (gameType.contains("Best")) {
            ((TextView) findViewById(R.id.layout_game_type_value)).setText(gameType.replaceAll("Pool", "Deals") + " " + turnType);
        } else if (dummyRoom) {
            gameWidget.setVisibility(View.INVISIBLE);
        } else {
            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView) findViewById(R.id.layout_game_type_value)).setText(tournamentName + " " + turnType);
                gameWidget.setVisibility(View.INVISIBLE);
            } else {
                // Other cash and promo tables show the card count in front of the type, "0" when
                // numOfCard is missing.
                String numOfCards = mGEClient.roomUpdates.getVariable("numOfCard") == null ? "0" : mGEClient.roomUpdates.getVariable("numOfCard").getStringValue();
                ((TextView) findViewById(R.id.layout_game_type_value)).setText(numOfCards + " " + gameType + " " + turnType);
            }
        }

        ((TextView) findViewById(R.id.layout_table_id)).setText(getString(R.string.table_id));

        RoomVariable roomIdVar = mGEClient.roomUpdates.getVariable("roomId");
        if (roomIdVar != null && roomIdVar.getIntValue() != null) {
            ((TextView) findViewById(R.id.layout_table_id_value)).setText(roomIdVar.getIntValue() + "");
        }

        // Point types in G_ROOM show point value and minimum bet. The next branch, because &&
        // binds before ||, takes every pool type plus point types in tournament rooms; a point
        // type in any other room fills neither.
        if (gameType.split("-")[0].equalsIgnoreCase("point") && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
            ((TextView) findViewById(R.id.layout_round)).setText(getString(R.string.point_value));
            RoomVariable pointValueVar = mGEClient.roomUpdates.getVariable("pointValue");
            if (pointValueVar != null) {
                String pointValue = Utils.getKhelDoubleValue(pointValueVar.getDoubleValue());
                if (pointValue != null) {
                    ((TextView) findViewById(R.id.layout_round_value)).setText(pointValue);
                }
            }
            ((TextView) findViewById(R.id.layout_entry_fee)).setText(getString(R.string.min_bet_amount));
            RoomVariable betAmtVar = mGEClient.roomUpdates.getVariable("betAmt");
            RoomVariable cashOrPromoVar = mGEClient.roomUpdates.getVariable("cashOrPromo");
            if (cashOrPromoVar != null && cashOrPromoVar.getStringValue() != null && betAmtVar != null) {
                betAmt = Utils.getKhelDoubleValue(betAmtVar.getDoubleValue());
                if (betAmt != null) {
                    if (cashOrPromoVar.getStringValue().equals("PROMO")) {
                        ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(betAmt);
                    } else {
                        ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(getString(R.string.Rs) + betAmt);
                    }
                }
            }
            findViewById(R.id.prize_layout).setVisibility(View.GONE);
        } else if (gameType.split("-")[0].equalsIgnoreCase("pool") || gameType.split("-")[0].equalsIgnoreCase("point")
                && (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))) {
            ((TextView) findViewById(R.id.layout_round)).setText(getString(R.string.sb_listtitle_round));

            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView) findViewById(R.id.layout_round)).setText(tournamentGroupType.equalsIgnoreCase("Round") ? "Round" : "Level");
                ((TextView) findViewById(R.id.layout_round_value)).setText(mGEClient.getLevelNo() + "/" + mGEClient.getMaxLevelNo());
            } else {
                // The round number is shown only in CUTTHEDECK, WATCH or MELD, and "-" when the
                // engine's round is -1.
                String roomState = mGEClient.roomUpdates.getVariable("roomState").getStringValue();
                if (roomState.equals("CUTTHEDECK") || roomState.equals("WATCH") || roomState.equals("MELD")) {
                    ((TextView) findViewById(R.id.layout_round_value)).setText(String.valueOf(mGEClient.getRoundNo() != -1 ? mGEClient.getRoundNo() : "-"));
                }
            }
            ((TextView) findViewById(R.id.layout_entry_fee)).setText(getString(R.string.entry_fee));
            RoomVariable cashOrPromoVar = mGEClient.roomUpdates.getVariable("cashOrPromo");
            RoomVariable entryFeeVar = mGEClient.roomUpdates.getVariable("entryFee");

            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(tournamentEntryFee);
                betAmt = tournamentEntryFee;
            } else {
                if (cashOrPromoVar != null && cashOrPromoVar.getStringValue() != null && entryFeeVar != null) {
                    // Promo tables show the entry fee as a plain integer; cash tables format it
                    // and add the currency prefix.
                    if (cashOrPromoVar.getStringValue().equals("PROMO")) {
                        betAmt = entryFeeVar.getIntValue() + "";
                        ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(entryFeeVar.getIntValue() + "");
                    } else {
                        betAmt = Utils.getKhelDoubleValue(entryFeeVar.getIntValue().intValue());
                        if (betAmt != null) {
                            ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(getString(R.string.Rs) + betAmt);
                        }
                    }
                }
            }

            findViewById(R.id.prize_layout).setVisibility(View.VISIBLE);
            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView) findViewById(R.id.layout_prize)).setText(getString(R.string.tournamentId));
                ((TextView) findViewById(R.id.layout_prize_value)).setText(tournamentId);
            } else {
                ((TextView) findViewById(R.id.layout_prize)).setText(getString(R.string.prize));
                RoomVariable winningVar = mGEClient.roomUpdates.getVariable("winning");
                if (winningVar != null && winningVar.getStringValue() != null) {
                    ((TextView) findViewById(R.id.layout_prize_value)).setText(winningVar.getStringValue());
                }
            }
        }
        Utils.log("Khel", " update Room Info TOP END");
    }

    @Override
    @UiThread
    public void updateRoomInfo(SFSObject object, boolean isJoinSuccess) {

        // A missing engine is replaced by a new instance with a fresh client and this activity as
        // listener.
        if (mGEClient == null) {
            mGEClient = KhelPlayGameEngine_.getInstance_(this);
            mGEClient.createSfs(this);
            mGEClient.setGameEventListener(this);
        }
        if (mGEClient.roomUpdates == null) return;

        // A tournament room arriving while a dummy table is shown means the next level started:
        // leave the old table, keep the room, and take the tournament seat.
        if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom") && dummyRoom) {
            mGEClient.leaveTable(mGEClient.SFS_RoomID);
            mGEClient.notLeaveRoom(true);
            Utils.log("Tournament Leave", "updateRoomInfo" + tournamentTableId);
            mGEClient.playerTakeSeat(tournamentTableId, true);
            dummyRoom = false;
            return;
        }
        mCardLayout.setIsDrop(mGEClient.isDrop());
        Utils.log("Khel", " update Room Info");
        updateRoomInfoTop();

        dismissGameStartFrag();
        dismissRearrangeFragment();

        String gameType = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }

        // A failed join hides the wait message. A successful watch shows the point watch text when
        // a point table has fewer than 6 seated players, and the pool watch text otherwise.
        if (!isJoinSuccess) {
            setWaitMsgTxtVisibility(View.INVISIBLE);
        } else {
            if (isWatchMode) {
                if (gameType.split("-")[0].equalsIgnoreCase("point") && mGEClient.mSeatedPlayers.size() != 6) {
                    setWaitMsgTxt("point_watch_mode_msg", "");
                } else {
                    setWaitMsgTxt("pool_watch_mode_msg", "");
                }
            }

        }

        String roomState = mGEClient.roomUpdates.getVariable("roomState").getStringValue();
        isCutTheDeckOver = !roomState.equals("JOIN") && !roomState.equals("GAMESTART") && !roomState.equals("CUTTHEDECK"); // if cut the deck is over

        // An unseated user at a point table past JOIN can only watch; isPlayerSeated has already
        // set isWatchMode the same way.
        if (!isPlayerSeated() && gameType.split("-")[0].equalsIgnoreCase("Point")
                && !roomState.equals("JOIN")) {
            isWatchMode = true;
        }
        RoomVariable wildCardVar = mGEClient.roomUpdates.getVariable("wildCard");
        RoomVariable odVar = mGEClient.roomUpdates.getVariable("OD");


        // First case: the room is still joining or counting down, or the user is only watching.
        if (roomState.equals("JOIN") || roomState.equals("GAMESTART") || isWatchMode) {
            Utils.log("Khel", " Update Room Info case - 1");
            if (isWatchMode && roomState.equals("WATCH")) {
                setCenterCardsVisibility(View.VISIBLE);
                if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                    wildCard(wildCardVar.getStringValue());
                }
                if (odVar != null && odVar.getStringValue() != null) {
                    ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                }

            }
            // A seated, non-waiting user flagged as watching after JOIN gets the full game seats;
            // everyone else sees the empty table layout.
            if (isWatchMode && isPlayerSeated() && !isPlayerWaiting() && !roomState.equals("JOIN")) {
                setGameSeats(true, false);
                setWaitMsgTxtVisibility(View.INVISIBLE);

            } else {
                if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                    setWaitMsgTxtVisibility(View.INVISIBLE);
                }
                setTableSeats();
                Utils.log("Khel", " Update wait timer for 3rd player 1");
                // With 2 or more ids in seatedPls during JOIN, the start countdown shows. Example:
                // "11,12" splits into 2 ids. A timer in the event overrides waitTime first; a read
                // error is logged and the old waitTime is used.
                if (roomState.equals("JOIN") && mGEClient.roomUpdates.getVariable("seatedPls").getStringValue().split(",").length >= 2) {
                    Utils.log("Khel", " Update wait timer for 3rd player 2");
                    if (mGEClient.roomUpdates.getVariable("waitTime") != null) {
                        try {
                            if (object.containsKey("timer")) {
                                int timer = object.getInt("timer");
                                RoomVariable wait = new SFSRoomVariable("waitTime", timer);
                                mGEClient.roomUpdates.setVariable(wait);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            Utils.log("Khel", "finally showWaitTimer");
                        }
                        showWaitTimer(mGEClient.roomUpdates.getVariable("waitTime").getIntValue(), mGEClient.SFS_RoomID);

                    }

                } else if (roomState.equals("CUTTHEDECK")) {
                    Utils.log("Khel", " Cut the deck ************ 1");
                    Utils.showToast(this, getString(R.string.please_wait));

                } else if (roomState.equals("RESULT")) {
                    Utils.log("Khel", " Result ************ 2");
                    if (odVar != null && odVar.getStringValue() != null) {
                        ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                    }
                    if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                        wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
                    }
                    setCenterCardsVisibility(View.INVISIBLE);
                } else if (roomState.equals("MELD")) {
                    Utils.log("Khel", " Meld ************ 3");
                    if (odVar != null && odVar.getStringValue() != null) {
                        ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                    }
                    if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                        wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
                    }
                    Utils.log("MeldState", "dummyroom 2");
                    showMeldWaitDialog(111, null);
                }
            }

        } else {
            // Second case: the user is playing past the countdown, so centre cards and game seats
            // are drawn.
            Utils.log("Khel", " Update Room Info case - 2");
            if (mGEClient == null || mGEClient.roomUpdates == null) return;
            if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
            }
            if (odVar != null && odVar.getStringValue() != null) {
                ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
            }
            setGameSeats(true, false);
            // The user's seat id is stored in the engine for later seat-based requests.
            for (SeatedPlayers seats : mGEClient.mSeatedPlayers) {
                if (seats.getPlayer_id().equalsIgnoreCase(getPlayerId() + "")) {
                    mGEClient.SFS_SEAT_ID = seats.getSeat_id();
                }
            }


            if (roomState.equals("CUTTHEDECK")) {
                Utils.log("Khel", " Cut the deck ************ 1");
                Utils.showToast(this, getString(R.string.please_wait));

            } else if (roomState.equals("RESULT")) {
                Utils.log("Khel", " Result ************ 2");
                if (odVar != null && odVar.getStringValue() != null) {
                    ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                }
                if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                    wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
                }
                setCenterCardsVisibility(View.INVISIBLE);
            } else if (roomState.equals("MELD")) {
                Utils.log("Khel", " Meld ************ 3");
                if (odVar != null && odVar.getStringValue() != null) {
                    ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                }

                if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                    wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
                }
                Utils.log("MeldState", "dummyroom 1");
                showMeldWaitDialog(111, null);
            }
        }
        // Discard history turns on only if some player already has a discard, and the open panel
        // is refreshed then.
        if (checkIfDiscardHistoryAvailable()) {
            setDiscardHistoryAvailable(true);
            mDiscardView.updateDataSource();
        } else {
            setDiscardHistoryAvailable(false);
        }
        // The do-not-deal box appears only for point games past the cut while playing, and stays
        // hidden at tournament tables.
        if (mGEClient.roomUpdates.getVariable("gameType").getStringValue().contains("Point") && isCutTheDeckOver && !isWatchMode) {
            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                cb_dnd.setVisibility(View.INVISIBLE);
            } else {
                cb_dnd.setVisibility(View.VISIBLE);
            }
        }

        hideProgressBar();

        // A watch launch into a running game starts the current turn timer from turnUID and
        // waitTime.
        if (getIntent().hasExtra("Watch") && getIntent().getBooleanExtra("Watch", false) && roomState.equals("WATCH")) {
            RoomVariable turnUidVar = mGEClient.roomUpdates.getVariable("turnUID");
            RoomVariable waitTimeVar = mGEClient.roomUpdates.getVariable("waitTime");
            if (turnUidVar != null && turnUidVar.getStringValue() != null && waitTimeVar != null) {
                turnUID(turnUidVar.getStringValue(), waitTimeVar.getIntValue().toString(), 101);
            }
        }

        // An unseated user at a G_ROOM table takes a seat during JOIN, or at a point table not
        // launched to watch, except during a refill, which takes its own seat.
        if (!isPlayerSeated() && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
            if ((roomState.equals("JOIN") || (gameType.split("-")[0].equalsIgnoreCase("Point") && !isFromWatch)) && refillPointBetAmount == 0) {
                takeSeat();
            }
        }

        mGEClient.onUpdateRoomInfoCompleted(object, isJoinSuccess);
    }

    /**
     * Lowest free seat from 1 to maxPlayers, or -1 when all are taken. Example: maxPlayers 6 with
     * seats 1 and 2 taken returns 3.
     */
    public int selectPlayerSeat() {
        int seatNo = -1;
        int seatsCnt = mGEClient.roomUpdates.getVariable("maxPlayers").getIntValue();
        for (int i = 1; i <= seatsCnt; i++) {
            boolean isPlayerFound = isAnyOneSeated(i);
            if (!isPlayerFound) {
                seatNo = i;
                return seatNo;
            }
        }
        return seatNo;
    }

    /**
     * Joins the first free seat; a full table makes the user look for another table of the same
     * game.
     */
    public void takeSeat() {
        int seatNo = selectPlayerSeat();
        if (seatNo != -1) {
            joinSeat(Integer.toString(seatNo));

        } else {
            findNextTable(false);
        }
    }

    /**
     * With takeSeat false it scans the lobby games with the same commonId. The first other table
     * is joined and the scan stops; an entry for the current table posts a seat retry after 1
     * second and the scan continues.
     */
    public void findNextTable(boolean takeSeat) {
        if (takeSeat) {
            takeSeat();
        } else {
            for (GameInfo game : mGEClient.sGameData.mGameList) {
                if (game.getmCommonId().equals(Integer.toString(this.mGEClient.commonId))) {
                    if (game.getmTableId() != mGEClient.SFS_RoomID) {
                        mGEClient.joinAgain(mGEClient.mSFSClient.getRoomById(game.getmTableId()));
                        break;
                    } else
                    {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                findNextTable(true);
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Seat ids are compared as strings, so seat 3 matches the id "3".
     */
    public boolean isAnyOneSeated(int seatNo) {
        boolean isInRoom = false;
        for (SeatedPlayers player : this.mGEClient.mSeatedPlayers) {
            if (player.getSeat_id().equals(Integer.toString(seatNo))) {
                return true;
            }
        }
        return isInRoom;
    }

    @UiThread
    public void resetPlayerWaiting(View player, int viewId) {
        // Hides the seat view only while its label still reads the take-seat text, so filled seats
        // stay visible.
        if (((TextView) findViewById(viewId)).getText().toString().equalsIgnoreCase(getString(R.string.take_seat))) {
            player.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * False when the user is not among the seated players.
     */
    private boolean isPlayerWaiting() {
        for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
            if (Integer.parseInt(players.getPlayer_id()) == getPlayerId()) {
                Utils.log("Khel", " isPlayerWaiting: " + players.isWaiting());
                return players.isWaiting();
            }
        }
        return false;
    }

    /**
     * Besides answering, it sets isWatchMode and may set isJoinSeatConfirmed, so calling it
     * changes state. Player ids are parsed as integers, so a non-numeric id throws
     * NumberFormatException.
     */
    public boolean isPlayerSeated() {
        for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
            Utils.log("Khel", " isPlayerSeated: ,  " + (Integer.parseInt(players.getPlayer_id())) + ", " + getPlayerId());
            if (Integer.parseInt(players.getPlayer_id()) == getPlayerId()) {
                Utils.log("Khel", " isPlayerSeated: true");
                isWatchMode = false;
                isJoinSeatConfirmed = true;
                return true;
            }
        }
        Utils.log("Khel", " isPlayerSeated: false");
        isWatchMode = true;
        return false;
    }

    @UiThread
    public void setCenterCardsVisibility(int visibility) {
        openDeck.setVisibility(visibility);
        wildCardView.setVisibility(visibility);
        closeCardDeck.setVisibility(visibility);
    }


    /**
     * Clears the chairs and lays them out again. During JOIN the chair count passed is maxPlayers
     * with -1 as the user's seat; later it is the size of the engine's playerSeatsId with seat 0.
     */
    private void setTableSeats() {
        Utils.log("Khel", " set Tables Seates");
        resetAllChairs(true, false);
        dummyRoom = false;
        String maxPlayers = String.valueOf(mGEClient.roomUpdates.getVariable("maxPlayers").getIntValue());
        if (mGEClient.roomUpdates.getVariable("roomState").getStringValue().equals("JOIN")) {
            chairManager.addSeats(Integer.parseInt(maxPlayers), -1, Integer.parseInt(maxPlayers));
        } else {
            chairManager.addSeats(mGEClient.playerSeatsId.size(), 0, Integer.parseInt(maxPlayers));
        }
    }

    /**
     * With keepChairs true every chair is removed and the user's seat reset, and the method
     * returns when keepPaused or isPaused is true, leaving the hand and centre cards as they are.
     * Otherwise it hides the hand, centre cards and do-not-deal box and resets the turn state.
     */
    private void resetAllChairs(boolean keepChairs, boolean keepPaused) {
        Utils.log("Khel", " reset All Chairs" + keepPaused);

        if (keepChairs) {
            chairManager.removeAllChairs();
            player_1G.setTag("0");
            if (!dummyRoom)
                player_1G.setVisibility(View.INVISIBLE);
            resetPlayer();
            if (keepPaused || isPaused) return;
        }

        mBottomLayoutVisibility(View.INVISIBLE);
        mCardLayout.showReconnect(false);
        setCenterCardsVisibility(View.INVISIBLE);
        cb_dnd.setVisibility(View.INVISIBLE);

        hasPicked = false;
        turn_id = "-1";
    }

	private void mBottomLayoutVisibility(int visibility) {
		mCardLayout.setVisibility(visibility);
	}



	/**
	 * Puts the user's own seat back to the empty take-seat look; a dummy table keeps its name and
	 * points labels.
	 */
	private void resetPlayer() {
		((MLRoundedImageView) findViewById(R.id.img_1G))
				.setImageResource(R.drawable.game_user_icon);
		findViewById(R.id.btn_auto_play1G).setVisibility(View.INVISIBLE);
		findViewById(R.id.d_1G).setVisibility(View.INVISIBLE);

		if(!dummyRoom)
		{
			((TextView) findViewById(R.id.txt_1G)).setText(getString(R.string.take_seat));
			findViewById(R.id.txt_1G).setVisibility(View.INVISIBLE);
			findViewById(R.id.take_seat_1G).setVisibility(View.VISIBLE);
		}

		if(!dummyRoom)
		{
			((TextView)findViewById(R.id.txt_point_1G)).setText("");
		}

		findViewById(R.id.timerlay1G).setVisibility(View.INVISIBLE);
	}



	/**
	 * Lays chairs out around the user's seat. Does nothing after a table switch. Tournament chair
	 * counts come from getMaxPlayer; point G_ROOM tables lay out every seat, and other tables one
	 * chair per seated player.
	 */
	public void setGameSeats(boolean resetChairs, boolean resetPlayers) {
		Log.d("turn11","Khelplay setGameSeats");
		if(startNewGame){
			return;
		}
		updateShowCard("");
		int seatId = 0;
		dummyRoom=false;
		resetAllChairs(resetChairs, resetPlayers);
		RoomVariable maxPlayersrv = mGEClient.roomUpdates
				.getVariable("maxPlayers");
		String totalSeats = maxPlayersrv.getIntValue().toString();
		if(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
		{
			totalSeats=getMaxPlayer();
		}



		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			int tmpId = Integer.parseInt(players.getPlayer_id());
			if (tmpId == getPlayerId()) {
				seatId = Integer.parseInt(players.getSeat_id());
				player_1G.setVisibility(View.VISIBLE);
				player_1G.setTag(players.getSeat_id());
			}
		}

		// The engine rebuilds its seat id list before the chairs are laid out from it.
		mGEClient.setPlayerSeatsId();

		if(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM) && mGEClient.roomUpdates.getVariable("gameType").getStringValue().contains("Point")) {
            chairManager.addSeats(Integer.valueOf(totalSeats), seatId, Integer.valueOf(totalSeats));
        }else{
		chairManager.addSeats(mGEClient.mSeatedPlayers.size(),seatId, Integer.valueOf(totalSeats));
		}
	}

	/**
	 * Highest seat id among the seated players, 0 when none are seated.
	 */
	private int getMaxSeatId() {
		int maxVal=0;
		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			if(maxVal<Integer.parseInt(players.getSeat_id()))
            {
                maxVal=Integer.parseInt(players.getSeat_id());
            }

		}
        return maxVal;
	}

	/**
	 * Rounds the seat count up to a table size: 3 or 4 give 4, 5 or 6 give 6, anything else stays.
	 * The count is the larger of the player count and the highest seat id. Example: two players in
	 * seats 1 and 5 give 5, which becomes 6.
	 */
	private String getMaxPlayer() {
		int val=0;
		String totalSeats="2";
		if(mGEClient.mSeatedPlayers.size()<getMaxSeatId()) {
		    val=getMaxSeatId();
		}
		else
		{
            val=mGEClient.mSeatedPlayers.size();
		}
        if(val>2 && val<=4)
        {
            totalSeats=String.valueOf(4);
        }
        else if(val>4 && val<=6)
        {
            totalSeats=String.valueOf(6);
        }
        else
        {
            totalSeats=String.valueOf(val);
        }
		return totalSeats;
	}

	@Click
	public void player_1G() {
		String seatID = player_1G.getTag().toString();
		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			if(players.getSeat_id().equals(seatID))
			{
				Utils.showToast(this,players.getPlayer_name());
			}
		}

	}



	@UiThread
	public void joinSeat(String seatId) {

		RoomVariable gameTypeV = mGEClient.roomUpdates.getVariable("gameType") != null ? mGEClient.roomUpdates.getVariable("gameType") : null;
		String gameType = gameTypeV != null ? gameTypeV.getStringValue() : "";
		if (!isJoinSeatConfirmed) {
			for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
				if (players.getSeat_id().equals(seatId)) {
					Utils.showToast(this, players.getPlayer_name());
					return;
				}
			}
			String[] splitGameType = gameType.split("-");
			if (splitGameType[0].equalsIgnoreCase("point")) {
			    showProgressBar();
                joinPointSeat(seatId);
			} else if (splitGameType[0].equalsIgnoreCase("pool")) {
			    showProgressBar();
				mGEClient.joinSeat(seatId);
			}
			joinedSeatId = Integer.parseInt(seatId);
		}
	}

	private void joinPointSeat(String seatId) {
		// A refill joins with the refill amount and flags it; otherwise the bet comes from
		// calculateBetAmount.
		double betAmount = this.refillPointBetAmount == 0 ? this.calculateBetAmount() : this.refillPointBetAmount;
		mGEClient.joinSeatPoint(seatId, this.refillPointBetAmount > 0d, betAmount);
	}

	/**
	 * Largest of 1, 2 or 3 times betAmt that the wallet covers, falling back to 1 times. Example:
	 * bet 50 and balance 120 give 100; balance 30 still gives 50. A table type other than PROMO or
	 * Cash counts as balance 0.
	 */
	private double calculateBetAmount() {
        double betAmount = 0;
        RoomVariable betAmountV = mGEClient.roomUpdates.getVariable("betAmt");

        if(betAmountV == null){
            betAmount = 0d;
        } else {
            betAmount = betAmountV.getDoubleValue();
        }
        String cashOrPromo = mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue();
        double balance = 0.0;
        if(cashOrPromo.equalsIgnoreCase("PROMO")){
            balance = sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance();
        } else if(cashOrPromo.equalsIgnoreCase("Cash")){
            balance = sLoginResponse.getPlayerLoginInfo().getWalletBean().getCashBalance();
        }
        // Highest multiple (up to 3x) of the bet that the balance covers
        double totalAmount = betAmount;
        for(int i=1;i<=3;i++){
            double newAmount = i* betAmount;
            if(newAmount <=balance){
                totalAmount = newAmount;
            }
        }
        return totalAmount;
    }



	@Override
	@UiThread
	public void roomJoinError(String msg) {
		if (dummyRoom) {
			dismissDisconnectDialog();
		} else {
			if (mGEClient.roomUpdates != null
					&& mGEClient.roomUpdates.getGroupId() != null
					&& mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(
							"tournamentGameRoom")) {
				onTableLeave();
			} else {
				finishActivity();
			}
		}
	}

	@Override
	public void finish() {
		mDontDisconnect = true;
		mGEClient.setGameEventListener(null);
		mSoundManager.stopPlaying();
		mSoundManager.stopCardDistributionSound();
		mSoundManager.releaseSound();
		mGEClient.playerSeatsId.clear();
		UIHandler.removeMessages(PAUSESERVICE);
		UIHandler.removeMessages(MOVE_TO_LOBBY);
		mGEClient.commonId=-1;
		super.finish();
	}


	@Override
	@UiThread
	public void playerActive(String player_id, int ConnectType) {
		if (dummyRoom) {
			dismissDisconnectDialog();
		}
		Utils.log("Khel", " player Active : playerId: " + player_id
				+ " connecttype: " + ConnectType);
		if (Integer.parseInt(player_id) == getPlayerId()) {
			Utils.log("Khel", " player Active - ");
			if (ConnectType == 111) {
				mCardLayout.showReconnect(false);
				if (TextUtils.equals(player_id, turn_id)
						&& mGEClient.isDrop())
					mCardLayout.showReconnect(false);
			}
		}
		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			if (players.getPlayer_id().equals(player_id)) {
				if (ConnectType == 111) {
					players.setAutoplay(false);
				}
				if (ConnectType == 112
						&& (players.isDropped() || players.isWrongShow()
								|| players.isAutoplay() || players.isWaiting())) {
					continue;
				}
				players.setDisconnected(false);
				if (Integer.parseInt(player_id) != getPlayerId()) {
					Utils.showToast(this, players.getPlayer_name()+" "+getString(R.string.user_now_connected));
				}
				if (Integer.parseInt(players.getPlayer_id()) == getPlayerId()) {
					findViewById(R.id.btn_auto_play1G).setVisibility(
							View.GONE);
				} else {
					chairManager.playerChairActive(Integer.parseInt(players.getSeat_id()));
				}
			}
		}
	}

	@Override
	@UiThread
	public void playerDisconnected(String player_id, int ConnectType) {
		int disconnectCount = mGEClient.getDisconnectCount();
		mGEClient.setDisconnectService(disconnectCount);
		Utils.log("Khel",
				"player Disconnected  : playerId: " + player_id
						+ " disconnectType: " + ConnectType);
		if (Integer.parseInt(player_id) == getPlayerId()) {
			if (ConnectType == 111) {
				hideProgressBar();
				mCardLayout.showReconnect(true);
				// When the hand allows a removal, the last added card is taken back out so the
				// hand matches the server after reconnecting.
				if(mCardLayout.canRemove())
				{
					mCardLayout.removeLastAddedCard();
				}
				removeAlertDialogs();
			} else {
				dismissRearrangeFragment();
				showReconnectingAlert();
				mSoundManager.stopPlaying();
				mSoundManager.stopCardDistributionSound();
				UIHandler.removeMessages(101);
				UIHandler.removeMessages(102);
				UIHandler.removeMessages(104);
				return;
			}
		}
		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			if (players.getPlayer_id().equals(player_id)) {

				if (ConnectType == 112) {
					players.setDisconnected(true);
					if (Integer.parseInt(player_id) != getPlayerId()) {
						Utils.showToast(this, players.getPlayer_name()+" "+getString(R.string.player_disconnected));
					}
					updatePlayerInfo(113,
							Integer.parseInt(players.getSeat_id()), players);
				} else {
					if (Integer.parseInt(player_id) != getPlayerId()) {
						Utils.showToast(this, players.getPlayer_name()+" "+getString(R.string.auto_play_active));
					}
					players.setAutoplay(true);
					updatePlayerInfo(113,
							Integer.parseInt(players.getSeat_id()), players);
				}
			}
		}
	}





	/**
	 * Missing login data disconnects, shows the session-out dialog and returns 0, so callers
	 * comparing ids find no match.
	 */
	public int getPlayerId() {
		if (sLoginResponse == null) {
			mGEClient.disconnect();
			sessionOut(false);
			return 0;

		}
		return sLoginResponse.getPlayerLoginInfo().getPlayerId();

	}


	public void removeAlertDialogs() {
		// Closes the drop and show confirmations so a reconnect or autoplay does not leave stale
		// prompts on screen.
		DialogFragment dialog = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("MYTURN_DROP_DIALOG");
		dismissFragDialog(dialog);
		dialog = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("OTHERSTURN_DROP_DIALOG");
		if (dialog != null && dialog.isVisible()) {
			dialog.dismissAllowingStateLoss();
		}
		dialog = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("CHECK_SHOW_DIALOG");
		dismissFragDialog(dialog);
	}


	@UiThread
	public void showReconnectingAlert() {
		DialogFragment fragmentDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("PredictionQuestionsDialog");
		if (fragmentDialog != null && fragmentDialog.isVisible()) {
			fragmentDialog.dismissAllowingStateLoss();
		}
		enableTouchEvent(false);
		if(!Utils.isHighBandwidth(KhelPlayActivity.this))
		{
			dispatchTouchEvent(null);
		}

	}


	@Override
	@UiThread
	public void serverDisconnectionTimeout() {
		mGEClient.disconnect();
		UIHandler.removeMessages(101);
		UIHandler.removeMessages(102);
		UIHandler.removeMessages(104);
		KhelConstants.IS_NEXT_POINTS = true;
		Intent intent = new Intent(KhelPlayActivity.this, SplashActivity_.class);
		mGEClient.setGameEventListener(null);
		intent.putExtra("From", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finishActivity();
	}

	@Override
	@UiThread
	public void updatePlayerInfo(int mode, int seatId, SeatedPlayers player) {
		RoomVariable gameTypeV = mGEClient.roomUpdates.getVariable("gameType") != null ? mGEClient.roomUpdates.getVariable("gameType") : null;
		String gameType = gameTypeV != null ? gameTypeV.getStringValue() : "";
		RoomVariable dealerId = mGEClient.roomUpdates.getVariable("dealerId");
		String dealerIdStr = dealerId != null ? dealerId.getStringValue() : "";

		// The user as dealer shows the marker on the own seat and dealer 0 in the chair manager;
		// another dealer is located by seat id.
		if (!dealerIdStr.equals("")) {
			if(dealerIdStr.equals(Integer.toString(getPlayerId()))){
				findViewById(R.id.d_1G).setVisibility(View.VISIBLE);
                chairManager.setDealer(0);
			}else{
				findViewById(R.id.d_1G).setVisibility(View.INVISIBLE);
                chairManager.setDealer(mGEClient.getSeatIdFromPlayerId(Integer.valueOf(dealerIdStr)));
			}
		}


		if (isGameStarted(getPlayerId()) && Integer.parseInt(player.getPlayer_id()) == getPlayerId()) {
			// Mode 111 fills name, score, avatar and status icon; 112 resets the seat to empty;
			// 113 only refreshes the status icon.
			switch(mode){
				case 111:
					findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
					((TextView)findViewById(R.id.txt_1G)).setText(player
							.getPlayer_name());
					findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_point_1G).setVisibility(View.VISIBLE);

					((TextView)findViewById(R.id.txt_point_1G)).setTypeface(((TextView)findViewById(R.id.txt_point_1G)).getTypeface(), Typeface.BOLD);
					String ptsOrAmt="";
					if (gameType.split("-")[0].equalsIgnoreCase("pool")) {

						// Pool scores are shown as whole numbers; example: "45.0" shows as 45.
						ptsOrAmt = String.valueOf(Float.valueOf(player.getPlayer_score()).intValue());

					} else {
						try {
							ptsOrAmt = player.getPlayer_score();
						} catch (NumberFormatException e) {

							ptsOrAmt = Utils.getKhelDoubleValue(Double.valueOf(player.getPlayer_score()));
						}
					}


					// In time-based tournaments the rank appears in colour beside the name unless
					// it is "none", and the user's score is kept in pointsTime.
					if(mGEClient.roomUpdates!=null&&mGEClient.roomUpdates.getGroupId()!=null&&mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")&&tournamentGroupType.equalsIgnoreCase("Time"))
					{

						if(!player.getRankOfPlayer().equalsIgnoreCase("none"))
						{
							((TextView) findViewById(R.id.txt_1G))
									.setText(Html.fromHtml(player
											.getPlayer_name()
											+ "<b><font color=#ffc14d24> (" + player.getRankOfPlayer()
											+ ")</font></b>"));
							((TextView) findViewById(R.id.txt_point_1G))
									.setText(ptsOrAmt);
							if(Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							{
								pointsTime=ptsOrAmt;
							}


						}
					}
					else
					{
						((TextView) findViewById(R.id.txt_point_1G))
								.setText(ptsOrAmt);
					}
					Utils.log("Khel", " txtId: 2131297809"
							+ " name: " + player.getPlayer_name() + " seatId: "
							+ player.getSeat_id() + " score: " + ptsOrAmt
							+ " ptsOrAmt: " + player.getPlayer_score());
					if(mGEClient.mSeatedPlayersAvatar.containsKey(player.getPlayer_id())){
						setImageBitmap(
								R.id.img_1G,
								mGEClient.mSeatedPlayersAvatar.get(player.getPlayer_id()),
								player_1G, player.getPlayer_id());
					}
					ImageView imgView = (ImageView) findViewById(R.id.btn_auto_play1G);
					// The status icon follows the first true flag in this order: disconnected,
					// autoplay, wrong show, dropped, waiting; none hides it.
					if (player.isDisconnected()) {
						imgView.setImageResource(R.drawable.game_disconnect_icon);
						imgView.setVisibility(View.VISIBLE);
					} else if (player.isAutoplay()) {
						imgView.setImageResource(R.drawable.game_autoplay_icon);
						imgView.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId() && !mCardLayout.isShowReconnect()) {
							mCardLayout.showReconnect(true);
							removeAlertDialogs();
						}
					} else if (player.isWrongShow()) {
						imgView.setImageResource(R.drawable.game_wrongshow_icon);
						imgView.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("user_placed_wrongshow","");
					} else if (player.isDropped()) {
						imgView.setImageResource(R.drawable.game_dropped_icon);
						imgView.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("","");
					} else if (player.isWaiting()) {
						imgView.setImageResource(R.drawable.game_wait_icon);
						imgView.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("wait_mode_msg","");
					} else {
						imgView.setVisibility(View.INVISIBLE);
					}

					player_1G.invalidate();
					break;
				case 112:
					((MLRoundedImageView) findViewById(R.id.img_1G))
							.setImageResource(R.drawable.game_user_icon);
					findViewById(R.id.txt_1G).setVisibility(View.INVISIBLE);
					((TextView)findViewById(R.id.txt_1G)).setText(getString(R.string.take_seat));
					findViewById(R.id.take_seat_1G).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_point_1G).setVisibility(View.INVISIBLE);
					findViewById(R.id.btn_auto_play1G).setVisibility(View.INVISIBLE);
					player_1G.setEnabled(true);


					// At a pool table past the cut with more than one player, the freed own seat
					// is hidden, and also disabled when it belonged to the dealer.
					if(mGEClient.roomUpdates.getVariable("gameType").getStringValue().contains("Pool")&&mGEClient.mSeatedPlayers.size()>1&&isCutTheDeckOver) {
						if (dealerIdStr.equals(player.getPlayer_id())) {
							findViewById(R.id.extratimer_1G).setVisibility(View.INVISIBLE);
							findViewById(R.id.extratimer_1G).setVisibility(View.INVISIBLE);
							findViewById(R.id.player_1G).setVisibility(View.INVISIBLE);
							player_1G.setEnabled(false);
						}else{
							player_1G.setVisibility(View.INVISIBLE);
						}
					}

					if(mGEClient.roomUpdates.getGroupId()!=null&&mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
					{
						Utils.log("FreeSeat", "UpdatePlayerInfo");
						player_1G.setVisibility(View.INVISIBLE);
					}


					if(mGEClient.mSeatedPlayers.size()==0){
						setWaitMsgTxtVisibility(View.INVISIBLE);
					}

					player_1G.invalidate();
					break;
				case 113:
					ImageView btn_auto_play_Imgview = (ImageView) findViewById(R.id.btn_auto_play1G);
					if (player.isDisconnected() ) {
						btn_auto_play_Imgview.setImageResource(R.drawable.game_disconnect_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
					}
					else  if (player.isAutoplay() ) {
						btn_auto_play_Imgview.setImageResource(R.drawable.game_autoplay_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
						if(Integer.parseInt(player.getPlayer_id()) == getPlayerId() &&
								!mCardLayout.isShowReconnect())
						{
							mCardLayout.showReconnect(true);
							removeAlertDialogs();
						}
					}
					else if(player.isWrongShow()){
						btn_auto_play_Imgview.setImageResource(R.drawable.game_wrongshow_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("user_placed_wrongshow","");
					}
					else if (player.isDropped()) {
						btn_auto_play_Imgview.setImageResource(R.drawable.game_dropped_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("","");
					}
					else if (player.isWaiting()) {
						btn_auto_play_Imgview.setImageResource(R.drawable.game_wait_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId()) {
							setWaitMsgTxt("wait_mode_msg","");
						}
					}
					else {
						btn_auto_play_Imgview.setVisibility(View.INVISIBLE);
					}
					player_1G.invalidate();
					break;
			}
		} else {
			chairManager.updateChair(mode,seatId,gameType,player);
		}

		// A lone player gets the wait-for-players message and can leave freely; the start
		// countdown is closed because a game cannot start with one.
		if (mGEClient.mSeatedPlayers.size()==1)
		{
			GameStartFragment gameStartFragment = (GameStartFragment) this.getSupportFragmentManager().findFragmentByTag("game_start_timer");
			if(gameStartFragment!=null && gameStartFragment.isVisible()){
				dismissGameStartFrag();
			}

			Utils.isGameBackEnabled=true;
			setWaitMsgTxt("wait_for_player","");
		}
		else if(isWatchMode&&!isPlayerSeated()&&isCutTheDeckOver){
			if (gameType.split("-")[0].equalsIgnoreCase("point") && mGEClient.mSeatedPlayers.size() != 6) {
                setWaitMsgTxt("point_watch_mode_msg", "");
            }else{
				setWaitMsgTxt("pool_watch_mode_msg", "");
            }
		}
		else if(wait_msg.getText().equals(getString(R.string.wait_for_player)))
		{
			setWaitMsgTxtVisibility(View.INVISIBLE);
		}

	}

	/**
	 * False if any chair is keyed by the player's seat id, true otherwise; updatePlayerInfo and
	 * updateAvatar use true to draw the own seat instead of a chair.
	 */
	public boolean isGameStarted(int playerId) {
		for(int i=0;i< chairManager.chairs.size();i++){
			if(mGEClient.getSeatIdFromPlayerId(playerId) == chairManager.chairs.keyAt(i)){
				return false;
			}
		}
		return true;
	}


	@Override
	public void updateAvatar(String seatId, String avatarUrl) {

		if(isGameStarted(Integer.parseInt(seatId)) && Integer.parseInt(seatId) == getPlayerId()){
			setImageBitmap(R.id.img_1G, avatarUrl, player_1G, seatId);

		}else{
			chairManager.updatePlayerAvatar(seatId,avatarUrl,isPlayerFound(seatId));

		}


	}


	public void setAvatar() {
				// Refreshes every seated player's avatar from the stored avatar URLs.
				for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
					updateAvatar(player.getPlayer_id(), player.getAvatar());
				}
			}



	public boolean isPlayerFound(String player_id) {
		for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
			if (player.getPlayer_id().equals(player_id)) {
				return true;
			}
		}
		return false;
	}

	@UiThread
	public void setImageBitmap(int player, String image, View layout,
							   String player_id) {
		// check, is player_id is not found in this room anymore then we don't need to refresh the image
		if(!isPlayerFound(player_id)){
			return;
		}
		try {
			if (player != 0 && image.contains("edit-thumbnai")) {
				MLRoundedImageView img = (MLRoundedImageView) findViewById(player);
				img.setImageResource(R.drawable.game_user_icon);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (player != 0) {
			Utils.setProfileImage(this, image, (ImageView) findViewById(player),
					true);
			if (layout != null) {
				layout.invalidate();
			}
		}
	}



	@Override
	public void finishActivity() {
		mGEClient.setResultObject(null);
		if(startNewGame) {
			this.finish();
			return;
		} else if(bonusToCashTimer > 0) {
			Intent intent = new Intent();
			intent.putExtra("BonusToCash_Balance_Delay", bonusToCashTimer);
			intent.putExtra("BonusToCash_Msg", bonusToCashMsg);
			setResult(55, intent);
		} else {
			setResult(55);
		}
                PredictionQuestionsDialog predictionsDialog = (PredictionQuestionsDialog) getSupportFragmentManager()
                        .findFragmentByTag("PredictionQuestionsDialog");
                if (predictionsDialog != null && predictionsDialog.isAdded() && predictionsDialog.getProgress() > 0 && !isDelayedFinish) {
                    isDelayedFinish = true;
                    player_1G.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDelayedFinish = false;
                            Log.d("ForceClose", "False");
                            finish();
                        }
                    }, predictionsDialog.getProgress() * 1000L);
                    predictionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    return;
                }else if (!isDelayedFinish) {
                    this.finish();
                }
                Log.d("ForceClose", "True");
	}
	@Override
	public void removeThumbnail() {
			if((mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId()!=null && !mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))) {
				return;
			}
			finishActivity();
	}


	@Override
	@UiThread
	public void seatConfirmation(int playerId, int seatId,
								 boolean is_join_seat_confirmed) {
		if (!isPaused)
			mSoundManager.playSound(2305);
		if (playerId == getPlayerId()) {
			hideProgressBar();
			joinedSeatId = -1;
			isJoinSeatConfirmed = is_join_seat_confirmed;
			refillPointBetAmount = 0.0;
		}
		if (!isJoinSeatConfirmed && joinedSeatId == seatId) {
			takeSeat();
		}
	}

	@Override
	@UiThread
	public void freeSeat(String player_name_id) {
		for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
			if (player.getPlayer_name().equals(player_name_id)) {
				int seatIndex = Integer.parseInt(player.getSeat_id());
				updatePlayerInfo(112, seatIndex, player);
				if (Integer.parseInt(player.getPlayer_id()) != getPlayerId()) {
					Utils.showToast(
							this,
							player.getPlayer_name() + " "
									+ getString(R.string.user_left));
				}
				mGEClient.mSeatedPlayers.remove(player);
				break;
			}
		}
	}

	@Override
	public void onTableLeave() {
		if (dummyRoom) {
			mGEClient.leaveTable(tournamentTableId);
		} else {
			mGEClient.leaveTable(mGEClient.SFS_RoomID);
		}
	}

    @Override
    public void onUserExitRoom() {

        if (isFinishing() || (mGEClient.isTournament() && !mGEClient.leaveTournamentTable))
            return;
        mGEClient.leaveTournamentTable = false;
        int commonID = -1;
        if(!dummyRoom) {
            if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM))
                commonID = mGEClient.roomUpdates.getVariable("commonId").getIntValue();
        }
        sendGamePlayJoinOrLeaveEvents("Join and Leave","Join and Leave");

        isGameStarted = false;
        final int cmnId = commonID;
        if (!startNewGame) {
            PredictionQuestionsDialog predictionsDialog = (PredictionQuestionsDialog) getSupportFragmentManager()
                    .findFragmentByTag("PredictionQuestionsDialog");
            if (predictionsDialog != null && predictionsDialog.isAdded() && predictionsDialog.getProgress() > 0 && !isDelayedFinish) {
                isDelayedFinish = true;
                player_1G.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDelayedFinish = false;
                        Log.d("ForceClose", "False");
                        if(!dummyRoom){
                            Intent intent = new Intent();
                            intent.putExtra("COMMON_ID", cmnId);
                            intent.putExtra("KEY_GAME_VARIANT", gameVariant);
                            setResult(156,intent);
                        }
                        finish();
                    }
                }, predictionsDialog.getProgress() * 1000L);
                predictionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(!dummyRoom){
                            Intent intent = new Intent();
                            intent.putExtra("COMMON_ID", cmnId);
                            intent.putExtra("KEY_GAME_VARIANT", gameVariant);
                            setResult(156, intent);
                        }
                        finish();
                    }
                });
            } else if (!isDelayedFinish) {
                if(!dummyRoom){
                    Intent intent = new Intent();
                    intent.putExtra("COMMON_ID", commonID);
                    intent.putExtra("KEY_GAME_VARIANT", gameVariant);
                    setResult(156,intent);
                }
                finish();
            }
        } else finishActivity();
    }

	@Override
	public void blockSameIP(SFSObject data) {

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mGEClient.leaveTable(mGEClient.SFS_RoomID);

			}
		};

		KhelCustomDialog newInstance = KhelCustomDialog.newInstance(
				5, null,
				data.getText("msg"), onClickListener,
				false);
		newInstance.show(getSupportFragmentManager(), "SAME_IP_RESP_DIALOG");

	}


	@Override
	@UiThread
	public void updateDontDealCB(boolean isChecked) {
		Utils.log("PLAY", "IS NEXT FROM GAME PLAY" + KhelConstants.IS_NEXT_POINTS);
		if (!isWatchMode) {
			mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
			if(isCutTheDeckOver){
				if(mGEClient.roomUpdates.getGroupId()!=null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")){
					cb_dnd.setVisibility(View.INVISIBLE);
				}else {
					cb_dnd.setVisibility(View.VISIBLE);
				}
			}

			cb_dnd.setChecked(!isChecked);

		}
	}

	@Override
	@UiThread
	public void showWaitTimer(int time, int tableId) {

		Utils.log("Khel", "*************join Wait time: " + time);
		Utils.log("khelplay", "WaitTimer" + time);
		if (!isPaused) {
			if (time > 0) {

				dismissSplitDialog();

				ResultFragment fragResult = (ResultFragment) getSupportFragmentManager()
						.findFragmentByTag("RESULTFRAG");
				if (fragResult != null && fragResult.isVisible()) {
					fragResult.dismissAllowingStateLoss();
				}

				KhelCustomDialog showPointsWaitTimer = (KhelCustomDialog) getSupportFragmentManager()
						.findFragmentByTag("Show_Meld_WaitTimer");

				if (showPointsWaitTimer != null && showPointsWaitTimer.isVisible()) {
					showPointsWaitTimer.dismissAllowingStateLoss();
				}

				DialogFragment leaveDialog = (DialogFragment) getSupportFragmentManager()
						.findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
				if (leaveDialog != null && leaveDialog.isVisible()) {
					leaveDialog.dismissAllowingStateLoss();
				}

				boolean isTournament = (mGEClient.roomUpdates.getGroupId()
						.equalsIgnoreCase("tournamentGameRoom"));
				GameStartFragment startTimerFragment = (GameStartFragment) getSupportFragmentManager()
						.findFragmentByTag("game_start_timer");

				GameStartFragment timerFragment = null;

				String gameType="";
				if(mGEClient.roomUpdates.getVariable("gameType")!=null){
					gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
				}
				if(Utils.getGameCategory(mGEClient.roomUpdates.getVariable("gameType").getStringValue())== "Point") {
					if (mGEClient.roomUpdates.getVariable("pointValue") != null) {
						if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
							timerFragment = GameStartFragment.newInstance(time, isTournament, "", "", "", null);
						else{
							timerFragment = GameStartFragment.newInstance(
									time, isTournament,gameType,
									mGEClient.roomUpdates.getVariable("roomId").getIntValue() + "",
									Utils.getKhelDoubleValue(mGEClient.roomUpdates.getVariable("betAmt").getDoubleValue() + ""),mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue());
						}

					}
				} else {
					timerFragment = GameStartFragment.newInstance(
							time, isTournament,gameType,
							mGEClient.roomUpdates.getVariable("roomId").getIntValue() + "",
							Utils.getKhelDoubleValue(mGEClient.roomUpdates.getVariable("entryFee").getIntValue() + ""),mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue());
				}

				if (!isPaused) {
					if (startTimerFragment != null
							&& startTimerFragment.isVisible()) {
						startTimerFragment.updateTime(time);
					} else {
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.frag_gamestart_container, timerFragment, "game_start_timer")
								.commit();
					}
				}
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				mThemeDeckLayout.setVisibility(View.GONE);
				showPredictionQuestion();
			}
		}
	}

    /**
     * Only for a seated user at a CASH G_ROOM table; a missing room variable is caught and counts
     * as no. Shows the dialog when the cached response has no error, a valid start time and
     * questions, and reloads questions when the util asks for it.
     */
    private void showPredictionQuestion() {
        try {
            if (!(TextUtils.equals(mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue(),
                    "CASH") && !isUserWatching())) {
                return;
            }
            if (!(TextUtils.equals(mGEClient.roomUpdates.getGroupId(), SFSConstants.G_ROOM))) {
                return;
            }
        }catch (NullPointerException e ){
            e.printStackTrace();
            return;
        }
        if (!CricketUtil.isShowPredictionQuestion(KhelPlayActivity.this)) {
            return;
        }
        PredictionResponse response = CricketUtil.getPredictionResponse();
        if (response != null) {
            if (response.getErrorCode() == 0 && CricketUtil.isPredictionTimeValid(response.getStartTime()) &&
                    response.getQuestions() != null && response.getQuestions().size() != 0) {
                DialogFragment predictionQuestionsDialog = (DialogFragment) getSupportFragmentManager()
                        .findFragmentByTag("PredictionQuestionsDialog");
                if (predictionQuestionsDialog == null) {
                    predictionQuestionsDialog = PredictionQuestionsDialog.newInstance();
                }
                if (!predictionQuestionsDialog.isAdded()) {
                    predictionQuestionsDialog.show(getSupportFragmentManager(),
                            "PredictionQuestionsDialog");
                }
            }
            if(CricketUtil.shouldLoadPredictionQues(response.getStartTime())) {
                loadPredictionQuestions();
            }
        }
    }

    /**
     * True when launched to watch, or when the user is not among the seated players.
     */
    private boolean isUserWatching() {
        boolean isWatching = hasExtraWatch();
        int playerID = getPlayerId();
        boolean isPlaying = false;
        for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
            if (Integer.parseInt(player.getPlayer_id()) == playerID) {
                isPlaying = true;
            }
        }
        return !isPlaying || isWatching;
    }

    /**
     * Runs on a background thread because it calls the rest client.
     */
    @Background
    void loadPredictionQuestions() {
        CricketUtil.loadPredictionQuestions(cricketRestClient,KhelPlayActivity.this);
    }


    /**
     * Also closes the disconnection dialog. The removal commits with state loss allowed, so it
     * works after the activity state was saved.
     */
    public void dismissGameStartFrag() {

		Utils.log("Khel", "************* dismiss GameStartFrag 1");

		dismissDisconnectDialog();
		GameStartFragment startTimerFragment = (GameStartFragment) getSupportFragmentManager()
				.findFragmentByTag("game_start_timer");

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		if (startTimerFragment != null) {
			transaction.remove(startTimerFragment);
			transaction.commitAllowingStateLoss();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

			Utils.log(
					"Khel",
					"************* dismiss GameStartFrag 2"
							+ (GameStartFragment) getSupportFragmentManager()
							.findFragmentByTag("game_start_timer"));
		}

	}

	@Override
	@UiThread
	public void disableLeave() {
		DialogFragment leaveDialog = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
		dismissFragDialog(leaveDialog);
		GameStartFragment startTimerFragment = (GameStartFragment) getSupportFragmentManager()
				.findFragmentByTag("game_start_timer");
		if (startTimerFragment != null) {
			if (startTimerFragment.isVisible()) {
				startTimerFragment.disableLeave();
			}
		}
	}


	@Override
	@UiThread
	public void handletoss(HashMap<String, String> resultString,
						   HashMap<String, String> playMap) {

        isGameStarted = true;

        hideProgressBar();

        GameStartFragment gameStartFragment = (GameStartFragment) getSupportFragmentManager()
                .findFragmentByTag("game_start_timer");
        if (gameStartFragment != null && gameStartFragment.isVisible()) {
            dismissGameStartFrag();
        }

        chairManager.showTossCard(resultString);
        Message ms = Message.obtain();
        ms.obj = playMap;
        ms.what = SHOW_REARRANGE_MSG;
        UIHandler.sendMessageDelayed(ms, 2000);

		sendGamePlayJoinOrLeaveEvents("Gameplay","Gameplay");
	}

	/**
	 * Applies the toss map of player id to new seat id, then rebuilds the engine's seat list for
	 * seats 1 to 6. A seat is added when some player got it, or, for point G_ROOM tables, when it
	 * is within maxPlayers. Example: {11:2, 12:5} at a pool table gives [2, 5].
	 */
	private void updatePlayerSeatId(HashMap<String, String> resultString) {
		int i;
		String player_id;
		mGEClient.playerSeatsId.clear();

		for (i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
			player_id = mGEClient.mSeatedPlayers.get(i).getPlayer_id();
			if (resultString.get(player_id) != null) {
				mGEClient.mSeatedPlayers.get(i).setseatID(resultString.get(player_id));
			}
		}

		String maxPlayers = mGEClient.roomUpdates.getVariable("maxPlayers").getIntValue().toString();

		for (i = 1; i <= 6; i++) {
			if (resultString.containsValue("" + i) || i <= Integer.valueOf(maxPlayers) && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)&&  mGEClient.roomUpdates.getVariable("gameType").getStringValue().contains("Point")) {
					mGEClient.playerSeatsId.add(i);
			}
		}
	}


	@UiThread
	public void showRearrangingMessage(HashMap<String, String> resultString) {
		updatePlayerSeatId(resultString);
		dismissGameStartFrag();
		if (!isResultDialogShowing() && !isCutDeckDialogShowing()
				&& !isPaused && isPlayerSeated()) {
			WaitTimerDialog_ frg = (WaitTimerDialog_) getSupportFragmentManager()
					.findFragmentByTag("REARRANGING SEATS");
			if (frg == null || !frg.isAdded()) {
				frg = new WaitTimerDialog_();
				frg.setCancelable(false);
				frg.setTimerInfo("0", getString(R.string.rearranging_seat_msg), -1);
				
				frg.show(getSupportFragmentManager(), "REARRANGING SEATS");
			}
		}
		resetTossCards();
		Utils.log("Khel", "roomState showRearrangingMessage==");
		rearrangePlayerSeats(true, false);
	}

	private boolean isCutDeckDialogShowing() {
		CutTheDeckDialog cutDialog = (CutTheDeckDialog) getSupportFragmentManager()
				.findFragmentByTag("cut_the_deck_timer");
		return cutDialog != null && cutDialog.isVisible();
	}

	private boolean isResultDialogShowing() {
		ResultFragment fragResult = (ResultFragment) getSupportFragmentManager()
				.findFragmentByTag("RESULTFRAG");
		return fragResult != null && fragResult.isVisible();
	}
	@UiThread
	public void rearrangePlayerSeats(boolean isFinishMove,
									 boolean isWaitMove) {
        if (dummyRoom) {
            dismissDisconnectDialog();
            return;
        }

        isWatchMode = true;
        for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
            if (Integer.parseInt(player.getPlayer_id()) == getPlayerId()) {
                isWatchMode = player.isWaiting();
            }
        }

        Utils.log("Khel", " rearrange Player seats isWatchMode: " + isWatchMode);
        if (isWatchMode) {
            Utils.log("updatePlayerInfo", "isWatchMode If");
            for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
                this.updatePlayerInfo(111, Integer.parseInt(player.getSeat_id()), player);
            }

        } else {
            setGameSeats(isFinishMove, isWaitMove);
            Utils.log("updatePlayerInfo", "isWatchMode Else");
            for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
                this.updatePlayerInfo(111, Integer.parseInt(player.getSeat_id()), player);
            }

        }

    }

    @Override
    @UiThread
    public void cutTheDeck(final String[] cards, double ctDSeconds) {
        Utils.log("khelplay", " CUT THE DECK ROUND: " + ctDSeconds);
        hideProgressBar();
        mBottomLayoutVisibility(View.INVISIBLE);        //Hide Bottom Layout
        setCenterCardsVisibility(View.INVISIBLE);       //Hide Center Layout
        cb_dnd.setVisibility(View.INVISIBLE);
        dismissDisconnectDialog();
        resetTableData();
        dismissSplitDialog();
        ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager()
                .findFragmentByTag("RESULTFRAG");
        if(resultFrag != null && resultFrag.isVisible())
            resultFrag.dismissAllowingStateLoss();
        WaitTimerDialog_ waitFrag = (WaitTimerDialog_) getSupportFragmentManager()
                .findFragmentByTag("REARRANGING SEATS");
        if(waitFrag != null && waitFrag.isVisible())
            waitFrag.dismissAllowingStateLoss();
        KhelCustomDialog meldWaitFrag = (KhelCustomDialog) getSupportFragmentManager()
                .findFragmentByTag("Show_Meld_WaitTimer");
        Utils.log("khelplay", " RESULT FRAG - MELDWAITFRAG: " + meldWaitFrag
                + " ISVISIBLE: " + (meldWaitFrag != null ? meldWaitFrag.isVisible() : "null"));
        if(meldWaitFrag != null && meldWaitFrag.isVisible())
            meldWaitFrag.dismissAllowingStateLoss();
        KhelCustomDialog reJoinDialog = (KhelCustomDialog) getSupportFragmentManager()
                .findFragmentByTag("TOURNAMENT_PLAYER_REJOIN_DIALOG");
        if (reJoinDialog != null && reJoinDialog.isVisible())
            reJoinDialog.dismissAllowingStateLoss();
        if(wait_msg.getVisibility() == View.VISIBLE && !isWatchMode) {
            Utils.log("Khel", " Remove wait msg");
            setWaitMsgTxtVisibility(View.INVISIBLE);
        }
        String cutTheDeckTime = "5";
        if(mGEClient.roomUpdates != null) {
            RoomVariable roomVar = mGEClient.roomUpdates.getVariable("waitTime");
            if(roomVar != null && roomVar.getIntValue() >= 0)
                cutTheDeckTime = roomVar.getIntValue().toString();
        }
        String gameType = "";
        if(mGEClient.roomUpdates.getVariable("gameType") != null){
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        CutTheDeckDialog_ cutTheDeckDialog = CutTheDeckDialog_.newInstance(cards, isWatchMode,
                Integer.parseInt(cutTheDeckTime), gameType);
        try {
            if(!isPaused)
                cutTheDeckDialog.show(getSupportFragmentManager(), "cut_the_deck_timer");
        } catch (Exception exc){
            Utils.log("khelplay", " Cut the deck show failed :(");
        }
        if(gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")
                && mGEClient.roomUpdates.getGroupId() != null
                && !mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")){
            RoomVariable roomVar = mGEClient.roomUpdates.getVariable("pointValue");
            if(roomVar!=null){
                String pointVal = Utils.getKhelDoubleValue(roomVar.getDoubleValue());
                if(pointVal !=null){
                    ((TextView)findViewById(R.id.layout_round_value)).setText(pointVal);
                }
            }
        } else if(gameType != null && gameType.split("-")[0].equalsIgnoreCase("pool")) {
            ((TextView)findViewById(R.id.layout_round_value)).setText(String.valueOf(mGEClient.getRoundNo()));
        } else if(mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId()
                .equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView)findViewById(R.id.layout_round_value)).setText(mGEClient.getLevelNo() + "/"
                        + mGEClient.getMaxLevelNo());
            }
        if(mGEClient.roomUpdates != null && mGEClient.roomUpdates.containsVariable("tournamentGroupType")) {
            RoomVariable tgType = mGEClient.roomUpdates.getVariable("tournamentGroupType");
            if(tgType != null && tgType.getStringValue().equalsIgnoreCase("Time")) {
                setGameSeats(true, false);
            }
        }
    }

    @Override
    @UiThread
    public void cutTheDeckResp(double ctDRespSeconds) {
        dismissDisconnectDialog();
        mCardLayout.uncheckDropButton();
        isCutTheDeckOver = true;
        if(!isPaused)
            mSoundManager.playSound(2303);
        CutTheDeckDialog_ cutTheDeckDialog =
                (CutTheDeckDialog_) getSupportFragmentManager().findFragmentByTag( "cut_the_deck_timer");
        if(cutTheDeckDialog != null && cutTheDeckDialog.isVisible()) {
            cutTheDeckDialog.animate();
        } else {
            mGEClient.cuttheDeckRespCompleted();
        }
        String gameType = "";
        if(mGEClient.roomUpdates.getVariable("gameType") != null){
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        if(gameType != null && gameType.split("-")[0].equalsIgnoreCase("point") && !isWatchMode){
            updateDontDealCB(KhelConstants.IS_NEXT_POINTS);
        } else {
            cb_dnd.setVisibility(View.INVISIBLE);
        }
        if(isWatchMode && !isPlayerSeated()){
            if((gameType == null || !(gameType != null && gameType.split("-")[0].equalsIgnoreCase("point"))
                    || mGEClient.mSeatedPlayers.size() == 6)) {
                setWaitMsgTxt("pool_watch_mode_msg", "");
            } else {
                setWaitMsgTxt("point_watch_mode_msg", "");
            }
        }
    }

    @UiThread
    public void resetTossCards() {
        dismissDisconnectDialog();
        chairManager.resetTossCard();
    }

    @Override
    public void showCardPlaced(final String meldString) {
        String showCards = mCardLayout.getGroupCardsTemp();
        if(showCards != null) {
            mCardLayout.setVisibility(View.INVISIBLE);
            mGEClient.placeShow(meldString, showCards);
            mGEClient.isConnect();
            updateShowCard(meldString);
        } else {
            removeAlertDialogs();
            Toast.makeText(this, "Please select a show card.", Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    public void updateShowCard(String meldCard) {
        PlayCard showCard = (PlayCard) findViewById(R.id.show_card);
        if(!meldCard.isEmpty())
            showCard.setCard(HandCardsUtil.createCard(meldCard));
    }

    @Override
    @UiThread
    public void updateUserCards(String cards) {
        MeldFragment meldFragment = (MeldFragment) getSupportFragmentManager().
                findFragmentByTag("MELDFRAG");
        if(meldFragment != null && meldFragment.isVisible()) {
            meldFragment.setMeldEnable(true);
            meldFragment.addCards(cards);
        }
        hideProgressBar();
        dismissDisconnectDialog();
        Utils.isGameBackEnabled = true;
        setWaitMsgTxtVisibility(View.INVISIBLE);
        mBottomLayoutVisibility(View.VISIBLE);
        mCardLayout.removeAll();
        mCardLayout.setVisibility(View.VISIBLE);
        if(!cards.contains("|"))
            if(!cards.contains(";")) {
                cards = "|" + cards;
                mCardLayout.addCardsStr(cards, true, deckAnimView);
            } else {
                cards = cards + "|";
                mCardLayout.addCardsStr(cards, true, deckAnimView);
            }
        else {
            mCardLayout.addCardsStr(cards);
            mGEClient.updateUserCardsCompleted();
        }
        dismissDisconnectDialog();
    }

    /**
     * Acts only when the hand holds a removable card. removeTemp takes the card out tentatively
     * and an empty name cancels; the final removal waits for the server echo in cardDiscard.
     */
    public void discard(boolean isDiscardCard) {
        if (mCardLayout.canRemove()) {
            discardCard = isDiscardCard;
            showProgressBar();
            discardCardName = mCardLayout.removeTemp();
            if(TextUtils.isEmpty(discardCardName)) {
                hideProgressBar();
                return;
            }
            setDiscardCardName(discardCardName);
            String groups = mCardLayout.getGroupCardsTemp();
            mGEClient.discardCard(discardCardName, groups);
            showProgressBar();
        }
    }

    public CardView getDiscardCard() {
        return cardView;
    }

    public void setDiscardCard(CardView discardCardView) {
        cardView = discardCardView;
    }

    public String getDiscardCardName() {
        return discardCardName;
    }

    public void setDiscardCardName(String discardCardName) {
        this.discardCardName = discardCardName;
    }

    @Click(R.id.game_od_holder)
    public void pickODCard() {
        Utils.log("khelplay", " CardPick from open deck b");
        if (Integer.parseInt(turn_id) != getPlayerId() || hasPicked)
            return;
        if(!mCardLayout.isShowReconnect()) {
            String[] oDCards = openDeckCards[0].split("#");
            String oDcard = "";
            if(oDCards.length == 2)
                oDcard = oDCards[1];
            else
                oDcard = oDCards[0];
            // The wild rank is the part after '#', "A" when there is none. Example: "x#7" gives
            // "7".
            String[] wCJoker = wildCardJoker.split("#");
            String wildCardVal = "A";
            if(wCJoker.length == 2)
                wildCardVal = wCJoker[1];
            // A joker or a card of the wild rank may be picked only while no discard history
            // exists; otherwise a toast refuses it.
            if(oDcard.equals("Joker") || oDcard.equals(wildCardVal)) {
                Utils.log("khelplay", "------------------------ IS A WILD CARD, JOKERPICKENABLED : "
                        + !isDiscardHistoryAvailable);
                if(!isDiscardHistoryAvailable) {
                    hasPicked = true;
                    Utils.log("Khel", "****************************** Pick open deck card");
                    if (mCardLayout.canAdd()) {
                        showProgressBar();
                        mGEClient.pickCard("OD");
                    }
                }
                else
                    Utils.showToast(this, getString(R.string.joker_pick_notallowed));

            } else {
                hasPicked = true;
                if (mCardLayout.canAdd()) {
                    showProgressBar();
                    mGEClient.pickCard("OD");
                }
            }
        } else {
            Utils.showToast(this, getString(R.string.reconnect_to_play));
        }
    }

    @Click(R.id.card_deck)
    public void pickCDCard() {
        if (Integer.parseInt(turn_id) != getPlayerId() || hasPicked)
            return;
        if(!mCardLayout.isShowReconnect()) {
            hasPicked = true;
            if (mCardLayout.canAdd()) {
                showProgressBar();
                mGEClient.pickCard("CD");
            }
        } else {
            Utils.showToast(this, getString(R.string.reconnect_to_play));
        }
    }

    @Override
    @UiThread
    public void WinnningAmount (String prizeVal){
        ((TextView)findViewById(R.id.layout_prize)).setText(getString(R.string.prize));
        ((TextView)findViewById(R.id.layout_prize_value)).setText(prizeVal);
    }

    @Override
    @UiThread
    public void wildCard(String card) {
        if(TextUtils.isEmpty(card))
            return;
        Utils.log("WildCard", "InsideWildCard " + card);
        closeCardDeck.setVisibility(View.VISIBLE);
        wildCardJoker = card;
        wildCardView.setImageBitmap(HandCardsUtil.getCardBitmap(this, wildCardJoker, true));
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int cardWidth = (int) (screenWidth * 0.08f);
        ViewGroup.LayoutParams params;
        params = wildCardView.getLayoutParams();
        params.width = cardWidth;
        params.height = (int) (cardWidth / 0.75f);
        wildCardView.setLayoutParams(params);
        wildCardView.setRotation(-90.0f);
        wildCardView.setVisibility(View.INVISIBLE);
    }

    @Override
    @UiThread
    public void ODCards(String [] ODCard){
        // The first two entries become the top and next open card; a null or "null" top clears the
        // open deck image.
        openDeckCards[0] = ODCard[0];
        openDeckCards[1] = ODCard[1];
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if(ODCard[0] == null || ODCard[0].equalsIgnoreCase("null")) {
            openDeck.setImageDrawable(null);
        } else {
            HandCardsView.Card openDeckCard = HandCardsUtil.createCard(ODCard[0]);
            PlayCard show = new PlayCard(this, openDeckCard, true);
            openDeck.setImageBitmap(show.getBitmap());
        }
        ViewGroup.LayoutParams params;
        params = (ViewGroup.LayoutParams) openDeck.getLayoutParams();
        int cardWidth = (int) (screenWidth * 0.08f);
        params.width = cardWidth;
        params.height = (int) (params.width / 0.75f);
        openDeck.setLayoutParams(params);
        // A wild card not drawn yet is drawn from the room variable; one already drawn is resized
        // and shown.
        if(wildCardView.getDrawable() == null
                && mGEClient.roomUpdates.getVariable("wildCard") != null) {
            wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
        } else {
            if(wildCardView.getDrawable() != null) {
                params = wildCardView.getLayoutParams();
                params.width = cardWidth;
                params.height = (int) (cardWidth / 0.75f);
                wildCardView.setLayoutParams(params);
                wildCardView.setRotation(-90.0f);
                wildCardView.setVisibility(View.VISIBLE);
            }
        }
        params = closeCardDeck.getLayoutParams();
        params.width = cardWidth;
        params.height = (int) (params.width / 0.75f);
        closeCardDeck.setLayoutParams(params);
        params = (ViewGroup.LayoutParams) findViewById(R.id.card_pick_anim).getLayoutParams();
        params.width = cardWidth;
        params.height = (int) (params.width / 0.75f);
        strayClosedCard.setLayoutParams(params);
        View view = (View)findViewById(R.id.show_card_layout);
        params.width = cardWidth;
        params.height = (int) (params.width / 0.75f);
        view.requestLayout();
        setCenterCardsVisibility(View.VISIBLE);
        dismissDisconnectDialog();
    }


    @Override
    @UiThread
    public void updateDiscardHistory() {
        if(!isDiscardHistoryAvailable) {
            if (checkIfDiscardHistoryAvailable())
                setDiscardHistoryAvailable(true);
        }
        if(isDiscardHistoryAvailable
                && mDiscardView != null && mDiscardView.isVisible())
            mDiscardView.updateDataSource();
    }

    /**
     * True when any ';'-separated entry of the discard variable has text after ':'. Example:
     * "11:;12:c" is true, "11:;12:" is false.
     */
    private boolean checkIfDiscardHistoryAvailable() {
        boolean val = false;
        RoomVariable discardVar = mGEClient.roomUpdates.getVariable("discard");
        if(discardVar != null) {
            String discards = discardVar.getStringValue();
            if(!TextUtils.isEmpty(discards)) {
                String[] players = discards.split(";");
                for(String player : players) {
                    String[] discardCards = player.split(":");
                    if(discardCards.length > 1 && discardCards[1] != null && !discardCards[1].isEmpty()) {
                        val = true;
                        break;
                    }
                }
            }

        }
        return val;
    }

    /**
     * The flag and the tablet history button change together.
     */
    private void setDiscardHistoryAvailable(boolean val) {
        isDiscardHistoryAvailable = val;
        findViewById(R.id.btn_discard_history).setEnabled(val);
    }

    @Override
    @UiThread
    public void turnUID(String turnID, String sec, int msgId){
        if(!Utils.isGameBackEnabled)
            Utils.isGameBackEnabled = true;
        if(!turnID.isEmpty()) {
            dismissFragDialog((DialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("MYTURN_DROP_DIALOG"));
            boolean isTurn = false;
            if(Integer.parseInt(turnID) == getPlayerId()) {
                isTurn = true;
                mCardLayout.setTurn(isTurn);
                DialogFragment drop = (DialogFragment) getSupportFragmentManager()
                        .findFragmentByTag("OTHERSTURN_DROP_DIALOG");
                if (drop != null && drop.isVisible()) {
                    drop.dismissAllowingStateLoss();
                }
                if (mCardLayout.isDropChecked()) {
                    mGEClient.dropGame(); //Sending Drop Param
                    return;
                }
            } else {
                isTurn = false;
                mCardLayout.setTurn(isTurn);
            }
        }
        int turnSeconds = Integer.parseInt(sec);
        // The progress bar ticks every 500 ms, so its max is twice the seconds; example: 30
        // seconds gives 60 steps.
        int turnTimer = turnSeconds * 2;
        if(isWatchMode && turn_id.equals("-1")  && msgId == 102) {
            // In watch mode with no known turn yet, take the turn from the room variables
            turnID = mGEClient.roomUpdates.getVariable("turnUID").getStringValue();
            sec = mGEClient.roomUpdates.getVariable("waitTime").getIntValue().toString();
        }
        if(turnID.isEmpty())
            turnID = turn_id;
        else
            turn_id = turnID;
        resetTimers();
        resetProfileImgRings();
        Utils.log("khelplay", "seatedplayers==" + mGEClient.mSeatedPlayers.size() + ", " + turnID);
        int seat_id = 0;
        for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
            if(seatedPlayers.getPlayer_id().equals(turnID)) {
                seat_id = Integer.valueOf(seatedPlayers.getSeat_id());
                if(turnID.equals(Integer.toString(getPlayerId()))) {
                    if (msgId == 102)
                        findViewById(R.id.extratimer_1G).setVisibility(View.VISIBLE);
                    findViewById(R.id.timerlay1G).setVisibility(View.VISIBLE);
                    findViewById(R.id.img_1G_layout).setBackgroundResource(R.drawable.game_yellow_ring);
                    findViewById(R.id.timer_1G).setVisibility(View.VISIBLE);
                    ProgressBar timerSeek1 = (ProgressBar) findViewById(R.id.timer_seek1G);
                    timerSeek1.setVisibility(View.VISIBLE);
                    timerSeek1.setMax(turnTimer);
                } else {
                    if(msgId == 102) {
                        chairManager.setExtraTimerVisibility(Integer.parseInt(seatedPlayers.getSeat_id()), View.VISIBLE);
                    }
                    Log.d("turn11", "Khelplay turnUID");
                    chairManager.setTurnUidView(Integer.parseInt(seatedPlayers.getSeat_id()), R.drawable.game_yellow_ring, turnTimer);
                }
                if(msgId == 102 && !isPaused) {
                    mSoundManager.playSound(2302);
                    mSoundManager.vibrate(this);
                }
            }
        }
        UIHandler.removeMessages(101);
        UIHandler.removeMessages(102);
        UIHandler.removeMessages(104);
        // msgId picks the countdown kind (101 or 102) and the progress tick is always 104, both
        // for the turn seat.
        UIHandler.sendMessage(Message.obtain(UIHandler, msgId, Integer.parseInt(sec), seat_id));
        UIHandler.sendMessage(Message.obtain(UIHandler, 104, 0, seat_id));
        // On the user's turn a normal timer resets hasPicked for a fresh turn; an extra timer
        // keeps it, and marks it picked when the hand already holds a removable card and the user
        // has not dropped.
        if(Integer.parseInt(turnID) == getPlayerId()) {
            if (msgId == 101 && !isPaused) {
                mSoundManager.playSound(2308);
                mSoundManager.vibrate(this);
            }
            if (!mGEClient.isDrop() && mCardLayout.canRemove())
                hasPicked = true;
            if(msgId != 102)
                hasPicked = false;
        }
        hideProgressBar();
        dismissDisconnectDialog();
    }

    private void resetProfileImgRings() {
        // Turns every ring back to white before the turn seat gets the yellow one.
        chairManager.resetProfileImgRing();
        findViewById(R.id.img_1G_layout).setBackgroundResource(R.drawable.game_white_ring);
    }

    private void resetTimers() {
        // Stops the timer sound and hides every countdown, own and chair.
        mSoundManager.stopPlaying();
        chairManager.resetTimers();
        findViewById(R.id.timerlay1G).setVisibility(View.INVISIBLE);
        findViewById(R.id.extratimer_1G).setVisibility(View.INVISIBLE);
    }

    @Override
    @UiThread
    public void cardPick(int response, String playerID, String deck, String card) {

        Utils.log("khelplay", "^^^^^^^^^^^^^^^^^^^^^Card Pick: deck: " + deck + " Card: '" + card + "' Resp: " + response);

        if (card != null) {
            card.split("#");
        }

        int pickX = 0, pickY = 0;

        for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
            if ((seatedPlayers.getPlayer_id().equalsIgnoreCase(turn_id))
                    && (Integer.parseInt(turn_id) != getPlayerId())) {
                View layout = chairManager.getChairFor(Integer.parseInt(seatedPlayers.getSeat_id()));

                // The animation starts at the picker's chair: its horizontal centre, and half its
                // height above its top.
                pickX = (int) layout.getX() + layout.getWidth() / 2;

                pickY = (int) layout.getY() - layout.getHeight() / 2;
            }
        }

        switch (response) {

            case 100:
                hideProgressBar();

                if (!isPaused) {
                    mSoundManager.playSound(2307);
                }

                if (deck.equals("OD") && Integer.parseInt(playerID) == getPlayerId()
                        && Integer.parseInt(turn_id) == getPlayerId()) {

                    String odTopCard = openDeckCards[0];

                    if (!TextUtils.isEmpty(odTopCard)) {

                        mCardLayout.add(odTopCard, (ImageView) findViewById(R.id.card_pick_anim));

                    }

                    openDeckCards[0] = openDeckCards[1];
                    ODCards(openDeckCards);

                } else if (deck.equals("OD") && Integer.parseInt(turn_id) != getPlayerId()) {

                    if (card != null) {
                        mCardLayout.startCardPickAnimation(pickX, pickY,
                                (ImageView) findViewById(R.id.card_pick_anim));
                    }

                    openDeckCards[0] = openDeckCards[1];
                    ODCards(openDeckCards);

                }

                break;

            case 101:

                if (Integer.parseInt(turn_id) == getPlayerId()) {

                    if (!TextUtils.isEmpty(card)) {
                        mCardLayout.add(card, deckAnimView);
                    }
                } else {
                    mCardLayout.startCardPickAnimation(pickX, pickY, deckAnimView);
                }

                break;
        }
    }

    @Override
    @UiThread
    public void closedDeckReshuffle() {
        if (isPaused) {
            return;
        }
        Utils.showToast(KhelPlayActivity.this, getString(R.string.closed_deck_reshuffle));
    }

    /*
     * Function called whenever a player places SHOW.
     */
    @Override
    @UiThread
    public void showPlaced(double playerId) {
        showPlacedPlayerName = null;
        for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {

            Utils.log("khelplay", "GAMEPLAY SHOW PLACED***************** PLID: " + playerId + " seatedPLSID: " + seatedPlayers.getPlayer_id());

            if (Integer.parseInt(seatedPlayers.getPlayer_id()) == playerId
                    && (int) playerId != getPlayerId()) {

                showPlacedPlayerName = seatedPlayers.getPlayer_name();
                Utils.showToast(KhelPlayActivity.this, seatedPlayers.getPlayer_name() + " " + getString(R.string.user_placed_show));

                break;
            }
        }
    }

    /*
     * Shows the meld screen, or the meld wait dialog when the player can't meld.
     */
    @Override
    @UiThread
    public void showMeldState() {

        // The meld phase stops all turn countdowns.
        UIHandler.removeMessages(101);
        UIHandler.removeMessages(102);
        UIHandler.removeMessages(104);

        if (dummyRoom)
            return;

        mSoundManager.stopPlaying();
        if (isPaused) {
            return;
        }

        mBottomLayoutVisibility(View.INVISIBLE);
        cb_dnd.setVisibility(View.INVISIBLE);

        String meldCards = mCardLayout.getGroupCards();

        if (!isWatchMode) {
            mSoundManager.playSound(2306);
        }

        int meldTime = 0;
        removeAlertDialogs();

        // With a meld extra timer, the meld time is the user's remaining extra time; otherwise
        // waitTime, 0 when it is missing.
        if( isMeldExtraTimer) {

            for(SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers){
                if(seatedPlayers.getPlayer_id().equals(""+ sLoginResponse.getPlayerLoginInfo().getPlayerId())){
                    meldTime = seatedPlayers.getPlayer_extraTime();
                    Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&& : meldTime: "+meldTime);
                    break;
                }

            }

        }else {
            try {
                meldTime = mGEClient.roomUpdates.getVariable("waitTime").getIntValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FragmentManager fm = getSupportFragmentManager();

        Bundle args = new Bundle();
        args.putString("MELDCARD", meldCards);
        args.putInt("MELDTIME", meldTime);
        args.putString("TAG JOKER CARD", wildCardJoker);
        args.putBoolean("TAG MELD EXTRATIMER", isMeldExtraTimer);
        args.putInt("TAG MELD EXTRATIME", meldTime);


        if (!isPaused) {
            mSoundManager.vibrate(KhelPlayActivity.this);
        }

        final String NEXT_TAG = "TAG_LEAVE_TABLE_DIALOG";
        KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

        if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
            fragRegisterDialog.dismissAllowingStateLoss();
        }

        MeldFragment meldFragment = newMeldFragment(args);
        SeatedPlayers mSelfPlayer = null;
        for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
            SeatedPlayers seatPlayers = mGEClient.mSeatedPlayers.get(i);
            int plID = Integer.parseInt(seatPlayers.getPlayer_id());
            if (plID == getPlayerId()) {
                mSelfPlayer = seatPlayers;
                break;
            }
        }

        // A user who is absent, wrong-showed, dropped or waiting gets the wait dialog instead of
        // the meld screen.
        if (mSelfPlayer == null || mSelfPlayer.isWrongShow() || mSelfPlayer.isDropped() || mSelfPlayer.isWaiting()) {
            Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Show Meld Wait Dialog 567");
            Utils.log("MeldState", "dummyroom 4");
            showMeldWaitDialog(111, null);
            return;
        }

        DialogFragment reportFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("REPORT_BUG_FRAG");
        dismissFragDialog(reportFrag);

        closeDialogs();
        closeSideViews();
        resetTimers();

        meldFragment.show(fm, "MELDFRAG");
    }

    /*
     * Function called with showStatus for sync whenever a player gets / re-connects to game
     */
    @Override
    @UiThread
    public void handleMeldStatus(String mStatus) {

        if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getVariable("turnUID") != null) {
            int showStatus = Integer.parseInt(mStatus);

            Utils.log("khelplay", " $$$$$$$$$$$$$$$$ RECONNECT Meld Status: " + mStatus);

            showPlacedPlayerName = null;

            String plID = mGEClient.roomUpdates.getVariable("turnUID").getStringValue();
            for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {

                if (seatedPlayers.getPlayer_id().equals(plID)) {

                    showPlacedPlayerName = seatedPlayers.getPlayer_name();
                    Utils.showToast(KhelPlayActivity.this, seatedPlayers.getPlayer_name() + " " + getString(R.string.user_placed_show));

                    break;
                }
            }

            switch (showStatus) {

                case 0:
                    final String NEXT_TAG = "Show_Meld_WaitTimer";
                    KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

                    if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
                        fragRegisterDialog.dismissAllowingStateLoss();
                    }

                    MeldFragment meldFragment = (MeldFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");

                    if (meldFragment != null && meldFragment.isVisible()) {
                        meldFragment.dismissAllowingStateLoss();
                    }

                    showMeldState();

                    break;

                case 1:
                    Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Show Meld Wait Dialog 2");
                    mBottomLayoutVisibility(View.INVISIBLE);
                    cb_dnd.setVisibility(View.INVISIBLE);

                    if (showPlacedPlayerName != null) {
                        Utils.log("MeldState", "dummyroom 5");
                        showMeldWaitDialog(111, showPlacedPlayerName);

                    } else {
                        Utils.log("MeldState", "dummyroom 6");
                        showMeldWaitDialog(111, null);

                    }

                    break;

                case 2:
                    Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Show Meld Wait Dialog 3");
                    mBottomLayoutVisibility(View.INVISIBLE);
                    cb_dnd.setVisibility(View.INVISIBLE);
                    if (!isPaused) {
                        mSoundManager.playSound(2309);
                    }
                    Utils.log("MeldState", "dummyroom 7");
                    showMeldWaitDialog(222, null);

                    break;

            }
        }
    }


    /*
     * Handles the meld result of the user or another player.
     */
    @Override
    @UiThread
    public void meldResp(int plID, boolean status) {

        dismissDisconnectDialog();
        dismissRearrangeFragment();

        if (!isWatchMode) {
            final String NEXT_TAG = "Show_Meld_WaitTimer";
            KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

            if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
                fragRegisterDialog.dismissAllowingStateLoss();
            }
        }

        if (!status && !isPaused) {
            mSoundManager.playSound(2311);
        }

        if ((plID == getPlayerId()) && (status)) {

            MeldFragment meldFragment = (MeldFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");

            if (!isPaused) {
                mSoundManager.playSound(2309);
            }

            if (meldFragment != null && meldFragment.isVisible()) {
                meldFragment.dismissAllowingStateLoss();
            }

            Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Show Meld Wait Dialog 1");
            Utils.log("MeldState", "dummyroom 8");
            showMeldWaitDialog(222, null);

        } else if (plID == getPlayerId() && !status) {
            MeldFragment meldFragment = (MeldFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");

            if (meldFragment != null && meldFragment.isVisible()) {
                meldFragment.dismissAllowingStateLoss();
            }


            final String NEXT_TAG = "Show_Meld_WaitTimer";
            KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

            if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
                fragRegisterDialog.dismissAllowingStateLoss();
            }


            mBottomLayoutVisibility(View.INVISIBLE);
            cb_dnd.setVisibility(View.INVISIBLE);

            setWaitMsgTxt("user_placed_wrongshow", "");

            SeatedPlayers mSelfPlayer = null;
            for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
                SeatedPlayers seatPlayers = mGEClient.mSeatedPlayers.get(i);
                int playerID = Integer.parseInt(seatPlayers.getPlayer_id());
                if (playerID == plID) {
                    mSelfPlayer = seatPlayers;
                    mSelfPlayer.setWrongShow(true);
                }
            }

            if (mSelfPlayer != null) {
                updatePlayerInfo(113, Integer.parseInt(mSelfPlayer.getSeat_id()), mSelfPlayer);
            }
        } else if (plID != getPlayerId()) {
            SeatedPlayers shownPlayer = null;
            SeatedPlayers selfPlayer = null;
            for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
                SeatedPlayers seatPlayers = mGEClient.mSeatedPlayers.get(i);
                if (Integer.parseInt(seatPlayers.getPlayer_id()) == plID) {
                    shownPlayer = seatPlayers;
                }
                if (Integer.parseInt(seatPlayers.getPlayer_id()) == getPlayerId()) {
                    selfPlayer = seatPlayers;
                }
            }
            if (selfPlayer != null && !selfPlayer.isWrongShow() && !selfPlayer.isWaiting()) {
                setWaitMsgTxtVisibility(View.INVISIBLE);
            }

            if (shownPlayer != null && !status) {
                MeldFragment meldFragment = (MeldFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");
                if (meldFragment != null && meldFragment.isVisible()) {
                    meldFragment.dismissAllowingStateLoss();
                }
                Utils.showToast(KhelPlayActivity.this, shownPlayer.getPlayer_name() + " " + getString(R.string.meld_wrongshow_msg));
                shownPlayer.setWrongShow(true);
                updatePlayerInfo(113, Integer.parseInt(shownPlayer.getSeat_id()), shownPlayer);

                if (selfPlayer != null && !selfPlayer.isWrongShow() && !selfPlayer.isDropped()) {
                    mBottomLayoutVisibility(View.VISIBLE);
                }

                final String NEXT_TAG = "Show_Meld_WaitTimer";
                KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

                if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
                    fragRegisterDialog.dismissAllowingStateLoss();
                }

                DialogFragment dlg = (DialogFragment) getSupportFragmentManager().findFragmentByTag("game_start_timer");
                dismissFragDialog(dlg);
            }
        }

        mGEClient.meldRespCompleted();

    }

    /**
     * Does nothing during a meld extra timer. Replaces any visible wait dialog; type 111 names who
     * showed when given, 222 uses the general wait text, any other type an empty message. It is
     * not shown over a visible result.
     */
    public void showMeldWaitDialog(int type, String who) {

        if (!isMeldExtraTimer) {

            final String NEXT_TAG = "Show_Meld_WaitTimer";
            KhelCustomDialog loginRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

            if (loginRegisterDialog != null && loginRegisterDialog.isVisible()) {
                loginRegisterDialog.dismissAllowingStateLoss();
                loginRegisterDialog = null;
            }

            if (loginRegisterDialog == null) {
                FragmentManager fm = getSupportFragmentManager();

                String msg = "";
                switch (type) {
                    case 111:

                        if (who != null) {
                            msg = who + " " + getString(R.string.meld_showwait_msg);
                        } else {
                            msg = getString(R.string.meld_show_msg);
                        }

                        break;

                    case 222:
                        msg = getString(R.string.meld_wait_msg);
                        break;

                }

                KhelCustomDialog meldWaitTimer = KhelCustomDialog.newInstance(null, msg, false);

                ResultFragment resultsDialog = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");

                if ((resultsDialog == null || !resultsDialog.isVisible())
                        && !meldWaitTimer.isVisible() && !meldWaitTimer.isAdded()) {
                    try {
                        meldWaitTimer.show(fm, NEXT_TAG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only the later-turn case asks: yes checks the drop, and turnUID sends it when the user's
     * turn arrives.
     */
    public void drop(final boolean isTurnOver) {
        // Show Dialog to confirm drop
        if (!isTurnOver) {

            View.OnClickListener positiveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCardLayout.setDropChecked(true);
                }
            };

            KhelCustomDialog dropTurnDialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG, null,
                    getString(R.string.drop_othersturn_confirmation_msg), positiveListener, null, false);

            dropTurnDialog.show(getSupportFragmentManager(), "OTHERSTURN_DROP_DIALOG");
        }
    }

    /**
     * Yes empties the hand, hides the drop button and drops at once; tournaments also mark the
     * round over.
     */
    public void dropNow() {
        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardLayout.removeAll();
                mCardLayout.hideDropButton();
                mGEClient.dropGame();

                if (mGEClient.isTournament()) {
                    mCardLayout.setRoundOver();
                }
            }
        };


        KhelCustomDialog dialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG, null,
                getString(R.string.drop_myturn_confirmation_msg), positiveListener, false);

        dialog.show(getSupportFragmentManager(), "MYTURN_DROP_DIALOG");
    }

    @UiThread
    public void showCheckDialog(final int showCardIndex) {

        if (mCardLayout.canRemove()) {
            OnOneClickListener positiveListener = new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {

                    if (mTimer < 3) {
                        resetCard(showCardIndex);

                    } else {
                        if (mCardLayout.canRemove()) {
                            mCardLayout.onShowOptionPositive();
                            showCardPlaced(mCardLayout.getCardAt(showCardIndex).getStringRep());
                        }
                    }
                }
            };

            View.OnClickListener negativeListener = new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    mCardLayout.onShowOptionNegative();
                    try {
                        resetCard(showCardIndex);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            KhelCustomDialog dialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG, null, getString(R.string.show_confirmation_msg), positiveListener, negativeListener, false);
            dialog.show(getSupportFragmentManager(), "CHECK_SHOW_DIALOG");
        }
    }

    /**
     * method to call event on next point changing from drop to play or Vice Versa.
     */
    @CheckedChange(R.id.cb_dnd_game_play)
    public void doNotDeal(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            KhelConstants.IS_NEXT_POINTS = false;
            Utils.log("PLAY", "IS NEXT FROM GAME PLAY" + KhelConstants.IS_NEXT_POINTS);
            mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
        } else {
            KhelConstants.IS_NEXT_POINTS = true;
            Utils.log("PLAY", "IS NEXT FROM GAME PLAY" + KhelConstants.IS_NEXT_POINTS);
            mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
        }
    }

    /*
     * Function to handle a player dropping from the game.
     */
    @Override
    @UiThread
    public void userDroped(double userId) {

        if (!isPaused) {


            mSoundManager.playSound(2304);
        }

        Utils.log("khelplay", " USRDROPPED: playerID: " + userId + " info plID: " + sLoginResponse.getPlayerLoginInfo().getPlayerId());

        String gameType = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        if ((int) userId == getPlayerId()) {

            mBottomLayoutVisibility(View.INVISIBLE);
            cb_dnd.setVisibility(View.INVISIBLE);
            for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
                if (Integer.parseInt(seatedPlayers.getPlayer_id()) == userId) {

                    seatedPlayers.setDropped(true);
                    updatePlayerInfo(113, Integer.parseInt(seatedPlayers.getSeat_id()), seatedPlayers);
                    setWaitMsgTxt("", "");
                }
            }
            Utils.log("Khel", " Pool game invalid show 1");
            if (gameType == null) {
                return;
            }
            // A user who drops from a non-point table with more than 2 players keeps watching the
            // round.
            if (!gameType.split("-")[0].equalsIgnoreCase("Point") && mGEClient.mSeatedPlayers.size() > 2) {
                Utils.log("Khel", " Pool game invalid show");
                isWatchMode = true;
            }

            UIHandler.removeMessages(101);
            UIHandler.removeMessages(102);
            UIHandler.removeMessages(104);

            resetTimers();
        } else {

            for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
                if (Integer.parseInt(seatedPlayers.getPlayer_id()) == userId) {
                    Utils.showToast(KhelPlayActivity.this, seatedPlayers.getPlayer_name() + " " + getString(R.string.has_dropped_game));
                    seatedPlayers.setDropped(true);
                    updatePlayerInfo(113, Integer.parseInt(seatedPlayers.getSeat_id()), seatedPlayers);
                }
            }
        }
    }


    @Override
    @UiThread
    public void result(ArrayList<ResultPlInfo> users1, String time, int finishedDecks, String resultSummary, Boolean italyRejoinWaitTime) {
        mCardLayout.setRoundOver();
        dismissDisconnectDialog();
        waitTime = Integer.parseInt(time);

        for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
            players.clearAllState();
        }
        DialogFragment reportBugFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("REPORT_BUG_FRAG");
        DialogFragment leaveTableFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");

        dismissFragDialog(reportBugFrag);
        dismissFragDialog(leaveTableFrag);

        closeDialogs();
        closeSideViews();
        setDiscardHistoryAvailable(false);
        mSoundManager.stopPlaying();

        String GT = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            GT = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }

        try {
            KhelCustomDialog meldFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
                if(meldFrag!=null) {
                    if (meldFrag.isVisible()) {
                        meldFrag.dismissAllowingStateLoss();
                    }
                }
                showResultDialog(users1, false, wildCardJoker, Integer.parseInt(time), finishedDecks, resultSummary, italyRejoinWaitTime);

            UIHandler.removeMessages(101);
            UIHandler.removeMessages(102);
            UIHandler.removeMessages(104);
            setCenterCardsVisibility(View.INVISIBLE);
            resetTimers();
            resetProfileImgRings();
            resultTimer = time != null ? Integer.parseInt(time) : 15;
            isMeldExtraTimer = false;

        }catch (Exception e){
            e.printStackTrace();
        }
        sendGameFinishEvent(users1, GT, 1);

    }

    ResultFragment newResultFragment(ArrayList<ResultPlInfo> users, boolean isReconnected, String wildCardJoker, int time, String GT, boolean isRejoin, int finishedDecks, String resultSummary, String currPlayerWin, Boolean italyRejoinWaitTime) {
        // Builds the result dialog; isWatchMode is read at call time.
        return ResultFragment.newInstance(users, isReconnected, wildCardJoker, isWatchMode, time, GT, isRejoin, finishedDecks, resultSummary, currPlayerWin, italyRejoinWaitTime);
    }

    MeldFragment newMeldFragment(Bundle args) {
        return MeldFragment.newInstance(args);
    }

    ChairManager newChairManager() {
        return new ChairManager(this);
    }

    /**
     * Skips when a result is already showing, or when the engine's remaining time is negative and
     * this is not a reconnect. Dummy tables only close an existing dialog. It may queue cash
     * drops, shows the dialog unless paused, times a pending winner screen, and may offer a point
     * top-up.
     */
    private void showResultDialog(ArrayList<ResultPlInfo> users, boolean isReconnected, String wildCardJoker, int time, int finishedDecks, String resultSummary, Boolean italyRejoinWaitTime) {

        if (isResultDialogShowing()) {
            return;
        }
        time = mGEClient.getRemainingResultTime(time);
        if (time < 0 && !isReconnected)
            return;

        if (dummyRoom) {
            ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
            if (resultFrag != null) {
                if (resultFrag.isVisible()) {
                    resultFrag.dismissAllowingStateLoss();
                }
            }
            return;
        }

        String GT = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            GT = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        final FragmentManager manager = getSupportFragmentManager();
        boolean isRejoin = isPlayerSeated();
        String currPlayerWin = mGEClient.getRankOfCurrPlayer(getPlayerId());
        final ResultFragment resultFrag = newResultFragment(users, isReconnected, wildCardJoker, time, GT, isRejoin, finishedDecks, resultSummary, currPlayerWin, italyRejoinWaitTime);
        // In result mode the queued cash drops are shown when the dialog opens and cleared, with
        // the mode, when it closes.
        if (mGEClient.isResultCmd()) {
            resultFrag.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    resultFrag.showCashDrop(cashDropUserList);
                }
            });
            resultFrag.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    cashDropUserList.clear();
                    mGEClient.setResultCmd(false);
                    Log.d("OnDismiss", cashDropUserList.size() + ", " + mGEClient.isResultCmd());
                }
            });
        }
        if (!isReconnected)
            resultFrag.setCancelable(false);

        if (!isPaused) {
            resultDialogShowTimeMillis = System.currentTimeMillis();
            resultFrag.show(manager, "RESULTFRAG");
            if (!isReconnected) {
                mBottomLayoutVisibility(View.INVISIBLE);
                cb_dnd.setVisibility(View.INVISIBLE);
                mCardLayout.showReconnect(false);
            }
        }
        Utils.log("khelplay", " SHOW WINNER FRAGMENT: " + "WINNERNAME: " + winnerName + " " + "WINNERAMT: " + winnerAmt);
        // A pending winner waits until the result has been up 3 seconds. Example: shown 1 second
        // ago, the winner comes 2 seconds later; 3 seconds or more, at once.
        if (winnerName != null && winnerAmt != null) {
            long resumeTimeMillis = 1 * 1000;
            long showTimerMillis = 3 * 1000;
            long pausedTimeMillis = resumeTimeMillis;
            if (resultDialogShowTimeMillis > 0) {
                pausedTimeMillis = System.currentTimeMillis() - resultDialogShowTimeMillis;
            }
            if (pausedTimeMillis >= showTimerMillis) {
                UIHandler.sendEmptyMessage(SHOW_WINNER_SCREEN);
            } else {
                Utils.log("khelplay", " RESULT FRAG IS NOT VISIBLE!!! WAITING FOR RESULT.");
                long waitTimeSec = showTimerMillis - pausedTimeMillis;
                UIHandler.sendEmptyMessageDelayed(SHOW_WINNER_SCREEN, waitTimeSec);
            }
        }

        showPointLowTableBalDialog(users, manager, GT, time);
    }

    /**
     * For point G_ROOM tables, when the user's remaining table amount is below the bet and the
     * wallet covers the gap, a top-up is offered. Example: bet 80, remaining 30, balance 60: the
     * gap is 50, so it shows.
     */
    private void showPointLowTableBalDialog(ArrayList<ResultPlInfo> users, final FragmentManager manager, String gameType, int time) {

        int balance;
        /**
         * Show point bet insufficient dialog
         */
        if (!TextUtils.isEmpty(gameType)) {
            String[] gameTypes = gameType.split("-");
            if (gameTypes[0].equalsIgnoreCase("point")) {
                ResultPlInfo winner = null;
                if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
                    for (ResultPlInfo resultPlInfo : users) {
                        if (resultPlInfo.getPlayerId().intValue() == sLoginResponse.getPlayerLoginInfo().getPlayerId().intValue()
                                && !TextUtils.equals(resultPlInfo.getResultType(), "Left")) {
                            winner = resultPlInfo;
                            break;
                        }
                    }

                    if (winner != null) {
                        Double amt = winner.getRemAmt();
                        int betAmt = mGEClient.roomUpdates.getVariable("betAmt") == null ? 0 : mGEClient.roomUpdates.getVariable("betAmt").getDoubleValue().intValue();
                        int minChaalAmt = betAmt - amt.intValue();
                        String cashOrPromo = mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue();
                        if (cashOrPromo.equalsIgnoreCase("PROMO")) {
                            balance = sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance().intValue();
                        } else {
                            if (cashOrPromo.equalsIgnoreCase("Cash")) {
                                balance = sLoginResponse.getPlayerLoginInfo().getWalletBean().getCashBalance().intValue();
                            } else {
                                balance = 0;
                            }
                        }
                        if (amt.intValue() < betAmt && balance >= minChaalAmt) {
                            pointFrag = PointBetFragment.newInstance(amt, time);
                            pointFrag.show(manager, "POINT_BET_FRAG");
                        }
                    }
                }
            }
        }
    }


    @Override
    @UiThread
    public void winner(String winnerName, double amount) {

        if (isPaused) {
            finishActivity();
            return;
        }
        dismissDisconnectDialog();
        final FragmentManager manager = getSupportFragmentManager();

        OnOneClickListener oooCL = new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                if (v != null) {

                    switch (v.getId()) {
                        case R.id.btn_yes_winner:

                            if (Config.isCleverTapEnabled) {
                                if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM) && isPlayerSeated())
                                    CleverTapManager.getInstance().setGameJoinType("Reconfirm");
                            }
                            // Yes resets the table for the next game and reconfirms; during a
                            // shutdown it finishes instead.
                            setTableSeats();
                            mBottomLayoutVisibility(View.INVISIBLE);
                            cb_dnd.setVisibility(View.INVISIBLE);
                            setCenterCardsVisibility(View.INVISIBLE);
                            setWaitMsgTxtVisibility(View.INVISIBLE);
                            clearChat();
                            mGEClient.resetRoundNo();
                            ((TextView) findViewById(R.id.layout_round_value)).setText("-");
                            ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
                            if (resultFrag != null) {
                                if (resultFrag.isVisible()) {
                                    resultFrag.dismissAllowingStateLoss();
                                }
                            }
                            KhelCustomDialog meldFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
                            if (meldFrag != null) {
                                if (meldFrag.isVisible()) {
                                    meldFrag.dismissAllowingStateLoss();
                                }
                            }
                            if (!isShutDown)
                                mGEClient.reConfirm();
                            if (isShutDown) {
                                isGameStarted = false;
                                finishActivity();
                            }
                            break;

                        case R.id.btn_no_winner:

                            int resultTimerSec = 0;
                            ResultFragment resultDialogFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
                            if (resultDialogFrag != null) {
                                resultTimerSec = resultDialogFrag.getLeftTime();
                                resultDialogFrag.showTimer();
                            }
                            // No lets the result timer run out, then LEAVE_TABLE leaves; example:
                            // 7 seconds left gives 7000 ms.
                            long resultTimerMillis = resultTimerSec * 1000;
                            UIHandler.sendEmptyMessageDelayed(LEAVE_TABLE, resultTimerMillis);

                            break;

                        default:
                            break;
                    }

                }
            }

        };


        long resumeTimeMillis = 1 * 1000;
        long showTimerMillis = 3 * 1000;
        long pausedTimeMillis = resumeTimeMillis;
        if (resultDialogShowTimeMillis > 0) {
            pausedTimeMillis = System.currentTimeMillis() - resultDialogShowTimeMillis;
        }
        if (pausedTimeMillis >= showTimerMillis) {
            String wildCardJoker = "";
            WinnerFragment_ fragmentWinner = WinnerFragment.newInstance(winnerName, String.valueOf(amount),
                    mGEClient.roomUpdates.getVariable("cashOrPromo") == null ? "" : mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue());
            fragmentWinner.setBtnClickListener(isJoinSeatConfirmed ? oooCL : null);

            ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
            Utils.log("khelplay", " resultFrag: " + resultFrag);
            if (resultFrag != null && !fragmentWinner.isVisible() && !fragmentWinner.isAdded()) {
                Utils.log("khelplay", " RESULT FRAG IS VISIBLE");
                fragmentWinner.show(manager, "WINNER_FRAG");
                resultFrag.hideTimer();
                // The result and winner dialogs are removed after the full result countdown.
                int timeMilli = resultTimer * 1000;
                UIHandler.sendEmptyMessageDelayed(REMOVE_RESULT, timeMilli);
                this.winnerName = null;
                this.winnerAmt = null;

                    sendGameFinishEvent(null, mGEClient.roomUpdates.getVariable("gameType") != null ? mGEClient.roomUpdates.getVariable("gameType").getStringValue() : wildCardJoker, 2);
            } else {
                Utils.log("khelplay", " RESULT FRAG IS NOT VISIBLE!!! WAITING FOR RESULT.");
                UIHandler.sendEmptyMessageDelayed(SHOW_WINNER_SCREEN, 1 * 1000);
                this.winnerName = winnerName;
                this.winnerAmt = amount;
            }
        } else {
            Utils.log("khelplay", " RESULT FRAG IS NOT VISIBLE!!! WAITING FOR RESULT.");
            long waitTimeSec = showTimerMillis - pausedTimeMillis;
            UIHandler.sendEmptyMessageDelayed(SHOW_WINNER_SCREEN, waitTimeSec);
            this.winnerName = winnerName;
            this.winnerAmt = amount;
        }

        showPredictionQuestion();
    }


    @Override
    @UiThread
    public void roundOver() {
        isCutTheDeckOver = false;
        clearChat();
        mBottomLayoutVisibility(View.INVISIBLE);
        cb_dnd.setVisibility(View.INVISIBLE);
        setCenterCardsVisibility(View.INVISIBLE);
        ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
        Utils.log("khelplay", " resultFrag: " + resultFrag);
        if (resultFrag != null) {
            if (resultFrag.isVisible()) {
                UIHandler.removeMessages(REMOVE_RESULT);
                resultFrag.dismissAllowingStateLoss();
            }
        }
        KhelCustomDialog meldFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
        Utils.log("khelplay", " RESULT FRAG - MELDWAITFRAG: " + meldFrag + " ISVISIBLE: " + (meldFrag != null ? meldFrag.isVisible() : "null"));
        if (meldFrag != null) {
            if (meldFrag.isVisible()) {
                meldFrag.dismissAllowingStateLoss();
            }
        }
        dismissDisconnectDialog();
        if (mGEClient.mSeatedPlayers.isEmpty())
            setWaitMsgTxtVisibility(View.INVISIBLE);

    }

    /**
     * Closes the split dialog only while visible.
     */
    public void dismissSplitDialog() {
        SplitFragment splitFragment = (SplitFragment) getSupportFragmentManager().findFragmentByTag("SPLIT_FRAG");
        if (splitFragment != null) {
            if (splitFragment.isVisible()) {
                splitFragment.dismissAllowingStateLoss();
            }

        }
    }

    @Override
    public void updateDealer(String newPosition) {
        for (SeatedPlayers p : mGEClient.mSeatedPlayers) {
            if (p.getPlayer_id().equals(newPosition)) {
                updatePlayerInfo(113, Integer.parseInt(p.getSeat_id()), p);
            }

        }
    }


    @Override
    @UiThread
    public void sessionOut(boolean isMaintenance) {

        dismissDisconnectDialog();
        try {
            mGEClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View.OnClickListener negListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(22);
                finish();
            }
        };

        String sessionOutMsg = getString(R.string.sessionout_msg);
        KhelCustomDialog sessionOutDialog = KhelCustomDialog.newInstance(
                5,
                null,
                isMaintenance ? getString(R.string.server_maintenance_msg) : sessionOutMsg,
                negListener,
                false
        );
        try {
            sessionOutDialog.show(getSupportFragmentManager(), "TAG SESSION OUT");
        } catch (Exception e) {
            e.printStackTrace();
            setResult(22);
            finish();
        }
        UIHandler.removeMessages(101);
        UIHandler.removeMessages(102);
        UIHandler.removeMessages(104);
    }


    @Override
    @UiThread
    public void updateServerInfo(String timeStr, boolean isServerRunning) {
        ((TextView) findViewById(R.id.tv_network_status)).setText(getString(isServerRunning ? R.string.connected_text : R.string.disconnected_text));
        ((ImageView) findViewById(R.id.img_network_status)).setImageResource(isServerRunning ? R.drawable.lobby_network_on : R.drawable.lobby_network_off);
        if (timeStr != null) {
            Date date = Utils.makeDateFromString("yyyy/MM/dd hh:mm:ss a", timeStr);
            ((TextView) findViewById(R.id.tv_network_time)).setText(Utils.getFormattedDate("dd MMM yyyy  hh:mm:ss a", date));
        }
    }


    @Override
    @UiThread
    public void cardDiscard(int userId, String cardsObj) {
        Utils.log("PLAY", "CARD DISCARDED BY :" + userId);
        mSoundManager.stopPlaying();
        if (!isPaused)
            mSoundManager.playSound(2307);
        hideProgressBar();
        if (userId == getPlayerId()) {
            hideProgressBar();
            if (mCardLayout != null && mCardLayout.canRemove()) {
                if (!getDiscardCardName().equalsIgnoreCase("n/a")) {
                    if (getDiscardCardName().equalsIgnoreCase(cardsObj)) {
                        setDiscardCardName(cardsObj);
                        mCardLayout.remove();
                        setDiscardCardName("n/a");
                        setDiscardCard(null);
                        mGEClient.isConnect();

                        UIHandler.removeMessages(101);
                        UIHandler.removeMessages(102);
                        UIHandler.removeMessages(104);
                    }
                }
            }
        }
    }


    @Override
    public void updateUserPointRejoin(String userId, double totalPoint, double points) {

        String GT = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            GT = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        for (SeatedPlayers p : mGEClient.mSeatedPlayers) {
            if (p.getPlayer_id().equals(userId)) {
                p.setScore(points);
                if (!p.getPlayer_id().equals(getPlayerId() + "")) {
                    showRejoinToast(p.getPlayer_name());
                } else {
                    if (Config.isCleverTapEnabled) {
                        if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
                            CleverTapManager cleverTapManager = CleverTapManager.getInstance();
                            String ts = Utils.getUTCdatetimeAsString();
                            HashMap<String, Object> updateProfile = new HashMap<>();
                            updateProfile.put("Last Rejoin Date", ts);
                            cleverTapManager.updateProfile(updateProfile);
                        }
                    }
                }
            }
        }
    }

    @UiThread
    public void showRejoinToast(String playerName) {
        Toast.makeText(this, playerName + "\t " + getString(R.string.has_rejoined_table),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    @UiThread
    public void meldExtraTimerUsersList(int timer, String users) {
        KhelCustomDialog meldFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
        Utils.log("Khel", " meldExtraTimerUsersList: timer: " + timer + " userList: " + users);
        if (meldFrag != null) {
            if (meldFrag.isVisible()) {
                meldFrag.dismissAllowingStateLoss();
            }
        }

        MeldFragment meldF = (MeldFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");

        WaitTimerDialog_ dialog = null;
        try {
            dialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("REARRANGING SEATS");
        }catch (Exception e){
            e.printStackTrace();
        }
        Utils.log("Khel", " meldExtraTimerUsersList dialog: " + dialog);
        if (dialog == null) {
            dialog = new WaitTimerDialog_();
            dialog.setCancelable(false);
            dialog.setTimerInfo(timer + "", users, 0);
            Utils.log("Khel", " meldExtraTimerUsersList WaitTimerDialog_1");
            if (!isPaused && (meldF == null || !meldF.isVisible())) {
                dialog.show(getSupportFragmentManager(), "REARRANGING SEATS");
                Utils.log("Khel", " meldExtraTimerUsersList WaitTimerDialog_2");
            }
        } else {
            Utils.log("Khel", " meldExtraTimerUsersList WaitTimerDialog_3");
            dialog.setTimerInfo(timer + "", users, 0);
        }
    }

    @Override
    @UiThread
    public void maxUsersReached(String msg) {
        if (isPaused) {
            return;
        }
        Utils.showToast(this, msg);
    }

    @Override
    @UiThread
    public void meldExtraTimer(String time) {

        for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
            if (players.getPlayer_id().equals("" + getPlayerId())) {
                time = "" + players.getPlayer_extraTime();
            }
        }
        Utils.log("Khel", " meldExtraTimer: timer: " + time);
        MeldFragment meldF = (MeldFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");
        if (meldF != null) {
            if (meldF.isVisible()) {
                Utils.log("Khel", " meldExtraTimer is visible: " + time);
                meldF.extraTimer(time);
            }
        }

    }

    @Override
    @UiThread
    public void playerConnect(double playerID, String timer, String OD_Str, String extraTimerType) {
        dismissDisconnectDialog();
        Utils.log("khelplay", " USER CONNECTED BACK ID: " + playerID + " timer: " + timer + " OD: " + OD_Str + " extraTimerType: " + extraTimerType);
        int pid = (int) playerID;
        if (pid == getPlayerId()) { // if its me, show OD cards and wild cards and on turn my timer
            removeAlertDialogs();
            closeDialogs();
            closeSideViews();

            // dismiss the reconnect wait timer dialog
            KhelCustomDialog waitMsgDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
            if (waitMsgDialog != null && waitMsgDialog.isVisible())
                waitMsgDialog.dismissAllowingStateLoss();

            if (mGEClient.mSeatedPlayers != null && mGEClient.mSeatedPlayers.size() <= 1) // if connectback event received after a player timeout/disconnect for one player to start
                return;

            if (mGEClient.roomUpdates.getVariable("roomState").getStringValue().equals("JOIN")) {
                RoomVariable waitTimerVar = mGEClient.roomUpdates.getVariable("waitTime");
                if (waitTimerVar != null && waitTimerVar.getIntValue() > 0) {
                    GameStartFragment mDialog = (GameStartFragment) getSupportFragmentManager().findFragmentByTag("game_start_timer");
                    if (mDialog != null && mDialog.isAdded() && mDialog.isVisible()) {
                        mGEClient.roomUpdates.setVariable(new SFSRoomVariable("waitTime", mDialog.getTime()));
                    } else {
                        showWaitTimer(waitTimerVar.getIntValue(), Integer.parseInt(mGEClient.roomUpdates.getVariable("roomId").getIntValue().toString()));
                    }
                }
            }
            Utils.log("khelplay", " ^^^^^^^^^^^ Reconnect gone");
            Utils.log("khelplay", " ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^DISMISS DISCONNECTFRAG");

            if (timer != null && !timer.isEmpty() && Integer.parseInt(timer) > 0 && extraTimerType != null && extraTimerType.equalsIgnoreCase("meldExtraTimer")) {
                //        My Meld Extra Timer
                isMeldExtraTimer = true;
                for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
                    if (Integer.parseInt(mGEClient.mSeatedPlayers.get(i).getPlayer_id()) == pid) {
                        Utils.log("Khel", " MeldExtraTimer Time: " + Integer.parseInt(timer));
                        mGEClient.mSeatedPlayers.get(i).setPlayerExtraTime(Integer.parseInt(timer));
                        break;
                    }
                }
            } else if (timer != null && !timer.isEmpty() && Integer.parseInt(timer) > 0 && mGEClient.roomUpdates.getVariable("roomState").getStringValue().equalsIgnoreCase("WATCH") && mGEClient.roomUpdates.getVariable("turnUID") != null) {
                Utils.log("khelplay", " PLAYER TURN : timer: " + timer + " turnUI: " + pid);
                turnUID("" + Integer.parseInt(mGEClient.roomUpdates.getVariable("turnUID").getStringValue()), timer, extraTimerType != null && extraTimerType.equalsIgnoreCase("extraTimer") ? 102 : 101);
            } else if (timer != null && !timer.isEmpty() && Integer.parseInt(timer) > 0 && mGEClient.roomUpdates != null) {
                mGEClient.roomUpdates.setVariable(new SFSRoomVariable("waitTime", Integer.parseInt(timer)));
            }
            if (OD_Str != null && !OD_Str.isEmpty() && mGEClient.roomUpdates != null && mGEClient.roomUpdates.getVariable("wildCard") != null) {
                ODCards(OD_Str.split(","));
                if (mGEClient.roomUpdates.getVariable("wildCard") != null)
                    wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
            }
        } else playerActive("" + pid, 112);  // TO REMOVE RECONNECT TIMER OF OPPONENTS LOSES
    }

    /**
     * Sends the user's split answer to the engine for the given opponent.
     */
    public void sendSplitReq(String splitStatus, String opponentId) {
        mGEClient.split(opponentId, splitStatus);
    }

    public void setSplitListner(SplitListner splitListner) {
        this.splitListner = splitListner;
    }

    @UiThread
    public void splitDialog() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("SPLIT_FRAG");
        FragmentManager ft = getSupportFragmentManager();
        if (prev == null) {
            Utils.log("khelplay", "prev is null : ");
            SplitFragment splitFrag = new SplitFragment_();
            Bundle bundle = new Bundle();
            splitFrag.setArguments(bundle);

            // show it
            splitFrag.show(ft, "SPLIT_FRAG");
            Utils.log("khelplay", "LAUNCHED FRAGMENT ");
        }
    }

    @Override
    @UiThread
    public void splitResponse(Double OtherBool, String OtherSplitStatus, Double SplitOtherPlId) {
        if (!splitFragIsShown) {
            return;
        }
        int plID = SplitOtherPlId.intValue();
        FragmentManager ft = getSupportFragmentManager();
        SplitFragment prev = null;
        ResultFragment mResult = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
        prev = (SplitFragment) getSupportFragmentManager().findFragmentByTag("SPLIT_FRAG");

        if (prev == null && mResult != null && mResult.isVisible()) {
            SplitFragment splitFrag = new SplitFragment_();
            Bundle b = new Bundle();
            b.putString("SPLIT_OTHER_ID", "" + plID);
            b.putString("SPLIT_OTHER_BOOL", OtherSplitStatus);
            splitFrag.setArguments(b);
            splitFrag.show(ft, "SPLIT_FRAG");
            mResult.makeSpltBtnGone();
        } else if (prev != null && prev.isVisible()) {
            if (!("" + plID).equalsIgnoreCase("null")) {
                if (splitListner != null)
                    splitListner.onSplitReceieved(plID + "", OtherSplitStatus);
            }
            for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
                seatedPlInfo.put(mGEClient.mSeatedPlayers.get(i).getPlayer_id(), mGEClient.mSeatedPlayers.get(i).getPlayer_name());
            }
        }
    }

    @UiThread
    @Override
    public void autoSplit(String allWinId, String points) {
        if (isPaused) {
            return;
        }
        Utils.log("khelplay", "***********************ENTERS CALL BACKFOR AUTO SPLIT");
        OnOneClickListener listener = isJoinSeatConfirmed ? new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (v != null) {
                    int id = v.getId();
                    if (id == R.id.btnCloseWinner || id == R.id.btn_no_winner) {
                        ResultFragment resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
                        int timer = 0;
                        if (resultFragment != null) {
                            timer = resultFragment.getLeftTime();
                        }
                        UIHandler.sendEmptyMessageDelayed(LEAVE_TABLE, timer * 1000);
                    } else if (id == R.id.btn_yes_winner) {
                        setTableSeats();
                        mBottomLayoutVisibility(View.INVISIBLE);
                        cb_dnd.setVisibility(View.INVISIBLE);
                        setCenterCardsVisibility(View.INVISIBLE);
                        setWaitMsgTxtVisibility(View.VISIBLE);
                        clearChat();
                        ((TextView) findViewById(R.id.layout_round_value)).setText("-");
                        ResultFragment resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
                        if (resultFragment != null && resultFragment.isVisible()) {
                            resultFragment.dismissAllowingStateLoss();
                        }
                        mGEClient.resetRoundNo();
                        mGEClient.reConfirm();
                    }
                }
            }
        } : null;
        FragmentManager ft = getSupportFragmentManager();
        WinnerFragment winner = WinnerFragment.newInstance(allWinId, points + "", mGEClient.roomUpdates.getVariable("cashOrPromo") == null ? "" : mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue());
        winner.setBtnClickListener(listener);

        if (!(winner.isVisible() || winner.isAdded())) {
            winner.show(ft, "WINNER_FRAG");
            sendGameFinishEvent(null, mGEClient.roomUpdates.getVariable("gameType") != null ? mGEClient.roomUpdates.getVariable("gameType").getStringValue() : "", 3);
        }

        dismissSplitDialog();
        ResultFragment resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
        if (resultFragment != null)
            resultFragment.hideTimer();
        showPredictionQuestion();
    }

    @UiThread
    @Override
    public void firstHandHistory(String[] randomcards) {
        final LinearLayout linearLayout = (LinearLayout) mHistoryView.findViewById(R.id.history_card_layout);
        linearLayout.removeAllViews();
        for (String currCard : randomcards) {
            final int cardType = Utils.getCardTypeInt(currCard);
            final String cardValue = Utils.getCardName(currCard);
            final CardView mCardView = CardView_.build(this);
            mCardView.cardNameText.setPadding(6, 0, 0, 0);
            mCardView.cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, KhelPlayActivity.this.getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type3));
            mCardView.setValues(cardType, cardValue);
            linearLayout.addView(mCardView);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.card_width), getResources().getDimensionPixelOffset(R.dimen.card_height));
            layoutParams.setMargins(10, 5, 0, 5);
            mCardView.setLayoutParams(layoutParams);
        }
    }

    public int getTextSize() {
        return KhelPlayActivity.this.getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type1);
    }

    @Override
    @UiThread
    public void lastResult(ArrayList<ResultPlInfo> allRes, String roundType) {
        showResultDialog(allRes, true, roundType, 0, 0, "", false);
    }

    @Override
    @UiThread
    public void noBalance(String message) {
        showLowBalancePopUp(message);
    }

    @UiThread
    public void showLowBalancePopUp(String message) {
        isJoinSeatConfirmed = false;

        hideProgressBar();

        View.OnClickListener addCashListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = (DialogFragment) KhelPlayActivity.this.getSupportFragmentManager().
                        findFragmentByTag("LOW_BALANCE_DIALOG");
                dismissFragDialog(dialogFragment);

                leaveAndfinishToLaunchDepositPopup();
            }
        };

        View.OnClickListener leaveBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTableLeave();
            }
        };

        View.OnClickListener refreshListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGEClient.refreshBalance("promo");
                isRefreshClicked = true;
            }
        };

        String bonusType;
        if (mGEClient.roomUpdates.getVariable("cashOrPromo") != null)
            bonusType = mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue();
        else bonusType = "";
        KhelCustomDialog lowbalDialogFragment;
        if (bonusType.equalsIgnoreCase("Cash"))
            lowbalDialogFragment = KhelCustomDialog.newInstance(null,
                    getString(R.string.addcash_msg_cash_zerobal),
                    getString(R.string.btntxt_addcash), getString(R.string.btntxt_cancel),
                    addCashListener, leaveBtnListener, false);
        else {
            lowbalDialogFragment = KhelCustomDialog.newInstance(null,
                    sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance() == 0 ? getString(R.string.addcash_msg_practice_zerobal) : getString(R.string.addcash_msg_practice_lowbal),
                    getString(R.string.btntxt_ok), getString(R.string.btntxt_cancel),
                    refreshListener, leaveBtnListener, false);
        }

        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().
                findFragmentByTag("LOW_BALANCE_DIALOG");
        dismissFragDialog(dialogFragment);

        lowbalDialogFragment.show(getSupportFragmentManager(), "LOW_BALANCE_DIALOG");
    }

    @UiThread
    public void leaveAndfinishToLaunchDepositPopup() {
        setResult(44);
        if (dummyRoom) {
            mGEClient.leaveTable(tournamentTableId);
        } else
            mGEClient.leaveTable(mGEClient.SFS_RoomID);
        finish();
    }

    @UiThread
    public void finishToLaunchDepositPopup() {
        if (bonusToCashTimer > 0) {
            Intent intentResult = new Intent();
            intentResult.putExtra("BonusToCash_Balance_Delay", bonusToCashTimer);
            intentResult.putExtra("BonusToCash_Msg", bonusToCashMsg);
            setResult(55, intentResult);
        } else setResult(44);

        finish();
    }

    @Override
    public void noTableBal() {
        isJoinSeatConfirmed = false;

        if (refillPointBetAmount > 0) {
            takeSeat();
        } else onTableLeave();
    }

    /**
     * Chat is read-only in wait mode, while waiting, or without a confirmed seat.
     */
    public void showChatDialog() {
        findViewById(R.id.img_newchat_phone).setVisibility(View.GONE);
        findViewById(R.id.img_newchat_tablet).setVisibility(View.GONE);
        viewPagerLayout.setVisibility(View.GONE);

        boolean chatEnabled = !(isWaitMode() || isPlayerWaiting()) && isJoinSeatConfirmed;
        FragmentManager ft = getSupportFragmentManager();
        ChatDialog chatDialog = ChatDialog.newInstance(chatEnabled, chatMsgList);
        chatDialog.show(ft, "CHAT_FRAG");
    }

    /**
     * Wait mode means seated and confirmed but flagged as watching.
     */
    private boolean isWaitMode() {
        return isWatchMode && isJoinSeatConfirmed;
    }

    private void showHelpDialog(int section) {
        FragmentManager ft = getSupportFragmentManager();
        HelpDialog dialogFragment = HelpDialog.newInstance(section);
        dialogFragment.show(ft, "HELP_FRAG");
    }

    private void scrollSideViewToTop(View sideView) {
        GridView gridView = (GridView) sideView.findViewById(R.id.gameplay_sideview_grid);
        gridView.setSelection(0);
    }

    @Override
    @UiThread
    public void updateChat(ChatMessage message) {
        chatMsgList.add(message);

        if (getResources().getBoolean(R.bool.isTabletGameplay)) {
            widgetAdapter.updateChat(chatMsgList);
        }

        if (!Utils.isChat) return;

        ChatDialog chatDialog = (ChatDialog) getSupportFragmentManager().findFragmentByTag("CHAT_FRAG");
        if (chatDialog != null && chatDialog.isVisible()) { // Chat Dialog is Visible update it
            chatDialog.updateChat(chatMsgList);
        } else { //if chat dialog is not shown, then show new chat available icon
            // -1 is the chat page of the widget pager
            if (getResources().getBoolean(R.bool.isTabletGameplay)) {
                if (viewPagerLayout.getVisibility() == View.VISIBLE) {
                    if (viewPager.getCurrentItem() != -1)
                        findViewById(R.id.img_newchat_tablet).setVisibility(View.VISIBLE);
                } else if (isCutTheDeckOver && isJoinSeatConfirmed && !isWaitMode()) {
                    viewPagerLayout.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(-1);
                } else {
                    findViewById(R.id.img_newchat_tablet).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.img_newchat_phone).setVisibility(View.VISIBLE);
            }
        }
    }

    public void onChatStateChanged(boolean newState) {
        // Leaving chat state off hides both new-message icons.
        if (getResources().getBoolean(R.bool.isTabletGameplay) &&
                viewPagerLayout.getVisibility() == View.VISIBLE &&
                viewPager.getCurrentItem() == -1) {
            widgetAdapter.setChatEnabled(newState);
        }

        if (!newState) {
            findViewById(R.id.img_newchat_tablet).setVisibility(View.INVISIBLE);
            findViewById(R.id.img_newchat_phone).setVisibility(View.INVISIBLE);
        }
    }

    private void clearChat() {
        // Empties history and the tablet pager, hiding the new-message icon.
        chatMsgList.clear();
        if (getResources().getBoolean(R.bool.isTabletGameplay)) {
            widgetAdapter.updateChat(chatMsgList);
            findViewById(R.id.img_newchat_tablet).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.img_newchat_phone).setVisibility(View.INVISIBLE);
        }
    }

    private void showReportBugDialog() {
        // The topic is the tournament name and table at tournament or dummy tables, otherwise the
        // game type and room id.
        String topicType, topicNumber;
        if (dummyRoom) {
            topicType = tournamentName;
            topicNumber = String.valueOf(tournamentTableId);
        } else {
            topicType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
            topicNumber = String.valueOf(mGEClient.roomUpdates.getVariable("roomId").getIntValue());
            if (mGEClient.roomUpdates.getGroupId() != null)
                if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                    topicType = tournamentName;
                    if (dummyRoom)
                        topicNumber = String.valueOf(tournamentTableId);
                }
        }
        ReportBugDialog reportBugDialog = ReportBugDialog.newInstance(topicType, topicNumber);
        try {
            reportBugDialog.show(getSupportFragmentManager(), "REPORT_BUG_FRAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDiscardView() {
        // The list is refreshed and scrolled to the top before showing.
        mDiscardView.updateDataSource();
        ((ListView) mDiscardView.findViewById(R.id.lv_discard)).setSelection(0);
        mDiscardView.setVisibility(View.VISIBLE);
    }

    @Click(R.id.btn_history_close)
    void onHistoryCloseClicked() {
        mHistoryView.setVisibility(View.GONE);
    }

    private void showHistoryView() {
        ((HorizontalScrollView) mHistoryView.findViewById(R.id.scroll_history)).scrollTo(0, 0);
        mHistoryView.setVisibility(View.VISIBLE);
    }

	@Override
	@UiThread
	public void noRoomForWatch(String returnMsg) {
		isJoinSeatConfirmed = false;
		hideProgressBar();
		OnClickListener negativeClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment prevFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("LOW_BALANCE_IP_DIALOG");
				dismissFragDialog(prevFrag);
				finishToLaunchDepositPopup();
			}
		};
		OnClickListener finishClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		};
		OnClickListener refreshClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mGEClient.refreshBalance("promo");
				isRefreshClicked = true;
			}
		};
		String stringL = null;
		if (sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance().doubleValue() == 0.0) {
			stringL = getString(R.string.addcash_playnowmsg_practice_zerobal);
		} else {
			stringL = getString(R.string.addcash_playnowmsg_practice_lowbal);
		}

		KhelCustomDialog dialog = KhelCustomDialog.newInstance(null, stringL, getString(R.string.btntxt_ok),
				getString(R.string.btntxt_cancel), refreshClickListener, finishClickListener, false);
		if (getIntent().hasExtra("instantPlay") && getIntent().getBooleanExtra("instantPlay", false)) {
			if (!isPaused) {
				dismissFragDialog((DialogFragment) getSupportFragmentManager().findFragmentByTag("LOW_BALANCE_DIALOG"));
				dialog.show(getSupportFragmentManager(), "LOW_BALANCE_DIALOG");
			} else {
				finishActivity();
			}
		}
	}

	@Override
	public void scoreBoardPlayerStr(HashMap<String, String> sbPlayerNameMap) {
		this.sbPlayerNameMap = sbPlayerNameMap;
	}

	@Override
	@UiThread
	public void scoreBoard(ArrayList<ScoreBoardRndInfo> scoreBoardRndInfos, HashMap<String, String> seatedPlayerList) {
		FragmentManager fm = getSupportFragmentManager();
		ScoreBoardDialog scoreBoardDialog = ScoreBoardDialog.newInstance(sbPlayerNameMap, scoreBoardRndInfos, seatedPlayerList);
		scoreBoardDialog.show(fm, "SCOREBOARD_FRAG");
	}

	@Override
	@UiThread
	public void bonusToCash(double totalBonusAmount, double bonusToCashAmount) {
		if(bonusToCashAmount>0.0 || totalBonusAmount >0.0) {
			if (bonusToCashAmount > 0.0 && totalBonusAmount > 0.0)
				bonusToCashMsg = getString(R.string.allBonus, String.valueOf(totalBonusAmount), String.valueOf(bonusToCashAmount));
			else if (bonusToCashAmount > 0.0) {
				bonusToCashMsg = getString(R.string.bonusAscash_msg, String.valueOf(bonusToCashAmount));

			} else
				bonusToCashMsg = getString(R.string.bonustocash_msg, String.valueOf(totalBonusAmount));

			((TextView) bonusToCashView.findViewById(R.id.bonustocash_tv)).setText(bonusToCashMsg);
			bonusToCashView.setVisibility(View.VISIBLE);

			RoomVariable roomVariable = mGEClient.roomUpdates.getVariable("gameType");
			int sec = 20;//default time
			if(roomVariable!=null && roomVariable.getStringValue()!=null) {
				String value = roomVariable.getStringValue();
				String[] arry = value.split("-");
				if (arry != null && !arry[0].equalsIgnoreCase("point"))
					sec = 10;
			}
			if(UIHandler.hasMessages(BONUSTOCASH)){
				UIHandler.removeMessages(BONUSTOCASH);
			}
			bonusToCashTimer = sec;
			UIHandler.sendEmptyMessageDelayed(BONUSTOCASH, 1 * 1000);
		}
	}

	@Click(R.id.bonustocash_close_btn)
	void onBonusToCashCloseClicked(){
		if(UIHandler.hasMessages(BONUSTOCASH)){
			UIHandler.removeMessages(BONUSTOCASH);
		}
		bonusToCashTimer = 0;

		bonusToCashMsg = "";
		bonusToCashView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides every side panel and the game info popup, so only one panel is ever on screen.
	 */
	private void closeSideViews() {
		mPrizeStructure.setVisibility(View.GONE);
		mDiscardView.setVisibility(View.GONE);
		mHistoryView.setVisibility(View.GONE);
		viewPagerLayout.setVisibility(View.GONE);
		mThemeBgLayout.setVisibility(View.GONE);
		mThemeDeckLayout.setVisibility(View.GONE);
		if(gameInfoPopUpWindow!=null)
			gameInfoPopUpWindow.closePopUp();
	}

	/**
	 * Closes the dialogs that would sit over a new phase, plus the start dialog and the drawer.
	 */
	private void closeDialogs() {
		FragmentManager fm = getSupportFragmentManager();
		DialogFragment scoreBoardFragDialog = (DialogFragment) fm.findFragmentByTag("SCOREBOARD_FRAG");
		dismissFragDialog(scoreBoardFragDialog);
		DialogFragment chatDialog = (DialogFragment) fm.findFragmentByTag("CHAT_FRAG");
		dismissFragDialog(chatDialog);
		DialogFragment promoDialog = (DialogFragment) fm.findFragmentByTag("PROMOTIONS_FRAG");
		dismissFragDialog(promoDialog);
		DialogFragment gameInfoDialog = (DialogFragment) fm.findFragmentByTag("HELP_FRAG");
		dismissFragDialog(gameInfoDialog);
		DialogFragment myTurnAutoDropDialog = (DialogFragment) fm.findFragmentByTag("MYTURN_DROP_DIALOG");
		dismissFragDialog(myTurnAutoDropDialog);
		DialogFragment otherTurnAutoDropDialog = (DialogFragment) fm.findFragmentByTag("OTHERSTURN_DROP_DIALOG");
		if (otherTurnAutoDropDialog != null && otherTurnAutoDropDialog.isVisible()) {
			otherTurnAutoDropDialog.dismissAllowingStateLoss();
		}
		DialogFragment meldDialog = (DialogFragment) fm.findFragmentByTag("MELDFRAG");
		dismissFragDialog(meldDialog);
		DialogFragment showDialog = (DialogFragment) fm.findFragmentByTag("Show_Meld_WaitTimer");
		dismissFragDialog(showDialog);
		DialogFragment showMeldDialog = (DialogFragment) fm.findFragmentByTag("CHECK_SHOW_DIALOG");
		dismissFragDialog(showMeldDialog);
		DialogFragment onWebFragDialog = (DialogFragment) fm.findFragmentByTag("TAG_WEBVIEW_FRAG");
		dismissFragDialog(onWebFragDialog);
		DialogFragment cuttheDeckTimer = (DialogFragment) fm.findFragmentByTag("cut_the_deck_timer");
		dismissFragDialog(cuttheDeckTimer);
		if(startDlg!=null && startDlg.isVisible()){
			startDlgHandler.removeCallbacksAndMessages(null);
			startDlg.dismissAllowingStateLoss();
		}
		mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}

	/**
	 * State loss is allowed so dialogs close during background transitions too.
	 */
	private void dismissFragDialog(DialogFragment dialog) {
		if (dialog != null && dialog.isVisible()) {
			dialog.dismissAllowingStateLoss();
		}
	}

	/**
	 * Touches are re-enabled whenever the disconnection dialog is closed.
	 */
	private void dismissDisconnectDialog() {
		enableTouchEvent(true);
		DisconnectionDialog_ dialog = (DisconnectionDialog_) getSupportFragmentManager().findFragmentByTag("TAG_DISCONNECT_FRAG");
		if (dialog != null && dialog.isVisible()) {
			dialog.dismissAllowingStateLoss();
		}
	}

	@Override
	public void onBackPressed() {
		if (!enableTouch) {
			dispatchTouchEvent(null);
		} else {
			if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			} else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				super.onBackPressed();
			} else {
				mGEClient.leaveTournamentTable = true;
				ResultFragment roundWinnerFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
				if (roundWinnerFrag == null || !roundWinnerFrag.isVisible()) {
					showLeaveTableDlg();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		UIHandler.removeCallbacksAndMessages(null);
		mDontDisconnect = true;
		if (onJoin) {
			LobbyActivity.mDontDisconnect = true;
			Intent intent = new Intent(this, KhelPlayActivity_.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Tournament", true);
			Utils.log("Tournament Leave", "onDestroy" + tournamentGameInfo.getmTableId());
			intent.putExtra("TABLEID", tournamentGameInfo.getmTableId());
			intent.putExtra("NAME", tournamentGameInfo.getTournamentName());
			intent.putExtra("TournamentId", tournamentGameInfo.getTournamentId());
			intent.putExtra("FEE", Utils.parseEntryFee(tournamentGameInfo.getmEntryFee(), false));
			intent.putExtra("GROUP", tournamentGameInfo.getmTournamentGroupType());
			startActivityForResult(intent, 1214);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("onkey", "down");
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FragmentManager fm = getSupportFragmentManager();
		KhelCustomDialog leaveDialog = (KhelCustomDialog) fm.findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
		if (leaveDialog != null && leaveDialog.isVisible()) {
			leaveDialog.dismissAllowingStateLoss();
		}
	}

	public void stopExtraTimerSound() {
		mSoundManager.stopPlaying();
	}

	private void dismissRearrangeFragment() {
		// Closes the rearranging dialog, which is also used for the meld extra timer list.
		FragmentManager fm = getSupportFragmentManager();
		WaitTimerDialog_ rearrangeFrag = (WaitTimerDialog_) fm.findFragmentByTag("REARRANGING SEATS");
		if (rearrangeFrag != null && rearrangeFrag.isVisible()) {
			rearrangeFrag.dismissAllowingStateLoss();
		}
	}

	/**
	 * Skipped when neither in a G_ROOM nor seated. result passes 1, winner 2 and autoSplit 3; the
	 * profile event goes for 2, and for 1 only on point games.
	 */
	private void sendGameFinishEvent(ArrayList<ResultPlInfo> finishPlayersInfo, String row, int mDWTStatus) {
		if (!isGRoomGroupId() && !isPlayerSeated()) {
			return;
		}
		TrackingManager.getInstance().updateGameFinishEvent(finishPlayersInfo, row, mDWTStatus, getPlayerId());

		if ((mDWTStatus == 2) || (mDWTStatus == 1 && row.split("-")[0].equalsIgnoreCase("point"))) {
			sendGameEventAndUpdateProfile("GameFinish", "GameFinish");
		}
	}

	/**
	 * True only for a room whose group id is G_ROOM.
	 */
	private boolean isGRoomGroupId() {
		Room room = mGEClient.roomUpdates;
		if (room != null) {
			String groupId = room.getGroupId();
			return !TextUtils.isEmpty(groupId) && groupId.equalsIgnoreCase(SFSConstants.G_ROOM);
		}
		return false;
	}

	private void sendGamePlayJoinOrLeaveEvents(String mJoinEventFired, String mPlayEventFired) {
		// Only G_ROOM tables. The join-and-leave event needs a confirmed seat before the game
		// started; the gameplay event needs a seated user.
		if (!isGRoomGroupId()) {
			return;
		}
		if (mJoinEventFired.equalsIgnoreCase("Join and Leave") && mPlayEventFired.equalsIgnoreCase("Join and Leave")) {
			if (!isGameStarted && isJoinSeatConfirmed) {
				//send Join Table Event to App Tracking user
				sendGameEventAndUpdateProfile("Join and Leave", "Join and Leave");
			}
		} else if (mJoinEventFired.equalsIgnoreCase("Gameplay") && mPlayEventFired.equalsIgnoreCase("Gameplay")) {
			if (isPlayerSeated()) {
				if(Config.isCleverTapEnabled)
					CleverTapManager.getInstance().setActualPlayersInTable(mGEClient.mSeatedPlayers.size());
				sendGameEventAndUpdateProfile("Gameplay", "Gameplay");
			}
		}
	}

	private void sendGameEventAndUpdateProfile(String eventName1, String eventName2) {
		boolean isInstantPlay = getIntent().hasExtra("instantPlay") && getIntent().getBooleanExtra("instantPlay", false);
		String mTableType = ((TextView) findViewById(R.id.tv_network_time)).getText().toString().trim();

		boolean isPlayerSeated = isPlayerSeated();
		int noOfPlayerPlaying = getNoOfPlayerPlaying();
		TrackingManager.getInstance().sendGameEventAndUpdateProfile(eventName1, mGEClient, isPlayerSeated, noOfPlayerPlaying);

		TrackingManager.getInstance().sendGameEventAndUpdateProfile(eventName2, mGEClient, isInstantPlay, mTableType);
	}


	/**
	 * Counts the comma-separated seatedPls, minus waiting players on point tables. Example:
	 * "1,2,3" with one waiting at a point table gives 2.
	 */
	int getNoOfPlayerPlaying() {
		RoomVariable playersVars = mGEClient.roomUpdates.getVariable("seatedPls");
		String row = "";
		if (mGEClient.roomUpdates.getVariable("gameType") != null) {
			row = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
		}
		int noOfPlayerPlaying = 0;
		if (playersVars != null) {
			noOfPlayerPlaying = playersVars.getStringValue().split(",").length;
		}
		if (row.split("-")[0].equalsIgnoreCase("point")) {
			int waitingCount = 0;
			for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
				if (seatedPlayers.isWaiting()) {
					waitingCount++;
				}
			}
			noOfPlayerPlaying = noOfPlayerPlaying - waitingCount;
		}
		return noOfPlayerPlaying;
	}

	public boolean hasExtraWatch() {
		return getIntent().getBooleanExtra("Watch", false);
	}

	@Override
	@UiThread
	public void updateBalance(LoginResponse loginMyAccountData) {
		Utils.log("khelplay", "ENTERS LOBBY UPDATE BALANCE");
		KhelPlayGameEngine.setsLoginResponse(loginMyAccountData);
		this.sLoginResponse = loginMyAccountData;
		if (isRefreshClicked) {
			Utils.showToast(this, getString(R.string.msg_chips_refreshed));
			isRefreshClicked = false;
			if (getIntent().hasExtra("instantPlay") && getIntent().getBooleanExtra("instantPlay", false)) {
				String row = getIntent().getStringExtra("GameType");
				Boolean isPromo = getIntent().getBooleanExtra("IsDeal", false);
				mGEClient.instantPlay(row, isPromo);
			} else {
				if (pointFrag != null && pointFrag.isVisible()) {
					pointFrag.setDataInViews(sLoginResponse);
				}

			}
		}
	}

	@Override
	public void pingShutDownTime(String shutDownTime) {
		isShutDown = true;
		shutdownText.setVisibility(View.VISIBLE);
		shutdownText.setText(getString(R.string.shutdown_table_txt, shutDownTime));
	}

	@Override
	public void levelEndTimer(String timerValueShow) {
		if (mGEClient.roomUpdates != null && TextUtils.equals(mGEClient.roomUpdates.getGroupId(), "tournamentGameRoom")) {
			levelTimer.setVisibility(View.VISIBLE);
			timerValue.setText(timerValueShow);
		}
	}

	@Override
	public void tournamentStarted(String status, TournamentGameInfo tournamentGameInfo, String msg) {
		OnClickListener goListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameStartFragment gameStartFragment = (GameStartFragment) getSupportFragmentManager().findFragmentByTag("game_start_timer");
				if ((gameStartFragment != null && gameStartFragment.isVisible()) || (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))) {
					onTableLeave();
				} else {
					mGEClient.switchTable();
				}
				onJoin = true;
				showProgressBar();
			}
		};

		if (status.equalsIgnoreCase("cancelled")) {
			KhelCustomDialog cancelDialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, tournamentGameInfo.getTournamentName(), msg, null, false);
			cancelDialog.show(getSupportFragmentManager(), "TOURNAMENT_CANCEL_DIALOG");
		} else {
			PredictionQuestionsDialog predictionQuestionsDialog = (PredictionQuestionsDialog) getSupportFragmentManager().findFragmentByTag("PredictionQuestionsDialog");
			Bundle state = null;
			if (predictionQuestionsDialog != null && predictionQuestionsDialog.isVisible()) {
				state = predictionQuestionsDialog.getState();
				predictionQuestionsDialog.dismissAllowingStateLoss();

			}
			this.tournamentGameInfo = tournamentGameInfo;
			if (startDlg != null && (startDlg.isAdded() || startDlg.isVisible())) {
				startDlg.setMessage(msg);
			} else {
				startDlg = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG, null, msg, goListener, false);
				startDlg.show(getSupportFragmentManager(), "TOURNAMENT_START_DIALOG");
			}
			if (predictionQuestionsDialog != null && !predictionQuestionsDialog.isVisible()) {
				if (state != null) {
					predictionQuestionsDialog.setState(state);
				}
				predictionQuestionsDialog.show(getSupportFragmentManager(), "PredictionQuestionsDialog");
			}
			if (startDlgHandler != null) {
				startDlgHandler.removeCallbacksAndMessages(null);
				startDlgHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (startDlg != null && startDlg.isVisible()) {
							startDlg.dismissAllowingStateLoss();
						}
					}
				}, 15000);
			}
		}
	}

	@Override
	@UiThread
	public void extraLevelTime() {
		if (dummyRoom) {
			Utils.showToastLong(this, this.getString(R.string.levelExtraTime));
		} else {
			if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
				Utils.showToastLong(this, this.getString(R.string.levelExtraTime));
			}
		}
	}

    @Override
    @UiThread
    public void levelCompleteStatus(int leaveTimer, String tourneyMsg, int rank, int chips) {
        if (isPaused)
            return;
        mPrizeStructure.setVisibility(View.INVISIBLE);
        hideProgressBar();
        dismissDisconnectDialog();
        Message message = new Message();
        Utils.log("Level Complete Status Message", tourneyMsg);
        if (tourneyMsg.contains("eliminate")) {
            String[] elimimateMsg = tourneyMsg.split("#");
            String eliminateMsg = getString(R.string.elminate_dlg_msg_one) + elimimateMsg[1] + getString(R.string.elminate_dlg_msg_two) + elimimateMsg[2] + getString(R.string.elminate_dlg_msg_three);
            tournamentPostion = elimimateMsg[1];
            leaveTime = leaveTimer;
            levelCompleteStatus = true;
            levelCompleteMsg = eliminateMsg;
            message.obj = "eliminate";
            message.what = DUMMY_GAME_SCREEN;
            if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null
                    && !(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")))
                showMessage(eliminateMsg);
            else
                UIHandler.sendMessageDelayed(message, waitTime * 1000);
        } else if (tourneyMsg.contains("qualifier")) {
            dummyRoom = true;
            // tournamentGroupType must already be set, or this call throws. A -1 rank or -1
            // chips falls back to the plain "qualifier" text.
            if (tournamentGroupType.equalsIgnoreCase("Time") && rank != -1 && chips != -1) {
                mPlayerRank = "" + rank;
                // The parts are joined with a backslash and a pipe. showDummyTable splits on the
                // pipe alone, so with rank 5 and 120 chips the text "qualifier\|5\|120"
                // becomes "qualifier\", "5\" and "120", and only the rank needs its backslash
                // removed.
                message.obj = "qualifier\\|" + rank + "\\|" + chips;
                findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
                findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
                if (mPlayerRank != null && !mPlayerRank.equals("-1"))
                    ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + rank + ")");
                findViewById(R.id.txt_point_1G).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_point_1G)).setText(chips + "");
            } else
                message.obj = "qualifier";
            message.what = DUMMY_GAME_SCREEN;
            UIHandler.sendMessageDelayed(message, waitTime * 1000);
            return;
        } else if (tourneyMsg.contains("winner")) {
            String winnerMsg = null;
            String splitString[] = tourneyMsg.split("#");
            // The winner's fourth part may carry an amount and extra joined by '|'; two parts are
            // shown as "a+b".
            String nn_amt[] = splitString[3].split("\\|");

            WinnerFragment_ winnerFrag;
            if (nn_amt.length == 2) {
                winnerMsg = getString(R.string.winner_msg_one) + splitString[1] + getString(R.string.winner_msg_two) + nn_amt[0];
                if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && !(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")))
                    showMessage(winnerMsg);
                else {
                    winnerFrag = WinnerFragment.newInstance(splitString[1], nn_amt[0] + "+" + nn_amt[1], splitString[2]);
                    winnerFrag.show(getSupportFragmentManager(), "WINNER_FRAG");
                }
            } else {
                winnerMsg = getString(R.string.winner_msg_one) + splitString[1] + getString(R.string.winner_msg_two) + splitString[3];
                if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && !(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")))
                    showMessage(winnerMsg);
                else {
                    winnerFrag = WinnerFragment.newInstance(splitString[1], splitString[3], splitString[2]);
                    winnerFrag.show(getSupportFragmentManager(), "WINNER_FRAG");
                }
            }
        } else if (tourneyMsg.contains("waitForTournamentFinish")) {
            // Waiting for the tournament to finish keeps the room and shows the dummy screen at
            // once.
            dummyRoom = true;
            leaveTime = leaveTimer;
            mGEClient.notLeaveRoom(true);
            message.obj = "waitForTournamentFinish\\|" + rank;
            message.what = DUMMY_GAME_SCREEN;
            UIHandler.sendMessageDelayed(message, 0);
        }

    }

    private void showMessage(String message) {
        KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, message, null, false).show(getSupportFragmentManager(), "TOURNAMENT_CANCEL_DIALOG");
    }

    @UiThread
    public void showDummyTable(String message) {
        KhelCustomDialog jckPotFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("TOURNAMENT_PLAYER_E_DIALOG");
        if (jckPotFrag != null && jckPotFrag.isVisible()) {
            jckPotFrag.dismiss();
        }
        UIHandler.sendEmptyMessage(REMOVE_RESULT);
        resetAllChairs(true, false);
        resetTimers();
        resetProfileImgRings();
        if (message.equalsIgnoreCase("eliminate")) {
            removeResult();
            String elminateMsg = getString(R.string.eliminate_msg, tournamentPostion);
            setWaitMsgTxt("eliminate_msg", tournamentPostion);
            if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && !(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")))
                showMessage(elminateMsg);
            else
                UIHandler.sendEmptyMessageDelayed(MOVE_TO_LOBBY, leaveTime * 1000);
        } else if (message.contains("qualifier")) {
            hideProgressBar();
            ((TextView) findViewById(R.id.layout_game_type_header)).setText(getString(R.string.game_type));
            ((TextView) findViewById(R.id.layout_game_type_value)).setText(tournamentName);
            ((TextView) findViewById(R.id.layout_table_id)).setText(getString(R.string.table_id));
            ((TextView) findViewById(R.id.layout_table_id_value)).setText(tournamentTableId + "");
            ((TextView) findViewById(R.id.layout_round)).setText(tournamentGroupType.equalsIgnoreCase("Round") ? "Round" : "Level");
            ((TextView) findViewById(R.id.layout_round_value)).setText(mGEClient.getLevelNo() + "/" + mGEClient.getMaxLevelNo());
            ((TextView) findViewById(R.id.layout_entry_fee)).setText(getString(R.string.entry_fee));
            ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(tournamentEntryFee);
            ((TextView) findViewById(R.id.layout_prize)).setText(getString(R.string.tournamentId));
            ((TextView) findViewById(R.id.layout_prize_value)).setText(tournamentId);
            gameWidget.setVisibility(View.INVISIBLE);
            player_1G.setVisibility(View.VISIBLE);
            findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
            findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
            Utils.setProfileImage(KhelPlayActivity.this, sLoginResponse.getPlayerLoginInfo().getCommonContentPath() + sLoginResponse.getPlayerLoginInfo().getAvatarPath(), (ImageView) findViewById(R.id.img_1G), true);
            if (tournamentGroupType.equalsIgnoreCase("Time")) {
                // The message parts are joined with "\|", so the rank keeps a trailing backslash
                String[] setTopInfo = message.split("\\|");
                if (mPlayerRank != null && !mPlayerRank.equals("-1"))
                    ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + setTopInfo[1].replace("\\", "") + ")");
                findViewById(R.id.txt_point_1G).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_point_1G)).setText(setTopInfo[2] + "");
            } else {
                findViewById(R.id.txt_point_1G).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName());
            }
            setWaitMsgTxt("qualifier_msg", "");
        } else if (message.contains("waitForTournamentFinish")) {
            removeResult();
            player_1G.setVisibility(View.INVISIBLE);
            // The rank is the last '|' part, so it carries no backslash; example:
            // "waitForTournamentFinish\|3" gives "3".
            String setWaitMsg = message.split("\\|")[1];
            setWaitMsgTxt("tournament_finish_msg", setWaitMsg);
            UIHandler.sendEmptyMessageDelayed(MOVE_TO_LOBBY, leaveTime * 1000);
        }
    }

    @Override
    @UiThread
    public void tieBreakerRound(String rank) {
        if (isPaused)
            return;
        mPrizeStructure.setVisibility(View.INVISIBLE);
        resetAllChairs(true, false);
        resetTimers();
        String waitMsg = rank == null ? getString(R.string.tiebreak_wait_msg) : getString(R.string.tiebreak_round_msg, rank);
        KhelCustomDialog customDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
        if (customDialog != null && customDialog.isVisible())
            customDialog.dismissAllowingStateLoss();
        customDialog = KhelCustomDialog.newInstance(null, waitMsg, false);
        if (!customDialog.isVisible() && !customDialog.isAdded())
            customDialog.show(getSupportFragmentManager(), "Show_Meld_WaitTimer");
    }

    @Override
    public void removeResult() {
        UIHandler.sendEmptyMessage(REMOVE_RESULT);
    }

    @Override
    public void noEntry(String title, String message) {
        KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, title, message, null, false).show(getSupportFragmentManager(), "TOURNAMENT_CANCEL_DIALOG");
    }

    @Override
    @UiThread
    public void isRejoin(String rejoinChips, String rejoinFrom, String rejoinChipAmt) {
        this.rejoinChips = rejoinChips;
        this.rejoinFrom = rejoinFrom;
        this.rejoinChipAmt = rejoinChipAmt;
        rejoinDialog = true;
        findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
        findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
        if (mPlayerRank != null && !mPlayerRank.equals("-1"))
            ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + mPlayerRank + ")");

        if (oldRejoinDialog != null && oldRejoinDialog.isAdded())
            return;
        startRejoinTime = System.currentTimeMillis();
        oldRejoinDialog = RejoinDialog.newInstance(rejoinFrom, this.rejoinChips, Utils.parseEntryFee(rejoinChipAmt, true), 10);
        oldRejoinDialog.show(getSupportFragmentManager(), "TOURNAMNET_REJOIN");
    }

    public void rejoinPoup() {
        if (rejoinDialog) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (oldRejoinDialog != null && oldRejoinDialog.isAdded())
                        oldRejoinDialog.dismissAllowingStateLoss();
                    // Remaining seconds; example: shown 4.2 seconds ago gives 10 - 4 = 6.
                    int span = 10 - (((int) (System.currentTimeMillis() - startRejoinTime)) / 1000);
                    oldRejoinDialog = RejoinDialog.newInstance(rejoinFrom, rejoinChips, Utils.parseEntryFee(rejoinChipAmt, true), span);
                    oldRejoinDialog.show(getSupportFragmentManager(), "TOURNAMNET_REJOIN");
                }
            }, 500);

        }
    }

    @Override
    @UiThread
    public void rejoinResp(int chips) {
        String chipsMsg = chips + getString(R.string.rejoin_chip_msg);
        findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
        findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
        if (mPlayerRank != null && !mPlayerRank.equals("-1"))
            ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + mPlayerRank + ")");
        KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, getString(R.string.rebuy), chipsMsg, null, false).show(getSupportFragmentManager(), "TOURNAMENT_PLAYER_REJOIN_DIALOG");
    }

    @Override
    @UiThread
    public void clearTable(int rank, int chips) {
        dummyRoom = true;
        resetAllChairs(true, false);
        resetTimers();
        resetProfileImgRings();
        mPrizeStructure.setVisibility(View.INVISIBLE);
        hideProgressBar();
        ((TextView) findViewById(R.id.layout_game_type_header)).setText(getString(R.string.game_type));
        ((TextView) findViewById(R.id.layout_game_type_value)).setText(tournamentName);
        ((TextView) findViewById(R.id.layout_table_id)).setText(getString(R.string.table_id));
        ((TextView) findViewById(R.id.layout_table_id_value)).setText(tournamentTableId + "");
        ((TextView) findViewById(R.id.layout_round)).setText(tournamentGroupType.equalsIgnoreCase("Round") ? "Round" : "Level");
        ((TextView) findViewById(R.id.layout_round_value)).setText(mGEClient.getLevelNo() + "/" + mGEClient.getMaxLevelNo());
        ((TextView) findViewById(R.id.layout_entry_fee)).setText(getString(R.string.entry_fee));
        ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(tournamentEntryFee);
        ((TextView) findViewById(R.id.layout_prize)).setText(getString(R.string.tournamentId));
        ((TextView) findViewById(R.id.layout_prize_value)).setText(tournamentId);
        gameWidget.setVisibility(View.INVISIBLE);
        player_1G.setVisibility(View.VISIBLE);
        findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
        findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + rank + ")");
        // A -1 in either value keeps the points label hidden, but the name label always shows the
        // rank.
        if (rank != -1 && chips != -1) {
            findViewById(R.id.txt_point_1G).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_point_1G)).setText(chips + "");
        }
        Utils.setProfileImage(this, sLoginResponse.getPlayerLoginInfo().getCommonContentPath() + sLoginResponse.getPlayerLoginInfo().getAvatarPath(), (ImageView) findViewById(R.id.img_1G), true);

        setWaitMsgTxt("next_deal_msg", "");
    }

    @Override
    @UiThread
    public void tournamentPrize(String prizeData, int level) {
        prizeData = prizeData.trim();
        if (TextUtils.isEmpty(prizeData) || "None".equalsIgnoreCase(prizeData)) {
            return;
        }
        closeSideViews();
        mPrizeStructure.setVisibility(View.VISIBLE);
        ArrayList<RoundBean> lstRoundBeen = new ArrayList<>();
        ArrayList<UpdateRoundDetailsBeans> lstRoundDetails = null;
        HashMap<Integer, ArrayList<UpdateRoundDetailsBeans>> roundMap = new HashMap<>();
        String prizeStructure[] = prizeData.split(";");
        for (int i = 0; i < prizeStructure.length; i++) {
            String tempRoundStr = prizeStructure[i].toString();
            String[] tempArr = tempRoundStr.split("#");
            lstRoundDetails = new ArrayList<>();
            for (int j = 0; j < tempArr.length; j++) {
                if (j == 0) {
                    lstRoundBeen.add(new RoundBean(level, tempArr[0], tempArr[1]));
                } else if (j == 1) {
                    continue;
                } else
                {
                    String[] temp = tempArr[j].split(",");
                    if (temp[1].contains("str"))
                        lstRoundDetails.add(new UpdateRoundDetailsBeans(temp[0], temp[1].split(":")[1]));
                    else {
                        lstRoundDetails.add(new UpdateRoundDetailsBeans(temp[0], Utils.parsePrize(temp[1])));
                    }
                }
            }
            roundMap.put(i, lstRoundDetails);

        }
        mPrizeStructure.updateRoundDataSource(this, tournamentEntryFee, mGEClient.getLevelNo() + "/" + mGEClient.getMaxLevelNo(), mGEClient.getCurrentDeal() + "/" + mGEClient.getMaxDeal(), lstRoundBeen, roundMap, lstRoundDetails);

    }

    @Override
    @UiThread
    public void tournamentTimePrize(String totalPlayers, String currentLevel, String currentDeal, String points, String prizePool) {
        closeSideViews();
        mPrizeStructure.setVisibility(View.VISIBLE);
        // The cast binds to the parsed points before multiplying; example: "2.5" gives 2 × 80 =
        // 160.
        mPrizeStructure.updateTimeDataSource(tournamentEntryFee,pointsTime,currentLevel + "/" + mGEClient.getMaxLevelNo(), currentDeal, points, prizePool, (int) Double.parseDouble(points) * 80 + "/" + totalPlayers);
    }

    /**
     * Green to yellow to red as val rises. Example: max 40, val 10 gives red 127 and green 255;
     * val 30 gives red 255 and green 127. A max under 2 makes max / 2 zero and throws
     * ArithmeticException.
     */
    public int getProgBarColor(int max, int val) {
        int r;
        int g;
        int b = 0;
        if (val > (max / 2)) {
            r = 255;
            g = (max - val) * 255 / (max / 2);
        } else if (val < max / 2) {
            r = val * 255 / (max / 2);
            g = 255;
        } else {
            r = 255;
            g = 255;
        }
        return Color.argb(255, r, g, b);
    }

    /**
     * True when the seat belongs to the user; an unknown seat is false.
     */
    private boolean isCurrentPlayer(int seatId) {
        for (SeatedPlayers seatedPlayer : mGEClient.mSeatedPlayers) {
            if (seatId == Integer.valueOf(seatedPlayer.getSeat_id())) {
                return seatedPlayer.getPlayer_id().equals(Integer.toString(getPlayerId()));
            }
        }
        return false;
    }

    private MLRoundedImageView getPlayerCDView(int playerId) {
        for (SeatedPlayers seatedPlayer : mGEClient.mSeatedPlayers) {
            if (TextUtils.isEmpty(seatedPlayer.getSeat_id()))
                continue;
            Integer.parseInt(seatedPlayer.getPlayer_id());
        }

        return null;
    }

    /**
     * Blocked touches are handled in dispatchTouchEvent.
     */
    public void enableTouchEvent(boolean enabled) {
        enableTouch = enabled ? true : false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enableTouch)
            return super.dispatchTouchEvent(ev);
        enableTouch = true;

        WaitTimerDialog_ restartDialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("HC RESTART");
        if (restartDialog != null && restartDialog.isAdded()) {
            if (ev != null) {
                if (!super.dispatchTouchEvent(ev))
                    return false;
            }
            return true;
        }

        boolean connected = Utils.isInternetOn(this);
        if (disconnectFrag == null || !disconnectFrag.isAdded()) {
            disconnectFrag = DisconnectionDialog.newInstance();
            disconnectFrag.setDisconnected(!connected);
            try {
                if (!disconnectFrag.isAdded())
                    disconnectFrag.show(getSupportFragmentManager(), "TAG_DISCONNECT_FRAG");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void hcSFSRestart(String info) {
        if (info == null) {
            WaitTimerDialog_ restartDialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("HC RESTART");
            if (restartDialog != null && restartDialog.isAdded())
                sessionOut(false);
            return;
        }
        try {
            WaitTimerDialog_ restartDialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("HC RESTART");
            if (restartDialog != null && restartDialog.isAdded())
                restartDialog.updateRestartTimer(info);
            else {
                restartDialog = new WaitTimerDialog_();
                restartDialog.setCancelable(false);
                restartDialog.setTimerInfo("0", info, -2);
                restartDialog.show(getSupportFragmentManager(), "HC RESTART");
                removeAlertDialogs();
                closeDialogs();
                closeSideViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissHCRestartDialog(boolean infinity) {
        WaitTimerDialog_ restartDialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("HC RESTART");
        if (restartDialog != null && restartDialog.isAdded()) {
            mGEClient.removeHCPing();
            restartDialog.dismissAllowingStateLoss();
        }
    }
    @UiThread
    @Override
    public void cashDrop(SFSObject sfsObject) {
        String message = sfsObject.getText("message");
        sfsObject.getDouble("amount").toString();
        String userId = sfsObject.getLong("playerId").toString();
        Integer.parseInt(userId);
        String drawerHandelText = message;
        if (mGEClient.isResultCmd()) {
            cashDropUserList.add(sfsObject);
        }
        if (getSupportFragmentManager().findFragmentByTag("RESULTFRAG") != null) {
            ResultFragment resultFragment =(ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
            if (resultFragment.isVisible()) {
                resultFragment.showCashDrop(sfsObject);
                return;
            }
        }
        if (!mGEClient.isResultCmd()) {
            showCashDrop(userId, drawerHandelText);
        }
    }


    private int getSeatIdForPlayerId(int playerId) {
        for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
            if (Integer.parseInt(seatedPlayers.getPlayer_id()) == playerId) {
                return Integer.parseInt(seatedPlayers.getSeat_id());
            }
        }
        return -1;
    }

    public void showCashDrop(String userId, String drawerHandelText) {
        // Runs only for seats with an avatar and message view. The message fades in as the
        // animation starts and fades out 4 seconds after it ends; the own seat is brought to
        // front.
        MLRoundedImageView profileImgView = chairManager.getProfileImgView(userId);
        if (profileImgView == null) {
            // This seat is empty now, so no need to show the cash drop message
            return;
        }

        final KhelTextView msgView = chairManager.getCashDropMsgView(userId);
        if (msgView == null) {
            // This is again invalid player. Ignore
            return;
        }
        msgView.setText(drawerHandelText);
        if (msgView.getId() == R.id.cd_msg_tv_1G) {
            player_1G.bringToFront();
        }

        AnimationDrawable cardsDeckAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.cash_drop_anim);
        RummyAnimationDrawable rAnimI = new RummyAnimationDrawable(cardsDeckAnimation) {
            @Override
            public void onAnimationStart() {
                msgView.setAlpha(0.0f);
                msgView.setVisibility(View.VISIBLE);
                Utils.animateAlpha(msgView, 0.0f, 1.0f, null);
            }

            @Override
            public void onAnimationEnd(ImageView imageView, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.animateAlpha(msgView, 1.0f, 0.0f, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                msgView.setVisibility(View.GONE);
                                getImageViewRef().clear();
                            }
                        });
                    }
                }, 4000);

            }
        };
        profileImgView.setAnimationDrawable(rAnimI);
        rAnimI.setImageViewRef(new WeakReference<>(profileImgView));
        rAnimI.start();
    }

    @UiThread
    @Override
    public void updateClosedDeckImage(String shortName, String bgColor) {
        isCricketTheme = true;
        setDeckTheme(shortName,bgColor);
        closeCardDeck.setTeamName(bgColor);
        closeCardDeck.setPlayerName(shortName);
        mThemeDeckLayout.setVisibility(View.GONE);
    }

    void resetTableData() {
        // Clears the hand, wild card and open cards before a new cut.
        mCardLayout.removeAll();
        wildCardJoker = "";
        openDeckCards = new String[2];
    }

    @UiThread
    public void onMyCardAnimationEnd() {
    }

    @Override
    public void onClick(View view) {

        // Clicks within 500 ms of the last accepted one are dropped.
        if((SystemClock.elapsedRealtime() - clickDelay < 500))
        {
            return;
        }
        clickDelay = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btn_drop:
                dropNow();
                break;

            case R.id.btn_discard:
                discard(false);
                break;
        }
    }

    @Override
    public void meldSuccess(int playerId) {
        if (playerId == sLoginResponse.getPlayerLoginInfo().getPlayerId().intValue()) {
            MeldFragment meldFragment = (MeldFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");
            if (meldFragment != null && meldFragment.isVisible()) {
                meldFragment.dismissAllowingStateLoss();
                Log.d("Rummy", "MeldSuccess Close.");
            }
            if (showPlacedPlayerName != null) {
                Utils.log("MeldState", "dummyroom 3");
                showMeldWaitDialog(111, showPlacedPlayerName);
            }
        }
    }

    /**
     * Static so it keeps no hidden reference to the activity; each message checks the weak
     * reference first.
     */
    static class UIHandler extends Handler {
        private final WeakReference<KhelPlayActivity> actRef;

        public UIHandler(WeakReference<KhelPlayActivity> ref) {
            actRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            KhelPlayActivity act = null;
            super.handleMessage(msg);
            if (actRef == null || actRef.get() == null)
                return;

            switch (msg.what){
                // turn timer countdown
                case 101:

                    // Ticks once per second: arg1 seconds, arg2 seat. The own seat updates its
                    // label and sends the grouping at 3 and 1 seconds left; other seats hand the
                    // count to the chair manager without reposting here.
                    int seat = msg.arg2, timer = msg.arg1;
                    actRef.get().mTimer = timer;
                    try {
                        if (timer > 0) {
                            if (actRef.get().isCurrentPlayer(seat)) {
                                TextView tv = (TextView) actRef.get().findViewById(R.id.timer_1G);
                                tv.setText(timer + "s");
                                timer--;
                                sendMessageDelayed(Message.obtain(this, 101, timer, seat), 1000);
                                if (timer == 3 || timer == 1) {
                                    actRef.get().mGEClient.updateGroupCards(actRef.get().mCardLayout.getGroupCards());
                                }

                                // At zero, a spinner appears if any seated player has no extra
                                // time left.
                                if (timer <= 0) {
                                    for (SeatedPlayers mUserSeat : actRef.get().mGEClient.mSeatedPlayers) {
                                        if (mUserSeat.getPlayer_extraTime() <= 0) {
                                            actRef.get().showProgressBar();
                                        }
                                    }
                                }
                            } else {
                                actRef.get().chairManager.setTurnTimer(seat, timer, 101);
                            }

                        } else {

                            actRef.get().resetTimers();
                        }

                    } catch (Exception ex) {
                        sendMessageDelayed(Message.obtain(this, 101, timer, seat), 1000);
                    }
                    break;
                // turn timer countdown that stops the sound when it runs out
                case 102:

                    seat = msg.arg2;
                    timer = msg.arg1;
                    actRef.get().mTimer = timer;
                    try {
                        if (timer > 0) {
                            if (actRef.get().isCurrentPlayer(seat)) {
                                TextView tv = (TextView) actRef.get().findViewById(R.id.timer_1G);
                                tv.setText(timer + "s");
                                timer--;
                                // The first tick of an extra timer reposts as 101, so later ticks
                                // use the plain countdown.
                                sendMessageDelayed(Message.obtain(this, 101, timer, seat), 1000);
                                if (timer == 3 || timer == 1) {
                                    actRef.get().mGEClient.updateGroupCards(actRef.get().mCardLayout.getGroupCards());
                                }

                                if ((actRef.get().turn_id).equals(actRef.get().sLoginResponse.getPlayerLoginInfo().getPlayerId()) && timer <= 2) {
                                    for (SeatedPlayers playerSeat : actRef.get().mGEClient.mSeatedPlayers) {
                                        if (actRef.get().turn_id.equals(playerSeat.getPlayer_id())) {
                                            playerSeat.getPlayer_extraTime();
                                        }
                                    }
                                }
                            } else {
                                actRef.get().chairManager.setTurnTimer(seat, timer, 102);
                            }
                        } else {
                            actRef.get().resetTimers();
                            actRef.get().mSoundManager.stopPlaying();
                        }
                    } catch (Exception ex) {

                        sendMessageDelayed(Message.obtain(this, 102, timer, seat), 1000);
                    }
                    break;
                // turn progress bar
                case 104:
                    seat = msg.arg2;
                    // Progress rises by one every 500 ms up to the bar's max, recoloured each
                    // step; past max the bar hides.
                    int prog = msg.arg1;
                    try {
                        if (actRef.get().isCurrentPlayer(seat)) {
                            ProgressBar pBar = (ProgressBar) actRef.get().findViewById(R.id.timer_seek1G);
                            int max = pBar.getMax();
                            if(prog <= max) {
                                int color = getProgBarColor(max, prog);
                                if(pBar.getProgressDrawable() != null) {
                                    pBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                                    pBar.setProgress(prog);
                                }
                                prog++;
                                sendMessageDelayed(Message.obtain(this, 104, prog, seat), 500);
                            }else {
                                pBar.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            actRef.get().chairManager.setProgressBar(seat, prog);
                        }
                    } catch (Exception ex) {
                        sendMessageDelayed(Message.obtain(this, 104, prog + 1, seat), 500);
                    }
                    break;
                case SHOW_WINNER_SCREEN:
                    // Replays winner with the stored name and amount.
                    actRef.get().winner(actRef.get().winnerName, actRef.get().winnerAmt);
                    break;
                case PAUSESERVICE:
                    // A finish after the pause only consumes the flag.
                    if (actRef.get().mDontDisconnect) {
                        actRef.get().mDontDisconnect = false;
                    } else
                        actRef.get().disconnectGame();
                    break;
                // close result / winner popups
                case REMOVE_RESULT:
                    // Closes winner, meld wait and result, and resets the result time.
                    act = actRef.get();
                    ResultFragment resultFragment = (ResultFragment) act.getSupportFragmentManager()
                            .findFragmentByTag("RESULTFRAG");
                    WinnerFragment winnerFragment = (WinnerFragment) act.getSupportFragmentManager()
                            .findFragmentByTag("WINNER_FRAG");
                    if (winnerFragment != null && winnerFragment.isVisible()) {
                        winnerFragment.dismissAllowingStateLoss();
                    }
                    KhelCustomDialog khelCustomDialog = (KhelCustomDialog) act.getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
                    if (khelCustomDialog != null && khelCustomDialog.isVisible()) {
                        khelCustomDialog.dismissAllowingStateLoss();
                    }

                    if (resultFragment != null && resultFragment.isVisible()) {
                        resultFragment.dismissAllowingStateLoss();
                    }
                    act.resultDialogShowTimeMillis = 0;
                    break;
                case LEAVE_TABLE:
                    act = actRef.get();
                    act.onTableLeave();
                    break;
                case CLOSE_TOP_SLIDINGDRAWER:
                    // Closes the top drawer only when it is open.
                    if (actRef.get().topSlidingDrawer.isOpened())
                    actRef.get().topSlidingDrawer.animateClose();
                    break;
                // bonus to cash countdown
                case BONUSTOCASH:
                    // Counts the banner down; at 0 it closes.
                    actRef.get().bonusToCashTimer--;
                    if (actRef.get().bonusToCashTimer == 0) {
                        actRef.get().onBonusToCashCloseClicked();
                    } else {
                        sendEmptyMessageDelayed(BONUSTOCASH, 1000);
                    }
                    break;
                case OPEN_TOP_SLIDINGDRAWER:
                    actRef.get().topSlidingDrawer.animateOpen();
                    break;
                // leave the tournament table
                case MOVE_TO_LOBBY:
                    // Only tournament rooms leave and reset the table.
                    if(actRef.get().mGEClient.roomUpdates != null && actRef.get().mGEClient.roomUpdates.getGroupId() != null && actRef.get().mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")){
                        actRef.get().mGEClient.leaveTournamentTable = true;
                        actRef.get().mGEClient.notLeaveRoom(false);
                        actRef.get().mGEClient.resetAndFinishTable();
                    }
                    break;
                case DUMMY_GAME_SCREEN:
                    actRef.get().showDummyTable(msg.obj.toString());
                    break;

                case SHOW_REARRANGE_MSG:
                    HashMap<String,String> response = (HashMap<String, String>) msg.obj;
                    actRef.get().showRearrangingMessage(response);
                    break;

                // any other code is the id of a profile image view to clear
                default:
                    seat = msg.what;
                    ImageView imgvw = (ImageView) actRef.get().findViewById(seat);
                    imgvw.setImageResource(0);
                    break;
            }


        }

        /**
         * Same colour ramp; example: max 60, progress 45 gives red 255, green 127.
         */
        private int getProgBarColor(int max, int progress) {
            int r,g,b = 0;
            int  middle = max / 2;
            if (progress > middle) {
                r = 255;
                g = (max - progress) * 255 / middle;
            } else if (progress < middle) {
                g = 255;
                r = progress * 255 / middle;
            } else {
                r = 255;
                g = 255;
            }
            return Color.argb(255, r, g, b);
        }


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    public void setButtonsForAutoPlay(){

    }
    /**
     * Requests fine location when missing; otherwise starts location updates.
     */
    public void checkBlockedState() {
        if (!permissionUtil.hasFineLocationPermission()) {
            requestFineLocationPermission();
        } else {
            locationEngine.startLocationUpdates();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 93 reruns the check; 2314 with OK starts a timed location request, otherwise
        // restarts the update flow.
        if (requestCode == 93) {
            checkBlockedState();
        } else if(requestCode == 2314){
            if(resultCode == RESULT_OK){
                locationEngine.startTimeOutTimer();
                locationEngine.requestLocationUpdates();
            }else{
                //request location
                locationEngine.startLocationUpdates();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 141 matches the permission request; denial asks again.
        if (requestCode == 141) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                requestFineLocationPermission();
            }else{
                locationEngine.startLocationUpdates();
            }
        }
    }

    private void requestFineLocationPermission() {
        // With rationale a dialog asks again; otherwise the user is sent to settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(KhelPlayActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionRationaleDialog(getString(R.string.location_permission_req), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionUtil.requestFineLocationPermission(141);
                }
            }, null);
        } else {
            showPermissionSettingsDialog(getString(R.string.location_permission_settings), true);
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

    /**
     * Unknown keys, including "", leave an empty but visible label.
     */
    public void setWaitMsgTxt(String key,String value) {
        String message_data = "";
        switch (key) {
            case "wait_mode_msg":
                message_data = getString(R.string.wait_mode_msg);
                break;
            case "wait_for_player":
                message_data = getString(R.string.wait_for_player);
                break;
            case "point_watch_mode_msg":
                message_data = getString(R.string.point_watch_mode_msg);
                break;
            case "eliminate_msg":
                message_data = getString(R.string.eliminate_msg, value);
                break;
            case "tournament_finish_msg":
                message_data = getString(R.string.tournament_finish_msg, value);
                break;
            case "pool_watch_mode_msg":
                message_data = getString(R.string.pool_watch_mode_msg);
                break;
            case "next_deal_msg":
                message_data = getString(R.string.next_deal_msg);
                break;
            case "user_placed_wrongshow":
                message_data = getString(R.string.user_placed_wrongshow);
                break;
            case "qualifier_msg":
                message_data = getString(R.string.qualifier_msg);
                break;
            default:
                break;
        }
        wait_msg.setText(message_data);
        wait_msg.setVisibility(View.VISIBLE);
    }

    public void setWaitMsgTxtVisibility(int visibility) {
        wait_msg.setVisibility(visibility);
    }

    public HandCardsView getmCardLayout() {
        return mCardLayout;
    }

    public boolean isCutTheDeckOver() {
        return isCutTheDeckOver;
    }

    public Handler getUIHandler() {
        return UIHandler;
    }

    public void setPointsTime(String pointsTime) {
        this.pointsTime = pointsTime;
    }

    public String getTournamentGroupType() {
        return tournamentGroupType;
    }

    public String getTurn_id() {
        return turn_id;
    }

    public KhelPlayGameEngine getmGEClient() {
        return mGEClient;
    }


    private void resetCard(int card){
    }
}
