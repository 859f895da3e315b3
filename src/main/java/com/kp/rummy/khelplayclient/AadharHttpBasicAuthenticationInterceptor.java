/*
 * Adds fixed JSON, connection-close and API-key headers to each outgoing request, logs the headers
 * without the key, then sends the request. The key is read from Config on every call, so a changed
 * value applies to the next request.
 */
package com.kp.rummy.khelplayclient;

import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.Utils;

import java.io.IOException;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class AadharHttpBasicAuthenticationInterceptor implements ClientHttpRequestInterceptor {


    @Override
    public ClientHttpResponse intercept(HttpRequest httpRequest, byte[] bytes, ClientHttpRequestExecution clientHttpRequestExecution) throws IOException {
        httpRequest.getHeaders().set("Content-Type", "application/json;charset=utf-8");
        // Connection: Close tells the server not to keep the connection open after this response.
        httpRequest.getHeaders().set("Connection", "Close");
        httpRequest.getHeaders().set("QT_API_KEY", Config.getAadharCardApiKey());
        // The API key is kept out of the log
        HttpHeaders loggedHeaders = new HttpHeaders();
        // The log uses a copy because removing the key from the request's own headers would send
        // the request without it.
        loggedHeaders.putAll(httpRequest.getHeaders());
        loggedHeaders.remove("QT_API_KEY");
        Utils.log("PLAY", "REQUEST HEADER || " + loggedHeaders);
        return clientHttpRequestExecution.execute(httpRequest, bytes);
    }
}
