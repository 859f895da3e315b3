/*
 * Implements RestClient as one blocking POST per method: the request model is sent as JSON to
 * rootUrl plus a fixed path, and the decoded body of the reply comes back. Every method takes the
 * same steps: fresh headers with Accept set to JSON, an HttpEntity wrapping the model,
 * restTemplate.exchange with POST, then getBody. The single RestTemplate built in the constructor
 * holds only a Gson converter and HttpBasicAuthenticatorInterceptor, so all of these calls share
 * that serialization and those headers. Failures arrive as RestClientException subclasses thrown
 * by exchange, not as return values, and since exchange does network I/O the callers must run it
 * off the Android main thread.
 */
package com.kp.rummy.khelplayclient;

import android.content.Context;

import com.kp.rummy.models.AadharCardRequestModel;
import com.kp.rummy.models.AadharCardResponseModel;
import com.kp.rummy.models.AadharDuplicateRequest;
import com.kp.rummy.models.AadharDuplicateResponse;
import com.kp.rummy.models.AppUpdateRequest;
import com.kp.rummy.models.AppUpdateResponse;
import com.kp.rummy.models.AvailabilityModel;
import com.kp.rummy.models.BalanceRequest;
import com.kp.rummy.models.BalanceResponse;
import com.kp.rummy.models.BaseReportsModel;
import com.kp.rummy.models.BonusDetResponseModel;
import com.kp.rummy.models.BonusProfileModel;
import com.kp.rummy.models.BonusProfileResponseModel;
import com.kp.rummy.models.CancelWithdrawalModel;
import com.kp.rummy.models.ChangePswdModel;
import com.kp.rummy.models.CheckValidTransactionRequest;
import com.kp.rummy.models.CommonDataModel;
import com.kp.rummy.models.CommonDataResponseModel;
import com.kp.rummy.models.DepositProcessResponse;
import com.kp.rummy.models.FacebookLoginRequest;
import com.kp.rummy.models.ForgotPasswordModel;
import com.kp.rummy.models.ForgotPasswordOTPV2Request;
import com.kp.rummy.models.ForgotPasswordOTPVerifyV2Request;
import com.kp.rummy.models.ForgotPasswordResetV2Request;
import com.kp.rummy.models.ForgotPasswordVerifyOTPV2Response;
import com.kp.rummy.models.GenericResponse;
import com.kp.rummy.models.HeaderInfoRequest;
import com.kp.rummy.models.HeaderInfoResponse;
import com.kp.rummy.models.InboxActivityModel;
import com.kp.rummy.models.InboxActivityResponseModel;
import com.kp.rummy.models.InboxModel;
import com.kp.rummy.models.InboxResponseModel;
import com.kp.rummy.models.InviteFriendModel;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.LoyaltyRequest;
import com.kp.rummy.models.LoyaltyResponse;
import com.kp.rummy.models.PaymentOptionsModel;
import com.kp.rummy.models.PaymentOptionsResponseModel;
import com.kp.rummy.models.PlayerLoginModel;
import com.kp.rummy.models.PlayerLogoutModel;
import com.kp.rummy.models.ProfileModel;
import com.kp.rummy.models.ProfileResponseModel;
import com.kp.rummy.models.ProfileUpdateModel;
import com.kp.rummy.models.ReferralResponse;
import com.kp.rummy.models.RegistrationModel;
import com.kp.rummy.models.SendCleverTapIdRequest;
import com.kp.rummy.models.SendVerificationCodeModel;
import com.kp.rummy.models.TransactionDetailModel;
import com.kp.rummy.models.TransactionResponseModel;
import com.kp.rummy.models.UserVerficationV2Response;
import com.kp.rummy.models.UserVerificationV2Request;
import com.kp.rummy.models.VerifyPlayerModel;
import com.kp.rummy.models.WithdrawalDetailResponseModel;
import com.kp.rummy.models.WithdrawalRequest;
import com.kp.rummy.models.WithdrawalResponse;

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

public final class RestClient_ implements RestClient {
    private RestTemplate restTemplate;

