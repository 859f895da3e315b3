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

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements
        IGameUpdatesListener, ShowListner,View.OnClickListener {

    @ViewById(R.id.layout_card_game_screen)
    public HandCardsView mCardLayout;

    @ViewById
    public CardView strayCard;

    @ViewById
    public ImageView strayClosedCard;

    @ViewById(R.id.message_layout)
    LinearLayout messageLayout;

    @Bean
    public KhelPlayGameEngine mGEClient;

    /**
     * These are message codes for UIHandler and must stay distinct from each other.
     */
    private final static int SHOW_REARRANGE_MSG = 111;

    private final static int SHOW_WINNER_SCREEN = 112;

    private final static int REMOVE_RESULT = 113;

    private final static int LEAVE_TABLE = 114;

    private final static int CLOSE_TOP_SLIDINGDRAWER = 115;

    private final static int BONUSTOCASH = 116;

    private final static int OPEN_TOP_SLIDINGDRAWER = 117;

    private final static int MOVE_TO_LOBBY = 118;

    public static final int DUMMY_GAME_SCREEN = 119;

    private final static int REJOIN_DISMISS = 120;

    private final static int PAUSESERVICE = 34567;

    private static final int DELAY_CLOSE_BONUSTOCASH_POOL = 10;

    private static final int DELAY_CLOSE_BONUSTOCASH_POINT = 20;

    private static final int TIME_BUFFER_NO_DISCARD = 3;

    public static boolean rejoinDialog = false;

    HashMap<String, String> sbPlayerNameMap;
    private String rejoinFrom;
    private String rejoinChips;
    long startRejoinTime;
    private String rejoinChipAmt;
    private boolean isGameStarted;

    @Bean
    public SoundManager mSoundManager;

    @ViewById(R.id.discard_layout)
    DiscardView mDiscardView;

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

    public boolean isShutDown = false;

    public boolean isWatchMode = false;

    public boolean isPaused = false;

    public boolean splitFragIsShown = false;

    public ArrayList<View> mPlayerList = new ArrayList<>();

    ChairManager chairManager;

    public HashMap<String, String> seatedPlInfo = new HashMap<>();

    public boolean isRefreshClicked = false;

    public boolean dummyRoom = false;

    public boolean levelCompleteStatus = false;

    public String levelCompleteMsg;

    public String mPlayerRank = null;

    protected boolean enableTouch = true;

    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @ViewById(R.id.drawer_listview)
    ExpandableListView mDrawerListView;

    int joinedSeatId = -1;

    public double refillPointBetAmount = 0;

    int waitTime = 0;

    boolean onJoin = false;

    private boolean isFromWatch;

    private boolean isDelayedFinish;

    DisconnectionDialog_ disconnectFrag;

    RejoinDialog_ oldRejoinDialog;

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

    String discardCardName = "n/a";

    CardView cardView = null;

    @ViewById(R.id.khel_logo)
    public ImageView khelLogo;
    @ViewById(R.id.card_deck)
    DeckImageView closeCardDeck;
    @ViewById(R.id.game_od_holder)
    ImageView openDeck;

    long pauseElapsedRealtime = 0;
    PointBetFragment pointFrag;
    SplitListner splitListner;
    public boolean startNewGame;

    @ViewById(R.id.show_card_layout)
    public ViewGroup mShowCardLayout;

    String betAmt;
    Double winnerAmt;
    String winnerName;
    long clickDelay = 0;
    String gameVariant;
    String pointsTime;
    int leaveTime;
    int resultTimer;
    private long resultDialogShowTimeMillis;
    private String bonusToCashMsg;
    private int bonusToCashTimer = 0;

    String tournamentEntryFee;
    TournamentGameInfo tournamentGameInfo;
    String tournamentGroupType;
    String tournamentId;
    String tournamentName;
    String tournamentPostion;
    int tournamentTableId;

    private boolean isJoinSeatConfirmed = false;
    private boolean isCutTheDeckOver = false;
    private boolean hasPicked = false;
    private boolean isMeldExtraTimer = false;
    private boolean isDiscardHistoryAvailable = false;
    private boolean mDontDisconnect;
    private int previousMenu = -1;
    private String selMenuText = "";
    private int mTimer = 0;
    private String turn_id = "-1";
    private String showPlacedPlayerName = null;
    /**
     * Holds two open-deck card names.
     */
    private String[] openDeckCards = new String[2];
    private ArrayList<ChatMessage> chatMsgList = new ArrayList<>();
    private SparseIntArray imgViewToMsgViewMap = new SparseIntArray() {};
    private String currentLocation;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The running activity name is stored globally before anything else in setup.
        KhelPlayApp.currentActivity = this.getLocalClassName();

        if(CricketUtil.isShowPredictionQuestion(this))
            loadPredictionQuestions();

        // Helpers hold the activity only through a WeakReference, so they do not keep it from
        // being collected.
        permissionUtil = new PermissionUtil(new WeakReference<>(this));

        locationEngine = new LocationEngine(new WeakReference<>(this));

        checkLocationListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBlockedState();
            }
        };

        // Views are used only after setContentView, because the @ViewById fields are injected when
        // the layout is set.
        setContentView(R.layout.game_watch_layout);
        setUpDrawer();
        chairManager = new ChairManager(this);

        // The screen stays on for the whole time this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp
                .getAppContext());

        showProgressBar();

        checkSharedPref();

        mSoundManager.initSounds(this);

        // The listener is registered before any seat, watch or join call below, so replies to
        // those calls reach this activity.
        mGEClient.setGameEventListener(this);

        // The extras are checked in priority order: Tournament, then Watch, then instantPlay, then
        // a plain join. A missing "roomid" or "TABLEID" is passed on as -1.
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

        // strayClosedCard gets the very same LayoutParams object as the pick-animation card, so a
        // later change to it affects both views.
        ImageView pickedCardForDirectAnim = (ImageView) findViewById(R.id.card_pick_anim);
        strayClosedCard
                .setLayoutParams(pickedCardForDirectAnim.getLayoutParams());
        strayClosedCard.requestLayout();

        // Tablets keep the top drawer locked open; phones auto-close it after a delay
        if (getResources().getBoolean(R.bool.isTabletGameplay)) {
            topSlidingDrawer.open();
            topSlidingDrawer.lock();
            findViewById(R.id.img_handle).setVisibility(View.INVISIBLE);
            setServerTimeLayout();
            setUpGameWidget();
        } else {
            topSlidingDrawer
                    .setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
                        @Override
                        public void onDrawerOpened() {
                            // Every open queues a close 10 s later, so a drawer opened by hand
                            // also shuts by itself.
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
                            // Closing clears every pending close, so a queued close cannot shut
                            // the drawer again after it is reopened.
                            UIHandler
                                    .removeMessages(CLOSE_TOP_SLIDINGDRAWER);
                        }
                    });
        }
        mPlayerList.clear();

        // On phones the drawer opens 2 s after creation and a close is queued at 10 s. The open
        // listener queues a second close; whichever close fires first removes the other.
        if (!getResources().getBoolean(R.bool.isTabletGameplay)) {
            UIHandler.sendEmptyMessageDelayed(OPEN_TOP_SLIDINGDRAWER, 2000);
            UIHandler.sendEmptyMessageDelayed(CLOSE_TOP_SLIDINGDRAWER, 10000);
        }
        Utils.isGameBackEnabled = true;

        // The location callback removes updates on its first non-null result, so only one fix is
        // ever used. If every location in the result is null, updates are still removed and
        // currentLocation keeps its old value.
        locationEngine.setLocationCallbackListener(new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    locationEngine.removeLocationUpdates();
                    // Only the first non-null location is used
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            currentLocation = fetchPhysicalAddress(KhelPlayActivity.this, location);
                            // An empty address is replaced by "Default", so the block check below
                            // still runs; getState then returns null for it.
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
        ViewGroup.LayoutParams opendeckparam = openDeck.getLayoutParams();
        opendeckparam.width = (int) (widthPixels * .08f);
        opendeckparam.height = (int) (opendeckparam.width / 0.75f);

        openDeck.setLayoutParams(opendeckparam);

        ViewGroup.LayoutParams opendecklayoutparam = closeCardDeck
                .getLayoutParams();
        opendecklayoutparam.width = (int) (widthPixels * .08f);
        opendecklayoutparam.height = (int) (opendecklayoutparam.width / 0.75f);
        closeCardDeck.setLayoutParams(opendecklayoutparam);

        openDeck.setOnDragListener(cardDragListener);

        mShowCardLayout.setOnDragListener(cardDragListener);
        ViewGroup.LayoutParams showcardparam = mShowCardLayout
                .getLayoutParams();
        showcardparam.width = (int) (widthPixels * .08f);
        showcardparam.height = (int) (showcardparam.width / 0.75f);
        mShowCardLayout.setLayoutParams(showcardparam);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // At most three tables may be open at once. Below that, the new intent switches to another
        // table and is handed back through setResult; at three or more, it only shows a toast and
        // nothing else changes.
        if (mGEClient.myTables.size() < 3) {
            startNewGame = true;
            mGEClient.switchTable();
            setResult(1526, intent);
        } else {
            Utils.showToast(getString(R.string.game_max_table));
        }
    }

    /**
     * Returns the second ':'-separated field of the stored location, so "a:b:c" gives "b". Returns
     * null when there is no location yet or no ':' in it, which includes the "Default" fallback.
     */
    public String getState() {
        if (TextUtils.isEmpty(currentLocation)) {
            return null;
        }
        if (currentLocation.split(":").length > 1)
            return currentLocation.split(":")[1];
        return null;

    }

    @UiThread
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.game_menu).setEnabled(false);
        findViewById(R.id.btn_leave_table).setEnabled(false);
    }

    @UiThread
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.game_menu).setEnabled(true);
        findViewById(R.id.btn_leave_table).setEnabled(true);
    }

    /**
     * Only a stored value equal to "true", ignoring case, turns vibration, sound or chat on. Any
     * other string turns it off.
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
     * While cards are being dealt, sorting and both decks are disabled so the hand cannot change
     * mid-animation. The sound plays only when the activity is not paused.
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
     * Undoes onCardAnimationStarted and tells the engine the hand update is done. It then closes
     * any leftover overlays by tag. dismissAllowingStateLoss lets this run even after state has
     * been saved, and only visible fragments are dismissed.
     */
    @UiThread
    public void onCardAnimationEnded() {
        mCardLayout.enableSort(true);
        mGEClient.updateUserCardsCompleted();
        openDeck.setEnabled(true);
        closeCardDeck.setEnabled(true);
        // The distribution sound is stopped whether or not it was started.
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

    /**
     * Used only on tablets, where the drawer is locked open: the network info is moved from
     * overlapping the drawer to sitting just below it.
     */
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

    private void setUpGameWidget() {
        gameWidget.setVisibility(View.VISIBLE);
        // Two pages on each side of the current one stay loaded.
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
     * Drops are handled only for drags whose local state is a PlayCard. Returning false when there
     * is none stops this view from getting further events for that drag. Returning true for the
     * other actions keeps drop events coming.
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
                    int index = mCardLayout.indexOfChild(playCardView);
                    // A drop on the show slot shows the card. A drop on any other view using this
                    // listener, here the open deck, removes it from the hand.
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
     * The handler holds the activity weakly, so delayed drawer messages do not keep a finished
     * activity alive.
     */
    Handler UIHandler = new UIHandler(new WeakReference<>(this));

    private List<SFSObject> cashDropUserList = new ArrayList<SFSObject>();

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
            // A checked drop acts at once. Otherwise drop gets the hand view's current drop-check
            // state.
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
            // Any rearrangement in the hand view sends the full grouping to the engine.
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

}
