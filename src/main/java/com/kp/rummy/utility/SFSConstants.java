/*
 * Gathers the fixed strings of the rummy game's messaging in one place: command names, message
 * field keys, room and game-type names, room-state labels, tournament status words and the
 * delimiters for splitting packed values, plus four int codes. The class has no methods and no
 * instance state, and every member is a static field read through the class name, so nothing needs
 * initialising and no call order applies. Request names carry a dotted prefix such as
 * "roomRequest." or "tournamentGameRequest.", and most reply names are a bare word. Several
 * constants share one text value, and such pairs are noted where they occur.
 */
package com.kp.rummy.utility;

/**
 * Fields declared static final with a literal value are compile-time constants, and Java copies
 * their text into every class that reads them. After a value here changes, each class that uses it
 * must be recompiled or it keeps the old text.
 */
public class SFSConstants {
	
	/**
	 * None of these delimiters except PIPE_DELIMITER is a regular-expression metacharacter, so
	 * each can be passed to String.split as it stands.
	 */
	public static final String COMMA_DELIMITER = ",";
	/**
	 * Holds backslash-pipe, the regex escape of a single pipe, so String.split with it breaks
	 * "a|b" into "a" and "b". An unescaped "|" is an empty alternation and would split between
	 * every character. In a plain String.join or replace, the backslash would appear literally.
	 */
	public static final String PIPE_DELIMITER = "\\|";
	public static final String COLON_DELIMITER = ":";
	public static final String HASH_DELIMITER = "#";
	public static final String SLASH_DELIMITER = "/";
	/**
	 * A single space, so text that holds its own spaces, such as RS_TAKE_SEAT, splits into several
	 * tokens on it.
	 */
	public static final String SPACE_DELIMITER = " ";
	public static final String SEMICOLON_DELIMITER = ";";


	// ZONE NAME
	public static final String SFS_ZONE = "Rummy";
	public static final String SFS_PASSWORD = "YOUR_SFS_PASSWORD";

	/**
	 * Int codes, unlike the string names elsewhere. The four values are distinct compile-time
	 * constants, so they can all serve as case labels in one switch.
	 */
	public static final int PICKRESP = 100;
	public static final int CLOSEDCARDRESP = 101;
	public static final int INACTIVE = 111;
	public static final int DISCONNECT = 112;
	
