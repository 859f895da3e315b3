/*
 * Declares the JSON endpoints of the platform service. Each annotated method is a synchronous HTTP
 * POST to the root URL plus its @Post path: the body model is serialized by Gson, Accept:
 * application/json is set, and the reply is read into the return type.
 * HttpBasicAuthenticatorInterceptor, listed in @Rest, runs on every request. The calls block on
 * the network, so they belong off Android's main thread, where network access throws
 * NetworkOnMainThreadException. The @Post path, not the method name, decides which endpoint is
 * hit.
 */
package com.kp.rummy.khelplayclient;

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

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(rootUrl = "https://api.cardgame.example/platform/service/rest", converters = {GsonHttpMessageConverter.class }, interceptors = { HttpBasicAuthenticatorInterceptor.class})
public interface RestClient {
	
	// As with every call here, a 4xx or 5xx reply makes RestTemplate's default error handler throw
	// a RestClientException instead of returning, so callers must catch it.
	@Accept("application/json")
	@Post("/getCommonData")
	public CommonDataResponseModel getCommonData(@Body CommonDataModel commonModel);

    // playerLogin, facebookLogin and playerRegistration all return LoginResponse, so one handler
    // can read the session data from any of them.
    @Accept("application/json")
    @Post("/playerLogin")
    public LoginResponse playerLogin(@Body PlayerLoginModel loginModel);
    // Posts to /socialLogin, not to a path that matches the method name.
    @Accept("application/json")
    @Post("/socialLogin")
    public LoginResponse facebookLogin(@Body FacebookLoginRequest requestModel);

    // updatePlayerProfile takes a different model and returns only a GenericResponse, so reading
    // the profile back needs this call.
    @Accept("application/json")
    @Post("/playerProfile")
    public ProfileResponseModel playerProfile(@Body ProfileModel profileModel);
	// The path string is sent exactly as written, so editing it to match the method name would
	// address a different endpoint.
	@Accept("application/json")
	@Post("/checkAdhaarDuplicate")
	public AadharDuplicateResponse checkAadharDuplicate(@Body AadharDuplicateRequest  aadharDuplicateRequest);
	@Accept("application/json")
	@Post("/playerLogout")
	public GenericResponse playerLogout(@Body PlayerLogoutModel playerLogoutModel);

    @Accept("application/json")
    @Post("/checkAvailability")
    public GenericResponse checkAvailability(@Body AvailabilityModel availabilityModel);

    @Accept("application/json")
    @Post("/playerRegistration")
    public LoginResponse playerRegistration(@Body RegistrationModel registrationModel);

    @Accept("application/json")
    @Post("/verifyPlayer")
    public GenericResponse verifyPlayer(@Body VerifyPlayerModel verifyPlayerModel);

    @Accept("application/json")
    @Post("/updatePlayerProfile")
    public GenericResponse updatePlayerProfile(@Body ProfileUpdateModel profileUpdateModel);

    // inboxActivity and playerInbox use separate request and response models, so one cannot stand
    // in for the other.
    @Accept("application/json")
    @Post("/inboxActivity")
    public InboxActivityResponseModel inboxActivity(@Body InboxActivityModel inboxActivityModel);

    @Accept("application/json")
    @Post("/playerInbox")
    public InboxResponseModel playerInbox(@Body InboxModel inboxModel);

    @Accept("application/json")
    @Post("/getBalance")
    public BalanceResponse getBalance(@Body BalanceRequest balanceRequest);

    // withdrawalDetails and bonusDetails take the same BaseReportsModel body type but return
    // different response models.
    @Accept("application/json")
    @Post("/withdrawalDetails")
    public WithdrawalDetailResponseModel withdrawalDetails(@Body BaseReportsModel baseReportsModel);

    // Posts to /isDepositProcess, and the reply is a DepositProcessResponse, whatever the method
    // and request names say.
    @Accept("application/json")
    @Post("/isDepositProcess")
    public DepositProcessResponse checkValidTransactionRequest(@Body CheckValidTransactionRequest checkValidTransactionRequest);


    // Posts to /cancelWithdrawal.
    @Accept("application/json")
    @Post("/cancelWithdrawal")
    public GenericResponse cancelPendingRequest(@Body CancelWithdrawalModel cancelWithdrawalModel);

