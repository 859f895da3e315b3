/*
 * Forwards analytics events to CleverTap and AppsFlyer through their manager classes, reading the
 * logged-in player from the game engine's stored login response where needed. Every CleverTap call
 * is guarded by Config.isCleverTapEnabled. The AppsFlyer calls are unguarded. One lazily created
 * instance serves all callers. updateGameFinishEvent turns a point-game result list into CleverTap
 * table, wager and winning figures for a single player.
 */
package com.kp.rummy.manager;

import android.content.Context;
import android.util.Log;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.utility.AppsFlyerManager;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingManager {

    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    private static TrackingManager trackingManager = null;

    /**
     * Values for gameFinishType; updateGameFinishEvent acts only on GAME_FINISH_TYPE_RESULT.
     */
    public static final int GAME_FINISH_TYPE_RESULT = 1;
    public static final int GAME_FINISH_TYPE_WINNER = 2;
    public static final int GAME_FINISH_TYPE_AUTO_SPLIT = 3;

    public static TrackingManager getInstance() {
        if (trackingManager == null)
            trackingManager = new TrackingManager();
        return trackingManager;
    }

    private TrackingManager() {
    }

    /**
     * Parses text made of an abbreviated month, day, comma, year, 12-hour time with seconds and an
     * AM/PM marker, then returns it as a UTC date-time string.
     */
    public String getUserFormatDate(String dateStr) {
        Date date = Utils.makeDateFromString("MMM dd',' yyyy hh:mm:ss aa", dateStr);
        return Utils.getUTCdatetimeAsStringForDate(date);
    }


    /**
     * Reads the practice and cash balances from the stored wallet and sends both to the CleverTap
     * profile. Nothing here checks the login response or player info for null.
     */
    public void updatePlayerBalanceRefreshedInProfile() {

        LoginResponse.PlayerLoginInfo userResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo();
        Double practiceCash = userResponse.getWalletBean().getPracticeBalance();
        Double totalCash = userResponse.getWalletBean().getCashBalance();
        if (Config.isCleverTapEnabled)
            CleverTapManager.getInstance().updatePlayerBalanceRefreshedInProfile(practiceCash, totalCash);
    }


    public void updateClientTypeInProfile() {
        if (Config.isCleverTapEnabled)
            CleverTapManager.getInstance().updateClientTypeInProfile();
    }

    /**
     * The player's user name goes to AppsFlyer as the identifier value with no extra data;
     * CleverTap gets the full player info.
     */
    public void sendLoginEvent() {
        LoginResponse.PlayerLoginInfo playerLoginInfo = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo();
        String emailId = playerLoginInfo.getUserName();
        AppsFlyerManager.sendTrackingWithEvent(KhelPlayApp.getAppContext(), "Login", emailId,null);
        if (Config.isCleverTapEnabled)
            CleverTapManager.getInstance().sendLoginEvent(playerLoginInfo);
    }

    /**
     * Same flow as sendLoginEvent; only CleverTap receives the referral code.
     */
    public void sendRegistrationEvent(String referredCode) {
        LoginResponse.PlayerLoginInfo playerLoginInfo = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo();
        String emailId = playerLoginInfo.getUserName();
        AppsFlyerManager.sendTrackingWithEvent(KhelPlayApp.getAppContext(), "Registration", emailId,null);
        if (Config.isCleverTapEnabled)
            CleverTapManager.getInstance().sendRegistrationEvent(playerLoginInfo, referredCode);
    }

    /**
     * Only CleverTap receives deposit success, and only when it is enabled.
     */
    public void sendDepositSuccessEvent(JSONObject eventData, String paymentId, String type, int quickDepositOptionType) throws JSONException {

        if (Config.isCleverTapEnabled) {
            CleverTapManager.getInstance().sendDepositSuccessEvent(eventData, paymentId, quickDepositOptionType);
        }
    }


    public void sendEvent(String event_name, HashMap<String, Object> eventValue) {
        AppsFlyerManager.sendEvent(event_name, eventValue);
    }


    /**
     * One UTC timestamp is taken first and shared, so both services record the same failure time.
     */
    public void sendDepositFailedEvent(Context context, String trasactionId) {

        String timeStamp = Utils.getUTCdatetimeAsString();
        if (Config.isCleverTapEnabled) {
            CleverTapManager.getInstance().sendDepositFailedEvent(trasactionId, timeStamp);
        }
        AppsFlyerManager.sendDepositFailedEvent(context, trasactionId, timeStamp);
    }

    /**
     * AppsFlyer gets the same amount, type, transaction id and option, even when CleverTap is off.
     */
    public void sendDepositInitiateEvent(Context mContext, String amount, String type, String transacionID, int quickDepositOptionType) {
        // CleverTap Event Started
        if (Config.isCleverTapEnabled)
            CleverTapManager.getInstance().sendDepositInitiateEvent(amount, type, transacionID, quickDepositOptionType);

        AppsFlyerManager.sendDepositInitiateEvent(mContext,amount,type,transacionID,quickDepositOptionType);
    }

    public void setWithdrawlPaymentInfo(String amount, String type) {
        if (Config.isCleverTapEnabled)
            CleverTapManager.getInstance().setWithdrawlPaymentInfo(amount, type);
    }


    /**
     * Acts only for a result finish with a non-null game type whose text before the first hyphen
     * equals "point", ignoring case; for example "Point-101" gives "Point".
     */
    public void updateGameFinishEvent(ArrayList<ResultPlInfo> results, String gameType, int gameFinishType,int source) {

        if (gameFinishType == GAME_FINISH_TYPE_RESULT && null != gameType) {
            String temps[] = gameType.split("-");
            String variant = temps[0];
            if (variant.equalsIgnoreCase("point")) {
                String amt = null;
                KhelPlayApp.getMixPanelManager();
                try {

                    Log.d("KhelSize ", results.size() + "");

                    // Records the table's player count and resets the rejoin amount and rejoin
                    // count to zero.
                    if (Config.isCleverTapEnabled) {
                        CleverTapManager.getInstance().setActualPlayersInTable(results.size());
                        CleverTapManager.getInstance().setRejoinAmount(0);
                        CleverTapManager.getInstance().setRejoinCount(0);
                    }
                    for (int i = 0; i < results.size(); i++) {
                        // Only the first result whose player id equals source is used, because the
                        // loop breaks after it.
                        if (results.get(i).getPlayerId() == source) {
                            amt = results.get(i).getAmt();
                            // "+25.5" becomes "25.5", while a leading minus sign stays for the
                            // parse.
                            if (amt.charAt(0) == '+')
                                amt = amt.substring(1);
                            if (Config.isCleverTapEnabled) {
                                CleverTapManager.getInstance().setCurrentWinningAmount(Float.parseFloat(amt));

                                // A loss is stored as a positive wager with zero winnings, so
                                // "-10" gives wager 10. "25.5" gives winnings 25.5 and wager 0.
                                if (Float.parseFloat(amt) < 0) {
                                    CleverTapManager.getInstance().setWinningAmount(0);
                                    CleverTapManager.getInstance().setWager(Float.parseFloat(amt) * -1);
                                } else {
                                    CleverTapManager.getInstance().setWager(0);
                                    CleverTapManager.getInstance().setWinningAmount(Float.parseFloat(amt));
                                }
                            }
                            break;
                        }
                    }
                }catch(Exception e){
                    // An empty, missing or non-numeric amount throws inside the try and ends up
                    // here, so the rest of the update is skipped.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes all arguments unchanged to CleverTap when it is enabled.
     */
    public void sendGameEventAndUpdateProfile(String amount, KhelPlayGameEngine gameEngine,
                                              boolean isReconnecting, String str) {
        if (Config.isCleverTapEnabled) {
            CleverTapManager.getInstance().sendGameEventAndUpdateProfile(amount, gameEngine, isReconnecting, str);
        }
    }

    public void sendGameEventAndUpdateProfile(String amount, KhelPlayGameEngine gameEngine,
                                              boolean isReconnecting, int value) {
    }
}
