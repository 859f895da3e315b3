/*
 * Holds the lobby's room snapshot and turns it into cash-table and tournament listings.
 * setRoomList stores maps of SmartFox rooms. setGameData reads each room's variables into GameInfo
 * entries in mGameList, and fillGameData then sorts the entries of one cash/promo kind into point,
 * pool and deal buckets. Every cash-table getter below reads those buckets through getGameList, so
 * fillGameData has to run after setGameData, which empties them. Tournament rooms take a parallel
 * path: setTournamentGameData rebuilds mTournamentGameList, the update methods patch entries by
 * table id and notify tRoomListUpdateListner, and getTournamentGame or getMyTournamentGame fill
 * cacheTournamentInfoList, which the start-time filters then read.
 */
package com.kp.rummy.gameData;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.RoomListUpdateListner;
import com.kp.rummy.khelplayclient.TournamentJoinListener;
import com.kp.rummy.khelplayclient.TournamentRoomListUpdateListener;
import com.kp.rummy.khelplayclient.TournamentStructureListener;
import com.kp.rummy.models.RoomInfoModel;
import com.kp.rummy.models.TournamentGroupModel;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sfs2x.client.entities.Room;

public class GameData {

	/**
	 * Cash-table rooms keyed by integer; a non-null map passed in is always stored wrapped with
	 * Collections.synchronizedMap, so getRoomList hands back the wrapper.
	 */
	private Map<Integer, Room> mRoomsMap;
	/**
	 * Tournament rooms keyed by integer, stored exactly as passed in; the map key is also what the
	 * new-tag lookup in setTournamnetVariableData compares against.
	 */
	private Map<Integer, Room> mTournamentRoomList;
	public RoomListUpdateListner roomListUpdateListner;
	/**
	 * One GameInfo per common id, rebuilt by setGameData; being copy-on-write, each for-each loop
	 * over it walks a snapshot even if the list is cleared or added to meanwhile.
	 */
	public CopyOnWriteArrayList<GameInfo> mGameList = new CopyOnWriteArrayList<>();
	/**
	 * Point, pool and deal buckets are filled only by fillGameData and emptied by clearGameData;
	 * getGameList copies one of them per query.
	 */
	private ArrayList<GameInfo> pointGames = new ArrayList<>();
	private ArrayList<GameInfo> poolGames = new ArrayList<>();
	private ArrayList<GameInfo> dealGames = new ArrayList<>();
	public ArrayList<TournamentGameInfo> mTournamentGameList = new ArrayList<TournamentGameInfo>();
	/**
	 * Distinct tournament group names seen across every rebuild; it is never cleared, and
	 * getTournamentGroupName expects each entry in "NAME-number" form.
	 */
	private ArrayList<String> tournamentGroupRoom = new ArrayList<>();
	/**
	 * Table ids, as strings, collected by setNewTournamentTag; it only grows and marks entries as
	 * new both now and on later rebuilds.
	 */
	private ArrayList<String> tournamentNewTag = new ArrayList<>();
	public TournamentRoomListUpdateListener tRoomListUpdateListner;
	public TournamentJoinListener tournamentJoinListener;
	public TournamentStructureListener tournamentStructureListener;
	/**
	 * Result of the last getMyTournamentGame or getTournamentGame call; it stays null until one of
	 * them runs, and the start-time filters read it.
	 */
	public ArrayList<TournamentGameInfo> cacheTournamentInfoList;
	/**
	 * Static, so the filtered tournament list from getFinalTournamentList is shared by every
	 * GameData instance.
	 */
	public static ArrayList<TournamentGameInfo> sTFinalGamesList = new ArrayList<>();
	/**
	 * Static list of table ids, as strings, for tournaments the user belongs to; updateStatus
	 * drops an id when its table closes.
	 */
	public static ArrayList<String> myTournament = new ArrayList<>();

	/**
	 * Stores both maps the same way setRoomList does but does not build tournament entries; a null
	 * map leaves its field null.
	 */
	public GameData(Map<Integer, Room> rList, Map<Integer, Room> tList) {
		Utils.log("PLAY", "************NEW ROOM LIST");
		Utils.log("GameListTest", "RoomList GameData" + rList.keySet().size());
		if (rList != null) {
			this.mRoomsMap = Collections.synchronizedMap(rList);
		}
		if (tList != null) {
			this.mTournamentRoomList = tList;
		}
	}

	/**
	 * A null argument keeps the previous map. A non-null tournament map is rebuilt at once, but
	 * cash games are not, so setGameData has to be called separately.
	 */
	public void setRoomList(Map<Integer, Room> rList,
			Map<Integer, Room> tourneyList) {
		Utils.log("PLAY", "************ SETS NEW ROOM LIST");
		Utils.log("GameListTest", "RoomList setRoomList" + rList.keySet().size());
		if (rList != null) {
			this.mRoomsMap = Collections.synchronizedMap(rList);
		}
		if (tourneyList != null) {
			this.mTournamentRoomList = tourneyList;
			setTournamentGameData();
		}
		Utils.log("Khelplay Tournament SetRoomList", "Size Of Tournament Game List== "
				+ mTournamentRoomList.size());
	}

