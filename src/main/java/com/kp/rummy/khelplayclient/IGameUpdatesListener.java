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

/**
 * A class that implements this and ILobbyUpdatesListener needs one body for each method they
 * share, such as sessionOut, updateBalance and hcSFSRestart, because the signatures match.
 */
public interface IGameUpdatesListener {
	public void onTableLeave();

	public void onUserExitRoom();

	public void noBalance(String seat);

	public void noEntry(String seatNum, String roomId);

	public void cutTheDeck(String[] cardSplitforBlanks, double putUserBalnForProgressBar);

	public void cutTheDeckResp(double balance);

	/**
	 * String history[] is the same type as String[].
	 */
	public void firstHandHistory(String history[]);

	public void turnUID(String turnUserId, String turnTimeOut, int extraTurnTime);

	public void closedDeckReshuffle();

	public void cardDiscard(int cardPostion, String cardId);
	
	public void cardPick(int cardPickPostion, String cardId, String takeCardType, String takeCardVal);

	public void playerDisconnected(String userId, int pos);

	public void playerActive(String userId, int pos);

	public void playerConnect(double balance, String userId, String userName, String photoNo);

	public void updateServerInfo(String currentTime, boolean validTime);

	public void updateUserPointRejoin(String rejoinBalance, double generatedPts, double generatedAmt);

	public void ODCards(String[] odCardWithSplitted);

	public void updateUserCards(String cardArray);

	public void meldExtraTimerUsersList(int time, String userId);

	public void updateDiscardHistory();

	public void userDroped(double deficitAmount);

	public void updateAvatar(String avatarNum, String userId);

	public void tournamentTimePrize(String tourId, String seatnum, String prizeAmount, String userId, String message);

	public void updateChat(ChatMessage chatString);

	/**
	 * Room ids arrive as an int here, as a String in noEntry and as a double in showPlaced.
	 * Convert them before comparing.
	 */
	public void clearTable(int roomId, int seatNumber);

	public void meldExtraTimer(String time);

	public void extraLevelTime();
	
	public void levelEndTimer(String time);

	public void autoSplit(String autoSplit, String userId);

	public void levelCompleteStatus(int maxPoint, String winnerId, int myTrackerPoint, int totlebplvlcount);

	public void bonusToCash(double balance, double bonus);

	/**
	 * These boxed Doubles may be null, and unboxing them in an implementation then throws
	 * NullPointerException.
	 */
	public void splitResponse(Double splitamountmade, String userId, Double percntmade);
	
	/**
	 * The parameters are declared as HashMap, so callers must pass a HashMap and not any other
	 * Map.
	 */
	public void handletoss(HashMap<String,String> firstResonpse, HashMap<String,String> secondResponse);
	
	public void showPlaced(double roomid);
	
	public void updateDealer(String userId);
	
	public void updateClosedDeckImage(String cardImg, String cardId);
	
	public void scoreBoard(ArrayList<ScoreBoardRndInfo> scoreBoard, HashMap<String, String> playerString);
	public void scoreBoardPlayerStr(HashMap<String, String> playerString);
	
	/**
	 * isFinalRound is a Boolean and may be null. Test it with Boolean.TRUE.equals rather than
	 * unboxing it.
	 */
	public void result(ArrayList<ResultPlInfo> resultList, String winnerId, int winnerPoint, String winnerType,Boolean isFinalRound);

	public void removeResult();
	
	public void noTableBal();
	
	public void winner(String winnerId, double balnce);

	public void showWaitTimer(int timeout, int boardID);

	public void rejoinResp(int timeout);

	/**
	 * Passes raw SmartFox data, so the implementer reads its keys itself.
	 */
	public void cashDrop(SFSObject sfsObject);

	public void handleMeldStatus(String status);

	public void updateDontDealCB(boolean dontDealResponse);

	public void roundOver();

	public void showMeldState();

	public void tournamentPrize(String msg, int rank);

	public void seatConfirmation(int boardId, int seatId, boolean isSeatConfirmed);

	public void freeSeat(String msg);

	public void maxUsersReached(String msg);
	
	public void wildCard(String cardId);

	public void updatePlayerInfo(int seat, int playerInOrOut, SeatedPlayers seatedPlayers);

	public void removeThumbnail();
	
	public void sessionOut(boolean isKick);

	public void hcSFSRestart(String msg);
	
	public void updateBalance(LoginResponse loginResponse);

	public void disableLeave();

	public void WinnningAmount(String winng);

	public void meldSuccess(int boardID);
	public void lastResult(ArrayList<ResultPlInfo> result, String WinnningAmont);

	public void dismissHCRestartDialog(boolean isShow);

	public void pingShutDownTime(String remSec);

	public void serverDisconnectionTimeout();

	public void tournamentStarted(String tournamentId, TournamentGameInfo tournamentGameInfo, String BoardId);
	
	public void noRoomForWatch(String roomId);

	public void meldResp(int boardID, boolean alreadyMelded);

	public void roomJoinError(String msg);

	public void blockSameIP(SFSObject sfsObject);

	public void finishActivity();

	public void tieBreakerRound(String msg);

	public void isRejoin(String userId, String userName, String photoNo);

	public void updateRoomInfo(SFSObject roomVariables, boolean isSuspended);
}
