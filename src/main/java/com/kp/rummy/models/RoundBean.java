/*
 * Holds a running count, a round and a position, all set once in the constructor and exposed only
 * through getters. Its argument order differs from TournamentRLModel's.
 */
package com.kp.rummy.models;

public class RoundBean {
	String round,position;
	int currentRunning;

	public RoundBean(int currentRunning, String round, String position) {
		this.currentRunning=currentRunning;
		this.round = round;
		this.position = position;

	}

	public int getCurrentRunning() {
		return currentRunning;
	}


	public String getRound() {
		return round;
	}

	public String getPosition() {
		return position;
	}
}