	/**
	 * Returns the stored map itself, so changes made by the caller show up here.
	 */
	public Map<Integer, Room> getTournamentRoomList() {
		Utils.log("PLAY", "************ GETS NEW ROOM LIST");
		return mTournamentRoomList;
	}

	/**
	 * @param currentMap
	 * 
	 *            builds the game list from the room variables, one game per common id
	 */
	public void setGameData(HashMap<String, RoomInfoModel> currentMap) {
		// Both the game list and the three buckets are emptied, so any earlier fillGameData result
		// is lost until fillGameData runs again.
		mGameList.clear();
		this.clearGameData();
		ArrayList<String> temp = new ArrayList<>();
		Utils.log("PLAY", "************SETTING GAME DATA");
		Utils.log("GameListTest", "RoomList" + mRoomsMap.keySet().size());
		// Each room variable that is missing becomes a placeholder string; numeric fields default
		// to "0", so a room without commonId gets common id "0".
		for (Integer key : mRoomsMap.keySet()) {
			int tableID = mRoomsMap.get(key).getId();
			String tableName = mRoomsMap.get(key).getName();
			String gameType = (mRoomsMap.get(key)
					.getVariable("gameType") == null) ? "gametype null: "
					: mRoomsMap.get(key).getVariable("gameType")
							.getStringValue();
			String maxPlayers = (mRoomsMap.get(key).getVariable(
					"maxPlayers") == null) ? "MaxPlayers null: "
					: String.valueOf(mRoomsMap.get(key)
							.getVariable("maxPlayers").getIntValue());
			String roomState = (mRoomsMap.get(key).getVariable(
					"roomState") == null) ? "Roomstate null: "
					: mRoomsMap.get(key).getVariable("roomState")
							.getStringValue();
			String entryFee = (mRoomsMap.get(key).getVariable("entryFee") == null) ? "0"
					: String.valueOf(mRoomsMap.get(key)
							.getVariable("entryFee").getIntValue());
			String turnTime = (mRoomsMap.get(key).getVariable("turnType") == null) ? "TurnType null: "
					: mRoomsMap.get(key).getVariable("turnType")
							.getStringValue();
			String noOfPlayers = (mRoomsMap.get(key).getVariable(
					"noOfPlayers") == null) ? "0"
					: String.valueOf(mRoomsMap.get(key)
							.getVariable("noOfPlayers")
							.getIntValue());
			String playersString = (mRoomsMap.get(key).getVariable(
					"seatedPls") == null) ? "0" : mRoomsMap.get(key)
					.getVariable("seatedPls").getStringValue();
			String betAmt = (mRoomsMap.get(key).getVariable("betAmt") == null) ? "0"
					: String.valueOf(mRoomsMap.get(key)
							.getVariable("betAmt").getDoubleValue());
			String pointVal = (mRoomsMap.get(key).getVariable(
					"pointValue") == null) ? "0"
					: String.valueOf(mRoomsMap.get(key)
							.getVariable("pointValue")
							.getDoubleValue());
			String gameCommonID = (mRoomsMap.get(key).getVariable("commonId") == null)? "0"
					:String.valueOf(mRoomsMap.get(key).getVariable("commonId").getIntValue());
			String cashOrPromo = (mRoomsMap.get(key).getVariable(
					"cashOrPromo") == null) ? "CashorPromo null: "
					: mRoomsMap.get(key).getVariable("cashOrPromo")
							.getStringValue();
			String numOfCard = (mRoomsMap.get(key).getVariable(
					"numOfCard") == null) ? "0" : mRoomsMap.get(key)
					.getVariable("numOfCard").getStringValue();
			
			String totalPrize = (mRoomsMap.get(key).getVariable(
					"totalPrize") == null) ? "0" : mRoomsMap.get(key)
					.getVariable("totalPrize").getStringValue();

			// A room is kept only if currentMap knows its common id, that id has not been taken
			// yet, and currentMap's table id for it equals this room's id. For example, with
			// currentMap {"12" → tableId "305"}, rooms 301 and 305 both carrying commonId 12 give
			// one entry, for 305.
			if (!currentMap.containsKey("" + gameCommonID))
				continue;

			if (temp.contains(gameCommonID))
				continue;

			if (!(currentMap.get("" + gameCommonID).getTableId()
					.equalsIgnoreCase("" + tableID)))
				continue;

			// Only 13, 10, 21 and 27 card variants are listed; a room with no numOfCard variable
			// gets "0" and is dropped.
			if((!(numOfCard.equalsIgnoreCase("13")))&&(!(numOfCard.equalsIgnoreCase("10")))&&(!(numOfCard.equalsIgnoreCase("21")))&&(!(numOfCard.equalsIgnoreCase("27"))))
				continue;

			temp.add(gameCommonID);

			// For point games, a room in WATCH state has its player count forced to "0" and is
			// logged; the first "-" part of the type, such as "Point" in "Point-…", decides this.
			if(gameType.split("-")[0].equalsIgnoreCase("Point"))
			{
				if(roomState.equalsIgnoreCase("WATCH")) {
					Utils.log("khelplay", "ERROR INFO FOR TABLE : " + tableID + " TABLE NAME : " + tableName);
					noOfPlayers = "0";
				}
			}

			// The group player count comes from currentMap rather than from the room variables.
			GameInfo gameInfo = new GameInfo(tableID,tableName, gameType, maxPlayers, roomState,
					entryFee, turnTime, noOfPlayers, playersString,
					cashOrPromo, betAmt, pointVal, gameCommonID, currentMap.get(gameCommonID).getNoOfPlayers(),totalPrize);
			gameInfo.setNumOfCard(numOfCard);
			mGameList.add(gameInfo);
		}

		Utils.log("GameListTest","AfterGameRoomList"+mGameList.size());

		// A full rebuild reports onRoomAddDelete, while the in-place updates below report
		// onRoomListUpdate.
		if (roomListUpdateListner != null) {
			roomListUpdateListner.onRoomAddDelete();
		}
	}

