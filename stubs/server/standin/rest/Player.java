// Stand-in data for the REST back-end stand-in: one player as the server keeps it; the public fields are the
// JSON keys of the login reply's playerLoginInfo.
package standin.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Player {
    public Integer playerId;
    public String userName, password, emailId, mobileNo, firstName, lastName, gender, dob, addressLine1, city, state,
            stateCode, country, pinCode, emailVerified, phoneVerified, addressVerified, playerStatus, playerType,
            avatarPath, commonContentPath, referFriendCode, registrationIp, registrationDate, regDevice, firstLoginDate,
            lastLoginDate, firstDepositDate, olaPlayer, nickName, aadhaar;
    public double loyaltyPoints;
    public Wallet walletBean = new Wallet();
    public List<JsonObject> inbox = new ArrayList<>(), tickets = new ArrayList<>(), scoreboards = new ArrayList<>();
    transient String playerToken;
    transient List<JsonObject> txns = new ArrayList<>(), withdrawals = new ArrayList<>(), bonuses = new ArrayList<>();
    transient Map<Integer, JsonObject> answers = new HashMap<>();
    transient Map<String, JsonObject> bankAccounts = new HashMap<>();
    transient long gatewayId;
    /** Set when the server offers this player the cash app (login reply's cashAppDownloadable). */
    public transient Boolean cashAppDownloadable;

    public static class Wallet {
        public Double cashBalance = 0.0, practiceBalance = 0.0, bonusBalance = 0.0, pendingBonusBal = 0.0, withdrawableBal = 0.0;
    }

    public Player() {}

    /** playerLoginInfo of the login reply. */
    JsonObject loginInfo() {
        JsonObject o = Json.GSON.toJsonTree(this).getAsJsonObject();
        for (String k : new String[]{"password", "nickName", "aadhaar", "inbox", "tickets", "scoreboards", "loyaltyPoints"}) o.remove(k);
        int unread = 0;
        for (JsonObject m : inbox) if ("UNREAD".equals(m.get("status").getAsString())) unread++;
        o.addProperty("unreadMsgCount", unread);
        return o;
    }

    /** The login reply (LoginResponse). */
    JsonObject loginResponse(boolean newPlayer) {
        return RestStandin.ok("playerToken", playerToken, "playerLoginInfo", loginInfo(), "newPlayer", newPlayer, "cashAppDownloadable", cashAppDownloadable);
    }

    JsonElement wallet() { return Json.GSON.toJsonTree(walletBean); }
}
