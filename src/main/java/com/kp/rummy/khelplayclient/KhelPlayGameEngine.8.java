package com.kp.rummy.khelplayclient;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.kp.rummy.KhelActivitiesHandler;
import com.kp.rummy.R;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.listener.ChipsRefreshListener;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.PingInfo;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.models.RoomInfoModel;
import com.kp.rummy.models.ScoreBoardRndInfo;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.NetworkStateReceiver;
import com.kp.rummy.utility.SFSConstants;
import com.kp.rummy.utility.SfsQueue;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.androidannotations.annotations.EBean;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.User;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.requests.LoginRequest;

@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements IEventListener, NetworkStateReceiver.iNetworkStateChangedListener {



    public SmartFox mSFSClient;

    public IGameUpdatesListener mGameEventListener;
    private ILobbyUpdatesListener mLobbyEventListener;


    public String helpText;


    public int commonId = -1;
    public int SFS_RoomID = -1;
    public Room roomUpdates;
    public GameData sGameData;
    public PingInfo mPingInfo = new PingInfo();
    public HashMap<String, RoomInfoModel> sRoomPlsList = new HashMap<>();
    public ArrayList<Room> myTables = new ArrayList<>(3);
    public ArrayList<Integer> myTablesIds = new ArrayList<>(3);
    public ArrayList<String> tournamentAddId = new ArrayList<>();
    public ArrayList<String> tournamentDeleteId = new ArrayList<>();
    public ArrayList<String> alreadyJoinTournament = new ArrayList<>();
    public int triggerActionCount = 0;
    private boolean showDummyRoom = false;
    private boolean isConnected = false;
    private boolean isPingOrRTReceived = true;
    private boolean isReConnecting = false;
    private boolean isSFSLoggedIn = false;
    private Map<Integer, Room> roomsMap = new HashMap<>();
    private SfsQueue sfsQueue = new SfsQueue();
    private boolean isCommandProcessing = false;
    private Handler pingReqHandler = new PingRequestHandler(new WeakReference<>(this));
    private Map<Integer, Room> tRoomList = new HashMap<>();
    private int joinTRoomId = 0;
    private boolean isTSeatRequested = false;
    private List<ChipsRefreshListener> chipsRefreshListeners = new ArrayList<>();

    private Context mContext;
    private User currentUser;

    private long sfsConnectionInitiateTime;
    private long playerConnectRcvdTime;
    private boolean isResultCmd;

    /**
     * Routes the SmartFox events and the corresponding extension responses
     * to the game and lobby listeners.
     */
    @Override
    public void dispatch(BaseEvent event) {
        if (!event.getType().equals("pingPong") && !(event.getArguments().get("cmd") != null
                && event.getArguments().get("cmd").toString().equals("pingResp"))) {
            Utils.log("Khel", "event == " + event.getType() + " " + event.getArguments());
        }

        String type = event.getType();

        // On a successful connection, the trigger count resets and a login is sent immediately,
        // followed by the server timer.
        if ("connection".equals(type)) {
            if (event.getArguments().get("success").equals(true)) {
                triggerActionCount = 0;
                // Pending ping messages are removed before logging in, and a new ping is scheduled
                // only once the login event arrives.
                removePingServices();
                Utils.log("Khel",
                        " login with username: "
                                + getsLoginResponse(mContext)
                                .getPlayerLoginInfo()
                                .getUserName());

                // This is the time from starting the connection to its success, reported in the
                // login parameters. For example, starting at 10000 ms and succeeding at 12500 ms
                // sends 2500.
                long lobbyLoadTime = System.currentTimeMillis() - sfsConnectionInitiateTime;

                LoginRequest loginRequest = null;
                SFSObject loginParam = new SFSObject();
                loginParam.putLong("playerId", getsLoginResponse(mContext)
                        .getPlayerLoginInfo().getPlayerId().intValue());

                if (mContext.getResources().getBoolean(
                        R.bool.isDeviceTypeTablet)) {
                    // The device type comes from a resource flag, so tablets and phones report
                    // different values.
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
                // A failed connection never sends a login; the engine stays disconnected and only
                // setPostPing is called.
                isConnected = false;
                setPostPing();
            }
        } else if ("connectionLost".equals(type)) {
            Utils.log("Khel", "OnConnectionLost");
            isConnected = false;
            isReConnecting = false;
            isSFSLoggedIn = false;
            // All connection flags are reset so the next connect and login start from a known
            // state.
            isPingOrRTReceived = true;

            // The game listener takes precedence, so only one of the two listeners is told about
            // the lost connection.
            if (mGameEventListener != null) {
                // setPostPing is skipped while the app is in the background.
                if (!KhelActivitiesHandler.isAppFromBackground()) {
                setPostPing();
                }
                synchronized (this) {
                    sfsQueue.clear();
                }
                // The game screen receives this player's id with the code 112.
                mGameEventListener.playerDisconnected(""
                        + getsLoginResponse(mContext).getPlayerLoginInfo()
                        .getPlayerId(), 112);
            } else if (mLobbyEventListener != null) {
                // In the lobby, the client is disconnected explicitly if SmartFox still reports a
                // connection.
                if (mSFSClient != null && mSFSClient.isConnected()){
                    disconnect();
                }

                if (!KhelActivitiesHandler.isAppFromBackground()) {
                    setPostPing();
                }

                mLobbyEventListener.serverConnectionLost();
            }
            // The room caches are cleared in both branches so that a stale room list is not
            // reused. They are rebuilt from the next group subscription.
            roomsMap.clear();
            tRoomList.clear();
        } else if ("login".equals(type)) {
            isSFSLoggedIn = true;
            mSFSClient.enableLagMonitor(true);
            if (mGameEventListener != null) {
                mGameEventListener.dismissHCRestartDialog(false);
                if (roomUpdates != null) {
                    // The ping delay depends on context: tournament tables and rooms whose
                    // cashOrPromo is "PROMO" use the promo delay, "Cash" rooms use the cash delay,
                    // and no current room uses the generic delay. Any other cashOrPromo value
                    // schedules no ping.
                    if (isTournament())
                        pingReqHandler.sendEmptyMessageDelayed(100, mPingInfo.getPromoPingDelay());

                    else if (roomUpdates.getVariable("cashOrPromo")
                            .getStringValue()
                            .equalsIgnoreCase("PROMO"))
                        pingReqHandler.sendEmptyMessageDelayed(100, mPingInfo.getPromoPingDelay());
                    else if (roomUpdates.getVariable("cashOrPromo")
                            .getStringValue()
                            .equalsIgnoreCase("Cash"))
                        pingReqHandler.sendEmptyMessageDelayed(100, mPingInfo.getCashPingDelay());
                } else {
                    pingReqHandler.sendEmptyMessageDelayed(100, mPingInfo.getPingDelay());
                }

            } else if (mLobbyEventListener != null) {
                mLobbyEventListener.dismissHCRestartDialog(false);

                // The lobby uses its own ping delay. In every case the ping is message 100 on
                // pingReqHandler.
                pingReqHandler.sendEmptyMessageDelayed(100, mPingInfo.getLobbyPingDelay());
            }

            // The logged-in user is kept so that userExitRoom can tell this player's own exits
            // from other players' exits.
            currentUser = (User) event.getArguments().get("user");
            subscribeRoomlist();
        } else if ("roomJoin".equals(type)) {
            processConnectedBack("JOIN ROOM");
            // The flag is held true while the join is handled. The game and tournament branches
            // reset it after clearing the queue, and processNextOne then runs for every room kind,
            // the Lobby included.
            isCommandProcessing = true;
            Room room = (Room) event.getArguments().get("room");
            Utils.log("Khel",
                    "QUEUE: ************************** OnJoinRoom start SFS_RoomID: " + SFS_RoomID + " roomID: " + room.getId());
            // Joining the Lobby only sends tracking data with the analytics id.
            if (room.getName().equals("Lobby")) {
                Utils.log("Khel", " WELCOME TO KHELPLAY RUMMY LOBBY");
                ExtensionRequest request;
                SFSObject req = new SFSObject();
                req.putUtfString("cleverTapId", CleverTapManager.getInstance().getAttributeIdentifier());
                request = new ExtensionRequest("lobbyRequest.trackingData", req, mSFSClient.getRoomByName("Lobby"));
                mSFSClient.send(request);
            } else if (room.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
                // The joined game room becomes the current table, and its id and commonId are kept
                // for routing later commands.
                roomUpdates = room;
                setIsDrop(roomUpdates);
                SFS_RoomID = room.getId();

                commonId = room.getVariable("commonId").getIntValue();

                // Pending commands are cleared on joining a new table so nothing queued for the
                // previous table is replayed on this one. The clear is done under this object's
                // monitor, like every other sfsQueue clear in this method.
                synchronized (this) {
                    sfsQueue.clear();
                }
                isCommandProcessing = false;
                Utils.log("Khel", "onJoinRoom MYTABLES size: " + myTables.size());
                // A room is added to myTables only if absent, so rejoining the same table does not
                // duplicate it.
                if (!myTables.contains(room)) {
                    Utils.log("Khel", "onJoinRoom MYTABLES room added: " + room.getId());
                    myTables.add(room);
                }
                Utils.log("Khel", "onJoinRoom MYTABLES size: " + myTables.size());

                Utils.log("Khel", "QUEUE: ************************** OnJoinRoom end");
            } else if (room.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                Utils.log("TournamentTableChangeForRound", "IsTSeatRequested"+isTSeatRequested+"TournamentRoomId"+joinTRoomId+"ParentExtensionId"+room.getVariable("parentExtRoomId").getIntValue());
                // A tournament game room becomes the current table when its parentExtRoomId equals
                // joinTRoomId, and the seat request flag is then cleared.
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
            // An "already in this room" message or error code 19 triggers a reconnect instead of
            // showing the error.
            if (errorMessage.contains("User is already in this room!") || errorCode.equalsIgnoreCase("19")) {
                reConnectOnNetwork("engine");
            } else {
                // Any other join error is passed to the game listener.
                mGameEventListener.roomJoinError(errorMessage);
            }

        } else if ("roomGroupSubscribe".equals(type)) {
            Utils.log("khelplay", "ROOM GROUP SUBSCRIBE");
            // The group id is matched with contains, not equality.
            if (event.getArguments().get("groupId").toString().contains(SFSConstants.G_ROOM)) {
                List<Room> groupRoom = mSFSClient.getRoomListFromGroup(SFSConstants.G_ROOM);

                // The room map is rebuilt from scratch, keeping only rooms whose domainId contains
                // the domain id from mPingInfo.
                roomsMap.clear();

                for (int i = 0; i < groupRoom.size(); i++) {
                    if (groupRoom.get(i).getVariable("domainId").getStringValue().contains(mPingInfo.getDomainId())) {
                        roomsMap.put(groupRoom.get(i).getId(), groupRoom.get(i));
                    }
                }

                // restore joined tables that are not yet in myTables
                Iterator<Integer> iterator = myTablesIds.iterator();
                // Each remembered table id missing from myTables is restored from roomsMap. Ids
                // with no room in the map are skipped, and myTablesIds itself is left unchanged.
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
                List<Room> tourRoomList = mSFSClient.getRoomListFromGroup("tournamentRoom");
                // The tournament map is replaced with a new instance rather than cleared, then
                // refilled using the same domain filter.
                tRoomList = new HashMap<>();

                for (int i = 0; i < tourRoomList.size(); i++) {
                    if (tourRoomList.get(i).getVariable("domainId").getStringValue().contains(mPingInfo.getDomainId())) {
                        tRoomList.put(tourRoomList.get(i).getId(), tourRoomList.get(i));
                    }
                }

                Utils.log("Khel", "subscribe==" + event);
                Utils.log("Khelplay Tournament Subscribe", "Size Of Tournament Game List== " + tRoomList.size());

                SFSObject so = new SFSObject();
                // Tournament data is requested from the TournamentLobby room, and its reply is
                // handled by the tournamentData case.
                ExtensionRequest request = new ExtensionRequest("tournamentRequest.tournamentDataReq", so, mSFSClient.getRoomByName("TournamentLobby"));
                mSFSClient.send(request);
                if (sGameData != null) {
                    sGameData.setRoomList(roomsMap, tRoomList);
                }
            }
            // After either subscription, an active table is checked against the joined rooms by
            // comparing their "roomId" variables as strings. Exceptions are caught per room so one
            // bad room does not stop the scan.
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
                            // A non-positive room id ends the table instead of attempting a
                            // rejoin.
                            if (SFS_RoomID <= 0) {
                                resetAndFinishTable();
                                break;
                            } else if (roomUpdates == null)
                                roomUpdates = mSFSClient
                                        .getRoomById(SFS_RoomID);
                            if (remoteRoomRoomId.equals(roomUpdates
                                    .getVariable("roomId").toString())) {
                                // Only the first room whose roomId variable matches is rejoined.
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
            // Rooms from other domains are ignored entirely, for both table and tournament groups.
            if (!room.getVariable("domainId").getStringValue().contains(mPingInfo.getDomainId())) {
                return;
            }

            if (room.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
                roomsMap.put(room.getId(), room);
                if (sGameData.roomListUpdateListner != null) {
                    sGameData.roomListUpdateListner.onRoomListUpdate();
                }
            } else if (room.getGroupId().equalsIgnoreCase("tournamentRoom")) {
                tRoomList.put(room.getId(), room);
                // New tournament room ids are kept as strings, and handler message 205 is posted
                // to process them.
                tournamentAddId.add(room.getId() + "");
                pingReqHandler.sendEmptyMessage(205);
            }
        } else if ("roomRemove".equals(type)) {
            processConnectedBack("ROOM DELETED");
            Room deletedRoom = (Room) event.getArguments().get("room");

            // A table room is removed only if it was known in roomsMap. Matching entries are then
            // dropped from myTables and the lobby is told which table was removed.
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
                    // Deleted tournament ids are kept as strings, and handler message 206 is
                    // posted to process them.
                    tournamentDeleteId.add(deletedRoom.getId() + "");
                    pingReqHandler.sendEmptyMessage(206);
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

                // Only this player's exit from the current table is handled; exits by other users
                // or from other rooms are ignored.
                if (user.getId() == currentUser.getId()
                        && userExitedRoomId == current_user_room_id) {

                    KhelConstants.IS_NEXT_POINTS = true;
                    // While a table switch is in progress, the room stays in myTables and
                    // myTablesIds.
                    if (!getSwitchTable()) {
                        Iterator<Room> itr = myTables.iterator();
                        while (itr.hasNext()) {
                            Room rm = itr.next();
                            if (rm.getId() == userExitedRoomId) {
                                itr.remove();
                                try {
                                    if ((myTablesIds != null && myTablesIds.size() > 0) && myTablesIds.contains(userExitedRoomId)) {
                                        // Removal goes through indexOf because the exited room id
                                        // is an int, and remove(int) would treat it as a list
                                        // position rather than a value. For example, removing id
                                        // 57 from [12, 57] must remove index 1, not index 57.
                                        myTablesIds.remove(myTablesIds.indexOf(userExitedRoomId));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mLobbyEventListener.removeMytable(rm);
                            }
                        }

                    }
                    // The switch flag is cleared on every own exit, so it covers a single exit
                    // only.
                    setIsSwitchTable(false);
                    Utils.log("Khel",
                            "onRoomLeft MyTables size: " + myTables.size());

                    // Leaving a tournament room only notifies the game screen; leaving any other
                    // room resets and finishes the table.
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
                case "pingResp":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    break;
                case "roomInfo":
                    addGamePlayCmd(event);
                    break;
                case "updateBal":
                    Double mCash = 0.0;
                    Double mPromo = 0.0;
                    Double mBonus = null;
                    try {
                        // Cash may arrive as a double or as an int, and a ClassCastException
                        // triggers the int read. If both reads fail, cash is set to 0.0.
                        mCash = Double.valueOf(dataObj.getDouble("cash"));
                    } catch (ClassCastException e) {
                        try {
                            mCash = dataObj.getInt("cash").doubleValue();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    mPromo = Double.valueOf(dataObj.getInt("promo"));
                    // pendingBonusBal takes priority over bonus. If neither key is present, the
                    // stored bonus balance is left as it was.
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
                    // The updated wallet is saved before being pushed to the game screen, the
                    // lobby and every chips listener.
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
                    // Table commands are dropped unless sourceRoom equals SFS_RoomID, so updates
                    // from other joined tables never reach the current table's queue.
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID) {
                        break;
                    }

                    addGamePlayCmd(event);
                    break;

                case "result":
                    if (TextUtils.equals(roomUpdates.getVariable("gameType").getStringValue(), "Point-Joker")) {
                        // The Point-Joker flag is set before the room check, so a result from any
                        // room sets it.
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
                    // With a game listener set, commands from other rooms are dropped here; with
                    // no game listener, the command is queued whatever its source room. The same
                    // rule applies to the other cases that combine the room check with the
                    // listener check.
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID
                            && mGameEventListener != null) {
                        break;
                    }

                    addGamePlayCmd(event);
                    break;

                case "playerConnect":
                    // The arrival time is recorded, and playerConnect is queued without a room
                    // check.
                    playerConnectRcvdTime = System.currentTimeMillis();
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    addGamePlayCmd(event);
                    break;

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
                    // The player id and points arrive as longs, while the source room id is passed
                    // on as a double.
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
                    // The first-hand cards arrive as one comma-separated string.
                    String[] FristHandCards = dataObj.getUtfString("str").split(
                            ",");
                    mGameEventListener.firstHandHistory(FristHandCards);
                    break;
                case "lastResult":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID
                            && mGameEventListener != null) {
                        break;
                    }
                    int totalPlayerDeclare = dataObj.getInt("tot");
                    ArrayList<ResultPlInfo> lastResultArrayList = new ArrayList<ResultPlInfo>(totalPlayerDeclare);
                    // Players are read from keys pl1 to plN, where N is tot. For example, tot 3
                    // reads pl1, pl2 and pl3.
                    for (int i = 1; i <= totalPlayerDeclare; i++) {
                        String name = dataObj.getSFSObject("pl" + i).getUtfString("name");
                        String meldCards = dataObj.getSFSObject("pl" + i).getUtfString("meldCards");
                        String resultType = dataObj.getSFSObject("pl" + i).getUtfString("resultType");
                        String rndSc = dataObj.getSFSObject("pl" + i).getUtfString("rndSc");
                        String isSplit = dataObj.getSFSObject("pl" + i).getUtfString("isSplit");
                        // The optional fields have defaults: totSc is 0.0, amt is null, and
                        // valCrdSc and ptWon are "0".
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
                        String pointsou = "0";
                        if (dataObj.getSFSObject("pl" + i).containsKey("ptWon"))
                            pointsou = dataObj.getSFSObject("pl" + i).getUtfString("ptWon");
                        lastResultArrayList.add(new ResultPlInfo(name, meldCards, resultType, rndSc, isSplit, totSc, id, amt, isRejoin, null, valCrdSc, pointsou));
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
                    // A message containing "Please relogin" ends the session instead of showing a
                    // low balance.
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

                case "playerStr":
                    processConnectedBack("EXTENSION RESPONSE - " + cmd);
                    if ((Integer) event.getArguments().get("sourceRoom") != SFS_RoomID) {
                        break;
                    }
                    HashMap<String, String> playerStr_HashMap = new HashMap<String, String>();
                    String tot = dataObj.getInt("tot").toString();

                    if (tot != null) {
                        int playersCount = Integer.valueOf(tot);

                        // The player strings are read from keys pl1 to plN, where N is tot.
                        for (int i = 1; i <= playersCount; i++) {
                            playerStr_HashMap.put("pl" + i,
                                    dataObj.getUtfString("pl" + i));
                        }
                    }

                    if (mGameEventListener != null)
                        mGameEventListener
                                .scoreBoardPlayerStr(playerStr_HashMap);
                    break;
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
                    // Rounds are read from keys rnd1 to rndN, where N is totRnd. Within a round,
                    // keys starting with "pl" hold player scores, winner, leaveStr and rejoinStr
                    // go to the result map, and other keys are ignored.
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
                    // Overall totals come from top-level keys starting with "pl", read as ints and
                    // stored as strings.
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
                    // The restart time is given in seconds. For example, 30 becomes 30000 ms, and
                    // the long multiplication avoids int overflow.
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
                    // The bundled tournament data is applied in order: already joined, mine, help
                    // text, then new tournaments.
                    alreadyJoinTournament((SFSObject) dataObj.getSFSObject("alreadyJoinTournament"));
                    processMytournament((SFSObject) dataObj.getSFSObject("myTournament"));
                    helpText = dataObj.getSFSObject("helpText").getUtfString("str");
                    processNewTournament((SFSObject) dataObj.getSFSObject("isTournamentNew"));
                    // The lobby subscribes to the tournament group only when no game screen is
                    // listening.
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
                    long playerId = dataObj.getLong("playerId");
                    // The long player id is narrowed to int for the listener.
                    mGameEventListener.meldSuccess((int)playerId);
                    break;

                case "logResp":
                default:
                    break;
            }
        } else if ("logout".equals(type)) {
            processConnectedBack("LOG OUT");
            // Listeners are told of a logout only while logged in. Ping messages are removed in
            // every case.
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
            // The server time arrives as a long and is passed to the parser as its decimal string.
            mPingInfo.setServerTime(Utils.getDateFromLongServer(String.valueOf(dataObj.getLong("time"))));
        }

    }
}