	/**
	 * @param roomListUpdateListener
	 *            Sets a call back to notify any update made to the Room list
	 */
	public void setRoomListUpdater(RoomListUpdateListner roomListUpdateListener) {
		roomListUpdateListner = roomListUpdateListener;
		Utils.log("PLAY", "SETS THE LISTNER");
	}

	/**
	 * Every entry with this table id gets the new total as a string; the loop does not stop at the
	 * first match.
	 */
	public void updateRoomSeated(int tableID, int totalPlayerCount) {
		Utils.log("PLAY", "ENTERS THE WAITING PLAYER");
		for (GameInfo gameInfo : mGameList) {
			if (gameInfo.getmTableId() == tableID) {
				Utils.log("PLAY", "UPDATES THE WAITING PLAYER");
				gameInfo.setmTotalPlayers("" + totalPlayerCount);
			}
		}
		if (roomListUpdateListner != null) {
			roomListUpdateListner.onRoomListUpdate();
		}
	}

	/**
	 * The argument has the form "commonId:tableId", so "12:305" moves every entry with common id
	 * 12 to table 305 and resets its total players to "0". A string without a colon, or with a
	 * non-numeric table id, throws.
	 */
	public void updateTable(String commo_tId) {
		String[] d = commo_tId.split(":");
		for (GameInfo gameInfo : mGameList) {
			if (gameInfo.getmCommonId().equalsIgnoreCase(d[0])) {
				Utils.log("PLAY", "********++++++++ UPDATES THE COMMO ID ");
				gameInfo.setmTableId(Integer.parseInt(d[1]));
				gameInfo.setmTotalPlayers("" + 0);
			}
		}
		if (roomListUpdateListner != null) {
			roomListUpdateListner.onRoomListUpdate();
		}
	}

	/**
	 * The argument has the form "commonId:count", for example "12:40", and the count is stored
	 * unparsed as the group total for each matching entry.
	 */
	public void updateGroupTotalPlayers(String commonId_totalPlayers) {
		Utils.log("PLAY", "the string is *******$$$$" + commonId_totalPlayers);
		String[] d = commonId_totalPlayers.split(":");
		for (GameInfo gameInfo : mGameList) {
			if (gameInfo.getmCommonId().equalsIgnoreCase(d[0])) {
				gameInfo.setmGroupTotalPlayers(d[1]);
			}
		}
		if (roomListUpdateListner != null) {
			roomListUpdateListner.onRoomListUpdate();
		}
	}

	/**
	 * gameType here is one of the category regexes accepted by getGameList. The method collects
	 * the distinct card counts of bucket entries whose type matches that regex and sorts them as
	 * strings; for the two-digit values that setGameData lets through, this gives "10", "13",
	 * "21", "27".
	 */
	public synchronized ArrayList<String> getNumberOfCards(String gameType) {
		ArrayList<String> counter = new ArrayList<>();
		ArrayList<GameInfo> structure = getGameList(gameType);
		for (GameInfo game : structure) {
			if (!counter.contains(game.getNumOfCard())
					&& isGameTypeMatch(gameType,game.getmGameType())) {
				counter.add(game.getNumOfCard());
			}
		}

		Collections.sort(counter);
		return counter;

	}

	// The category name is the game type regex: point, pool (digit) or deals (non-digit)
	public ArrayList<GameInfo> getGameList(String categoryName) {

		// The category is compared as an exact string against the three regex texts, and any other
		// value yields an empty list. The bucket is copied, so callers may change the result.
		ArrayList<GameInfo> gameList = new ArrayList<>();

		if (categoryName.equals("(Point-)"))
			gameList.addAll(pointGames);
		else if (categoryName.equals("(Pool-)\\d"))
			gameList.addAll(poolGames);
		else if (categoryName.equals("(Pool-)\\D"))
			gameList.addAll(dealGames);

		return gameList;

	}

	/**
	 * find() accepts a match anywhere in the type. For example "(Pool-)\\d" finds "Pool-1" in
	 * "Pool-101", while "(Pool-)\\D" matches "Pool-Best…" because "B" is not a digit.
	 */
	private boolean isGameTypeMatch(String gameRegex, String orginalGameType) {
		Pattern pattern = Pattern.compile(gameRegex);
		Matcher matcher = pattern.matcher(orginalGameType);
		return matcher.find();
	}

