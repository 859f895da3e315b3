/*
 * Connects the app to a SmartFox game server and turns its events into calls on a game-screen
 * listener (IGameUpdatesListener) or a lobby listener (ILobbyUpdatesListener). An HTTP call in
 * triggerAction fills mPingInfo; connectSFS then opens the socket, and dispatch logs in on the
 * "connection" event and subscribes to room groups. Game-play extension responses and
 * room-variable updates go into sfsQueue and run one at a time on the main looper through
 * CmdHandler, and each handler frees the queue with processNextOne. Lobby and tournament data are
 * mostly handled at once inside dispatch, while PingRequestHandler drives pings, the one-second
 * server clock, countdowns and reconnect retries. Outgoing requests go to a tournament extension
 * or a room extension depending on isTournament.
 */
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
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.KhelConstants;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import android.app.Activity;
import com.kp.rummy.KhelActivitiesHandler;
import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.requests.PublicMessageRequest;
import com.kp.rummy.gameData.TournamentGameInfo;
import java.util.Date;
import android.content.IntentFilter;
import sfs2x.client.requests.SubscribeRoomGroupRequest;
import com.kp.rummy.models.ScoreBoardRndInfo;
import java.util.Set;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.requests.LoginRequest;

/**
 * Application-wide singleton bean. It receives every SmartFox event it registers for through
 * dispatch, and it gets connectivity changes through onNetworkChanged once
 * registerNetworkStateReceiver has attached its NetworkStateReceiver to a Context.
 */
