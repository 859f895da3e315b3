/*
 * Collects player, device, attribution, game, deposit and withdrawal details in one shared object
 * and turns them into CleverTap profile updates and events. Callers fill that state through the
 * setters or through the send* helpers, which copy values from a login response, a payment JSON
 * reply or game-room variables, and then call trackEvent with an event name. updateProperties
 * reads the stored fields and builds a property map whose keys depend on that name before pushing
 * it, while profile fields go out through pushProfile or, at registration and login, through
 * onUserLogin. Fields start from setDefaultValues, so an event sent before a value is set carries
 * its default, usually "NA".
 */
package com.kp.rummy.utility;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.EventDetail;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.manager.TrackingManager;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.SeatedPlayers;
import com.mixpanel.android.mpmetrics.InAppNotification;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.entities.variables.RoomVariable;

public class CleverTapManager {
    /**
     * Singleton slot filled by getInstance; the send* and update helpers further down read it
     * directly instead of this, which is the same object once getInstance has returned.
     */
    private static CleverTapManager cleverTapManager;
    /**
     * SDK handle obtained in the constructor; every event push, profile push and user login in
     * this class goes through it.
     */
    private CleverTapAPI cleverTap;

    /**
     * Ad-attribution values sent only with the Install event. setDefaultValues does not touch
     * them, so each stays null until its setter runs; the setters store "NA" in place of null.
     */
    private String ad;
    private String adId;
    private String adSet;
    private String adSetID;
    private String channel;
    private String keyWords;
    private String siteID;
    private InAppNotification currentNotification;
    private double practiceChipsBalance;
    private String firstDepositDate;
    private String logoutPage;
    private Number duration;
    /**
     * Numeric player ID, 0 by default. It is sent as "Player ID" on every event except Install and
     * is appended to the Android ID to form the login identity.
     */
    private int playerId;
    private String playerType;
    /**
     * Starts as "NA" and may be replaced by setLocation from the geocoder; it is sent as "State"
     * on every event except Page View, and as "Reg State" on Deposit.
     */
    private String state;
    private String city;
    private String gameType;
    private Number bonusAmount;
    /**
     * Reported as "Instant Play" Yes or No only on Gameplay events; sendGameEventAndUpdateProfile
     * refreshes it for each game event that passes its room check.
     */
    private boolean instantPlay = false;
    /**
     * Sent as "Game Join Type" only on GameFinish events, and only setGameJoinType changes it.
     */
    private String gameJoinType;

    private double cashBalance;
    /**
     * Only read to decide whether a GameFinish writes "Last Win Date" into the profile; it is
     * separate from winningAmount, which feeds the event's Winning fields.
     */
    private double currentWinningAmount;
    /**
     * Holds "Yes" or "No" as set by sendLoginEvent and is sent on Gameplay and GameFinish events
     * as "Mobile Verified".
     */
    private String isMobileVerified;
    /**
     * Has no default, so it is null until a GameFinish finds the logged-in player among the seated
     * players; it is sent as "Auto Mode" on GameFinish.
     */
    private String autoMode;

    /**
     * Builds the SDK instance for the Android ID account and seeds the tracked fields. The steps
     * run in order: credentials are set, lifecycle callbacks are registered on the application,
     * the default instance is fetched, a notification channel is created, and defaults are applied
     * so events read placeholders rather than nulls for the fields setDefaultValues covers.
     */
    private CleverTapManager(){
        Context context= KhelPlayApp.getAppContext();;
        String accountID=Utils.getAndroidID();
        // Account ID and token come from Config and are applied before the instance below is
        // obtained.
        CleverTapAPI.changeCredentials(Config.getCleverTapAccountId(),Config.getCleverTapToken());
        // The application context is cast to the app's application class, so construction throws
        // ClassCastException if the app context is any other class.
        ActivityLifecycleCallback.register(((KhelPlayApp) context).getKhelPlayApp(),accountID);
        KhelPlayApp.setCurrentDeepLink(null);
        // The second argument is the Android ID, the same value registered with the lifecycle
        // callback above.
        cleverTap= CleverTapAPI.getDefaultInstance(context, accountID);
        // Channel ID, name and description share one string, and the channel is created at maximum
        // importance.
        CleverTapAPI.createNotificationChannel(context,"khelplayrummy","khelplayrummy","khelplayrummy", NotificationManager.IMPORTANCE_MAX,true);
        // Runs after the SDK instance exists; deviceType and clientType are computed here once
        // from the application context and no setter changes them afterwards.
        setDefaultValues();
        CleverTapAPI.setDebugLevel(TextUtils.equals("release", "release") ? CleverTapAPI.LogLevel.OFF : CleverTapAPI.LogLevel.DEBUG);

    }

    private String getAd() {
        return ad;
    }

    /**
     * Like the other String setters here that test for null, it stores "NA" instead of null, so
     * the value put into event properties is never null.
     */
    public void setAd(String ad) {
        if(ad!=null){
            this.ad = ad;
        }else {
            this.ad="NA";
        }
    }