	/**
	 * The filters narrow in turn: second "-" part of the type (case-insensitive), exact card
	 * count, max players, then turn type. Distinct entry fees are parsed as int and returned in
	 * bucket order, unsorted. A type without "-" or a non-integer fee throws.
	 */
	public ArrayList<Integer> getGameEntryFee(String gameType,
			String numOfCards, String players, String turnType,
			String categoryName) {

		ArrayList<GameInfo> structure = getGameList(categoryName);
		ArrayList<Integer> counter = new ArrayList<>();
		for (GameInfo game : structure) {
			if (game.getmGameType().split("-")[1].equalsIgnoreCase(gameType)) {
				if (game.getNumOfCard().equals(numOfCards)) {
					if (game.getmMaxPlayers().equalsIgnoreCase(players)) {
						if (game.getmTurnType().equalsIgnoreCase(turnType)) {
							if (!counter.contains(Integer.parseInt(game
									.getmEntryFee()))) {
								counter.add(Integer.parseInt(game
										.getmEntryFee()));
							}

						}
					}
				}
			}
		}

		return counter;
	}

	/**
	 * Uses the same filters as getGameEntryFee, but bet amounts are parsed as double and
	 * truncated, so "2.5" and "2.0" both become 2 and appear once.
	 */
	public ArrayList<Integer> getGameBetAmt(String gameType, String numOfCards,
			String players, String turnType, String categoryName) {
		ArrayList<GameInfo> structure = getGameList(categoryName);
		ArrayList<Integer> counter = new ArrayList<>();
		for (GameInfo game : structure) {
			if (game.getmGameType().split("-")[1].equalsIgnoreCase(gameType)) {
				if (game.getNumOfCard().equals(numOfCards)) {
					if (game.getmMaxPlayers().equalsIgnoreCase(players)) {
						if (game.getmTurnType().equalsIgnoreCase(turnType)) {
							if (!counter.contains(Double.valueOf(
									Double.parseDouble(game.getmBetAmount()))
									.intValue())) {
								counter.add(Double.valueOf(
										Double.parseDouble(game.getmBetAmount()))
										.intValue());
							}
						}
					}
				}
			}
		}
		return counter;
	}

	/**
	 * The cash constant selects "Cash" and any other value selects "PROMO", compared
	 * case-insensitively. Pool types whose second part contains "Best" go to deals, for example
	 * "Pool-Best of 3", and other pool types such as "Pool-101" go to pool. Non-pool types
	 * containing "Point" go to point. Entries are appended without clearing, so a second call
	 * duplicates them.
	 */
	public void fillGameData(int cashOrPromo) {
		String cashPromoValue = (cashOrPromo == KhelConstants.VALUE_GAME_VARIANT_CASH) ? "Cash"
				: "PROMO";
		for (GameInfo gameInfo : mGameList) {
			if (gameInfo.getmCashOrPromo().equalsIgnoreCase(cashPromoValue)) {
				String[] arr = gameInfo.getmGameType().split("-");
				if (arr[0].equalsIgnoreCase("Pool")) {
					if (!arr[1].contains("Best"))
						poolGames.add(gameInfo);
					else if (arr[1].contains("Best"))
						dealGames.add(gameInfo);
				} else if (gameInfo.getmGameType().contains("Point")) {
					pointGames.add(gameInfo);
				}
			}
		}

	}

	public void clearGameData() {
		pointGames.clear();
		poolGames.clear();
		dealGames.clear();
	}

	/**
	 * Returns the distinct second parts of the game types (for example "101" and "201") among
	 * bucket entries with exactly this card count, compared case-sensitively.
	 */
	public ArrayList<String> getGameTypes(String numberOfCards,
			String categoryName) {
		ArrayList<GameInfo> games = getGameList(categoryName);
		ArrayList<String> players = new ArrayList<>();
		for (GameInfo game : games) {
			String[] splitteds = game.getmGameType().split("-");
			if (game.getNumOfCard().equals(numberOfCards)
					&& !players.contains(splitteds[1])) {
				players.add(splitteds[1]);
			}
		}
		return players;
	}

	/**
	 * Returns the distinct max-player strings for this game type and card count, in bucket order.
	 */
	public ArrayList<String> getPlayers(String numberOfCards, String gameType,
			String categoryName) {
		ArrayList<GameInfo> gameList = getGameList(categoryName);
		ArrayList<String> players = new ArrayList<>();
		for (GameInfo game : gameList) {
			if (game.getmGameType().split("-")[1].equalsIgnoreCase(gameType)
					&& game.getNumOfCard().equals(numberOfCards)
					&& !players.contains(game.getmMaxPlayers())) {
				players.add(game.getmMaxPlayers());
			}
		}
		return players;

	}

