// Stand-in part of the REST back-end stand-in: start-up, sign-up, login, sessions, profile, verification,
// passwords, inbox, referral and loyalty tier (platform/service/rest).
package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static standin.rest.RestStandin.fail;
import static standin.rest.RestStandin.ok;

/**
 * Each endpoint name is bound to a handler in the constructor. Handlers read call values with c.s,
 * often falling back through other parameter names, act on the shared Players state, and return
 * ok(...) or fail(code, message). A password reset needs three calls in order: forgotPassword
 * creates a code for the e-mail or mobile, verifyPlayerV2 must accept that code and returns a
 * token kept in resetTokens, and resetPasswordV2 removes that token once and then sets the
 * password. Contact verification keys its code by "playerId:MOBILE" or "playerId:EMAIL" and
 * remembers the target in sentTo; verify then moves that target into the profile and marks it
 * verified.
 */
class AccountApi {
    private final RestStandin server;
    private final Players players;
    private final Map<String, Player> resetTokens = new HashMap<>();
    /** The address or number each player's last verification code went to (a verified one is kept). */
    private final Map<String, String> sentTo = new java.util.concurrent.ConcurrentHashMap<>();

    AccountApi(RestStandin s) {
        server = s;
        players = s.players;
        s.on("versionControl", this::versionControl);
        s.on("playerLogin", this::login);
        s.on("socialLogin", this::socialLogin);
        s.on("playerRegistration", this::register);
        s.on("checkAvailability", this::checkAvailability);
        s.on("forgotPassword", this::forgotPassword);
        s.on("forgotPasswordV2", this::forgotPassword);
        s.on("verifyPlayerV2", this::verifyOtp);
        s.on("resetPasswordV2", this::resetPassword);
        s.on("cleverTapObjectId", c -> ok());
        s.on("getCommonData", this::commonData);
        s.on("playerProfile", this::profile);
        s.on("updatePlayerProfile", this::updateProfile);
        s.on("sendVerificationCodeV2", this::sendCode);
        s.on("sendVerificationCode", this::sendCode);
        s.on("verifyPlayer", this::verify);
        s.on("playerLogout", c -> { players.logout(c.s("playerToken")); return ok(); });
        s.on("changePassword", this::changePassword);
        s.on("fetchHeaderInfo", this::headerInfo);
        s.on("loyalPlayerDetail", this::loyalty);
        s.on("playerInbox", this::inbox);
        s.on("inboxActivity", this::inboxActivity);
        s.on("inviteFriend", this::invite);
    }

    private Object versionControl(Call c) {
        Player p = players.byToken(c.s("playerToken"));
        JsonArray ip = new JsonArray();
        ip.add(server.gameHost);
        JsonObject engine = Json.obj("serverIp", ip, "serverPort", String.valueOf(server.gamePort), "serverUrl", RestStandin.selfUrl(c));
        JsonObject cricket = Json.obj("FANTASY", false, "QUIZ", false, "PREDICT", players.data.getAsJsonArray("matches").size() > 0);
        Boolean mandatory = server.updateMandatory;
        return ok("appDetails", Json.obj("isUpdateAvailable", mandatory != null, "mandatory", Boolean.TRUE.equals(mandatory), "version", c.s("currAppVer"),
                        "appType", c.s("appType"), "os", c.s("os"), "versionCode", c.s("currAppVer"), "url", "",
                        "message", mandatory == null ? "" : server.updateMessage),
                "gameEngineInfo", Json.obj("RUMMY", engine, "RUMMY_2X", engine), "cricket", cricket,
                "profile", p == null ? null : p.loginResponse(false), "isplayerLogin", p != null);
    }

    private Object login(Call c) {
        Player p = players.find(c.s("userName"));
        if (p == null) return fail(101, "Player does not exist.");
        if (!Players.passwordMatches(p, c.s("password"))) return fail(102, "Invalid username or password.");
        players.login(p);
        return p.loginResponse(false);
    }

    private Object socialLogin(Call c) {
        String email = c.s("emailId", c.s("userName"));
        Player p = players.find(email);
        boolean isNew = p == null;
        if (isNew) {
            p = players.create(email, c.s("password"));
            p.emailId = email;
            p.emailVerified = "Y";
            p.firstName = c.s("firstName");
            p.lastName = c.s("lastName");
            p.gender = c.s("gender");
            p.avatarPath = c.s("avatarPath");
            p.regDevice = c.s("loginDevice");
        }
        players.login(p);
        return p.loginResponse(isNew);
    }

