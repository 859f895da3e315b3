/*
 * Tracks one seated player's ids, name, score, extra time, rank, avatar and five status flags. The
 * constructor may set several flags at once. Each flag setter first calls clearAllState, so after
 * any setter at most one flag is true.
 */
package com.kp.rummy.models;

import com.kp.rummy.utility.Utils;

public class SeatedPlayers{
	private String seat_id, player_id, player_name, player_score;
	private int player_extraTime;
	private boolean isAutoplay, isDropped, isDisconnected, isWrongShow, isWaiting;
	/**
	 * Stays "none" until setRankOfPlayer is called.
	 */
	private String rankOfPlayer = "none";
	private String avatar;

	public SeatedPlayers(String seat_id, String player_id, String player_name, String score,
						 boolean isDropped,boolean isDisconnected, boolean isAutoplay, boolean isWrongShow, boolean isWaiting) {
		this.seat_id = seat_id;
		this.player_id = player_id;
		this.player_name = player_name;
		this.player_score = score;
		this.isAutoplay = isAutoplay;
		this.isDisconnected = isDisconnected;
		this.isDropped = isDropped;
		this.isWrongShow=isWrongShow;
		this.isWaiting = isWaiting;
		// Passes the seat, player id and name to Utils.log under the tag PLAY each time a player
		// object is built.
		Utils.log("PLAY", "P1: sid: " + seat_id +" pid: "+player_id+" name: "+player_name );
	}

	public String getPlayer_id() {
		return player_id;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public String getSeat_id() {
		return seat_id;
	}

	public String getPlayer_score() {
		return player_score;
	}

	public void setseatID(String seatID){
		this.seat_id=seatID;
	}
	/**
	 * Stores the Double as text by concatenation, so 12.0 becomes "12.0", not "12".
	 */
	public void setScore(Double score){ this.player_score =""+score; }

	public void setPlayerExtraTime(int playerTime){ player_extraTime = playerTime;}
	public int getPlayer_extraTime(){return player_extraTime;}

	public boolean isAutoplay() {
		return isAutoplay;
	}

	public boolean isDisconnected() {
		return isDisconnected;
	}

	public boolean isDropped() {
		return isDropped;
	}

	public boolean isWrongShow() {
		return isWrongShow;
	}

	public boolean isWaiting() {
		return isWaiting;
	}

	/**
	 * Clears every flag before setting this one. setWrongShow(false) therefore leaves all five
	 * flags false, not just this one.
	 */
	public void setWrongShow(boolean wrongShow) {
		clearAllState();
		isWrongShow = wrongShow;
	}

	public void setDisconnected(boolean disconnected) {
		clearAllState();
		isDisconnected = disconnected;
	}

	public void setAutoplay(boolean autoplay) {
		clearAllState();
		isAutoplay = autoplay;
	}

	public void setDropped(boolean dropped) {
		clearAllState();
		isDropped = dropped;
	}

	/**
	 * Also resets isWaiting, which has no setter of its own.
	 */
	public void clearAllState() {
		isAutoplay = false;
		isDropped = false;
		isDisconnected = false;
		isWrongShow = false;
		isWaiting = false;
	}

	public String getRankOfPlayer() {
		return rankOfPlayer;
	}

	public void setRankOfPlayer(String rank) {
		this.rankOfPlayer = rank;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
