// Stand-in part of the REST back-end stand-in: the multipart POSTs (uploadAvatar, uploadPlrDocument, the bug
// report); uploads and reports are kept in memory.
package standin.rest;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static standin.rest.RestStandin.fail;
import static standin.rest.RestStandin.ok;

class UploadApi {
    private final Players players;
    /** Each bug report and document upload received: its form fields and file sizes. */
    final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());

    UploadApi(RestStandin s) {
        players = s.players;
        s.uploads = received;
        s.on("uploadAvatar", this::avatar);
        s.on("uploadPlrDocument", this::documents);
        s.on("reportBug", this::report);
    }

    private JsonObject keep(String what, Call c) {
        JsonObject o = Json.obj("type", what, "fields", c.form);
        c.files.forEach((k, v) -> o.addProperty(k, c.fileNames.get(k) + " (" + v.length + " bytes)"));
        received.add(o);
        return o;
    }

    private Object avatar(Call c) {
        Player p = players.session(c);
        String path = "Y".equals(c.s("isDefaultAvatar")) ? c.s("imageFileName") : c.fileNames.get(c.files.keySet().stream().findFirst().orElse(""));
        if (path == null || path.isEmpty()) return fail(801, "No avatar selected.");
        p.avatarPath = path;
        return ok("avatarPath", path, "respMsg", "Avatar updated.");
    }

    private Object documents(Call c) {
        Player p = players.session(c);
        if (!c.files.containsKey("file1")) return fail(802, "No document attached.");
        keep("document", c);
        p.addressVerified = "UPLOADED";
        return ok("respMsg", "Your documents have been uploaded for verification.");
    }

    private Object report(Call c) {
        if (players.byId(c.i("playerID", -1)) == null) return fail(101, "Player does not exist.");
        keep("bug", c);
        return ok("respMsg", "Thank you, your report has been received.");
    }
}