    private Object register(Call c) {
        String userName = c.s("userName"), contact = c.s("emailOrMobile", c.s("userInfo", c.s("emailId", c.s("mobileNo"))));
        if (players.find(userName) != null) return fail(104, "Username already exists.");
        if (players.find(contact) != null) return fail(105, "Email or mobile number already registered.");
        Player p = players.create(userName, c.s("password"));
        if (contact != null && contact.matches("\\d+")) p.mobileNo = contact; else p.emailId = contact;
        p.playerStatus = c.s("registrationType", c.s("playerStatus", p.playerStatus));
        p.city = c.s("city");
        p.state = c.s("state");
        p.stateCode = c.s("stateCode");
        p.regDevice = c.s("loginDevice", c.s("deviceType"));
        players.login(p);
        return p.loginResponse(true);
    }

    private Object checkAvailability(Call c) {
        String id = c.s("emailId", c.s("userName", c.s("mobileNo")));
        return players.find(id) == null ? ok("respMsg", "Available") : fail(105, id + " is already registered.");
    }

    private Object forgotPassword(Call c) {
        String id = c.s("emailId", c.s("mobileNo"));
        Player p = players.find(id);
        if (p == null) return fail(508, "No player is registered with " + id + ".");
        players.newCode(id);
        return ok("respMsg", "A verification code has been sent to " + id + ".");
    }

    private Object verifyOtp(Call c) {
        String id = c.s("emailId", c.s("mobileNo"));
        Player p = players.find(id);
        if (p == null) return fail(10010, "No player is registered with " + id + ".");
        if (!players.useCode(id, c.s("verificationCode"))) return fail(103, "Invalid verification code.");
        String token = players.hex(16);
        synchronized (resetTokens) { resetTokens.put(token, p); }
        return ok("verificationCode", token);
    }

    private Object resetPassword(Call c) {
        Player p;
        synchronized (resetTokens) { p = resetTokens.remove(c.s("verificationCode")); }
        if (p == null) return fail(103, "Invalid or expired verification code.");
        String pw = c.s("newPassword");
        if (pw == null || !pw.equals(c.s("confirmPassword", pw))) return fail(106, "Passwords do not match.");
        p.password = pw;
        return ok("respMsg", "Your password has been changed.");
    }

    private Object commonData(Call c) {
        JsonObject all = players.data.getAsJsonObject("commonData"), out = new JsonObject();
        JsonArray asked = c.json.has("requestList") && c.json.getAsJsonArray("requestList").size() > 0
                ? c.json.getAsJsonArray("requestList") : c.json.getAsJsonArray("commonRequestList");
        if (asked != null) for (JsonElement e : asked) {
            String k = e.getAsString();
            JsonElement v = all.get(k);
            if ("STATE_LIST".equals(k) && v != null) v = v.getAsJsonObject().get(c.s("countryCode", "IN"));
            if ("AVATAR_LIST".equals(k) && v != null) {
                JsonArray urls = new JsonArray();
                for (JsonElement n : v.getAsJsonArray()) urls.add(RestStandin.selfUrl(c) + "/content/avatars/" + n.getAsString());
                v = urls;
            }
            if (v != null) out.add(k, v);
        }
        return ok("commonData", out);
    }

    private Object profile(Call c) {
        Player p = players.session(c);
        JsonObject bean = Json.obj("emailId", p.emailId, "mobileNo", p.mobileNo, "firstName", p.firstName, "lastName", p.lastName,
                "dob", p.dob, "addressLine1", p.addressLine1, "city", p.city, "stateCode", p.stateCode, "pinCode", p.pinCode,
                "emailVerified", p.emailVerified, "phoneVerified", p.phoneVerified, "gender", p.gender, "userName", p.userName);
        return ok("playerInfoBean", bean, "profileUpdate", "FULL".equals(p.playerStatus));
    }

    private Object updateProfile(Call c) {
        Player p = players.session(c);
        String email = c.s("emailId"), mobile = c.s("mobileNo");
        Player other = players.find(email);
        if (other != null && other != p) return fail(105, email + " is already registered.");
        other = players.find(mobile);
        if (other != null && other != p) return fail(105, mobile + " is already registered.");
        if (email != null && !email.equalsIgnoreCase(p.emailId)) { p.emailId = email; p.emailVerified = "N"; }
        if (mobile != null && !mobile.equals(p.mobileNo)) { p.mobileNo = mobile; p.phoneVerified = "N"; }
        p.firstName = c.s("firstName", p.firstName);
        p.lastName = c.s("lastName", p.lastName);
        p.dob = c.s("dob", p.dob);
        p.addressLine1 = c.s("addressLine1", p.addressLine1);
        p.city = c.s("city", p.city);
        p.country = c.s("countryCode", p.country);
        p.stateCode = c.s("stateCode", p.stateCode);
        JsonObject states = players.data.getAsJsonObject("commonData").getAsJsonObject("STATE_LIST").getAsJsonObject(p.country);
        if (states != null && states.has(p.stateCode)) p.state = states.get(p.stateCode).getAsString();
        p.pinCode = c.s("pinCode", p.pinCode);
        p.gender = c.s("gender", p.gender);
        p.playerStatus = "FULL";
        return ok("respMsg", "Your profile has been updated.");
    }

