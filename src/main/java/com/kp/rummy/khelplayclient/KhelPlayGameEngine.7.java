package com.kp.rummy.khelplayclient;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.models.PingInfo;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.NetworkStateReceiver;
import com.kp.rummy.utility.SFSConstants;
import com.kp.rummy.utility.SfsQueue;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.apache.http.client.HttpClient;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.SubscribeRoomGroupRequest;

@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements
		IEventListener, NetworkStateReceiver.iNetworkStateChangedListener {

	public PingInfo mPingInfo = new PingInfo();

	private boolean isDrop = true;

	private NetworkStateReceiver mNetworkStateReciever;

	public IGameUpdatesListener mGameEventListener;
	private ILobbyUpdatesListener mLobbyEventListener;

	private HttpClient httpsClient;

	public SmartFox mSFSClient; // Smartfox client object.

	public Room roomUpdates;

	public int commonId = -1; // Room common id to compare the user has already
								// joined this room or not.

	public int SFS_RoomID = -1; // Room id to load room

	/**
	 * A copy-on-write list lets seat lookups iterate while another thread changes the seated
	 * players.
	 */
	public CopyOnWriteArrayList<SeatedPlayers> mSeatedPlayers = new CopyOnWriteArrayList<SeatedPlayers>(); // list
																											// of
																											// seated
																											// players.

	public ArrayList<Room> myTables = new ArrayList<Room>(3);

	public ArrayList<Integer> myTablesIds = new ArrayList<Integer>(3);

	public GameData sGameData;

	public int cancelTour = -1;

	public int triggerActionCount = 0;

	private static int PING_RESP_PENDING = 0;

	public int hcRestartTime = 45000;

	protected void hcSFSRestart(SFSObject msgData) {

		// The server sends "time" in minutes; it is stored in milliseconds, so "5" becomes 300000.
		// Until this arrives, the default of 45000 applies.
		hcRestartTime = Integer.parseInt(msgData.getUtfString("time")) * 60
				* 1000;

		// 107: server restart message
		Message msg = new Message();
		msg.what = 107;
		msg.obj = hcRestartTime;;

		// Dropping any queued restart message first means only one message 107 is pending, and it
		// is delivered one second later.
		pingReqHandler.removeMessages(msg.what);
		pingReqHandler.sendMessageDelayed(msg, 1000);
	}

	protected void cancelTournament(SFSObject msgData) {

		int tid = msgData.getInt("tId");
		int status = msgData.getInt("status");
		ArrayList<TournamentGameInfo> mTournamentGameList = sGameData.mTournamentGameList;
		// A cancellation matching cancelTour is reported only to the lobby, and cancelTour is then
		// cleared.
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
				// Otherwise only tournaments listed in GameData.myTournament are reported. The
				// open game screen is closed only when the server asks to remove the table and it
				// is the current tournament room.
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
							// The game screen takes priority; the lobby is told only when no game
							// screen is registered.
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
	 * Status 0 and 1 choose between free and paid texts. Any other status gives an empty message.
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

		// mSFSClient must already exist, so createSfs has to run before this.
		if (mSFSClient.isConnected()) {
			mSFSClient.disconnect();
		}

		releaseSfs();

		// Object to NULL
		setResultObject(null);

	}

	// reset ping timeout and ping receive time
	private void setPostPing() {

		pingReqHandler.removeMessages(105);
		pingReqHandler.removeMessages(100);
		pingReqHandler.removeMessages(104);
		pingReqHandler.sendEmptyMessageDelayed(104,
				mPingInfo.getPostPingDelay());
	}

	// cancel the pending disconnect message
	public void setDisconnectService(int delay) {
		Utils.log("khelplay", "setDisconnectService");
		pingReqHandler.removeMessages(103);
	}

	// remove ping timeout and disconnect time
	public void removePingServices() {
		Utils.log("khelplay", "removeDisconnectService");
		pingReqHandler.removeMessages(105);
		pingReqHandler.removeMessages(100);
		pingReqHandler.removeMessages(104);
		pingReqHandler.removeMessages(103);
		// This also drops a pending server-restart message.
		removeHCPing();

		try {
			myTables.clear();
			myTablesIds.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void removeHCPing() {
		pingReqHandler.removeMessages(107);

	}

	private boolean showDummyRoom = false;

	private boolean isConnected = false;

	private boolean isPingOrRTReceived = true;

	private long pingOrRTDisconnectionTime;
	private boolean isReConnecting = false;

	public void reConnectOnNetwork(String requestfrom) {

		// While there is no internet, the counter is reset, so time spent offline does not count
		// toward the limit.
		if (!Utils.isInternetOn(mContext)) {
			triggerActionCount = 0;
			return;
		}

		// This caps reconnect attempts by elapsed time, not by count. With a post-ping delay of
		// 5000 and the default limit of 45000, nine attempts run and the tenth call ends the
		// session.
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
		if (mSFSClient != null && mSFSClient.isConnected()) {
			Utils.log("PLAY", "reConnectOnNetwork isConnected");
			long sd = (System.currentTimeMillis() - pingOrRTDisconnectionTime);
			connectAgain(sd);
		} else {
			Utils.log("PLAY", "reConnectOnNetwork not");
			// From the splash screen there is no reconnect. The session is ended unless the call
			// came from a network change event.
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

	private void setIsDrop(Room room) {
		// Tournament rooms take the "isDrop" room variable and default to allowing a drop when it
		// is absent.
		if (room.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
			isDrop = (room.getVariable("isDrop") != null) ? room.getVariable(
					"isDrop").getBoolValue() : true;
		} else {
			// In other rooms, drop is allowed unless the game type contains "Best of ".
			isDrop = room.getVariable("gameType").getStringValue()
					.contains("Best of ") ? false : true;
		}
	}

	public boolean isDrop() {
		return isDrop;
	}

	private void processAlreadyJoinRoom(SFSObject paramsObject) {
		Utils.log("processAlreadyoinRoom", "" + paramsObject);
		String alreadyJoinRoomStr = paramsObject.getUtfString("alreadyJoinRoomStr");

		myTables.clear();
		myTablesIds.clear();
		// "-1" means the user has joined no rooms. Otherwise the value is a comma-separated list
		// of room ids.
		if (!(alreadyJoinRoomStr.equals("-1"))) {
			String[] rooms = alreadyJoinRoomStr.split(",");
			for (String rm_id : rooms) {
				myTablesIds.add(Integer.parseInt(rm_id));
			}
			// set my tables
			if (roomsMap != null && roomsMap.size() != 0) {
				for (int rm_id : myTablesIds) {

					boolean contains = false;

					// This skips a room already added, so a repeated id in the list adds it once.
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

	private boolean isResultCmd;

	public boolean isResultCmd() {
		return isResultCmd;
	}

	public void setResultCmd(boolean isResultCmd) {
		this.isResultCmd = isResultCmd;
	}

	private void updateClosedDeckImage(SFSObject paramsObject) {
		mGameEventListener.updateClosedDeckImage(
				paramsObject.getUtfString("cricketPlayerName"),
				paramsObject.getUtfString("teamName"));

	}

	public void registerNetworkStateReceiver(Context context) {
		context.registerReceiver(mNetworkStateReciever, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));
	}

	public void unregisterNetworkStateReceiver(Context context) {
		context.unregisterReceiver(mNetworkStateReciever);
	}

	private Context mContext;

	// SFS Connectivity
	public void createSfs(Context context) {
		// releaseSfs removes every listener registered here, so events stop reaching this engine
		// after a release.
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
		pingReqHandler.removeMessages(100);
		pingReqHandler.removeMessages(105);
		pingReqHandler.removeMessages(101);
		// The command queue is cleared while holding the engine's lock.
		synchronized (this) {
			sfsQueue.clear();
		}
	}

	public boolean getIsConnected() {
		// All three must hold. The flag stays false until this engine marks the connection as
		// established, even if the socket is open.
		return mSFSClient != null && mSFSClient.isConnected() && isConnected;
	}

	public Context getContext() {
		return mContext;
	}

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

	private boolean isSFSLoggedIn = false;
	private SfsQueue sfsQueue = new SfsQueue();
	private boolean isCommandProcessing = false;


	private Map<Integer, Room> roomsMap = new HashMap<Integer, Room>(6);


	/**
	 * The handler reaches the engine only through a weak reference.
	 */
	private Handler pingReqHandler = new PingRequestHandler(
			new WeakReference<KhelPlayGameEngine>(this));

	public void joinAgain(Room room) {

		// A rejoin happens only when the room shares the current commonId but has a different room
		// id. The old table is left before the new one is joined.
		if (commonId != -1
				&& commonId == room.getVariable("commonId").getIntValue()) {
			if (room.getId() != SFS_RoomID) {
				leaveTable(SFS_RoomID);
				joinRoom(room.getId());
			}
		}
	}

	public void setRankOfCurrPlayer(String rank, int playerId) {
		String seatId = String.valueOf(getSeatIdFromPlayerId(playerId));

		for (SeatedPlayers player : mSeatedPlayers) {
			if (player.getSeat_id().equalsIgnoreCase(seatId)) {
				player.setRankOfPlayer(rank + "");

			}
		}
	}

	public String getRankOfCurrPlayer(int zoneId) {

		// zoneId is looked up as a player id.
		String seatId = String.valueOf(getSeatIdFromPlayerId(zoneId));

		for (SeatedPlayers player : mSeatedPlayers) {
			if (player.getSeat_id().equalsIgnoreCase(seatId))
				return player.getRankOfPlayer();
		}

		return "";

	}

	public int getSeatIdFromPlayerId(int playerId) {

		for (SeatedPlayers seat : mSeatedPlayers) {
			// When the player is not seated, 0 is returned, and callers then compare against seat
			// "0".
			if (seat.getPlayer_id().equals(Integer.toString(playerId)))
				return Integer.valueOf(seat.getSeat_id());
		}

		return 0;
	}

	/**
	 * roomUpdates must be set before this is called.
	 */
	public boolean isPointGameRoom() {
		return roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)
				&& roomUpdates.getVariable("gameType").getStringValue()
						.contains("Point");
	}

	public GameData getsGameData() {
		return sGameData;
	}

	private int tRoomId = 0;

}
