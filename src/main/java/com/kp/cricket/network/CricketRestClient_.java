/*
 * Implements the cricket REST interface over one Spring RestTemplate, which the constructor builds
 * and all four calls share. Each method sets a JSON Accept header, wraps its argument as the POST
 * body, and appends its endpoint path to the root URL. It then returns the converted response
 * body, except the answers call, which reads none. The template's converters and interceptors are
 * replaced rather than added to, so Gson does all body conversion and the basic-auth interceptor
 * sees every request.
 */
package com.kp.cricket.network;

import android.content.Context;

import com.kp.cricket.model.CricketScoreboardResp;
import com.kp.cricket.model.PredictionAnswerRequest;
import com.kp.cricket.model.PredictionRequest;
import com.kp.cricket.model.PredictionResponse;
import com.kp.cricket.model.PredictionResultResponse;
import com.kp.cricket.model.ScoreboardRequest;
import com.kp.rummy.khelplayclient.HttpBasicAuthenticatorInterceptor;

import java.util.ArrayList;
import java.util.Collections;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class CricketRestClient_ implements CricketRestClient {
    private RestTemplate restTemplate;

    private String rootUrl = "https://api.cardgame.example/Weaver/service/rest/cricket";

    public CricketRestClient_(Context context) {
        restTemplate = new RestTemplate();
        // Clearing first leaves Gson as the only converter, so bodies are written and read only as
        // JSON through Gson.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A new list is installed before adding, so HttpBasicAuthenticatorInterceptor is the only
        // interceptor and wraps every call made by this template.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new HttpBasicAuthenticatorInterceptor());
    }


    @Override
    public CricketScoreboardResp getCricketScoreboards(ScoreboardRequest scoreboardRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<ScoreboardRequest> requestEntity = new HttpEntity<>(scoreboardRequest, headers);
        String url = rootUrl + "/userScoreBoard";
        // The call blocks until the reply arrives; with the default error handler, non-2xx
        // statuses and I/O failures are thrown as exceptions rather than returned.
        ResponseEntity<CricketScoreboardResp> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity, CricketScoreboardResp.class);
        return responseEntity.getBody();
    }

    @Override
    public PredictionResponse getPredictionQuestions(PredictionRequest predictionReq) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<PredictionRequest> requestEntity = new HttpEntity<>(predictionReq, headers);
        String url = rootUrl + "/questions";
        ResponseEntity<PredictionResponse> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity, PredictionResponse.class);
        return responseEntity.getBody();

    }

    @Override
    public void answerPredictionQuestion(PredictionAnswerRequest predictionReq) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<PredictionAnswerRequest> requestEntity = new HttpEntity<>(predictionReq, headers);
        String url = rootUrl + "/answers";
        // A null response type tells the template not to extract any body, so only the status and
        // any exception matter here.
        restTemplate.exchange(url, HttpMethod.POST, requestEntity, (Class<Object>) null);

    }

    @Override
    public PredictionResultResponse getPredictionResult(ScoreboardRequest scoreboardRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<ScoreboardRequest> requestEntity = new HttpEntity<>(scoreboardRequest, headers);
        String url = rootUrl + "/userPredictScoreBoard";
        ResponseEntity<PredictionResultResponse> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity, PredictionResultResponse.class);
        return responseEntity.getBody();
    }

}
