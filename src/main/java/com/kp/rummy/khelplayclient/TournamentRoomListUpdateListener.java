/*
 * Tells a listener of tournament status changes and when a group closes.
 */
package com.kp.rummy.khelplayclient;

import com.kp.rummy.gameData.TournamentGameInfo;

public interface TournamentRoomListUpdateListener {

	public void onStatusUpdate(TournamentGameInfo gameInfo);

	public void onClose(int groupId);
}