	/**
	 * Filters only by game type and max players; the card count is not considered here.
	 */
	public ArrayList<String> getTurnType(String gameType, String players,
			String categoryName) {

		ArrayList<GameInfo> games = getGameList(categoryName);
		ArrayList<String> turnType = new ArrayList<>();
		for (GameInfo game : games) {
			if (game.getmGameType().split("-")[1].equalsIgnoreCase(gameType)
					&& game.getmMaxPlayers().equalsIgnoreCase(players)
					&& !turnType.contains(game.getmTurnType())) {
				turnType.add(game.getmTurnType());
			}
		}

		return turnType;

	}

	/**
	 * The third argument is matched against the card count and the fourth against max players, and
	 * the bet is compared with == after parsing, so 0.05 matches "0.05". Returns the first match
	 * in bucket order, or null.
	 */
	public GameInfo getFinalGamePoint(String gameType, double betAmount,
			String players, String turnType, String categoryName) {
		ArrayList<GameInfo> games = getGameList(categoryName);
		GameInfo finalGame = null;
		for (GameInfo game : games) {
			if (game.getmGameType().split("-")[1].equalsIgnoreCase(gameType)
					&& betAmount == Double.parseDouble(game.getmBetAmount())
					&& game.getNumOfCard().equals(players)
					&& game.getmMaxPlayers().equals(turnType)) {
				finalGame = game;
				break;
			}
		}

		return finalGame;
	}

	/**
	 * Uses the same argument mapping as getFinalGamePoint without a bet filter, and returns every
	 * match rather than the first.
	 */
	public ArrayList<GameInfo> getFinalGamesPoint(String gameType,
			String players, String turnType, String categoryName) {
		ArrayList<GameInfo> games = getGameList(categoryName);
		ArrayList<GameInfo> finalGames = new ArrayList<>();
		for (GameInfo game : games) {
			if (game.getmGameType().split("-")[1].equalsIgnoreCase(gameType)
					&& game.getNumOfCard().equals(players)
					&& game.getmMaxPlayers().equals(turnType)) {
				finalGames.add(game);

			}
		}

		return finalGames;
	}

	/**
	 * The entry fee is compared as a double against the parsed fee string, so 101.0 matches "101".
	 * Returns the first match or null.
	 */
	public GameInfo getFinalGamePoolDeal(String gameType, double entryFee,
			String noCards, String players, String categoryName) {
		ArrayList<GameInfo> games = getGameList(categoryName);
		GameInfo finalGame = null;
		for (GameInfo game : games) {
			if (game.getmGameType().split("-")[1].equalsIgnoreCase(gameType)
					&& entryFee == Double.parseDouble(game.getmEntryFee())
					&& game.getNumOfCard().equals(noCards)
					&& game.getmMaxPlayers().equals(players)) {
				finalGame = game;
				break;
			}
		}

		return finalGame;

	}

	/**
	 * Returns every pool or deal entry matching type, card count and max players, in bucket order.
	 */
	public ArrayList<GameInfo> getFinalGamesPoolDeal(String gameType,
			String noCards, String players, String categoryName) {
		ArrayList<GameInfo> games = getGameList(categoryName);
		ArrayList<GameInfo> finalGames = new ArrayList<>();
		for (GameInfo game : games) {
			if (game.getmGameType().split("-")[1].equalsIgnoreCase(gameType)
					&& game.getNumOfCard().equals(noCards)
					&& game.getmMaxPlayers().equals(players)) {
				finalGames.add(game);

			}
		}

		return finalGames;
	}

	/**
	 * Removes only the first entry with this table id and reports onClose for it; if no entry
	 * matches, nothing is reported.
	 */
	public void deleteTournamentId(int tableId) {
		for (int i = 0; i < mTournamentGameList.size(); i++) {
			if (tableId == mTournamentGameList.get(i).getmTableId()) {
				Utils.log("Khelplay Tournament", "Khelplay Removed");
				mTournamentGameList.remove(i);
				if (tRoomListUpdateListner != null) {
					tRoomListUpdateListner.onClose(tableId);
				}
				break;

			}
		}

	}

	/**
	 * The list is emptied before the null/empty check, so an empty map leaves no tournaments.
	 * tournamentGroupRoom is not cleared, so group names from earlier rebuilds remain.
	 */
	public synchronized void setTournamentGameData() {

		mTournamentGameList.clear();

		Utils.log("Khelplay Tournament", "************SETTING Tournament DATA");
		if (mTournamentRoomList == null || mTournamentRoomList.size() == 0)
			return;

		for (Integer key : mTournamentRoomList.keySet()) {

			setTournamnetVariableData(key);

		}
		Utils.log("Khelplay Tournament", "Size Of Tournament Game List== "
				+ mTournamentGameList.size());
		Utils.log("Khelplay Tournament", "tournamentGroupRoom== "
				+ tournamentGroupRoom);
	}