    private String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        if(adId!=null){
            this.adId = adId;
        }else {
            this.adId="NA";
        }
    }

    private String getAdSet() {
        return adSet;
    }

    public void setAdSet(String adSet) {
        if(adSet!=null){
            this.adSet = adSet;
        }else {
            this.adSet="NA";
        }
    }

    private String getAdSetID() {
        return adSetID;
    }

    public void setAdSetID(String adSetID) {
        if(adSetID!=null){
            this.adSetID = adSetID;
        }else {
            this.adSetID="NA";
        }
    }

    private String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        if(channel!=null){
            this.channel = channel;
        }else {
            this.channel="NA";
        }
    }

    private String getSiteID() {
        return siteID;
    }

    public void setSiteID(String siteID) {
        if(siteID!=null){
            this.siteID = siteID;
        }else {
            this.siteID="NA";
        }
    }

    private String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        if(keyWords!=null){
            this.keyWords = keyWords;
        }else {
            this.keyWords="NA";
        }
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The stored name is sent as "Username" on every event except Install and is also written to
     * the profile by the registration and login helpers.
     */
    public void setUserName(String userName) {
        if(userName!=null){
            this.userName = userName;
        }else {
            this.userName="NA";

        }
    }

    public int getPlayerId() {
        return playerId;
    }

    /**
     * No range check. loginProfile reads this value, so the registration and login helpers set it
     * before calling loginProfile.
     */
    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }


        public String getPlayerType() {
        return playerType;
    }

    /**
     * Called only from sendLoginEvent; the starting value from setDefaultValues is "FREE" rather
     * than "NA".
     */
    private void setPlayerType(String playerType) {
        if(playerType!=null){
            this.playerType = playerType;
        }else {
            this.playerType="NA";
        }
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        if(emailID!=null){
            this.emailID = emailID;
        }else {
            this.emailID="NA";
        }
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * Prefixes "+91" when the number lacks it or has 10 or fewer characters: "1234567890" becomes
     * "+911234567890", while "+911234567890" (13 characters) is kept. The stored form is what the
     * helpers send as the profile "Phone".
     */
    public void setMobileNo(String mobileNo) {
        if(mobileNo!=null){
        if(!mobileNo.startsWith("+91")||mobileNo.length()<=10) {
            mobileNo="+91"+ mobileNo;
        }
        this.mobileNo = mobileNo;}
        else {
            this.mobileNo="NA";
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        if(firstName!=null){
            this.firstName = firstName;
        }else {
            this.firstName="NA";
        }
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        if(lastName!=null){
            this.lastName = lastName;
        }else {
            this.lastName="NA";
        }
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        if(gender!=null){
            this.gender = gender;
        }else {
            this.gender="NA";
        }
    }

    public String getDob() {
        return dob;
    }

    /**
     * sendLoginEvent passes either a UTC date string or "NA"; setDateParameter later leaves the
     * "NA" case out of events and profiles.
     */
    public void setDob(String dob) {
        if(dob!=null){
            this.dob = dob;
        }else {
            this.dob="NA";
        }
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        if(state!=null){
            this.state = state;
        }else {
            this.state="NA";
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        if(city!=null){
            this.city = city;
        }else {
            this.city="NA";
        }
    }

    public String getCountry() {
        return country;
    }

    /**
     * Private and called only from setLocation with the geocoder's country name; no event property
     * reads the country field.
     */
    private void setCountry(String Country) {
        if(Country!=null){
            this.country = Country;
        }else {
            this.country="NA";
        }
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        if(pinCode!=null){
            this.pinCode = pinCode;
        }else {
            this.pinCode="NA";
        }
    }

    private String getRegistrationIP() {
        return registrationIP;
    }

    private void setRegistrationIP(String registrationIP) {
        if(registrationIP!=null){
            this.registrationIP = registrationIP;
        }else {
            this.registrationIP="NA";
        }
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    private void setRegistrationDate(String registrationDate) {
        if(registrationDate!=null){
            this.registrationDate = registrationDate;
        }else {
            this.registrationDate="NA";
        }


    }

    public String getRegistrationDevice() {
        return registrationDevice;
    }

    private void setRegistrationDevice(String registrationDevice) {
        if(registrationDevice!=null){
            this.registrationDevice = registrationDevice;
        }else {
            this.registrationDevice="NA";
        }
    }

    private String getRegistrationVia() {
        return registrationVia;
    }

    /**
     * Null becomes "Default" here instead of "NA", matching the starting value from
     * setDefaultValues; the value is sent as "Registration Via" on registration events.
     */
    private void setRegistrationVia(String registrationVia) {
        if(registrationVia!=null){
            this.registrationVia = registrationVia;
        }
        else {
            this.registrationVia="Default";
        }
    }

    private String getLoginVia() {
        return loginVia;
    }

    /**
     * Null becomes "Default"; the value is sent as "Login Via" both in the Login event and in the
     * profile update that follows it.
     */
    public void setLoginVia(String loginVia) {
        if(loginVia!=null){
            this.loginVia = loginVia;
        }
        else {
            this.loginVia="Default";
        }
    }

    public String getPlayerProfile() {
        return playerProfile;
    }

    public void setPlayerProfile(String playerProfile) {
        if(playerProfile!=null){
            this.playerProfile = playerProfile;
        }else {
            this.playerProfile="NA";
        }

    }

    private String getFirstLoginDate() {
        return firstLoginDate;
    }

    private void setFirstLoginDate(String firstLoginDate) {

        if(firstLoginDate!=null){
            this.firstLoginDate = firstLoginDate;
        }else {
            this.firstLoginDate="NA";
        }

    }
    public String getLastLoginDate() {
        return lastLoginDate;
    }

    /**
     * A non-null date is also pushed to the profile straight away as "Last Login Date", so the
     * registration and login helpers send it before their own onUserLogin call. A null value only
     * stores "NA" with no push.
     */
    private void setLastLoginDate(String lastLoginDate) {

        if(lastLoginDate!=null){
            this.lastLoginDate = lastLoginDate;
            HashMap<String,Object> profileType =new HashMap<>();
            profileType.put("Last Login Date",lastLoginDate);
            updateProfile(profileType);
        }else {
            this.lastLoginDate="NA";
        }

    }

    public double getCashBalance() {
        return cashBalance;
    }

    private void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    /**
     * Returns the practice-chips balance, the value events send as "Promo Current Balance".
     */
    public double getBonusBalance() {
        return practiceChipsBalance;
    }

    private void setPracticeChipsBalance(double practiceChipsBalance) {
        this.practiceChipsBalance = practiceChipsBalance;
    }

    public String getSource() {
        return source;
    }

    /**
     * Null becomes "NA", although setDefaultValues starts the field at "Direct"; it is sent as
     * "Source" and, for Install, as "media_source".
     */
    public void setSource(String source) {
        if(source!=null) {
            this.source = source;
        }else {
            this.source="NA";
        }
    }

    private String getAdCampaign() {
        return adCampaign;
    }

    public void setAdCampaign(String adCampaign) {
        if(adCampaign!=null) {
            this.adCampaign = adCampaign;
        }else {
            this.adCampaign="NA";
        }
    }

    /**
     * Computed once in setDefaultValues from the application context.
     */
    public String getDeviceType() {
        return deviceType;
    }

    private String getOsType() {
        return osType;
    }

    private String getClientType() {
        return clientType;
    }

    private String getFirstDepositDate() {
        return firstDepositDate;
    }

    /**
     * The login and deposit-success helpers feed it a UTC string; "NA" is skipped by
     * setDateParameter when events and profiles are built.
     */
    private void setFirstDepositDate(String firstDepositDate) {
        if(firstDepositDate!=null) {
        this.firstDepositDate = firstDepositDate;
    }else {
            this.firstDepositDate="NA";
        }
    }

    public String getLogoutPage() {
        return logoutPage;
    }

    public void setLogoutPage(String logoutPage) {
        if(logoutPage!=null) {
            this.logoutPage = logoutPage;
        }else {
            this.logoutPage="NA";
        }

    }

    public Number getDuration() {
        return duration;
    }

    public void setDuration(Number duration) {
        this.duration = duration;
    }

    public Number getMaxPlayersOnTable() {
        return maxPlayersOnTable;
    }

    private void setMaxPlayersOnTable(Number maxPlayersOnTable) {
        this.maxPlayersOnTable = maxPlayersOnTable;
    }

    public Number getActualPlayersInTable() {
        return actualPlayersInTable;
    }

    /**
     * Sent as "Players Actually Played on Table" on Gameplay and GameFinish; no helper in this
     * class fills it, so callers set it before those events.
     */
    public void setActualPlayersInTable(Number actualPlayersInTable) {
        this.actualPlayersInTable = actualPlayersInTable;
    }

    private String getCategory() {
        return category;
    }

    private void setCategory(String category) {
            if(category!=null) {
                this.category = category;
        }else {
            this.category="NA";
        }
    }

    public String getPageName() {
        return pageName;
    }

     /**
      * Package-private. The first space-separated word is compared with "Lobby" in
      * updateProperties, and the whole value is sent as "Page Name" on Page View events.
      */
     void setPageName(String pageName) {
        if(pageName!=null) {
            this.pageName = pageName;
        }else {
            this.pageName="NA";
        }
    }

    public String getGameType() {
        return gameType;
    }

    /**
     * sendGameEventAndUpdateProfile overwrites it on each game event that passes its room check
     * with the derived game-type label.
     */
    public void setGameType(String gameType) {
        if(gameType!=null) {
        this.gameType = gameType;
    }else {
            this.gameType="NA";
        }
    }

    public String getGameSubType() {
        return gameSubType;
    }

    private void setGameSubType(String gameSubType) {
        if(gameSubType!=null) {
        this.gameSubType = gameSubType;
    }else {
            this.gameSubType="NA";
        }
    }

    public String getTurnTime() {
        return turnTime;
    }

    public void setTurnTime(String turnTime) {
        if(turnTime!=null) {
        this.turnTime = turnTime;
    }else {
            this.turnTime="NA";
        }
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        if(paymentType!=null) {
        this.paymentType = paymentType;
    }else {
            this.paymentType="NA";
        }
    }

    public String getPaySubType() {
        return paySubType;
    }

    private void setPaySubType(String paySubType) {
        if(paySubType!=null) {
            this.paySubType = paySubType;
        }else {
            this.paySubType="NA";
        }
    }

    public double getAmountDeposited() {
        return amountDeposited;
    }

    private void setAmountDeposited(double Amount) {
        this.amountDeposited = Amount;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    private void setDepositStatus(String depositStatus) {
        // Empty strings are treated like null, so a failed deposit reported with an empty status
        // is sent as "NA".
        if(depositStatus!=null&&!depositStatus.isEmpty()) {
            this.depositStatus = depositStatus;
        }else {
            this.depositStatus="NA";
        }
    }

    public int getDepositCount() {
        return depositCount;
    }

    public void setDepositCount(int depositCount) {
        this.depositCount = depositCount;
    }


    public String getBonusCodeApplied() {
        return bonusCodeApplied;
    }

    private void setBonusCodeApplied(String bonusCodeApplied) {
        if(bonusCodeApplied!=null) {

            this.bonusCodeApplied = bonusCodeApplied;
        }else {
            this.bonusCodeApplied="NA";
        }
    }

    public String getBonusCode() {
        return bonusCode;
    }

    private void setBonusCode(String bonusCode) {
        if(bonusCode!=null) {
        this.bonusCode = bonusCode;
    }else {
            this.bonusCode="NA";
        }
    }

    public String getGatewayName() {
        return gatewayName;
    }

    /**
     * No null substitution here; sendDepositSuccessEvent passes "NA" as the fallback to its JSON
     * lookup for the gateway name.
     */
    private void setGatewayName(String gatewayName) {

        this.gatewayName = gatewayName;

    }

    public String getBonusType() {
        return bonusType;
    }

    private void setBonusType(String bonusType) {
        if(bonusType!=null) {
            this.bonusType = bonusType;
        }else {
            this.bonusType="NA";
        }
    }

    public Number getBonusAmount() {
        return bonusAmount;
    }

    /**
     * Receives the parsed bonus from sendDepositSuccessEvent, or 0 when the reply had none or it
     * failed to parse; sent as "Bonus Amount" on Deposit.
     */
    private void setBonusAmount(Number bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public String getLastDepositDate() {
        return lastDepositDate;
    }

    private void setLastDepositDate(String lastDepositDate) {
        if(lastDepositDate!=null) {
        this.lastDepositDate = lastDepositDate;
    }else {
            this.lastDepositDate="NA";
        }
    }

    public Number getTableDenomination() {
        return tableDenomination;
    }

    private void setTableDenomination(Number tableDenomination) {
        this.tableDenomination = tableDenomination;
    }

    public Number getWager() {
        return wager;
    }

    /**
     * Sent as "Wager" or "Practice Wager" depending on category; sendGameEventAndUpdateProfile
     * sets it to 0.0 on Gameplay for point games and to the entry fee otherwise.
     */
    public void setWager(Number wager) {
        this.wager = wager;
    }

    public Number getWinningAmount() {
        return winningAmount;
    }

    public void setWinningAmount(Number winningAmount) {
        this.winningAmount = winningAmount;
    }


    public Number getRejoinCount() {
        return rejoinCount;
    }

    public void setRejoinCount(Number rejoinCount) {
        this.rejoinCount = rejoinCount;
    }


    public Number getRejoinAmount() {
        return rejoinAmount;
    }

    /**
     * Any Number works; GameFinish turns it into a string that always contains a decimal point, so
     * an Integer 50 is sent as "50.0".
     */
    public void setRejoinAmount(Number rejoinAmount) {
        this.rejoinAmount = rejoinAmount;
    }


    public String getGameJoinType() {
        return gameJoinType;
    }

    public void setGameJoinType(String gameJoinType) {
        if(gameJoinType!=null) {
            this.gameJoinType = gameJoinType;
        }else {
            this.gameJoinType="NA";
        }
    }

    public double getGameDuration() {
        return gameDuration;
    }

    public void setGameDuration(long gameDurationInMs){
        // Integer division truncates: 2500 ms is stored as 2 seconds, and any value under 1000 ms
        // becomes 0.
        long gameDuration=gameDurationInMs/1000;
        this.gameDuration = gameDuration;
    }

    public String getWithdrawalStatus() {
        return withdrawalStatus;
    }

    /**
     * Null becomes "NA"; the field otherwise starts at "Initiate" from setDefaultValues and is
     * sent as "Withdrawal Status".
     */
    public void setWithdrawalStatus(String withDrawalStatus) {
        if(withDrawalStatus!=null) {
            this.withdrawalStatus = withDrawalStatus;
        }else {
            this.withdrawalStatus="NA";
        }
    }

    public Number getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(Number withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getWithdrawalPaymentType() {
        return withdrawalPaymentType;
    }

    private void setWithdrawalPaymentType(String withdrawalPaymentType) {
        if(withdrawalPaymentType!=null) {
        this.withdrawalPaymentType = withdrawalPaymentType;
    }else {
            this.withdrawalPaymentType="NA";
        }
    }

    public String getWithdrawalPaymentSubtype() {
        return withdrawalPaymentSubtype;
    }

    private void setWithdrawalPaymentSubtype(String withdrawalPaymentSubtype) {
        if(withdrawalPaymentSubtype!=null) {
            this.withdrawalPaymentSubtype = withdrawalPaymentSubtype;
        }else {
            this.withdrawalPaymentSubtype="NA";
        }
    }

    private double getCurrentWinningAmount() {
        return currentWinningAmount;
    }

    public void setCurrentWinningAmount(double currentWinningAmount) {
        this.currentWinningAmount = currentWinningAmount;
    }


    /**
     * Declared here but initialised in setDefaultValues, except depositCount, which keeps the int
     * default 0, and withdrawalAmount, which stays null until setWithdrawalAmount runs.
     */
    private double amountDeposited;
    private String depositStatus,dob,mobileNo,firstName,lastName,gender, pageName, category;
    private int depositCount;
    private String paymentType,gatewayName,paySubType, bonusCodeApplied,bonusCode,bonusType,turnTime,gameSubType;
    private String source,adCampaign,emailID,userName, clientType,pinCode,lastDepositDate;
    private String registrationIP,registrationDate,registrationDevice,loginVia,registrationVia,playerProfile,firstLoginDate,lastLoginDate,country,gameStartTime,gameEndTime;
    private String osType,deviceType;
    private String withdrawalStatus,withdrawalPaymentType,withdrawalPaymentSubtype,isEmailVerified;
    private Number maxPlayersOnTable, winningAmount,withdrawalAmount,actualPlayersInTable, tableDenomination, wager, rejoinCount,rejoinAmount;
    private long gameDuration;


    /**
     * Returns the SIM country code, or "" when getting the telephony service or calling it throws;
     * any Throwable is swallowed.
     */
    private String getCountryCode() {
        String countryCode = "";
        try {
            TelephonyManager tm =  (TelephonyManager)KhelPlayApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
             countryCode = tm.getSimCountryIso();
        }
        catch (Throwable e)
        {
        }
        return countryCode;
    }


    /**
     * Returns the network operator name, with "NA" when the call returns null; updateProperties
     * also maps an empty name to "NA".
     */
    private String getCarrier() {
        TelephonyManager manager = (TelephonyManager)KhelPlayApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName()!=null?manager.getNetworkOperatorName():"NA";
    }

    /**
     * Display width in pixels as a string, read fresh each time an event sends screen size.
     */
    private String getScreenWidth() {
        return String.valueOf(KhelPlayApp.getAppContext().getResources().getDisplayMetrics().widthPixels);
    }

    private String getScreenHeight() {
        return String.valueOf(KhelPlayApp.getAppContext().getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Reads the SDK's current location, hands it back to the SDK, and reverse-geocodes it to fill
     * city, state and country from the first address found.
     */
    public void setLocation(Activity activity) {

        // If the SDK has no location, the getLatitude call below throws inside the try and the
        // exception is only logged, leaving city, state and country unchanged.
        Location currentLocation = cleverTap.getLocation();
        cleverTap.setLocation(currentLocation);

        Geocoder geocoder = new Geocoder(activity.getBaseContext(), Locale.getDefault());
        try {
            List<Address> listAddresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
            // An empty result keeps the previous values; the setters map null address parts to
            // "NA".
            if (listAddresses.size() > 0) {
                this.setCity(listAddresses.get(0).getLocality());
                this.setState(listAddresses.get(0).getAdminArea());
                this.setCountry(listAddresses.get(0).getCountryName());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }





    /**
     * Null or empty becomes "NA"; sendGameEventAndUpdateProfile passes its gameTime argument here
     * on GameFinish.
     */
    private void setGameEndTime(String formattedDate) {
        if(formattedDate==null||formattedDate.equals("")){
            this.gameEndTime="NA";
        }else{
            this.gameEndTime=formattedDate;
        }
    }

    private void setGameStartTime(String formattedDate) {
        if(formattedDate==null||formattedDate.equals("")){
            this.gameStartTime="NA";
        }else{
            this.gameStartTime=formattedDate;
        }
    }

    public String getAutoMode() {
        return autoMode;
    }

    /**
     * No null check; the only caller passes "Yes" or "No".
     */
    private void setAutoMode(String autoMode) {
            this.autoMode = autoMode;
    }

    /**
     * Stores the string as given; sendLoginEvent only passes "Yes" or "No".
     */
    public void setMobileVerified(String isMobileConfirmed) {
        this.isMobileVerified = isMobileConfirmed;
    }

    public void setEmailVerified(String isEmailConfirmed) {
        this.isEmailVerified = isEmailConfirmed;
    }

    /**
     * Uses the current time, so "Install Date" is the moment the Install event is tracked,
     * formatted as a UTC string by Utils.
     */
    private String getInstallTime() {
        Calendar cal = Calendar.getInstance();
        Date installTimeDate = cal.getTime();
        return Utils.getUTCdatetimeAsStringForDate(installTimeDate);
    }



    /**
     * Lazily creates the single instance on the first call and returns that same instance on every
     * later call.
     */
    public static CleverTapManager getInstance(){
        if(cleverTapManager==null){
            cleverTapManager=new CleverTapManager();
        }
        return  cleverTapManager;
    }

    /**
     * Returns the SDK's attribution identifier for this install.
     */
    public String getAttributeIdentifier(){

            return cleverTap.getCleverTapAttributionIdentifier();


    }

    /**
     * Read only when a Gameplay event is built.
     */
    public void setInstantPlay(boolean instantPlay) {
        this.instantPlay = instantPlay;
    }

    /**
     * Adds the date under key only when it is present: null and "NA" are skipped, so unset dates
     * never reach an event or profile. An empty string is not skipped and is put as is.
     */
    public void setDateParameter(HashMap<String,Object>  profile, String key, String formattedDate){
        if(formattedDate==null||formattedDate.equals("NA")){

        }else{
            profile.put(key,formattedDate);
        }
    }

    /**
     * Numbers start at 0 and strings at "NA", except playerType ("FREE"), source ("Direct"),
     * osType ("Android"), bonusCodeApplied and the two verification flags ("No"), withdrawalStatus
     * ("Initiate"), the two Via fields ("Default"), and deviceType and clientType, which are
     * computed. The ad-attribution fields, autoMode and withdrawalAmount are not assigned here.
     */
    private void setDefaultValues(){
        userName ="NA";
        playerId=0;
        playerType="FREE";
        emailID="NA";
        mobileNo="NA";
        firstName="NA";
        lastName="NA";
        gender="NA";
        dob="NA";
        state="NA";
        city="NA";
        country="NA";
        pinCode="NA";
        registrationIP="NA";
        registrationDate="NA";
        registrationDevice="NA";
        playerProfile="NA";
        firstLoginDate="NA";
        lastLoginDate="NA";
        cashBalance=0.0;
        practiceChipsBalance=0.0;
        adCampaign="NA";
        // Device and client type come from Utils using the application context and are not
        // recomputed later.
        deviceType=Utils.getDeviceTYpe(KhelPlayApp.getAppContext());
        clientType=Utils.getClientTYpe(KhelPlayApp.getAppContext());
        firstDepositDate="NA";
        lastDepositDate="NA";
        logoutPage="NA";
        duration=0;
        maxPlayersOnTable=0;
        actualPlayersInTable=0;
        source= "Direct";
        osType="Android";
        adCampaign="NA";
        category="NA";
        pageName="NA";
        gameType="NA";
        gameSubType="NA";
        gameStartTime="NA";
        gameEndTime="NA";
        turnTime="NA";
        paymentType="NA";
        paySubType="NA";
        depositStatus="NA";
        amountDeposited=0.0;
        bonusCodeApplied="No";
        bonusCode="NA";
        bonusType="NA";
        gatewayName="NA";
        bonusAmount=0.0;
        tableDenomination=0.0;
        wager=0.0;
        winningAmount=0.0;
        rejoinAmount=0.0;
        rejoinCount=0;
        gameDuration=0L;
        gameJoinType="NA";
        withdrawalStatus="Initiate";
        withdrawalPaymentType="NA";
        withdrawalPaymentSubtype="NA";
        currentWinningAmount=0.0;
        registrationVia="Default";
        loginVia="Default";
        isEmailVerified="No";
        isMobileVerified="No";
    }

    /**
     * Logs the user in to the SDK with the given profile and an identity made from the Android ID
     * followed by the player ID, then turns on personalization.
     */
    private void loginProfile(HashMap<String, Object> profile){
        // String concatenation: an Android ID "abc" with playerId 42 gives "abc42", while the
        // profile's "Identity" key gets the bare player ID.
        String  identity= Utils.getAndroidID()+playerId;
        profile.put("Identity",playerId);
        cleverTap.onUserLogin(profile, identity);
        cleverTap.enablePersonalization();
    }

    /**
     * True only for a non-empty value that is not the "NA" placeholder.
     */
    private boolean isPropertyAvailable(String property) {
        return !TextUtils.isEmpty(property) && !TextUtils.equals(property, "NA");
    }

    /**
     * Switches the SDK to an identity made from the Android ID alone, with an empty "Identity"
     * profile value.
     */
    public void anonymousUser() {
        HashMap<String, Object> profileUpdate = new HashMap<>();
        profileUpdate.put("Identity", "");
        cleverTap.onUserLogin(profileUpdate, Utils.getAndroidID());
    }

    /**
     * Each pushProfile call in this class goes through here; an empty map is still passed on.
     */
    public void updateProfile(HashMap<String, Object> profileUpdate){
        cleverTap.pushProfile(profileUpdate);

    }

    public EventDetail getEventDetail(String event){
        return cleverTap.event.getDetails(event);
    }

    public Object getProfileProperty(String property){
        return cleverTap.profile.getProperty(property);
    }

    /**
     * Forwards the notification intent's extras to the SDK as a notification-clicked event.
     */
    public void pushNotificationTrack(Intent intent){
        cleverTap.event.pushNotificationClickedEvent(intent.getExtras());
    }

    /**
     * Sends the event with a fresh property map that updateProperties fills from the stored
     * fields, so callers set those fields first.
     */
    public void trackEvent(String event){
        updateProperties(event,new HashMap<String,Object>());
    }



    /**
     * Builds and pushes one event. props receives device, location, user and event-specific keys
     * chosen by comparing event with fixed names; several checks use contains, so any name
     * including "Registration" or "Login" follows those branches. profileUpdate collects profile
     * keys that some branches push through updateProfile. Install and Login-type events push early
     * and return; all others reach the final push, even when building the map throws.
     */
    private void updateProperties(String event, HashMap<String,Object> props){
        HashMap<String,Object> profileUpdate=new HashMap<>();
        // For Page View and Join and Leave the profile map gets the OS; a page name whose first
        // word is "Lobby", such as "Lobby Cash", also adds the practice balance.
        if(TextUtils.equals(event, "Page View") || TextUtils.equals(event,"Join and Leave")){
            profileUpdate.put("Device",osType);
            String[] pageString=TextUtils.split(pageName," ");
            if(TextUtils.equals(pageString[0],"Lobby")){
                profileUpdate.put("Promo Current Balance",String.valueOf(practiceChipsBalance));
            }
        }
        // Device Type goes into the profile map for every event but is only sent when a later
        // branch calls updateProfile.
        profileUpdate.put("Device Type",deviceType);
        try {
            String carrier=getCarrier();
            // getCarrier already turns null into "NA"; this also maps an empty operator name to
            // "NA".
            if(carrier!=null&&!carrier.equals("")) {
                props.put("Carrier", carrier);
            }else{
                props.put("Carrier","NA");
            }
            props.put("Client Type", clientType);
            // A fixed version string is sent rather than one read from the package.
            props.put("App Version", "1.7.7");
            props.put("Brand", Build.BRAND);
            props.put("Device Model", Build.MODEL);
            props.put("Device Type", deviceType);
            props.put("OS Version", Build.VERSION.RELEASE);
            props.put("Wifi", Utils.isWifiAvailable(KhelPlayApp.getAppContext())?"Yes":"No");
            // Withdrawal Initiate is the only event sent without "Operating System".
            if(!event.equals("Withdrawal Initiate")){
                props.put("Operating System", osType);
            }
            // Names containing "Registration" or "Login", plus Deposit and Gameplay, are sent
            // without "OS Type".
            if(!event.contains("Registration")&&!event.contains("Login")&&!event.equals("Deposit")&&!event.equals("Gameplay")){
                props.put("OS Type",osType);
            }
            props.put("City", getCity());
            // City goes with every event, State with every event except Page View.
            if(!event.equals("Page View"))
                props.put("State", getState());
            // Screen width and height are sent only with the events listed here.
            if(event.equals("Install")|| event.contains("Registration")||event.contains("Login")||event.equals("GameFinish")||event.equals("Join and Leave")||event.equals("Page View")||event.equals("Deposit")) {
                props.put("Screen Width", getScreenWidth());
                props.put("Screen Height",getScreenHeight());
            }

            // Install events get the attribution fields, the Android ID and the current time, then
            // are pushed and the method returns, so none of the user, game or deposit keys below
            // are added and the debug log is skipped.
            if(event.equalsIgnoreCase("Install")){
                props.put("AD Campaign", getAdCampaign());
                props.put("Campaign", getAdCampaign());
                props.put("media_source", getSource());
                props.put("af_ad", getAd());
                props.put("af_ad_id", getAdId());
                props.put("af_adset", getAdSet());
                props.put("af_adset_ID", getAdSetID());
                props.put("af_channel", getChannel());
                props.put("af_keywords", getKeyWords());
                props.put("af_siteID", getSiteID());
                props.put("Device Id", Utils.getAndroidID());
                String installTime=getInstallTime();
                if(installTime!=null) {
                    props.put("Install Date", installTime);
                }
                cleverTap.event.push(event, props);
                return;

            }

            // Table details shared by the three game-related events; each value comes from the
            // last sendGameEventAndUpdateProfile call that passed its room check.
            if(event.equals("Gameplay")||event.equals("GameFinish")||event.equals("Join and Leave")){
                props.put("Alias Name", "www.cardgame.example");

                props.put("Category", category);
                props.put("Game Type",gameType );
                props.put("Game Subtype", gameSubType);
                props.put("Turn Time", turnTime);
                props.put("Max Players on Table", maxPlayersOnTable);
                props.put("Table Denomination", tableDenomination);
                // Join and Leave omits the start time; Gameplay adds Instant Play, and GameFinish
                // adds the end time and the auto-mode flag.
                if(!event.equals("Join and Leave"))
                    props.put("Game Play Start Time", gameStartTime);
                if(event.equals("Gameplay"))
                    props.put("Instant Play",instantPlay? "Yes":"No" );
                else if(event.equals("GameFinish")){
                    props.put("Game Play End Time",gameEndTime);
                    props.put("Auto Mode",autoMode);
                }
            }
            // Contact details go with every non-Install event except Gameplay and GameFinish. Join
            // and Leave and Deposit Initiate stop there; other events add the player profile, and
            // Reg IP too unless they are Withdrawal Initiate or Page View.
            if(!event.equals("Gameplay")&&!event.equals("GameFinish")){
                props.put("Email",emailID);
                props.put("Phone", mobileNo);
                if(!event.equals("Join and Leave")&&!event.equals("Deposit Initiate")) {
                    if(!event.equals("Withdrawal Initiate")&&!event.equals("Page View"))
                        props.put("Reg IP", registrationIP);
                    props.put("Player profile", playerProfile);
                }
            }
            // Identity keys sent with every event that reaches this point, meaning every event
            // except Install.
            props.put("Username", userName);
            props.put("Domain Name","www.cardgame.example");
            props.put("Player ID", playerId);
            // Reg Date is skipped for Page View, and also whenever registrationDate is still "NA".
            if(!event.equals("Page View"))
                setDateParameter(props,"Reg Date",registrationDate);

            // Registration-type, Page View and Deposit events also get the alias and the OS under
            // "Device".
            if(event.contains("Registration")||event.equals("Page View")||event.equals("Deposit")) {
                props.put("Alias Name", "www.cardgame.example");
                props.put("Device", osType);
            }
            // Registration-type events add registration device, channel and cash balance; they
            // skip DOB, Gender and the later Reg City block.
            if(event.contains("Registration")){
                props.put("Reg Device", registrationDevice);
                props.put("Registration Via", getRegistrationVia());
                props.put("Cash Current Balance",cashBalance);
            }


            // Any name containing "Login" gets its own property set and is pushed here; the
            // profile then gets the practice balance and login channel and the method returns, so
            // the game, deposit and page branches below never apply to it.
            if(event.contains("Login")){

                props.put("Reg Device", registrationDevice);
                props.put("Reg City", city);
                props.put("Cash Current Balance",cashBalance);
                props.put("Promo Current Balance",practiceChipsBalance);
                props.put("Source",getSource());
                props.put("AD Campaign", adCampaign);
                setDateParameter(props,"First Deposit Date",firstDepositDate);
                setDateParameter(props,"DOB",dob);
                props.put("Login Via",getLoginVia());
                cleverTap.event.push(event, props);
                profileUpdate.put("Promo Current Balance",practiceChipsBalance);
                profileUpdate.put("Login Via",loginVia);
                updateProfile(profileUpdate);
                return;
            }

            // The empty branch keeps registration events from getting DOB and Gender; other events
            // get DOB unless Page View, and Gender unless Join and Leave or Deposit Initiate.
            if(event.contains("Registration")){

            }else{
                if(!event.equals("Page View"))
                    setDateParameter(props,"DOB",dob);
                if(!event.equals("Join and Leave")&&!event.equals("Deposit Initiate"))
                    props.put("Gender",gender);
            }
            // Repeats some keys already put above, such as Reg IP and Player profile; HashMap.put
            // replaces the earlier value with the same field value, so the map is unchanged in
            // those cases.
            if(!event.equals("Gameplay")&&!event.equals("GameFinish")&&!event.equals("Join and Leave") && !event.equals("Deposit Initiate")) {
                if(!event.equals("Page View")&&!event.equals("Withdrawal Initiate"))
                    props.put("Reg IP", registrationIP);
                props.put("Player profile", playerProfile);
                props.put("Source",getSource());
                props.put("AD Campaign", adCampaign);
                // Among these events, those without "Registration" in the name also get
                // first-deposit date and cash balance; those other than Page View add registration
                // city and device, and those other than Page View and Deposit add the practice
                // balance and push it to the profile.
                if(!event.contains("Registration")){
                    if(!event.equals("Page View")){
                        props.put("Reg City", city);
                        props.put("Reg Device", registrationDevice);
                        if(!event.equals("Deposit")){
                            props.put("Promo Current Balance",practiceChipsBalance);
                            profileUpdate.put("Promo Current Balance",practiceChipsBalance);
                            updateProfile(profileUpdate);
                        }
                    }

                    setDateParameter(props,"First Deposit Date",firstDepositDate);
                    props.put("Cash Current Balance",cashBalance);
                }

            }
            // Game events add verification flags, the wager and the actual player count, then push
            // the wager to the profile under the same key the event used.
            if(event.equals("Gameplay")||event.equals("GameFinish")){
                props.put("Mobile Verified",isMobileVerified);
                props.put("Email Verified",isEmailVerified);
                // category holds the localized practice or cash label set by
                // sendGameEventAndUpdateProfile, so a match with the practice string picks
                // "Practice Wager"; any other value, including "NA", picks "Wager".
                if(getCategory().equals(KhelPlayApp.getAppContext().getString(R.string.info_varient_practice))){
                    props.put("Practice Wager", wager);}
                else {
                    props.put("Wager", wager);
                }
                props.put("Players Actually Played on Table",actualPlayersInTable);
                if(event.equals("GameFinish")){
                    props.put("Game Join Type",gameJoinType);

                    // String.valueOf keeps a Double as "50.0" but prints an Integer as "50", so a
                    // decimal point is appended in that case; the default 0.0 is a Double and
                    // passes unchanged.
                    String rejoinAmount=String.valueOf(this.rejoinAmount);
                    if(!rejoinAmount.contains(".")){
                        rejoinAmount+=".0";
                    }

                    props.put("Rejoin Amount",rejoinAmount);
                    // Winning is "Yes" only for an amount above zero; the same amount is also sent
                    // as a double.
                    props.put("Winning",winningAmount.doubleValue()>0?"Yes" : "No");

                    props.put("Winning Amount", winningAmount.doubleValue());
                }
                if(getCategory().equals(KhelPlayApp.getAppContext().getString(R.string.info_varient_practice))){
                    profileUpdate.put("Practice Wager", wager);}
                else {
                    profileUpdate.put("Wager", wager);
                }
                updateProfile(profileUpdate);
            }
            // Deposit events add payment, bonus and date details; dates still at "NA" are left out
            // by setDateParameter.
            if(event.equals("Deposit")){
                props.put("Payment Type", paymentType);
                props.put("Payment SubType", paySubType);
                props.put("Amount", amountDeposited);
                props.put("Deposit Status", depositStatus);
                props.put("Is Bonus code Applied", bonusCodeApplied);
                props.put("Bonus code", bonusCode);
                props.put("Gateway Name", gatewayName);
                props.put("Bonus Amount", bonusAmount);
                setDateParameter(props,"Last Deposit Date",lastDepositDate);
                setDateParameter(props,"Last Login Date",lastLoginDate);
                setDateParameter(props,"First Login Date",firstLoginDate);
                props.put("Reg State", state);
            }
            // Page View adds the page name and, when set, the last login date.
            if(event.equals("Page View")){
                props.put("Page Name", pageName);
                setDateParameter(props,"Last Login Date",lastLoginDate);
            }
            // Deposit Initiate only adds the alias and the amount stored by
            // sendDepositInitiateEvent.
            if(event.equals("Deposit Initiate")){
                props.put("Alias Name", "www.cardgame.example");
                props.put("Amount",amountDeposited);
            }
            // Withdrawal Initiate adds status, amount and payment info plus login dates and the
            // device manufacturer; withdrawalAmount has no default and is null unless set.
            if(event.equals("Withdrawal Initiate")){
                props.put("Withdrawal Status", withdrawalStatus);
                props.put("Withdrawal Amount", withdrawalAmount);
                props.put("withdrawal Payment Type", withdrawalPaymentType);
                props.put("withdrawal Payment Subtype", withdrawalPaymentSubtype);
                setDateParameter(props,"Last Login Date",lastLoginDate);
                setDateParameter(props,"First Login Date",firstLoginDate);
                props.put("Alias Name", "www.cardgame.example");
                props.put("Manufacturer", Build.MANUFACTURER);
            }
        } catch (Exception e) {
            // A failure while building the map is only logged; the event below is still pushed
            // with whatever keys were added before the exception.
            e.printStackTrace();
        }
        // Logs the full property map under the CleverTap tag before sending.
        Log.d("CleverTap",props.toString());
        cleverTap.event.push(event, props);
    }



    public boolean isNotificationsAvailable(){
        return this.currentNotification != null;
    }

    public void showNotification(Activity activity) {
        if (currentNotification != null) {
            currentNotification = null;
        }
    }

    /**
     * Reports a failed deposit: stores the status, sends a Deposit event that reuses the payment
     * type, amount and bonus fields left from earlier deposit calls, then marks the profile's last
     * deposit as failed with the caller's activity date.
     */
    public void sendDepositFailedEvent(String paymentStatus, String activityDate){
        CleverTapManager cleverTapManager = CleverTapManager.getInstance();
        cleverTapManager.setDepositStatus(paymentStatus);
        // The status is stored first because updateProperties reads it when it builds the Deposit
        // event.
        cleverTapManager.trackEvent("Deposit");
        HashMap<String,Object> profileUpdate =  new HashMap<String,Object>();
        profileUpdate.put("Last Deposit Status", "Fail");
        profileUpdate.put("Last Activity Date",activityDate);
        profileUpdate.put("Last Activity","Deposit");
        cleverTapManager.updateProfile(profileUpdate);
    }






    /**
     * Copies registration data from the login info into the stored fields, builds the initial
     * profile, logs the user in with loginProfile and only then tracks Registration, so the event
     * is sent after the identity switch. The registrationVia argument is stored and sent as
     * "Registration Via".
     */
    public void sendRegistrationEvent(LoginResponse.PlayerLoginInfo playerLoginInfo,String registrationVia) {
        String userName= playerLoginInfo.getUserName();
        int playerId= playerLoginInfo.getPlayerId();
        String emailId= playerLoginInfo.getEmailId();
        String mobileNo= playerLoginInfo.getMobileNo();
        String regIp= playerLoginInfo.getRegistrationIp();
        String regDevice= playerLoginInfo.getRegDevice();
        String registrationDate= playerLoginInfo.getRegistrationDate();
        // Server dates in "yyyy-MM-dd HH:mm:ss" are reparsed and reformatted by Utils as UTC
        // strings; null or empty values skip conversion, and the setters then store null as "NA"
        // and an empty string as is.
        if(!TextUtils.isEmpty(registrationDate)) {
            Date tempdate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",registrationDate);
            registrationDate= Utils.getUTCdatetimeAsStringForDate(tempdate);
        }
        String playerProfile= playerLoginInfo.getPlayerStatus();
        String firstLoginDate= playerLoginInfo.getFirstLoginDate();
        if(!TextUtils.isEmpty(firstLoginDate)){
            Date tempdate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",firstLoginDate);
            firstLoginDate=Utils.getUTCdatetimeAsStringForDate(tempdate);
        }
        String lastLoginDate= playerLoginInfo.getLastLoginDate();
        if(!TextUtils.isEmpty(lastLoginDate)){
            Date tempdate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",lastLoginDate);
            lastLoginDate=Utils.getUTCdatetimeAsStringForDate(tempdate);
        }
        // getWalletBean is dereferenced without a check, so the login info must carry a wallet;
        // both balances are stored for later events.
        double cashBalance= playerLoginInfo.getWalletBean().getCashBalance();
        double chipsBalance = playerLoginInfo.getWalletBean().getPracticeBalance();
        String olaPlayer= playerLoginInfo.getOlaPlayer();

        // Same object as this once getInstance has run; the fields are set before the profile is
        // built because some keys read them back through getters.
        CleverTapManager cleverTapManager = CleverTapManager.getInstance();
        cleverTapManager.setPlayerId(playerId);
        cleverTapManager.setUserName(userName);
        cleverTapManager.setEmailID(emailId);
        cleverTapManager.setMobileNo(mobileNo);
        cleverTapManager.setRegistrationIP(regIp);
        cleverTapManager.setRegistrationDevice(regDevice);
        cleverTapManager.setRegistrationDate(registrationDate);
        cleverTapManager.setPlayerProfile(playerProfile);
        cleverTapManager.setFirstLoginDate(firstLoginDate);
        cleverTapManager.setLastLoginDate(lastLoginDate);
        cleverTapManager.setCashBalance(cashBalance);
        cleverTapManager.setPracticeChipsBalance(chipsBalance);
        cleverTapManager.setRegistrationVia(registrationVia);

        HashMap<String,Object> profileUpdate = new HashMap<String,Object>();
        profileUpdate.put("Name", userName);
        profileUpdate.put("Username", userName);
        // Email and phone go into the profile only when present and not "NA"; the phone uses the
        // stored form, which setMobileNo has prefixed with "+91" when needed.
        if(!TextUtils.isEmpty(emailId)&&!TextUtils.equals(emailId,"NA"))
            profileUpdate.put("Email", emailId);
        if(!TextUtils.isEmpty(mobileNo)&&!TextUtils.equals(mobileNo,"NA"))
            profileUpdate.put("Phone", cleverTapManager.getMobileNo());
        profileUpdate.put("Registration_IP", regIp);
        profileUpdate.put("Registration Device", regDevice);
        // Registration_Date is left out when the date is null or "NA".
        cleverTapManager.setDateParameter(profileUpdate,"Registration_Date",registrationDate);
        profileUpdate.put("Balance", Double.toString(cashBalance));
        // Put directly rather than through setDateParameter, so the key carries whatever the field
        // holds, "NA" until a deposit or login sets it.
        profileUpdate.put("First Deposit Date", cleverTapManager.getFirstDepositDate());
        profileUpdate.put("Registration OS", cleverTapManager.getOsType());
        profileUpdate.put("Registration Client", cleverTapManager.getClientType());
        profileUpdate.put("Current URL","www.cardgame.example");
        profileUpdate.put("OLA_Player",olaPlayer);
        profileUpdate.put("Currency","INR");
        // substring(1) drops the leading underscore before the value is stored.
        profileUpdate.put("Store","_kpr".substring(1));
        profileUpdate.put("Device",cleverTapManager.osType);
        profileUpdate.put("Device Type",cleverTapManager.deviceType);
        profileUpdate.put("Player Status","ACTIVE");
        // The profile goes out through onUserLogin rather than pushProfile so it is attached to
        // the new identity.
        cleverTapManager.loginProfile(profileUpdate);
        cleverTapManager.trackEvent("Registration");
    }

    /**
     * Copies the full player record from the login response into the stored fields, reformats
     * dates to UTC, builds the login profile with verification and profile-type flags, calls
     * loginProfile and then tracks Login. It uses the static instance rather than this, which are
     * the same object.
     */
    public void sendLoginEvent(LoginResponse.PlayerLoginInfo playerLoginInfo) {
        // Taken once so "Last Activity Date" records when the login was processed.
        String currentDate= Utils.getUTCdatetimeAsString();
        String userName= playerLoginInfo.getUserName();
        int playerId= playerLoginInfo.getPlayerId();
        String emailId= playerLoginInfo.getEmailId();
        String mobileNo= playerLoginInfo.getMobileNo();
        String firstName= playerLoginInfo.getFirstName();
        String lastName= playerLoginInfo.getLastName();
        String gender= playerLoginInfo.getGender();
        String dob= playerLoginInfo.getDob();
        // dob arrives without a time, so " 00:00:00" is appended to match the "dd/MM/yyyy
        // hh:mm:ss" pattern before UTC formatting; null or empty becomes "NA".
        if(!TextUtils.isEmpty(dob))
        {
            Date makeDateFromString = Utils.makeDateFromString("dd/MM/yyyy hh:mm:ss", dob + " 00:00:00");
            dob=Utils.getUTCdatetimeAsStringForDate(makeDateFromString);
        }else{
            dob="NA";
        }
        String state= playerLoginInfo.getState() ;
        // Only an empty state becomes "NA" here; null is handled when the profile key is built.
        // State and city go only into the profile, not into the stored fields.
        if(state!=null&&state.length()==0)
        {state="NA";}
        String city= playerLoginInfo.getCity();
        playerLoginInfo.getCountry();
        String pinCode= playerLoginInfo.getPinCode();
        // Null or empty pin code becomes "NA".
        if(TextUtils.isEmpty(pinCode))
        { pinCode="NA";

        }
        String regIp= playerLoginInfo.getRegistrationIp();
        String regDevice= playerLoginInfo.getRegDevice();
        String registrationDate= playerLoginInfo.getRegistrationDate();
        if(!TextUtils.isEmpty(registrationDate)) {
            Date tempdate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",registrationDate);
            registrationDate= Utils.getUTCdatetimeAsStringForDate(tempdate);
        }
        String playerProfile= playerLoginInfo.getPlayerStatus();
        String firstLoginDate= playerLoginInfo.getFirstLoginDate();
        if(!TextUtils.isEmpty(firstLoginDate)){
            Date tempdate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",firstLoginDate);
            firstLoginDate=Utils.getUTCdatetimeAsStringForDate(tempdate);
        }
        // The last login date is read from the login response held by the game engine rather than
        // from the argument, and the converted UTC value is written back onto the argument's login
        // info.
        String lastLoginDate = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getLastLoginDate();
        if(!TextUtils.isEmpty(lastLoginDate)){
            Date tempdate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",lastLoginDate);
            lastLoginDate=Utils.getUTCdatetimeAsStringForDate(tempdate);
            playerLoginInfo.setLastLoginDate(lastLoginDate);
        }
        double cashBalance= playerLoginInfo.getWalletBean().getCashBalance();
        double chipsBalance = playerLoginInfo.getWalletBean().getPracticeBalance();
        // Converted like the other dates; an empty value is stored as "NA" below.
        String firstDepositDate=playerLoginInfo.getFirstDepositDate();

        if(!TextUtils.isEmpty(firstDepositDate)){
            Date tempdate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",firstDepositDate);
            firstDepositDate=Utils.getUTCdatetimeAsStringForDate(tempdate);
        }
        String isEmailVerified= playerLoginInfo.getEmailVerified();
        String isMobileConfirmed= playerLoginInfo.getPhoneVerified();
        String playerType=playerLoginInfo.getPlayerType();
        cleverTapManager.setPlayerId(playerId);
        cleverTapManager.setUserName(userName);
        cleverTapManager.setEmailID(emailId);
        cleverTapManager.setMobileNo(mobileNo);
        cleverTapManager.setFirstName(firstName);
        cleverTapManager.setLastName(lastName);
        cleverTapManager.setGender(gender);
        cleverTapManager.setDob(dob);
        cleverTapManager.setPinCode(pinCode);
        cleverTapManager.setRegistrationIP(regIp);
        cleverTapManager.setRegistrationDevice(regDevice);
        cleverTapManager.setRegistrationDate(registrationDate);
        cleverTapManager.setPlayerProfile(playerProfile);
        cleverTapManager.setFirstLoginDate(firstLoginDate);
        cleverTapManager.setLastLoginDate(lastLoginDate);
        cleverTapManager.setCashBalance(cashBalance);
        cleverTapManager.setPracticeChipsBalance(chipsBalance);
        if(!TextUtils.isEmpty(firstDepositDate))
            cleverTapManager.setFirstDepositDate(firstDepositDate);
        else{
            cleverTapManager.setFirstDepositDate("NA");
        }
        cleverTapManager.setPlayerType(playerType);


        HashMap<String,Object> profileUpdate = new HashMap<String,Object>();
        profileUpdate.put("Name", userName);
        profileUpdate.put("Username", userName);
        profileUpdate.put("Player ID",playerId);
        if(!TextUtils.isEmpty(emailId)&&!TextUtils.equals(emailId,"NA"))
            profileUpdate.put("Email", emailId);
        if(!TextUtils.isEmpty(mobileNo)&&!TextUtils.equals(mobileNo,"NA"))
            profileUpdate.put("Phone", cleverTapManager.getMobileNo());
        profileUpdate.put("First Name", cleverTapManager.getFirstName());
        profileUpdate.put("Last Name", cleverTapManager.getLastName());
        profileUpdate.put("Gender", cleverTapManager.getGender());
        cleverTapManager.setDateParameter(profileUpdate,"DOB",dob);
        // State and city are sent as registration location keys, with null mapped to "NA".
        profileUpdate.put("Registration State", state != null ?state:"NA");
        profileUpdate.put("Registration City",city !=null?city:"NA");
        profileUpdate.put("Pin Code",pinCode);
        // The "Last Login IP" key is filled from the stored registration IP.
        profileUpdate.put("Last Login IP", cleverTapManager.getRegistrationIP());
        cleverTapManager.setDateParameter(profileUpdate,"First Login Date",cleverTapManager.getFirstLoginDate());
        // First Deposit Date is added only for a player whose type is "DEPOSITOR", ignoring case,
        // and who has a deposit date.
        if(!TextUtils.isEmpty(firstDepositDate)&&playerType.equalsIgnoreCase("DEPOSITOR")){
            cleverTapManager.setDateParameter(profileUpdate,"First Deposit Date",firstDepositDate);
        }
        profileUpdate.put("Store","_kpr".substring(1));
        // A flag of "Y" in any case becomes "Yes" in both the profile and the stored field;
        // anything else becomes "No".
        if(isEmailVerified.equalsIgnoreCase("Y")){
            profileUpdate.put("Email Verified","Yes");
            cleverTapManager.setEmailVerified("Yes");
        }
        else {
            profileUpdate.put("Email Verified","No");
            cleverTapManager.setEmailVerified("No");
        }
        if(isMobileConfirmed.equalsIgnoreCase("Y"))
        {
            profileUpdate.put("Mobile Verified","Yes");
            cleverTapManager.setMobileVerified("Yes");
        }else {
            profileUpdate.put("Mobile Verified","No");
            cleverTapManager.setMobileVerified("No");
        }
        // Only "FULL" in any case is reported as FULL; every other status is reported as MINI.
        if(playerProfile.equalsIgnoreCase("FULL")){
            profileUpdate.put("Player Profile","FULL");
        }else{
            profileUpdate.put("Player Profile","MINI");
        }

        profileUpdate.put("Last Activity Date",currentDate);
        profileUpdate.put("Last Activity","Login");

        // Identity switch first, then the Login event, which reads the fields stored above.
        cleverTapManager.loginProfile(profileUpdate);
        cleverTapManager.trackEvent("Login");

    }
    /**
     * Records a successful deposit from the payment reply: reads pay subtype, wallet cash balance,
     * bonus details and the first-deposit flag from the JSON, stores them with the payment type
     * and amount, pushes the deposit profile fields and tracks Deposit. A JSONException from
     * reading firstDeposit, responseMsg or requestTime, or from parsing walletInfo, is thrown to
     * the caller.
     */
    public void sendDepositSuccessEvent(JSONObject jsonResponse,String pType,int amount) throws JSONException {
        String paySubtype="";
        double cashBalance=0;
        double promoBalance=0;
        double bonusAmount=0;
        String gatewayName="";
        String bonusCode="NA";
        String bonusType="NA";
        String currentDate=Utils.getUTCdatetimeAsString();
        String firstDepositDate="";
        String bonusCodeApplied="";
        // The practice balance comes from the login response, not the reply, and the same response
        // object is updated and handed back below.
        LoginResponse loginResponse= KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
        LoginResponse.PlayerLoginInfo playerLoginInfo=loginResponse.getPlayerLoginInfo();
        promoBalance=playerLoginInfo.getWalletBean().getPracticeBalance();
        paySubtype=Utils.getValueFromJsonObject(jsonResponse,"paySubType","NA");
        // walletInfo is a nested JSON string; cashBal falls back to 0.0, and without walletInfo
        // the cash balance stays 0.
        String walletInfo=Utils.getValueFromJsonObject(jsonResponse,"walletInfo",null);
        if(!TextUtils.isEmpty(walletInfo)){
            JSONObject walletObject = new JSONObject(walletInfo);
            Log.d("walletInfo",walletObject.toString());
            cashBalance=Utils.getDoubleValueFromJsonObject(walletObject,"cashBal",0.0);
        }
        // Bonus type, amount and code are read only when promoCodeApplied is "Y" in any case;
        // otherwise type and code stay "NA" and the amount 0.
        if((bonusCodeApplied=Utils.getValueFromJsonObject(jsonResponse,"promoCodeApplied","NA"))!=null
                &&bonusCodeApplied.equalsIgnoreCase("Y")){
            bonusType=Utils.getValueFromJsonObject(jsonResponse,"bonusType","NA");
            String amounts = Utils.getValueFromJsonObject(jsonResponse, "bonusAmount", null);
            if (!TextUtils.isEmpty(amounts)) {
                try {
                    // A non-numeric bonusAmount is logged and leaves the amount at 0.
                    bonusAmount = Double.parseDouble(amounts);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            bonusCode=Utils.getValueFromJsonObject(jsonResponse,"bonusCode","NA");
        }
        gatewayName=Utils.getValueFromJsonObject(jsonResponse,"gatewayName","NA");
        if(jsonResponse.has("firstDeposit")){
            boolean firstDeposit=jsonResponse.getBoolean("firstDeposit");
            // The first-deposit date is set only when firstDeposit is true and responseMsg is
            // "Success" in any case; it is requestTime formatted by TrackingManager and is also
            // saved on the login info.
            if(firstDeposit&&jsonResponse.getString("responseMsg").equalsIgnoreCase("Success")){
                String requestTime= jsonResponse.getString("requestTime");
                firstDepositDate= TrackingManager.getInstance().getUserFormatDate(requestTime);
                playerLoginInfo.setFirstDepositDate(firstDepositDate);
            }

        }
        // Hands the possibly updated login response back so later readers see the new
        // first-deposit date.
        KhelPlayGameEngine.setsLoginResponse(loginResponse);
        HashMap<String,Object> profileUpdate=new HashMap<>();
        CleverTapManager cleverTapManager = CleverTapManager.getInstance();
        cleverTapManager.setPaymentType(pType);
        cleverTapManager.setPaySubType(paySubtype);
        cleverTapManager.setCashBalance(cashBalance);
        // The int amount widens to double, so 500 is stored as 500.0.
        cleverTapManager.setAmountDeposited(amount);
        cleverTapManager.setDepositStatus("Success");
        cleverTapManager.setLastDepositDate(currentDate);
        cleverTapManager.setBonusAmount(bonusAmount);
        cleverTapManager.setPracticeChipsBalance(promoBalance);
        // Stores the promoCodeApplied value read above as is, while sendDepositInitiateEvent
        // stores "Yes" or "No".
        cleverTapManager.setBonusCodeApplied(bonusCodeApplied);
        cleverTapManager.setGatewayName(gatewayName);
        cleverTapManager.setBonusCode(bonusCode);
        // Bonus type is updated only when a promo code was applied, so otherwise the stored type
        // keeps its earlier value.
        if(bonusCodeApplied!=null&&bonusCodeApplied.equalsIgnoreCase("Y")){
            cleverTapManager.setBonusType(bonusType);
        }
        if(!TextUtils.isEmpty(firstDepositDate)){
            cleverTapManager.setFirstDepositDate(firstDepositDate);
            cleverTapManager.setDateParameter(profileUpdate, "First Deposit Date", firstDepositDate);
        }
        profileUpdate.put("Last Deposit Status", "Success");
        // Last Deposit Date uses the same current UTC time stored as lastDepositDate.
        cleverTapManager.setDateParameter(profileUpdate,"Last Deposit Date",currentDate);
        profileUpdate.put("Bonus code", bonusCode);
        profileUpdate.put("Last Activity Date",currentDate);
        profileUpdate.put("Last Activity","Deposit");
        profileUpdate.put("Gateway Name",gatewayName);
        // The profile push comes before the event; both use the fields set above.
        cleverTapManager.updateProfile(profileUpdate);
        cleverTapManager.trackEvent("Deposit");
    }

    /**
     * Stores refreshed balances and pushes them to the profile as strings, so a cash balance of
     * 150.5 is sent as "150.5" under "Balance".
     */
    public void updatePlayerBalanceRefreshedInProfile(Double chipsBalance,Double cashBalance) {
        HashMap<String,Object> cleverTapProfile=new HashMap<>();
        cleverTapProfile.put("Balance",String.valueOf(cashBalance));
        cleverTapProfile.put("Promo Current Balance",String.valueOf(chipsBalance));
        cleverTapManager.setPracticeChipsBalance(chipsBalance);
        cleverTapManager.setCashBalance(cashBalance);
        cleverTapManager.updateProfile(cleverTapProfile);
    }

    /**
     * Reads the current room's variables to fill the game fields, adds last-played profile keys on
     * Gameplay and win and auto-mode data on GameFinish, pushes the profile and tracks the event.
     * When the room's group is not the game group, no game field is refreshed, an empty profile is
     * pushed, and the event goes out with the previous game values.
     */
    public void sendGameEventAndUpdateProfile(String event, KhelPlayGameEngine gameEngine, boolean isInstantPlay, String gameTime) {
        HashMap<String,Object> profile=new HashMap<>();
        String gameId ="";
        // gameId stays "" when the room has no gameType variable.
        RoomVariable gameTypeVariable = gameEngine.roomUpdates.getVariable("gameType");
        if (gameTypeVariable != null) {
            gameId = gameEngine.roomUpdates.getVariable("gameType").getStringValue();
        }
        String category="";
        Number wager=0.0;
        String turnTime = "";
        if (gameEngine.roomUpdates != null && gameId != null && gameEngine.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM))
        {
            RoomVariable cashOrPromoVariable = gameEngine.roomUpdates.getVariable("cashOrPromo");
            // PROMO selects the practice label, any other value the cash label, and null gives
            // "NA".
            String game_varient =cashOrPromoVariable.getStringValue();
            if(game_varient!=null){
                if (game_varient.equals("PROMO")) {
                    category += KhelPlayApp.getAppContext().getString(R.string.info_varient_practice);
                }
                else {
                    category +=KhelPlayApp.getAppContext().getString(R.string.info_varient_cash);
                }
            }else {
                category="NA";
            }

            // turnType "Normal" in any case gives "Normal" and any other non-null value gives
            // "Fast"; a missing variable leaves turnTime empty, which setTurnTime stores as is.
            RoomVariable turnTypeVariable = gameEngine.roomUpdates.getVariable("turnType");
            if(turnTypeVariable!=null&&turnTypeVariable.getStringValue()!=null){
                if(turnTypeVariable.getStringValue().equalsIgnoreCase("Normal")){
                    turnTime="Normal";
                } else {
                    turnTime="Fast";
                }
            }


            // A gameId whose first dash-separated part is "point", such as "point-abc", uses the
            // point value as the wager; other games use the entry fee.
            if (gameId.split("-")[0].equalsIgnoreCase("point")) {
                RoomVariable pointValueVariable = gameEngine.roomUpdates.getVariable("pointValue");
                // The formatted value from Utils is parsed back into a Float, so wager holds a
                // Float here but stays the Double 0.0 when the variable is absent.
                if(pointValueVariable!=null)
                    wager = Float.parseFloat(Utils.getKhelDoubleValue(pointValueVariable.getDoubleValue()));
                // For point games, Gameplay resets the stored wager to 0.0 while the point value
                // still becomes the table denomination; GameFinish leaves the stored wager
                // untouched.
                if(event.equals("Gameplay"))
                    cleverTapManager.setWager(0.0);
            } else {
                RoomVariable entryFeeVariable = gameEngine.roomUpdates.getVariable("entryFee");
                if(entryFeeVariable!=null){
                    // The entry fee becomes the table denomination and, on Gameplay and
                    // GameFinish, the stored wager as well.
                    String entryFee=Utils.getKhelDoubleValue(entryFeeVariable.getIntValue());
                    if(entryFee!=null){
                        wager = Float.parseFloat(entryFee);
                        if(event.equals("GameFinish")||event.equals("Gameplay"))
                            cleverTapManager.setWager(wager);

                    }
                }
            }
            Integer maxPlayers = gameEngine.roomUpdates.getVariable("maxPlayers").getIntValue();
            String gameType=gameEngine.roomUpdates.getVariable("gameType").getStringValue();
            String cards = gameEngine.roomUpdates.getVariable("numOfCard").getStringValue();
            // Type and subtype labels are derived by Utils from the raw gameType and numOfCard
            // values.
            String gameTypeForMixpanel = Utils.getGameTypeForMixpanel(gameType,cards);
            String gameSubTypeForMixpanel=Utils.getGameSubTypeForMixpanel(gameType,cards);

            cleverTapManager.setGameType(gameTypeForMixpanel);
            cleverTapManager.setGameSubType(gameSubTypeForMixpanel);
            cleverTapManager.setCategory(category );
            cleverTapManager.setTurnTime(turnTime );
            cleverTapManager.setMaxPlayersOnTable(maxPlayers);
            cleverTapManager.setTableDenomination(wager);
            cleverTapManager.setInstantPlay(isInstantPlay);
            String currentDate=Utils.getUTCdatetimeAsString();
            // Gameplay stores gameTime as the start time and records last-played details; the
            // promo or cash game date is picked from the raw cashOrPromo value, with null counting
            // as cash.
            if(event.equals("Gameplay")){
                cleverTapManager.setGameStartTime(gameTime);
                profile.put("Last Played Device", cleverTapManager.getDeviceType());
                profile.put("Last Played Client", cleverTapManager.getClientType());
                profile.put("Last Played OS",cleverTapManager.getOsType());
                profile.put("Last Played Game Type",gameTypeForMixpanel);
                profile.put("Last Played Game Subtype", gameSubTypeForMixpanel);
                profile.put("Last Played Game Category", category);
                profile.put("Last Game Date",currentDate);
                profile.put("Last Activity Date",currentDate);
                profile.put("Last Activity","Gameplay");
                if("PROMO".equals(game_varient)){
                    profile.put("Last Promo Game Date",currentDate);
                }else {
                    profile.put("Last Cash Game Date",currentDate);
                }
            }
            if(event.equals("GameFinish"))
            {
                cleverTapManager.setGameEndTime(gameTime);
                // Each seat's player ID string is compared with the logged-in player ID as a
                // string; only a matching seat sets Auto Mode, and with no match the previous
                // value stays.
                for(SeatedPlayers player:gameEngine.mSeatedPlayers){
                    if(player.getPlayer_id().equals(KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId().toString())){
                        cleverTapManager.setAutoMode(player.isAutoplay()?"Yes":"No");
                    }
                }
                // Last Win Date depends on currentWinningAmount having been set before this call.
                if(cleverTapManager.getCurrentWinningAmount()>0){
                    profile.put("Last Win Date",currentDate);
                }
            }
        }
        // Runs for every event, including when the room check above failed and the map is empty.
        cleverTapManager.updateProfile(profile);
        cleverTapManager.trackEvent(event);
    }

    /**
     * Marks the profile's last deposit as Initiate, stores payment type, amount, bonus flag and
     * subtype, then tracks Deposit Initiate, whose properties include the amount.
     */
    public void sendDepositInitiateEvent(String paymentType, String Paysubtype, String promocode,int amount) {
        HashMap<String,Object> profileUpdate=new HashMap<>();
        profileUpdate.put("Last Deposit Status", "Initiate");
        cleverTapManager.updateProfile(profileUpdate);
        cleverTapManager.setPaymentType(paymentType);
        cleverTapManager.setAmountDeposited(amount);
        // Any non-null promo code, even an empty one, counts as "Yes".
        if (promocode != null) {
            cleverTapManager.setBonusCodeApplied("Yes");
        } else {
            cleverTapManager.setBonusCodeApplied("No");
        }
        cleverTapManager.setPaySubType(Paysubtype);
        cleverTapManager.trackEvent("Deposit Initiate");
    }

    /**
     * Stores withdrawal payment info for the next Withdrawal Initiate event; nulls become "NA".
     */
    public void setWithdrawlPaymentInfo(String paymentType,String subType){
        cleverTapManager.setWithdrawalPaymentType(paymentType);
        cleverTapManager.setWithdrawalPaymentSubtype(subType);
    }

    /**
     * Pushes the client and device type computed when the instance was built.
     */
    public void  updateClientTypeInProfile(){
        HashMap<String,Object> cleverTapProfile=new HashMap<>();
        cleverTapProfile.put("Client Type",clientType);
        cleverTapProfile.put("Device Type",deviceType);
        updateProfile(cleverTapProfile);
    }
}
