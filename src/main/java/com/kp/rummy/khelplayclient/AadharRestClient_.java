/*
 * Implements AadharRestClient with a RestTemplate set up once in the constructor. Gson is its only
 * message converter, and the API-key interceptor is its only interceptor. requestId sets the
 * Accept header and the path variable, lets the template post and convert, and returns the parsed
 * body.
 */
package com.kp.rummy.khelplayclient;

import android.content.Context;

import com.kp.rummy.models.AadharCardRequestModel;
import com.kp.rummy.models.AadharCardResponseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class AadharRestClient_ implements AadharRestClient {
    private String rootUrl = "https://api.lanmerel.in/gateway/init/ekyc";
    private RestTemplate restTemplate;

    public AadharRestClient_(Context context) {
        restTemplate = new RestTemplate();
        // Because the default converters are cleared first, only Gson reads and writes bodies, so
        // a non-JSON response cannot be converted.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A new list is installed so the add below has a modifiable list to append to.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new AadharHttpBasicAuthenticationInterceptor());
    }

    @Override
    public AadharCardResponseModel requestId(AadharCardRequestModel aadharCardRequestModel, long aadharNumber) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity requestBody = new HttpEntity(aadharCardRequestModel, httpHeaders);
        Map<java.lang.String, java.lang.Object> urlVariables = new HashMap<>();
        urlVariables.put("aadharNumber", aadharNumber);
        ResponseEntity<AadharCardResponseModel> responseEntity = null;
        responseEntity =
                restTemplate.exchange(this.rootUrl.concat("/{aadharNumber}"), HttpMethod.POST, requestBody, AadharCardResponseModel.class, urlVariables);
        return responseEntity.getBody();
    }
}