	/** COMMANDS SENT FROM CLIENT TO SERVER **/
	public static final String CMD_ROOM = "room";
	public static final String CMD_LOGRESP = "logResp";
	public static final String CMD_QUIT_RESP = "quitResp";
	public static final String CMD_PLAY_RESP = "roomRequest.playResp";
	public static final String CMD_PICKRESP = "pickResp";
	/**
	 * The request text is "roomRequest." joined to the reply word held by CMD_PICKRESP. The drop,
	 * last result, history card and score pairs follow the same form, while the confirm, switch
	 * and smile replies use a different word.
	 */
	public static final String CMD_PICKREQ = "roomRequest.pickResp";
	public static final String CMD_DROPRESP = "dropResp";
	public static final String CMD_DROPREQ = "roomRequest.dropResp";
	public static final String CMD_MELDRESP = "meldResp";
	public static final String CMD_MELDCARDS = "roomRequest.meldCards";
	public static final String CMD_CONFIRM_RESP = "confirmResp";
	public static final String CMD_CONFIRM = "roomRequest.confirm";
	public static final String CMD_LASTRESULT_RESP = "lastResult";
	public static final String CMD_LASTRESULT = "roomRequest.lastResult";
	public static final String CMD_HISTORYCARD_RESP = "historyCard";
	public static final String CMD_HISTORYCARD = "roomRequest.historyCard";
	public static final String CMD_SWITCH_RESP = "switchResp";
	public static final String CMD_SWITCH = "roomRequest.switch";
	public static final String CMD_RECONFIRM = "roomRequest.reConfirm";
	public static final String CMD_SCORECARD_RESP = "score";
	public static final String CMD_SCORECARD = "roomRequest.score";
	public static final String CMD_SMILERESP = "smileResp";
	public static final String CMD_SMILEREQ = "roomRequest.smileReq";
	public static final String CMD_GROUPCARDS = "roomRequest.groupCards";
	public static final String CMD_INACTIVEPLAYER = "inActivePlayerId";
	public static final String CMD_REMOVE_RESULT = "removeResult";
	public static final String CMD_MELDSTATUS = "meldStatus";
	public static final String CMD_WAITTIMER = "waitTimer";
	/**
	 * This is the only request here under the "zoneRequest." prefix, and its reply text "pingResp"
	 * sits with the server-to-client names below.
	 */
	public static final String CMD_PING = "zoneRequest.ping";
	public static final String CMD_CUTTHEDECKRESP = "cutTheDeckResp";
	public static final String CMD_CUTTHEDECK = "cutTheDeck";
	public static final String CMD_TOSS = "toss";
	public static final String CMD_READY = "roomRequest.ready";
	/**
	 * Differs from CMD_CUTTHEDECK by its prefix and its Req suffix, and from the state label
	 * RS_CUTTHEDECK by case, so no two of the three compare equal.
	 */
	public static final String CMD_CUTTHEDECK_REQ = "roomRequest.cutTheDeckReq";
	public static final String CMD_CONNECTAGAIN = "roomRequest.connectAgain";
	/**
	 * Tournament-table twins of room requests differ only in the "tournamentGameRequest." prefix.
	 * This one and CMD_CONNECTAGAIN share the suffix ".connectAgain", so changing one suffix
	 * without its twin breaks the pairing.
	 */
	public static final String CMD_TOURNAMENT_CONNECTAGAIN = "tournamentGameRequest.connectAgain";
	public static final String CMD_ISCONNECT = "roomRequest.isConnect";
	public static final String CMD_TOURNAMENT_ISCONNECT = "tournamentGameRequest.isConnect";
	public static final String CMD_CLICKLEAVETABLE = "roomRequest.clickLeaveTable";
	public static final String CMD_BACKTOACTIVE = "roomRequest.backToActive";
	public static final String CMD_TOURNAMENT_BACKTOACTIVE = "tournamentGameRequest.backToActive";
	public static final String CMD_REJOIN = "roomRequest.rejoin";
	public static final String CMD_REJOIN_RESP = "rejoinResp";
	public static final String CMD_TOURNAMENT_REJOIN = "tournamentGameRequest.rejoin";
	/**
	 * Lobby requests use the "lobbyRequest." prefix. The reconnect command exists under three
	 * prefixes (room, tournament game and lobby), each with the same ".connectAgain" suffix.
	 */
	public static final String CMD_GET_BAL = "lobbyRequest.getBal";
	public static final String CMD_CONNECTAGAIN_LOBBY = "lobbyRequest.connectAgain";
	public static final String CMD_WATCH = "lobbyRequest.watch";
	/**
	 * Bare word that CMD_TOURNAMENT_DETAILS_INFO prefixes with "tournamentRequest.". That prefix
	 * forms a group separate from the "tournamentGameRequest." commands.
	 */
	public static final String CMD_DETAIL_INFO = "detailInfo";
	public static final String CMD_TOURNAMENT_DETAILS_INFO = "tournamentRequest.detailInfo";
	public static final String CMD_TOURNAMENT_REQUEST = "tournamentRequest.reg";
	public static final String CMD_TOURNAMENT_DROPREQ = "tournamentGameRequest.dropResp";	
	public static final String CMD_TOURNAMENT_PICKREQ = "tournamentGameRequest.pickResp";
	public static final String CMD_TOURNAMENT_PLAY_RESP = "tournamentGameRequest.playResp";	
	public static final String CMD_TOURNAMENT_GROUPCARDS = "tournamentGameRequest.groupCards";
	public static final String CMD_TOURNAMENT_HISTORYCARD = "tournamentGameRequest.historyCard";
	public static final String CMD_TOURNAMENT_SMILEREQ = "tournamentGameRequest.smileReq";
	public static final String CMD_TOURNAMENT_SCORECARD = "tournamentGameRequest.score";
	public static final String CMD_TOURNAMENT_MELDCARDS = "tournamentGameRequest.meldCards";
	public static final String CMD_TOURNAMENT_CONFIRM = "tournamentGameRequest.confirm";	
	public static final String CMD_TOURNAMENT_LASTRESULT = "tournamentGameRequest.lastResult";
	public static final String CMD_TOURNAMENT_RECONFIRM = "tournamentGameRequest.reConfirm";
	public static final String CMD_TOURNAMENT_CUTTHEDECK_REQ = "tournamentGameRequest.cutTheDeckReq";
	public static final String CMD_TOURNAMENT_READY = "tournamentGameRequest.ready";
	public static final String CMD_TOURNAMENT_PRIZES_REQ = "tournamentRequest.prizesInfo";
	public static final String CMD_TOURNAMENT_DATA_REQ = "tournamentRequest.tournamentDataReq";
	public static final String CMD_TOURNAMENT_WINNERS_REQ = "tournamentRequest.winnersInfo";
	public static final String CMD_TOURNAMENT_INSTRUCTIONS = "tournamentRequest.instructions";
	public static final String CMD_TOURNAMENT_REJOIN_REQ = "tournamentRequest.tournamentRejoin";
	public static final String CMD_TOURNAMENT_ROOM_PROGRESS_INFO_REQ = "tournamentRequest.roomProgressInfo";
	public static final String CMD_TOURNAMENT_LEVEL_PROGRESS_INFO_REQ = "tournamentRequest.levelProgressInfo";
	public static final String CMD_TOURNAMENT_PROGRESS_INFO_REQ = "tournamentRequest.progressInfo";
	public static final String CMD_TOURNAMENT_STRUCTURE = "tournamentRequest.tournamentStructure";
	public static final String CMD_TOURNAMENT_JOINED_PLAYERS_REQ = "tournamentRequest.joinedPlrInfo";
	public static final String CMD_TOURNAMENT_TOURNAMENT_INFO_REQ = "tournamentRequest.tournamentInfo";
	/**
	 * The text ends in "unreg", the counterpart of the "reg" suffix in CMD_TOURNAMENT_REQUEST,
	 * even though the constant's name says QUIT.
	 */
	public static final String CMD_TOURNAMENT_QUIT_REQUEST = "tournamentRequest.unreg";
	public static final String CMD_PLAYER_ELIGIBLE_REQUEST = "tournamentRequest.playerEligibleReq";
	/**
	 * Same prefix-plus-reply form as pick and drop. Its reply "splitResp" is CMD_SPLIT_RESP
	 * further down, which is distinct from CMD_AUTO_SPLIT, whose text is just "split".
	 */
	public static final String CMD_SPLIT_REQ = "roomRequest.splitResp";
	public static final String CMD_TOURNAMENT_SPLIT_REQ = "tournamentGameRequest.splitResp";
	public static final String CMD_INSTANTPLAY = "lobbyRequest.instantPlay";
	public static final String CMD_TOURNAMENT_TAKE_SEAT = "tournamentRequest.takeSeat";
	// Tournament
	public static final String CMD_TOURNAMENT_WINNERS_RESP = "winnersInfo";
	/**
	 * Most of these reply words equal the suffix of a "tournamentRequest." request above, such as
	 * "progressInfo" here. The exceptions are the room progress, level progress and rejoin
	 * replies, which add "Resp", and the data reply, whose request adds "Req".
	 */
	public static final String CMD_TOURNAMENT_PROGRESS_INFO_RESP = "progressInfo";
	public static final String CMD_TOURNAMENT_DATA_RESP = "tournamentData";
	public static final String CMD_TOURNAMENT_JOINED_PLAYERS_RESP = "joinedPlrInfo";
	public static final String CMD_TOURNAMENT_ROOM_PROGRESS_INFO_RESP = "roomProgressInfoResp";
	public static final String CMD_TOURNAMENT_LEVEL_PROGRESS_INFO_RESP = "levelProgressInfoResp";
	public static final String CMD_TOURNAMENT_REJOIN_RESP = "tournamentRejoinResp";
	public static final String CMD_TOURNAMENT_TOURNAMENT_INFO_RESP = "tournamentInfo";
	public static final String CMD_TOURNAMENT_PRIZE_RESP = "prizesInfo";
	public static final String CMD_TOURNAMENT_STRUCTURE_RESP = "tournamentStructure";
	public static final String CMD_TOURNAMENT_STATUS = "tournamentStatus";
	public static final String CMD_ALREADY_JOIN_ROOM_REQ = "lobbyRequest.alreadyJoinRoomReq";
	public static final String CMD_TRACKING_DATA = "lobbyRequest.trackingData";
	
