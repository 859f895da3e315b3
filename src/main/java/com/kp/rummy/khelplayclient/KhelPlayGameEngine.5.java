package com.kp.rummy.khelplayclient;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.NetworkStateReceiver;
import com.kp.rummy.utility.SfsQueue;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import org.androidannotations.annotations.EBean;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.PublicMessageRequest;

/**
 * One shared instance builds and sends every table and tournament request over mSFSClient. The
 * table requests pick a tournament or normal prefix from isTournament().
 */
@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements IEventListener, NetworkStateReceiver.iNetworkStateChangedListener {
    /**
     * -1 means no table. resetAndFinishTable sets it back to -1, and table requests target the
     * room with this id.
     */
    public int SFS_RoomID = -1;
    private int SFS_RoundNo;
    public SmartFox mSFSClient;
    public IGameUpdatesListener mGameEventListener;
    private Context mContext;
    // this array holds players sitting on the table so far.
    public CopyOnWriteArrayList<SeatedPlayers> mSeatedPlayers = new CopyOnWriteArrayList<>();
    public int cancelTour = -1;
    private boolean showDummyRoom = false;
    private boolean isSwitchTable = false;
    private SfsQueue sfsQueue = new SfsQueue();
    private boolean isCommandProcessing = false;
    public Room roomUpdates;
    /**
     * The handler holds this engine only through a WeakReference. playerTakeSeat removes its
     * pending 106 messages.
     */
    private Handler pingReqHandler = new PingRequestHandler(new WeakReference<>(this));
    /**
     * tRoomId is the last tournament id given to join, quit, take-seat or details, and
     * rejoinRequest reuses it. It starts at 0, so a rejoin before any of those sends 0.
     */
    private int tRoomId = 0, joinTRoomId = 0;
    private boolean isTSeatRequested = false;

    /**
     * Tells the server that the user clicked to leave the table.
     */
    public void clickLeaveTable() {
        // Other senders use mContext as it is; only this method falls back to the application
        // context when it is null.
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
     * Runs at most once per table. A pending showDummyRoom flag absorbs one call and resets
     * nothing, and with no listener attached the call does nothing.
     */
    public void resetAndFinishTable() {
        if (showDummyRoom) {
            showDummyRoom = false;
            return;
        }

        if(mGameEventListener != null) {
            if (mSeatedPlayers != null)
                mSeatedPlayers.clear();

            // -1 also reaches the server as "rnd" in any later updateGroupCards call until a new
            // round number is set.
            SFS_RoundNo = -1;
            SFS_RoomID = -1;
            joinTRoomId = -1;
            // sfsQueue is cleared under this object's lock, the same lock clear() takes.
            synchronized (KhelPlayGameEngine.this) {
                sfsQueue.clear();
            }
            // The listener is told about the exit before it is dropped. Nulling it afterwards
            // makes a repeated call a no-op.
            if (mGameEventListener != null)
                this.mGameEventListener.onUserExitRoom();

            this.mGameEventListener = null;
            isCommandProcessing = false;
        }


    }

    /**
     * Unlike resetAndFinishTable, this keeps the room id, round number and listener.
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
     * Show, discard and drop all go to the same dropResp endpoint, told apart only by "cmd":
     * "show", "discard" or "drop".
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

    public void meldCards(String cards) {
        // Called with null before the meld request is built and sent.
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
     * True only when roomUpdates is set and its group id equals "tournamentGameRoom", ignoring
     * case. With no roomUpdates, every table request takes the "roomRequest." form.
     */
    public boolean isTournament() {
        if (roomUpdates != null && !TextUtils.isEmpty(roomUpdates.getGroupId()) && roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
            return true;
        else
            return false;
    }

    public void updateGroupCards(String cards) {
        SFSObject requestData = new SFSObject();
        requestData.putUtfString("cards", cards);
        // Sends the current round number with the grouping. After a reset this is -1.
        requestData.putInt("rnd", SFS_RoundNo);
        if (isTournament()) {
            mSFSClient.send(new ExtensionRequest("tournamentGameRequest.groupCards", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        } else {
            mSFSClient.send(new ExtensionRequest("roomRequest.groupCards", requestData, mSFSClient.getRoomById(SFS_RoomID)));
        }
        // Every grouping update is followed by an isConnect request to the same room.
        isConnect();
    }

    /**
     * Sends only val=true to the current table room.
     */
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
     * id must be a decimal number. Long.parseLong throws NumberFormatException on null, empty or
     * non-numeric text, before anything is sent.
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
     * A plain public room message to the current table, not an extension request.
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
     * "name" and "uName" both carry the nick name. "add" is 1 when doAdd is true and 0 otherwise.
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
     * Card count and type are sent as the fixed strings "13" and "PROMO", and isDeal as "Yes" or
     * "No". The request targets the room named "Lobby", not the current table.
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
     * Tournament lobby requests go to the room named "TournamentLobby", with the tournament id
     * under "sfsId".
     */
    public void playerEligibleRequest(int tRoomID) {
        SFSObject requestData = new SFSObject();

        requestData.putInt("sfsId", tRoomID);

        mSFSClient.send(new ExtensionRequest("tournamentRequest.playerEligibleReq", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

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
     * Records the id as both joinTRoomId and tRoomId, so a later rejoinRequest uses this
     * tournament.
     */
    public void playerTakeSeat(int tRoomId, boolean isTSeatRequested) {
        // drop any pending ping message of type 106
        pingReqHandler.removeMessages(106);
        SFSObject requestData = new SFSObject();
        this.joinTRoomId = tRoomId;
        this.tRoomId = tRoomId;
        this.isTSeatRequested = isTSeatRequested;
        requestData.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.takeSeat", requestData, mSFSClient.getRoomByName("TournamentLobby")));
    }

    /**
     * Also stores the id in cancelTour as well as tRoomId.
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
     * Takes no tournament id; it sends whatever tRoomId was stored last.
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
     * A type of "Round", in any case, asks for prizesInfo; anything else asks for winnersInfo. A
     * null type throws NullPointerException.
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

}