	/**
	 * Reads one room's variables, with placeholders for missing ones. Start times are stored as
	 * String.valueOf(double) of milliseconds, which can take exponent form such as "1.7E12";
	 * Double.parseDouble reads that back later.
	 */
	public synchronized void setTournamnetVariableData(Integer key) {
		int tableID = mTournamentRoomList.get(key).getId();
		String isWhenFill = (mTournamentRoomList.get(key).getVariable(
				"isWhenFill") == null) ? "IsWhenFill null: "
				: mTournamentRoomList.get(key).getVariable(
						"isWhenFill").getStringValue();
		String startTime = (mTournamentRoomList.get(key).getVariable(
				"startTime") == null) ? "0" : String
				.valueOf(mTournamentRoomList.get(key)
						.getVariable("startTime").getDoubleValue());
		String tournamentGroupType = (mTournamentRoomList.get(key).getVariable(
				"tournamentGroupType") == null) ? "TournamentGroupType null: "
				: mTournamentRoomList.get(key)
						.getVariable("tournamentGroupType")
						.getStringValue();
		String startRegis = (mTournamentRoomList.get(key).getVariable(
				"regStartTime") == null) ? "0" : String
				.valueOf(mTournamentRoomList.get(key)
						.getVariable("regStartTime")
						.getDoubleValue());
		String entryFee = (mTournamentRoomList.get(key).getVariable(
				"entryFee") == null) ? "0 " : mTournamentRoomList.get(
				key).getVariable("entryFee").getStringValue();
		String tournamentGrpName = (mTournamentRoomList.get(key).getVariable(
				"tournamentGroupName") == null) ? "TournamentGroupName null"
				: String.valueOf(mTournamentRoomList.get(key)
						.getVariable("tournamentGroupName")
						.getStringValue());
		String maxRegNum = (mTournamentRoomList.get(key).getVariable(
				"maxRegNum") == null) ? "0" : String
				.valueOf(mTournamentRoomList.get(key)
						.getVariable("maxRegNum").getIntValue());
		String tournamentName = (mTournamentRoomList.get(key).getVariable(
				"tournamentName") == null) ? "TournamentName null"
				: String.valueOf(mTournamentRoomList.get(key)
						.getVariable("tournamentName")
						.getStringValue());
		String commonID = (mTournamentRoomList.get(key).getVariable("commonId") == null) ? "0"
				: String.valueOf(mTournamentRoomList.get(key)
				.getVariable("commonId").getIntValue());
		String waiting = (mTournamentRoomList.get(key).getVariable(
				"waitNum") == null) ? "0" : String
				.valueOf(mTournamentRoomList.get(key)
						.getVariable("waitNum").getIntValue());
		String totalPrize = (mTournamentRoomList.get(key).getVariable(
				"totalPrize") == null) ? "TotalPrize null"
				: String.valueOf(mTournamentRoomList.get(key)
						.getVariable("totalPrize").getStringValue());
		String registerNum = (mTournamentRoomList.get(key).getVariable(
				"regNum") == null) ? "0" : String
				.valueOf(mTournamentRoomList.get(key)
						.getVariable("regNum")
						.getIntValue());
		String status = (mTournamentRoomList.get(key).getVariable(
				"status") == null) ? "Status null"
				: String.valueOf(mTournamentRoomList.get(key)
						.getVariable("status")
						.getStringValue());
		String tournamentID = (mTournamentRoomList.get(key).getVariable(
				"tournamentId") == null) ? "0" : String
				.valueOf(mTournamentRoomList.get(key)
						.getVariable("tournamentId").getIntValue());

		// The group name is recorded before the status check, so closed tournaments still add
		// their group.
		if (!tournamentGroupRoom.contains(tournamentGrpName)) {
			tournamentGroupRoom.add(tournamentGrpName);
		}

		// The new flag looks up the map key as a string, while setNewTournamentTag matches on
		// table ids.
		TournamentGameInfo tournamentGameInfo = new TournamentGameInfo(tableID,
				isWhenFill, commonID,startTime, tournamentGroupType,
				entryFee, startRegis, tournamentGrpName, maxRegNum,
				tournamentName, waiting, totalPrize, registerNum,
				status, tournamentID, tournamentNewTag
				.contains(key.toString()));

		// Closed tournaments are built but not listed.
		if(!status.equalsIgnoreCase("closed"))
		mTournamentGameList.add(tournamentGameInfo);
	}

	public void setTournamentRoomListUpdater(
			TournamentRoomListUpdateListener tRoomlistUpdateListener) {
		tRoomListUpdateListner = tRoomlistUpdateListener;
		Utils.log("Khelplay Tournament", "SETS THE tRoomListUpdateListner LISTNER");
	}

	public void setTournamentJoin(TournamentJoinListener tournamentJoinListener) {
		this.tournamentJoinListener = tournamentJoinListener;
		Utils.log("Khelplay Tournament", "SETS THE tournamentJoinListener LISTNER");
	}

	public void setTournamentStructure(TournamentStructureListener tournamentStructureListener) {
		this.tournamentStructureListener = tournamentStructureListener;
		Utils.log("Khelplay Tournament", "SETS THE tournamentJoinListener LISTNER");
	}

	/**
	 * Takes comma-separated ids such as "301,305". They are appended without removing duplicates,
	 * and each listed entry whose table id is among them is flagged and reported through
	 * onTStatusUpdate. Null input is ignored.
	 */
	public void setNewTournamentTag(String tableIds) {
		if(tableIds == null)
			return;
		String tempTableId[] = tableIds.split(",");
		Collections.addAll(tournamentNewTag, tempTableId);
		for (int i = 0; i < mTournamentGameList.size(); i++) {
			if (tournamentNewTag.contains(""
					+ mTournamentGameList.get(i).getmTableId())) {
				mTournamentGameList.get(i).setNewFlag(true);
				onTStatusUpdate(mTournamentGameList.get(i));
			}
		}

	}

