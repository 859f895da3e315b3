package com.kp.rummy.khelplayclient;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.models.PingInfo;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.NetworkStateReceiver;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;
import org.androidannotations.annotations.EBean;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.ExtensionRequest;

/**
 * A single shared engine that receives SmartFox events and network state changes. Tournament ids
 * are held as strings in the lists and as ints in the fields.
 */
@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements IEventListener, NetworkStateReceiver.iNetworkStateChangedListener {
    public SmartFox mSFSClient;
    public GameData sGameData;
    // events for updating game screen.
    public IGameUpdatesListener mGameEventListener;

    public int SFS_RoomID = -1;
    public int cancelTour = -1;

    public Room roomUpdates;
    public PingInfo mPingInfo = new PingInfo();
    public ArrayList<String> alreadyJoinTournament = new ArrayList<String>();

    int noEntryRoomId = -1;
    public String newTournamentTag;
    public CopyOnWriteArrayList<SeatedPlayers> mSeatedPlayers = new CopyOnWriteArrayList<SeatedPlayers>();

    private Context mContext;
    private ILobbyUpdatesListener mLobbyEventListener;

    private boolean showDummyRoom = false;
    private boolean isReConnecting = false;
    /**
     * The handler reaches the engine through a WeakReference. It also carries the delayed
     * level-end message.
     */
    private Handler pingReqHandler = new PingRequestHandler(new WeakReference<>(this));

    /**
     * -1 is written here to mean there is no current tournament. The initial value is 0.
     */
    private int tRoomId = 0;
    private int joinTRoomId = 0;


    public void tournamentRoundProgressReq(int sfsId, int roomId) {

        SFSObject sendObject = new SFSObject();
        sendObject.putInt("roomId", roomId);
        sendObject.putInt("sfsId", sfsId);

        // Tournament requests are sent in the context of the room named "TournamentLobby".
        mSFSClient.send(new ExtensionRequest("tournamentRequest.roomProgressInfo", sendObject, mSFSClient.getRoomByName("TournamentLobby")));
    }

    public void tournamentInfoReq() {

        SFSObject sendObject = new SFSObject();
        // tRoomId is sent as the tournament id, and detailInfo later matches the reply against
        // tRoomId. It has to stay unchanged until that reply arrives.
        sendObject.putInt("sfsId", tRoomId);
        mSFSClient.send(new ExtensionRequest("tournamentRequest.tournamentInfo", sendObject, mSFSClient.getRoomByName("TournamentLobby")));
    }

    protected void processNewTournament(SFSObject sfsData) {

        newTournamentTag = sfsData.getUtfString("roomIds");

        if (sGameData != null)
            sGameData.setNewTournamentTag(newTournamentTag);

        processNextOne();
    }

    protected void processMytournament(SFSObject sfsData) {

        String joinedIds = sfsData.getUtfString("ids");
        String[] joinedIdArr;

        GameData.myTournament.clear();
        // The server sends "-1" for no joined tournaments. The list is cleared first, so it always
        // reflects only the latest message.
        if (joinedIds.equals("-1")) {

            if ((mGameEventListener != null) && (roomUpdates != null) && isTournament()) {
                resetAndFinishTable();
            }

        } else {
            joinedIdArr = joinedIds.split(",");
            GameData.myTournament.addAll(Arrays.asList(joinedIdArr));

            if (isReConnecting) {
                if ((mGameEventListener != null) && (roomUpdates != null) && isTournament()) {

                    boolean getTournamentId = false;
                    for (String id : joinedIdArr) {


                        if (id.equals(tRoomId + "")) {
                            playerTakeSeat(tRoomId, true);
                            getTournamentId = true;
                            break;
                        }
                    }

                    if (!getTournamentId) {

                        // On reconnect, a tournament that the server no longer lists as joined
                        // drops the local tournament id (-1) and tears down the table.
                        tRoomId = -1;
                        resetAndFinishTable();
                    }
                }
            }
        }
        processNextOne();
    }

    private void processTournamentStatus(SFSObject sfsData) {

        // Processing tournament status.
        int tableId = sfsData.getInt("tId");
        String status = sfsData.getUtfString("status");

        // sGameData must be set before status events arrive.
        sGameData.updateStatus(tableId, status);

        Utils.log("Tournament list status Tournament ENGINE==", tableId + " " + status);
        ArrayList<TournamentGameInfo> tournamentGameInfo = sGameData.mTournamentGameList;
        String msg = "";

        // A joined tournament is marked as already joined only when it is running or frozen and is
        // not the room that was refused entry in noEntry.
        if (GameData.myTournament.contains(String.valueOf(tableId)) && !alreadyJoinTournament.contains(String.valueOf(tableId))) {
            if ((status.equalsIgnoreCase("running") || status.equalsIgnoreCase("freeze")) && tableId != noEntryRoomId) {
                alreadyJoinTournament.add(String.valueOf(tableId));
            }
        }

        // The cancel notice applies only to the tournament recorded in cancelTour. cancelTour is
        // reset to -1 whether or not the tournament was found in the list.
        if (cancelTour == tableId && status.equalsIgnoreCase("cancelled")) {

            for (int i = 0; i < tournamentGameInfo.size(); i++) {

                if (tableId == tournamentGameInfo.get(i).getmTableId()) {

                    msg = KhelPlayApp.getAppContext().getString(R.string.cancel_tournament_msg1);

                    if (mLobbyEventListener != null) {
                        Utils.log("processTournamentStatus", "cancelTour " + cancelTour);
                        mLobbyEventListener.tournamentStarted("cancelled", tournamentGameInfo.get(i), msg);
                    }
                    break;
                }
            }
            cancelTour = -1;

        } else {

            for (int i = 0; i < GameData.myTournament.size(); i++) {

                // Entries in myTournament must be numeric ids, or parseInt throws here.
                if (Integer.parseInt(GameData.myTournament.get(i)) == tableId) {

                    if (status.equalsIgnoreCase("running")) {

                        for (int j = 0; j < tournamentGameInfo.size(); j++) {

                            if (tableId == tournamentGameInfo.get(j).getmTableId()) {

                                // The game screen takes precedence over the lobby. The prompt is
                                // shown only for tournaments marked as already joined.
                                if (mGameEventListener != null) {

                                    if (alreadyJoinTournament.contains(String.valueOf(tableId))) {
                                        msg = KhelPlayApp.getAppContext().getString(R.string.ask_play_txt) + " " + tournamentGameInfo.get(j).getTournamentName() + " " + KhelPlayApp.getAppContext().getString(R.string.txt_tournament) + "?";

                                        mGameEventListener.tournamentStarted(status, tournamentGameInfo.get(j), msg);
                                    }
                                    break;
                                } else if (mLobbyEventListener != null) {

                                    if (alreadyJoinTournament.contains(String.valueOf(tableId))) {
                                        msg = KhelPlayApp.getAppContext().getString(R.string.ask_play_txt) + " " + tournamentGameInfo.get(j).getTournamentName() + " " + KhelPlayApp.getAppContext().getString(R.string.txt_tournament) + "?";

                                        mLobbyEventListener.tournamentStarted(status, tournamentGameInfo.get(j), msg);
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        processNextOne();
    }

    protected void processPlayerEligible(SFSObject sfsData) {

        // Processing player eligibility request.
        if (sGameData.tournamentJoinListener != null)
            sGameData.tournamentJoinListener.playerEligible(sfsData);
    }

    protected void processConfirmResp(SFSObject sfsData) {

        boolean isSuccess = sfsData.getBool("success");
        int waitCount = 0;
        int tournamentId = 0;

        // "num" is optional. When it is absent, the wait count stays 0, so a successful confirm is
        // reported as "Success" rather than "Wait".
        if (sfsData.containsKey("num"))
            waitCount = sfsData.getInt("num");

        tournamentId = sfsData.getInt("tId");

        // The early return still calls processNextOne, so every path through this method calls it
        // once.
        if (sGameData.tRoomListUpdateListner == null) {
            processNextOne();
            return;
        }

        if (isSuccess) {

            if (waitCount > 0) {

                // A positive count means the seat is on a wait list.
                sGameData.tournamentJoinListener.confirmSeat(tournamentId, "Wait", waitCount);

            } else {

                sGameData.tournamentJoinListener.confirmSeat(tournamentId, "Success", waitCount);
            }

        } else {

            // A failed confirm drops the pending tournament id and passes on the server's own
            // message as the status.
            tRoomId = -1;
            String msg = sfsData.getUtfString("msg");
            sGameData.tournamentJoinListener.confirmSeat(tournamentId, msg, waitCount);
        }

        processNextOne();
    }

    protected void processQuitResp(SFSObject sfsData) {

        // Processing tournament quit response.
        int tournamentId = sfsData.getInt("tId");

        if (sGameData.tRoomListUpdateListner != null)
            sGameData.tournamentJoinListener.quitSeat(tournamentId);

        processNextOne();
    }

    protected void processLevelEndTime(SFSObject sfsData,
                                       final int roomId) {

        // Processing level end time.
        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId)) {
            long endTime = sfsData.getLong("time");

            // The server time is a text value from the ping info in this 12-hour format with
            // AM/PM. The result is compared against the epoch-millisecond "time" field.
            final Date serverDate = Utils.makeDateFromString(
                    "yyyy/MM/dd hh:mm:ss a", mPingInfo.getServerTime());
            // Milliseconds left in the level by the server's clock, not the device's. For example,
            // an end time of 1,000,000 and a server time of 940,000 give 60,000.
            long diff = endTime - serverDate.getTime();

            Message tableMessage = new Message();
            tableMessage.what = 106;
            tableMessage.obj = diff;
            pingReqHandler.removeMessages(tableMessage.what);
            // Removing any pending message 106 before posting keeps only one level-end countdown
            // queued, so a repeated level-end event restarts the delay rather than adding a second
            // message.
            pingReqHandler.sendMessageDelayed(tableMessage, 1000);
        } else {
            Utils.log("AnimLock", "Empty Level End Time");
        }

        processNextOne();
    }

    protected void extraLevelTime(int roomId) {
        // Processing extra level time.

        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId))
            mGameEventListener.extraLevelTime();
    }

    protected void updateRank(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing rank screen scores
            String rankStr = sfsData.getUtfString("rankStr");
            // The rank string must not be null.
            String rankStrEntry[] = rankStr.split(";");

            for (int j = 0; j < rankStrEntry.length; j++) {
                // Entries are separated by ';' and fields by ':'. For example, "5:x:250" passes
                // 5.0, "x" and 250.0. Each entry needs at least three fields, and the first and
                // third must parse as numbers.
                String rankS[] = rankStrEntry[j].split(":");
                updatePlayerRank(Double.parseDouble(rankS[0]), rankS[1], Double.parseDouble(rankS[2]));
            }

            Utils.log("updatePlayerInfo", " UpdateRank");
            for (SeatedPlayers mySeat : mSeatedPlayers)
                mGameEventListener.updatePlayerInfo(111, Integer.parseInt(mySeat.getSeat_id()), mySeat);

            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void updateTotalPoints(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing rummy score points
            Utils.log("updatePlayerInfo", "updateTotalPoints");
            // The player id arrives as a long and the points as a string. Both are converted to
            // double to match updateTotScore.
            double pId = (double) sfsData.getLong("pId");
            double totPoints = Double.parseDouble(sfsData.getUtfString("totPoints"));
            updateTotScore(pId, totPoints);

            for (SeatedPlayers mySeat : mSeatedPlayers) {
                mGameEventListener.updatePlayerInfo(111, Integer.parseInt(mySeat.getSeat_id()), mySeat);
            }

            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void tieBreakerRound(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {

            String playerNameList = null;

            if (sfsData.containsKey("playerNameList"))
                playerNameList = sfsData.getUtfString("playerNameList");

            mGameEventListener.tieBreakerRound(playerNameList);
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void alreadyJoinTournament(SFSObject sfsData) {

        //Processing player join tournament.
        alreadyJoinTournament.clear();

        // "-1" means no joined tournaments. The list is cleared first, so each message replaces it
        // entirely.
        if (!TextUtils.equals(sfsData.getUtfString("str"), "-1")) {
            String[] alreadyJoinTournamentId = sfsData.getUtfString("str").split(",");
            alreadyJoinTournament.addAll(Arrays.asList(alreadyJoinTournamentId));
        }
    }

    protected void openThumbnail(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId)) {
            int currLevelNo = sfsData.getInt("currLevel");
            int maxLevelNo = sfsData.getInt("maxLevel");
            setLevelNo(currLevelNo);
            setMaxLevelNo(maxLevelNo);
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void levelCompleteStatus(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId)) {

            String duration = sfsData.getUtfString("str");
            // Fields the server omits stay at -1.
            int eTime = -1, rank = -1, chips = -1;

            if (sfsData.containsKey("eliminateTime"))
                eTime = sfsData.getInt("eliminateTime");

            if (sfsData.containsKey("rank"))
                rank = sfsData.getInt("rank");

            if (sfsData.containsKey("chips"))
                chips = sfsData.getInt("chips");

            // An eliminated or qualifier result sets showDummyRoom.
            if (duration.contains("eliminate") || duration.contains("qualifier"))
                showDummyRoom = true;

            mGameEventListener.levelCompleteStatus(eTime, duration, rank, chips);
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void updatePrizeStructure(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing prize structure
            String prizeStr = sfsData.getUtfString("prizeStr");
            Utils.log("KPR", "prizeStr=" + prizeStr);
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void removeResult(int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing result removal
            mGameEventListener.removeResult();
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void removeThumbnail(int roomId) {

        if ((mGameEventListener != null) && (tRoomId == roomId) && (joinTRoomId == roomId)) {
            mGameEventListener.removeThumbnail();
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void reJoin(SFSObject sfsData, int roomId) {
        // Processing rejoin data response.
        String rejoinChips = sfsData.getUtfString("rejoinChips");
        String rejoinFrom = sfsData.getUtfString("rejoinFrom");
        String rejoinChipAmount = sfsData.getUtfString("rejoinChipAmount");

        Utils.log("Rejoin Ids", "SFSROOMID== " + SFS_RoomID + "ROOM ID== " + roomId + "FORROOMID== " + tRoomId);

        if ((mGameEventListener != null) && (roomId == tRoomId) && (joinTRoomId == roomId)) {
            mGameEventListener.isRejoin(rejoinChips, rejoinFrom, rejoinChipAmount);
        }

        processNextOne();
    }

    protected void reJoinResp(SFSObject sfsData, int roomId) {
        // Processing rejoin response.
        int chips = sfsData.getInt("chips");

        Utils.log("RejoinResp Ids", "SFSROOMID== " + SFS_RoomID + "ROOM ID== " + roomId + "FORROOMID== " + tRoomId);

        if ((mGameEventListener != null) && (roomId == tRoomId) && (joinTRoomId == roomId)) {
            mGameEventListener.rejoinResp(chips);
        }
    }

    protected void clearTable(SFSObject dataObj, int roomId) {

        Utils.log("ClearTable Ids", "SFSROOMID== " + SFS_RoomID + "ROOM ID== " + roomId + "FORROOMID== " + tRoomId);
        // Process clear screen information.
        if ((mGameEventListener != null) && (roomId == tRoomId) && (joinTRoomId == roomId)) {
            showDummyRoom = true;
            // Rank and chips are passed as -1, the same value used here when a field is absent.
            // dropWaiting passes the server's real rank and chip count instead.
            mGameEventListener.clearTable(-1, -1);
        }
        processNextOne();
    }

    protected void dropWaiting(SFSObject sfsData, int roomId) {
        // Processing drop waiting
        Utils.log("ClearTable Ids", "SFSROOMID== " + SFS_RoomID + "ROOM ID== " + roomId + "FORROOMID== " + tRoomId);

        // Only the joined tournament table receives the drop result.
        if ((mGameEventListener != null) && (roomId == tRoomId) && (joinTRoomId == roomId)) {
            mGameEventListener.clearTable(sfsData.getInt("rank"), sfsData.getInt("chip"));
        }

        processNextOne();
    }

    protected void noEntry(int roomId) {
        // Processing no entry data.
        for (int i = 0; i < GameData.myTournament.size(); i++) {

            if (Integer.parseInt(GameData.myTournament.get(i)) == roomId) {

                ArrayList<TournamentGameInfo> tournamentGameInfo = sGameData.mTournamentGameList;

                for (int j = 0; j < tournamentGameInfo.size(); j++) {

                    if (roomId == tournamentGameInfo.get(j).getmTableId()) {

                        String wailtCount = mContext.getString(R.string.wait_list_msg);
                        // Recording this room keeps processTournamentStatus from marking it as
                        // already joined when it later reports running.
                        noEntryRoomId = roomId;

                        if (mGameEventListener != null) {

                            mGameEventListener.noEntry(tournamentGameInfo.get(j).getTournamentName(), wailtCount);
                        } else if (mLobbyEventListener != null) {

                            mLobbyEventListener.noEntry(tournamentGameInfo.get(j).getTournamentName(), wailtCount);
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    protected void updateDeal(SFSObject sfsData, int roomId) {
        if ((mGameEventListener != null) && SFS_RoomID == roomId) {
            // Processing update deal
            setCurrentDeal(sfsData.getInt("dealCnt"));
            processNextOne();
        } else {
            processNextOne();
        }
    }

    protected void detailInfo(SFSObject sfsData) {
        // Processing tournament details.

        ArrayList<TournamentGameInfo> tournamentGameInfo = sGameData.mTournamentGameList;

        for (int j = 0; j < tournamentGameInfo.size(); j++) {

            if (tRoomId == tournamentGameInfo.get(j).getmTableId()) {

                if (sfsData.containsKey("expectedPrize"))
                    tournamentGameInfo.get(j).setExpectedPrize(sfsData.getUtfString("expectedPrize"));

                if (sfsData.containsKey("regEndTime"))
                    tournamentGameInfo.get(j).setRegistrationCloses(sfsData.getUtfString("regEndTime"));

                if (sfsData.containsKey("tournamentDuration")) {

                    tournamentGameInfo.get(j).setEstimatedDuration(Utils.tournamentDuration(sfsData.getUtfString("tournamentDuration")));

                }// no tournament duration sent
                else {

                    Date serverDate = Utils.makeDateFromString(
                            "yyyy/MM/dd hh:mm:ss a", mPingInfo.getServerTime());
                    double systemTimeInMillis = (serverDate.getTime());
                    double startTimeInMilliSeconds = Double.parseDouble(tournamentGameInfo.get(j).getmStartTime());
                    // time elapsed between the tournament start and the current server time.
                    double missedTime = systemTimeInMillis - startTimeInMilliSeconds;
                    tournamentGameInfo.get(j).setEstimatedDuration(Utils.tournamentDuration(String.valueOf((long) missedTime)));
                }

                // Clearing tRoomId after the first match makes the details apply once per request,
                // so a later detail response cannot update this tournament again.
                tRoomId = -1;
                break;
            }
        }
        // The details listener is called even when no list entry matched tRoomId.
        sGameData.tournamentStructureListener.tournamentMoreDetails();
    }

    protected void instructions(SFSObject sfsData) {

        // Processing instructions.
        String msg = sfsData.getUtfString("str");

        if (mLobbyEventListener != null) {
            mLobbyEventListener.instructions(Utils.makeHtml(msg));
        }
    }

    protected void tournamentStructure(SFSObject sfsData) {
        // Processing tournament structure.

        int currLevelNo = sfsData.getInt("currLevel");

        sGameData.tournamentStructureListener.tournamentStructure(sfsData.getUtfString("str"), currLevelNo);
    }

    protected void tournamentWinners(SFSObject sfsData) {

        // Processing tournament winners.
        if (sfsData.containsKey("prizeStructure")) {

            // When there is a prize structure and a non-empty winners string, the winners are
            // shown with their prizes. With no winners yet, only the prize structure is shown.
            // Without a prize structure, only the winners are passed.
            if (sfsData.containsKey("winners") && !sfsData.getUtfString("winners").equalsIgnoreCase(""))
                sGameData.tournamentStructureListener.winners(sfsData.getUtfString("winners"), sfsData.getUtfString("prizeStructure"), sfsData.getUtfString("winnersChips"));
            else
                sGameData.tournamentStructureListener.prizeStructure(sfsData.getUtfString("prizeStructure"));
        } else
            sGameData.tournamentStructureListener.winners(sfsData.getUtfString("winners"), null, null);
    }

    protected void tournamentJoinnedPlayers(SFSObject sfsData) {
        // Processing tournament joined players
        sGameData.tournamentStructureListener.joinedPlayers(sfsData.getUtfString("regPls"));
    }

    protected void tournamentprogressInfo(SFSObject sfsData) {

        // Processing tournament progress.
        int currLevelNo = sfsData.getInt("currLevel");

        sGameData.tournamentStructureListener.tournamentProgress(sfsData.getUtfString("str"), currLevelNo);
    }

    protected void tournamentLevelprogressInfo(SFSObject sfsData) {

        // Processing tournament level wise structure.
        sGameData.tournamentStructureListener.tournamentLevelProgress(sfsData.getUtfString("levelInfo"),
                sfsData.getUtfString("msgStr"));
    }

    protected void tournamentRoomprogressInfo(SFSObject sfsData) {

        // Processing tournament room wise progress.
        sGameData.tournamentStructureListener.tournamentRoundProgress(sfsData.getUtfString("roomInfo"));
    }

    protected void tournamentInfo(SFSObject sfsData) {
        //Processing time prize chips information

        if (mGameEventListener != null) {

            // When "rebuyChips" is present, the time-prize view is used. A null or empty value
            // shows "N/A", and the rank is shown as plrRank/maxRank, for example 3/50.
            if (sfsData.containsKey("rebuyChips"))
                mGameEventListener.tournamentTimePrize(
                        sfsData.getUtfString("nextLevelChips"),
                        sfsData.getInt("currLevel") + "",
                        sfsData.getInt("plrRank") + "/" + sfsData.getInt("maxRank"),
                        sfsData.getDouble("pointValue") + "",
                        sfsData.getUtfString("rebuyChips") == null || sfsData.getUtfString("rebuyChips").isEmpty() ? "N/A" : Utils.parsePrize(sfsData.getUtfString("rebuyChips"), '/'));
            else
                mGameEventListener.tournamentPrize(sfsData.getUtfString("prizeStr"), sfsData.getInt("currLevel"));
        }

    }
}
