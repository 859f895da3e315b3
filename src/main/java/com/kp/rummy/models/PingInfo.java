/*
 * Parses a server's ping reply, given as JSON text, into timing, limit, banner and
 * game-availability settings, and turns the stored text into numbers on demand. parseJson must run
 * first; until it succeeds, the getters see only the field defaults or null. Most numeric settings
 * stay as strings and are converted in the getters, many of them scaled by 1000. Secondary timings
 * fall back to primary ones, so an absent lobbyPingTime copies pingTime. A JSONException sets the
 * success flag false but keeps every field assigned before the failing key.
 */
package com.kp.rummy.models;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingInfo {
    /**
     * JSON key names read by parseJson; domainId, gameAvailability and the entries inside
     * gameAvailability are written inline instead.
     */
    private static final String TAG_RESPONSE = "response", TAG_PING_TIME = "pingTime",
            TAG_DISCONNECT_COUNT = "disconnectCount",
            TAG_TIMEOUT_COUNT = "timeoutCount", TAG_SERVER_TIME = "serverTime",
            TAG_GAME_LOBBY_PLACEHOLDER = "gameLobbyPlaceHolder", TAG_GAME_PLAY_PLACEHOLDER = "gamePlayPlaceHolder", TAG_DISCONNECTION_DETECTION = "disconnectionDetection",
            TAG_ROTATION_INTERVAL = "rotationInterval", TAG_GAME_LOBBY_PLACEHOLDER_ARRAY = "gameLobbyPlaceHolderArray", TAG_GAME_PLAY_PLACEHOLDER_ARRAY = "gamePlayPlaceHolderArray",
            TAG_NICK_NAME = "nickName", TAG_LOBBY_PING_TIME = "lobbyPingTime", TAG_PROMO_PING_TIME = "promoPingTime", TAG_CASH_PING_TIME = "cashPingTime",
            TAG_POST_PING_TIME = "postPingTime",
            TAG_LOBBY_TIMEOUT_COUNT = "lobbyTimeoutCount", TAG_LOBBY_DISCONNECT_COUNT = "lobbyDisconnectCount", TAG_LOBBY_LOGOUT_TIME = "lobbyLogoutTime",
            TAG_GAME_LOGOUT_TIME = "gameLogoutTime", TAG_REMOVE_LEAVE_TIME = "removeLeaveTime", TAG_LOBBY_HTTP_URL = "lobbyHttpUrl",
            TAG_GAME_LOBBY_PLACEHOLDER_ARRAY_URL = "gameLobbyPlaceHolderArrayWithURL";
    /**
     * Keys read inside each element of the gameLobbyPlaceHolderArrayWithURL array.
     */
    private static final String PATH = "path", URL ="url";

    /**
     * Set only by parseJson. It is true when the reply's response field equals success and no JSON
     * error occurs later in the parse.
     */
    boolean response;
    String serverTime, gameLobbyPlaceHolder, gamePlayPlaceHolder, disconnectionDetection;
    String rotationInterval;
    String lobbyPingTime;
    String promoPingTime;
    String cashPingTime;
    String postPingTime;
    String lobbyTimeOutCount;
    String lobbyDisconnectCount;
    String roomListUrl;
    /**
     * Raw response text, stored before the success check, so it also holds values other than
     * success.
     */
    public String triggerResponse;

    /**
     * These defaults apply when the reply has the key null or absent, and they also seed the lobby
     * fallbacks. For example, with none of the keys present, lobbyDisconnectCount becomes 25 and
     * getLobbyDisconnectCount returns 25000.
     */
    String disconnectCount = "25";
    String pingTime = "3";
    String timeOutCount = "4";
    ArrayList<String> gameLobbyPlaceHolderArray = new ArrayList<>();
    ArrayList<String> gamePlayPlaceHolderArray = new ArrayList<>();
    ArrayList<String> gameLobbyPlaceHolderArrayWithUrl = new ArrayList<>();
    /**
     * path and url are filled in parallel from the banner array; url is replaced with a new list
     * on each parse, while path is only appended to.
     */
    ArrayList<String> path = new ArrayList<>();
    ArrayList<String> url = new ArrayList<>();
    String nickName = null;
    String lobbyLogoutTime = "0";
    /**
     * Only removeLeaveTime gets the 3 default; gameLogoutTime starts null and is set only by
     * parseJson.
     */
    String gameLogoutTime,removeLeaveTime = "3";
    String domainId="1";
    /**
     * The availability flags default to Y and keep that value unless gameAvailability supplies a
     * non-null entry.
     */
    String cashGames="Y";
    String tournamentGames="Y";
    String promoGames="Y";

    public void parseJson(String serverResponse) {

        try {
            JSONObject response = new JSONObject(serverResponse);
            // getString throws if response is missing, which lands in the catch and marks the
            // parse as failed.
            triggerResponse = response.getString("response");
            this.response = (response.getString("response").equals("success")) ? true : false;
            if (this.response) {
                // isNull is true both for a missing key and for an explicit null, so either case
                // keeps the current value.
                pingTime = response.isNull(TAG_PING_TIME) ? this.pingTime : response.getString(TAG_PING_TIME);
                disconnectCount = response.isNull(TAG_DISCONNECT_COUNT) ? this.disconnectCount : response.getString(TAG_DISCONNECT_COUNT);
                // serverTime, disconnectionDetection, rotationInterval and lobbyHttpUrl are read
                // with getString and no isNull guard, so a reply lacking any of them throws and
                // stops parsing at that key.
                serverTime = Utils.getDateFromLongServer(response.getString(TAG_SERVER_TIME));
                timeOutCount = response.isNull(TAG_TIMEOUT_COUNT) ? this.timeOutCount : response.getString(TAG_TIMEOUT_COUNT);
                gameLobbyPlaceHolder = response.isNull(TAG_GAME_LOBBY_PLACEHOLDER) ? "" : response.getString(TAG_GAME_LOBBY_PLACEHOLDER);
                gamePlayPlaceHolder = response.isNull(TAG_GAME_PLAY_PLACEHOLDER) ? "" : response.getString(TAG_GAME_PLAY_PLACEHOLDER);
                disconnectionDetection = response.getString(TAG_DISCONNECTION_DETECTION);
                JSONArray array = response.isNull(TAG_GAME_LOBBY_PLACEHOLDER_ARRAY) ? null : response.getJSONArray(TAG_GAME_LOBBY_PLACEHOLDER_ARRAY);
                JSONArray gameArray = response.isNull(TAG_GAME_PLAY_PLACEHOLDER_ARRAY) ? null : response.getJSONArray(TAG_GAME_PLAY_PLACEHOLDER_ARRAY);
                rotationInterval = response.getString(TAG_ROTATION_INTERVAL);
                JSONArray bannerArrayUrl = response.isNull(TAG_GAME_LOBBY_PLACEHOLDER_ARRAY_URL) ? null : response.getJSONArray(TAG_GAME_LOBBY_PLACEHOLDER_ARRAY_URL);
                nickName = response.isNull(TAG_NICK_NAME) ? null : response.getString(TAG_NICK_NAME);
                // Runs after pingTime is resolved, so an absent lobbyPingTime inherits the reply's
                // value; for example, pingTime 5 gives a getLobbyPingDelay of 5000.
                lobbyPingTime = response.isNull(TAG_LOBBY_PING_TIME) ? pingTime : response.getString(TAG_LOBBY_PING_TIME);
                promoPingTime = response.isNull(TAG_PROMO_PING_TIME) ? pingTime : response.getString(TAG_PROMO_PING_TIME);
                cashPingTime = response.isNull(TAG_CASH_PING_TIME) ? pingTime : response.getString(TAG_CASH_PING_TIME);
                postPingTime = response.isNull(TAG_POST_PING_TIME) ? pingTime : response.getString(TAG_POST_PING_TIME);
                lobbyTimeOutCount = response.isNull(TAG_LOBBY_TIMEOUT_COUNT) ? timeOutCount : response.getString(TAG_LOBBY_TIMEOUT_COUNT);
                lobbyDisconnectCount = response.isNull(TAG_LOBBY_DISCONNECT_COUNT) ? disconnectCount : response.getString(TAG_LOBBY_DISCONNECT_COUNT);
                lobbyLogoutTime = response.isNull(TAG_LOBBY_LOGOUT_TIME) ? lobbyLogoutTime : response.getString(TAG_LOBBY_LOGOUT_TIME);
                // Falls back to the lobbyLogoutTime resolved on the line above, so these two lines
                // must stay in this order.
                gameLogoutTime = response.isNull(TAG_GAME_LOGOUT_TIME) ? lobbyLogoutTime : response.getString(TAG_GAME_LOGOUT_TIME);
                roomListUrl = response.getString(TAG_LOBBY_HTTP_URL);
                removeLeaveTime = response.isNull(TAG_REMOVE_LEAVE_TIME) ? removeLeaveTime : response.getString(TAG_REMOVE_LEAVE_TIME);
                domainId = response.isNull("domainId") ? domainId : response.getString("domainId");
                if (!response.isNull("gameAvailability")) {
                    // Each flag reads the nested object again instead of holding it; a missing
                    // entry keeps the flag's prior value.
                    cashGames = response.getJSONObject("gameAvailability").isNull("cashGames") ? cashGames : response.getJSONObject("gameAvailability").getString("cashGames");
                    promoGames = response.getJSONObject("gameAvailability").isNull("promoGames") ? promoGames : response.getJSONObject("gameAvailability").getString("promoGames");
                    tournamentGames = response.getJSONObject("gameAvailability").isNull("tournaments") ? tournamentGames : response.getJSONObject("gameAvailability").getString("tournaments");

                }
                if (array != null) {
                    // A new list replaces the old one only when the reply has the array; otherwise
                    // the earlier list stays.
                    gameLobbyPlaceHolderArray = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        gameLobbyPlaceHolderArray.add(array.getString(i));
                    }
                }
                if (gameArray != null) {
                    gamePlayPlaceHolderArray = new ArrayList<>();
                    for (int i = 0; i < gameArray.length(); i++) {
                        gamePlayPlaceHolderArray.add(gameArray.getString(i));
                    }
                }
                if (bannerArrayUrl != null) {
                    gameLobbyPlaceHolderArrayWithUrl = new ArrayList<>();
                    url = new ArrayList<>();
                    for (int i = 0; i < bannerArrayUrl.length(); i++) {
                        JSONObject object = bannerArrayUrl.getJSONObject(i);
                        Utils.log("khelplay", "LOBBY BANNER URLPATH" + object.getString(PATH) + "URL" + object.getString(URL));
                        // Each element needs both path and url, since getString throws on a
                        // missing key before either list grows.
                        path.add(object.getString(PATH));
                        if (object.getString(URL) != null)
                            url.add(object.getString(URL));
                        Utils.log("khelplay", "LOBBY BANNER URL" + path.size() + "   " + url.size());
                    }
                }
            }

        } catch (JSONException jsonException) {
            // Values assigned before the exception stay in their fields.
            this.response = false;
            Utils.log("khelplay", " Exception: " + jsonException.getMessage());
            jsonException.printStackTrace();
        }
    }

    public boolean isResponseSuccess() {
        return response;
    }

    public int getPingDelay() {
        // Integer.parseInt throws NumberFormatException on non-numeric text; the default pingTime
        // of 3 yields 3000.
        return Integer.parseInt(pingTime) * 1000;
    }

    public int getTimeOutCount() {
        return Integer.parseInt(timeOutCount);
    }

    public int getDisconnectCount() {

        // Scaled by 1000, unlike getTimeOutCount, so the default 25 returns 25000.
        return Integer.parseInt(disconnectCount) * 1000;
    }

    public String getGameLobbyPlaceHolder() {
        return gameLobbyPlaceHolder;
    }

    public String getGamePlayPlaceHolder() {
        return gamePlayPlaceHolder;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getDisconnectionDetection() {
        return disconnectionDetection;
    }

    public void setServerTime(String serverTime) {
        // Also pushes the time to the app-wide holder so both stay in step; the serverTime
        // assigned inside parseJson does not pass through here.
        KhelPlayApp.setUpdatedServerTime(serverTime);
        this.serverTime = serverTime;
    }

    public String getDomainId() {
        return domainId;
    }public String getCashGames() {
        return cashGames;
    }public String getTournamentGames() {
        return tournamentGames;
    }public String getPromoGames() {
        return promoGames;
    }

    public ArrayList<String> getGameLobbyPlaceHolderArray() {
        return gameLobbyPlaceHolderArray;
    }
    /**
     * Returns the url entries collected from gameLobbyPlaceHolderArrayWithURL; no getter here
     * exposes the matching path entries.
     */
    public ArrayList<String> getDeeplinkFromPlaceHolderArray() {
        return url;
    }

    public ArrayList<String> getGamePlayPlaceHolderArray() {
        return gamePlayPlaceHolderArray;
    }

    public int getRotationInterval() {
        // rotationInterval has no default, so calling this before a successful parse passes null
        // to parseInt, which throws.
        return Integer.parseInt(rotationInterval) * 1000;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoomListUrl() {
        return roomListUrl;
    }

    public int getLobbyPingDelay() {
        return Integer.parseInt(lobbyPingTime) * 1000;
    }

    public int getPromoPingDelay() {
        return Integer.parseInt(promoPingTime) * 1000;
    }

    public int getCashPingDelay() {
        return Integer.parseInt(cashPingTime) * 1000;
    }

    public int getPostPingDelay() {
        // A blank or null value is rewritten to 0 and stored, so later calls return 0 directly;
        // the next three getters work the same way.
        if (postPingTime == null || postPingTime.equalsIgnoreCase("")) {
            postPingTime = "0";
        }
        return Integer.parseInt(postPingTime) * 1000;
    }

    public int getLobbyTimeOutCount() {
        return Integer.parseInt(lobbyTimeOutCount);
    }

    public int getLobbyDisconnectCount() {
        if (lobbyDisconnectCount == null || lobbyDisconnectCount.equalsIgnoreCase("")) {
            lobbyDisconnectCount = "0";
        }
        return Integer.parseInt(lobbyDisconnectCount) * 1000;
    }

    public int getLobbyLogoutTime() {
        if (lobbyLogoutTime == null || lobbyLogoutTime.equalsIgnoreCase("")) {
            lobbyLogoutTime = "0";
        }
        return Integer.parseInt(lobbyLogoutTime) * 1000;
    }

    public int getGameLogoutTime() {
        if (gameLogoutTime == null || gameLogoutTime.equalsIgnoreCase("")) {
            gameLogoutTime = "0";
        }
        return Integer.parseInt(gameLogoutTime) * 1000;
    }
    public int getRemoveLeaveTime() {
        // Not scaled, unlike the logout getters, so the default 3 returns 3.
        return Integer.parseInt(removeLeaveTime);
    }
}
