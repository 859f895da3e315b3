/*
 * Declares one JSON POST to the gateway root. Gson serializes the request model, the number
 * becomes the last path segment, and AadharHttpBasicAuthenticationInterceptor adds the API-key
 * header before sending.
 */
package com.kp.rummy.khelplayclient;

import com.kp.rummy.models.AadharCardRequestModel;
import com.kp.rummy.models.AadharCardResponseModel;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://api.lanmerel.in/gateway/init/ekyc", converters = {GsonHttpMessageConverter.class }, interceptors = { AadharHttpBasicAuthenticationInterceptor.class})
public interface AadharRestClient {

    @Accept("application/json")
    @Post("/{aadharNumber}")
    AadharCardResponseModel requestId(@Body AadharCardRequestModel requestModel,
                                      @Path long aadharNumber);
}
