// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class GraphResponse {
    private final GraphRequest request;
    private final HttpURLConnection connection;
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(GraphRequest request, HttpURLConnection connection, JSONObject jsonObject, FacebookRequestError error) {
        this.request = request;
        this.connection = connection;
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public GraphRequest getRequest() { return request; }

    public HttpURLConnection getConnection() { return connection; }

    public JSONObject getJSONObject() { return jsonObject; }

    public FacebookRequestError getError() { return error; }
}
