// Stand-in for the Facebook SDK's GraphRequest: "me" answers the profile a caller put for the token's user id; otherwise
// the Graph API is unreachable and the request completes with a connection error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, String graphPath, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", callback);
    }

    public AccessToken getAccessToken() { return accessToken; }

    public String getGraphPath() { return graphPath; }

    public Bundle getParameters() { return parameters; }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    private static final java.util.Map<String, JSONObject> PROFILES = new java.util.concurrent.ConcurrentHashMap<>();

    /** The Graph "me" profile of a Facebook user id (null removes it). */
    public static void putProfile(String userId, JSONObject me) {
        if (me == null) PROFILES.remove(userId); else PROFILES.put(userId, me);
    }

    /**
     * Unlike the SDK, which returns a GraphRequestAsyncTask and queries the server, this returns
     * nothing and answers only "me" from the profile map. The callback is posted to the main
     * looper, so it runs once that looper is idled.
     */
    public void executeAsync() {
        final JSONObject me = accessToken == null || !"me".equals(graphPath) ? null : PROFILES.get(accessToken.getUserId());
        java.net.HttpURLConnection ok = null;
        try {
            if (me != null) ok = new java.net.HttpURLConnection(new java.net.URL("https://graph.facebook.com/me")) {
                @Override public int getResponseCode() { return 200; }
                @Override public void connect() { }
                @Override public void disconnect() { }
                @Override public boolean usingProxy() { return false; }
            };
        } catch (java.net.MalformedURLException ignored) { }
        final GraphResponse response = me != null ? new GraphResponse(this, ok, me, null) : new GraphResponse(this, null, null,
                new FacebookRequestError(-1, "FacebookException", "The Graph API is not reachable"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(me, response);
            }
        });
    }
}