	public static final String CMD_OPEN_THUMBNAIL = "openThumbnail";
	public static final String CMD_REMOVE_THUMBNAIL = "removeThumbnail";

	
	/** COMMANDS RECEIVED FROM SERVER TO CLIENT **/

	public static final String CMD_PINGRESP = "pingResp";
	/**
	 * Same text as LOBBY_ROOMNAME, so the two constants compare equal and either can stand for the
	 * other in a string test.
	 */
	public static final String CMD_LOBBY = "Lobby";
	public static final String CMD_PLAYERCONNECT = "playerConnect";
	public static final String CMD_PLAYERDISCONNECTED = "playerDisconnect";
	public static final String CMD_TIE_BREAKER_ROUND = "tieBreakerRound";
	public static final String CMD_WAIT_FOR_TIE_BREAKER = "waitForTieBreakerRound";
		
	public static final String CMD_ROOMPLSUPDATE = "roomPlsUpdate";
	public static final String CMD_ZONEPLS = "zonePls";
	public static final String CMD_ADD_CASH_RESP = "addCashResp";
	public static final String CMD_PLREXTRATIMER = "plrExtraTime";		

	/**
	 * Same text as ETT_EXTRATIMER, so a string comparison cannot tell which of the two constants
	 * was meant.
	 */
	public static final String CMD_EXTRATIMER = "extraTimer";
	public static final String CMD_LEVEL_EXTRA_TIME = "levelExtraTimeNotification";
	// client constants
	public static final String FLD_CUTNUM = "cutNum";
	/**
	 * "Level", "Round" and "Time" are capitalised, as is FLD_PING further down, while most keys
	 * start in lower case. String equality in Java is case-sensitive, so "level" would not match.
	 */
	public static final String FLD_LEVEL = "Level";
	public static final String FLD_ROUND = "Round";
	public static final String FLD_TIME = "Time";
	/**
	 * The key "cards" differs from FLD_PICK_CARD's "card" by one trailing letter, and the two
	 * remain distinct keys.
	 */
	public static final String FLD_MELD_CARDS = "cards";
	public static final String FLD_PICK_CARD = "card";
	public static final String FLD_GRP_RND = "rnd";
	public static final String FLD_SMILE = "smile";
	public static final String FLD_COMMON_ID = "commonId";
	public static final String FLD_ALREADYJOINEDROOMSTR = "alreadyJoinRoomStr"; 
	public static final String FLD_IS_NO_BAL = "isNoBal";
	public static final String FLD_IS_NEXT = "isNext";
	
	
	public static final String CMD_GAMEOVER = "gameOver";
	public static final String CMD_RNDOVER = "rndOver";
	public static final String CMD_NO_ENTRY = "noEntry";
	