    /**
     * Each method appends a path beginning with "/", so this base must not end in a slash; for
     * example, getBalance posts to this value followed by "/getBalance".
     */
    private String rootUrl = "https://api.cardgame.example/platform/service/rest";

    public RestClient_(Context context) {
        restTemplate = new RestTemplate();
        // With the default converters removed, Gson is the only converter. A reply whose content
        // type Gson cannot read, such as an HTML error page, makes exchange throw instead of
        // returning a body.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Starts from an empty list, so HttpBasicAuthenticatorInterceptor ends up as the one
        // interceptor applied to every call below.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new HttpBasicAuthenticatorInterceptor());
    }

    /**
     * Posts to /getCommonData. Gson maps the reply onto the model, so JSON fields the model lacks
     * are ignored and fields missing from the JSON keep their Java defaults.
     */
    @Override
    public CommonDataResponseModel getCommonData(CommonDataModel commonModel) {
        // Headers are built per call, so calls running on different threads share no mutable
        // header object.
        HttpHeaders headers = new HttpHeaders();
        // Only the Accept header is set here; Content-Type is forced to JSON later by the
        // interceptor.
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        // If commonModel is null the entity has no body, and the POST goes out empty.
        HttpEntity<CommonDataModel> requestEntity = new HttpEntity<>(commonModel, headers);
        // exchange blocks until the reply is read. With the default error handler, a 4xx or 5xx
        // status throws here, so only 2xx replies reach getBody.
        ResponseEntity<CommonDataResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/getCommonData", HttpMethod.POST, requestEntity, CommonDataResponseModel.class);
        // Can be null when a 2xx reply has no body, so callers must allow for a null result.
        return responseEntity.getBody();
    }