	/**
	 * Updates and reports only the first entry with this table id.
	 */
	public void updateRegNumCount(int tableID, int regNum) {
		for (int i = 0; i < mTournamentGameList.size(); i++) {
			if (mTournamentGameList.get(i).getmTableId() == tableID) {
				mTournamentGameList.get(i).setRegNum("" + regNum);
				onTStatusUpdate(mTournamentGameList.get(i));
				break;
			}
		}

	}

	/**
	 * Compares the ids as strings, which is equivalent to int equality here, and does not break,
	 * so every matching entry is updated and reported.
	 */
	public void updateWaitNumCount(int tableID, int waitNum) {
		for (int i = 0; i < mTournamentGameList.size(); i++) {
			if ((mTournamentGameList.get(i).getmTableId() + "")
					.equalsIgnoreCase(tableID + "")) {
				mTournamentGameList.get(i).setWaitNum("" + waitNum);
				onTStatusUpdate(mTournamentGameList.get(i));
			}
		}

	}

	/**
	 * Sets the status, re-enables the entry, and maps status to a priority string from 7
	 * (registering) down to 1 (closed); only registering and open also get a colour. An unknown
	 * status keeps the old priority but is still reported. Closed instead removes the id from
	 * myTournament and the entry from the list, then reports onClose and returns without
	 * onStatusUpdate.
	 */
	public void updateStatus(int tID, String tStatus) {
		for (int i = 0; i < mTournamentGameList.size(); i++) {
			TournamentGameInfo tournamentGameInfo = mTournamentGameList.get(i);
			if (tournamentGameInfo.getmTableId() == tID) {
				tournamentGameInfo.setStatus(tStatus);
				tournamentGameInfo.enable = true;
				if (tStatus.equalsIgnoreCase("registering")) {
					tournamentGameInfo.setColorCode(KhelPlayApp.getAppContext().getResources().getColor(R.color.tournament_register));
					tournamentGameInfo.setIndexOfPriority("7");
				} else if (tStatus.equalsIgnoreCase("open")) {
					tournamentGameInfo.setColorCode(KhelPlayApp.getAppContext().getResources().getColor(R.color.tournament_open));
					tournamentGameInfo.setIndexOfPriority("6");
				} else if (tStatus.equalsIgnoreCase("freeze")) {
					tournamentGameInfo.setIndexOfPriority("5");
				} else if (tStatus.equalsIgnoreCase("running")) {
					tournamentGameInfo.setIndexOfPriority("4");
				} else if (tStatus.equalsIgnoreCase("completed")) {
					tournamentGameInfo.setIndexOfPriority("3");
				} else if (tStatus.equalsIgnoreCase("cancelled")) {
					tournamentGameInfo.setIndexOfPriority("2");
				} else if (tStatus.equalsIgnoreCase("closed")) {
					tournamentGameInfo.setIndexOfPriority("1");
					for (int j = 0; j < myTournament.size(); j++) {
						if (myTournament.get(j).equals(tournamentGameInfo.getmTableId()+""))
							myTournament.remove(j);
					}
					mTournamentGameList.remove(i);
					if (tRoomListUpdateListner != null) {
						tRoomListUpdateListner.onClose(tID);
					}
					return;
				}
				onTStatusUpdate(tournamentGameInfo);
				break;
			}
		}

	}

	/**
	 * Each group name such as "DAILY-2" becomes "DAILY" with priority 2. The first occurrence of a
	 * name, compared case-insensitively, wins, and the results are sorted by ascending priority. A
	 * name without a "-number" part throws on the split index or on parseInt.
	 */
	public ArrayList<TournamentGroupModel> getTournamentGroupName() {

		ArrayList<TournamentGroupModel> tournamentName = new ArrayList<>();
		for (int i = 0; i < tournamentGroupRoom.size(); i++) {
			String[] s = tournamentGroupRoom.get(i).split("-");
			boolean flag = false;
			for (TournamentGroupModel gameTournamentModel : tournamentName) {
				if (gameTournamentModel.getTournamentName().equalsIgnoreCase(
						s[0])) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				TournamentGroupModel tournamentGroupModel=new TournamentGroupModel();
				tournamentGroupModel.setTournamentName(s[0].toUpperCase());
				tournamentGroupModel.setPriority(Integer.parseInt(s[1]));
				tournamentName.add(tournamentGroupModel);
			}

		}
		Collections.sort(tournamentName, new Comparator<TournamentGroupModel>() {
			public int compare(TournamentGroupModel a, TournamentGroupModel b) {
				return a.getPriority() - b.getPriority();
			}
		});

		return tournamentName;

	}

	/**
	 * Forwards to the tournament listener if one is set; with none set, updates happen silently.
	 */
	public void onTStatusUpdate(TournamentGameInfo tournamentGameInfo) {
		if (tRoomListUpdateListner != null) {
			tRoomListUpdateListner.onStatusUpdate(tournamentGameInfo);
		}

	}

