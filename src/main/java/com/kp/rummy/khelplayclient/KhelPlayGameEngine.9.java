package com.kp.rummy.khelplayclient;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.listener.ChipsRefreshListener;
import com.kp.rummy.models.PingInfo;
import com.kp.rummy.utility.NetworkStateReceiver;
import com.kp.rummy.utility.SfsQueue;
import com.kp.rummy.utility.Utils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.EBean;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;

@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements IEventListener, NetworkStateReceiver.iNetworkStateChangedListener {

    static ShowListner mShowListener;
    public GameData sGameData;
    public SmartFox mSFSClient;
    public Room roomUpdates;
    /**
     * Shared count of pings sent in case 100 and still unanswered. Case 100 only ever increases it
     * and compares it with the timeout counts.
     */
    private static int PING_RESP_PENDING = 0;

    public IGameUpdatesListener mGameEventListener;
    private ILobbyUpdatesListener mLobbyEventListener;
    private Context mContext;
    public PingInfo mPingInfo = new PingInfo();
    public ArrayList<String> tournamentAddId = new ArrayList<>();
    public ArrayList<String> tournamentDeleteId = new ArrayList<>();
    public int triggerActionCount = 0;
    private boolean isConnected = false;
    private long pingOrRTDisconnectionTime;
    private boolean isPingOrRTReceived = true;
    private boolean isSFSLoggedIn = false;
    private SfsQueue sfsQueue = new SfsQueue();
    private List<ChipsRefreshListener> chipsRefreshListeners=new ArrayList<>();

    public void addChipsRefreshListener(ChipsRefreshListener chipsRefreshListener){
        // Duplicates are detected with equals, so one listener is registered at most once.
        if(!chipsRefreshListeners.contains(chipsRefreshListener)){
            chipsRefreshListeners.add(chipsRefreshListener);
        }
    }

    public void removeChipsRefreshListener(ChipsRefreshListener chipsRefreshListener){
        chipsRefreshListeners.remove(chipsRefreshListener);
    }

    /**
     * Holds the engine weakly, so delayed messages still queued do not keep it alive. Codes: 100
     * ping loop, 101 clock tick, 103 disconnect, 104 reconnect, 105 session countdown, 106 level
     * countdown, 107 restart countdown, 205/206 drain the tournament id lists.
     */
    static class PingRequestHandler extends Handler {
        private final WeakReference<KhelPlayGameEngine> engineRef;

        PingRequestHandler(WeakReference<KhelPlayGameEngine> engineRef) {
            this.engineRef = engineRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the engine has been collected, every message is dropped and no loop reschedules
            // itself.
            if (engineRef == null || engineRef.get() == null)
                return;
            KhelPlayGameEngine engine = engineRef.get();
            switch (msg.what) {
                case 100:
                    // too many unanswered pings: treat the connection as lost and rebuild it
                    if (engine.isConnected && ((engine.mGameEventListener != null && PING_RESP_PENDING > engine.mPingInfo.getTimeOutCount()) ||
                            (engine.mGameEventListener == null && PING_RESP_PENDING > engine.mPingInfo.getLobbyTimeOutCount()))) {
                        // The in-game limit applies while a game listener is set, otherwise the
                        // lobby limit. With a limit of 3, the fourth unanswered ping makes the
                        // next tick take this branch.
                        engine.pingOrRTDisconnectionTime = System.currentTimeMillis();
                        engine.isPingOrRTReceived = false;
                        engine.isConnected = false;
                        if (engine.mGameEventListener != null) {
                            // Queued requests are discarded before the game screen is told the
                            // player dropped, with reason code 112.
                            synchronized (this) {
                                engine.sfsQueue.clear();
                            }
                            engine.mGameEventListener.playerDisconnected(KhelPlayGameEngine.getsLoginResponse(engine.mContext).getPlayerLoginInfo().
                                    getPlayerId() + "", 112);
                        } else if (engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.serverConnectionLost();
                        }
                        // Each step waits 500 ms, so this handler's thread handles no other
                        // message for about a second.
                        try {
                            engine.disconnect();
                            Thread.sleep(500);
                            engine.createSfs(engine.mContext);
                            Thread.sleep(500);
                            engine.setPostPing();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The next ping is scheduled before this one is sent, so the loop goes on
                        // even if sending throws. With neither listener set, nothing is scheduled
                        // and the loop stops after this ping.
                        if (engine.mGameEventListener != null) {
                            if (engine.roomUpdates != null
                                    && engine.isTournament()) {

                                sendEmptyMessageDelayed(100, engine.mPingInfo.getPromoPingDelay());

                            } else if (engine.roomUpdates != null && engine.roomUpdates.getVariable("cashOrPromo").getStringValue().equalsIgnoreCase("PROMO")) {
                                sendEmptyMessageDelayed(100, engine.mPingInfo.getPromoPingDelay());
                            } else if (engine.roomUpdates != null && engine.roomUpdates.getVariable("cashOrPromo").getStringValue().equalsIgnoreCase("Cash")) {
                                sendEmptyMessageDelayed(100, engine.mPingInfo.getCashPingDelay());
                            } else {
                                sendEmptyMessageDelayed(100, engine.mPingInfo.getPingDelay());
                            }

                        } else if (engine.mLobbyEventListener != null) {
                            sendEmptyMessageDelayed(100, engine.mPingInfo.getLobbyPingDelay());
                        }
                        engine.sendPing();
                        // The counter rises once per ping sent, whatever listener is set.
                        PING_RESP_PENDING++;
                    }
                    break;
                case 101:
                    // advance the cached server time by one second
                    String dateTime[] = engine.mPingInfo.getServerTime().split(" ");
                    // Utils receives the value from before this tick's advance.
                    Utils.setCurrentTime(engine.mPingInfo.getServerTime());
                    String date[] = dateTime[0].split("/");
                    int year = Integer.parseInt(date[0]);
                    int month = Integer.parseInt(date[1]);
                    int day = Integer.parseInt(date[2]);
                    String amPm = dateTime[2];
                    String time[] = dateTime[1].split(":");
                    int hour = Integer.parseInt(time[0]);
                    int minute = Integer.parseInt(time[1]);
                    // Seconds carry into minutes and minutes into hours; for example 11:59:59
                    // becomes 12:00:00. Hour 13 wraps to 1 on a 12-hour clock.
                    int newSec = Integer.parseInt(time[2]) + 1;
                    if (newSec >= 60) {
                        newSec = 0;
                        minute += 1;
                    }
                    if (minute >= 60) {
                        minute = 0;
                        hour += 1;
                    }
                    if (hour >= 13) {
                        hour = 1;
                    }
                    if (amPm.equals("pm")) {
                        amPm.toUpperCase();
                    } else if (amPm.equals("am")) {
                        amPm.toUpperCase();
                    }
                    // A day past the month's length becomes day 1 of the next month, and month 13
                    // becomes January of the next year.
                    int noOfDays = Utils.getNoOfDays(year + "", month);
                    if (day > noOfDays) {
                        day = 1;
                        month += 1;
                    }
                    if (month > 12) {
                        month = 1;
                        year += 1;
                    }
                    // Fields are padded to two digits, so the next tick can split the same layout.
                    engine.mPingInfo.setServerTime(year + "/" + (month < 10 ? "0" + month : month) + "/" +
                            (day < 10 ? "0" + day : day) + " " + (hour < 10 ? "0" + hour : hour) + ":" +
                            (minute < 10 ? "0" + minute : minute) + ":" + (newSec < 10 ? "0" + newSec : newSec) + " " + amPm);
                    if (engine.mGameEventListener != null)
                        engine.mGameEventListener.updateServerInfo(engine.mPingInfo.getServerTime(), engine.mSFSClient.isConnected() && engine.isConnected);
                    if (engine.mLobbyEventListener != null)
                        engine.mLobbyEventListener.updateServerInfo(engine.mPingInfo.getServerTime(), engine.mSFSClient.isConnected() && engine.isConnected);
                    // Re-posts itself every second, whether or not a listener is set.
                    sendEmptyMessageDelayed(101, 1000);

                    break;

                case 103:
                    engine.disconnect();
                    break;

                case 104:
                    engine.reConnectOnNetwork("post_ping");
                    break;

                case 105:
                    // obj must be a Long of remaining milliseconds. For example 3,725,000 shows
                    // "01:02:05". Any value under 1000, or an exact multiple of 24 hours, reads
                    // 00:00:00 and ends the session.
                    long millis = (long) msg.obj;
                    int second = (int) (millis / 1000) % 60;
                    int minutes = (int) ((millis / (1000 * 60)) % 60);
                    int hours = (int) ((millis / (1000 * 60 * 60)) % 24);
                    String timer = String.format("%02d:%02d:%02d", hours, minutes, second);
                    if (second == 0 && minutes == 0 && hours == 0) {
                        if (mShowListener != null)
                            mShowListener.sessionOut(true);
                        if (engine.isSFSLoggedIn && engine.mGameEventListener != null) {
                            engine.mGameEventListener.sessionOut(true);
                        } else if (engine.isSFSLoggedIn && engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.sessionOut(true);
                        }
                        engine.removePingServices();
                        engine.isSFSLoggedIn = false;
                    } else {
                        if (engine.mGameEventListener != null) {
                            engine.mGameEventListener.pingShutDownTime(timer);
                        } else if (engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.pingShutDownTime(timer);
                        }
                        Message timerMsg = new Message();
                        timerMsg.what = 105;
                        timerMsg.obj = millis - 1000L;
                        sendMessageDelayed(timerMsg, 1000L);
                    }
                    break;

                case 106:
                    // obj must be a Long. Hours are dropped, so 3,661,000 shows "01:01". When 1000
                    // remains, "00:01" is shown and no further message follows.
                    long levelTime = (long) msg.obj;
                    int levelSec = (int) (levelTime / 1000) % 60;
                    int levelMin = (int) ((levelTime / (1000 * 60)) % 60);
                    timer = String.format("%02d:%02d", levelMin, levelSec);
                    if (engine.mGameEventListener != null) {
                        engine.mGameEventListener.levelEndTimer(timer);
                    }
                    Message timerMsg = new Message();
                    timerMsg.what = 106;
                    timerMsg.obj = levelTime - 1000L;
                    if ((long) timerMsg.obj > 0)
                        sendMessageDelayed(timerMsg, 1000L);
                    break;

                case 107:
                    // obj must be an Integer, not a Long. A value under 1000 ms, or an exact
                    // multiple of an hour, counts as finished.
                    int hcTime = (int) msg.obj;
                    int hcSec = (hcTime / 1000) % 60;
                    int hcMin = (hcTime / (1000 * 60)) % 60;
                    String hcTimer = String.format("%02d:%02d", hcMin, hcSec);
                    if (hcSec == 0 && hcMin == 0) {
                        if (engine.mGameEventListener != null) {
                            engine.mGameEventListener.dismissHCRestartDialog(false);
                            engine.mGameEventListener.hcSFSRestart(null);
                        } else if (engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.dismissHCRestartDialog(false);
                            engine.mLobbyEventListener.hcSFSRestart(null);
                        }
                        engine.removePingServices();
                        engine.triggerActionCount += 100;
                    } else {
                        if (engine.mGameEventListener != null) {
                            engine.mGameEventListener.hcSFSRestart(hcTimer);
                        } else if (engine.mLobbyEventListener != null) {
                            engine.mLobbyEventListener.hcSFSRestart(hcTimer);
                        }
                        timerMsg = new Message();
                        timerMsg.what = 107;
                        timerMsg.obj = hcTime - 1000;
                        sendMessageDelayed(timerMsg, 1000L);
                    }
                    break;

                case 205:
                    // Handles one id per message and re-posts itself, so other messages can
                    // interleave while the list drains. Each id must parse as an int.
                    if (engine.tournamentAddId.size() > 0) {
                        engine.sGameData.setTournamnetVariableData(Integer.parseInt(engine.tournamentAddId.get(0)));
                        engine.tournamentAddId.remove(0);
                        sendEmptyMessage(205);
                    }
                    break;

                case 206:
                    if (engine.tournamentDeleteId.size() > 0) {
                        engine.sGameData.deleteTournamentId(Integer.parseInt(engine.tournamentDeleteId.get(0)));
                        engine.tournamentDeleteId.remove(0);
                        sendEmptyMessage(206);
                    }
                    break;

                default:
                    break;
            }

        }

    }
}
