/*
 * Callbacks through which a game table receives play events: deck cuts, turns, card picks and
 * discards, seating, melds, splits, results, tournament progress, balance and connection changes.
 * An implementer handles each event in its own method. Most values arrive as raw strings or
 * numbers, and a few methods hand over the SFSObject itself. Player ids come in mixed types (int,
 * double or String) depending on the method, so they need conversion before comparing.
 */
package com.kp.rummy.khelplayclient;

import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.models.ChatMessage;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.models.ScoreBoardRndInfo;
import com.kp.rummy.models.SeatedPlayers;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.HashMap;

public interface IGameUpdatesListener {
	public void onTableLeave();

	public void onUserExitRoom();

	public void noBalance(String message);

	public void noEntry(String title, String message);

	public void cutTheDeck(String[] cards, double ctDSeconds);

	/**
	 * Both deck-cut callbacks take seconds as a double, so fractional times are kept.
	 */
	public void cutTheDeckResp(double ctDRespSeconds);

	/**
	 * String randomcards[] is the same type as String[].
	 */
	public void firstHandHistory(String randomcards[]);

	public void turnUID(String turnID, String sec, int msgId);

	public void closedDeckReshuffle();

	public void cardDiscard(int userId, String cardsObj);
	
	public void cardPick(int response, String playerID, String deck, String card);

	public void playerDisconnected(String player_id, int ConnectType);

	public void playerActive(String player_id, int ConnectType);

	/**
	 * playerID is a double here but a String in playerDisconnected and playerActive. Convert
	 * before comparing, because 1.0 and "1" are never equal as objects.
	 */
	public void playerConnect(double playerID, String timer, String OD_Str, String extraTimerType);

	public void updateServerInfo(String timeStr, boolean isServerRunning);

	public void updateUserPointRejoin(String userId, double totalPoint, double points);

	public void ODCards(String[] ODCard);

	public void updateUserCards(String cards);

	public void meldExtraTimerUsersList(int timer, String users);

	public void updateDiscardHistory();

	/**
	 * userDroped and showPlaced also take a double id, while cardDiscard, meldSuccess and
	 * seatConfirmation take an int.
	 */
	public void userDroped(double userId);

	public void updateAvatar(String seatId, String avatarUrl);

	public void tournamentTimePrize(String totalPlayers, String currentLevel, String currentDeal, String points, String prizePool);

	public void updateChat(ChatMessage message);

	public void clearTable(int rank, int chips);

	public void meldExtraTimer(String time);

	public void extraLevelTime();
	
	public void levelEndTimer(String timerValueShow);

	public void autoSplit(String allWinId, String points);

	public void levelCompleteStatus(int leaveTimer, String tourneyMsg, int rank, int chips);

	public void bonusToCash(double totalBonusAmount, double bonusToCashAmount);

	/**
	 * Both Doubles are boxed, so unboxing a null one throws NullPointerException; null-check
	 * first.
	 */
	public void splitResponse(Double OtherBool, String OtherSplitStatus, Double SplitOtherPlId);
	
	/**
	 * Both tables are String-to-String maps, so numeric entries need parsing.
	 */
	public void handletoss(HashMap<String,String> resultString, HashMap<String,String> playMap);
	
	public void showPlaced(double playerId);
	
	public void updateDealer(String newPosition);
	
	public void updateClosedDeckImage(String shortName, String bgColor);
	
	public void scoreBoard(ArrayList<ScoreBoardRndInfo> scoreBoardRndInfos, HashMap<String, String> seatedPlayerList);
	public void scoreBoardPlayerStr(HashMap<String, String> sbPlayerNameMap);
	
	/**
	 * italyRejoinWaitTime is a Boolean and may be null. Test it with Boolean.TRUE.equals rather than
	 * unboxing it.
	 */
	public void result(ArrayList<ResultPlInfo> users1, String time, int finishedDecks, String resultSummary,Boolean italyRejoinWaitTime);

	public void removeResult();
	
	public void noTableBal();
	
	public void winner(String winnerName, double amount);

	public void showWaitTimer(int time, int tableId);

	public void rejoinResp(int chips);

	/**
	 * cashDrop, blockSameIP and updateRoomInfo pass the server's SFSObject unparsed, so the
	 * implementer reads its keys itself.
	 */
	public void cashDrop(SFSObject sfsObject);

	public void handleMeldStatus(String mStatus);

	public void updateDontDealCB(boolean isChecked);

	public void roundOver();

	public void showMeldState();

	public void tournamentPrize(String prizeData, int level);

	/**
	 * Carries both ids together with the confirmation flag, so a false value still identifies
	 * which seat was tried.
	 */
	public void seatConfirmation(int playerId, int seatId, boolean is_join_seat_confirmed);

	public void freeSeat(String player_name_id);

	public void maxUsersReached(String msg);
	
	public void wildCard(String card);

	/**
	 * mode is a plain int with no constants declared here; the values to check come from the
	 * caller.
	 */
	public void updatePlayerInfo(int mode, int seatId, SeatedPlayers player);

	public void removeThumbnail();
	
	public void sessionOut(boolean isMaintenance);

	public void hcSFSRestart(String info);
	
	public void updateBalance(LoginResponse loginMyAccountData);

	public void disableLeave();

	public void WinnningAmount(String prizeVal);

	public void meldSuccess(int playerId);
	public void lastResult(ArrayList<ResultPlInfo> allRes, String roundType);

	public void dismissHCRestartDialog(boolean infinity);

	public void pingShutDownTime(String shutDownTime);

	public void serverDisconnectionTimeout();

	public void tournamentStarted(String status, TournamentGameInfo tournamentGameInfo, String msg);
	
	public void noRoomForWatch(String returnMsg);

	public void meldResp(int plID, boolean status);

	public void roomJoinError(String msg);

	public void blockSameIP(SFSObject data);

	public void finishActivity();

	public void tieBreakerRound(String rank);

	public void isRejoin(String rejoinChips, String rejoinFrom, String rejoinChipAmt);

	/**
	 * The room object arrives together with isJoinSuccess, so it can be delivered for a failed
	 * join as well.
	 */
	public void updateRoomInfo(SFSObject object, boolean isJoinSuccess);
}