	public static final String CMD_SAMEIPRESP = "sameIpResp";
	public static final String CMD_SEATCONFRESP = "seatConfResp";
	public static final String CMD_INSTRUCTIONS = "insResp";

	public static final String CMD_UCARD = "uCard";
	public static final String CMD_CLOSEDCARD = "closedCard";
	
	public static final String CMD_ACTIVEPLAYER = "activePlayer";
	public static final String CMD_HC_SFSRESTART = "hcSFSRestart";

	public static final String DATA = "params";
	
	public static final String CMD_EXTRATIMEUSERLIST = "extraTimeUserListCmd";
	public static final String CMD_CASH_DROP = "cashDrop";
	public static final String CMD_LEVEL_COMPLETE_STATUS = "levelCompleteStatus";


	// Commands from server
	public static final String CMD = "cmd";
	/**
	 * Lower-case "result". RS_RESULT holds the upper-case label "RESULT", and the two do not
	 * compare equal.
	 */
	public static final String CMD_RESULT = "result";
	public static final String MSG = "msg";
	/**
	 * Same text as DATA_STR, so either constant yields the key "str".
	 */
	public static final String STR = "str";
	public static final String SERVER_RESTART = "serverRestart";
	public static final String CMD_SCORECARD_PLAYERSTR = "playerStr";
	public static final String CMD_NO_BAL = "noBal";
	public static final String CMD_NO_ROOM = "noRoom";
	public static final String CMD_CLEAR_TABLE = "clearTable";
	public static final String CMD_SPLIT_RESP = "splitResp";
	public static final String CMD_ALREADY_JOIN_ROOM_RESP = "alreadyJoinRoomResp";
	public static final String CMD_AlREADY_JOIN_TOURNAMENT = "alreadyJoinTournament";
	public static final String CMD_RESHUFFLE = "reshuffle";

	

