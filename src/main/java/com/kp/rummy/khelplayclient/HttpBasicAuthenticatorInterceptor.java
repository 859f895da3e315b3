/*
 * Used as RestClient_'s only RestTemplate interceptor, so every request made through that client
 * passes through intercept. It edits the headers, logs them, and hands the request on to the rest
 * of the chain.
 */
package com.kp.rummy.khelplayclient;

import com.kp.rummy.utility.Utils;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Sets the JSON content type and a closing connection on every request and logs the headers.
 */
public class HttpBasicAuthenticatorInterceptor implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(HttpRequest httpRequest, byte[] bytes, ClientHttpRequestExecution clientHttpRequestExecution) throws IOException {
        // set replaces any Content-Type already on the request instead of adding a second value.
        httpRequest.getHeaders().set("Content-Type", "application/json;charset=utf-8");
        // Asks the server to close the connection after each response, so connections are not
        // reused between calls.
        httpRequest.getHeaders().set("Connection", "Close");
        Utils.log("PLAY", "REQUEST HEADER || " + httpRequest.getHeaders());
        // The response is returned unchanged; this interceptor never alters a reply.
        return clientHttpRequestExecution.execute(httpRequest, bytes);
    }
}