    private Object sendCode(Call c) {
        Player p = players.session(c);
        boolean mobile = "MOBILE".equalsIgnoreCase(c.s("verificationField"));
        String target = mobile ? c.s("mobileNo", p.mobileNo) : c.s("emailId", p.emailId);
        if (target == null) return fail(107, "No " + (mobile ? "mobile number" : "e-mail") + " to verify.");
        players.newCode(p.playerId + ":" + (mobile ? "MOBILE" : "EMAIL"));
        sentTo.put(p.playerId + ":" + (mobile ? "MOBILE" : "EMAIL"), target);
        return ok("respMsg", "A verification code has been sent to " + target + ".", "verificationBy", mobile ? "MOBILE" : "EMAIL");
    }

    private Object verify(Call c) {
        Player p = players.session(c);
        String field = "MOBILE".equalsIgnoreCase(c.s("verificationField")) ? "MOBILE" : "EMAIL";
        if (!players.useCode(p.playerId + ":" + field, c.s("verificationCode"))) return fail(103, "Invalid verification code.");
        String to = sentTo.remove(p.playerId + ":" + field);
        if (field.equals("MOBILE")) { p.mobileNo = to == null ? p.mobileNo : to; p.phoneVerified = "Y"; }
        else { p.emailId = to == null ? p.emailId : to; p.emailVerified = "Y"; }
        return ok("respMsg", "Verified.");
    }

    private Object changePassword(Call c) {
        Player p = players.session(c);
        if (!Players.passwordMatches(p, c.s("oldPassword", c.s("oldPwd", c.s("oldPswd"))))) return fail(408, "Old password is incorrect.");
        p.password = c.s("newPassword", c.s("newPwd", c.s("newPswd")));
        return ok("respMsg", "Your password has been changed.");
    }

    /** The tier of the data file's "tiers" (ascending entryPoints) the player's points reach, and the next one. */
    private JsonObject[] tiers(Player p) {
        JsonObject cur = null, next = null;
        for (JsonElement e : players.data.getAsJsonArray("tiers")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("entryPoints").getAsDouble() <= p.loyaltyPoints) cur = t;
            else if (next == null) next = t;
        }
        return new JsonObject[]{cur, next == null ? cur : next};
    }

    private Object headerInfo(Call c) {
        Player p = players.session(c);
        JsonObject[] t = tiers(p);
        return ok("data", Json.obj("currentTier", t[0].get("displayName").getAsString(), "currentTierEarning", String.valueOf(p.loyaltyPoints),
                "nextTierEntryPt", t[1].get("entryPoints").getAsString()));
    }

    private Object loyalty(Call c) {
        Player p = players.byId(c.i("playerId", 0));
        if (p == null) return fail(101, "Player does not exist.");
        JsonObject[] t = tiers(p);
        return ok("playerInfo", Json.obj("currentTier", t[0], "nextTier", t[1] == t[0] ? null : t[1], "currentTierEarning", p.loyaltyPoints,
                "totalPoints", p.loyaltyPoints, "accumulationPeriodEnd", Players.now()));
    }

    private Object inbox(Call c) {
        Player p = players.session(c);
        // Kept as epoch milliseconds, sent as the date the inbox shows as it comes (yyyy/MM/dd hh:mm:ss a).
        JsonArray list = new JsonArray();
        for (JsonObject m : p.inbox) {
            JsonObject o = m.deepCopy();
            String sent = o.get("mailSentDate").getAsString();
            if (sent.matches("\\d+"))
                o.addProperty("mailSentDate", new java.text.SimpleDateFormat("yyyy/MM/dd hh:mm:ss a", java.util.Locale.ENGLISH).format(new java.util.Date(Long.parseLong(sent))));
            list.add(o);
        }
        return ok("plrInboxList", list, "contentPath", RestStandin.selfUrl(c) + "/inbox/");
    }

    private Object inboxActivity(Call c) {
        Player p = players.session(c);
        JsonArray ids = c.json.getAsJsonArray("inboxIdList");
        java.util.Set<Integer> set = new java.util.HashSet<>();
        set.add(c.i("inboxId", -1));
        if (ids != null) for (JsonElement e : ids) set.add(e.getAsInt());
        boolean delete = "DELETE".equals(c.s("activity"));
        synchronized (p) {
            p.inbox.removeIf(m -> delete && set.contains(m.get("inboxId").getAsInt()));
            for (JsonObject m : p.inbox) if (set.contains(m.get("inboxId").getAsInt())) m.addProperty("status", "READ");
        }
        return ok("respMsg", delete ? "Deleted." : "Read.");
    }

    private Object invite(Call c) {
        Player p = players.session(c);
        return ok("respMsg", "https://" + c.s("domainName", c.host) + "/refer", "referralMsg",
                "Share your code " + p.referFriendCode + " with friends.");
    }
}
