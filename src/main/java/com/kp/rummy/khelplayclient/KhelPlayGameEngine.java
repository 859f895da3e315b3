package com.kp.rummy.khelplayclient;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kp.cricket.model.PredictionResponse;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.listener.ChipsRefreshListener;
import com.kp.rummy.models.InboxResponseModel;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.PingInfo;
import com.kp.rummy.models.RoomInfoModel;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.NetworkStateReceiver;
import com.kp.rummy.utility.SFSConstants;
import com.kp.rummy.utility.SfsQueue;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.apache.http.client.HttpClient;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.requests.ExtensionRequest;

/**
 * One shared engine per app. It owns the SmartFox connection and feeds server events to the game
 * and lobby listeners.
 */
@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements IEventListener, NetworkStateReceiver.iNetworkStateChangedListener {

    // common handler message execution constants
    private static final int PING_REQ = 100;
    private static final int SERVERTIME_UPDATE = 101;
    private static final int DISCONNECT_SERVICE = 103;
    private static final int POST_PING_REQ = 104;
    private static final int SHUTDOWN_UPDATE = 105;
    private static final int TIME_UPDATE = 106;
    private static final int HC_SHUTDOWN_UPDATE = 107;
    private static final int T_ADD_ID = 205;
    private static final int T_DELETE_ID = 206;
    public GameData sGameData;
    private static PredictionResponse predictionResponse;
    public static String sSplitString = "";
    static ShowListner mShowListener;
    static Gson gson = new Gson();
    private static int PING_RESP_PENDING = 0;
    public SmartFox mSFSClient;
    public IGameUpdatesListener mGameEventListener;
    private ILobbyUpdatesListener mLobbyEventListener;
    public PingInfo mPingInfo = new PingInfo();
    public int commonId = -1;
    public boolean leaveTournamentTable;
    public int SFS_RoomID = -1;
    public HashMap<String, RoomInfoModel> sRoomPlsList = new HashMap<>();
    public String SFS_SEAT_ID = null;
    /**
     * Copy-on-write lists let readers iterate while seats change.
     */
    public CopyOnWriteArrayList<SeatedPlayers> mSeatedPlayers = new CopyOnWriteArrayList<>();
    public HashMap<String, String> mSeatedPlayersAvatar = new HashMap<>();
    public String newTournamentTag;
    /**
     * The 3 is only an initial capacity, not a limit.
     */
    public ArrayList<Room> myTables = new ArrayList<Room>(3);
    public ArrayList<Integer> myTablesIds = new ArrayList<Integer>(3);
    public ArrayList<String> tournamentAddId = new ArrayList<String>();
    public ArrayList<String> tournamentDeleteId = new ArrayList<String>();
    public ArrayList<String> alreadyJoinTournament = new ArrayList<String>();
    public Room roomUpdates;
    public int cancelTour = -1;
    public int triggerActionCount = 0;
    public int hcRestartTime = 45000;
    public long resultStartTime;
    public String helpText;
    /**
     * Bound to the main looper, so every server command below runs on the UI thread, one message
     * at a time, in the order processNextCmd posts them.
     */
    Handler CmdHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages carrying no event are ignored.
            if (msg.obj == null)
                return;
            sfs2x.client.core.BaseEvent event = (sfs2x.client.core.BaseEvent) msg.obj;
            switch (event.getType()) {
                case "extensionResponse":
                    SFSObject dataObj = (SFSObject) event.getArguments().get("params");
                    String cmdString = event.getArguments().get("cmd").toString();
                    Utils.log("AnimLock", event.getArguments().get("cmd").toString() + " start ");
                    Utils.log("CMDUpdate", cmdString);
                    switch (cmdString) {
                        case "roomStatus":
                            processRoomstatus(dataObj);
                            break;
                        case "roomInfo":
                            processRoomInfo(dataObj);
                            break;
                        case "avatar":
                            processAvatar(dataObj);
                            break;
                        case "seatConfResp":
                            processSeatConfResp(dataObj);
                            break;
                        case "sameIpResp":
                            processSameIpResp(dataObj);
                            break;
                        case "waitTimer":
                            // sourceRoom comes from the event arguments, not from the params
                            // object, and is unboxed to int.
                            processWaitTimer((int) event.getArguments().get("sourceRoom"));
                            break;
                        case "toss":
                            processToss(dataObj);
                            break;
                        case "cutTheDeck":
                            processCutTheDeck(dataObj);
                            break;
                        case "cutTheDeckResp":
                            processCutTheDeckResp(dataObj);
                            break;
                        case "freeSeat":
                            processFreeSeat(dataObj);
                            break;
                        case "uCard":
                            processUCards(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "extraTimer":
                            processExtraTimer();
                            break;
                        case "closedCard":
                            processClosedCard(dataObj);
                            break;
                        case "pickResp":
                            processPickResp(dataObj);
                            break;
                        case "dropResp":
                            processDropResp(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "playerDisconnect":
                            processPlayerDisconnected(dataObj);
                            break;
                        case "inActivePlayerId":
                            processInActivePlayer(dataObj);
                            break;
                        case "activePlayer":
                            processActivePlayer(dataObj);
                            break;
                        case "playerConnect":
                            processPlayerConnect(dataObj);
                            break;
                        case "meldStatus":
                            processMeldStatus(dataObj);
                            break;
                        case "meldResp":
                            processMeldResp(dataObj);
                            break;
                        case "result":
                            // The start time is stored before the result is processed, so
                            // processResult can already read it.
                            setResultStartTime();
                            processResult(dataObj);
                            break;
                        case "gameOver":
                            processGameOver(dataObj);
                            break;
                        case "rndOver":
                            processRndOver(dataObj);
                            break;
                        case "splitResp":
                            processSplitResp(dataObj);
                            break;
                        case "split":
                            processAutoSplit(dataObj);
                            break;
                        case "plrExtraTime":
                            processPlrExtraTimer(dataObj);
                            break;
                        case "extraTimeUserListCmd":
                            processExtraTimeUserList(dataObj);
                            break;

                        case "isTournamentNew":
                            processNewTournament(dataObj);
                            break;

                        case "myTournament":
                            processMytournament(dataObj);
                            break;
                        case "tournamentStatus":
                            processTournamentStatus(dataObj);
                            break;
                        case "playerEligible":
                            processPlayerEligible(dataObj);
                            break;
                        case "confirmResp":
                            processConfirmResp(dataObj);
                            break;
                        case "quitResp":
                            processQuitResp(dataObj);
                            break;
                        case "levelEndTime":
                            processLevelEndTime(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "levelExtraTimeNotification":
                            extraLevelTime((int) event.getArguments().get("sourceRoom"));
                            break;
                        case "ptsUpdate":
                            updateTotalPoints(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "updatePlayerRank":
                            updateRank(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        // Both tie-breaker commands share one handler.
                        case "tieBreakerRound":
                        case "waitForTieBreakerRound":
                            tieBreakerRound(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "levelCompleteStatus":
                            levelCompleteStatus(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "openThumbnail":
                            openThumbnail(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "updatePrizeStructure":
                            updatePrizeStructure(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "removeResult":
                            removeResult((int) event.getArguments().get("sourceRoom"));
                            break;
                        case "removeThumbnail":
                            removeThumbnail((int) event.getArguments().get("sourceRoom"));
                            break;
                        case "updateDeal":
                            updateDeal(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "isRejoin":
                            reJoin(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "clearTable":
                            clearTable(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "dropWaiting":
                            dropWaiting(dataObj, (int) event.getArguments().get("sourceRoom"));
                            break;
                        case "noTableBal":
                            mGameEventListener.noTableBal();
                            break;
                    }

                    break;
                // synchronize roomVariables
                case "roomVariablesUpdate":
                    Utils.log("AnimLock", event.getType() + " start ");
                    processRoomVariables(event);
                    return;
            }

        }
    };
    private User currentUser;
    private SFSObject resultObject;
    private NetworkStateReceiver mNetworkStateReciever;
    private long sfsConnectionInitiateTime;
    private long pingOrRTDisconnectionTime;
    private long playerConnectRcvdTime;
    private boolean isResultCmd;
    private boolean isTriggerActionCalled;
    private int SFS_Max_Level, SFS_Current_Level, SFS_Max_Deal, SFS_Current_Deal, SFS_RoundNo;
    private boolean isDrop = true;
    int noEntryRoomId = -1;
    int count = 0;
    private boolean showDummyRoom = false;
    private boolean isSwitchTable = false;
    public CopyOnWriteArrayList<Integer> playerSeatsId = new CopyOnWriteArrayList<Integer>();


    /*Below declared for SFS connection checking*/
    private boolean isConnected = false;
    /**
     * Starts true, so the first successful connection does not report a reconnection.
     */
    private boolean isPingOrRTReceived = true;
    private boolean isReConnecting = false;
    private boolean isSFSLoggedIn = false;
    private Map<Integer, Room> roomsMap = new HashMap<>();
    private SfsQueue sfsQueue = new SfsQueue();
    private boolean isCommandProcessing = false;
    /**
     * The handler holds the engine weakly, so queued ping messages do not keep it reachable.
     */
    private Handler pingReqHandler = new PingRequestHandler(new WeakReference<KhelPlayGameEngine>(this));
    private HttpClient httpsClient;
    private Context mContext;
    private Map<Integer, Room> tRoomList = new HashMap<Integer, Room>();
    private int tRoomId = 0;
    private int joinTRoomId = 0;
    private boolean isTSeatRequested = false;
    private List<ChipsRefreshListener> chipsRefreshListeners = new ArrayList<>();


    public KhelPlayGameEngine(Context context) {
        /* Increase the cache size to receive large SFS Message */
        System.setProperty("sfs.client.inDataMaxSize", "2000000");

        setNetworkBroadCastListener();
        mSFSClient = new SmartFox(false);
        // Every connection, room, extension and ping event from the client is delivered to this
        // object.
        mSFSClient.addEventListener("connection", this);
        mSFSClient.addEventListener("connectionLost", this);
        mSFSClient.addEventListener("roomJoin", this);
        mSFSClient.addEventListener("roomJoinError", this);
        mSFSClient.addEventListener("userEnterRoom", this);
        mSFSClient.addEventListener("userExitRoom", this);
        mSFSClient.addEventListener("roomAdd", this);
        mSFSClient.addEventListener("roomRemove", this);
        mSFSClient.addEventListener("userCountChange", this);
        mSFSClient.addEventListener("roomVariablesUpdate", this);
        mSFSClient.addEventListener("extensionResponse", this);
        mSFSClient.addEventListener("logout", this);

        mSFSClient.addEventListener("publicMessage", this);
        mSFSClient.addEventListener("pingPong", this);
        mSFSClient.addEventListener("login", this);
        mSFSClient.addEventListener("roomGroupSubscribe", this);
        mSFSClient.addEventListener("roomGroupUnsubscribe", this);
        mContext = context;
    }

    public static LoginResponse getsLoginResponse(Context context) {
        LoginResponse loginResponse = null;
        // A null context falls back to the application context.
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(context != null ? context : KhelPlayApp.getAppContext());
        String str = sf.getString("LOGIN_RESP", "");
        // Gson yields null for the empty default, so this returns null until a login response has
        // been stored.
        loginResponse = gson.fromJson(str, LoginResponse.class);
        return loginResponse;
    }

    public static void setsLoginResponse(LoginResponse loginResponse) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(KhelPlayApp.getAppContext());
        SharedPreferences.Editor editor = sf.edit();
        editor.putString("LOGIN_RESP", gson.toJson(loginResponse).toString());
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();

    }

    public static void setsInboxResponse(InboxResponseModel inboxResponseModel) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(KhelPlayApp.getAppContext());
        SharedPreferences.Editor editor = sf.edit();
        editor.putString("INBOX_RESP", gson.toJson(inboxResponseModel).toString());
        editor.commit();

    }

    public static InboxResponseModel getsInboxResponse(Context context) {
        InboxResponseModel inboxResponseModel = null;
        // Unlike getsLoginResponse, this uses the given context with no fallback.
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(context);
        String str = sf.getString("INBOX_RESP", "");
        inboxResponseModel = gson.fromJson(str, InboxResponseModel.class);
        return inboxResponseModel;
    }

    public static void intializeshow(ShowListner listner) {

        mShowListener = listner;
    }

    /**
     * Runs off the UI thread, so the network send does not block it.
     */
    @Background
    public void sendPing() {
        // The ping carries an empty payload.
        mSFSClient.send(new ExtensionRequest("zoneRequest.ping", new SFSObject(), null));
    }

    private void handleLastGamePlayedCommand(SFSObject object) {
        // Acts only on the current player's own record. The server's long id is compared through
        // intValue.
        if (object != null && object.containsKey("playerId") &&
                object.getLong("playerId").intValue() == getsLoginResponse(getContext()).getPlayerLoginInfo().getPlayerId().intValue()) {
            // The last common id is stored only for rooms in the G_ROOM group.
            if (object.containsKey("lastGameCommonId") && roomUpdates != null && TextUtils.equals(roomUpdates.getGroupId(), SFSConstants.G_ROOM)) {
                Integer commonId = object.getInt("lastGameCommonId");
                // Any value other than "Cash" (case ignored) is stored under the practice key.
                if (roomUpdates.getVariable("cashOrPromo").getStringValue().equalsIgnoreCase("Cash")) {
                    Utils.setSharedPrefLong(getContext(), "KEY_CASH_COMMON_ID", commonId.intValue());
                } else {
                    Utils.setSharedPrefLong(getContext(), "KEY_PRACTICE_COMMON_ID", commonId.intValue());
                }
            }
        }
    }

    /**
     * Used for log purpose to display the last updated command.
     *
     * @param cmdString
     * @param dataObj
     */
    private void logCommand(String cmdString, SFSObject dataObj) {
        // Ping responses are never logged.
        if (TextUtils.equals(cmdString, "pingResp"))
            return;
        else if (dataObj == null) {
            Log.d("Rummy", cmdString);
        } else
            Log.d("Rummy", cmdString + " : " + dataObj.getDump(false));
    }

    /**
     * Add Game play command in the SFS Queue.
     *
     * @param event
     */
    private void addGamePlayCmd(sfs2x.client.core.BaseEvent event) {

        // Queued first, then processed only if nothing else is running, so events keep their
        // arrival order.
        sfsQueue.add(event);

        // roomVariablesUpdate is logged by type, because only extension responses are read for a
        // "cmd" argument.
        if (event.getType().equals("roomVariablesUpdate"))
            Utils.log("AnimLock", "cmd " + event.getType());
        else
            Utils.log("AnimLock", "cmd " + event.getArguments().get("cmd").toString() + "  " + isCommandProcessing);
        processNextCmd();
    }

    /**
     * Process next command in the queue if a command is available and
     * no other command is being processed.
     */

    private void processNextCmd() {

        Message msg = new Message();
        if (!isCommandProcessing && !sfsQueue.isEmpty()) {
            // Set before dispatch and cleared only in processNextOne, so at most one queued event
            // is on its way to CmdHandler at a time. If a handled command never leads to
            // processNextOne, every later event stays queued.
            isCommandProcessing = true;
            // Takes the entry at index 0 of the queue.
            msg.obj = sfsQueue.remove(0);
            CmdHandler.sendMessage(msg);
        }
    }

    /**
     * Releases the single-command lock and starts the next queued event. It is the only place the
     * lock is cleared.
     */
    private void processNextOne() {

        isCommandProcessing = false;
        processNextCmd();
    }

    /**
     * Called when the server answers again after a connection problem.
     */
    private void processConnectedBack(String cmdString) {
        // Report the reconnection if a ping or room-time response had been missed.
        if (!isPingOrRTReceived) {
            // The outage runs from the recorded ping or room-time miss to now. For example, a miss
            // recorded 12,000 ms ago reports 12000 to connectAgain.
            long disConnectedTime = System.currentTimeMillis() - pingOrRTDisconnectionTime;
            // Cleared before connectAgain, so one outage is reported only once even if several
            // responses arrive.
            isPingOrRTReceived = true;
            connectAgain(disConnectedTime);
        }
        // Any count of unanswered pings is reset once the server is reachable again.
        PING_RESP_PENDING = 0;
        isConnected = true;
        // notify the game screen, or else the lobby
        if (mGameEventListener != null)
            mGameEventListener.playerActive("" + getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId(),
                    112);

        else if (mLobbyEventListener != null)
            mLobbyEventListener.serverConnectionGained();


        // Drops any pending DISCONNECT_SERVICE message, so a disconnect scheduled during the
        // outage does not fire now that the server answered.
        pingReqHandler.removeMessages(DISCONNECT_SERVICE);
    }
}
