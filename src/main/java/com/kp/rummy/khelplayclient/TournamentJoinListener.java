/*
 * Tournament seating callbacks: seat confirmed or quit per room, eligibility as a raw SFSObject,
 * and registration disabled.
 */
package com.kp.rummy.khelplayclient;

import com.smartfoxserver.v2.entities.data.SFSObject;

public interface TournamentJoinListener {

	public void confirmSeat(int roomId, String userId, int seat);

	public void quitSeat(int roomId);

	public void playerEligible(SFSObject data);

	public void disableReg(int tournamentId);
}