	/**
	 * Lower-case action words. ACTION_DISCARD has the same text as VAR_DISCARD, so the two are
	 * interchangeable in any comparison.
	 */
	public static final String ACTION_SHOW = "show";
	public static final String ACTION_DROP = "drop";
	public static final String ACTION_DISCARD = "discard";

	public static final String CMD_ROOMSTATUS = "roomStatus";
	public static final String CMD_MY_TOURNAMENT = "myTournament";
	public static final String CMD_CANCEL_TOURNAMENT = "cancelTournament";
	public static final String CMD_UPDATE_DEAL = "updateDeal";
	public static final String CMD_UPDATE_BAL = "updateBal";
	public static final String CMD_NO_TABLE_BAL = "noTableBal";
	public static final String CMD_ROOMINFO = "roomInfo";
	public static final String CMD_FREESEAT = "freeSeat";
	public static final String CMD_GROUP_TOT_PLS = "grouptotalPlayers";
	public static final String CMD_ROOM_GROUP_STR = "roomGroupStr";
	public static final String CMD_AUTO_SPLIT = "split";
	public static final String CMD_PLAYER_ELIGIBLE = "playerEligible";
	public static final String CMD_TOURNAMENT_DROP_WAITING = "dropWaiting";
	public static final String CMD_TOURNAMENT_NEW ="isTournamentNew";
	public static final String CMD_DISABLELEAVE ="disableLeave";
	
	public static final String CMD_AVATAR = "avatar";
	public static final String CMD_UPDATE_PLAYER_POINTS = "ptsUpdate";
	public static final String CMD_LAST_GAME_PLAYED = "lastGamePlayed";

	public static final String CMD_HELP_TEXT = "helpText";
	public static final String CMD_DISABLE_REG = "disableReg";
	
	
	/**
	 * FLD_TYPE and FLD_ROOMTYPE hold the same text "type". In a map keyed by strings, a value put
	 * under one replaces a value put under the other.
	 */
	public static final String FLD_TYPE = "type";
	public static final String FLD_ROOMTYPE = "type";
	public static final String FLD_ADD = "add";
	/**
	 * Same text as CMD, so reading the action field and reading the command field fetch one and
	 * the same key.
	 */
	public static final String FLD_ACTION = "cmd";

	public static final String FLD_ID = "id";
	/**
	 * Same key text "amt" as DATA_WINNINGAMT.
	 */
	public static final String FLD_AMOUNT = "amt";
	public static final String FLD_NAME = "name";
	public static final String FLD_PLAYERID = "playerId";
	public static final String FLD_TIMER = "timer";
	public static final String FLD_VAL = "val";
	
	public static final String ETT_EXTRATIMER = "extraTimer";
	public static final String ETT_MELDEXTRATIMER = "meldExtraTimer";
	public static final String ETT_ACTIVEEXTRATIMER = "meldExtraTimer";

	// CONSTANTS
	public static String G_ROOM = "gameRoom";
	public static final String TG_ROOM = "tournamentGameRoom";
	public static final String T_LOBBY = "tournamentLobby";
	public static final String T_ROOM = "tournamentRoom";
	/**
	 * Differs from T_LOBBY only in the case of its first letter. equals treats the two as
	 * different names, and equalsIgnoreCase treats them as the same.
	 */
	public static final String T_LOBBY_1 = "TournamentLobby";
	public static final String LOBBY_ROOMNAME = "Lobby";
	
