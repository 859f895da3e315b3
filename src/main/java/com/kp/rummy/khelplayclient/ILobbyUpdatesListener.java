/*
 * Callbacks the lobby implements for server-side changes: online player counts, server time and
 * shutdown countdowns, connection loss and recovery, balance, session end, tournaments and the
 * player's own tables.
 */
package com.kp.rummy.khelplayclient;

import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.RoomInfoModel;

import java.util.HashMap;
import java.util.Map;

import sfs2x.client.entities.Room;

public interface ILobbyUpdatesListener {

	public void updateOnlinePlayersInfo(int onlinePlayersTotal);

	public void dismissHCRestartDialog(boolean isShow);

	public void updateServerInfo(String currentTime, boolean validTime);

	public void serverDisconnectionTimeout();

	public void pingShutDownTime(String remSec);

	public void handleTotalPlayer(HashMap<String, RoomInfoModel> totalPlayerMap, boolean validTime);

	public void removeMytable(Room room);

	public void removeRoomDialogs();

	public void lobbyMyTables();
	
	/**
	 * Rooms arrive keyed by Integer, and validTime travels with them as it does in
	 * handleTotalPlayer.
	 */
	public void handleLobbyJoin(Map<Integer, Room> playerInTableMap, boolean validTime);

	public void serverConnectionLost();

	public void serverConnectionGained();
	
	public void updateBalance(LoginResponse loginResponse);

	public void noEntry(String serverMsg, String roomId);

	public void sessionOut(boolean isKick);

	public void roomGroupSubscribeTournament();
	public void tournamentStarted(String tournamentId, TournamentGameInfo tournamentGameInfo, String boardId);

	public void maxUsersReached(String serverMsg);

	public void hcSFSRestart(String serverMsg);

	public void instructions(String message);

}
