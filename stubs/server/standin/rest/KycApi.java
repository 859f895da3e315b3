// Stand-in part of the REST back-end stand-in: Aadhaar checks on the platform (checkAdhaarDuplicate, ekyc_aadhar,
// dataUpdateAdhaarOTPVerify) and the eKYC gateway (api.lanmerel.in /gateway/{id}/agreement, /otp, /status/10).
package standin.rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.rest.RestStandin.fail;
import static standin.rest.RestStandin.ok;

class KycApi {
    private final Players players;
    private final Map<String, String[]> gateways = new ConcurrentHashMap<>(); // id -> {playerId, aadhaar number}

    KycApi(RestStandin s) {
        players = s.players;
        s.on("checkAdhaarDuplicate", this::duplicate);
        s.on("ekyc_aadhar", this::start);
        s.on("dataUpdateAdhaarOTPVerify", this::done);
        s.on("gateway", this::gateway);
    }

    private Player holder(String number) {
        for (Player p : players.all()) if (number != null && number.equals(p.aadhaar)) return p;
        return null;
    }

    private Object duplicate(Call c) {
        Player p = players.session(c);
        Player h = holder(c.s("adhaarDataStr"));
        return h != null && h != p ? fail(601, "This Aadhaar number is already linked to another account.") : ok();
    }

    private Object start(Call c) {
        Player p = players.session(c);
        String id = players.hex(8);
        gateways.put(id, new String[]{String.valueOf(p.playerId), c.s("aadharNumber")});
        return ok("statusCode", 200, "id", id, "message", "Gateway transaction " + id + " started.");
    }

    private Object done(Call c) {
        Player p = players.session(c);
        JsonObject r = JsonParser.parseString(c.s("adhaarDataStr", "{}")).getAsJsonObject();
        if (!r.has("statusCode") || r.get("statusCode").getAsInt() != 200) return fail(602, "Aadhaar verification failed.");
        p.aadhaar = r.has("Aadhar_Id") ? r.get("Aadhar_Id").getAsString() : p.aadhaar;
        p.addressVerified = "VERIFIED";
        return ok("respMsg", "Your address has been verified.");
    }

    /** {base}/{id}/agreement (consent text), {id}/otp (send, or check with "otp"), {id}/status/10 (denied); base = /gateway/... */
    private Object gateway(Call c) {
        String[] seg = c.path.split("/");
        String id = null, step = "";
        for (int i = 0; i < seg.length && id == null; i++)
            if (gateways.containsKey(seg[i])) { id = seg[i]; step = i + 1 < seg.length ? seg[i + 1] : ""; }
        if (id == null) return error(404, "Unknown transaction.", null);
        String[] g = gateways.get(id);
        Player p = players.byId(Integer.parseInt(g[0]));
        String time = Players.now();
        switch (step) {
            case "agreement":
                return Json.obj("statusCode", 200, "message", "I agree to share my Aadhaar number and the OTP sent to my registered mobile number"
                        + " to verify my identity and address (transaction " + id + ").", "transactionId", id, "time", time);
            case "status":
                gateways.remove(id);
                return Json.obj("statusCode", 200, "message", "Consent denied.", "transactionId", id, "time", time);
            case "otp":
                String otp = c.s("otp");
                if (otp == null) {
                    // Unlike a real Aadhaar gateway, this sends no SMS: the 6-digit code is only
                    // stored under "gateway:" plus the id and printed by Players.newCode, so a
                    // test reads it back with lastCode.
                    players.newCode("gateway:" + id);
                    return Json.obj("statusCode", 200, "message", "OTP sent to the mobile number linked to the Aadhaar number.", "transactionId", id, "time", time);
                }
                if (!players.useCode("gateway:" + id, otp))
                    return error(400, "Incorrect OTP.", id);
                gateways.remove(id);
                // The e-KYC identity and address here are built from the player's own profile
                // fields rather than from any Aadhaar record, so they match what the account
                // already holds.
                JsonObject poi = Json.obj("Name", (p.firstName == null ? "" : p.firstName) + (p.lastName == null ? "" : " " + p.lastName),
                        "Dob", p.dob, "Gender", p.gender);
                JsonObject poa = Json.obj("loc", p.addressLine1, "vtc", p.city, "dist", p.city, "state", p.state, "pc", p.pinCode);
                return Json.obj("statusCode", 200, "message", "e-KYC successful.", "transactionId", id, "time", time, "ver", "2.5",
                        "User_Id", String.valueOf(p.playerId), "Aadhar_Id", g[1], "resident_authentication", c.s("residentConsent"),
                        "e_Kyc", Json.obj("status", "SUCCESS", "Code", "0", "RRN", id, "Description", "OTP e-KYC", "Poi", poi, "Poa", poa));
            default:
                return error(400, "Unknown step " + step + ".", id);
        }
    }

    private static JsonObject error(int status, String message, String id) {
        com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
        errors.add(Json.obj("statusCode", status, "error", message, "message", message));
        return Json.obj("statusCode", status, "message", message, "errors", errors, "transactionId", id);
    }
}