	/**
	 * Kept as text. Integer.parseInt turns it into -1, and as a string it is unequal to any id
	 * that lacks the minus sign.
	 */
	public static final String NO_ROOMJOINED = "-1";
	public static final String RESP_SUCCESS = "success";
	/**
	 * Room-state labels are upper case, so they never equal the lower- or mixed-case command names
	 * of the same word, as with "RESULT" against CMD_RESULT.
	 */
	public static final String RS_CUTTHEDECK = "CUTTHEDECK";
	public static final String RS_RESULT = "RESULT";
	public static final String RS_QUIT = "QUIT";
	public static final String RS_MELD = "MELD";
	public static final String RS_JOIN = "JOIN";
	public static final String RS_WAIT = "WAIT";
	/**
	 * The only state label with an inner space. Splitting on SPACE_DELIMITER yields "TAKE" and
	 * "SEAT", so it would be cut in two if carried in space-separated text.
	 */
	public static final String RS_TAKE_SEAT = "TAKE SEAT";

	public static final String RS_GAMESTART = "GAMESTART";
	public static final String RS_WATCH = "WATCH";
	// VARIABLE NAMES

	public static final String VAR_EXTRATIME_USERSLIST = "extraTimeUserList";

	public static final String VAR_ISWHENFILL = "isWhenFill";
	public static final String VAR_TOT = "tot";
	public static final String VAR_NOOFPLAYERS = "noOfPlayers";
	public static final String VAR_TOURNAMENTID = "tournamentId";
	public static final String VAR_TOURNAMENTNAME = "tournamentName";
	public static final String VAR_ENTRYFEE = "entryFee";
	public static final String VAR_STARTTIME = "startTime";
	public static final String VAR_REG_START_TIME = "regStartTime";
	public static final String VAR_TOTALPRIZE = "totalPrize";
	public static final String VAR_MAXREGNUM = "maxRegNum";
	public static final String VAR_DOMAINID = "domainId";
	public static final String VAR_USERID = "userId";
	/**
	 * Mixed-case words, so "yes" or "YES" would not equal VAR_DEAL_YES under equals.
	 */
	public static final String VAR_DEAL_NO = "No";
	public static final String VAR_DEAL_YES = "Yes";
	public static final String VAR_DISABLE_GAME_AVAILABLITY = "N";
	/**
	 * "PROMO" and "Cash" differ in case from GAMEVARIANT_PROMO "promo" and GAMEVARIANT_CASH "cash"
	 * below. equals fails between each pair, and only equalsIgnoreCase matches them.
	 */
	public static final String VAR_PROMO = "PROMO";
	public static final String VAR_CASH = "Cash";
	/**
	 * Same text as FLD_GAMETYPE.
	 */
	public static final String VAR_GAMETYPE = "gameType";
	public static final String VAR_ROOMSTATE = "roomState";
	public static final String VAR_WAITTIME = "waitTime";
	public static final String VAR_TURNTIME = "turnTime";
	public static final String VAR_TURNUID = "turnUID";
	public static final String VAR_SEATEDPLS = "seatedPls";
	public static final String VAR_DEALERID = "dealerId";
	public static final String VAR_IDS = "ids";
	public static final String VAR_CARDSTR = "cardStr";
	public static final String VAR_GRP_CARDS = "grpCards";
	public static final String VAR_WILDCARD = "wildCard";
	public static final String VAR_MAXEXTRATIME = "maxExtraTime";
	public static final String VAR_EXTNAME = "extName";
	public static final String VAR_GAMEAVAILABILITY = "gameAvailability";
	public static final String VAR_CASHGAMES = "cashGames";
	public static final String VAR_TOURNAMENTGAMES = "tournaments";
	public static final String VAR_PROMOGAMES = "promoGames";
	public static final String VAR_RESEND = "reSend";
	public static final String VAR_ROOM_IDS = "roomIds";
	public static final String VAR_TOURNAMENTGROUPNAME = "tournamentGroupName";
	public static final String VAR_TOURNAMENTGROUPTYPE = "tournamentGroupType";
	public static final String VAR_CASH_OR_PROMO = "cashOrPromo";
	public static final String VAR_SROOM = "sourceRoom";
	public static final String VAR_CHANGEDVARS = "changedVars";
	public static final String VAR_RNDID = "rndId";
	/**
	 * Same text as DATA_ROOMID, so both name the key "roomId".
	 */
	public static final String VAR_ROOMID = "roomId";
	/**
	 * Upper-case "OD", equal to OPEN_DECK_CARD but not to the lower-case FLD_OD "od".
	 */
	public static final String VAR_OD = "OD";
	public static final String VAR_DISCARD = "discard";
	public static final String VAR_NUM = "num";
	public static final String VAR_PARENTEXT_ROOMID = "parentExtRoomId";
	public static final String VAR_TIE_BREAKER = "tieBreaker";
	public static final String VAR_BET_AMOUNT = "betAmt";
	public static final String VAR_WINNING = "winning";
	public static final String VAR_TURNTYPE = "turnType";
	public static final String VAR_POINTVALUE = "pointValue";


	
	