    /**
     * Posts the login model to /playerLogin. LoginResponse is also the reply type of facebookLogin
     * and playerRegistration, so a change to that model affects all three calls.
     */
    @Override
    public LoginResponse playerLogin(PlayerLoginModel loginModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<PlayerLoginModel> requestEntity = new HttpEntity<>(loginModel, headers);
        ResponseEntity<LoginResponse> responseEntity = restTemplate.exchange(rootUrl + "/playerLogin", HttpMethod.POST, requestEntity, LoginResponse.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /socialLogin and decodes the same
     * LoginResponse as a password login.
     */
    @Override
    public LoginResponse facebookLogin(FacebookLoginRequest requestModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<FacebookLoginRequest> requestEntity = new HttpEntity<>(requestModel, headers);
        ResponseEntity<LoginResponse> responseEntity = restTemplate.exchange(rootUrl + "/socialLogin", HttpMethod.POST, requestEntity, LoginResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /playerProfile; updatePlayerProfile writes changes through a different path and
     * reply type.
     */
    @Override
    public ProfileResponseModel playerProfile(ProfileModel profileModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<ProfileModel> requestEntity = new HttpEntity<>(profileModel, headers);
        ResponseEntity<ProfileResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/playerProfile", HttpMethod.POST, requestEntity, ProfileResponseModel.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /checkAdhaarDuplicate, whose spelling differs from the method name. sendAadharInfo
     * sends the same request type and reads the same reply type, but at a different path.
     */
    @Override
    public AadharDuplicateResponse checkAadharDuplicate(AadharDuplicateRequest aadharDuplicateRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<AadharDuplicateRequest> requestEntity = new HttpEntity<>(aadharDuplicateRequest, headers);
        ResponseEntity<AadharDuplicateResponse> responseEntity = restTemplate.exchange(rootUrl + "/checkAdhaarDuplicate", HttpMethod.POST, requestEntity, AadharDuplicateResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /playerLogout. Like most of the account calls here, it decodes into
     * GenericResponse, so that class must cover every one of those replies.
     */
    @Override
    public GenericResponse playerLogout(PlayerLogoutModel playerLogoutModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<PlayerLogoutModel> requestEntity = new HttpEntity<>(playerLogoutModel, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/playerLogout", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /checkAvailability and returns the server's GenericResponse; this method does not
     * interpret the result.
     */
    @Override
    public GenericResponse checkAvailability(AvailabilityModel availabilityModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<AvailabilityModel> requestEntity = new HttpEntity<>(availabilityModel, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/checkAvailability", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /playerRegistration and returns a LoginResponse, the same reply type as the two
     * login calls.
     */
    @Override
    public LoginResponse playerRegistration(RegistrationModel registrationModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<RegistrationModel> requestEntity = new HttpEntity<>(registrationModel, headers);
        ResponseEntity<LoginResponse> responseEntity = restTemplate.exchange(rootUrl + "/playerRegistration", HttpMethod.POST, requestEntity, LoginResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /verifyPlayer; verifyOTPV2 uses the separate /verifyPlayerV2 path with its own
     * request and reply types.
     */
    @Override
    public GenericResponse verifyPlayer(VerifyPlayerModel verifyPlayerModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<VerifyPlayerModel> requestEntity = new HttpEntity<>(verifyPlayerModel, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/verifyPlayer", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts the update model to /updatePlayerProfile and returns only a GenericResponse, not the
     * updated profile.
     */
    @Override
    public GenericResponse updatePlayerProfile(ProfileUpdateModel profileUpdateModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<ProfileUpdateModel> requestEntity = new HttpEntity<>(profileUpdateModel, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/updatePlayerProfile", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /inboxActivity. It is kept apart from playerInbox, which reads the inbox list
     * through a different path and models.
     */
    @Override
    public InboxActivityResponseModel inboxActivity(InboxActivityModel inboxActivityModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<InboxActivityModel> requestEntity = new HttpEntity<>(inboxActivityModel, headers);
        ResponseEntity<InboxActivityResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/inboxActivity", HttpMethod.POST, requestEntity, InboxActivityResponseModel.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /playerInbox and decodes an InboxResponseModel.
     */
    @Override
    public InboxResponseModel playerInbox(InboxModel inboxModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<InboxModel> requestEntity = new HttpEntity<>(inboxModel, headers);
        ResponseEntity<InboxResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/playerInbox", HttpMethod.POST, requestEntity, InboxResponseModel.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /getBalance; every call makes a fresh request, because this class caches no
     * responses.
     */
    @Override
    public BalanceResponse getBalance(BalanceRequest balanceRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<BalanceRequest> requestEntity = new HttpEntity<>(balanceRequest, headers);
        ResponseEntity<BalanceResponse> responseEntity = restTemplate.exchange(rootUrl + "/getBalance", HttpMethod.POST, requestEntity, BalanceResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /withdrawalDetails. BaseReportsModel is also the request type of bonusDetails, so
     * the same model object can be sent to either path.
     */
    @Override
    public WithdrawalDetailResponseModel withdrawalDetails(BaseReportsModel baseReportsModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<BaseReportsModel> requestEntity = new HttpEntity<>(baseReportsModel, headers);
        ResponseEntity<WithdrawalDetailResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/withdrawalDetails", HttpMethod.POST, requestEntity, WithdrawalDetailResponseModel.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /isDepositProcess and decodes a
     * DepositProcessResponse.
     */
    @Override
    public DepositProcessResponse checkValidTransactionRequest(CheckValidTransactionRequest checkValidTransactionRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<CheckValidTransactionRequest> requestEntity = new HttpEntity<>(checkValidTransactionRequest, headers);
        ResponseEntity<DepositProcessResponse> responseEntity = restTemplate.exchange(rootUrl + "/isDepositProcess", HttpMethod.POST, requestEntity, DepositProcessResponse.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /cancelWithdrawal.
     */
    @Override
    public GenericResponse cancelPendingRequest(CancelWithdrawalModel cancelWithdrawalModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<CancelWithdrawalModel> requestEntity = new HttpEntity<>(cancelWithdrawalModel, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/cancelWithdrawal", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /transactionDetails and decodes a TransactionResponseModel.
     */
    @Override
    public TransactionResponseModel transactionDetails(TransactionDetailModel transactionDetailModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<TransactionDetailModel> requestEntity = new HttpEntity<>(transactionDetailModel, headers);
        ResponseEntity<TransactionResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/transactionDetails", HttpMethod.POST, requestEntity, TransactionResponseModel.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /sendVerificationCode; generateVerificationCode uses the /sendVerificationCodeV2
     * path with different request and reply types.
     */
    @Override
    public GenericResponse sendVerificationCode(SendVerificationCodeModel sendVerificationCodeModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<SendVerificationCodeModel> requestEntity = new HttpEntity<>(sendVerificationCodeModel, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/sendVerificationCode", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /forgotPassword. It is separate from the V2 calls generateOTPV2, verifyOTPV2 and
     * resetPasswordV2, which each use their own paths and models.
     */
    @Override
    public GenericResponse forgotPassword(ForgotPasswordModel forgotPasswordModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<ForgotPasswordModel> requestEntity = new HttpEntity<>(forgotPasswordModel, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/forgotPassword", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /changePassword and returns a GenericResponse.
     */
    @Override
    public GenericResponse changePassword(ChangePswdModel changePswdModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<ChangePswdModel> requestEntity = new HttpEntity<>(changePswdModel, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/changePassword", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /promoCodeList and decodes a
     * BonusProfileResponseModel.
     */
    @Override
    public BonusProfileResponseModel bonusProfile(BonusProfileModel bonusProfileModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<BonusProfileModel> requestEntity = new HttpEntity<>(bonusProfileModel, headers);
        ResponseEntity<BonusProfileResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/promoCodeList", HttpMethod.POST, requestEntity, BonusProfileResponseModel.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /bonusDetails with the same BaseReportsModel request type as withdrawalDetails.
     */
    @Override
    public BonusDetResponseModel bonusDetails(BaseReportsModel baseReportsModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<BaseReportsModel> requestEntity = new HttpEntity<>(baseReportsModel, headers);
        ResponseEntity<BonusDetResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/bonusDetails", HttpMethod.POST, requestEntity, BonusDetResponseModel.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /inviteFriend and decodes a ReferralResponse rather than a GenericResponse.
     */
    @Override
    public ReferralResponse inviteFriend(InviteFriendModel inviteFriendModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<InviteFriendModel> requestEntity = new HttpEntity<>(inviteFriendModel, headers);
        ResponseEntity<ReferralResponse> responseEntity = restTemplate.exchange(rootUrl + "/inviteFriend", HttpMethod.POST, requestEntity, ReferralResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /paymentOptions and decodes a PaymentOptionsResponseModel.
     */
    @Override
    public PaymentOptionsResponseModel paymentOptions(PaymentOptionsModel paymentOptionsModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<PaymentOptionsModel> requestEntity = new HttpEntity<>(paymentOptionsModel, headers);
        ResponseEntity<PaymentOptionsResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/paymentOptions", HttpMethod.POST, requestEntity, PaymentOptionsResponseModel.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /withdrawalRequest. If the call throws, this method cannot tell whether the server
     * recorded the request.
     */
    @Override
    public WithdrawalResponse withdrawalRequest(WithdrawalRequest request) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<WithdrawalRequest> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<WithdrawalResponse> responseEntity = restTemplate.exchange(rootUrl + "/withdrawalRequest", HttpMethod.POST, requestEntity, WithdrawalResponse.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /ekyc_aadhar and decodes an
     * AadharCardResponseModel.
     */
    @Override
    public AadharCardResponseModel requestId(AadharCardRequestModel aadharCardRequestModel) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<AadharCardRequestModel> requestEntity = new HttpEntity<>(aadharCardRequestModel, headers);
        ResponseEntity<AadharCardResponseModel> responseEntity = restTemplate.exchange(rootUrl + "/ekyc_aadhar", HttpMethod.POST, requestEntity, AadharCardResponseModel.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /dataUpdateAdhaarOTPVerify, reusing the request and reply types of
     * checkAadharDuplicate.
     */
    @Override
    public AadharDuplicateResponse sendAadharInfo(AadharDuplicateRequest aadharDuplicateRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<AadharDuplicateRequest> requestEntity = new HttpEntity<>(aadharDuplicateRequest, headers);
        ResponseEntity<AadharDuplicateResponse> responseEntity = restTemplate.exchange(rootUrl + "/dataUpdateAdhaarOTPVerify", HttpMethod.POST, requestEntity, AadharDuplicateResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /fetchHeaderInfo and decodes a HeaderInfoResponse.
     */
    @Override
    public HeaderInfoResponse fetchHeaderInfo(HeaderInfoRequest headerInfoRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<HeaderInfoRequest> requestEntity = new HttpEntity<>(headerInfoRequest, headers);
        ResponseEntity<HeaderInfoResponse> responseEntity = restTemplate.exchange(rootUrl + "/fetchHeaderInfo", HttpMethod.POST, requestEntity, HeaderInfoResponse.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /loyalPlayerDetail.
     */
    @Override
    public LoyaltyResponse playerLoyaltyDetails(LoyaltyRequest loyaltyRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<LoyaltyRequest> requestEntity = new HttpEntity<>(loyaltyRequest, headers);
        ResponseEntity<LoyaltyResponse> responseEntity = restTemplate.exchange(rootUrl + "/loyalPlayerDetail", HttpMethod.POST, requestEntity, LoyaltyResponse.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /versionControl and decodes an
     * AppUpdateResponse.
     */
    @Override
    public AppUpdateResponse appUpdateRequest(AppUpdateRequest appUpdateRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<AppUpdateRequest> requestEntity = new HttpEntity<>(appUpdateRequest, headers);
        ResponseEntity<AppUpdateResponse> responseEntity = restTemplate.exchange(rootUrl + "/versionControl", HttpMethod.POST, requestEntity, AppUpdateResponse.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /forgotPasswordV2 and returns only a
     * GenericResponse.
     */
    @Override
    public GenericResponse generateOTPV2(ForgotPasswordOTPV2Request forgotPasswordOTPV2Request) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<ForgotPasswordOTPV2Request> requestEntity = new HttpEntity<>(forgotPasswordOTPV2Request, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/forgotPasswordV2", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /verifyPlayerV2 and decodes a
     * ForgotPasswordVerifyOTPV2Response.
     */
    @Override
    public ForgotPasswordVerifyOTPV2Response verifyOTPV2(ForgotPasswordOTPVerifyV2Request verifyOTP) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<ForgotPasswordOTPVerifyV2Request> requestEntity = new HttpEntity<>(verifyOTP, headers);
        ResponseEntity<ForgotPasswordVerifyOTPV2Response> responseEntity = restTemplate.exchange(rootUrl + "/verifyPlayerV2", HttpMethod.POST, requestEntity, ForgotPasswordVerifyOTPV2Response.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /resetPasswordV2 and returns a GenericResponse.
     */
    @Override
    public GenericResponse resetPasswordV2(ForgotPasswordResetV2Request resetPasswordV2Request) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<ForgotPasswordResetV2Request> requestEntity = new HttpEntity<>(resetPasswordV2Request, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/resetPasswordV2", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * The method name and the path differ: this posts to /sendVerificationCodeV2 and decodes a
     * UserVerficationV2Response; the class name's spelling must match as written.
     */
    @Override
    public UserVerficationV2Response generateVerificationCode(UserVerificationV2Request userVerificationV2Request) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<UserVerificationV2Request> requestEntity = new HttpEntity<>(userVerificationV2Request, headers);
        ResponseEntity<UserVerficationV2Response> responseEntity = restTemplate.exchange(rootUrl + "/sendVerificationCodeV2", HttpMethod.POST, requestEntity, UserVerficationV2Response.class);
        return responseEntity.getBody();
    }

    /**
     * Posts to /cleverTapObjectId and returns a GenericResponse.
     */
    @Override
    public GenericResponse sendCleverTapObjectId(SendCleverTapIdRequest sendCleverTapIdRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<SendCleverTapIdRequest> requestEntity = new HttpEntity<>(sendCleverTapIdRequest, headers);
        ResponseEntity<GenericResponse> responseEntity = restTemplate.exchange(rootUrl + "/cleverTapObjectId", HttpMethod.POST, requestEntity, GenericResponse.class);
        return responseEntity.getBody();
    }

    /**
     * Returns the same instance every method here uses, so converters or interceptors changed
     * through it apply to all later calls.
     */
    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }
}
