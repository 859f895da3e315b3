package com.kp.rummy.khelplayclient;

import android.content.Context;
import android.text.TextUtils;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.models.RoomInfoModel;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.NetworkStateReceiver;
import com.kp.rummy.utility.SFSConstants;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.androidannotations.annotations.EBean;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.ExtensionRequest;

/**
 * The main Game Engine class. Manages all the communication between GE UI and
 * the server.<br>
 * Current: Smartfox Kind: Singleton
 * 
 *
 */
@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements IEventListener, NetworkStateReceiver.iNetworkStateChangedListener {

	/** Application Context */
	private Context mContext;
	/**
	 * -1 means no room is set.
	 */
	public int SFS_RoomID = -1;   

	public SmartFox mSFSClient;



	public Room roomUpdates;  
	public String SFS_SEAT_ID= null;
	public CopyOnWriteArrayList<SeatedPlayers> mSeatedPlayers = new CopyOnWriteArrayList<>();

	public IGameUpdatesListener mGameEventListener;

	private ILobbyUpdatesListener mLobbyEventListener;


	public int commonId = -1;

	public ArrayList<Room> myTables = new ArrayList<>(3);
	public ArrayList<Integer> myTablesIds = new ArrayList<>(3);
	public CopyOnWriteArrayList<Integer> playerSeatsId = new CopyOnWriteArrayList<>();
	private boolean isReConnecting = false;
	private Map<Integer, Room> roomsMap = new HashMap<>();
	private boolean isCommandProcessing = false;
	private Map<Integer, Room> tRoomList = new HashMap<>();
	public String newTournamentTag;
	private int tRoomId = 0;
	public GameData sGameData;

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
			tossCardMap.put(cardData[0], cardData[1].split(",")[0]);
			actualCardMap.put(cardData[0], cardData[1].split(",")[1]);

			if (cardData[0].equalsIgnoreCase(getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId() + "")) {
				Utils.log("PLAY", "TOSS SEAT ID BEFORE IS "+SFS_SEAT_ID+" : for ID"+getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId()+"for seat "+cardData[0]);
				// Own seat id is the part after the comma. For "101:AS,2", tossCardMap gets
				// 101→AS, actualCardMap gets 101→2, and if 101 is the logged-in player,
				// SFS_SEAT_ID becomes "2". An entry without ':' or ',' throws.
				SFS_SEAT_ID = cardData[1].split(",")[1];

			}
		}
		if (mGameEventListener != null)
			mGameEventListener.handletoss(tossCardMap, actualCardMap);

		processNextOne();
	}

	private void processDisableLeave() {
		if (mGameEventListener == null) return;
		// A failure in disableLeave is logged, so the seat check and ready request still run.
		try {
			mGameEventListener.disableLeave();
		} catch (Exception e) {
			e.printStackTrace();
		}


		//Only send ready call, if the player is seated in the game.
		boolean isPlayerSeated = false;
		// The ready request is sent only if the logged-in player is in mSeatedPlayers.
		for (SeatedPlayers seater : mSeatedPlayers) {
			if (Integer.parseInt(seater.getPlayer_id()) ==
					getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId()) {
				isPlayerSeated = true;
				Utils.log("Khel", " isPlayerSeated: " + isPlayerSeated);
			}
		}


		if (!isPlayerSeated)
			return;

		// Tournament and regular rooms use different ready request names.
		if (isTournament()) {
			mSFSClient.send(new ExtensionRequest("tournamentGameRequest.ready", null, mSFSClient.getRoomById(SFS_RoomID)));
		} else {
			mSFSClient.send(new ExtensionRequest("roomRequest.ready", null, mSFSClient.getRoomById(SFS_RoomID)));
		}
	}

	private void processWaitTimer(int wt){

		Utils.log("Khel","WAITTIMER");
		// roomUpdates must be set and hold a waitTime variable.
		Utils.log("Khel","WAITTIMER : " + roomUpdates.getVariable("waitTime").getIntValue()
		+" Room: "+wt);

		if (mGameEventListener != null)
			mGameEventListener.showWaitTimer(roomUpdates.getVariable("waitTime").getIntValue(), wt);

		processNextOne();
	}

	private void processSeatConfResp(SFSObject data){
		int seat=-1;
		boolean isBot;
		try{
			// seatNo may arrive as a long or an int, so the int read is tried if the long read
			// fails.
			seat= (int)(long)data.getLong("seatNo");
		}catch (Exception e){
			seat = data.getInt("seatNo");
		}
		int userId = (int)(long)data.getLong("userId");
		// The fraction is dropped: 150.75 becomes 150.
		long chips = data.getDouble("num").longValue();
		String uName = data.getUtfString("uName");
		// "bot" is true when msg is "confirmed". isBot comes from the optional isNext key and
		// defaults to false.
		boolean bot  = data.getUtfString("msg").equalsIgnoreCase("confirmed");

		if(data.containsKey("isNext"))
			isBot = data.getBool("isNext");
		else
			isBot=false;

		if (userId==getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId()) {

			SFS_SEAT_ID= ""+seat;
			// Own seat confirmation sets SFS_SEAT_ID and resets commonId to -1.
			commonId =-1;
		}

		mSeatedPlayers.add(new SeatedPlayers(seat+"", userId+"",uName,chips+"",false,false, false, false, isBot));

		// A seat id is added only once, then the list is re-sorted.
		if (!playerSeatsId.contains(seat)) {
			playerSeatsId.add(seat);
			sortPlayerSeatId();
		}

		if (mGameEventListener != null) {
			mGameEventListener.seatConfirmation(userId, seat, bot);
			// Passes the last list element, which is the entry appended just above. Duplicates are
			// not checked, so a repeated confirmation adds a second entry for the same seat.
			mGameEventListener.updatePlayerInfo(111, seat, mSeatedPlayers.get(mSeatedPlayers.size()-1));
		}
		
		processNextOne();
	}

	private void processSameIpResp(SFSObject data) {
		if (mGameEventListener != null) {
			mGameEventListener.blockSameIP(data);
		}
	}

	private void processAvatar(SFSObject data) {
		String mAvatarStr = data.getUtfString("str");
		String[] avatarData;
		String[] imageArray;
		if(!mAvatarStr.isEmpty()){
			// A string of only commas splits to an empty array, so this check skips input like
			// ",", which is non-empty but holds no entries.
			if(mAvatarStr.split(",").length > 0){
				avatarData = mAvatarStr.split(",");
				for (String anAvatarData : avatarData) {
					imageArray = anAvatarData.split("#");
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
			setMaxDeal(data.getInt("maxDeal"));
			setLevelNo(data.getInt("currentLevel"));
			setMaxLevelNo(data.getInt("maxLevel"));
		}
		// The list is replaced, not merged. If plsStr is empty, the list stays empty and
		// playerSeatsId is not recomputed.
		mSeatedPlayers.clear();
		String rStatus = data.getUtfString("plsStr");
		if(!rStatus.isEmpty()) {
			Utils.log("Khel","ROOMSTATUS PLS: "+ rStatus);
			String[] r = rStatus.split(",");
			for (String aR : r) {
				String[] d = aR.split(":");
				// Entry format is "seat:playerId:name:chips" plus up to five optional
				// "true"/"false" flags. Any missing flag is false.
				mSeatedPlayers.add(new SeatedPlayers(d[0], d[1], d[2], d[3],
						d.length>4 && d[4].equalsIgnoreCase("true"),
						d.length>5 &&d[5].equalsIgnoreCase("true"),
						d.length>6 &&d[6].equalsIgnoreCase("true"),
						d.length>7 && d[7].equalsIgnoreCase("true"),
						d.length>8 && d[8].equalsIgnoreCase("true")
						));
			}
			setPlayerSeatsId();
		}
		processRoomJoined(data, true);
		processNextOne();
	}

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

	private void sortPlayerSeatId() {
		// Sorts a snapshot and writes it back by index, so the list size must not change
		// meanwhile. For example, [3,1,2] becomes [1,2,3].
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

		// The reconnect flag is cleared after the seated players are replayed, even when no game
		// listener is set.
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
			initGameData();

			if(eSFSObject.containsKey("serverRestart") && eSFSObject.getBool("serverRestart")) {
				long time = eSFSObject.getInt("time");

				if(time > 0) {
					// time is in seconds: 30 gives a 30000 ms shutdown timer.
					startShutDownTimer(time * 1000);
					mLobbyEventListener.handleTotalPlayer(null,false);
				} else {
					// With no delay, session-out goes to the game UI if present, otherwise to the
					// lobby.
					if (mGameEventListener != null) {
						mGameEventListener.sessionOut(true);
					} else if (mLobbyEventListener != null) {
						mLobbyEventListener.sessionOut(true);
					}
				}

			} else {
				String roomData = eSFSObject.getUtfString("str");
				String[] roomData_Arr = roomData.split(";");
				HashMap<String, RoomInfoModel> roomsData = new HashMap<>();
				for(String eRoom : roomData_Arr) {
					// Each entry is "key:tableId,players". "A:12,4" maps "A" to table 12 with 4
					// players.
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
		// "-1" means no joined tables. An open G_ROOM game is then reset and finished.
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
									// Blocks the calling thread for 1.5 s before rejoining the
									// table whose "roomId" variable matches the current room.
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
		if(mLobbyEventListener != null) {
			// isReConnecting is still true here. It is only cleared in setSeatedPlayers.
			mLobbyEventListener.handleLobbyJoin(roomsMap, isReConnecting);
		}

		processNextOne();
	}

	private void initGameData() {
		sGameData = new GameData(roomsMap, tRoomList);
		// The tournament tag is carried over only when it is non-empty.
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
			// Only updates for the current room in G_ROOM or tournamentGameRoom replace
			// roomUpdates and reach the game UI.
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
								// Passes the turn time along with the turn user id.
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
					// currentDeal is re-read after every variable update in a tournament game
					// room, not only when it changed.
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
							// Only the first regNum or waitNum update for tRoomId toggles its
							// entry in GameData.myTournament. A present id is removed and an
							// absent one added, and tRoomId then becomes -1, so later updates do
							// not toggle it again.
							if (room.getId() == tRoomId) {
								if (!GameData.myTournament.contains(String.valueOf(tRoomId))) {
									GameData.myTournament.add("" + tRoomId);
								} else {
									Utils.log("Khelplay Tournament", "Khelplay Removed");
									GameData.myTournament.remove(String.valueOf(tRoomId));
								}
								tRoomId = -1;
							}
							// sGameData is created on first use if room info has not arrived yet.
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

		// Does not call processNextOne itself. Callers such as processRoomstatus advance after it
		// returns.
		isCommandProcessing = true;

		if(mGameEventListener != null)
			mGameEventListener.updateRoomInfo(flData, isresync);

	}

}