	public static final String DATA_NOOFPLS = "noOfPls";
	public static final String DATA_ROUNDNO = "rndNo";
	public static final String DATA_ROOMID = "roomId";
	public static final String DATA_STR = "str";
	public static final String DATA_WINNINGAMT = "amt";
	public static final String DATA_TOSSSTR = "tossStr";

	
	
	// TOURNAMENT FIELDS
	public static final String FLD_T_REGNUM = "regNum";
	public static final String FLD_T_WAITNUM = "waitNum";
	public static final String FLD_T_COMPLETED = "completed";
	public static final String FLD_T_CLSOED = "closed";
	public static final String FLD_T_REGISTERING = "registering";
	public static final String FLD_T_STATUS = "status";
	public static final String FLD_T_RUNNING = "running";
	public static final String FLD_T_OPEN = "open";
	public static final String FLD_T_FREEZE = "freeze";
	public static final String FLD_T_UNDEFINED = "undefined";
	public static final String FLD_T_CANCELLED = "cancelled";
	/**
	 * Capitalised entry types. FLD_T_PRIZE_CHIP, FLD_T_PRIZE_TICKET and FLD_T_PRIZE_KPP further
	 * down hold the one-letter forms "C", "T" and "K", which are the first letters of three of
	 * these words. "Free" has no one-letter form among them.
	 */
	public static final String FLD_T_CHIP = "Chip";
	public static final String FLD_T_TICKET = "Ticket";
	public static final String FLD_T_FREE = "Free";
	public static final String FLD_T_KPP = "KPP";
	
	
	public static final String FLD_DC = "dc";
	public static final String FLD_OD = "od";
	public static final String FLD_PC = "pc";
	public static final String FLD_PTS = "pts";
	/**
	 * The constant name mentions split, but the key text is "isClick".
	 */
	public static final String FLD_IS_SPLIT = "isClick";
	public static final String FLD_WINNER = "winner";
	
	// Dynamic Network Configuration
	public static final String JAVA_INDATA_MAX_SIZE_CMD = "sfs.client.inDataMaxSize";
	/**
	 * The key and the value are both strings. Parsing the value with Integer.parseInt gives
	 * 2000000, which fits in an int.
	 */
	public static final String JAVA_INDATA_MAX_SIZE_VAL = "2000000";

	// GAME TYPE
	public static final String GT_POINT = "Point";
	public static final String GT_POOL = "Pool";
	/**
	 * Ends in a space so that a count can be appended. "Best of " plus 3 gives "Best of 3", and
	 * trimming the constant would produce "Best of3".
	 */
	public static final String GT_BEST3 = "Best of ";
	
	//PRIZE FIELDS
	public static final String FLD_PRIZE_ROUND = "prizeRound";
	public static final String FLD_PRIZE_TIME = "prizeTime";
	public static final String FLD_QUALIFIER = "qualifier";
	public static final String FLD_ELIMINATE = "eliminate";
	public static final String FLD_WAIT_FINISH = "waitForTournamentFinish";
	public static final String FLD_T_PRIZE_TICKET = "T";
	public static final String FLD_T_PRIZE_CHIP = "C";
	public static final String FLD_T_PRIZE_KPP= "K";
	public static final String FLD_VALID = "valid";
	public static final String FLD_SEATNO = "seatNo";
	
