package com.kp.rummy.khelplayclient;

import android.content.Context;
import android.text.TextUtils;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.NetworkStateReceiver;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.androidannotations.annotations.EBean;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;

/**
 * Singleton shared by the lobby and game screens. Each server event handler below ends by calling
 * processNextOne, so a handler that returns without it holds up the queued events that follow.
 */
@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements IEventListener,
		NetworkStateReceiver.iNetworkStateChangedListener {

	/**
	 * Starts at -1. Drop and user-card responses are applied only when their room id matches this
	 * value.
	 */
	public int SFS_RoomID = -1;
	private SFSObject resultObject;


	/*This is used to hold the seated players details*/
	public CopyOnWriteArrayList<SeatedPlayers> mSeatedPlayers = new CopyOnWriteArrayList<SeatedPlayers>();

	public int triggerActionCount = 0;

	/*This is RoomInfo updates, It is used as reference all the places*/
	public Room roomUpdates;

	/*To manage the Game Screen*/
	public IGameUpdatesListener mGameEventListener;

	private ILobbyUpdatesListener mLobbyEventListener;

	/*To make sure that we will not show the popups regarding user disconnect*/
	private boolean isReConnecting = false;


	/**
	 * Set from System.currentTimeMillis(). getRemainingResultTime subtracts it from the current
	 * time.
	 */
	public long resultStartTime;

	/**
	 * Starts at 0 and is reset after each game-screen playerConnect. Elapsed whole seconds since
	 * then are taken off the extra timer values.
	 */
	private long playerConnectRcvdTime;

	private Context mContext;
	
	/**
	 * maxExtraTime may arrive as a long or an int. If reading it as a long throws, it is read as
	 * an int instead.
	 */
	private void processExtraTimeUserList(SFSObject resObj) {
		Double maxExtraTime;
		try {
			maxExtraTime = resObj.getLong("maxExtraTime").doubleValue();
		} catch(Exception e) {
			maxExtraTime = resObj.getInt("maxExtraTime").doubleValue();
		}
		String extraTimeUsersList = resObj.getUtfString("extraTimeUserList");

		// A null or empty user list skips the listener, but the queue still advances.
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

		Double playerId = resObj.getLong("playerId").doubleValue();
		Double playerExtraTimer = resObj.getInt("extraTimer").doubleValue();

		// Player ids are held as strings, so each is parsed for the comparison. A non-numeric id
		// throws NumberFormatException. Every matching seat is updated, not just the first.
		for (int i = 0; i < mSeatedPlayers.size(); i++) {
			if(Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == playerId.intValue()) {
				mSeatedPlayers.get(i).setPlayerExtraTime(playerExtraTimer.intValue());
			}
		}

		processNextOne();
		
	}

	/**
	 * The analytics block is wrapped in try/catch, so a parse or index failure there still lets
	 * autoSplit reach the listener and the queue advance.
	 */
	private void processAutoSplit(SFSObject resObj) {
		try {

			if (Config.isCleverTapEnabled) {
				CleverTapManager ct = CleverTapManager.getInstance();
				int name = getsLoginResponse(mContext).getPlayerLoginInfo()
						.getPlayerId();
				String prdCt = resObj.getUtfString("id");
				// "id" and "amt" are parallel comma-separated lists. index stays equal to j, so
				// amount[index] is the amount for prdCtArr[j].
				String[] prdCtArr = prdCt.split(",");
				String winningAmount = resObj.getUtfString("amt");
				String[] amount = winningAmount.split(",");
				int index = 0;
				ct.setActualPlayersInTable(mSeatedPlayers.size());
				ct.setWinningAmount(0);
				ct.setCurrentWinningAmount(0.0);
				ct.setGameDuration(resObj.getLong("gameDuration"));
				int prdCtCount = prdCtArr.length;
				for (int j = 0; j < prdCtCount; j++) {
					if (prdCtArr[j].equals(String.valueOf(name))) {
						String rcrdAmt = amount[index];
						if (!TextUtils.isEmpty(rcrdAmt)) {
							ct.setWinningAmount(Double.parseDouble(rcrdAmt));
							ct.setCurrentWinningAmount(Double.valueOf(rcrdAmt));
						}

						String rejoinStr = resObj.getUtfString("rejoinStr");
						// rejoinStr entries are separated by '|'. Each one is split on ':' with
						// the count at [1] and the amount at [2], and entries with fewer than
						// three fields are skipped.
						String[] rejoinArr = rejoinStr.split("\\|");

						for (String rejoin : rejoinArr) {
							if (rejoin.contains(String.valueOf(name))) {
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

		String winningAmount = resObj.getUtfString("amt");
		String prdCt = resObj.getUtfString("id");

		if (mGameEventListener != null) {
			mGameEventListener.autoSplit(prdCt, winningAmount);
		}
		
		processNextOne();
	}

	/**
	 * handle split response from server
	 *
	 * @param resObj : raw data received from server
	 */

	private void processSplitResp(SFSObject resObj) {
		Double forRmId = resObj.getDouble("forRmId");
		String isClick;
		// When "isClick" is absent, the listener gets the literal string "null", not a null
		// reference.
		if(resObj.getUtfString("isClick")!=null)
			isClick = resObj.getUtfString("isClick");
		else
			isClick = "null";
		Double prdCt;

		// Without an "id" the split response is dropped, and only the queue moves on.
		if(resObj.get("id")==null){
			processNextOne();
			return;
		}
		try {
	        prdCt = resObj.getLong("id").doubleValue();
        } catch (Exception e) {
			prdCt = resObj.getInt("id").doubleValue();
		}

		if (mGameEventListener != null) {
			mGameEventListener.splitResponse(forRmId, isClick, prdCt);
		}
		
		processNextOne();
	}

	private void processRndOver(SFSObject resObj) {

		Utils.log("khelplay", "******************* Round OVER ************");

		// Seats are cleared here. processPlsRndOver rebuilds them from the player list string.
		mSeatedPlayers.clear();
		resObj.getUtfString("plsStr");

		if (mGameEventListener != null) {
			mGameEventListener.updateRoomInfo(resObj, false);
		}

		processNextOne();
	}

	private void processPlsRndOver(String playerListString) {
		Utils.log("Khel", "ROOMSTATUS PLS: " + playerListString);
		if (playerListString != null && !playerListString.isEmpty()) {
			// Format is "playerId:seatIndex:point:balance" per player, comma-separated. An entry
			// with fewer than four fields throws ArrayIndexOutOfBoundsException.
			String[] playersList = playerListString.split(",");
			for (String playerList : playersList) {
				String[] playerDetail = playerList.split(":");
				String playerId = playerDetail[0];
				String seatIndex = playerDetail[1];
				String point = playerDetail[2];
				String balance = playerDetail[3];
				mSeatedPlayers.add(new SeatedPlayers(playerId, seatIndex,
						point, balance, false, false, false, false, false));

				if (mGameEventListener != null) {
					// The value passed as the index is the parsed player id, not a position in
					// mSeatedPlayers.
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

	private void processGameOver(SFSObject resObj) {

		Utils.log("khelplay", "******************* GAMEOVER ************");

		KhelPlayApp.getMixPanelManager();
		String winnerName = null;
		int prdCt = resObj.getLong("id").intValue();
		int name = getsLoginResponse(mContext).getPlayerLoginInfo()
				.getPlayerId();
		if(Config.isCleverTapEnabled) {
			CleverTapManager ct = CleverTapManager.getInstance();
			ct.setActualPlayersInTable(mSeatedPlayers.size());
			// Only the logged-in player's own win records the amount. Any other winner resets the
			// recorded amounts to 0.
			if (prdCt == name) {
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
				if (Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == name) {
					String rejoinStr = resObj.getUtfString("rejoinStr");
					String[] rejoinArr = rejoinStr.split("\\|");

					ct.setGameDuration(resObj.getLong("gameDuration"));

					for (String rejoin : rejoinArr) {
						if (rejoin.contains(String.valueOf(name))) {
							String[] rec = rejoin.split(":");
							int count = rec.length;
							if (count > 2) {

								String countStr = rec[1];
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
			// The winner callback fires for every seat whose id equals the winning id.
			if (Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == prdCt) {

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

		// gameType is matched on its first '-' segment, case-insensitively. For example,
		// "Point-101" counts as a point game.
		if(roomUpdates.getVariable("gameType")!=null){
			gameType = roomUpdates.getVariable("gameType").getStringValue();
		}

		// For point games the result object is stored before the resultTime check, so it is kept
		// even when resT is negative and nothing else is processed.
		if(gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")){
			playResp(KhelConstants.IS_NEXT_POINTS);
			setResultObject(resObj);
		}

		// A negative resultTime means no result screen is shown. The event is consumed and the
		// queue advances.
		if (resT < 0) {
			processNextOne();
			return;
		}
		Utils.log("khelplay", "******************* RESULT ************");

		int rndId = 0;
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
		if(resObj.containsKey("reSend")){
			isDealFail = resObj.getBool("reSend");
		}
		
		boolean isTieBreaker = false ;
		if(resObj.containsKey("tieBreaker")){
			isTieBreaker = resObj.getBool("tieBreaker");
		}
		
		ArrayList<ResultPlInfo> resultPlInfo = new ArrayList<>(pl);

		// Player entries are keyed "pl1" through "pl<tot>", counting from 1.
		for (int i = 1; i <= pl; i++) {
			ISFSObject plInfo = resObj.getSFSObject("pl" + i);
			String name = plInfo.getUtfString("name");
			String userCards = plInfo.getUtfString("meldCards");
			String msg = plInfo.getUtfString("resultType");
			String pt = plInfo.getUtfString("rndSc");
			String prd = plInfo.getUtfString("isSplit");
			Double ts = 0.0;

			if(plInfo.containsKey("totSc")){
				ts = plInfo.getInt("totSc").doubleValue();
			}

			Double totalchip = 0.0;

			if(plInfo.containsKey("totalChip")){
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

			Double prdCt = plInfo.getLong("id").doubleValue();

			String amt = null;
			if (plInfo.containsKey("amt")) {
				amt = plInfo.getUtfString("amt");
			}

			// Boolean concatenation yields "true", "false", or "null" when getBool returns null.
			String isRejoin = plInfo.getBool("isRejoin") + "";
			ResultPlInfo rpi = new ResultPlInfo(name, userCards, msg, pt, prd, ts, prdCt, amt, isRejoin,
					totalchip, cardValueScore,ptWon);

			Double rmAmt = 0.0;

			if (plInfo.containsKey("remAmt")) {
				String remAmt = plInfo.getUtfString("remAmt");
				rmAmt = TextUtils.isEmpty(remAmt) ? 0 : Double
						.parseDouble(remAmt);
			}

			rpi.setRemAmt(rmAmt);
			resultPlInfo.add(rpi);


			// A "Time" tournament group forces isDealFail, so total scores are never updated for
			// those rooms.
			if (roomUpdates != null &&
					roomUpdates.containsVariable("tournamentGroupType") &&
					roomUpdates.getVariable("tournamentGroupType") != null
					&& roomUpdates.getVariable("tournamentGroupType")
					.getStringValue().equalsIgnoreCase("Time")) {
				isDealFail = true;
			}

			if (isDealFail == false) {

				// Point games update the total only in tournamentGameRoom, and they use totalChip.
				// Other game types use totSc.
				if (gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")) {
					if (roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
						updateTotScore(prdCt, totalchip);
					}
				} else {
					updateTotScore(prdCt, ts);
				}
			}
		}


		// The try/catch also covers a null mGameEventListener, so processNextOne is still reached.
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
		// Works in milliseconds and truncates to whole seconds. For example, rndResultTime 10 with
		// 3500 ms elapsed gives (10000 - 3500) / 1000 = 6. The result goes negative once the time
		// has run out.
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

		int prdCt = resObj.getLong("id").intValue();
		boolean sts = resObj.getBool("valid");

		if (mGameEventListener != null) {
			mGameEventListener.meldResp(prdCt, sts);
		}
		
		processNextOne();
	}

	/**
	 * Public hook that lets the game screen advance the event queue after a meld response.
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
		// Any count built up before the reconnect starts again from 0.
		triggerActionCount = 0;
		Utils.log("Khel", "QUEUE: processPlayerConnect start");
		if (mGameEventListener != null) {
			long currenttime = System.currentTimeMillis();
			long timeDiff = currenttime - playerConnectRcvdTime;
			long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
			//set extra time when resumed
			String extraTimer = null;
			if(resObj.containsKey("timer")){
				extraTimer = resObj.getInt("timer").toString();
			}
			if(!TextUtils.isEmpty(extraTimer)){
				// The server timer is reduced by the time since the last playerConnect. For
				// example, a timer of 30 with 4 s elapsed becomes "26".
				extraTimer = resObj.getInt("timer") - seconds + "";
			}
			//To reduce the taken time by melding users
			mGameEventListener.playerConnect(resObj.getLong("playerConnect"), extraTimer, resObj.containsKey("od") ?
					resObj.getUtfString("od") : null, resObj.containsKey("extraTimeType") ? resObj.getUtfString("extraTimeType") : null);
			// Recorded only after the listener call, so the next adjustment measures from the end
			// of this event.
			playerConnectRcvdTime = System.currentTimeMillis();//setting when this event gets completed
		} else if(mLobbyEventListener != null) {
			//To handle when app goes to background and coming from background
			mLobbyEventListener.serverConnectionGained();
		}

		// Cleared here so that later disconnect events show their popups again.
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
        // Disconnect notices are suppressed while isReConnecting is set. This uses a different
        // code from processPlayerDisconnected.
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
		// Responses for other rooms are ignored, and an unrecognised "cmd" does nothing. The queue
		// advances in both cases.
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

	private String getStringTurnId(SFSDataWrapper turnIdWarpper) {
		// The id is stringified from its wrapped object, so it works whether the server sent a
		// long or an int.
		String turnId = turnIdWarpper.getObject().toString();
		return turnId;
	}

	/**
	 * handle the closed card from server
	 */
	private void processClosedCard(SFSObject resObj) {
		if(mGameEventListener!=null){
			// The closed card is passed with a fixed turn id "0" and source "CD".
			mGameEventListener.cardPick(101, "0", "CD", resObj.getUtfString("CD"));
		}
		
		processNextOne();
	}

	/**
	 * handle the extra timer updates to the players
	 */
	private void processExtraTimer() {
		// Only MELD and WATCH states produce an update. Any other room state just advances the
		// queue.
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

	private void processUCards(SFSObject resObj, int roomId) {

		if (roomId == SFS_RoomID) {
			String userCards = resObj.getUtfString("cardStr");
			if (mGameEventListener != null) {
				mGameEventListener.updateUserCards(userCards);
			}
		}

		// When a listener exists, the queue advances only when the game screen calls
		// updateUserCardsCompleted.
		if (mGameEventListener == null) {
			processNextOne();
		}
	}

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
	
	public void cuttheDeckRespCompleted() {
		Utils.log("AnimLock", "Cut the deck resp completed");

		// Defaults to "", so a missing gameType variable is treated as not a point game.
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
		// Clears any stored result from the previous deal, so the next-game check in points rummy
		// does not reuse it.
		setResultObject(null); // clear result object data which is used to check is next available in points rummy
		String deckPosition = resObj.getUtfString("str");
		// Deck positions arrive as a single '#'-separated string.
		String[] deckPositionSplit = deckPosition.split("#");
		int roundNo = resObj.getInt("rndNo");
		setRoundNo(roundNo);

		if (mGameEventListener != null) {
			mGameEventListener.cutTheDeck(deckPositionSplit, resObj
					.getInt("rndNo").doubleValue());
		}

			setSeatedPlayers();// for player online and offline status

		
		processNextOne();
	}

}
