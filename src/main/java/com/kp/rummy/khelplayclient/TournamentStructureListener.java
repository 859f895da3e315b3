/*
 * Callbacks delivering a tournament's structure, progress, prizes, winners and joined count.
 */
package com.kp.rummy.khelplayclient;

public interface TournamentStructureListener {
	
	public void tournamentStructure(String tournamentId, int tournamentSize);

	/**
	 * blindType is an int here but a String in the level and round callbacks.
	 */
	public void tournamentProgress(String tournamentId, int blindType);

	public void tournamentLevelProgress(String tournamentId, String blindType);

	public void tournamentRoundProgress(String blindType);
	
	public void prizeStructure(String prizeStructure);

	public void winners(String tableWinners, String tournamentWinners, String moreDetails);

	public void tournamentMoreDetails();

	public void joinedPlayers(String playersCount);

}