	public static final String FLD_DISCDATA = "discData";
	public static final String FLD_ISDEAL = "isDeal";
	
	public static final String CMD_ADD_REBUY_CASH_RESP = "addRebuyCashResp";	
	/**
	 * The modifier order final static means the same as static final, so these fields are
	 * compile-time constants like the rest.
	 */
	public final static String FLD_LOBBYLOADTIME = "lobbyLoadTime"; 
	public final static String FLD_PING = "Ping"; 

	public static final String FLD_REJOIN = "isRejoin";
	public static final String FLD_REMAINING_SUB_WALLET_AMOUNT = "remAmt";

	public static final String FLD_LAST_PRACTICE_GAME = "lastPromoGame";
	public static final String FLD_LAST_CASH_GAME = "lastCashGame";
	public static final String FLD_LAST_GAME_COMMON_ID = "lastGameCommonId";

	public static final String PENDING_BONUS_BALANCE = "pendingBonusBal";
	
	public static final String FLD_BONUS_TO_CASH = "bonusToCashAmt";
	public static final String FLD_BONUS_AS_CASH = "bonusAsCashAmt";
	public static final String CMD_BONUSTOCASH = "bonusToCash";
	
	public static final String FLD_DEVICE = "device";
	public static final String FLD_API = "api";
	public static final String FLD_PLATFORM = "platform";	
	
	public static final String VAL_MOBILE = "Mobile";
	public static final String VAL_TABLET = "Tablet";
	public static final String VAL_ANDROID = "Android";
	/**
	 * Held as text, so compareTo orders it character by character against another such string, and
	 * "1.10" sorts before "1.9".
	 */
	public static final String VAL_API = "1.9";

	public static final String GAMEVARIANT_CASH = "cash";
	public static final String GAMEVARIANT_PROMO = "promo";
	
	public static final String FLD_SFS_ID = "sfsId";
	
	public static final String FLD_GAMETYPE = "gameType";
	public static final String FLD_PLAYERS = "players";
	public static final String VAR_MAXPLAYERS = "maxPlayers";
	
	public static final String FLD_UNAME = "uName";
	
	
	public static final String MELD_SUCCESS = "meldSuccess";

	/**
	 * Capitalised turn speeds, so with equals, "normal" or "fast" would not match either one.
	 */
	public static final String TURN_TYPE_NORMAL = "Normal";

	public static final String TURN_TYPE_FAST = "Fast";
	
	/**
	 * Digits held as text. Integer.parseInt gives 13, but as a string it equals only "13", not
	 * "013".
	 */
	public static final String VAR_13CARD = "13";
	public static final String CARD_JOKER_A = "A";
	public static final String CARD_JOKER = "Joker";
	public static final String OPEN_DECK_CARD = "OD";
	public static final String CLOSED_DECK_CARD = "CD";

	
	public static final String FLD_M_LEVEL = "maxLevel";
	public static final String FLD_C_LEVEL = "currentLevel";
	
	
	public static final String CMD_LEVEL_END_TIME ="levelEndTime";
	
	public static final String CMD_UPDATE_PRIZE_STR = "updatePrizeStructure";
	public static final String CMD_UPDATE_PLAYER_RANK = "updatePlayerRank";
	public static final String CMD_UPDATE_CRICKET_DECK = "updateCricketDeck";
	
	public static final String FLD_NOOFDECK = "noOfDeck";
	public static final String FLD_NUMOFCARD = "numOfCard";
	public static final String RESULTTIME = "resultTime";
    /**
     * Plain "bonus". The texts "bonusToCash" and "bonusToCashAmt" above begin with it, so a
     * startsWith test on this text would match them too.
     */
    public static final String BONUS = "bonus";
	/**
	 * The key "extraTimeType" shares no text with the ETT_ timer names above, so a comparison
	 * against any of them fails.
	 */
	public static final String FLD_EXTRATIMETYPE = "extraTimeType";
	
}
