// Stand-in part of the REST back-end stand-in: the game engine's form POSTs under SERVER_URL
// (welcomeMobilePlayer.action: session check, ping settings and nickname; saveNickName.action).
package standin.rest;

import com.google.gson.JsonObject;

class GameEngineApi {
    private final Players players;

    GameEngineApi(RestStandin s) {
        players = s.players;
        s.on("welcomeMobilePlayer.action", this::welcome);
        s.on("saveNickName.action", this::saveNickName);
    }

    private Object welcome(Call c) {
        Player p = players.byToken(c.s("token"));
        if (p == null) return Json.obj("response", "error");
        JsonObject r = players.data.getAsJsonObject("engine").deepCopy();
        return Json.put(r, "response", "success", "serverTime", String.valueOf(System.currentTimeMillis()), "nickName", p.nickName,
                "lobbyHttpUrl", RestStandin.selfUrl(c) + "/roomList");
    }

    private Object saveNickName(Call c) {
        Player p = players.byToken(c.s("token"));
        if (p == null || p.playerId != c.i("playerId", -1)) return Json.obj("response", "sessionInvalid");
        String nick = c.s("nickName");
        synchronized (players) {
            for (Player o : players.all())
                if (o != p && nick != null && nick.equalsIgnoreCase(o.nickName)) return Json.obj("response", "error", "respMsg", "Nickname taken.");
            p.nickName = nick;
        }
        return Json.obj("response", "success");
    }
}