    @Accept("application/json")
    @Post("/transactionDetails")
    public TransactionResponseModel transactionDetails(@Body TransactionDetailModel transactionDetailModel);

    @Accept("application/json")
    @Post("/sendVerificationCode")
    public GenericResponse sendVerificationCode(@Body SendVerificationCodeModel sendVerificationCodeModel);

    @Accept("application/json")
    @Post("/forgotPassword")
    public GenericResponse forgotPassword(@Body ForgotPasswordModel forgotPasswordModel);

    @Accept("application/json")
    @Post("/changePassword")
    public GenericResponse changePassword(@Body ChangePswdModel changePswdModel);

    // Reads /promoCodeList.
    @Accept("application/json")
    @Post("/promoCodeList")
    public BonusProfileResponseModel bonusProfile(@Body BonusProfileModel bonusProfileModel);

    @Accept("application/json")
    @Post("/bonusDetails")
    public BonusDetResponseModel bonusDetails(@Body BaseReportsModel baseReportsModel);

    @Accept("application/json")
    @Post("/inviteFriend")
    public ReferralResponse inviteFriend(@Body InviteFriendModel inviteFriendModel);

    @Accept("application/json")
    @Post("/paymentOptions")
    public PaymentOptionsResponseModel paymentOptions(@Body PaymentOptionsModel paymentOptionsModel);

    @Accept("application/json")
    @Post("/withdrawalRequest")
    public WithdrawalResponse withdrawalRequest(@Body WithdrawalRequest request);



    // Posts to /ekyc_aadhar on this service's root through this client's interceptor.
    // AadharRestClient.requestId instead targets another root, puts the number in the path and
    // adds the API-key header.
    @Accept("application/json")
    @Post("/ekyc_aadhar")
    public AadharCardResponseModel requestId(@Body AadharCardRequestModel aadharCardRequestModel);

    // Reuses the request and response types of checkAadharDuplicate but posts to
    // /dataUpdateAdhaarOTPVerify.
    @Accept("application/json")
    @Post("/dataUpdateAdhaarOTPVerify")
    public AadharDuplicateResponse sendAadharInfo(@Body AadharDuplicateRequest  aadharDuplicateRequest);

    // Having no HTTP annotation, this returns the RestTemplate behind every call here, so adding
    // converters or interceptors to it changes all requests of this client.
    public RestTemplate getRestTemplate();

    @Accept("application/json")
    @Post("/fetchHeaderInfo")
    public HeaderInfoResponse fetchHeaderInfo(@Body HeaderInfoRequest headerInfoRequest);

    @Accept("application/json")
    @Post("/loyalPlayerDetail")
    public LoyaltyResponse playerLoyaltyDetails(@Body LoyaltyRequest loyaltyRequest);

    // Posts to /versionControl.
    @Accept("application/json")
    @Post("/versionControl")
    public AppUpdateResponse appUpdateRequest(@Body AppUpdateRequest appUpdateRequest);

    // The three V2 password methods use /forgotPasswordV2, /verifyPlayerV2 and /resetPasswordV2.
    // Only verifyOTPV2 returns its own response type; the other two return a GenericResponse.
    @Accept("application/json")
    @Post("/forgotPasswordV2")
    public GenericResponse generateOTPV2(@Body ForgotPasswordOTPV2Request forgotPasswordOTPV2Request);

    @Accept("application/json")
    @Post("/verifyPlayerV2")
    public ForgotPasswordVerifyOTPV2Response verifyOTPV2(@Body ForgotPasswordOTPVerifyV2Request verifyOTP);

    @Accept("application/json")
    @Post("/resetPasswordV2")
    public GenericResponse resetPasswordV2(@Body ForgotPasswordResetV2Request resetPasswordV2Request);

    // Posts to /sendVerificationCodeV2 and returns its own response type, unlike
    // sendVerificationCode, which returns a GenericResponse.
    @Accept("application/json")
    @Post("/sendVerificationCodeV2")
    public UserVerficationV2Response generateVerificationCode(@Body UserVerificationV2Request userVerificationV2Request);

    // Posts the id request to /cleverTapObjectId and returns a GenericResponse.
    @Accept("application/json")
    @Post("/cleverTapObjectId")
    public GenericResponse sendCleverTapObjectId(@Body SendCleverTapIdRequest sendCleverTapIdRequest);




}
