package lanmerel.com.sdk.models;

/**
 * Receives the gateway's reply body on the main thread.
 */
public interface ResponseManager {

    void onSuccess(String response);

    void onError(String errorResponse);
}
