// Stand-in part of the REST back-end stand-in: cricket prediction (Weaver/service/rest/cricket): the matches and
// questions of the data file, the answers players send, the scoreboards built from them, and each player's fantasy scoreboards.
package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.rest.RestStandin.fail;
import static standin.rest.RestStandin.ok;

class CricketApi {
    private final Players players;

    CricketApi(RestStandin s) {
        players = s.players;
        s.on("questions", this::questions);
        s.on("answers", this::answers);
        s.on("userPredictScoreBoard", this::predictScoreboard);
        s.on("userScoreBoard", c -> page("playerScoreBoard", players.session(c).scoreboards, c));
    }

    private JsonObject match(int id) {
        for (JsonElement e : players.data.getAsJsonArray("matches"))
            if (e.getAsJsonObject().get("matchId").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private Object questions(Call c) {
        Player p = players.session(c);
        for (JsonElement e : players.data.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (!p.answers.containsKey(m.get("matchId").getAsInt())) {
                JsonObject r = m.deepCopy();
                r.remove("answers");
                return Json.put(r, "errorCode", 0);
            }
        }
        return fail(701, "No open match.");
    }

    private Object answers(Call c) {
        Player p = players.session(c);
        if (match(c.i("matchId", -1)) == null) throw new RestStandin.Reply(404, fail(404, "Unknown match."));
        synchronized (p) {
            // the app sends one answer a request: keep the match's earlier answers
            JsonObject prev = p.answers.get(c.i("matchId", -1));
            if (prev != null && prev.has("answers") && c.json.has("answers")) {
                JsonArray all = prev.getAsJsonArray("answers").deepCopy();
                all.addAll(c.json.getAsJsonArray("answers"));
                c.json.add("answers", all);
            }
            p.answers.put(c.i("matchId", -1), c.json);
        }
        return new JsonObject();
    }

    /** One row per answered match: a point per answer equal to the data file's answer ("CANCEL" scores none). */
    private Object predictScoreboard(Call c) {
        Player p = players.session(c);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (p) {
            p.answers.forEach((id, sent) -> {
                JsonObject m = match(id), right = m.getAsJsonObject("answers");
                JsonArray correct = new JsonArray();
                JsonArray given = sent.has("answers") ? sent.getAsJsonArray("answers") : new JsonArray();
                for (JsonElement a : given) {
                    String q = a.getAsJsonObject().get("questionId").getAsString();
                    if (right != null && right.has(q) && right.get(q).getAsString().equals(a.getAsJsonObject().get("answer").getAsString()))
                        correct.add(Integer.parseInt(q));
                }
                rows.add(Json.obj("points", correct.size(), "matchName", m.get("matchName"), "description", m.get("teams"),
                        "matchDate", m.get("startTime"), "correctQuestions", correct, "playerAnswers", given));
            });
        }
        return page("playerPredictScoreBoard", rows, c);
    }

    private static Object page(String key, List<JsonObject> rows, Call c) {
        int from = Math.min(rows.size(), Math.max(0, c.i("startIndex", 0))), to = Math.min(rows.size(), from + c.i("limit", rows.size()));
        return ok(key, Json.GSON.toJsonTree(rows.subList(from, to)), "moreResult", to < rows.size());
    }
}