@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements IEventListener, NetworkStateReceiver.iNetworkStateChangedListener {

    // common handler message execution constants
    private static final int PING_REQ = 100;
    /**
     * Message codes for pingReqHandler. Each one selects a case in
     * PingRequestHandler.handleMessage, and removeMessages with the same code cancels a pending
     * tick of that timer before a new one is posted.
     */
    private static final int SERVERTIME_UPDATE = 101;
    private static final int DISCONNECT_SERVICE = 103;
    private static final int POST_PING_REQ = 104;
    private static final int SHUTDOWN_UPDATE = 105;
    private static final int TIME_UPDATE = 106;
    private static final int HC_SHUTDOWN_UPDATE = 107;
    /**
     * T_ADD_ID and T_DELETE_ID drain tournamentAddId and tournamentDeleteId one entry per message,
     * so GameData is updated for added or removed tournament rooms in arrival order.
     */
    private static final int T_ADD_ID = 205;
    private static final int T_DELETE_ID = 206;
    /**
     * Built by initGameData from roomsMap and tRoomList. It stays null until a roomInfo command or
     * a tournament-room variable update creates it, and several dispatch branches call it without
     * a null check.
     */
    public GameData sGameData;
    private static PredictionResponse predictionResponse;
    public static String sSplitString = "";
    /**
     * Set through intializeshow; the shutdown countdown tells it sessionOut(true) when it reaches
     * zero, in addition to the game or lobby listener.
     */
    static ShowListner mShowListener;
    static Gson gson = new Gson();
    /**
     * Static count of pings sent without an answer. PING_REQ increments it after each send;
     * processConnectedBack, releaseSfs and reConnectOnNetwork reset it to zero. PING_REQ compares
     * it with the timeout count from mPingInfo to decide that the link is dead.
     */
    private static int PING_RESP_PENDING = 0;
    /**
     * Replaced by createSfs after a ping timeout. Any code that keeps a reference to the old
     * client will then talk to a disconnected instance with no listeners.
     */
    public SmartFox mSFSClient;
    /**
     * Non-null while a game screen is attached. Most handlers use its presence to choose between
     * game-screen and lobby behaviour, and resetAndFinishTable sets it back to null.
     */
    public IGameUpdatesListener mGameEventListener;
    private ILobbyUpdatesListener mLobbyEventListener;
    /**
     * Filled by mPingInfo.parseJson in triggerAction. It supplies ping delays, timeout counts,
     * domainId filtering, the nick name and the server clock string that SERVERTIME_UPDATE
     * advances each second.
     */
    public PingInfo mPingInfo = new PingInfo();
    /**
     * Set from the room's commonId variable when a G_ROOM room is joined. It is reset to -1 when
     * the local player's seat is confirmed, and joinAgain only moves tables while it is not -1.
     */
    public int commonId = -1;
    public boolean leaveTournamentTable;
    /**
     * Id of the table currently shown, or -1 for none. joinRoom and watch set it before the server
     * answers, so dispatch can drop extension responses whose sourceRoom differs.
     */
    public int SFS_RoomID = -1;
    /**
     * Passed to the lobby's handleTotalPlayer when the G_ROOM group subscription completes.
     */
    public HashMap<String, RoomInfoModel> sRoomPlsList = new HashMap<>();
    /**
     * Own seat as a string. processSeatConfResp sets it from the seat number and processToss
     * overwrites it from the toss result.
     */
    public String SFS_SEAT_ID = null;
    /**
     * Seated players of the current table, cleared and rebuilt from room status strings. The
     * copy-on-write list lets loops over it keep a stable snapshot while handlers add entries.
     */
    public CopyOnWriteArrayList<SeatedPlayers> mSeatedPlayers = new CopyOnWriteArrayList<>();
    /**
     * Player id to avatar value from the avatar command. Entries are kept even for players not yet
     * in mSeatedPlayers, and leaveTable clears the map.
     */
    public HashMap<String, String> mSeatedPlayersAvatar = new HashMap<>();
    /**
     * Comma list of new tournament room ids from isTournamentNew; initGameData copies it into
     * every new GameData.
     */
    public String newTournamentTag;
    /**
     * Room objects of the tables the player has joined. Entries are looked up in roomsMap, so an
     * id without a known Room is left out until roomGroupSubscribe fills it in.
     */
    public ArrayList<Room> myTables = new ArrayList<Room>(3);
    /**
     * Raw ids from alreadyJoinRoomStr. They can include rooms that roomsMap does not know yet;
     * roomGroupSubscribe later turns those into entries of myTables.
     */
    public ArrayList<Integer> myTablesIds = new ArrayList<Integer>(3);
    /**
     * Ids of tournament rooms added or removed by the server, waiting for PingRequestHandler to
     * push them into GameData one at a time.
     */
    public ArrayList<String> tournamentAddId = new ArrayList<String>();
    public ArrayList<String> tournamentDeleteId = new ArrayList<String>();
    /**
     * Tournament ids the player is marked as in. processTournamentStatus only prompts to play a
     * running tournament whose id is in this list.
     */
    public ArrayList<String> alreadyJoinTournament = new ArrayList<String>();
    /**
     * Room of the current table, set on roomJoin and by processRoomVariables. Many handlers read
     * its variables without a null check, so they need a joined table first.
     */
    public Room roomUpdates;
    /**
     * Tournament id whose details were last requested through detailsInfo. A cancellation for that
     * id goes to the lobby listener, and the field is then reset to -1.
     */
    public int cancelTour = -1;
    /**
     * Reconnect attempts since the last success. reConnectOnNetwork ends the session once this
     * count times the post-ping delay reaches hcRestartTime.
     */
    public int triggerActionCount = 0;
    /**
     * Reconnect budget in milliseconds, 45000 by default. hcSFSRestart replaces it with the
     * announced restart time, in minutes times 60000.
     */
    public int hcRestartTime = 45000;
    /**
     * Arrival time of the result command at the head of the queue, used by getRemainingResultTime.
     */
    public long resultStartTime;
    public String helpText;
    /**
     * Runs queued SmartFox events one at a time on the main looper. Every process method must end
     * with processNextOne, directly or through a listener callback such as
     * updateUserCardsCompleted, or isCommandProcessing stays true and later commands wait.
     */
    Handler CmdHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // processNextCmd always sets obj, so a null obj only comes from a message posted some
            // other way; it is ignored.
            if (msg.obj == null)
                return;
            sfs2x.client.core.BaseEvent event = (sfs2x.client.core.BaseEvent) msg.obj;
            switch (event.getType()) {
                // Extension responses carry the command name in "cmd", the SFSObject payload in
                // "params" and the id of the room that sent it in "sourceRoom", which is unboxed
                // to int for the room-aware handlers.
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
                            // The source room id is passed as the wait-timer argument, and the
                            // timer value itself is read from the current room's waitTime
                            // variable.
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
                            // The queue is freed by updateUserCardsCompleted once the game screen
                            // has dealt the cards, unless no game screen is attached.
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
                        // The start time is stamped before processResult, so the remaining result
                        // time is measured from when the command reached the head of the queue,
                        // not from when it arrived from the network.
                        case "result":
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
                        case "tieBreakerRound":
                        // Both tie-breaker commands share one handler, which only passes the
                        // optional player-name list on.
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
                    // processRoomVariables ends with processNextOne; the return skips nothing
                    // else, because the switch has no code after it.
                    processRoomVariables(event);
                    return;
            }

        }
    };
    /**
     * User object from the login event. userExitRoom and publicMessage compare ids with it to tell
     * the local player from others.
     */
    private User currentUser;
    /**
     * Result payload kept for points games so the game screen can check whether a next deal is
     * available. Cut-the-deck and meldCards clear it.
     */
    private SFSObject resultObject;
    private NetworkStateReceiver mNetworkStateReciever;
    /**
     * Time of the connect call; the login request sends the time from this to the "connection"
     * event as lobbyLoadTime.
     */
    private long sfsConnectionInitiateTime;
    /**
     * Set when pings time out; the gap to the next successful response is sent to the server
     * through connectAgain.
     */
    private long pingOrRTDisconnectionTime;
    /**
     * Set when a playerConnect command arrives and again when it has been processed. Timer
     * handlers subtract the seconds since then to make up for time spent waiting in the queue.
     */
    private long playerConnectRcvdTime;
    private boolean isResultCmd;
    /**
     * Guards triggerAction against running twice at once, since it is a background method that
     * several paths can start.
     */
    private boolean isTriggerActionCalled;
    private int SFS_Max_Level, SFS_Current_Level, SFS_Max_Deal, SFS_Current_Deal, SFS_RoundNo;
    /**
     * Whether the current table allows dropping; set by setIsDrop on every game-room join.
     */
    private boolean isDrop = true;
    /**
     * Tournament id last reported by noEntry; processTournamentStatus does not mark that id as
     * joined when it starts running.
     */
    int noEntryRoomId = -1;
    int count = 0;
    /**
     * When true, the next resetAndFinishTable only clears this flag and returns, so the table
     * screen stays open after a tournament level ends.
     */
    private boolean showDummyRoom = false;
    /**
     * True between a switch request and the player's own exit, so that the exit does not remove
     * the table from myTables.
     */
    private boolean isSwitchTable = false;
    /**
     * Sorted seat numbers of the current table, rebuilt by setPlayerSeatsId and extended by
     * processSeatConfResp.
     */
    public CopyOnWriteArrayList<Integer> playerSeatsId = new CopyOnWriteArrayList<Integer>();


    /*Below declared for SFS connection checking*/
    private boolean isConnected = false;
    /**
     * False only after a ping timeout. The next server response then reports the outage through
     * connectAgain and sets it back to true.
     */
    private boolean isPingOrRTReceived = true;
    /**
     * True while a reconnect is under way. Disconnect notices for other players are ignored
     * meanwhile, and roomInfo and myTournament rejoin the old table.
     */
    private boolean isReConnecting = false;
    private boolean isSFSLoggedIn = false;
    /**
     * G_ROOM rooms whose domainId variable contains the domain id from mPingInfo, keyed by room
     * id.
     */
    private Map<Integer, Room> roomsMap = new HashMap<>();
    /**
     * Pending events for CmdHandler. It is cleared on disconnects, joins and table exits, so
     * commands meant for an old table are not run.
     */
    private SfsQueue sfsQueue = new SfsQueue();
    /**
     * True while CmdHandler is running a command; processNextCmd sends nothing while it is set.
     */
    private boolean isCommandProcessing = false;
    /**
     * The handler holds the engine only through a WeakReference, so pending delayed messages do
     * not keep the engine reachable.
     */
    private Handler pingReqHandler = new PingRequestHandler(new WeakReference<KhelPlayGameEngine>(this));
    private HttpClient httpsClient;
    private Context mContext;
    /**
     * Tournament rooms whose domainId matches, keyed by room id. The tournamentRoom subscription
     * replaces the map with a new one.
     */
    private Map<Integer, Room> tRoomList = new HashMap<Integer, Room>();
    /**
     * Tournament id of the last registration, seat, detail or rejoin request. Handlers compare
     * incoming ids with it and reset it to -1 once they have used it.
     */
    private int tRoomId = 0;
    /**
     * Tournament the player asked to sit in. Only a tournamentGameRoom whose parentExtRoomId
     * equals it is adopted on roomJoin.
     */
    private int joinTRoomId = 0;
    private boolean isTSeatRequested = false;
    private List<ChipsRefreshListener> chipsRefreshListeners = new ArrayList<>();


    /**
     * The context is kept for preferences, resources and casts to an Activity in triggerAction;
     * which concrete Activity it is depends on the caller.
     */
    public KhelPlayGameEngine(Context context) {
        /* Increase the cache size to receive large SFS Message */
        System.setProperty("sfs.client.inDataMaxSize", "2000000");

        setNetworkBroadCastListener();
        // Registers the engine for each event type it handles in dispatch; createSfs repeats the
        // same list on a new client.
        mSFSClient = new SmartFox(false);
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

    /**
     * Reads the login response that setsLoginResponse stored as JSON under "LOGIN_RESP". Callers
     * chain straight into getPlayerLoginInfo, so a response must have been stored before any of
     * them run.
     */
    public static LoginResponse getsLoginResponse(Context context) {
        LoginResponse loginResponse = null;
        // Falls back to the application context when the caller has none.
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(context != null ? context : KhelPlayApp.getAppContext());
        String str = sf.getString("LOGIN_RESP", "");
        loginResponse = gson.fromJson(str, LoginResponse.class);
        return loginResponse;
    }

    /**
     * commit writes synchronously, so a getsLoginResponse call right after it sees the new
     * balances.
     */
    public static void setsLoginResponse(LoginResponse loginResponse) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(KhelPlayApp.getAppContext());
        SharedPreferences.Editor editor = sf.edit();
        editor.putString("LOGIN_RESP", gson.toJson(loginResponse).toString());
        editor.commit();

    }

    /**
     * Stores the inbox model as JSON under "INBOX_RESP", the same way as the login response.
     */
    public static void setsInboxResponse(InboxResponseModel inboxResponseModel) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(KhelPlayApp.getAppContext());
        SharedPreferences.Editor editor = sf.edit();
        editor.putString("INBOX_RESP", gson.toJson(inboxResponseModel).toString());
        editor.commit();

    }

    /**
     * Unlike getsLoginResponse, the given context is used without a fallback, so it must not be
     * null.
     */
    public static InboxResponseModel getsInboxResponse(Context context) {
        InboxResponseModel inboxResponseModel = null;
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(context);
        String str = sf.getString("INBOX_RESP", "");
        inboxResponseModel = gson.fromJson(str, InboxResponseModel.class);
        return inboxResponseModel;
    }

    public static void intializeshow(ShowListner listner) {

        mShowListener = listner;
    }

    @Background
    public void sendPing() {
        mSFSClient.send(new ExtensionRequest("zoneRequest.ping", new SFSObject(), null));
    }

    /**
     * Stores the last game's common id under a cash or practice key, but only when the payload
     * names the local player and the current table is a G_ROOM room.
     */
    private void handleLastGamePlayedCommand(SFSObject object) {
        if (object != null && object.containsKey("playerId") &&
                object.getLong("playerId").intValue() == getsLoginResponse(getContext()).getPlayerLoginInfo().getPlayerId().intValue()) {
            if (object.containsKey("lastGameCommonId") && roomUpdates != null && TextUtils.equals(roomUpdates.getGroupId(), SFSConstants.G_ROOM)) {
                Integer commonId = object.getInt("lastGameCommonId");
                // The cashOrPromo variable picks the key: "Cash" in any case goes to the cash key
                // and every other value to the practice key.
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
        // Ping answers are frequent, so they are not logged; other commands are logged with their
        // payload dump when one is present.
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

        // Queues the event and then tries to run it; if a command is already running it waits
        // until that one calls processNextOne.
        sfsQueue.add(event);

        if (event.getType().equals("roomVariablesUpdate"))
            Utils.log("AnimLock", "cmd " + event.getType());
        else
            Utils.log("AnimLock", "cmd " + event.getArguments().get("cmd").toString() + "  " + isCommandProcessing);
        // Runs the event at once only when the queue was idle; otherwise it stays in order behind
        // the queued ones.
        processNextCmd();
    }

    /**
     * Process next command in the queue if a command is available and
     * no other command is being processed.
     */

    private void processNextCmd() {

        // The flag is set before the message is posted, so a second call before processNextOne
        // sends nothing and commands never overlap.
        Message msg = new Message();
        if (!isCommandProcessing && !sfsQueue.isEmpty()) {
            isCommandProcessing = true;
            msg.obj = sfsQueue.remove(0);
            CmdHandler.sendMessage(msg);
        }
    }

    /**
     * Marks the current command finished and hands the next queued one, if any, to CmdHandler.
     */
    private void processNextOne() {

        isCommandProcessing = false;
        processNextCmd();
    }

    private void processConnectedBack(String cmdString) {
        // Report the reconnection if a ping or room-time response had been missed.
        if (!isPingOrRTReceived) {
            // Example: a timeout stamped at 10,000 ms and a response at 13,500 ms reports 3,500 ms
            // to the server.
            long disConnectedTime = System.currentTimeMillis() - pingOrRTDisconnectionTime;
            isPingOrRTReceived = true;
            connectAgain(disConnectedTime);
        }
        // Any server response proves the link works, so the pending ping count starts again from
        // zero.
        PING_RESP_PENDING = 0;
        isConnected = true;
        // notify the game screen, or else the lobby
        if (mGameEventListener != null)
            mGameEventListener.playerActive("" + getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId(),
                    112);

        else if (mLobbyEventListener != null)
            mLobbyEventListener.serverConnectionGained();


        // Cancels a pending DISCONNECT_SERVICE message, since the connection has answered.
        pingReqHandler.removeMessages(DISCONNECT_SERVICE);
    }
	
	/**
	 * Passes the list of players who have extra meld time to the game screen, with the maximum
	 * extra time sent as either long or int.
	 */
	private void processExtraTimeUserList(SFSObject resObj) {
		Double maxExtraTime;
		try {
			// The server may send maxExtraTime as a long or an int; the long read is tried first
			// and the int read is the fallback.
			maxExtraTime = resObj.getLong("maxExtraTime").doubleValue();
		} catch(Exception e) {
			maxExtraTime = resObj.getInt("maxExtraTime").doubleValue();
		}
		String extraTimeUsersList = resObj.getUtfString("extraTimeUserList");

		// A missing or empty user list sends nothing to the screen, but the queue still moves on.
		if(extraTimeUsersList != null && !extraTimeUsersList.isEmpty()) {
			if (mGameEventListener != null) {
				mGameEventListener.meldExtraTimerUsersList(maxExtraTime.intValue(), extraTimeUsersList);
			}
		}

		processNextOne();
	}

	/**
	 * Purpose: Set the player's extra time to be remaining extra time
	 * @param resObj
	 */
	private void processPlrExtraTimer(SFSObject resObj) {

		// Updates the extra time of every seated entry whose player id matches the payload.
		Double playerId = resObj.getLong("playerId").doubleValue();
		Double playerExtraTimer = resObj.getInt("extraTimer").doubleValue();

		for (int i = 0; i < mSeatedPlayers.size(); i++) {
			// Seated ids are stored as strings and parsed each time, so a non-numeric id throws
			// NumberFormatException.
			if(Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == playerId.intValue()) {
				mSeatedPlayers.get(i).setPlayerExtraTime(playerExtraTimer.intValue());
			}
		}

		processNextOne();
		
	}

	/**
	 * Records analytics for an automatic split and passes the split ids and amounts to the game
	 * screen.
	 */
	private void processAutoSplit(SFSObject resObj) {
		try {

			if (Config.isCleverTapEnabled) {
				CleverTapManager ct = CleverTapManager.getInstance();
				int myPlayerId = getsLoginResponse(mContext).getPlayerLoginInfo()
						.getPlayerId();
				String playerIds = resObj.getUtfString("id");
				// "id" and "amt" are parallel comma-separated lists. index stays equal to j, so
				// amount[index] is the amount for playerIdArr[j].
				String[] playerIdArr = playerIds.split(",");
				String winningAmount = resObj.getUtfString("amt");
				String[] amount = winningAmount.split(",");
				int index = 0;
				ct.setActualPlayersInTable(mSeatedPlayers.size());
				ct.setWinningAmount(0);
				ct.setCurrentWinningAmount(0.0);
				ct.setGameDuration(resObj.getLong("gameDuration"));
				int playerIdCount = playerIdArr.length;
				for (int j = 0; j < playerIdCount; j++) {
					if (playerIdArr[j].equals(String.valueOf(myPlayerId))) {
						String rcrdAmt = amount[index];
						if (!TextUtils.isEmpty(rcrdAmt)) {
							ct.setWinningAmount(Double.parseDouble(rcrdAmt));
							ct.setCurrentWinningAmount(Double.valueOf(rcrdAmt));
						}

						// rejoinStr holds entries split by '|' with fields split by ':'. For an
						// entry "22:2:100", field 1 is the rejoin count (2) and field 2 is the
						// rejoin amount (100); shorter entries are skipped.
						String rejoinStr = resObj.getUtfString("rejoinStr");
						String[] rejoinArr = rejoinStr.split("\\|");

						for (String rejoin : rejoinArr) {
							if (rejoin.contains(String.valueOf(myPlayerId))) {
								String[] rec = rejoin.split(":");
								int count = rec.length;
								if (count > 2) {
									int rejoinCount = Integer.parseInt(rec[1]);
									ct.setRejoinAmount(Double
											.parseDouble(rec[2]));
									ct.setRejoinCount(rejoinCount);
								}
							}
						}

					}
					index++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The same strings are read again for the listener, since the ones above exist only inside
		// the try block.
		String winningAmount = resObj.getUtfString("amt");
		String playerIds = resObj.getUtfString("id");

		if (mGameEventListener != null) {
			mGameEventListener.autoSplit(playerIds, winningAmount);
		}
		
		processNextOne();
	}

	/**
	 * handle split response from server
	 *
	 * @param resObj : raw data received from server
	 */

	private void processSplitResp(SFSObject resObj) {
		// Passes a split answer to the game screen. A missing isClick becomes the text "null" and
		// a missing id skips the listener.
		Double forRmId = resObj.getDouble("forRmId");
		String isClick;
		if(resObj.getUtfString("isClick")!=null)
			isClick = resObj.getUtfString("isClick");
		else
			isClick = "null";
		Double playerId;

		// Without an id there is nothing to show, so the queue is freed early.
		if(resObj.get("id")==null){
			processNextOne();
			return;
		}
		try {
	        // The id can arrive as a long or an int; the long read is tried first.
	        playerId = resObj.getLong("id").doubleValue();
        } catch (Exception e) {
			playerId = resObj.getInt("id").doubleValue();
		}

		if (mGameEventListener != null) {
			mGameEventListener.splitResponse(forRmId, isClick, playerId);
		}
		
		processNextOne();
	}

	/**
	 * A finished round clears the seat list and hands the payload to the game screen, whose
	 * onUpdateRoomInfoCompleted(…, false) rebuilds the seats through processPlsRndOver.
	 */
	private void processRndOver(SFSObject resObj) {

		Utils.log("khelplay", "******************* Round OVER ************");

		mSeatedPlayers.clear();
		resObj.getUtfString("plsStr");

		if (mGameEventListener != null) {
			mGameEventListener.updateRoomInfo(resObj, false);
		}

		processNextOne();
	}

	/**
	 * Rebuilds seats from "a:b:c:d" entries separated by commas and reports each new entry to the
	 * game screen with code 111.
	 */
	private void processPlsRndOver(String playerListString) {
		Utils.log("Khel", "ROOMSTATUS PLS: " + playerListString);
		if (playerListString != null && !playerListString.isEmpty()) {
			String[] playersList = playerListString.split(",");
			for (String playerList : playersList) {
				// Each entry needs at least four ':' fields, or the indexed reads throw.
				String[] playerDetail = playerList.split(":");
				String playerId = playerDetail[0];
				String seatIndex = playerDetail[1];
				String point = playerDetail[2];
				String balance = playerDetail[3];
				mSeatedPlayers.add(new SeatedPlayers(playerId, seatIndex,
						point, balance, false, false, false, false, false));

				if (mGameEventListener != null) {
					// The first field is parsed as the position passed to updatePlayerInfo, and
					// the entry just added is sent with it.
					int listIndex = Integer.parseInt(playerId);
					mGameEventListener.updatePlayerInfo(111, listIndex,
							mSeatedPlayers.get(mSeatedPlayers.size() - 1));
				}
			}
		}

		if (mGameEventListener != null) {
			mGameEventListener.roundOver();
		}
		processNextOne();
	}

	/**
	 * Shows the winner by name and, when analytics is on, records the local player's winnings,
	 * game duration and rejoin data.
	 */
	private void processGameOver(SFSObject resObj) {

		Utils.log("khelplay", "******************* GAMEOVER ************");

		KhelPlayApp.getMixPanelManager();
		String winnerName = null;
		// The winner id is read as a long and compared as an int with the local id and with every
		// seat.
		int winnerId = resObj.getLong("id").intValue();
		int myPlayerId = getsLoginResponse(mContext).getPlayerLoginInfo()
				.getPlayerId();
		if(Config.isCleverTapEnabled) {
			CleverTapManager ct = CleverTapManager.getInstance();
			ct.setActualPlayersInTable(mSeatedPlayers.size());
			// Only the local winner records the payout; everyone else records zero for both
			// amounts.
			if (winnerId == myPlayerId) {
				ct.setWinningAmount(resObj.getDouble("amt"));
				ct.setCurrentWinningAmount(resObj.getDouble("amt"));
			} else {
				ct.setWinningAmount(0);
				ct.setCurrentWinningAmount(0.0);
			}
		}

		for (int i = 0; i < mSeatedPlayers.size(); i++) {
			if(Config.isCleverTapEnabled) {
				CleverTapManager ct = CleverTapManager.getInstance();
				// Rejoin analytics are recorded only on the iteration whose seat holds the local
				// player.
				if (Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == myPlayerId) {
					String rejoinStr = resObj.getUtfString("rejoinStr");
					String[] rejoinArr = rejoinStr.split("\\|");

					ct.setGameDuration(resObj.getLong("gameDuration"));

					for (String rejoin : rejoinArr) {
						if (rejoin.contains(String.valueOf(myPlayerId))) {
							String[] rec = rejoin.split(":");
							int count = rec.length;
							if (count > 2) {

								String countStr = rec[1];
								// Empty count or amount fields are recorded as zero instead of
								// being parsed.
								int rejoinCount = !TextUtils.isEmpty(countStr) ? Integer
										.parseInt(countStr) : 0;
								String ramountStr = rec[2];
								double ramount = !TextUtils.isEmpty(ramountStr) ? Double
										.parseDouble(ramountStr) : 0;

								ct.setRejoinAmount(ramount);
								ct.setRejoinCount(rejoinCount);
							}
						}
					}
				}
			}
			// The winner's name comes from the seat list, so a winner who is not seated here is
			// not announced.
			if (Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == winnerId) {

				winnerName = mSeatedPlayers.get(i).getPlayer_name();
				Utils.log("Khel", " show winner screen gameEngine");
				if (mGameEventListener != null) {
					mGameEventListener.winner(winnerName,resObj.getDouble("amt"));
				}
			}

		}

		processNextOne();
	}

	/**
	 * handle result response from server
	 *
	 * @param resObj : raw data received from server
	 */
	public void processResult(SFSObject resObj) {

		String gameType = null;
		int resT = resObj.getInt("resultTime");

		if(roomUpdates.getVariable("gameType")!=null){
			gameType = roomUpdates.getVariable("gameType").getStringValue();
		}

		// The game type prefix before the first '-' decides points games. Example: "Point-Joker"
		// gives "Point", which matches in any case.
		if(gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")){
			// In points games the next-deal choice is sent at once and the payload is kept for the
			// screen.
			playResp(KhelConstants.IS_NEXT_POINTS);
			setResultObject(resObj);
		}

		// A negative result time means nothing is shown; the queue moves on after the next-deal
		// reply.
		if (resT < 0) {
			processNextOne();
			return;
		}
		Utils.log("khelplay", "******************* RESULT ************");

		int rndId = 0;
		// The round id and max rank are optional; they default to 0 and null.
		if(resObj.containsKey("rndId")){
			rndId = resObj.getInt("rndId");
		}
		int pl = resObj.getInt("tot");
		String maxRank = null;


		if(resObj.containsKey("maxRank")){
			maxRank = resObj.getInt("maxRank")+"";
		}

		if(Config.isCleverTapEnabled) {
			CleverTapManager ct = CleverTapManager.getInstance();
			ct.setActualPlayersInTable(pl);
			ct.setGameDuration(
					0L);
		}
		
		boolean isDealFail = false ;
		// reSend marks a failed deal; such results do not change seated scores.
		if(resObj.containsKey("reSend")){
			isDealFail = resObj.getBool("reSend");
		}
		
		boolean isTieBreaker = false ;
		if(resObj.containsKey("tieBreaker")){
			isTieBreaker = resObj.getBool("tieBreaker");
		}
		
		ArrayList<ResultPlInfo> resultPlInfo = new ArrayList<>(pl);

		// Players are numbered from 1, so with tot 3 the keys read are pl1, pl2 and pl3.
		for (int i = 1; i <= pl; i++) {
			ISFSObject plInfo = resObj.getSFSObject("pl" + i);
			String name = plInfo.getUtfString("name");
			String userCards = plInfo.getUtfString("meldCards");
			String msg = plInfo.getUtfString("resultType");
			String pt = plInfo.getUtfString("rndSc");
			String isSplit = plInfo.getUtfString("isSplit");
			Double ts = 0.0;

			if(plInfo.containsKey("totSc")){
				ts = plInfo.getInt("totSc").doubleValue();
			}

			Double totalchip = 0.0;

			if(plInfo.containsKey("totalChip")){
				// totalChip arrives as text and is parsed to a Double; when it is missing it stays
				// 0.0.
				totalchip = Double.parseDouble(plInfo.getUtfString("totalChip"));
			}

			//Card value score
			String cardValueScore = "0";

			if(plInfo.containsKey("valCrdSc")){
				cardValueScore = plInfo.getUtfString("valCrdSc");
			}

			String ptWon ="0";

			if(plInfo.containsKey("ptWon")){
				ptWon = plInfo.getUtfString("ptWon");
			}

			Double playerId = plInfo.getLong("id").doubleValue();

			String amt = null;
			if (plInfo.containsKey("amt")) {
				amt = plInfo.getUtfString("amt");
			}

			String isRejoin = plInfo.getBool("isRejoin") + "";
			ResultPlInfo rpi = new ResultPlInfo(name, userCards, msg, pt, isSplit, ts, playerId, amt, isRejoin,
					totalchip, cardValueScore,ptWon);

			Double rmAmt = 0.0;

			// An empty remAmt is taken as zero.
			if (plInfo.containsKey("remAmt")) {
				String remAmt = plInfo.getUtfString("remAmt");
				rmAmt = TextUtils.isEmpty(remAmt) ? 0 : Double
						.parseDouble(remAmt);
			}

			rpi.setRemAmt(rmAmt);
			resultPlInfo.add(rpi);


			// Time-type tournaments also skip the score update; this check runs for every player,
			// but the flag only changes from false to true.
			if (roomUpdates != null &&
					roomUpdates.containsVariable("tournamentGroupType") &&
					roomUpdates.getVariable("tournamentGroupType") != null
					&& roomUpdates.getVariable("tournamentGroupType")
					.getStringValue().equalsIgnoreCase("Time")) {
				isDealFail = true;
			}

			// Points games update seats with totalChip, and only at tournament tables; other games
			// update seats with the total score.
			if (isDealFail == false) {

				if (gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")) {
					if (roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
						updateTotScore(playerId, totalchip);
					}
				} else {
					updateTotScore(playerId, ts);
				}
			}
		}


		// A failing or missing game screen is printed instead of thrown, so the queue still moves
		// on.
		try {
			mGameEventListener.result(resultPlInfo, Integer.toString(resT), rndId, maxRank, isTieBreaker);
		} catch (Exception e) {
			e.printStackTrace();
		}
		processNextOne();
	}

	/**
	 * set result start time using system current time milliseconds
	 */
	private void setResultStartTime() {
		resultStartTime = System.currentTimeMillis();
	}

	/**
	 * get the remaining result time based on response result time and takes time elapsed
	 *
	 * @param rndResultTime : response result time in seconds
	 * @return : remaining result time in seconds
	 */
	public int getRemainingResultTime(int rndResultTime) {
		// Example: a 15-second result with 4,200 ms elapsed gives (15000 − 4200) / 1000 = 10,
		// since integer division drops the fraction; the value goes negative once the time is
		// past.
		return (((rndResultTime * 1000) - (int) (System.currentTimeMillis() - resultStartTime)) / 1000);
	}

	public SFSObject getResultObject() {
		return resultObject;
	}

	public void setResultObject(SFSObject resultObject) {
		this.resultObject = resultObject;
	}

	/**
	 * handle meld response from server
	 *
	 * @param resObj : raw data received from server
	 */
	private void processMeldResp(SFSObject resObj) {

		int playerId = resObj.getLong("id").intValue();
		boolean valid = resObj.getBool("valid");

		if (mGameEventListener != null) {
			mGameEventListener.meldResp(playerId, valid);
		}
		
		processNextOne();
	}

	/**
	 * Frees the queue from the game screen once it has shown a meld response.
	 */
	public void meldRespCompleted() {
		processNextOne();
	}

	/**
	 * handle meld status from server updates other user melded/not melded status
	 *
	 * @param resObj : raw data received from server
	 */
	private void processMeldStatus(SFSObject resObj) {
		
		//To reduce the taken time by melding users(resumed from minimize)
		Iterator<SeatedPlayers> playerObjList = mSeatedPlayers.iterator();
		while (playerObjList.hasNext()) {
			SeatedPlayers playerObj = playerObjList.next();
			if (playerObj.getPlayer_id().equals("" + getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId())) {
				long currenttime = System.currentTimeMillis();
				long timeDiff = currenttime - playerConnectRcvdTime;
				// Example: 30 seconds of extra time and 7,900 ms since the reconnect gives
				// toSeconds 7, leaving 23.
				long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
				playerObj.setPlayerExtraTime(playerObj.getPlayer_extraTime()-(int)seconds);
			}
		}
		String meldStatusStr = resObj.getUtfString("str");

		if (mGameEventListener != null) {
			mGameEventListener.handleMeldStatus(meldStatusStr);
		}
		
		processNextOne();
	}

	/**
	 * onPlayerConnect update players card in the game screen
	 */
	private void processPlayerConnect(SFSObject resObj) {
		triggerActionCount = 0;
		Utils.log("Khel", "QUEUE: processPlayerConnect start");
		if (mGameEventListener != null) {
			long currenttime = System.currentTimeMillis();
			long timeDiff = currenttime - playerConnectRcvdTime;
			long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
			//set extra time when resumed
			String extraTimer = null;
			// Example: a timer of 20 read 5 seconds after the command arrived is passed as "15";
			// with no timer, null is passed.
			if(resObj.containsKey("timer")){
				extraTimer = resObj.getInt("timer").toString();
			}
			if(!TextUtils.isEmpty(extraTimer)){
				extraTimer = resObj.getInt("timer") - seconds + "";
			}
			//To reduce the taken time by melding users
			mGameEventListener.playerConnect(resObj.getLong("playerConnect"), extraTimer, resObj.containsKey("od") ?
					resObj.getUtfString("od") : null, resObj.containsKey("extraTimeType") ? resObj.getUtfString("extraTimeType") : null);
			// Stamped after processing so later timer adjustments count from the resync, not from
			// arrival.
			playerConnectRcvdTime = System.currentTimeMillis();//setting when this event gets completed
		} else if(mLobbyEventListener != null) {
			//To handle when app goes to background and coming from background
			mLobbyEventListener.serverConnectionGained();
		}

		// The resync is done, so disconnect notices for other players are shown again.
		isReConnecting = false;
		
		processNextOne();
		Utils.log("Khel", "QUEUE: processPlayerConnect done");
	}
	
	/**
	 * update players active in game
	 */
     private void processActivePlayer(SFSObject resObj){
         if (mGameEventListener != null) {
             String user = resObj.getLong("playerId").toString();
             mGameEventListener.playerActive(user, 111);
         }
         processNextOne();
     }
    /**
	 * update players disconnected from game 
	 */
     private void processInActivePlayer(SFSObject resObj){
        if (!isReConnecting) {
           if (mGameEventListener != null) {
              String user = resObj.getLong("playerId").toString();
              mGameEventListener.playerDisconnected(user, 111);
           }
        }
	          processNextOne();
	}
     
     /**
      * update player disconnected from server
      * @param resObj
      */

	private void processPlayerDisconnected(SFSObject resObj) {
		if (!isReConnecting) {
			if (mGameEventListener != null) {

				String user = ""
						+ resObj.getLong("playerDisconnect").intValue();
				mGameEventListener.playerDisconnected(user,
						112);
			}
		}
		
		processNextOne();
	}

	/**
	 * handle drop response from server: show, drop or discard
	 *
	 * @param resObj : raw data received from server
	 * @param roomId : id of the room from which response received
	 */
	private void processDropResp(SFSObject resObj, int roomId) {
		if (roomId == SFS_RoomID) {
			if (mGameEventListener != null) {
				if (resObj.getUtfString("cmd").equals("show")) {
					mGameEventListener.showPlaced(resObj
							.getLong("id").doubleValue());
				} else if(resObj.getUtfString("cmd").equals("drop")){
                    mGameEventListener.userDroped(resObj
                            .getLong("id").doubleValue());
				}else if(resObj.getUtfString("cmd").equals("discard")){
					
                    mGameEventListener.cardDiscard(resObj.getLong("id").intValue(), resObj.getUtfString("card"));	
				}
			}
		}
		processNextOne();
	}

	/**
	 * handle pick response from the server and update the picked card
	 *
	 * @param resObj : raw data received from server
	 */
	private void processPickResp(SFSObject resObj) {
		if(mGameEventListener!=null){
			mGameEventListener.cardPick(100,
					getStringTurnId(resObj.get("id")), resObj
					.getUtfString("pc"),
			        resObj.getUtfString("card"));
		}
		
		processNextOne();
	}

	/**
	 * Converts the wrapped value with toString, so a long and an int id both become plain digits.
	 */
	private String getStringTurnId(SFSDataWrapper turnIdWarpper) {
		return turnIdWarpper.getObject().toString();
	}

	/**
	 * handle the closed card from server
	 */
	private void processClosedCard(SFSObject resObj) {
		if(mGameEventListener!=null){
			mGameEventListener.cardPick(101, "0", "CD", resObj.getUtfString("CD"));
		}
		
		processNextOne();
	}

	/**
	 * handle the extra timer updates to the players
	 */
	private void processExtraTimer() {
		if (roomUpdates.getVariable("roomState").getStringValue()
				.equals("MELD")) {
			if (mGameEventListener != null) {
				for (SeatedPlayers playerObj : mSeatedPlayers) {
					if (playerObj
							.getPlayer_id()
							.equals(""
									+ getsLoginResponse(mContext)
											.getPlayerLoginInfo()
											.getPlayerId())) {
						mGameEventListener.meldExtraTimer(""
								+ playerObj.getPlayer_extraTime());
					}
				}
			}
		} else if (roomUpdates.getVariable("roomState").getStringValue()
				.equals("WATCH")) {
			if (mGameEventListener != null) {
				String turnerId = "";
				String timer = roomUpdates.getVariable("waitTime")
						.getIntValue().toString();
				mGameEventListener.turnUID(turnerId, timer, 102);
			}
		}
		processNextOne();
	}

	/**
	 * Only cards for the current table go to the screen. With a screen attached, the queue waits
	 * for updateUserCardsCompleted.
	 */
	private void processUCards(SFSObject resObj, int roomId) {

		if (roomId == SFS_RoomID) {
			String userCards = resObj.getUtfString("cardStr");
			if (mGameEventListener != null) {
				mGameEventListener.updateUserCards(userCards);
			}
		}

		// Without a game screen nothing will call updateUserCardsCompleted, so the queue is freed
		// here.
		if (mGameEventListener == null) {
			processNextOne();
		}
	}

	/**
	 * Called by the game screen after it has shown the dealt cards, to let the next queued command
	 * run.
	 */
	public void updateUserCardsCompleted() {
		processNextOne();
	}

	/**
	 * 
	 * @param resObj ,response object
	 */

	private void processFreeSeat(SFSObject resObj) {

		if (mGameEventListener != null) {
			String seatingPos = resObj.getUtfString("name");
			mGameEventListener.freeSeat(seatingPos);
		}
		
		processNextOne();
	}

	/**
	 * handle cut the deck response from server
	 */
	private void processCutTheDeckResp(SFSObject resObj) {

		try{
			if (mGameEventListener != null) {
				mGameEventListener.cutTheDeckResp(resObj.getInt("cutNum").doubleValue());
			}
		} catch(Exception e){}
		
		
		if (mGameEventListener == null) {
			processNextOne();
		}
	}
	
	/**
	 * Called by the game screen after the cut animation. Points games then refresh the don't-deal
	 * checkbox before the next command runs.
	 */
	public void cuttheDeckRespCompleted() {
		Utils.log("AnimLock", "Cut the deck resp completed");

		String gameType = "";

		if(roomUpdates.getVariable("gameType")!=null){
			gameType = roomUpdates.getVariable("gameType").getStringValue();
		}

		if(gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")){

			// invoke the game screen to update the don't deal check box visibility based on is next available

			if (mGameEventListener != null) {
				mGameEventListener.updateDontDealCB(KhelConstants.IS_NEXT_POINTS);
			}
		}

		processNextOne();
	}

	/**
	 * handles cut the deck response to update deck images at card seating position in the
	 * game screen
	 **/
	private void processCutTheDeck(SFSObject resObj) {
		setResultObject(null); // clear result object data which is used to check is next available in points rummy
		String deckPosition = resObj.getUtfString("str");
		String[] deckPositionSplit = deckPosition.split("#");
		int roundNo = resObj.getInt("rndNo");
		setRoundNo(roundNo);

		if (mGameEventListener != null) {
			mGameEventListener.cutTheDeck(deckPositionSplit, resObj
					.getInt("rndNo").doubleValue());
		}

			// setSeatedPlayers calls processNextOne, so no separate call is needed here.
			setSeatedPlayers();// for player online and offline status; it also starts the next command, so the cut the deck response comes before the deal
	}

	/**
	 * Parses the toss result ("player:tossCard,actualCard;...") and passes it
	 * to the game UI. Updates own seat id from the toss result.
	 *
	 */
	private void processToss(SFSObject data){
		String tossDatas = data.getUtfString("tossStr");
		String[] tossData = tossDatas.split(";");
		HashMap<String, String> tossCardMap = new HashMap<>();
		HashMap<String, String> actualCardMap = new HashMap<>();

		for (String tossN : tossData) {
			String[] cardData = tossN.split(":");
			// Each entry must contain a ':' and a ',' or the indexed reads throw.
			tossCardMap.put(cardData[0], cardData[1].split(",")[0]);
			actualCardMap.put(cardData[0], cardData[1].split(",")[1]);

			if (cardData[0].equalsIgnoreCase(getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId() + "")) {
				Utils.log("PLAY", "TOSS SEAT ID BEFORE IS "+SFS_SEAT_ID+" : for ID"+getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId()+"for seat "+cardData[0]);
				SFS_SEAT_ID = cardData[1].split(",")[1];

			}
		}
		if (mGameEventListener != null)
			mGameEventListener.handletoss(tossCardMap, actualCardMap);

		processNextOne();
	}

	/**
	 * Not queued; dispatch calls it at once. It disables leaving on the game screen and sends
	 * ready only when the local player holds a seat.
	 */
	private void processDisableLeave() {
		if (mGameEventListener == null) return;
		try {
			mGameEventListener.disableLeave();
		} catch (Exception e) {
			e.printStackTrace();
		}


		//Only send ready call, if the player is seated in the game.
		boolean isPlayerSeated = false;
		for (SeatedPlayers seater : mSeatedPlayers) {
			if (Integer.parseInt(seater.getPlayer_id()) ==
					getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId()) {
				isPlayerSeated = true;
				Utils.log("Khel", " isPlayerSeated: " + isPlayerSeated);
			}
		}


		if (!isPlayerSeated)
			return;

		// Ready goes to the tournament or the room extension for the current table.
		if (isTournament()) {
			mSFSClient.send(new ExtensionRequest("tournamentGameRequest.ready", null, mSFSClient.getRoomById(SFS_RoomID)));
		} else {
			mSFSClient.send(new ExtensionRequest("roomRequest.ready", null, mSFSClient.getRoomById(SFS_RoomID)));
		}
	}

	/**
	 * The timer value comes from the room's waitTime variable; the argument is the source room id,
	 * passed through for the screen.
	 */
	private void processWaitTimer(int wt){

		Utils.log("Khel","WAITTIMER");
		Utils.log("Khel","WAITTIMER : " + roomUpdates.getVariable("waitTime").getIntValue()
		+" Room: "+wt);

		if (mGameEventListener != null)
			mGameEventListener.showWaitTimer(roomUpdates.getVariable("waitTime").getIntValue(), wt);

		processNextOne();
	}

	/**
	 * Adds the confirmed seat to the seat list and the sorted seat ids and reports it to the game
	 * screen; a seat of the local player also records SFS_SEAT_ID.
	 */
	private void processSeatConfResp(SFSObject data){
		int seat=-1;
		boolean isBot;
		try{
			// seatNo may arrive as a long or an int; the long read is tried first.
			seat= (int)(long)data.getLong("seatNo");
		}catch (Exception e){
			seat = data.getInt("seatNo");
		}
		int userId = (int)(long)data.getLong("userId");
		// The chip count is truncated from a double to a long.
		long chips = data.getDouble("num").longValue();
		String uName = data.getUtfString("uName");
		// bot is true when msg equals "confirmed" in any case; isBot comes from the optional
		// isNext flag and defaults to false.
		boolean bot  = data.getUtfString("msg").equalsIgnoreCase("confirmed");

		if(data.containsKey("isNext"))
			isBot = data.getBool("isNext");
		else
			isBot=false;

		if (userId==getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId()) {

			SFS_SEAT_ID= ""+seat;
			// Resetting commonId stops joinAgain from moving the player once seated.
			commonId =-1;
		}

		// This constructor call passes the seat first and the user id second.
		mSeatedPlayers.add(new SeatedPlayers(seat+"", userId+"",uName,chips+"",false,false, false, false, isBot));

		// A seat number is added only once and the list is re-sorted after each add.
		if (!playerSeatsId.contains(seat)) {
			playerSeatsId.add(seat);
			sortPlayerSeatId();
		}

		if (mGameEventListener != null) {
			mGameEventListener.seatConfirmation(userId, seat, bot);
			mGameEventListener.updatePlayerInfo(111, seat, mSeatedPlayers.get(mSeatedPlayers.size()-1));
		}
		
		processNextOne();
	}

	private void processSameIpResp(SFSObject data) {
		if (mGameEventListener != null) {
			mGameEventListener.blockSameIP(data);
		}
	}

	/**
	 * Parses "id#avatar" entries split by commas. Every entry is stored in the avatar map, and
	 * seated players with that id also get it set and reported to the screen.
	 */
	private void processAvatar(SFSObject data) {
		String mAvatarStr = data.getUtfString("str");
		String[] avatarData;
		String[] imageArray;
		if(!mAvatarStr.isEmpty()){
			if(mAvatarStr.split(",").length > 0){
				avatarData = mAvatarStr.split(",");
				for (String anAvatarData : avatarData) {
					imageArray = anAvatarData.split("#");
					// Each entry must contain '#' or the second index throws.
					mSeatedPlayersAvatar.put(imageArray[0], imageArray[1]);
					for (SeatedPlayers mSeater : mSeatedPlayers) {
						if(mSeater.getPlayer_id().equals(imageArray[0])){
							mSeater.setAvatar(imageArray[1]);
							if(mGameEventListener != null)
								mGameEventListener.updateAvatar(imageArray[0], imageArray[1]);
						}
					}
				}
			}
		}
		processNextOne();
	}

	/**
	 * Rebuilds the seated players list from the room status and passes the
	 * room info to the game UI.
	 *
	 */
	private void processRoomstatus(SFSObject data) {
		setRoundNo(data.getInt("rndNo"));
		if (isTournament()) {
			// Deal and level numbers are read only at tournament tables.
			setMaxDeal(data.getInt("maxDeal"));
			setLevelNo(data.getInt("currentLevel"));
			setMaxLevelNo(data.getInt("maxLevel"));
		}
		mSeatedPlayers.clear();
		String rStatus = data.getUtfString("plsStr");
		if(!rStatus.isEmpty()) {
			Utils.log("Khel","ROOMSTATUS PLS: "+ rStatus);
			String[] r = rStatus.split(",");
			for (String aR : r) {
				String[] d = aR.split(":");
				// The first four fields are required; fields 5 to 9 are optional flags that count
				// as true only when they read "true". Example: "7:3:80:1000:true" sets the first
				// flag and leaves the others false.
				mSeatedPlayers.add(new SeatedPlayers(d[0], d[1], d[2], d[3],
						d.length>4 && d[4].equalsIgnoreCase("true"),
						d.length>5 &&d[5].equalsIgnoreCase("true"),
						d.length>6 &&d[6].equalsIgnoreCase("true"),
						d.length>7 && d[7].equalsIgnoreCase("true"),
						d.length>8 && d[8].equalsIgnoreCase("true")
						));
			}
			// Seat ids are rebuilt only when plsStr is not empty; an empty string leaves the old
			// ones in place.
			setPlayerSeatsId();
		}
		// processRoomJoined holds the queue, and the processNextOne right after it frees it again,
		// so the screen's onUpdateRoomInfoCompleted runs while later commands may already proceed.
		processRoomJoined(data, true);
		processNextOne();
	}

	/**
	 * Points tables list every seat from 1 to maxPlayers, so maxPlayers 6 gives [1…6]. Other
	 * tables list only the seats that are taken, sorted.
	 */
	public void setPlayerSeatsId() {
		playerSeatsId.clear();
		if (roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM) &&
				roomUpdates.getVariable("gameType").getStringValue().contains("Point")) {
			String str = roomUpdates.getVariable("maxPlayers").getIntValue().toString();
			int setLength = Integer.valueOf(str);
			for (int i=1; i<=setLength; i++) {
				playerSeatsId.add(i);
			}
		} else {
			for(SeatedPlayers seater : mSeatedPlayers){
				playerSeatsId.add(Integer.valueOf(seater.getSeat_id()));
			}

			sortPlayerSeatId();
		}
	}

	/**
	 * Sorts a snapshot and writes it back by index, so the list keeps its size and ends up in
	 * ascending order.
	 */
	private void sortPlayerSeatId() {
		Object[] seatorder = playerSeatsId.toArray();
		Arrays.sort(seatorder);
		for (int i = 0; i < seatorder.length; i++) {
			playerSeatsId.set(i, (Integer) seatorder[i]);
		}
	}

	/**
	 * Sets the already seated players for bridge with GE
	 *
	 */
	private void setSeatedPlayers() {
		Utils.log("updatePlayerInfo", "Seated Players");
		IGameUpdatesListener gameUpdates = null;
		if(mGameEventListener != null){
			gameUpdates = mGameEventListener;
			for(SeatedPlayers seater : mSeatedPlayers){
				gameUpdates.updatePlayerInfo(111,
						Integer.parseInt(seater.getSeat_id()),
						seater);
			}
		}

		isReConnecting = false;
		
		processNextOne();
	}

	/**
	 * Handles the room info: player counts per room, server restart notice and
	 * the tables the player has already joined.
	 *
	 */
	@SuppressWarnings("unchecked")
	private void processRoomInfo(SFSObject eSFSObject)   {

		if(eSFSObject.containsKey("lastCashGame")) {
			Utils.setSharedPrefLong(getContext(), "KEY_CASH_COMMON_ID",
					eSFSObject.getInt("lastCashGame"));

		}

		if(eSFSObject.containsKey("lastPromoGame")) {
			Utils.setSharedPrefLong(getContext(), "KEY_PRACTICE_COMMON_ID",
					eSFSObject.getInt("lastPromoGame"));

		}

		try {
			// GameData is rebuilt from the current room maps on each roomInfo.
			initGameData();

			if(eSFSObject.containsKey("serverRestart") && eSFSObject.getBool("serverRestart")) {
				long time = eSFSObject.getInt("time");

				if(time > 0) {
					// The restart time comes in seconds and is turned into milliseconds; 120 gives
					// a 120,000 ms countdown.
					startShutDownTimer(time * 1000);
					// This call has no null check, so a restart notice with time left expects a
					// lobby listener.
					mLobbyEventListener.handleTotalPlayer(null,false);
				} else {
					if (mGameEventListener != null) {
						mGameEventListener.sessionOut(true);
					} else if (mLobbyEventListener != null) {
						mLobbyEventListener.sessionOut(true);
					}
				}

			} else {
				String roomData = eSFSObject.getUtfString("str");
				// Room data is "key:tableId,players" entries split by ';'. Example: "A:12,4"
				// stores tableId 12 and 4 players under key A.
				String[] roomData_Arr = roomData.split(";");
				HashMap<String, RoomInfoModel> roomsData = new HashMap<>();
				for(String eRoom : roomData_Arr) {
					String[] dataPart = eRoom.split(":");
					String[] player_data = dataPart[1].split(",");
					RoomInfoModel eachRoom = new RoomInfoModel();
					eachRoom.setTableId(player_data[0]);
					eachRoom.setNoOfPlayers(player_data[1]);
					roomsData.put(dataPart[0], eachRoom);
				}

				if(mLobbyEventListener != null) {
					mLobbyEventListener.handleTotalPlayer(roomsData,false);
				}
			}

		}catch (Exception e){
			Utils.log("Khel", " ***********************************************************************************Exception at rromInfo: "+e.getMessage());
			e.printStackTrace();
		}

		String myTabless = eSFSObject.getUtfString("alreadyJoinRoomStr");

		myTables.clear();
		myTablesIds.clear();
		// "-1" means no joined tables; an open G_ROOM game screen is then closed.
		if (myTabless.equals("-1")) {
			if(mGameEventListener != null) {
				if(roomUpdates != null && roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
					resetAndFinishTable();
				}
			}
		} else {
			String[] filterPaneTables = myTabless.split(",");
			for (String filterPaneTable : filterPaneTables) {
				myTablesIds.add(Integer.parseInt(filterPaneTable));
			}

			//The room list may be missing, so check for null or size = 0
			if(roomsMap != null && roomsMap.size() != 0) {
				for (int eachTableId : myTablesIds) {
					boolean roomAdded = false;
					for (Room room : myTables) {
						if (room.getId() == eachTableId) {
							roomAdded = true;
							break;
						}
					}
					if (!roomAdded) {
						myTables.add(roomsMap.get(eachTableId));
					}
				}
			}

			// On reconnect, the joined room whose roomId variable matches the current table is
			// joined again; if none matches, the table is closed.
			if(isReConnecting && mGameEventListener != null) {

				if(roomsMap != null && roomsMap.size() != 0) {

					if(roomUpdates != null && roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
						boolean roomFound = false;
						for(int roomId : myTablesIds) {
							Room room = roomsMap.get(roomId);
							String roomName = "";
							if(room != null) {
								roomName = room.getVariable("roomId").toString();
							}
							if(roomName.equals(roomUpdates.getVariable("roomId").toString())) {
								roomFound = true;
								try {
									// Pauses this thread for 1.5 seconds before the join request
									// is sent.
									Thread.sleep(1500L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(roomsMap.containsKey(roomId)) {
									joinRoom(roomId);
								}
								break;
							}
						}
						//Current room could not be found, so finish the table
						if(!roomFound) {
							resetAndFinishTable();
						}
					}

				}

			}

		}
		// The lobby gets the room map and the reconnect flag on every roomInfo.
		if(mLobbyEventListener != null) {
			mLobbyEventListener.handleLobbyJoin(roomsMap, isReConnecting);
		}

		processNextOne();
	}

	/**
	 * Each call makes a new GameData over the current room maps and carries over the
	 * new-tournament tag.
	 */
	private void initGameData() {
		sGameData = new GameData(roomsMap, tRoomList);
		if (!TextUtils.isEmpty(newTournamentTag))
			sGameData.setNewTournamentTag(newTournamentTag);
	}

	/**
	 * Called upon room variables update from server
	 *
	 */
	private void processRoomVariables(BaseEvent eSFSEvent) {

		@SuppressWarnings("unchecked")
		ArrayList<String> changedVars = (ArrayList<String>) eSFSEvent
				.getArguments().get("changedVars");


		Room room = (Room) eSFSEvent.getArguments().get("room");

		if (room != null) {
			// Only the current table in a G_ROOM or tournamentGameRoom group refreshes
			// roomUpdates; variable changes of other game rooms are ignored.
			if (room.getId() == SFS_RoomID && (room.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM) || room.getGroupId().equalsIgnoreCase("tournamentGameRoom"))) {

				roomUpdates = room;
				for (String eChangedVAR : changedVars) {
					switch (eChangedVAR) {
						case "roomState":
							if (roomUpdates.getVariable(eChangedVAR).getStringValue().equals("MELD")) {
								if (mGameEventListener != null) {
									mGameEventListener.showMeldState();
								}
							}
							break;
						case "turnUID":
							if (mGameEventListener != null) {
								// The turn time is read from turnTime at the same moment, so it
								// goes to the screen together with the new turn holder; code 101
								// marks a turn.
								mGameEventListener.turnUID(roomUpdates.getVariable(eChangedVAR).getStringValue(),roomUpdates.getVariable("turnTime").getIntValue().toString() ,101);
							}
							break;
						case "discard":
							if (mGameEventListener != null) {
								mGameEventListener.updateDiscardHistory();
							}
							break;
						case "wildCard":
							if (mGameEventListener != null) {
								mGameEventListener.wildCard(roomUpdates.getVariable(eChangedVAR).getStringValue());
							}
							break;
						case "OD":
							if (mGameEventListener != null) {
								mGameEventListener.ODCards(roomUpdates.getVariable(eChangedVAR).getStringValue().split(","));
							}
							break;
						case "winning":
							if (mGameEventListener != null)
								mGameEventListener.WinnningAmount(roomUpdates.getVariable(eChangedVAR).getStringValue());
							break;
						case "dealerId":
							if (mGameEventListener != null) {
								mGameEventListener.updateDealer(roomUpdates.getVariable(eChangedVAR).getStringValue());
							}
							break;
					}
				}
				if(room.getGroupId().equalsIgnoreCase("tournamentGameRoom")){
					// At tournament tables the current deal number follows the currentDeal
					// variable.
					if(roomUpdates.getVariable("currentDeal") != null) {
						setCurrentDeal(roomUpdates.getVariable("currentDeal").getIntValue());
					}
				}
			} else if (room.getGroupId().equalsIgnoreCase("tournamentRoom")) {
				Utils.log("Khelplay Tournament", "Khelplay Tournament Process Room Variable ==" + room.getId() + " Name==" + room.getGroupId() + "COUNT" + room.getVariable("regNum").getIntValue());
				for (String eChangedVAR : changedVars) {
					switch (eChangedVAR) {
						case "regNum":
							int regNumCount = room.getVariable(eChangedVAR).getIntValue();
							// A count change for the tournament just registered or unregistered
							// toggles its membership: added if absent, removed if present. tRoomId
							// then becomes -1, so only the first change after a request toggles.
							if (room.getId() == tRoomId) {
								if (!GameData.myTournament.contains(String.valueOf(tRoomId))) {
									GameData.myTournament.add("" + tRoomId);
								} else {
									Utils.log("Khelplay Tournament", "Khelplay Removed");
									GameData.myTournament.remove(String.valueOf(tRoomId));
								}
								tRoomId = -1;
							}
							// Creates GameData on demand, since tournament counts can arrive
							// before roomInfo.
							if (sGameData == null) {
								initGameData();
							}
							sGameData.updateRegNumCount(room.getId(), regNumCount);
							break;
						case "waitNum":
							int waitMRegNumCount = room.getVariable(eChangedVAR).getIntValue();
							if (room.getId() == tRoomId) {
								if (!GameData.myTournament.contains(String.valueOf(tRoomId))) {
									GameData.myTournament.add("" + tRoomId);
								} else {
									GameData.myTournament.remove(String.valueOf(tRoomId));
								}
								tRoomId = -1;
							}
							if (sGameData == null) {
								initGameData();
							}
							sGameData.updateWaitNumCount(room.getId(), waitMRegNumCount);
							break;
						case "dealerId":
							if (mGameEventListener != null) {
								mGameEventListener.updateDealer(roomUpdates.getVariable(eChangedVAR).getStringValue());
							}
							break;
					}
				}
			}
		}
		Utils.log("AnimLock","process Room variable completed");
		
		processNextOne();
	}

	/**
	 * Tells the game screen the table is being left after a switch answer, then frees the queue.
	 */
	private void processSwitchResp(){
		if (mGameEventListener != null)
			mGameEventListener.onTableLeave();
		
		processNextOne();
	}
	/**
	 * Sent on joining a room
	 *
	 */
	private void processRoomJoined(SFSObject flData, boolean isresync) {

		isCommandProcessing = true;

		if(mGameEventListener != null)
			mGameEventListener.updateRoomInfo(flData, isresync);

	}


	/**
	 * Called by the game screen when it has finished with a room payload. A resync re-sends the
	 * seat list; otherwise seats are rebuilt from plsStr. Either way the queue is freed.
	 */
	public void onUpdateRoomInfoCompleted(SFSObject objData,boolean needSeatSync) {
		String plsStr=objData.getUtfString("plsStr");
		if(needSeatSync){
			setSeatedPlayers();
		}else{
			processPlsRndOver(plsStr);
		}
		// Points tables whose payload has isNext true get the don't-deal checkbox shown.
		if (roomUpdates.getVariable("gameType").getStringValue().contains("Point")) {
			if (objData.containsKey("isNext")) {
				if (objData.getBool("isNext")) {
					if (mGameEventListener != null) {
						mGameEventListener.updateDontDealCB(true);
					}
				}
			}
		}

	}


	/**
	 * Sets the score on every seated entry whose player id matches the truncated first argument.
	 */
	private void updateTotScore(Double double1, Double double2) {
		for (int i = 0; i < mSeatedPlayers.size(); i++) {
			if (Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == double1
					.intValue()) {
				mSeatedPlayers.get(i).setScore(double2);
			}
		}
	}

	/**
	 * Sets rank and score on the first matching entry only, then stops.
	 */
	private void updatePlayerRank(Double double1, String double2, Double double3) {
		for (int i = 0; i < mSeatedPlayers.size(); i++) {
			if (Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == double1
					.intValue()) {
				mSeatedPlayers.get(i).setRankOfPlayer(double2);
				mSeatedPlayers.get(i).setScore(double3);
				break;
			}
		}
	}
	
	/**
	 * Losing the network while connected resets the link flags, stops pings and the shutdown
	 * countdown, and tells the screen. Regaining it while disconnected starts a reconnect, unless
	 * the app is in the background.
	 */
	@Override
	public void onNetworkChanged(boolean state) {
		
		Utils.log("Khel", ""+" onNetworkChanged state: "+state+" isConnected: "+isConnected+" mSFSClient: "+
				mSFSClient.isConnected()+" isSFSLoggedIn: "+isSFSLoggedIn);
		
		if (!state && isConnected) {
			
			isConnected=false;
			isReConnecting=false;
			isPingOrRTReceived=true;
			pingReqHandler.removeMessages(PING_REQ);
			pingReqHandler.removeMessages(SHUTDOWN_UPDATE);
			
			if(mGameEventListener!=null){
				mGameEventListener.playerDisconnected(getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId()+"", 112);
				
				Utils.log("khelplay", " FROM BROADCAST RECIEVER");

				Utils.log("Khel", "QUEUE: QUEUE CLEARED");
				// The queue is cleared under the engine lock, the same lock other clears use.
				synchronized (KhelPlayGameEngine.this) {
					sfsQueue.clear();
				}
			}else{
				// This call has no null check, so a network loss without a game screen expects a
				// lobby listener.
				mLobbyEventListener.serverConnectionLost();
			}
		}else if(state && !isConnected){
			
			Utils.log("Disc", "ON NETWORK CHANGED , INSIDE ELSE");
			
			if(!KhelActivitiesHandler.isAppFromBackground()){
				Utils.log("Disc", "ON NETWORK CHANGED , INSIDE ELSE , IF");
				reConnectOnNetwork("ON NETWORK CHANGED");
			}
			
		}
	}

	
	/*
	 * Reconnect on network or foreground
	 */
	public void connectAgain(long t){
		Utils.log("Khel", " connectAgain: SFS.isConnected "+mSFSClient.isConnected());
		SFSObject discData=new SFSObject();
		discData.putUtfString("discData", "Ping:"+String.valueOf(t));
		if(SFS_RoomID!=-1){
			if(roomUpdates!=null && roomUpdates.getGroupId() !=null && isTournament()){
				mSFSClient.send(new ExtensionRequest("tournamentGameRequest.connectAgain",discData,mSFSClient.getRoomById(SFS_RoomID)));
			}else{
				mSFSClient.send(new ExtensionRequest("roomRequest.connectAgain",discData,mSFSClient.getRoomById(SFS_RoomID)));
			}
		}
		
		mSFSClient.send(new ExtensionRequest("lobbyRequest.connectAgain",discData,mSFSClient.getRoomByName("Lobby")));
	}
	/**
	 * Attaching a lobby starts the reconnect attempt count again from zero.
	 */
	public void setLobbyEventListener(ILobbyUpdatesListener objEventListener) {
		triggerActionCount=0;
		mLobbyEventListener = objEventListener;
	}

	public void setNetworkBroadCastListener(){
		 mNetworkStateReciever = new NetworkStateReceiver();
		 mNetworkStateReciever.setNetwokListener(this);
	}
	
	/**
	 * Retrieve Ping details from server
	 */
	@Background
	public void triggerAction() {

		if(isTriggerActionCalled)
			return;

		isTriggerActionCalled = true;
		
		try {
			// Any previous client is shut down first so its connections do not stay open.
			if(httpsClient != null){
				httpsClient.getConnectionManager().shutdown();
				httpsClient = null;
			}

			String url = Utils.getSharedPrefString(mContext,"SERVER_URL")+"/welcomeMobilePlayer.action";

			Utils.log("khelplay", "gameEngineUrl==" + url);
			BasicHttpParams httpParameters = new BasicHttpParams();

			int timeoutConnection = 9000;
			// setSoTimeout sets only the socket read timeout to 9 seconds.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);

			httpsClient = new DefaultHttpClient(httpParameters);

			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Accept", "application/json");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			// The form fields identify the device and carry the stored player token.
			nameValuePairs.add(new BasicNameValuePair("merchantKey", "4"));
			nameValuePairs.add(new BasicNameValuePair("secureKey",
					"YOUR_SECURE_KEY"));

			nameValuePairs.add(new BasicNameValuePair("device", "MOBILE"));
			nameValuePairs.add(new BasicNameValuePair("token", getsLoginResponse(mContext).getPlayerToken()));
			nameValuePairs.add(new BasicNameValuePair("deviceType",Utils.getDeviceMappingType()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpsClient.execute(httppost);

			// Status 403 or 502 ends the session on the splash screen; the cast expects mContext
			// to be a SplashActivity here.
			if(String.valueOf(response.getStatusLine().getStatusCode()).equalsIgnoreCase("403") || String.valueOf
					(response.getStatusLine().getStatusCode()).equalsIgnoreCase("502")){
				((SplashActivity)mContext).sessionOut(false);
				isTriggerActionCalled=false;
				return;
			}
			InputStream jsonStream = response.getEntity().getContent();

			String json = getString(jsonStream);
			Utils.log("khelplay", "TriggerAction" + json);
			mPingInfo.parseJson(json);

		} catch (Exception e) {
			isTriggerActionCalled = false;
			e.printStackTrace();
			// With a screen attached and no socket, a retry is scheduled; with no screen, a toast
			// asks to try again.
			if(mLobbyEventListener!=null || mGameEventListener!=null){
				if (!mSFSClient.isConnected()) {
					setPostPing();
				}
			}else{
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.showToast(mContext, KhelPlayApp.getAppContext().getString(
								R.string.try_again_txt));
					}
				});
			}
			return;
		}
		
		// A client cleared by another call, such as disconnect, means this response is stale, so
		// it is ignored.
		if(httpsClient==null){
			isTriggerActionCalled=false;
			return;
		}
		
		if (mPingInfo.isResponseSuccess()) {
			// A missing nick name opens the nick name dialog instead of connecting, since the
			// login request sends the nick name.
			if(getNickName() == null){
				((SplashActivity)mContext).launchNickNameDialog();
			}else{
				connectSFS();
			}

		} else {
			isConnected = false;
			Utils.log("Khel", "AuthResponse: ");

            // A missing or "error" answer ends the session and stops all ping timers; other
            // failures are shown as a timeout and retried.
            if (mPingInfo.triggerResponse == null || mPingInfo.triggerResponse.equalsIgnoreCase("error")) {
                if (mGameEventListener != null)
                    mGameEventListener.sessionOut(false);
                else if (mLobbyEventListener != null) {
                    mLobbyEventListener.sessionOut(false);
                }
                removePingServices();
                isTriggerActionCalled = false;
                return;
            }
			
			if(mGameEventListener!=null)
				mGameEventListener.serverDisconnectionTimeout();
			else if(mLobbyEventListener!=null)
				mLobbyEventListener.serverDisconnectionTimeout();

			if(mLobbyEventListener!=null|| mGameEventListener!=null){
				setPostPing();
			}else{
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.showToast(mContext, KhelPlayApp.getAppContext().getString(
								R.string.try_again_txt));
					}
				});
			}
			
		}

		isTriggerActionCalled = false;

	}

	/**
	 * Connect to the SFS server at the stored IP and port
	 */
	@Background
	public void connectSFS() {

		// SERVER_PORT must be stored as digits or parseInt throws before the try block.
		int port = Integer.parseInt(Utils.getSharedPrefString(mContext,
				"SERVER_PORT"));
		String ip = Utils.getSharedPrefString(mContext, "SERVER_IP");
		Utils.log("IP", ip + "Port" + port);
		Utils.log("Khel", ""+" connect to ip: "+ip+" at port: "+port+" SFSClient: "+mSFSClient);
		try {
			mSFSClient.setUseBlueBox(false);
			mSFSClient.connect(ip, port);
			// Stamped after connect returns; dispatch subtracts it to report lobbyLoadTime.
			sfsConnectionInitiateTime = System.currentTimeMillis();
			Utils.log("Khel", ""+" mSFSClent: "+mSFSClient);
		} catch (Exception e) {
			isConnected = false;
			Utils.log("Khel", " Exception Connect at login : "+e.getMessage());
			e.printStackTrace();
			if (mGameEventListener != null) {
				mGameEventListener.serverDisconnectionTimeout();
			}else if(mLobbyEventListener != null){
				mLobbyEventListener.serverDisconnectionTimeout();
			}
		}
	}

	/**
	 * Restarts the one-second server clock without leaving a second tick chain running.
	 */
	private void startServerTimer() {
		pingReqHandler.removeMessages(SERVERTIME_UPDATE);
		pingReqHandler.sendEmptyMessage(SERVERTIME_UPDATE);
	}

	/**
	 * Start Shutdown Timer
	 */
	private void startShutDownTimer(long x) {
		
		// Room dialogs in the lobby are closed only when no game screen is attached.
		if(mLobbyEventListener!=null && mGameEventListener==null){
			mLobbyEventListener.removeRoomDialogs();
		}
		
		Message m = new Message();
		m.what = SHUTDOWN_UPDATE;
		m.obj = x;
		pingReqHandler.removeMessages(m.what);
		pingReqHandler.sendMessageDelayed(m, 1000);

	}


	/**
	 * Retrieve Lobby Banner URL
	 */
	public String getLobbyBannerUrl() {
		// These getters read from the last response that triggerAction parsed into mPingInfo.
		return mPingInfo.getGameLobbyPlaceHolder();
	}

	/**
	 * Retrieve Game play promotion URL
	 */
	public String getGamePlayPromotionUrl() {
		return mPingInfo.getGamePlayPlaceHolder();
	}
	/**
	 * Retrieve Lobby Banner URL ArrayList
	 */
	public ArrayList<String> getLobbyBannerUrlArray() {
		return mPingInfo.getGameLobbyPlaceHolderArray();
	}

	public ArrayList<String> getDeeplinkForLobbyBanner(){
		return mPingInfo.getDeeplinkFromPlaceHolderArray();
	}
	/**
	 * Retrieve Game play promotion URL Array
	 */
	public ArrayList<String> getGamePlayPromotionUrlArray() {
		return mPingInfo.getGamePlayPlaceHolderArray();
	}

	
	public String getNickName() {
		return mPingInfo.getNickName();
	}
	
	public void setNickName(String nickName) {
		mPingInfo.setNickName(nickName);
	}

	public int getBannerRotationInterval() {
		return mPingInfo.getRotationInterval();
	}

	public int getDisconnectCount() {
		return mPingInfo.getDisconnectCount();
	}
	
	
	/**
	 * Retrieve Room List URL
	 */

	public String getLobbyRmListUrl() {
		return mPingInfo.getRoomListUrl();
	}
	
	/**
	 * Retrieve Lobby User Disconnect complete count
	 */
	public int getLobbyDisconnectCount() {
		return mPingInfo.getLobbyDisconnectCount();
	}
	
	/**
	 * Retrieve Lobby Logout Timer interval
	 */
	public int getLobbyLogoutTime() {
		return mPingInfo.getLobbyLogoutTime();
	}
	
	/**
	 * Retrieve Game logout timer interval
	 */
	public int getGameLogoutTime() {
		return mPingInfo.getGameLogoutTime();
	}
	
	public int getRemoveLeaveTime(){
		return mPingInfo.getRemoveLeaveTime();
	}
    
    /**
     * Reads the stream as UTF-8 line by line, adding "\n" after each line. Read errors are printed
     * and return what was read so far.
     */
    String getString(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        String line = "";
        StringBuilder answer = new StringBuilder();
        try {
            if (bufferedReader != null) {
                while ((line = bufferedReader.readLine()) != null) {
                    answer.append(line).append("\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer.toString();
    }
    
    
	/**
	 * The new balance arrives later as an updateBal response, which updates the stored login data
	 * and all listeners.
	 */
	public void refreshBalance(String type) {
		SFSObject obj = new SFSObject();
		obj.putUtfString("type", type);
		mSFSClient.send(new ExtensionRequest("lobbyRequest.getBal", obj,
				mSFSClient.getRoomByName("Lobby")));
	}
	
	/**
	 * Attaching a game screen resets the round number to -1, so the first round status sets it
	 * afresh.
	 */
	public void setGameEventListener(IGameUpdatesListener objEventListener) {
		Log.d("mGameEventListener",String.valueOf(objEventListener));
		mGameEventListener = objEventListener;
		resetRoundNo();

	}
	
	/**
	 * SFS_RoomID is set before the request so that responses from the new room pass the sourceRoom
	 * check; the last argument joins as a spectator.
	 */
	public void joinRoom(int roomId) {
		SFS_RoomID=roomId;
		mSFSClient.send(new JoinRoomRequest(SFS_RoomID, null, -1, true));
	}
	
	/**
	 * Watching through the lobby sets SFS_RoomID to the common id passed in, before the server
	 * places the player.
	 */
	public void watch(int commonId) {
		SFSObject obj = new SFSObject();
		obj.putInt("commonId", commonId);
		SFS_RoomID=commonId;
		mSFSClient.send(new ExtensionRequest("lobbyRequest.watch", obj,
				mSFSClient.getRoomByName("Lobby")));
	}

	/**
	 * Round, deal and level numbers come from roomStatus, updateDeal, currentDeal and
	 * openThumbnail; -1 as a round number means none yet.
	 */
	public int getRoundNo() {
		return SFS_RoundNo;
	}

	private void setRoundNo(int mRoundNo) {
		SFS_RoundNo = mRoundNo;
	}

	public int getMaxDeal() {
		return SFS_Max_Deal;
	}

	private void setMaxDeal(int mCurrentMaxDeal) {
		SFS_Max_Deal = mCurrentMaxDeal;
	}

	public int getCurrentDeal() {
		return SFS_Current_Deal;
	}

	private void setCurrentDeal(int mCurrentDeal) {
		SFS_Current_Deal = mCurrentDeal;
	}

	public int getLevelNo() {
		return SFS_Current_Level;
	}

	private void setLevelNo(int TournamentCurrentLevelNo) {
		SFS_Current_Level = TournamentCurrentLevelNo;
	}
	
	public int getMaxLevelNo() {
		return SFS_Max_Level;
	}

	private void setMaxLevelNo(int TournamentMaxLevelNo) {
		SFS_Max_Level = TournamentMaxLevelNo;
	}


	public void resetRoundNo() {
		setRoundNo(-1);
	}

	/**
	 * Like the other table requests below, this goes to the tournament extension when isTournament
	 * is true and to the room extension otherwise, always for the room SFS_RoomID.
	 */
	public void joinSeat(String seatNo) {

		SFSObject obj = new SFSObject();
		// The seat string must be numeric or parseInt throws.
		obj.putInt("seatNo", Integer.parseInt(seatNo));
		if(isTournament()){
			mSFSClient.send(new ExtensionRequest("tournamentGameRequest.confirm", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}else{
			mSFSClient.send(new ExtensionRequest("roomRequest.confirm", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}

	}
	
	/**
	 * Points-table seat request that also carries a no-balance flag and a buy-in amount.
	 */
	public void joinSeatPoint(String seatNo, boolean isNoBal, Double amt) {

		SFSObject obj = new SFSObject();
		obj.putInt("seatNo", Integer.parseInt(seatNo));
		obj.putBool("isNoBal", isNoBal);
		obj.putDouble("amt", amt);
		if(isTournament()){
			mSFSClient.send(new ExtensionRequest("tournamentGameRequest.confirm", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}else{
			mSFSClient.send(new ExtensionRequest("roomRequest.confirm", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}

	}

	/**
	 * Sends whether the player wants the next deal in a points game.
	 */
	public void playResp(boolean response) {
		SFSObject obj = new SFSObject();
		obj.putBool("isNext", response);
		if(isTournament()){
			mSFSClient.send(new ExtensionRequest("tournamentGameRequest.playResp", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}else{
			mSFSClient.send(new ExtensionRequest("roomRequest.playResp", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}

	}

	
	/**
	 * Tournament seat state is reset before the -1 check, so even leaveTable(-1) clears it. The
	 * table is dropped from myTables unless a switch is under way, and seats, avatars, the level
	 * timer and the queue are cleared after the leave request.
	 */
	public void leaveTable(int id){
	    joinTRoomId=-1;
	    isTSeatRequested=false;
		if(id == -1)
			return;

		if(!getSwitchTable()) {
			try {
				Iterator<Room> iterator = myTables.iterator();
				while (iterator.hasNext()) {
					if(iterator.next().getId()==id){
						iterator.remove();
					}
				}
				Utils.log("Khel", "leaveTable MyTables size: "+myTables.size()+" "+id);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

			Utils.log("Tournament Leave","LeaveID"+id);
			mSFSClient.send(new LeaveRoomRequest(mSFSClient.getRoomById(id)));
			mSeatedPlayers.clear();
			mSeatedPlayersAvatar.clear();
			
			pingReqHandler.removeMessages(TIME_UPDATE);

			synchronized (KhelPlayGameEngine.this) {
				sfsQueue.clear();
			}
	}
	
	/**
	 * Tournament tables are simply left; other tables send a switch request and mark the switch so
	 * the coming exit keeps myTables.
	 */
	public void switchTable(){
		if (roomUpdates != null && roomUpdates.getGroupId() != null) {
			if(isTournament()){
				leaveTable(SFS_RoomID);
			}else{
				setIsSwitchTable(true);
				mSFSClient.send(new ExtensionRequest("roomRequest.switch",new SFSObject(),
						mSFSClient.getRoomById(SFS_RoomID)));
			}
			
		}
	}

    /**
     * Tells the server that the user clicked to leave the table.
     */
    public void clickLeaveTable() {
        if (mContext == null) {
            mContext = KhelPlayApp.getAppContext();
        }
        SFSObject requestData = new SFSObject();
        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());
        mSFSClient.send(new ExtensionRequest("roomRequest.clickLeaveTable", requestData, mSFSClient.getRoomById(SFS_RoomID)));
    }

    /**
     * set SwitchTable true or false
     */
    protected void setIsSwitchTable(boolean isSwitchTable) {
        this.isSwitchTable = isSwitchTable;
    }

    protected boolean getSwitchTable() {
        return isSwitchTable;
    }

    /**
     * A pending showDummyRoom makes one call a no-op. Otherwise, with a game screen attached, the
     * table state and queue are cleared, the screen is told to exit and detached, and the queue is
     * unlocked.
     */
    public void resetAndFinishTable() {
        if (showDummyRoom) {
            showDummyRoom = false;
            return;
        }

        if(mGameEventListener != null) {
            if (mSeatedPlayers != null)
                mSeatedPlayers.clear();

            SFS_RoundNo = -1;
            SFS_RoomID = -1;
            joinTRoomId = -1;
            synchronized (KhelPlayGameEngine.this) {
                sfsQueue.clear();
            }
            if (mGameEventListener != null)
                this.mGameEventListener.onUserExitRoom();

            this.mGameEventListener = null;
            isCommandProcessing = false;
        }


    }

    /**
     * Clears seats and pending commands but leaves the listeners and room ids in place.
     */
    public void clear() {
        if (mSeatedPlayers != null)
            mSeatedPlayers.clear();

        synchronized (KhelPlayGameEngine.this) {
            sfsQueue.clear();
        }
    }

    public void cutTheDeck(int cutNum) {
        SFSObject requestData = new SFSObject();
        requestData.putInt("cutNum", cutNum);

        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.cutTheDeckReq", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.cutTheDeckReq", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }

    }

    /**
     * Show, discard and drop all use the dropResp command with a different cmd field, and the
     * server answers with dropResp.
     */
    public void placeShow(String dc, String grpCards) {

        SFSObject requestData = new SFSObject();
        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());
        requestData.putUtfString("cmd", "show");
        requestData.putUtfString("dc", dc);
        requestData.putUtfString("grpCards", grpCards);
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.dropResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.dropResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    /**
     * Melding clears the kept result so a stale points result is not reused.
     */
    public void meldCards(String cards) {
        setResultObject(null);
        SFSObject requestData = new SFSObject();
        requestData.putUtfString("cards", cards);

        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.meldCards", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.meldCards", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }

    }

    /**
     * True only when the current room belongs to the tournamentGameRoom group; with no room it is
     * false.
     */
    public boolean isTournament() {
        if (roomUpdates != null && !TextUtils.isEmpty(roomUpdates.getGroupId()) && roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
            return true;
        else
            return false;
    }

    /**
     * The round number is sent with the grouping, and a connectivity check follows at once.
     */
    public void updateGroupCards(String cards) {
        SFSObject requestData = new SFSObject();
        requestData.putUtfString("cards", cards);
        requestData.putInt("rnd", SFS_RoundNo);
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.groupCards", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.groupCards", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
        isConnect();
    }

    public void isConnect() {
        SFSObject requestData = new SFSObject();
        requestData.putBool("val", true);
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.isConnect", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else
            mSFSClient.send(new ExtensionRequest("roomRequest.isConnect", requestData, mSFSClient.getRoomById(SFS_RoomID)));
    }

    public void discardCard(String dc, String grpCards) {
        SFSObject requestData = new SFSObject();

        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());
        requestData.putUtfString("cmd", "discard");
        requestData.putUtfString("dc", dc);
        requestData.putUtfString("grpCards", grpCards);

        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.dropResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));

        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.dropResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    public void reconnectToplay() {
        Utils.log("Khel", " Reconnect to play");
        SFSObject requestData = new SFSObject();

        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());

        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.backToActive", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.backToActive", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    public void dropGame() {
        SFSObject requestData = new SFSObject();

        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());
        requestData.putUtfString("cmd", "drop");

        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.dropResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.dropResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    public void pickCard(String pc) {
        SFSObject requestData = new SFSObject();
        requestData.putUtfString("pc", pc);
        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.pickResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.pickResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    public void reConfirm() {
        SFSObject requestData = new SFSObject();

        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.reConfirm", requestData, mSFSClient.getRoomById(SFS_RoomID)));

        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.reConfirm", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }


    public void reJoin() {
        SFSObject requestData = new SFSObject();
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.rejoin", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.rejoin", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    /**
     * The id must be numeric or parseLong throws.
     */
    public void split(String isClick, String id) {
        SFSObject requestData = new SFSObject();
        requestData.putUtfString("isClick", isClick);
        requestData.putLong("id", Long.parseLong(id));
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.splitResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.splitResp", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    /**
     * The message is sent as a public message to the current room; it comes back through the
     * publicMessage event.
     */
    public void sendChatMessage(String message) {
        mSFSClient.send(new PublicMessageRequest(message, null, mSFSClient.getRoomById(SFS_RoomID)));
    }

    public void getFirstHandHistory() {
        SFSObject requestData = new SFSObject();
        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.historyCard", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.historyCard", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    public void getLastResult() {
        SFSObject requestData = new SFSObject();
        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.lastResult", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.lastResult", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    public void getScoreBoard() {
        SFSObject requestData = new SFSObject();
        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.score", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.score", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
    }

    /**
     * The add flag is sent as 1 or 0, and the nick name is sent both as name and uName.
     */
    public void smileRequest(boolean doAdd, String smileCode) {

        SFSObject requestData = new SFSObject();
        requestData.putLong("id", getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId());
        requestData.putUtfString("name", getNickName());
        requestData.putUtfString("uName", getNickName());
        requestData.putInt("add", doAdd ? 1 : 0);
        requestData.putUtfString("smile", smileCode);

        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.smileReq", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.smileReq", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }

    }

    /**
     * Instant play always asks for a PROMO game with 13 cards; isDeal is sent as "Yes" or "No".
     */
    public void instantPlay(String type, boolean isJoinJustToDeal) {
        SFSObject requestData = new SFSObject();
        requestData.putUtfString("gameType", type);
        requestData.putUtfString("type", "PROMO");
        requestData.putUtfString("numOfCard", "13");
        requestData.putUtfString("isDeal", isJoinJustToDeal ? "Yes" : "No");
        mSFSClient.send(new ExtensionRequest("lobbyRequest.instantPlay", requestData, mSFSClient.getRoomByName("Lobby")));
    }

    /**
     * The answer comes back as playerEligible and goes to the tournament join listener.
     */
    public void playerEligibleRequest(int tRoomID) {
        SFSObject requestData = new SFSObject();

        requestData.putInt("sfsId", tRoomID);

        mSFSClient.send(new ExtensionRequest("tournamentRequest.playerEligibleReq", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    /**
     * Remembers the id so the next regNum or waitNum change for it toggles membership in
     * myTournament.
     */
    public void playerJoinRequest(int tRoomID, String tourType) {
        SFSObject requestData = new SFSObject();
        this.tRoomId = tRoomID;
        requestData.putUtfString("feeType", tourType);
        requestData.putInt("sfsId", tRoomID);

        mSFSClient.send(new ExtensionRequest("tournamentRequest.reg", requestData, mSFSClient.getRoomByName("TournamentLobby")));

    }

    public void playerQuitRequest(int tRoomID) {
        SFSObject requestData = new SFSObject();
        this.tRoomId = tRoomID;
        requestData.putInt("sfsId", tRoomID);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.unreg", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    public void tournamentInstructions(int tRoomId) {
        SFSObject requestData = new SFSObject();
        requestData.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.instructions", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    /**
     * Stops any level countdown and records the tournament so that roomJoin adopts the game room
     * whose parentExtRoomId matches.
     */
    public void playerTakeSeat(int tRoomId, boolean isTSeatRequested) {
        // drop any pending ping message of type 106
        pingReqHandler.removeMessages(TIME_UPDATE);
        SFSObject requestData = new SFSObject();
        this.joinTRoomId = tRoomId;
        this.tRoomId = tRoomId;
        this.isTSeatRequested = isTSeatRequested;
        requestData.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.takeSeat", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    /**
     * Both the detail answer and a later cancellation are matched against this id.
     */
    public void detailsInfo(int tRoomID) {
        this.tRoomId = tRoomID;
        cancelTour = tRoomID;
        SFSObject requestData = new SFSObject();

        requestData.putInt("sfsId", tRoomID);

        mSFSClient.send(new ExtensionRequest("tournamentRequest.detailInfo", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    public void tournamentStructure(int tRoomID, String tType) {
        SFSObject requestData = new SFSObject();
        requestData.putInt("sfsId", tRoomID);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.tournamentStructure", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    /**
     * The tournament id comes from tRoomId, so a request that set it must come first.
     */
    public void rejoinRequest(String isRejoin, String rejoinFrom, String feeType) {
        SFSObject requestData = new SFSObject();
        requestData.putUtfString("isRejoin", isRejoin);
        requestData.putUtfString("rejoinFrom", rejoinFrom);
        requestData.putUtfString("feeType", feeType);
        Utils.log("Rejoin Request ID==", tRoomId + "");
        requestData.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.tournamentRejoin", requestData, mSFSClient.getRoomByName("TournamentLobby")));

    }

    /**
     * "Round" in any case asks for prize info; any other type asks for winners. Both answers go to
     * tournamentWinners.
     */
    public void tournamentWinnerReq(int tRoomId, String type) {
        SFSObject requestData = new SFSObject();
        requestData.putInt("sfsId", tRoomId);
        if(type.equalsIgnoreCase("Round")){
            mSFSClient.send(new ExtensionRequest("tournamentRequest.prizesInfo", requestData, mSFSClient.getRoomByName("TournamentLobby")));
        }else {
            mSFSClient.send(new ExtensionRequest("tournamentRequest.winnersInfo", requestData, mSFSClient.getRoomByName("TournamentLobby")));
        }
    }

    public void prizeInfoReq(int tRoomId) {
        SFSObject requestData = new SFSObject();
        requestData.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.prizesInfo", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    public void tournamentJoinPlayerReq(int tRoomId) {
        SFSObject requestData = new SFSObject();
        requestData.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.joinedPlrInfo", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    public void tournamentLevelProgressReq(int tRoomId) {
        SFSObject requestData = new SFSObject();
        requestData.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.progressInfo", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    public void tournamentPlayerProgressReq(int tRoomId, int levelNo) {
        SFSObject requestData = new SFSObject();
        requestData.putInt("levelNo", levelNo);
        requestData.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.levelProgressInfo", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }


    public void tournamentRoundProgressReq(int sfsId, int roomId) {

        SFSObject sendObject = new SFSObject();
        sendObject.putInt("roomId", roomId);
        sendObject.putInt("sfsId", sfsId);

        mSFSClient.send(new ExtensionRequest("tournamentRequest.roomProgressInfo", sendObject, mSFSClient.getRoomByName("TournamentLobby")));
    }

    /**
     * Sends tRoomId, so it asks about the tournament of the last request that set it.
     */
    public void tournamentInfoReq() {

        SFSObject sendObject = new SFSObject();
        sendObject.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.tournamentInfo", sendObject, mSFSClient.getRoomByName("TournamentLobby")));
    }

    /**
     * Stores the new-tournament ids and pushes them into GameData when it exists.
     */
    protected void processNewTournament(SFSObject sfsData) {

        newTournamentTag = sfsData.getUtfString("roomIds");

        if (sGameData != null)
            sGameData.setNewTournamentTag(newTournamentTag);

        processNextOne();
    }

    /**
     * Replaces myTournament with the given ids, "-1" meaning none. While reconnecting at a
     * tournament table, it retakes the seat if tRoomId is still listed, otherwise it closes the
     * table.
     */
    protected void processMytournament(SFSObject sfsData) {

        String joinedIds = sfsData.getUtfString("ids");
        String[] joinedIdArr;

        GameData.myTournament.clear();
        if (joinedIds.equals("-1")) {

            if ((mGameEventListener != null) && (roomUpdates != null) && isTournament()) {
                resetAndFinishTable();
            }

        } else {
            joinedIdArr = joinedIds.split(",");
            GameData.myTournament.addAll(Arrays.asList(joinedIdArr));

            if (isReConnecting) {
                if ((mGameEventListener != null) && (roomUpdates != null) && isTournament()) {

                    boolean getTournamentId = false;
                    for (String id : joinedIdArr) {


                        if (id.equals(tRoomId + "")) {
                            playerTakeSeat(tRoomId, true);
                            getTournamentId = true;
                            break;
                        }
                    }

                    if (!getTournamentId) {

                        tRoomId = -1;
                        resetAndFinishTable();
                    }
                }
            }
        }
        processNextOne();
    }

    /**
     * Records a tournament status, marks joined tournaments that start, and asks the screen or
     * lobby whether to play; a cancellation of the tournament viewed in detail goes to the lobby.
     */
    private void processTournamentStatus(SFSObject sfsData) {

        // Processing tournament status.
        int tableId = sfsData.getInt("tId");
        String status = sfsData.getUtfString("status");

        // sGameData must exist here; the call has no null check.
        sGameData.updateStatus(tableId, status);

        Utils.log("Tournament list status Tournament ENGINE==", tableId + " " + status);
        ArrayList<TournamentGameInfo> tournamentGameInfo = sGameData.mTournamentGameList;
        String msg = "";

        if (GameData.myTournament.contains(String.valueOf(tableId)) && !alreadyJoinTournament.contains(String.valueOf(tableId))) {
            // A joined tournament counts as entered when it runs or freezes, unless noEntry was
            // reported for it.
            if ((status.equalsIgnoreCase("running") || status.equalsIgnoreCase("freeze")) && tableId != noEntryRoomId) {
                alreadyJoinTournament.add(String.valueOf(tableId));
            }
        }

        if (cancelTour == tableId && status.equalsIgnoreCase("cancelled")) {

            for (int i = 0; i < tournamentGameInfo.size(); i++) {

                if (tableId == tournamentGameInfo.get(i).getmTableId()) {

                    msg = KhelPlayApp.getAppContext().getString(R.string.cancel_tournament_msg1);

                    if (mLobbyEventListener != null) {
                        Utils.log("processTournamentStatus", "cancelTour " + cancelTour);
                        mLobbyEventListener.tournamentStarted("cancelled", tournamentGameInfo.get(i), msg);
                    }
                    break;
                }
            }
            cancelTour = -1;

        } else {

            for (int i = 0; i < GameData.myTournament.size(); i++) {

                if (Integer.parseInt(GameData.myTournament.get(i)) == tableId) {

                    if (status.equalsIgnoreCase("running")) {

                        for (int j = 0; j < tournamentGameInfo.size(); j++) {

                            if (tableId == tournamentGameInfo.get(j).getmTableId()) {

                                if (mGameEventListener != null) {

                                    if (alreadyJoinTournament.contains(String.valueOf(tableId))) {
                                        // The prompt is built from string resources around the
                                        // tournament name and ends with "?".
                                        msg = KhelPlayApp.getAppContext().getString(R.string.ask_play_txt) + " " + tournamentGameInfo.get(j).getTournamentName() + " " + KhelPlayApp.getAppContext().getString(R.string.txt_tournament) + "?";

                                        mGameEventListener.tournamentStarted(status, tournamentGameInfo.get(j), msg);
                                    }
                                    break;
                                } else if (mLobbyEventListener != null) {

                                    if (alreadyJoinTournament.contains(String.valueOf(tableId))) {
                                        msg = KhelPlayApp.getAppContext().getString(R.string.ask_play_txt) + " " + tournamentGameInfo.get(j).getTournamentName() + " " + KhelPlayApp.getAppContext().getString(R.string.txt_tournament) + "?";

                                        mLobbyEventListener.tournamentStarted(status, tournamentGameInfo.get(j), msg);
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        processNextOne();
    }

    /**
     * Not queued; dispatch calls it at once and nothing is shown without a join listener.
     */
    protected void processPlayerEligible(SFSObject sfsData) {

        // Processing player eligibility request.
        if (sGameData.tournamentJoinListener != null)
            sGameData.tournamentJoinListener.playerEligible(sfsData);
    }

    /**
     * Success with a wait count above zero reports "Wait", success with none reports "Success",
     * and failure reports the server's message and clears tRoomId.
     */
    protected void processConfirmResp(SFSObject sfsData) {

        boolean isSuccess = sfsData.getBool("success");
        int waitCount = 0;
        int tournamentId = 0;

        if (sfsData.containsKey("num"))
            waitCount = sfsData.getInt("num");

        tournamentId = sfsData.getInt("tId");

        if (sGameData.tournamentJoinListener == null) {
            processNextOne();
            return;
        }

        if (isSuccess) {

            if (waitCount > 0) {

                sGameData.tournamentJoinListener.confirmSeat(tournamentId, "Wait", waitCount);

            } else {

                sGameData.tournamentJoinListener.confirmSeat(tournamentId, "Success", waitCount);
            }

        } else {

            tRoomId = -1;
            String msg = sfsData.getUtfString("msg");
            sGameData.tournamentJoinListener.confirmSeat(tournamentId, msg, waitCount);
        }

        processNextOne();
    }

    protected void processQuitResp(SFSObject sfsData) {

        // Processing tournament quit response.
        int tournamentId = sfsData.getInt("tId");

        if (sGameData.tournamentJoinListener != null)
            sGameData.tournamentJoinListener.quitSeat(tournamentId);

        processNextOne();
    }

    /**
     * Starts a level countdown only for the tournament joined and requested. The time left is the
     * end time minus the cached server time; 600,000 ms shows "10:00" after one second.
     */
    protected void processLevelEndTime(SFSObject sfsData,
                                       final int roomId) {

        // Processing level end time.
        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId)) {
            long endTime = sfsData.getLong("time");

            // The cached server time is parsed with the same pattern SERVERTIME_UPDATE writes.
            final Date serverDate = Utils.makeDateFromString(
                    "yyyy/MM/dd hh:mm:ss a", mPingInfo.getServerTime());
            long diff = endTime - serverDate.getTime();

            Message tableMessage = new Message();
            tableMessage.what = TIME_UPDATE;
            tableMessage.obj = diff;
            pingReqHandler.removeMessages(tableMessage.what);
            pingReqHandler.sendMessageDelayed(tableMessage, 1000);
        } else {
            Utils.log("AnimLock", "Empty Level End Time");
        }

        processNextOne();
    }

    /**
     * Not queued at the dispatch level; it reaches the game screen only for the joined tournament.
     */
    protected void extraLevelTime(int roomId) {
        // Processing extra level time.

        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId))
            mGameEventListener.extraLevelTime();
    }

    /**
     * Parses "player:rank:score" entries split by ';'. Example: "9:2:150" sets player 9's rank to
     * "2" and score to 150; then every seat is re-sent to the screen.
     */
    protected void updateRank(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing rank screen scores
            String rankStr = sfsData.getUtfString("rankStr");
            String rankStrEntry[] = rankStr.split(";");

            for (int j = 0; j < rankStrEntry.length; j++) {
                String rankS[] = rankStrEntry[j].split(":");
                updatePlayerRank(Double.parseDouble(rankS[0]), rankS[1], Double.parseDouble(rankS[2]));
            }

            Utils.log("updatePlayerInfo", " UpdateRank");
            for (SeatedPlayers mySeat : mSeatedPlayers)
                mGameEventListener.updatePlayerInfo(111, Integer.parseInt(mySeat.getSeat_id()), mySeat);

            processNextOne();
        } else {
            processNextOne();
        }
    }

    /**
     * Sets one player's total from text and re-sends every seat to the screen.
     */
    protected void updateTotalPoints(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing rummy score points
            Utils.log("updatePlayerInfo", "updateTotalPoints");
            double pId = (double) sfsData.getLong("pId");
            double totPoints = Double.parseDouble(sfsData.getUtfString("totPoints"));
            updateTotScore(pId, totPoints);

            for (SeatedPlayers mySeat : mSeatedPlayers) {
                mGameEventListener.updatePlayerInfo(111, Integer.parseInt(mySeat.getSeat_id()), mySeat);
            }

            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void tieBreakerRound(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {

            String playerNameList = null;

            if (sfsData.containsKey("playerNameList"))
                playerNameList = sfsData.getUtfString("playerNameList");

            mGameEventListener.tieBreakerRound(playerNameList);
            processNextOne();
        } else {
            processNextOne();
        }
    }

    /**
     * Replaces the joined-tournament list from a comma list; "-1" leaves it empty.
     */
    protected void alreadyJoinTournament(SFSObject sfsData) {

        //Processing player join tournament.
        alreadyJoinTournament.clear();

        if (!TextUtils.equals(sfsData.getUtfString("str"), "-1")) {
            String[] alreadyJoinTournamentId = sfsData.getUtfString("str").split(",");
            alreadyJoinTournament.addAll(Arrays.asList(alreadyJoinTournamentId));
        }
    }

    /**
     * Records current and maximum level for the joined tournament table.
     */
    protected void openThumbnail(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId)) {
            int currLevelNo = sfsData.getInt("currLevel");
            int maxLevelNo = sfsData.getInt("maxLevel");
            setLevelNo(currLevelNo);
            setMaxLevelNo(maxLevelNo);
            processNextOne();
        } else {
            processNextOne();
        }
    }

    /**
     * Reports level completion with -1 for any missing number. Eliminate or qualifier texts set
     * showDummyRoom so the next resetAndFinishTable keeps the screen open.
     */
    protected void levelCompleteStatus(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId)) {

            String duration = sfsData.getUtfString("str");
            int eTime = -1, rank = -1, chips = -1;

            if (sfsData.containsKey("eliminateTime"))
                eTime = sfsData.getInt("eliminateTime");

            if (sfsData.containsKey("rank"))
                rank = sfsData.getInt("rank");

            if (sfsData.containsKey("chips"))
                chips = sfsData.getInt("chips");

            if (duration.contains("eliminate") || duration.contains("qualifier"))
                showDummyRoom = true;

            mGameEventListener.levelCompleteStatus(eTime, duration, rank, chips);
            processNextOne();
        } else {
            processNextOne();
        }
    }

    /**
     * The prize string is only logged.
     */
    protected void updatePrizeStructure(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing prize structure
            String prizeStr = sfsData.getUtfString("prizeStr");
            Utils.log("KPR", "prizeStr=" + prizeStr);
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void removeResult(int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing result removal
            mGameEventListener.removeResult();
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void removeThumbnail(int roomId) {

        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId)) {
            mGameEventListener.removeThumbnail();
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void reJoin(SFSObject sfsData, int roomId) {
        // Processing rejoin data response.
        String rejoinChips = sfsData.getUtfString("rejoinChips");
        String rejoinFrom = sfsData.getUtfString("rejoinFrom");
        String rejoinChipAmount = sfsData.getUtfString("rejoinChipAmount");

        Utils.log("Rejoin Ids", "SFSROOMID== " + SFS_RoomID + "ROOM ID== " + roomId + "FORROOMID== " + tRoomId);

        if ((mGameEventListener != null) && (roomId == tRoomId) && (joinTRoomId == roomId)) {
            mGameEventListener.isRejoin(rejoinChips, rejoinFrom, rejoinChipAmount);
        }

        processNextOne();
    }

    protected void reJoinResp(SFSObject sfsData, int roomId) {
        // Processing rejoin response.
        int chips = sfsData.getInt("chips");

        Utils.log("RejoinResp Ids", "SFSROOMID== " + SFS_RoomID + "ROOM ID== " + roomId + "FORROOMID== " + tRoomId);

        if ((mGameEventListener != null) && (roomId == tRoomId) && (joinTRoomId == roomId)) {
            mGameEventListener.rejoinResp(chips);
        }
    }

    /**
     * Keeps the table screen open past the next reset and clears it with no rank or chips.
     */
    protected void clearTable(SFSObject dataObj, int roomId) {

        Utils.log("ClearTable Ids", "SFSROOMID== " + SFS_RoomID + "ROOM ID== " + roomId + "FORROOMID== " + tRoomId);
        // Process clear screen information.
        if ((mGameEventListener != null) && (roomId == tRoomId) && (joinTRoomId == roomId)) {
            showDummyRoom = true;
            mGameEventListener.clearTable(-1, -1);
        }
        processNextOne();
    }

    /**
     * Clears the table showing the rank and chips the server sends.
     */
    protected void dropWaiting(SFSObject sfsData, int roomId) {
        // Processing drop waiting
        Utils.log("ClearTable Ids", "SFSROOMID== " + SFS_RoomID + "ROOM ID== " + roomId + "FORROOMID== " + tRoomId);

        if ((mGameEventListener != null) && (roomId == tRoomId) && (joinTRoomId == roomId)) {
            mGameEventListener.clearTable(sfsData.getInt("rank"), sfsData.getInt("chip"));
        }

        processNextOne();
    }

    /**
     * Not queued; for a joined tournament it shows the wait-list message and records the id so
     * later status updates do not mark it as entered.
     */
    protected void noEntry(int roomId) {
        // Processing no entry data.
        for (int i = 0; i < GameData.myTournament.size(); i++) {

            if (Integer.parseInt(GameData.myTournament.get(i)) == roomId) {

                ArrayList<TournamentGameInfo> tournamentGameInfo = sGameData.mTournamentGameList;

                for (int j = 0; j < tournamentGameInfo.size(); j++) {

                    if (roomId == tournamentGameInfo.get(j).getmTableId()) {

                        String wailtCount = mContext.getString(R.string.wait_list_msg);
                        noEntryRoomId = roomId;

                        if (mGameEventListener != null) {

                            mGameEventListener.noEntry(tournamentGameInfo.get(j).getTournamentName(), wailtCount);
                        } else if (mLobbyEventListener != null) {

                            mLobbyEventListener.noEntry(tournamentGameInfo.get(j).getTournamentName(), wailtCount);
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Records the deal count for the current table.
     */
    protected void updateDeal(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing update deal
            setCurrentDeal(sfsData.getInt("dealCnt"));
            processNextOne();
        } else {
            processNextOne();
        }
    }

    /**
     * Fills expected prize, registration close and duration into the tournament matching tRoomId,
     * then clears tRoomId. The detail listener is told even when no tournament matched.
     */
    protected void detailInfo(SFSObject sfsData) {
        // Processing tournament details.

        ArrayList<TournamentGameInfo> tournamentGameInfo = sGameData.mTournamentGameList;

        for (int j = 0; j < tournamentGameInfo.size(); j++) {

            if (tRoomId == tournamentGameInfo.get(j).getmTableId()) {

                if (sfsData.containsKey("expectedPrize"))
                    tournamentGameInfo.get(j).setExpectedPrize(sfsData.getUtfString("expectedPrize"));

                if (sfsData.containsKey("regEndTime"))
                    tournamentGameInfo.get(j).setRegistrationCloses(sfsData.getUtfString("regEndTime"));

                if (sfsData.containsKey("tournamentDuration")) {

                    tournamentGameInfo.get(j).setEstimatedDuration(Utils.tournamentDuration(sfsData.getUtfString("tournamentDuration")));

                }// no tournament duration sent
                else {

                    // Without a sent duration, the elapsed time is used instead. Example: server
                    // time 5,000,000 ms and start 3,200,000 ms give 1,800,000 ms for
                    // Utils.tournamentDuration.
                    Date serverDate = Utils.makeDateFromString(
                            "yyyy/MM/dd hh:mm:ss a", mPingInfo.getServerTime());
                    double systemTimeInMillis = (serverDate.getTime());
                    double startTimeInMilliSeconds = Double.parseDouble(tournamentGameInfo.get(j).getmStartTime());
                    // time elapsed between the tournament start and the current server time.
                    double missedTime = systemTimeInMillis - startTimeInMilliSeconds;
                    tournamentGameInfo.get(j).setEstimatedDuration(Utils.tournamentDuration(String.valueOf((long) missedTime)));
                }

                tRoomId = -1;
                break;
            }
        }
        sGameData.tournamentStructureListener.tournamentMoreDetails();
    }

    protected void instructions(SFSObject sfsData) {

        // Processing instructions.
        String msg = sfsData.getUtfString("str");

        // The instruction text is wrapped by Utils.makeHtml and goes to the lobby only.
        if (mLobbyEventListener != null) {
            mLobbyEventListener.instructions(Utils.makeHtml(msg));
        }
    }

    protected void tournamentStructure(SFSObject sfsData) {
        // Processing tournament structure.

        int currLevelNo = sfsData.getInt("currLevel");

        sGameData.tournamentStructureListener.tournamentStructure(sfsData.getUtfString("str"), currLevelNo);
    }

    /**
     * With a prize structure and a non-empty winners value, both go to the listener; with a prize
     * structure only, just that is sent; with none, only the winners value is sent.
     */
    protected void tournamentWinners(SFSObject sfsData) {

        // Processing tournament winners.
        if (sfsData.containsKey("prizeStructure")) {

            if (sfsData.containsKey("winners") && !sfsData.getUtfString("winners").equalsIgnoreCase(""))
                sGameData.tournamentStructureListener.winners(sfsData.getUtfString("winners"), sfsData.getUtfString("prizeStructure"), sfsData.getUtfString("winnersChips"));
            else
                sGameData.tournamentStructureListener.prizeStructure(sfsData.getUtfString("prizeStructure"));
        } else
            sGameData.tournamentStructureListener.winners(sfsData.getUtfString("winners"), null, null);
    }

    protected void tournamentJoinnedPlayers(SFSObject sfsData) {
        // Processing tournament joined players
        sGameData.tournamentStructureListener.joinedPlayers(sfsData.getUtfString("regPls"));
    }

    protected void tournamentprogressInfo(SFSObject sfsData) {

        // Processing tournament progress.
        int currLevelNo = sfsData.getInt("currLevel");

        sGameData.tournamentStructureListener.tournamentProgress(sfsData.getUtfString("str"), currLevelNo);
    }

    protected void tournamentLevelprogressInfo(SFSObject sfsData) {

        // Processing tournament level wise structure.
        sGameData.tournamentStructureListener.tournamentLevelProgress(sfsData.getUtfString("levelInfo"),
                sfsData.getUtfString("msgStr"));
    }

    protected void tournamentRoomprogressInfo(SFSObject sfsData) {

        // Processing tournament room wise progress.
        sGameData.tournamentStructureListener.tournamentRoundProgress(sfsData.getUtfString("roomInfo"));
    }

    /**
     * When rebuyChips is present, the screen gets time-prize data with the rank as
     * "plrRank/maxRank" (for example "3/50") and "N/A" for empty rebuy chips; otherwise it gets
     * the prize string.
     */
    protected void tournamentInfo(SFSObject sfsData) {
        //Processing time prize chips information

        if (mGameEventListener != null) {

            if (sfsData.containsKey("rebuyChips"))
                mGameEventListener.tournamentTimePrize(
                        sfsData.getUtfString("nextLevelChips"),
                        sfsData.getInt("currLevel") + "",
                        sfsData.getInt("plrRank") + "/" + sfsData.getInt("maxRank"),
                        sfsData.getDouble("pointValue") + "",
                        sfsData.getUtfString("rebuyChips") == null || sfsData.getUtfString("rebuyChips").isEmpty() ? "N/A" : Utils.parsePrize(sfsData.getUtfString("rebuyChips"), '/'));
            else
                mGameEventListener.tournamentPrize(sfsData.getUtfString("prizeStr"), sfsData.getInt("currLevel"));
        }

    }

	/**
	 * The time string is in minutes; "2" gives 120,000 ms for both the countdown and the reconnect
	 * budget in hcRestartTime.
	 */
	protected void hcSFSRestart(SFSObject msgData) {

		hcRestartTime = Integer.parseInt(msgData.getUtfString("time")) * 60
				* 1000;

		// 107: server restart message
		Message msg = new Message();
		// msg.obj holds an Integer here, which HC_SHUTDOWN_UPDATE reads back as an int.
		msg.what = HC_SHUTDOWN_UPDATE;
		msg.obj = hcRestartTime;;

		pingReqHandler.removeMessages(msg.what);
		pingReqHandler.sendMessageDelayed(msg, 1000);
	}

	/**
	 * Not queued. A cancellation of the tournament viewed in detail goes to the lobby. For a
	 * joined tournament, removeTable closes the game screen when it shows that tournament, then
	 * the screen or lobby is told.
	 */
	protected void cancelTournament(SFSObject msgData) {

		int tid = msgData.getInt("tId");
		int status = msgData.getInt("status");
		ArrayList<TournamentGameInfo> mTournamentGameList = sGameData.mTournamentGameList;
		if (cancelTour == tid) {
			for (int i = 0; i < mTournamentGameList.size(); i++) {
				if (tid == mTournamentGameList.get(i).getmTableId()) {

					String message = getMessage(mTournamentGameList.get(i),
							status);

					if (mLobbyEventListener != null) {
						Utils.log("Cancel Tournament", "cancelTour " + cancelTour);
						mLobbyEventListener.tournamentStarted("cancelled",
								mTournamentGameList.get(i), message);
					}
					break;
				}
			}
			cancelTour = -1;
		} else {
			// Here Need To get Value Compare To The Selected
			// TournamentTableGameInfo
			for (int i = 0; i < GameData.myTournament.size(); i++) {
				if (Integer.parseInt(GameData.myTournament.get(i)) == tid) {

					for (int j = 0; j < mTournamentGameList.size(); j++) {
						if (tid == mTournamentGameList.get(j).getmTableId()) {

							String message = getMessage(
									mTournamentGameList.get(j), status);
							if ((msgData.containsKey("removeTable"))
									&& (msgData.getBool("removeTable"))) {
								if ((mGameEventListener != null)
										&& (tRoomId == tid)) {
									tRoomId = -1;
									mGameEventListener.finishActivity();
								}
							}
							if(mGameEventListener != null){
								mGameEventListener.tournamentStarted("cancelled",
										mTournamentGameList.get(j), message);
							}else if(mLobbyEventListener != null){
								mLobbyEventListener.tournamentStarted("cancelled",
										mTournamentGameList.get(j), message);
							}
							
							break;
						}
					}
					break;
				}
			}
		}

	}

	/**
	 * Status 0 and 1 each pick between a free and a paid message, depending on whether the parsed
	 * entry fee reads "Free"; any other status gives an empty message.
	 */
	protected String getMessage(TournamentGameInfo gi, int status) {
		String message = "";
		if (status == 0) {
			String tEntryFee = Utils.parseEntryFee(gi.getmEntryFee(), false);
			boolean isFree = tEntryFee.equalsIgnoreCase("Free") ? true : false;
			if (isFree) {
				message = KhelPlayApp.getAppContext().getString(
						R.string.cancel_tournament_msg2);
			} else {
				message = KhelPlayApp.getAppContext().getString(
						R.string.cancel_tournament_msg1);
			}
		} else if (status == 1) {
			String tEntryFee = Utils.parseEntryFee(gi.getmEntryFee(), false);
			boolean isFree = tEntryFee.equalsIgnoreCase("Free") ? true : false;
			if (isFree) {
				message = KhelPlayApp.getAppContext().getString(
						R.string.cancel_tournament_msg3);
			} else {
				message = KhelPlayApp.getAppContext().getString(
						R.string.cancel_tournament_msg4);

			}
		}
		return message;
	}

	/**
	 * Clears room lists, stops the HTTP client, closes the socket and resets the link state.
	 * releaseSfs removes every event listener, so createSfs is needed before the engine can
	 * receive events again.
	 */
	@Background
	public void disconnect() {

		if (sGameData != null && sGameData.getRoomList() != null) {
			sGameData.getRoomList().clear();
		}

		if (sGameData != null && sGameData.getTournamentRoomList() != null) {
			sGameData.getTournamentRoomList().clear();
		}

		if (httpsClient != null) {
			httpsClient.getConnectionManager().shutdown();
			httpsClient = null;
		}
		isReConnecting = false;

		if (mSFSClient.isConnected()) {
			mSFSClient.disconnect();
		}

		releaseSfs();

		// Object to NULL
		setResultObject(null);

	}

	// reset ping timeout and ping receive time
	private void setPostPing() {

		pingReqHandler.removeMessages(SHUTDOWN_UPDATE);
		pingReqHandler.removeMessages(PING_REQ);
		pingReqHandler.removeMessages(POST_PING_REQ);
		pingReqHandler.sendEmptyMessageDelayed(POST_PING_REQ,
				mPingInfo.getPostPingDelay());
	}

	// cancel the pending disconnect message
	public void setDisconnectService(int delay) {
		Utils.log("khelplay", "setDisconnectService");
		pingReqHandler.removeMessages(DISCONNECT_SERVICE);
	}

	// remove ping timeout and disconnect time
	public void removePingServices() {
		Utils.log("khelplay", "removeDisconnectService");
		pingReqHandler.removeMessages(SHUTDOWN_UPDATE);
		pingReqHandler.removeMessages(PING_REQ);
		pingReqHandler.removeMessages(POST_PING_REQ);
		pingReqHandler.removeMessages(DISCONNECT_SERVICE);
		removeHCPing();

		try {
			myTables.clear();
			myTablesIds.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void removeHCPing() {
		pingReqHandler.removeMessages(HC_SHUTDOWN_UPDATE);

	}

	/**
	 * Each call counts one attempt. With a post-ping delay of 5000 ms and a budget of 45,000 ms,
	 * calls 1 to 9 retry and the 10th ends the session, since 9 × 5000 ≥ 45000.
	 */
	public void reConnectOnNetwork(String requestfrom) {

		// Without internet the count is reset and nothing is scheduled; onNetworkChanged starts
		// again when the network returns.
		if (!Utils.isInternetOn(mContext)) {
			triggerActionCount = 0;
			return;
		}

		if ((triggerActionCount * mPingInfo.getPostPingDelay()) >= hcRestartTime) {
			triggerActionCount = 0;

			if (mGameEventListener != null) {
				mGameEventListener.sessionOut(false);
			} else if (mLobbyEventListener != null) {
				mLobbyEventListener.sessionOut(false);
			}

			removePingServices();
			return;
		}

		triggerActionCount++;
		Utils.log("PLAY", "reConnectOnNetwork=" + requestfrom + " , "
				+ triggerActionCount);
		PING_RESP_PENDING = 0;
		// A live socket only needs connectAgain. Otherwise a new session is fetched, except on the
		// splash screen, which ends the session unless the call came from a network change.
		if (mSFSClient != null && mSFSClient.isConnected()) {
			Utils.log("PLAY", "reConnectOnNetwork isConnected");
			long sd = (System.currentTimeMillis() - pingOrRTDisconnectionTime);
			connectAgain(sd);
		} else {
			Utils.log("PLAY", "reConnectOnNetwork not");
			if (!(mLobbyEventListener instanceof SplashActivity)) {
				isReConnecting = true;
				triggerAction();
			} else {

				if (!requestfrom.equalsIgnoreCase("ON NETWORK CHANGED")) {
					triggerActionCount = 0;
					mLobbyEventListener.sessionOut(false);
				}
			}
		}
	}

	/**
	 * Tournament tables follow their isDrop variable, true when it is absent. Other tables
	 * disallow dropping for game types containing "Best of ".
	 */
	private void setIsDrop(Room room) {
		if (room.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
			isDrop = (room.getVariable("isDrop") != null) ? room.getVariable(
					"isDrop").getBoolValue() : true;
		} else {
			isDrop = room.getVariable("gameType").getStringValue()
					.contains("Best of ") ? false : true;
		}
	}

	public boolean isDrop() {
		return isDrop;
	}

	/**
	 * Rebuilds myTables from alreadyJoinRoomStr ("-1" for none) using known rooms, then asks the
	 * lobby to redraw its table list.
	 */
	private void processAlreadyJoinRoom(SFSObject paramsObject) {
		Utils.log("processAlreadyoinRoom", "" + paramsObject);
		String alreadyJoinRoomStr = paramsObject.getUtfString("alreadyJoinRoomStr");

		myTables.clear();
		myTablesIds.clear();
		if (!(alreadyJoinRoomStr.equals("-1"))) {
			String[] rooms = alreadyJoinRoomStr.split(",");
			for (String rm_id : rooms) {
				myTablesIds.add(Integer.parseInt(rm_id));
			}
			// set my tables
			if (roomsMap != null && roomsMap.size() != 0) {
				for (int rm_id : myTablesIds) {

					boolean contains = false;

					for (Room room : myTables) {
						if (room.getId() == rm_id) {
							contains = true;
							break;
						}
					}
					if (!contains)
						myTables.add(roomsMap.get(rm_id));
				}
			}

		}
		if (mLobbyEventListener != null) {
			mLobbyEventListener.lobbyMyTables();
		}
	}

	public void alreadyJoinTableReq() {
		mSFSClient.send(new ExtensionRequest("lobbyRequest.alreadyJoinRoomReq",
				new SFSObject(), mSFSClient.getRoomByName("Lobby")));
	}

	public boolean isResultCmd() {
		return isResultCmd;
	}

	public void setResultCmd(boolean isResultCmd) {
		this.isResultCmd = isResultCmd;
	}

	/**
	 * Needs an attached game screen; the call has no null check.
	 */
	private void updateClosedDeckImage(SFSObject paramsObject) {
		mGameEventListener.updateClosedDeckImage(
				paramsObject.getUtfString("cricketPlayerName"),
				paramsObject.getUtfString("teamName"));

	}

	/**
	 * Registered for connectivity-change broadcasts, which reach onNetworkChanged through the
	 * receiver.
	 */
	public void registerNetworkStateReceiver(Context context) {
		context.registerReceiver(mNetworkStateReciever, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));
	}

	public void unregisterNetworkStateReceiver(Context context) {
		context.unregisterReceiver(mNetworkStateReciever);
	}

	// SFS Connectivity
	public void createSfs(Context context) {
		mSFSClient = new SmartFox(false);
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

	/**
	 * Tells both listeners the link is down, detaches the engine from the client and resets every
	 * connection flag, ping timer and the command queue.
	 */
	private void releaseSfs() {
		// set disconnected
		if (mGameEventListener != null) {
			Utils.log("PLAY", "SET TO DISCONNECTED mGameEventListener");
			mGameEventListener.updateServerInfo(mPingInfo.getServerTime(),
					false);
		}
		if (mLobbyEventListener != null) {
			Utils.log("PLAY", "SET TO DISCONNECTED mLobbyEventListener");
			mLobbyEventListener.updateServerInfo(mPingInfo.getServerTime(),
					false);
		}
		mSFSClient.removeAllEventListeners();
		isCommandProcessing = false;
		PING_RESP_PENDING = 0;
		isConnected = false;
		isReConnecting = false;
		isSFSLoggedIn = false;
		isPingOrRTReceived = true;
		pingReqHandler.removeMessages(PING_REQ);
		pingReqHandler.removeMessages(SHUTDOWN_UPDATE);
		pingReqHandler.removeMessages(SERVERTIME_UPDATE);
		synchronized (this) {
			sfsQueue.clear();
		}
	}

	/**
	 * True only when the client socket is open and the engine has seen a server response since the
	 * last loss.
	 */
	public boolean getIsConnected() {
		return mSFSClient != null && mSFSClient.isConnected() && isConnected;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Treats the successful login as a server response and subscribes to the game-room group.
	 */
	public void subscribeRoomlist() {
		processConnectedBack("ROOM LIST UPDATE");

		mSFSClient.send(new SubscribeRoomGroupRequest(SFSConstants.G_ROOM));

	}

	public void subscribeTournamentRoomlist() {
		processConnectedBack("ROOM LIST UPDATE");

		mSFSClient
				.send(new SubscribeRoomGroupRequest(
						"tournamentLobby"));
		mSFSClient.send(new SubscribeRoomGroupRequest(
				"tournamentRoom"));
		mSFSClient.send(new SubscribeRoomGroupRequest(
				"tournamentGameRoom"));

	}

	public void notLeaveRoom(boolean showDummyRoom) {
		this.showDummyRoom = showDummyRoom;
	}

	/**
	 * Moves to another room of the same game when it has the same common id but a different room
	 * id.
	 */
	public void joinAgain(Room room) {

		if (commonId != -1
				&& commonId == room.getVariable("commonId").getIntValue()) {
			if (room.getId() != SFS_RoomID) {
				leaveTable(SFS_RoomID);
				joinRoom(room.getId());
			}
		}
	}

	/**
	 * Seat lookup returns 0 for an unseated player, so the rank is set only on a seat whose id
	 * reads "0".
	 */
	public void setRankOfCurrPlayer(String rank, int playerId) {
		String seatId = String.valueOf(getSeatIdFromPlayerId(playerId));

		for (SeatedPlayers player : mSeatedPlayers) {
			if (player.getSeat_id().equalsIgnoreCase(seatId)) {
				player.setRankOfPlayer(rank + "");

			}
		}
	}

	public String getRankOfCurrPlayer(int zoneId) {

		String seatId = String.valueOf(getSeatIdFromPlayerId(zoneId));

		for (SeatedPlayers player : mSeatedPlayers) {
			if (player.getSeat_id().equalsIgnoreCase(seatId))
				return player.getRankOfPlayer();
		}

		return "";

	}

	/**
	 * Returns 0 when the player holds no seat.
	 */
	public int getSeatIdFromPlayerId(int playerId) {

		for (SeatedPlayers seat : mSeatedPlayers) {
			if (seat.getPlayer_id().equals(Integer.toString(playerId)))
				return Integer.valueOf(seat.getSeat_id());
		}

		return 0;
	}

	/**
	 * Needs roomUpdates; true for G_ROOM rooms whose game type contains "Point".
	 */
	public boolean isPointGameRoom() {
		return roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)
				&& roomUpdates.getVariable("gameType").getStringValue()
						.contains("Point");
	}

	public GameData getsGameData() {
		return sGameData;
	}

    /**
     * Routes the SmartFox events and the corresponding extension responses
     * to the game and lobby listeners.
     */
    @Override
    public void dispatch(BaseEvent event) {
        // Ping events and ping answers are left out of the log.
        if (!event.getType().equals("pingPong") && !(event.getArguments().get("cmd") != null
                && event.getArguments().get("cmd").toString().equals("pingResp"))) {
            Utils.log("Khel", "event == " + event.getType() + " " + event.getArguments());
        }

        String type = event.getType();

        if ("connection".equals(type)) {
            // On success the stale retry timers are cancelled and a login is sent with the player
            // id, device form factor, fixed client version fields and the connect time.
            if (event.getArguments().get("success").equals(true)) {
                triggerActionCount = 0;
                removePingServices();
                Utils.log("Khel",
                        " login with username: "
                                + getsLoginResponse(mContext)
                                .getPlayerLoginInfo()
                                .getUserName());

                long lobbyLoadTime = System.currentTimeMillis() - sfsConnectionInitiateTime;

                LoginRequest loginRequest = null;
                SFSObject loginParam = new SFSObject();
                loginParam.putLong("playerId", getsLoginResponse(mContext)
                        .getPlayerLoginInfo().getPlayerId().intValue());

                if (mContext.getResources().getBoolean(
                        R.bool.isDeviceTypeTablet)) {
                    loginParam.putUtfString("device", "Tablet");
                } else {
                    loginParam.putUtfString("device", "Mobile");
                }
                loginParam.putUtfString("api", "1.9");
                loginParam.putUtfString("platform", "Android 1.7.7");
                loginParam.putLong("lobbyLoadTime", lobbyLoadTime);

                loginRequest = new LoginRequest(getNickName(), "mobilerummy",
                        "Rummy", loginParam);
                mSFSClient.send(loginRequest);
                startServerTimer();
            } else {
                isConnected = false;
                setPostPing();
            }
        } else if ("connectionLost".equals(type)) {
            Utils.log("Khel", "OnConnectionLost");
            isConnected = false;
            isReConnecting = false;
            isSFSLoggedIn = false;
            isPingOrRTReceived = true;

            if (mGameEventListener != null) {
                if (!KhelActivitiesHandler.isAppFromBackground()) {
                setPostPing();
                }
                synchronized (this) {
                    sfsQueue.clear();
                }
                mGameEventListener.playerDisconnected(""
                        + getsLoginResponse(mContext).getPlayerLoginInfo()
                        .getPlayerId(), 112);
            } else if (mLobbyEventListener != null) {
                if (mSFSClient != null && mSFSClient.isConnected()){
                    disconnect();
                }

                if (!KhelActivitiesHandler.isAppFromBackground()) {
                    setPostPing();
                }

                mLobbyEventListener.serverConnectionLost();
            }
            roomsMap.clear();
            tRoomList.clear();
        } else if ("login".equals(type)) {
            isSFSLoggedIn = true;
            mSFSClient.enableLagMonitor(true);
            if (mGameEventListener != null) {
                mGameEventListener.dismissHCRestartDialog(false);
                if (roomUpdates != null) {
                    if (isTournament())
                        pingReqHandler.sendEmptyMessageDelayed(PING_REQ, mPingInfo.getPromoPingDelay());

                    else if (roomUpdates.getVariable("cashOrPromo")
                            .getStringValue()
                            .equalsIgnoreCase("PROMO"))
                        pingReqHandler.sendEmptyMessageDelayed(PING_REQ, mPingInfo.getPromoPingDelay());
                    else if (roomUpdates.getVariable("cashOrPromo")
                            .getStringValue()
                            .equalsIgnoreCase("Cash"))
                        pingReqHandler.sendEmptyMessageDelayed(PING_REQ, mPingInfo.getCashPingDelay());
                } else {
                    pingReqHandler.sendEmptyMessageDelayed(PING_REQ, mPingInfo.getPingDelay());
                }

            } else if (mLobbyEventListener != null) {
                mLobbyEventListener.dismissHCRestartDialog(false);

                pingReqHandler.sendEmptyMessageDelayed(PING_REQ, mPingInfo.getLobbyPingDelay());
            }

            currentUser = (User) event.getArguments().get("user");
            // The room list is subscribed only after login.
            subscribeRoomlist();
        } else if ("roomJoin".equals(type)) {
            processConnectedBack("JOIN ROOM");
            // Holds the queue while the join is handled; processNextOne at the end frees it.
            isCommandProcessing = true;
            Room room = (Room) event.getArguments().get("room");
            Utils.log("Khel",
                    "QUEUE: ************************** OnJoinRoom start SFS_RoomID: " + SFS_RoomID + " roomID: " + room.getId());
            if (room.getName().equals("Lobby")) {
                Utils.log("Khel", " WELCOME TO KHELPLAY RUMMY LOBBY");
                ExtensionRequest request;
                SFSObject req = new SFSObject();
                req.putUtfString("cleverTapId", CleverTapManager.getInstance().getAttributeIdentifier());
                request = new ExtensionRequest("lobbyRequest.trackingData", req, mSFSClient.getRoomByName("Lobby"));
                mSFSClient.send(request);
            } else if (room.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
                roomUpdates = room;
                setIsDrop(roomUpdates);
                SFS_RoomID = room.getId();

                commonId = room.getVariable("commonId").getIntValue();

                synchronized (this) {
                    sfsQueue.clear();
                }
                isCommandProcessing = false;
                Utils.log("Khel", "onJoinRoom MYTABLES size: " + myTables.size());
                if (!myTables.contains(room)) {
                    Utils.log("Khel", "onJoinRoom MYTABLES room added: " + room.getId());
                    myTables.add(room);
                }
                Utils.log("Khel", "onJoinRoom MYTABLES size: " + myTables.size());

                Utils.log("Khel", "QUEUE: ************************** OnJoinRoom end");
            } else if (room.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                Utils.log("TournamentTableChangeForRound", "IsTSeatRequested"+isTSeatRequested+"TournamentRoomId"+joinTRoomId+"ParentExtensionId"+room.getVariable("parentExtRoomId").getIntValue());
                // A tournament game room is adopted only when its parent tournament is the one the
                // player asked to sit in; one that is not, arriving with no seat request, is left
                // at once.
                if( (isTSeatRequested && joinTRoomId == room.getVariable("parentExtRoomId").getIntValue()) ||
                        (joinTRoomId == room.getVariable("parentExtRoomId").getIntValue())) {
                    Utils.log("Khelplay Tournament", "SFS ID " + room.getId() + ", " + isTSeatRequested);
                    roomUpdates = room;
                    setIsDrop(roomUpdates);
                    SFS_RoomID = room.getId();
                    synchronized (this) {
                        sfsQueue.clear();
                    }
                    isCommandProcessing = false;
                    isTSeatRequested = false;
                }else if(!isTSeatRequested){
                    Utils.log("Khelplay Tournament", "SFS ID " + room.getId() + ", " + isTSeatRequested);
                    LeaveRoomRequest request = new LeaveRoomRequest(
                            mSFSClient.getRoomById(room.getId()));
                    mSFSClient.send(request);
                }
            }
            processNextOne();
        } else if ("roomJoinError".equals(type)) {
            processConnectedBack("JOIN ROOM ERROR");
            String errorMessage = "";
            errorMessage = event.getArguments().get("errorMessage").toString();
            String errorCode = event.getArguments().get("errorCode").toString();
            Utils.log("Khel", " Messsage on JoinRoomError: " + errorCode + " , " + errorMessage);
            // An already-in-room error (code 19) is treated as a lost sync and goes through the
            // reconnect path.
            if (errorMessage.contains("User is already in this room!") || errorCode.equalsIgnoreCase("19")) {
                reConnectOnNetwork("engine");
            } else {
                // This call has no null check, so other join errors expect a game screen.
                mGameEventListener.roomJoinError(errorMessage);
            }

        } else if ("roomGroupSubscribe".equals(type)) {
            Utils.log("khelplay", "ROOM GROUP SUBSCRIBE");
            // Rebuilds roomsMap from the group, keeping rooms whose domainId matches, then adds
            // joined tables that were missing from myTables.
            if (event.getArguments().get("groupId").toString().contains(SFSConstants.G_ROOM)) {
                List<Room> groupRoom = mSFSClient.getRoomListFromGroup(SFSConstants.G_ROOM);

                roomsMap.clear();

                for (int i = 0; i < groupRoom.size(); i++) {
                    if (groupRoom.get(i).getVariable("domainId").getStringValue().contains(mPingInfo.getDomainId())) {
                        roomsMap.put(groupRoom.get(i).getId(), groupRoom.get(i));
                    }
                }

                // restore joined tables that are not yet in myTables
                Iterator<Integer> iterator = myTablesIds.iterator();
                while (iterator.hasNext()) {
                    int mytableID = iterator.next();
                    Iterator<Room> itr = myTables.iterator();
                    boolean entry = false;
                    while (itr.hasNext()) {
                        Room rm = itr.next();
                        if (rm.getId() == mytableID) {
                            entry = true;
                            break;
                        }
                    }
                    if (!entry) {
                        if (roomsMap.get(mytableID) != null) {
                            myTables.add(roomsMap.get(mytableID));
                        }
                    }
                }


                if (sGameData != null) {
                    sGameData.setRoomList(roomsMap, tRoomList);
                }

                if (mLobbyEventListener != null)
                    mLobbyEventListener.handleTotalPlayer(sRoomPlsList, (mGameEventListener == null) ? true : false);
            } else if (event.getArguments().get("groupId").toString().contains("tournamentRoom")) {
                // A new map replaces tRoomList, so GameData gets it through setRoomList here.
                List<Room> tourRoomList = mSFSClient.getRoomListFromGroup("tournamentRoom");
                tRoomList = new HashMap<>();

                for (int i = 0; i < tourRoomList.size(); i++) {
                    if (tourRoomList.get(i).getVariable("domainId").getStringValue().contains(mPingInfo.getDomainId())) {
                        tRoomList.put(tourRoomList.get(i).getId(), tourRoomList.get(i));
                    }
                }

                Utils.log("Khel", "subscribe==" + event);
                Utils.log("Khelplay Tournament Subscribe", "Size Of Tournament Game List== " + tRoomList.size());

                SFSObject so = new SFSObject();
                // Tournament data is then requested; its answer is tournamentData.
                ExtensionRequest request = new ExtensionRequest("tournamentRequest.tournamentDataReq", so, mSFSClient.getRoomByName("TournamentLobby"));
                mSFSClient.send(request);
                if (sGameData != null) {
                    sGameData.setRoomList(roomsMap, tRoomList);
                }
            }
            // After either subscription, a table that is not among the joined game rooms is looked
            // up by its roomId variable and joined again; a non-positive SFS_RoomID closes the
            // table.
            if (SFS_RoomID != -1 && mGameEventListener != null) {
                if (roomsMap != null && roomsMap.size() != 0) {
                    List<Room> room_list = mSFSClient
                            .getJoinedRooms();
                    boolean isNotFoundInLobby = true;
                    for (Room rm : room_list) {
                        try {
                            if (rm.getGroupId().equalsIgnoreCase(
                                    SFSConstants.G_ROOM)) {
                                if ((rm.getVariable("roomId").toString()
                                        .equals(roomUpdates
                                                .getVariable("roomId")
                                                .toString()))) {
                                    isNotFoundInLobby = false;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // rejoin the current table when it is not among the joined rooms
                    if (isNotFoundInLobby) {


                        for (Room tmpRoom : roomsMap.values()) {

                            String remoteRoomRoomId = tmpRoom.getVariable(
                                    "roomId").toString();
                            if (SFS_RoomID <= 0) {
                                resetAndFinishTable();
                                break;
                            } else if (roomUpdates == null)
                                roomUpdates = mSFSClient
                                        .getRoomById(SFS_RoomID);
                            if (remoteRoomRoomId.equals(roomUpdates
                                    .getVariable("roomId").toString())) {
                                joinRoom(tmpRoom.getId());
                                break;
                            }
                        }
                    }
                }
            }


        } else if ("roomGroupUnsubscribe".equals(type)) {
            Utils.log("Khel", "Unsubscribe==" + event);
        } else if ("roomAdd".equals(type)) {
            processConnectedBack("ROOM ADDED");
            Room room = (Room) event.getArguments().get("room");
            if (!room.getVariable("domainId").getStringValue().contains(mPingInfo.getDomainId())) {
                return;
            }

            if (room.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
                roomsMap.put(room.getId(), room);
                // sGameData is read without a null check, so it must exist before game rooms are
                // added.
                if (sGameData.roomListUpdateListner != null) {
                    sGameData.roomListUpdateListner.onRoomListUpdate();
                }
            } else if (room.getGroupId().equalsIgnoreCase("tournamentRoom")) {
                tRoomList.put(room.getId(), room);
                tournamentAddId.add(room.getId() + "");
                pingReqHandler.sendEmptyMessage(T_ADD_ID);
            }
        } else if ("roomRemove".equals(type)) {
            processConnectedBack("ROOM DELETED");
            Room deletedRoom = (Room) event.getArguments().get("room");

            // Only known game rooms are removed; any joined copy also leaves myTables and the
            // lobby's list.
            if (deletedRoom.getGroupId().equalsIgnoreCase(
                    SFSConstants.G_ROOM)
                    && roomsMap.containsKey(deletedRoom.getId())) {
                roomsMap.remove(deletedRoom.getId());
                try {
                    if (sGameData != null) {
                        if (sGameData.roomListUpdateListner != null) {
                            sGameData.roomListUpdateListner.onRoomListUpdate();
                        }
                    }

                    Iterator<Room> trn = myTables.iterator();
                    while (trn.hasNext()) {
                        Room roomtrn = trn.next();
                        if (roomtrn.getId() == deletedRoom.getId()) {
                            trn.remove();
                            if (mLobbyEventListener != null)
                                mLobbyEventListener.removeMytable(roomtrn);
                        }
                    }

                    Utils.log("Khel", "onRoomDeleted MyTables size: " + myTables.size());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (deletedRoom.getGroupId().equalsIgnoreCase("tournamentRoom")) {
                if (tRoomList.containsKey(deletedRoom.getId())) {
                    tRoomList.remove(deletedRoom.getId());
                    tournamentDeleteId.add(deletedRoom.getId() + "");
                    pingReqHandler.sendEmptyMessage(T_DELETE_ID);
                }
            }
        } else if ("roomVariablesUpdate".equals(type)) {
            processConnectedBack("ROOM VARIABLES UPDATE");
            addGamePlayCmd(event);
        } else if ("userExitRoom".equals(type)) {

            try {

                processConnectedBack("ROOM LEFT");

                Room room = (SFSRoom) event.getArguments().get("room");
                User user = (User) event.getArguments().get("user");

                int userExitedRoomId = room.getId();
                int current_user_room_id = SFS_RoomID;

                if (user.getId() == currentUser.getId()
                        && userExitedRoomId == current_user_room_id) {

                    KhelConstants.IS_NEXT_POINTS = true;
                    // After a switch the table stays in myTables; the switch flag is cleared here
                    // either way.
                    if (!getSwitchTable()) {
                        Iterator<Room> itr = myTables.iterator();
                        while (itr.hasNext()) {
                            Room rm = itr.next();
                            if (rm.getId() == userExitedRoomId) {
                                itr.remove();
                                try {
                                    if ((myTablesIds != null && myTablesIds.size() > 0) && myTablesIds.contains(userExitedRoomId)) {
                                        myTablesIds.remove(myTablesIds.indexOf(userExitedRoomId));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mLobbyEventListener.removeMytable(rm);
                            }
                        }

                    }
                    setIsSwitchTable(false);
                    Utils.log("Khel",
                            "onRoomLeft MyTables size: " + myTables.size());

                    // Tournament tables only tell the screen; others go through
                    // resetAndFinishTable, which a pending showDummyRoom can turn into a no-op.
                    if (room.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                        showDummyRoom = false;
                        if (mGameEventListener != null) {
                            mGameEventListener.onUserExitRoom();
                        }
                    } else {
                        resetAndFinishTable();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("extensionResponse".equals(type)) {
            SFSObject dataObj = (SFSObject) event.getArguments().get("params");
            String cmd = event.getArguments().get("cmd").toString();

            logCommand(cmd, dataObj);
            switch (cmd) {
                case "lastGamePlayed":
                    handleLastGamePlayedCommand(dataObj);
                    break;
                // A ping answer only confirms the link and resets the pending ping count.
                case "pingResp":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    break;
                case "roomInfo":
                    addGamePlayCmd(event);
                    break;
                // Cash may arrive as a double or an int, promo as an int, and bonus prefers
                // pendingBonusBal over bonus. The stored login data is updated and every listener
                // gets it.
                case "updateBal":
                    Double mCash = 0.0;
                    Double mPromo = 0.0;
                    Double mBonus = null;
                    try {
                        // A ClassCastException from the double read falls back to the int read; if
                        // that also fails, cash stays 0.0.
                        mCash = Double.valueOf(dataObj.getDouble("cash"));
                    } catch (ClassCastException e) {
                        try {
                            mCash = dataObj.getInt("cash").doubleValue();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    mPromo = Double.valueOf(dataObj.getInt("promo"));
                    if (dataObj.containsKey("pendingBonusBal"))
                        mBonus = Double.valueOf(dataObj.getInt("pendingBonusBal"));
                    else if (dataObj.containsKey("bonus"))
                        mBonus = Double.valueOf(dataObj.getInt("bonus"));
                    LoginResponse mLoginResponse = getsLoginResponse(mContext);
                    mLoginResponse.getPlayerLoginInfo().getWalletBean()
                            .setCashBalance(mCash);
                    mLoginResponse.getPlayerLoginInfo().getWalletBean()
                            .setPracticeBalance(mPromo);
                    if (mBonus != null)
                    mLoginResponse.getPlayerLoginInfo().getWalletBean()
                            .setPendingBonusBal(mBonus);
                    setsLoginResponse(mLoginResponse);
                    Utils.log("Khel", "UPDATE BAL==" + mPromo + ", "
                            + mCash);
                    if (mGameEventListener != null)
                        mGameEventListener.updateBalance(mLoginResponse);

                    if (mLobbyEventListener != null)
                        mLobbyEventListener.updateBalance(mLoginResponse);

                    if (!chipsRefreshListeners.isEmpty()) {
                        for (ChipsRefreshListener listener:
                             chipsRefreshListeners) {
                            listener.onChipsRefresh(mLoginResponse);
                        }
                    }
                    break;
                case "roomPlsUpdate":
                    // These lobby updates write straight into sGameData, which must already exist.
                    sGameData.updateRoomSeated(dataObj.getInt("roomId"), dataObj.getInt("noOfPls"));
                    break;
                case "roomGroupStr":
                    String tableStr = dataObj.getUtfString("str");
                    sGameData.updateTable(tableStr);
                    break;
                case "grouptotalPlayers":
                    Utils.log("Khel", "Group total players ");
                    String groupTotalStr = dataObj.getUtfString("str");
                    sGameData.updateGroupTotalPlayers(groupTotalStr);
                    break;
                // These game-play commands mark the link alive and are queued only when they come
                // from the current table.
                case "plrExtraTime":
                case "extraTimeUserListCmd":
                case "activePlayer":
                case "closedCard":
                case "uCard":
                case "cutTheDeck":
                case "cutTheDeckResp":
                case "dropResp":
                case "pickResp":
                case "split":
                case "splitResp":
                case "gameOver":
                case "rndOver":
                case "meldResp":
                case "meldStatus":
                case "waitTimer":
                case "extraTimer":
                case "roomStatus":
                case "freeSeat":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID) {
                        break;
                    }

                    addGamePlayCmd(event);
                    break;

                case "result":
                    // In Point-Joker games a result also raises isResultCmd for the screen.
                    if (TextUtils.equals(roomUpdates.getVariable("gameType").getStringValue(), "Point-Joker")) {
                        isResultCmd = true;
                    }
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID) {
                        break;
                    }

                    addGamePlayCmd(event);
                    break;

                case "toss":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    // The toss is dropped only when it comes from another room while a game screen
                    // is attached; without a screen it is queued.
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID
                            && mGameEventListener != null) {
                        break;
                    }

                    addGamePlayCmd(event);
                    break;

                case "playerConnect":
                    // The arrival time is stamped before queueing so processPlayerConnect can
                    // subtract the time spent waiting.
                    playerConnectRcvdTime = System.currentTimeMillis();
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    addGamePlayCmd(event);
                    break;

                // These table commands are queued only for the current room and do not refresh the
                // link state.
                case "avatar":
                case "seatConfResp":
                case "sameIpResp":
                case "inActivePlayerId":
                case "playerDisconnect":

                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID) {
                        break;
                    }
                    addGamePlayCmd(event);
                    break;

                // Leaving is disabled at once, outside the queue, and only with a game screen
                // attached.
                case "disableLeave":

                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID) {
                        break;
                    }
                    if (mGameEventListener != null) {
                        processConnectedBack("EXTENSION RESPONSE - " + cmd);
                        processDisableLeave();
                    }
                    break;
                case "reshuffle":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID
                            && mGameEventListener != null) {
                        break;

                    }
                    if (mGameEventListener != null) {
                        Utils.log("khelplay", "CARD RESHUFFLE:"
                                + "_____________________ GEClient");
                        mGameEventListener.closedDeckReshuffle();
                    }
                    break;
                case "rejoinResp":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);

                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID
                            && mGameEventListener != null) {
                        break;
                    }
                    Utils.log("khelplay", "^^^^^^^^^^^^^^^^^^^^^^^^Rejoin RESP ");
                    // id and pts are read as longs; the source room id is passed as a double.
                    String plId = dataObj.getLong("id").toString();
                    Double pts = dataObj.getLong("pts").doubleValue();
                    Double rejoinRoomID = ((Integer) event.getArguments().get(
                            "sourceRoom")).doubleValue();
                    mGameEventListener.updateUserPointRejoin(plId, rejoinRoomID,
                            pts);
                    break;
                case "historyCard":

                    processConnectedBack("EXTENSION RESPONSE - " + cmd);

                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID
                            && mGameEventListener != null) {
                        break;
                    }
                    // The first-hand cards arrive as one comma list.
                    String[] FristHandCards = dataObj.getUtfString("str").split(
                            ",");
                    mGameEventListener.firstHandHistory(FristHandCards);
                    break;
                // Builds last-result rows the same way processResult does, but with no total chip
                // value; not queued.
                case "lastResult":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID
                            && mGameEventListener != null) {
                        break;
                    }
                    int totalPlayerDeclare = dataObj.getInt("tot");
                    ArrayList<ResultPlInfo> lastResultArrayList = new ArrayList<ResultPlInfo>(totalPlayerDeclare);
                    for (int i = 1; i <= totalPlayerDeclare; i++) {
                        String name = dataObj.getSFSObject("pl" + i).getUtfString("name");
                        String meldCards = dataObj.getSFSObject("pl" + i).getUtfString("meldCards");
                        String resultType = dataObj.getSFSObject("pl" + i).getUtfString("resultType");
                        String rndSc = dataObj.getSFSObject("pl" + i).getUtfString("rndSc");
                        String isSplit = dataObj.getSFSObject("pl" + i).getUtfString("isSplit");
                        Double totSc = 0.0;
                        if (dataObj.getSFSObject("pl" + i).containsKey("totSc"))
                            totSc = dataObj.getSFSObject("pl" + i).getInt("totSc").doubleValue();
                        Double id = dataObj.getSFSObject("pl" + i).getLong("id").doubleValue();
                        String amt = null;
                        if (dataObj.getSFSObject("pl" + i).containsKey("amt"))
                            amt = dataObj.getSFSObject("pl" + i).getUtfString("amt");
                        String isRejoin = "" + dataObj.getSFSObject("pl" + i).getBool("isRejoin");
                        String valCrdSc = "0";
                        if (dataObj.getSFSObject("pl" + i).containsKey("valCrdSc"))
                            valCrdSc = dataObj.getSFSObject("pl" + i).getUtfString("valCrdSc");
                        String pointWon = "0";
                        if (dataObj.getSFSObject("pl" + i).containsKey("ptWon"))
                            pointWon = dataObj.getSFSObject("pl" + i).getUtfString("ptWon");
                        lastResultArrayList.add(new ResultPlInfo(name, meldCards, resultType, rndSc, isSplit, totSc, id, amt, isRejoin, null, valCrdSc, pointWon));
                    }

                    String wildCard = dataObj.getUtfString("wildCard");
                    if (mGameEventListener != null)
                        mGameEventListener.lastResult(lastResultArrayList, wildCard);
                    break;
                case "noBal":
                case "addRebuyCashResp":
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID
                            && mGameEventListener != null) {
                        break;

                    }

                    String response = dataObj.getUtfString("msg");
                    // A message containing "Please relogin" ends the session; other messages are
                    // shown as a balance notice.
                    if (response.contains("Please relogin")) {
                        if (mGameEventListener != null)
                            mGameEventListener.sessionOut(false);
                    } else if (mGameEventListener != null)
                        mGameEventListener.noBalance(dataObj.getUtfString("msg"));
                    break;
                case "noTableBal":
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID
                            && mGameEventListener != null) {
                        break;

                    }

                    addGamePlayCmd(event);
                    break;
                case "noRoom":
                    if (mGameEventListener != null)
                        mGameEventListener.noRoomForWatch(dataObj.getUtfString("msg"));
                    break;

                // Collects pl1 to plN strings into a map for the score board.
                case "playerStr":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID) {
                        break;
                    }
                    HashMap<String, String> playerStr_HashMap = new HashMap<String, String>();
                    String tot = dataObj.getInt("tot").toString();

                    if (tot != null) {
                        int playersCount = Integer.valueOf(tot);

                        for (int i = 1; i <= playersCount; i++) {
                            playerStr_HashMap.put("pl" + i,
                                    dataObj.getUtfString("pl" + i));
                        }
                    }

                    if (mGameEventListener != null)
                        mGameEventListener
                                .scoreBoardPlayerStr(playerStr_HashMap);
                    break;
                // Each round rnd1…rndN gives its "pl" keys to the player map and winner, leaveStr
                // and rejoinStr to the result map. Top-level "pl" keys hold overall totals as
                // ints. totRnd 2 reads rnd1 and rnd2.
                case "score":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID) {
                        break;
                    }
                    ArrayList<ScoreBoardRndInfo> scoreBoardArrayList = new ArrayList<ScoreBoardRndInfo>();

                    double round;
                    String time, key;
                    HashMap<String, String> plList_HashMap, finalResultSFSObject_HashMap;
                    int totRnd = dataObj.getInt("totRnd");
                    for (int i = 1; i <= totRnd; i++) {
                        SFSObject temp = (SFSObject) dataObj.getSFSObject("rnd" + i);
                        round = Double.valueOf(temp.getInt("rnd"));
                        time = temp.getLong("time").toString();
                        Set<String> set = temp.getKeys();
                        plList_HashMap = new HashMap<String, String>();
                        finalResultSFSObject_HashMap = new HashMap<String, String>();
                        for (final String key1 : set) {
                            if (key1.startsWith("pl")) {
                                plList_HashMap
                                        .put(key1, temp.getUtfString(key1));
                            } else if (key1.equals("winner")
                                    || key1.equals("leaveStr")
                                    || key1.equals("rejoinStr")) {
                                finalResultSFSObject_HashMap.put(key1,
                                        temp.getUtfString(key1));
                            }
                        }
                        scoreBoardArrayList.add(new ScoreBoardRndInfo(round, time,
                                plList_HashMap, finalResultSFSObject_HashMap));
                    }

                    HashMap<String, String> overallPlList_HashMap = new HashMap<String, String>();

                    Set<String> key2 = dataObj
                            .getKeys();
                    for (String data1 : key2) {
                        key = data1;
                        if (key.startsWith("pl"))
                            overallPlList_HashMap.put(key, dataObj.getInt(key)
                                    .toString());
                    }
                    if (mGameEventListener != null)
                        mGameEventListener.scoreBoard(scoreBoardArrayList,
                                overallPlList_HashMap);
                    break;
                case "zonePls":
                    Double data = dataObj.getDouble("num");
                    mLobbyEventListener.updateOnlinePlayersInfo(data.intValue());
                    break;
                case "bonusToCash":
                    if (mGameEventListener != null) {
                        mGameEventListener.bonusToCash(
                                dataObj.getDouble("bonusToCashAmt"),
                                dataObj.getDouble("bonusAsCashAmt"));
                    }
                    break;
                case "serverRestart":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    // Multiplying by 1000L widens to long first, so large second counts do not
                    // overflow an int.
                    startShutDownTimer(dataObj.getInt("time") * 1000L);
                    break;
                case "playerEligible":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    processPlayerEligible(dataObj);
                    break;

                case "helpText":
                    helpText = dataObj.getUtfString("str");
                    break;

                case "cancelTournament":
                    cancelTournament(dataObj);
                    break;
                case "levelEndTime":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    addGamePlayCmd(event);
                    break;
                // Handled at once, outside the queue, for the joined tournament only.
                case "levelExtraTimeNotification":
                    extraLevelTime((Integer) event.getArguments().get("sourceRoom"));
                    break;
                case "updateDeal":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    addGamePlayCmd(event);
                    break;
                case "openThumbnail":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    addGamePlayCmd(event);
                    break;

                case "updatePrizeStructure":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    addGamePlayCmd(event);
                    break;
                // Tournament updates are queued so they stay in order with game-play commands.
                case "isTournamentNew":
                case "myTournament":
                case "tournamentStatus":
                case "confirmResp":
                case "quitResp":
                case "updatePlayerRank":
                case "ptsUpdate":
                case "tieBreakerRound":
                case "waitForTieBreakerRound":
                case "levelCompleteStatus":
                case "clearTable":
                case "dropWaiting":
                case "removeThumbnail":
                case "removeResult":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    addGamePlayCmd(event);
                    break;
                case "noEntry":
                    noEntry((Integer) event.getArguments().get("sourceRoom"));
                    break;
                case "tournamentRejoinResp":
                    reJoinResp(dataObj, (Integer) event.getArguments().get("sourceRoom"));
                    break;
                case "isRejoin":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    addGamePlayCmd(event);
                    break;
                case "alreadyJoinTournament":
                    alreadyJoinTournament(dataObj);
                    break;

                case "detailInfo":
                    detailInfo(dataObj);
                    break;

                case "insResp":
                    instructions(dataObj);
                    break;

                case "winnersInfo":
                    tournamentWinners(dataObj);
                    break;
                case "prizesInfo":
                    tournamentWinners(dataObj);
                    break;
                case "joinedPlrInfo":
                    tournamentJoinnedPlayers(dataObj);
                    break;
                case "progressInfo":
                    tournamentprogressInfo(dataObj);
                    break;
                case "levelProgressInfoResp":
                    tournamentLevelprogressInfo(dataObj);
                    break;
                case "roomProgressInfoResp":
                    tournamentRoomprogressInfo(dataObj);
                    break;
                case "tournamentInfo":
                    tournamentInfo(dataObj);
                    break;

                case "disableReg":
                    // The room id comes from the event's room argument, not from the payload.
                    Room data2 = (Room) event.getArguments().get("room");
                    Log.d("disableReg", String.valueOf(data2.getId()));
                    sGameData.disableTournament(data2.getId());
                    break;
                case "switchResp":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    processSwitchResp();
                    break;
                case "tournamentStructure":
                    tournamentStructure(dataObj);
                    break;
                case "tournamentData":
                    // Unpacks one combined payload. processMytournament and processNewTournament
                    // each end with processNextOne, so this also frees the command queue.
                    alreadyJoinTournament((SFSObject) dataObj.getSFSObject("alreadyJoinTournament"));
                    processMytournament((SFSObject) dataObj.getSFSObject("myTournament"));
                    helpText = dataObj.getSFSObject("helpText").getUtfString("str");
                    processNewTournament((SFSObject) dataObj.getSFSObject("isTournamentNew"));
                    // Without a game screen the lobby is told to show the tournament group.
                    if (mGameEventListener == null) {
                        mLobbyEventListener.roomGroupSubscribeTournament();
                    }


                    break;

                case "hcSFSRestart":
                    hcSFSRestart(dataObj);
                    break;

                case "cashDrop":
                    if (mGameEventListener != null)
                        mGameEventListener.cashDrop(dataObj);
                    break;

                case "alreadyJoinRoomResp":
                    processAlreadyJoinRoom(dataObj);
                    break;

                case "updateCricketDeck":
                    updateClosedDeckImage(dataObj);
                    break;

                case "meldSuccess":
                    // The player id is narrowed from long to int for the screen.
                    long playerId = dataObj.getLong("playerId");
                    mGameEventListener.meldSuccess((int)playerId);
                    break;

                case "logResp":
                default:
                    break;
            }
        } else if ("logout".equals(type)) {
            // Ends the session on the attached screen only if the engine had logged in, then stops
            // the ping timers.
            processConnectedBack("LOG OUT");
            if (isSFSLoggedIn && mGameEventListener != null) {
                mGameEventListener.sessionOut(false);
            } else if (isSFSLoggedIn && mLobbyEventListener != null) {
                mLobbyEventListener.sessionOut(false);
            }
            removePingServices();
            isSFSLoggedIn = false;
        } else if ("serverTime".equals(type)) {
            processConnectedBack("SERVER TIME");
            SFSObject dataObj = (SFSObject) event.getArguments().get("params");
            // The server's time is turned into the clock text that SERVERTIME_UPDATE then
            // advances.
            mPingInfo.setServerTime(Utils.getDateFromLongServer(String.valueOf(dataObj.getLong("time"))));
        }
        else if ("publicMessage".equals(type) && mGameEventListener != null) {
            User sender = (User) event.getArguments().get("sender");
            // The last argument is true when the sender is not the local player.
            mGameEventListener.updateChat(new com.kp.rummy.models.ChatMessage(sender.getName(), String.valueOf(sender.getId()), (String) event.getArguments().get("message"), sender.getId() != currentUser.getId()));
        }

    }

    /**
     * A listener is added only once, so repeated registration does not repeat callbacks.
     */
    public void addChipsRefreshListener(ChipsRefreshListener chipsRefreshListener){
        if(!chipsRefreshListeners.contains(chipsRefreshListener)){
            chipsRefreshListeners.add(chipsRefreshListener);
        }
    }

    public void removeChipsRefreshListener(ChipsRefreshListener chipsRefreshListener){
        chipsRefreshListeners.remove(chipsRefreshListener);
    }

    /**
     * Runs every engine timer. Each case either re-posts itself with a delay or stops; the engine
     * is reached through a weak reference and nothing runs once it is gone.
     */
    static class PingRequestHandler extends Handler {
        private final WeakReference<KhelPlayGameEngine> engineRef;

        PingRequestHandler(WeakReference<KhelPlayGameEngine> engineRef) {
            this.engineRef = engineRef;
        }

        @Override
        public void handleMessage(Message msg) {
            if (engineRef == null || engineRef.get() == null)
                return;
            KhelPlayGameEngine engine = engineRef.get();
            switch (msg.what) {
                // With a game screen the pending count must exceed getTimeOutCount, otherwise
                // getLobbyTimeOutCount. Example: a timeout count of 3 treats the link as dead when
                // the fourth unanswered ping is counted.
                case PING_REQ:
                    // too many unanswered pings: treat the connection as lost and rebuild it
                    if (engine.isConnected && ((engine.mGameEventListener != null && PING_RESP_PENDING > engine.mPingInfo.getTimeOutCount()) ||
                            (engine.mGameEventListener == null && PING_RESP_PENDING > engine.mPingInfo.getLobbyTimeOutCount()))) {
                        engine.pingOrRTDisconnectionTime = System.currentTimeMillis();
                        engine.isPingOrRTReceived = false;
                        engine.isConnected = false;
                        if (engine.mGameEventListener != null) {
                            synchronized (this) {
                                engine.sfsQueue.clear();
                            }
                            engine.mGameEventListener.playerDisconnected(KhelPlayGameEngine.getsLoginResponse(engine.mContext).getPlayerLoginInfo().
                                    getPlayerId() + "", 112);
                        } else if (engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.serverConnectionLost();
                        }
                        // The dead client is closed and a new one built with short pauses between
                        // steps, then a reconnect is scheduled through the post-ping path.
                        try {
                            engine.disconnect();
                            Thread.sleep(500);
                            engine.createSfs(engine.mContext);
                            Thread.sleep(500);
                            engine.setPostPing();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Otherwise the next ping is scheduled first, at the interval the login
                        // case chose, before this ping is sent and counted.
                        if (engine.mGameEventListener != null) {
                            if (engine.roomUpdates != null
                                    && engine.isTournament()) {

                                sendEmptyMessageDelayed(PING_REQ, engine.mPingInfo.getPromoPingDelay());

                            } else if (engine.roomUpdates != null && engine.roomUpdates.getVariable("cashOrPromo").getStringValue().equalsIgnoreCase("PROMO")) {
                                sendEmptyMessageDelayed(PING_REQ, engine.mPingInfo.getPromoPingDelay());
                            } else if (engine.roomUpdates != null && engine.roomUpdates.getVariable("cashOrPromo").getStringValue().equalsIgnoreCase("Cash")) {
                                sendEmptyMessageDelayed(PING_REQ, engine.mPingInfo.getCashPingDelay());
                            } else {
                                sendEmptyMessageDelayed(PING_REQ, engine.mPingInfo.getPingDelay());
                            }

                        } else if (engine.mLobbyEventListener != null) {
                            sendEmptyMessageDelayed(PING_REQ, engine.mPingInfo.getLobbyPingDelay());
                        }
                        engine.sendPing();
                        PING_RESP_PENDING++;
                    }
                    break;
                // Advances the cached "yyyy/MM/dd hh:mm:ss a" time by one second. "11:59:59 AM"
                // becomes "12:00:00 PM", "11:59:59 PM" becomes "12:00:00 AM" of the next day, and
                // "12:59:59 PM" becomes "01:00:00 PM".
                case SERVERTIME_UPDATE:
                    // advance the cached server time by one second
                    String dateTime[] = engine.mPingInfo.getServerTime().split(" ");
                    Utils.setCurrentTime(engine.mPingInfo.getServerTime());
                    String date[] = dateTime[0].split("/");
                    int year = Integer.parseInt(date[0]);
                    int month = Integer.parseInt(date[1]);
                    int day = Integer.parseInt(date[2]);
                    String amPm = dateTime[2];
                    String time[] = dateTime[1].split(":");
                    int hour = Integer.parseInt(time[0]);
                    int minute = Integer.parseInt(time[1]);
                    int newSec = Integer.parseInt(time[2]) + 1;
                    if (newSec >= 60) {
                        newSec = 0;
                        minute += 1;
                    }
                    if (minute >= 60) {
                        minute = 0;
                        hour += 1;
                        if (hour == 12) {
                            if (amPm.equalsIgnoreCase("pm")) {
                                amPm = "AM";
                                day += 1;
                            } else {
                                amPm = "PM";
                            }
                        }
                    }
                    if (hour >= 13) {
                        hour = 1;
                    }
                    if (amPm.equals("pm")) {
                        amPm.toUpperCase();
                    } else if (amPm.equals("am")) {
                        amPm.toUpperCase();
                    }
                    // A day past the month's length rolls to day 1 of the next month, and month 13
                    // rolls to January of the next year.
                    int noOfDays = Utils.getNoOfDays(year + "", month);
                    if (day > noOfDays) {
                        day = 1;
                        month += 1;
                    }
                    if (month > 12) {
                        month = 1;
                        year += 1;
                    }
                    // Every field except the year is zero-padded to two digits so the string
                    // parses back the same way next second.
                    engine.mPingInfo.setServerTime(year + "/" + (month < 10 ? "0" + month : month) + "/" +
                            (day < 10 ? "0" + day : day) + " " + (hour < 10 ? "0" + hour : hour) + ":" +
                            (minute < 10 ? "0" + minute : minute) + ":" + (newSec < 10 ? "0" + newSec : newSec) + " " + amPm);
                    if (engine.mGameEventListener != null)
                        engine.mGameEventListener.updateServerInfo(engine.mPingInfo.getServerTime(), engine.mSFSClient.isConnected() && engine.isConnected);
                    if (engine.mLobbyEventListener != null)
                        engine.mLobbyEventListener.updateServerInfo(engine.mPingInfo.getServerTime(), engine.mSFSClient.isConnected() && engine.isConnected);
                    // The clock re-posts itself every second until releaseSfs or startServerTimer
                    // removes it.
                    sendEmptyMessageDelayed(SERVERTIME_UPDATE, 1000);

                    break;

                case DISCONNECT_SERVICE:
                    engine.disconnect();
                    break;

                // Retry tick scheduled by setPostPing; it runs one reconnect attempt.
                case POST_PING_REQ:
                    engine.reConnectOnNetwork("post_ping");
                    break;

                // Shows hh:mm:ss from the milliseconds left. Example: 3,725,000 ms gives
                // "01:02:05". At 00:00:00 the session ends and ping timers stop; before that it
                // re-posts with 1000 ms less.
                case SHUTDOWN_UPDATE:
                    long millis = (long) msg.obj;
                    int second = (int) (millis / 1000) % 60;
                    int minutes = (int) ((millis / (1000 * 60)) % 60);
                    int hours = (int) ((millis / (1000 * 60 * 60)) % 24);
                    String timer = String.format("%02d:%02d:%02d", hours, minutes, second);
                    if (second == 0 && minutes == 0 && hours == 0) {
                        if (mShowListener != null)
                            mShowListener.sessionOut(true);
                        if (engine.isSFSLoggedIn && engine.mGameEventListener != null) {
                            engine.mGameEventListener.sessionOut(true);
                        } else if (engine.isSFSLoggedIn && engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.sessionOut(true);
                        }
                        engine.removePingServices();
                        engine.isSFSLoggedIn = false;
                    } else {
                        if (engine.mGameEventListener != null) {
                            engine.mGameEventListener.pingShutDownTime(timer);
                        } else if (engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.pingShutDownTime(timer);
                        }
                        Message timerMsg = new Message();
                        timerMsg.what = SHUTDOWN_UPDATE;
                        timerMsg.obj = millis - 1000L;
                        sendMessageDelayed(timerMsg, 1000L);
                    }
                    break;

                // Shows mm:ss from the milliseconds left and re-posts while the next value is
                // above zero, so a countdown from 600,000 ms ends after showing "00:01".
                case TIME_UPDATE:
                    long levelTime = (long) msg.obj;
                    int levelSec = (int) (levelTime / 1000) % 60;
                    int levelMin = (int) ((levelTime / (1000 * 60)) % 60);
                    timer = String.format("%02d:%02d", levelMin, levelSec);
                    if (engine.mGameEventListener != null) {
                        engine.mGameEventListener.levelEndTimer(timer);
                    }
                    Message timerMsg = new Message();
                    timerMsg.what = TIME_UPDATE;
                    timerMsg.obj = levelTime - 1000L;
                    if ((long) timerMsg.obj > 0)
                        sendMessageDelayed(timerMsg, 1000L);
                    break;

                // Shows mm:ss until the restart. At 00:00 the restart dialog closes, ping timers
                // stop and 100 is added to triggerActionCount, so the next reconnect attempt ends
                // the session if the post-ping delay is 450 ms or more.
                case HC_SHUTDOWN_UPDATE:
                    int hcTime = (int) msg.obj;
                    int hcSec = (hcTime / 1000) % 60;
                    int hcMin = (hcTime / (1000 * 60)) % 60;
                    String hcTimer = String.format("%02d:%02d", hcMin, hcSec);
                    if (hcSec == 0 && hcMin == 0) {
                        if (engine.mGameEventListener != null) {
                            engine.mGameEventListener.dismissHCRestartDialog(false);
                            engine.mGameEventListener.hcSFSRestart(null);
                        } else if (engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.dismissHCRestartDialog(false);
                            engine.mLobbyEventListener.hcSFSRestart(null);
                        }
                        engine.removePingServices();
                        engine.triggerActionCount += 100;
                    } else {
                        if (engine.mGameEventListener != null) {
                            engine.mGameEventListener.hcSFSRestart(hcTimer);
                        } else if (engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.hcSFSRestart(hcTimer);
                        }
                        timerMsg = new Message();
                        timerMsg.what = HC_SHUTDOWN_UPDATE;
                        timerMsg.obj = hcTime - 1000;
                        sendMessageDelayed(timerMsg, 1000L);
                    }
                    break;

                // Pushes one added tournament id into GameData per message and re-posts until the
                // list is empty.
                case T_ADD_ID:
                    if (engine.tournamentAddId.size() > 0) {
                        engine.sGameData.setTournamnetVariableData(Integer.parseInt(engine.tournamentAddId.get(0)));
                        engine.tournamentAddId.remove(0);
                        sendEmptyMessage(T_ADD_ID);
                    }
                    break;

                case T_DELETE_ID:
                    if (engine.tournamentDeleteId.size() > 0) {
                        engine.sGameData.deleteTournamentId(Integer.parseInt(engine.tournamentDeleteId.get(0)));
                        engine.tournamentDeleteId.remove(0);
                        sendEmptyMessage(T_DELETE_ID);
                    }
                    break;

                default:
                    break;
            }

        }

    }
}
