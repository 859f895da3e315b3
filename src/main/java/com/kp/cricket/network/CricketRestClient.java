/*
 * Declares the cricket REST API as an AndroidAnnotations interface. Each method POSTs its argument
 * as a JSON body to a path under the root URL, and asks for a JSON reply that Gson converts into
 * the return type. Every request passes through HttpBasicAuthenticatorInterceptor. The generated
 * CricketRestClient_ carries out these calls.
 */
package com.kp.cricket.network;

import com.kp.cricket.model.CricketScoreboardResp;
import com.kp.cricket.model.PredictionAnswerRequest;
import com.kp.cricket.model.PredictionRequest;
import com.kp.cricket.model.PredictionResponse;
import com.kp.cricket.model.PredictionResultResponse;
import com.kp.cricket.model.ScoreboardRequest;
import com.kp.rummy.khelplayclient.HttpBasicAuthenticatorInterceptor;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://api.cardgame.example/Weaver/service/rest/cricket", converters = {
        GsonHttpMessageConverter.class}, interceptors = {HttpBasicAuthenticatorInterceptor.class})
public interface CricketRestClient {


    @Accept("application/json")
    @Post("/userScoreBoard")
    CricketScoreboardResp getCricketScoreboards(@Body ScoreboardRequest scoreboardRequest);

    @Accept("application/json")
    @Post("/questions")
    PredictionResponse getPredictionQuestions(@Body PredictionRequest predictionReq);

    // No return type, so no response body is read; a failed call can only show up as an exception.
    @Accept("application/json")
    @Post("/answers")
    void answerPredictionQuestion(@Body PredictionAnswerRequest predictionReq);

    @Accept("application/json")
    @Post("/userPredictScoreBoard")
    PredictionResultResponse getPredictionResult(@Body ScoreboardRequest scoreboardRequest);
}