	/**
	 * Replaces the cache with the listed entries whose table id appears in myTournament; an id
	 * listed twice adds its entry twice, and a non-numeric id throws.
	 */
	public ArrayList<TournamentGameInfo> getMyTournamentGame(){
		cacheTournamentInfoList = new ArrayList<>();
		for (int i = 0; i < mTournamentGameList.size(); i++) {
			for (int j = 0; j < myTournament.size(); j++) {
				if (mTournamentGameList.get(i).getmTableId() == Integer.parseInt(myTournament
						.get(j))) {
					cacheTournamentInfoList.add(mTournamentGameList.get(i));
				}
			}
		}
		return cacheTournamentInfoList;
	}

	/**
	 * Replaces the cache with entries whose group name contains the argument, compared
	 * case-insensitively, or with every entry when the argument equals the localized "all" text.
	 * Tournaments in myTournament are left out.
	 */
	public ArrayList<TournamentGameInfo> getTournamentGame(String tournamentGroupName) {
		cacheTournamentInfoList = new ArrayList<>();
		for (int i = 0; i < mTournamentGameList.size(); i++) {
			if (mTournamentGameList
					.get(i)
					.getTournamentGroupName()
					.toLowerCase()
					.contains(tournamentGroupName.toLowerCase())
					|| tournamentGroupName
							.equalsIgnoreCase(KhelPlayApp.getAppContext()
									.getString(R.string.all_text))) {
				boolean isMyTournament = false;
				for (int j = 0; j < myTournament.size(); j++) {
					if (mTournamentGameList.get(i).getmTableId() == Integer
							.parseInt(myTournament.get(j))) {
						isMyTournament = true;
						break;
					}
				}
				if(!isMyTournament)
				cacheTournamentInfoList.add(mTournamentGameList.get(i));
			}
		}

		return cacheTournamentInfoList;
	}

	/**
	 * Returns the distinct start hours of cached entries in this period, or in any period for the
	 * "all" text, in cache order; for example a 14:30 start gives 14. Without a prior cache fill
	 * it returns an empty list.
	 */
	public ArrayList<Integer> getTournamentStartTime(String tPeriod) {
		if(cacheTournamentInfoList==null)
			return new ArrayList<>();
		ArrayList<Integer> cStartTime = new ArrayList<>();
		for (TournamentGameInfo tournamentGameInfo : cacheTournamentInfoList) {
			if (tournamentGameInfo.getmTournamentGroupType().equalsIgnoreCase(
					tPeriod)
					|| tPeriod.equalsIgnoreCase(KhelPlayApp.getAppContext()
							.getString(R.string.all_text))) {
				int hour = Double.valueOf(
						Double.parseDouble(Utils.getDateFormat("HH")
								.format(new Date((long) Double
										.parseDouble(tournamentGameInfo
												.getmStartTime()))))).intValue();

				if (!cStartTime.contains(hour))
					cStartTime.add(hour);

			}
		}
		return cStartTime;
	}

	/**
	 * Rebuilds the static result from the cache, so getTournamentGame or getMyTournamentGame must
	 * have run first.
	 */
	public void getFinalTournamentList(String tPeriod, int startHour,
			int endHour) {
		sTFinalGamesList.clear();
		for (TournamentGameInfo tournamentGameInfo : cacheTournamentInfoList) {
			if (tournamentGameInfo.getmTournamentGroupType().equalsIgnoreCase(
					tPeriod)
					|| tPeriod.equalsIgnoreCase(KhelPlayApp.getAppContext()
							.getString(R.string.all_text))) {
				String startTime[] = Utils
						.getDateFormat("HH:mm")
						.format(new Date((long) Double
								.parseDouble(tournamentGameInfo.getmStartTime())))
						.split(":");
				// A start hour from startHour to endHour passes, except that in endHour only
				// minute 00 is kept. For example, with 14 to 16, 14:45 and 16:00 pass and 16:30
				// does not.
				if ((Integer.parseInt(startTime[0]) >= startHour)
						&& (Integer.parseInt(startTime[0]) <= endHour)) {
					// In the end hour only games starting on the full hour are included
					if (!((Integer.parseInt(startTime[0]) == endHour)
							&& ((Integer.parseInt(startTime[0]) == endHour) && (Integer
									.parseInt(startTime[1]) != 0))))
						sTFinalGamesList.add(tournamentGameInfo);
				}
			}
		}

	}

	/**
	 * Marks the first entry with this table id as disabled and reports it; updateStatus is what
	 * sets enable back to true.
	 */
	public void disableTournament(int tableId) {
		for(TournamentGameInfo tournamentGameInfo:mTournamentGameList){
			if (tournamentGameInfo.getmTableId() == tableId) {
				tournamentGameInfo.enable = false;
				if(tRoomListUpdateListner != null)
					tRoomListUpdateListner.onStatusUpdate(tournamentGameInfo);
				break;
			}
		}
	}

	public Map<Integer, Room> getRoomList() {
		return mRoomsMap;
	}
}
