/*
 * Sends JSON bodies to a gateway URL with HTTP POST and reports each outcome through a
 * ResponseManager. Instances wrap an AadhaarRequest and serialise it on each call. The static post
 * is also used by ConsentRequest with an empty object body. post does the network exchange on a
 * new thread, sorts the reply into success or error, and then hands it to a Handler bound to the
 * main looper.
 */
package lanmerel.com.sdk.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the filled AadhaarRequest to the gateway and hands the reply body to the ResponseManager.
 */
public class ServiceRequest {

    /**
     * Serialised at each call rather than at construction, so setters applied to the same
     * AadhaarRequest later still change the next request.
     */
    private AadhaarRequest aadhaarRequest;

    public ServiceRequest(AadhaarRequest aadhaarRequest) {
        this.aadhaarRequest = aadhaarRequest;
    }

    public void ekycRequest(Context context, ResponseManager responseManager, String url) throws Exception {
        // toJson runs on the calling thread, so a JSONException reaches the caller directly and no
        // callback fires.
        post(url, aadhaarRequest.toJson(), responseManager);
    }

    public void authRequest(Context context, ResponseManager responseManager, String url) throws Exception {
        post(url, aadhaarRequest.toJson(), responseManager);
    }

    /**
     * POSTs the JSON body off the main thread. A 2xx reply whose "statusCode" (when present) is 2xx goes to
     * onSuccess, any other reply's body to onError; a failure to connect goes to onError as {"message": ...}.
     * Both run on the main thread.
     */
    static void post(final String url, final String body, final ResponseManager responseManager) {
        // Bound to the main looper whichever thread calls post, so both callbacks run on the main
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                String reply;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    connection.setRequestProperty("Accept", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    ok = code >= 200 && code < 300;
                    // A non-2xx reply is read from the error stream, which may be null; the loop's
                    // null check then leaves the reply as an empty string.
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    connection.disconnect();
                    reply = bytes.toString("UTF-8");
                    // A 2xx reply can still fail on its JSON statusCode: HTTP 200 with
                    // {"statusCode":401} gives status 401 and goes to onError. A missing
                    // statusCode defaults to 200, and a non-JSON body stays a success. A body that
                    // starts with "{" but does not parse throws and lands in the catch below.
                    if (ok && reply.trim().startsWith("{")) {
                        int status = new JSONObject(reply).optInt("statusCode", 200);
                        ok = status >= 200 && status < 300;
                    }
                } catch (Exception e) {
                    ok = false;
                    // quote escapes the text into a JSON string, and String.valueOf turns a null
                    // message into "null". The reply is therefore always an object with a
                    // "message" key, which ConsentRequest's message helper reads.
                    reply = JSONObject.quote(String.valueOf(e.getMessage()));
                    reply = "{\"message\":" + reply + "}";
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Copied into final locals because the anonymous Runnable can only capture
                // effectively final variables.
                final boolean success = ok;
                final String response = reply;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            responseManager.onSuccess(response);
                        } else {
                            responseManager.onError(response);
                        }
                    }
                });
            }
        }).start();
    }
}
