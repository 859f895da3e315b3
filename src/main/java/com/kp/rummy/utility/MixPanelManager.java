/*
 * Keeps one player's analytics state for Mixpanel and turns login, registration, deposit,
 * withdrawal and game actions into Mixpanel events and People profile updates. initialiseMixPanel
 * must run first: it creates the MixpanelAPI client with the cash or practice token and identifies
 * it with a device id kept in SharedPreferences. Until then, every call that touches the mixpanel
 * field throws a NullPointerException. The send methods pull values from PlayerLoginInfo, JSON
 * responses or SmartFox room variables and copy them through setters on the manager that
 * KhelPlayApp.getMixPanelManager() returns. They then push a string map through updateProfile and
 * name the action through trackEvent. Both of those paths pass through updateProperties, which
 * adds the fixed Store, Language and Currency keys.
 */
package com.kp.rummy.utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.manager.TrackingManager;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.LoginResponse.PlayerLoginInfo;
import com.mixpanel.android.mpmetrics.InAppNotification;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.entities.variables.RoomVariable;

public class MixPanelManager {
	/**
	 * Local copy of the tracking id. initialiseMixPanel fills it with the stored device id, and
	 * the login and registration paths replace it with the player id as text without calling
	 * identify again.
	 */
	private String distinct_id;
	// basic user info on which user will be registered on mixpanel
	private String userName;
	private int playerId;
	private String playerType;
	private String emailID;
	private String mobileNo;
	private String mobileNoWithOutCountryCode;
	private String firstName;
	private String lastName;
	private String gender;
	private String dob;

	// user profile data before login and after login , or after join game
	private String state;
	private String city;
	private String domainName;
	private String country;
	private String pinCode;
	private String registrationIP;
	private String registrationDate;
	private String registrationDevice;
	// after login and join
	private String playerProfile;
	private String firstLoginDate;
	private String lastLoginDate;

	// user wallet info
	private double cashBalance;
	/**
	 * Written by setBonusBalance but not read by getBonusBalance, which reads the stored login
	 * response instead.
	 */
	private double bonusBalance;
	private String source;
	private String adCampaign;
	private String deviceType;
	private String osType;
	private String clientType;
	// deposit information
	private String firstDepositDate;
	// logout
	private String logoutPage;
	private Number duration;
	// ingame info
	private Number maxPlayersOnTable;
	private Number actualPlayersInTable;
	private String category;
	private String pageName;
	private String gameType;
	private String gameSubType;
	private String turnTime;
	// deposit
	private String paymentType;
	private String paySubType;
	private String depositStatus;
	private double amountDeposited;

	private Number bonusAmount;
	private String lastDepositDate;
	private String bonusCodeApplied;
	private String bonusType;
	// game play
	private Number tableDenomination;// same as wager
	/**
	 * Set by sendGameEventAndUpdateProfile from the entry fee or to 0.0, and read back there for
	 * point-game wager totals and the $transactions amount.
	 */
	private Number wager;
	private Number winningAmount;// in gameFinish
	private Number rejoinCount;
	private Number rejoinAmount;
	private String gameJoinType;
	private long gameDuration;

	// withdrawal
	private String withdrawalStatus;
	private Number withdrawalAmount;
	private String withdrawalPaymentType;
	private String withdrawalPaymentSubtype;

	/**
	 * Read by sendGameEventAndUpdateProfile on GameFinish: above zero counts the game as won, zero
	 * or less as lost. From outside it is set through setCurrentWinningAmount.
	 */
	private double currentWinningAmount;// in game FInish

	public Map<String, Integer> mixPanleResourceIds;

	/**
	 * Null until initialiseMixPanel runs; every tracking, flush, reset, profile and notification
	 * call goes through it.
	 */
	private MixpanelAPI mixpanel;
	/**
	 * Holds a notification fetched by isNotificationsAvailable until showNotification displays it
	 * and clears it, so each fetched notification is shown at most once by this manager.
	 */
	private InAppNotification currentNotification;

	public String getDistinct_id() {
		return distinct_id;
	}

	/**
	 * Falls back to the string NA for null, so the field is never null after this call; an empty
	 * string is kept as given.
	 */
	public void setDistinct_id(String distinct_id) {
		if (distinct_id != null) {
			this.distinct_id = distinct_id;
		} else {
			this.distinct_id = "NA";
		}
	}

	public String getUserName() {
		return userName;
	}

	public int getPlayerId() {
		return playerId;
	}

	public String getPlayerType() {
		return playerType;
	}

	public String getEmailID() {
		return emailID;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getGender() {
		return gender;
	}

	public String getDob() {
		return dob;
	}

	public String getState() {
		return state;
	}

	public String getCity() {

		return city;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getCountry() {
		return country;
	}

	public String getPinCode() {
		return pinCode;
	}

	public String getRegistrationIP() {
		return registrationIP;
	}

	public String getRegistrationDate() {
		return registrationDate;
	}

	public String getRegistrationDevice() {
		return registrationDevice;
	}

	public String getPlayerProfile() {
		return playerProfile;
	}

	public String getFirstLoginDate() {
		return firstLoginDate;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public double getCashBalance() {
		return cashBalance;
	}

	/**
	 * Ignores the bonusBalance field and reads the practice balance from the login response that
	 * KhelPlayGameEngine has stored. It therefore reflects that response rather than the last
	 * setBonusBalance value.
	 */
	public double getBonusBalance() {
		return KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext())
				.getPlayerLoginInfo().getWalletBean().getPracticeBalance();
	}

	public String getSource() {
		return source;
	}

	public String getAdCampaign() {
		return adCampaign;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getOsType() {
		return osType;
	}

	public String getClientType() {
		return clientType;
	}

	public String getFirstDepositDate() {
		return firstDepositDate;
	}

	public String getLogoutPage() {
		return logoutPage;
	}

	public Number getDuration() {
		return duration;
	}

	public Number getMaxPlayersOnTable() {
		return maxPlayersOnTable;
	}

	public Number getActualPlayersInTable() {
		return actualPlayersInTable;
	}

	public String getCategory() {
		return category;
	}

	public String getPageName() {
		return pageName;
	}

	public String getGameType() {
		return gameType;
	}

	public String getGameSubType() {
		return gameSubType;
	}

	public String getTurnTime() {
		return turnTime;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getPaySubType() {
		return paySubType;
	}

	public double getAmountDeposited() {
		return amountDeposited;
	}

	public String getDepositStatus() {
		return depositStatus;
	}

	public String getBonusCodeApplied() {
		return bonusCodeApplied;
	}

	public String getBonusType() {
		return bonusType;
	}

	public Number getBonusAmount() {
		return bonusAmount;
	}

	public String getLastDepositDate() {
		return lastDepositDate;
	}

	public Number getTableDenomination() {
		return tableDenomination;
	}

	public Number getWager() {
		return wager;
	}

	public Number getWinningAmount() {
		return winningAmount;
	}

	public Number getRejoinCount() {
		return rejoinCount;
	}

	public Number getRejoinAmount() {
		return rejoinAmount;
	}

	public String getGameJoinType() {
		return gameJoinType;
	}

	/**
	 * Widens the stored long to double, so 90 is returned as 90.0.
	 */
	public double getGameDuration() {
		return gameDuration;
	}

	public String getWithdrawalStatus() {
		return withdrawalStatus;
	}

	public Number getWithdrawalAmount() {
		return withdrawalAmount;
	}

	public String getWithdrawalPaymentType() {
		return withdrawalPaymentType;
	}

	public String getWithdrawalPaymentSubtype() {
		return withdrawalPaymentSubtype;
	}

	public double getCurrentWinningAmount() {
		return currentWinningAmount;
	}

	/**
	 * Returns the device-level id kept under a fixed SharedPreferences key, creating and saving
	 * one on the first call so later launches reuse it. commit writes synchronously, so the id is
	 * saved before it is returned.
	 */
	private String getTrackingDistinctId() {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(KhelPlayApp.getAppContext());
		String trackId = preferences.getString("Mix panel ID saved", null);
		if (trackId == null) {
			trackId = generateDistinctId();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("Mix panel ID saved", trackId);
			editor.commit();
		}
		Log.d("playerid", trackId + " player distint id");
		return trackId;
	}

	/**
	 * Draws 32 bytes from java.util.Random and Base64-encodes them without padding or line breaks.
	 * 32 bytes make ten full 3-byte groups of four characters plus two bytes encoded as three,
	 * giving a 43-character id.
	 */
	private String generateDistinctId() {
		Random generator = new Random();
		byte[] randomBytes = new byte[32];
		generator.nextBytes(randomBytes);
		return Base64.encodeToString(randomBytes, Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/**
	 * Returns true at once while a notification is already cached, without asking Mixpanel again.
	 * Otherwise it asks the People API for a pending in-app notification and caches it. When there
	 * is none, it calls joinExperimentIfAvailable instead and reports false.
	 */
	public boolean isNotificationsAvailable() {
		if (currentNotification != null) {
			return true;
		} else {
			currentNotification = mixpanel.getPeople().getNotificationIfAvailable();
			Boolean available = (currentNotification != null);
			if (available == false) {
				mixpanel.getPeople().joinExperimentIfAvailable();
			}
			return available;
		}
	}

	/**
	 * Does nothing when no notification is cached. After handing the cached one to Mixpanel it
	 * clears the cache, so the next isNotificationsAvailable call queries again.
	 */
	public void showNotification(Activity parent) {
		if (currentNotification != null) {
			mixpanel.getPeople().showGivenNotification(currentNotification, parent);
			currentNotification = null;
		}
	}

	private void setDefaultValues() {
		this.distinct_id = "NA";
	
		// basic user info on which user will be registered on mixpanel
		this.userName = "NA";
		this.playerId = 0;
		this.playerType = "FREE";
		this.emailID = "NA";
		this.mobileNo = "NA";
	
		this.firstName = "NA";
		this.lastName = "NA";
		this.gender = "NA";
		this.dob = "NA";
		// user profile data before login and after login , or after join game
		this.state = "NA";
	
		this.city = "NA";
	
		this.country = "NA";
		this.pinCode = "NA";
	
		this.registrationIP = "NA";
		this.registrationDate = "NA";
		this.registrationDevice = "NA";
		// after login and join
		this.playerProfile = "NA";
		this.firstLoginDate = "NA";
		this.lastLoginDate = "NA";
	
		// user wallet info
		this.cashBalance = 0.0;
		this.bonusBalance = 0.0;
	
		this.adCampaign = "NA";
		this.deviceType = Utils.getDeviceTYpe(KhelPlayApp.getAppContext());
		this.clientType = Utils.getClientTYpe(KhelPlayApp.getAppContext());
		// deposit information
		this.firstDepositDate = "1901-01-01T05:30:00";
		// logout
		this.logoutPage = "NA";
		this.duration = 0;
		// ingame info
		this.maxPlayersOnTable = 0;
		this.actualPlayersInTable = 0;
	
		this.source = "Direct";
		this.osType = "Android";
		this.adCampaign = "NA";
		this.domainName = "www.cardgame.example";
		this.category = "NA";
		this.pageName = "NA";
		this.gameType = "NA";
		this.gameSubType = "NA";
		this.turnTime = "NA";
		// deposit
		this.paymentType = "NA";
		this.paySubType = "NA";
		this.depositStatus = "NA";
		this.amountDeposited = 0.0;
	
		this.bonusCodeApplied = "N";
		this.bonusType = "NA";
		this.bonusAmount = 0.0;
		this.tableDenomination = 0.0;
		this.wager = 0.0;
		this.winningAmount = 0.0;// in gameFinish
		this.rejoinAmount = 0.0;
		this.rejoinCount = 0;
		this.gameDuration = 0;
		this.gameJoinType = "NA";
		// withdrawal
		this.withdrawalStatus = "Initiate";
		this.withdrawalPaymentType = "NA";
		this.withdrawalPaymentSubtype = "NA";
		this.currentWinningAmount = 0.0;
	}

	/**
	 * Adds the same three fixed keys to the given object in place, overwriting any values already
	 * under those keys. The substring drops the leading underscore, so Store becomes kpr. A
	 * JSONException is only printed, leaving the object with whatever keys were added before it.
	 */
	private void updateProperties(String eventName, JSONObject properties) {

		try {
			properties.put("Store", "_kpr".substring(1));
			properties.put("Language", "ENG");
			properties.put("Currency", "INR");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before any other method that uses mixpanel. Constants.CASH_SERVER picks the cash or
	 * practice project token from string resources. The client is then identified with the stored
	 * device id rather than a player id.
	 */
	public void initialiseMixPanel() {

		if (Constants.CASH_SERVER) {
			mixpanel = MixpanelAPI.getInstance(KhelPlayApp.getAppContext(), KhelPlayApp.getAppContext().getString(
					R.string.mixpanel_token));
		} else {
			mixpanel = MixpanelAPI.getInstance(KhelPlayApp.getAppContext(), KhelPlayApp.getAppContext().getString(
					R.string.mixpanel_token_practice));
		}
		distinct_id = getTrackingDistinctId();
		mixpanel.identify(distinct_id);
	}

	/**
	 * Asks the Mixpanel client to send its queued events and profile updates now instead of
	 * waiting for its own schedule.
	 */
	public void forceUpdate() {
		mixpanel.flush();
	}

	/**
	 * Delegates to the Mixpanel client's reset; neither the distinct_id field nor the id saved in
	 * preferences is changed here.
	 */
	public void reset() {
		mixpanel.reset();
	}

	/**
	 * Stores the response text as the deposit status and tracks Deposit before the profile update
	 * marks the last deposit as Fail. The date is passed through unchanged as the last activity
	 * date.
	 */
	public void sendDepositFailedEvent(String response, String date) {
		KhelPlayApp.getMixPanelManager().setDepositStatus(response);
		KhelPlayApp.getMixPanelManager().trackEvent("Deposit");
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("Last Deposit Status", "Fail");
		properties.put("Last Activity Date", date);
		properties.put("Last Activity", "Deposit");
		KhelPlayApp.getMixPanelManager().updateProfile(properties);
	}

	/**
	 * Reads the new player's details from info, converts the three server dates to UTC strings and
	 * copies everything into the shared manager. It then tracks Registration and writes a People
	 * profile. Source and AD Campaign come from whatever the manager already holds, so setSource
	 * or setAdCampaign must run earlier for those keys to carry chosen values.
	 */
	public void sendRegistrationEvent(PlayerLoginInfo info, String refrenceId) {
		String registrationIp;
		String regDevice;
		String registrationDate;
		String playerStatus;
		String firstLoginDate;
		String lastLoginDate;
		double cashBalance;
		double promoBalance;
		String deviceType;
		String osType;
		String clientType;
		String olaPlayer;

		// method initialization
		String userName = info.getUserName();
		int playerId = info.getPlayerId();
		String emailId = info.getEmailId();
		String mobileNo = info.getMobileNo();
		registrationIp = info.getRegistrationIp();
		regDevice = info.getRegDevice();
		registrationDate = info.getRegistrationDate();
		// TextUtils.isEmpty covers both null and empty, so missing dates skip parsing and reach
		// the profile as they came.
		if (!TextUtils.isEmpty(registrationDate)) {
			String[] values = registrationDate.split(" ");
			// Server dates follow the yyyy-MM-dd HH:mm:ss pattern, are parsed by Utils and
			// rewritten as UTC text.
			registrationDate = Utils
					.getUTCdatetimeAsStringForDate(Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss", registrationDate));
		}
		playerStatus = info.getPlayerStatus();
		firstLoginDate = info.getFirstLoginDate();
		if (!TextUtils.isEmpty(firstLoginDate)) {
			firstLoginDate = Utils.getUTCdatetimeAsStringForDate(Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",
					firstLoginDate));
		}
		lastLoginDate = info.getLastLoginDate();
		if (!TextUtils.isEmpty(lastLoginDate)) {
			lastLoginDate = Utils.getUTCdatetimeAsStringForDate(Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",
					lastLoginDate));
		}
		cashBalance = info.getWalletBean().getCashBalance();
		promoBalance = info.getWalletBean().getPracticeBalance();
		deviceType = Utils.getDeviceTYpe(KhelPlayApp.getAppContext());
		osType = "Android";
		clientType = Utils.getClientTYpe(KhelPlayApp.getAppContext());
		olaPlayer = info.getOlaPlayer();
		MixPanelManager manager = KhelPlayApp.getMixPanelManager();
		manager.setPlayerId(playerId);
		manager.setUserName(userName);
		manager.setDistinct_id(String.valueOf(playerId));
		manager.setEmailID(emailId);
		manager.setMobileNo(mobileNo);
		manager.setRegistrationIP(registrationIp);
		manager.setRegistrationDevice(regDevice);
		manager.setRegistrationDate(registrationDate);
		manager.setPlayerProfile(playerStatus);
		manager.setFirstLoginDate(firstLoginDate);
		manager.setLastLoginDate(lastLoginDate);
		manager.setCashBalance(cashBalance);
		manager.setBonusBalance(promoBalance);
		manager.setDeviceType(deviceType);
		manager.setOsType(osType);
		manager.setClientType(clientType);
		manager.setDomainName("www.cardgame.example");
		manager.trackEvent("Registration");

		// All values are strings because updateProfile builds its JSONObject from a String map.
		// Balances are written with Double.toString, so 150 becomes 150.0.
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("$distinct_id", Integer.toString(playerId));
		properties.put("Username", userName);
		properties.put("Player Id", Integer.toString(playerId));
		properties.put("$email", emailId);
		properties.put("$phone", mobileNo);
		properties.put("Registration_IP", registrationIp);
		properties.put("Registration Device", regDevice);
		properties.put("$created", registrationDate);
		properties.put("Player profile", playerStatus);
		properties.put("First login Date", firstLoginDate);
		properties.put("Last login Date", lastLoginDate);
		properties.put("Cash Current Balance", Double.toString(cashBalance));
		properties.put("Promo Current Balance", Double.toString(promoBalance));
		properties.put("Source", manager.getSource());
		properties.put("AD Campaign", manager.getAdCampaign());
		properties.put("Device Type", deviceType);
		properties.put("Registration OS", osType);
		properties.put("Registration Client", clientType);
		properties.put("Domain Name", "www.cardgame.example");
		properties.put("OLA_Player", olaPlayer);
		properties.put("Language", "ENG");
		properties.put("Currency", "INR");
		properties.put("Store", "_kpr".substring(1));
		KhelPlayApp.getMixPanelManager().updateProfile(properties);
	}

	/**
	 * Follows the same order as sendRegistrationEvent for a returning player, with more profile
	 * fields and fallbacks. An empty dob or first deposit date becomes the fixed placeholder date,
	 * and an empty state or pin code becomes NA.
	 */
	public void sendLoginEvent(PlayerLoginInfo info) {

		MixPanelManager mixPanelManager = KhelPlayApp.getMixPanelManager();

		// method initialization
		String dob;
		String state;
		String city;
		String country;
		String pinCode;
		String registrationIp;
		String regDevice;
		String registrationDate;
		String playerStatus;
		String firstLoginDate;
		String lastLoginDate;
		double cashBalance;
		double promoBalance;
		String firstDepositDate;
		String deviceType;
		String osType;
		String clientType;
		String emailVerified;
		String phoneVerified;
		String playerType;
		// first obtain initialization

		String actionDate = Utils.getUTCdatetimeAsString();
		String userName = info.getUserName();
		int playerId = info.getPlayerId();
		String emailId = info.getEmailId();
		String mobileNo = info.getMobileNo();
		String firstName = info.getFirstName();
		String lastName = info.getLastName();
		String gender = info.getGender();
		dob = info.getDob();
		// Birth dates arrive as dd/MM/yyyy, so " 00:00:00" is appended to match the parse pattern
		// before conversion to UTC.
		if (!TextUtils.isEmpty(dob)) {
			dob = dob + " 00:00:00";
			dob = Utils.getUTCdatetimeAsStringForDate(Utils.makeDateFromString("dd/MM/yyyy hh:mm:ss", dob));

		} else {
			dob = "1901-01-01T05:30:00";
		}
		state = info.getState();
		// A null state stays null; only an empty one is replaced with NA.
		if (state != null) {
			if (state.length() == 0) {
				state = "NA";
			}
		}
		city = info.getCity();
		country = info.getCountry();
		pinCode = info.getPinCode();
		// Null and empty pin codes both become NA.
		if (TextUtils.isEmpty(pinCode)) {
			pinCode = "NA";
		}
		registrationIp = info.getRegistrationIp();
		regDevice = info.getRegDevice();
		registrationDate = info.getRegistrationDate();
		if (!TextUtils.isEmpty(registrationDate)) {
			registrationDate = Utils.getUTCdatetimeAsStringForDate(Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",
					registrationDate));
		}
		playerStatus = info.getPlayerStatus();
		firstLoginDate = info.getFirstLoginDate();
		if (!TextUtils.isEmpty(firstLoginDate)) {
			firstLoginDate = Utils.getUTCdatetimeAsStringForDate(Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",
					firstLoginDate));
		}

		// The last login date comes from the login response that KhelPlayGameEngine holds, not
		// from info. The converted UTC value is then written back into info.
		lastLoginDate = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo()
				.getLastLoginDate();
		if (!TextUtils.isEmpty(lastLoginDate)) {
			lastLoginDate = Utils.getUTCdatetimeAsStringForDate(Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",
					lastLoginDate));
			info.setLastLoginDate(lastLoginDate);
		}
		cashBalance = info.getWalletBean().getCashBalance();
		promoBalance = info.getWalletBean().getPracticeBalance();
		firstDepositDate = info.getFirstDepositDate();
		if (!TextUtils.isEmpty(firstDepositDate)) {
			firstDepositDate = Utils.getUTCdatetimeAsStringForDate(Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",
					firstDepositDate));
		}
		deviceType = Utils.getDeviceTYpe(KhelPlayApp.getAppContext());
		osType = "Android";
		clientType = Utils.getClientTYpe(KhelPlayApp.getAppContext());
		emailVerified = info.getEmailVerified();
		phoneVerified = info.getPhoneVerified();
		playerType = info.getPlayerType();

		mixPanelManager.setDistinct_id(String.valueOf(playerId));
		mixPanelManager.setPlayerId(playerId);
		mixPanelManager.setUserName(userName);
		mixPanelManager.setEmailID(emailId);
		mixPanelManager.setMobileNo(mobileNo);
		mixPanelManager.setFirstName(firstName);
		mixPanelManager.setLastName(lastName);
		mixPanelManager.setGender(gender);
		mixPanelManager.setDob(dob);
		mixPanelManager.setState(state);
		mixPanelManager.setCity(city);
		mixPanelManager.setCountry(country);
		mixPanelManager.setPinCode(pinCode);
		mixPanelManager.setRegistrationIP(registrationIp);
		mixPanelManager.setRegistrationDevice(regDevice);
		mixPanelManager.setRegistrationDate(registrationDate);
		mixPanelManager.setPlayerProfile(playerStatus);
		mixPanelManager.setFirstLoginDate(firstLoginDate);
		mixPanelManager.setLastLoginDate(lastLoginDate);
		mixPanelManager.setCashBalance(cashBalance);
		mixPanelManager.setBonusBalance(promoBalance);
		// The manager always gets a first deposit date, with the placeholder when none is known;
		// the profile gets one only below, for DEPOSITOR players.
		if (!TextUtils.isEmpty(firstDepositDate)) {
			mixPanelManager.setFirstDepositDate(firstDepositDate);
		} else {
			mixPanelManager.setFirstDepositDate("1901-01-01T05:30:00");
		}
		mixPanelManager.setDeviceType(deviceType);
		mixPanelManager.setOsType(osType);
		mixPanelManager.setClientType(clientType);
		mixPanelManager.setDomainName("www.cardgame.example");
		mixPanelManager.setPlayerType(playerType);
		mixPanelManager.trackEvent("Login");

		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("$distinct_id", Integer.toString(playerId));
		properties.put("Username", userName);
		properties.put("Player Id", Integer.toString(playerId));
		properties.put("$email", emailId);
		properties.put("$phone", mobileNo);
		properties.put("$first_name", firstName);
		properties.put("$last_name", lastName);
		properties.put("Gender", gender);
		properties.put("DOB", dob);
		properties.put("$region", state);
		properties.put("$city", city);
		properties.put("$country", country);
		properties.put("Pin Code", pinCode);
		properties.put("Registration_IP", registrationIp);
		properties.put("Last Login IP", registrationIp);
		properties.put("Registration Device", regDevice);
		properties.put("$created", registrationDate);
		properties.put("Player profile", playerStatus);
		properties.put("First login Date", firstLoginDate);
		properties.put("Last login Date", lastLoginDate);
		properties.put("Cash Current Balance", Double.toString(cashBalance));
		properties.put("Promo Current Balance", Double.toString(promoBalance));
		if (!TextUtils.isEmpty(firstDepositDate)) {
			// Requires both a non-empty first deposit date and player type DEPOSITOR, compared
			// ignoring case.
			if (playerType.equalsIgnoreCase("DEPOSITOR")) {
				properties.put("First Deposit Date", firstDepositDate);
			}
		}
		properties.put("Device Type", deviceType);
		properties.put("OS Type", osType);
		properties.put("Client Type", clientType);
		properties.put("Domain Name", "www.cardgame.example");
		properties.put("Store", "_kpr".substring(1));
		// Server flags map to Yes only for Y in either case; any other value, including empty,
		// gives No.
		if (emailVerified.equalsIgnoreCase("Y")) {
			properties.put("Email Verified", "Yes");
		} else {
			properties.put("Email Verified", "No");
		}
		if (phoneVerified.equalsIgnoreCase("Y")) {
			properties.put("Mobile Verified", "Yes");
		} else {
			properties.put("Mobile Verified", "No");
		}
		// Sent as the literal string 1 through People.set, which replaces any earlier value for
		// this key.
		properties.put("Login Count", "1");
		// Profile Complete is Yes only when the player status is FULL, ignoring case.
		if (playerStatus.equalsIgnoreCase("FULL")) {
			properties.put("Profile Complete", "Yes");
		} else {
			properties.put("Profile Complete", "No");
		}
		properties.put("Last Activity Date", actionDate);
		properties.put("Last Activity", "Login");
		mixPanelManager.updateProfile(properties);
	}

	/**
	 * Copies the string map into a JSONObject, adds the three fixed keys through updateProperties
	 * and sets the result on the identified People profile. An empty map still sends the three
	 * fixed keys.
	 */
	public void updateProfile(HashMap<String, String> properties) {
		JSONObject profileProperties = new JSONObject(properties);
		updateProperties(MixPanelEvents.UPDATEPROFILE_EVENT, profileProperties);
		mixpanel.getPeople().set(profileProperties);

	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void setPlayerType(String playerType) {
		this.playerType = playerType;
	}

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public void setRegistrationIP(String registrationIP) {
		this.registrationIP = registrationIP;
	}

	public void setRegistrationDevice(String registrationDevice) {
		this.registrationDevice = registrationDevice;
	}

	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
	}

	public void setPlayerProfile(String playerProfile) {
		this.playerProfile = playerProfile;
	}

	public void setFirstLoginDate(String firstLoginDate) {
		this.firstLoginDate = firstLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setTableDenomination(Number tableDenomination) {
		this.tableDenomination = tableDenomination;
	}

	public void setBonusAmount(Number bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setAdCampaign(String adCampaign) {
		this.adCampaign = adCampaign;
	}

	public void setRejoinAmount(Number rejoinAmount) {
		this.rejoinAmount = rejoinAmount;
	}

	public void setRejoinCount(Number rejoinCount) {
		this.rejoinCount = rejoinCount;
	}

	public void setLogoutPage(String logoutPage) {
		this.logoutPage = logoutPage;
	}

	public void setMaxPlayersOnTable(Number maxPlayersOnTable) {
		this.maxPlayersOnTable = maxPlayersOnTable;
	}

	public void setActualPlayersInTable(Number actualNoPlayers) {
		this.actualPlayersInTable = actualNoPlayers;
	}

	public void setAmountDeposited(double amountDeposited) {
		this.amountDeposited = amountDeposited;
	}

	public void setDepositStatus(String status) {
		this.depositStatus = status;
	}

	public void setBonusCodeApplied(String promoCodeApplied) {
		this.bonusCodeApplied = promoCodeApplied;
	}

	public void setBonusType(String promoType) {
		this.bonusType = promoType;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public void setGameSubType(String gameSubType) {
		this.gameSubType = gameSubType;
	}

	public void setTurnTime(String turnTime) {
		this.turnTime = turnTime;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setPaySubType(String paySubType) {
		this.paySubType = paySubType;
	}

	public void setDuration(Number duration) {
		this.duration = duration;
	}

	public void setWager(Number wager) {
		this.wager = wager;
	}

	public void setWinningAmount(Number winning) {
		this.winningAmount = winning;
	}

	public void setCashBalance(double cashBalance2) {
		this.cashBalance = cashBalance2;
	}

	public void setBonusBalance(double bonusBalance2) {
		this.bonusBalance = bonusBalance2;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setGameJoinType(String gameJoinType) {
		this.gameJoinType = gameJoinType;
	}

	public void setGameDuration(long gameDuration) {
		this.gameDuration = gameDuration;
	}

	public void setFirstDepositDate(String firstDepositDate) {
		this.firstDepositDate = firstDepositDate;

	}

	public void setLastDepositDate(String lastDepositDate) {
		this.lastDepositDate = lastDepositDate;
	}

	public void setWithdrawalStatus(String withdrawalStatus) {
		this.withdrawalStatus = withdrawalStatus;
	}

	public void setWithdrawalAmount(Number withdrawalAmount) {
		this.withdrawalAmount = withdrawalAmount;
	}

	public void setWithdrawalPaymentType(String withdrawalPaymentType) {
		this.withdrawalPaymentType = withdrawalPaymentType;
	}

	public void setWithdrawalPaymentSubtype(String withdrawalPaymentSubtype) {
		this.withdrawalPaymentSubtype = withdrawalPaymentSubtype;
	}

	public void setCurrentWinningAmount(double currentWinningAmount) {
		this.currentWinningAmount = currentWinningAmount;
	}

	/**
	 * Sends eventName with only the fixed Store, Language and Currency keys. None of the fields held
	 * by this manager are attached to the event.
	 */
	public void trackEvent(String eventName) {
		JSONObject eventProperties = new JSONObject();
		updateProperties(eventName, eventProperties);
		mixpanel.track(eventName, eventProperties);

	}

	/**
	 * Handles a successful deposit response. The promo balance comes from the stored login
	 * response and the cash balance from walletInfo JSON nested as text inside obj. Deposit
	 * details are copied into the shared manager, then the profile is updated and Deposit is
	 * tracked. A missing responseMsg when firstDeposit is true, or a missing requestTime on a
	 * successful first deposit, throws JSONException to the caller.
	 */
	public void sendDepositSuccessEvent(JSONObject obj, String type, int amount) throws JSONException {

		LoginResponse data = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());

		PlayerLoginInfo playerLoginInfo = data.getPlayerLoginInfo();

		Double bonusBalance = playerLoginInfo.getWalletBean().getPracticeBalance();

		// A missing paySubType defaults to NA.
		String paySubType = Utils.getValueFromJsonObject(obj, "paySubType", "NA");
		// walletInfo is itself JSON text. When it is absent or empty, the cash balance stays 0.0,
		// and a missing cashBal inside it also gives 0.0.
		String walletInfo = Utils.getValueFromJsonObject(obj, "walletInfo", null);
		Double cashBalance = 0.0;
		if (!TextUtils.isEmpty(walletInfo)) {
			JSONObject walletObject = new JSONObject(walletInfo);
			Log.d("walletInfo", walletObject.toString());
			cashBalance = Utils.getDoubleValueFromJsonObject(walletObject, "cashBal", 0.0);
		}

		// One UTC timestamp serves as both the last deposit date and the last activity date.
		String successDate = Utils.getUTCdatetimeAsString();
		String promoCodeApplied = Utils.getValueFromJsonObject(obj, "promoCodeApplied", "NA");
		String promoType = "NA";
		Double promoAmount = 0.0;
		// Bonus type and amount are read only when promoCodeApplied is Y, ignoring case. A
		// bonusAmount of "50" gives 50.0, while an unparsable one is printed and leaves 0.0.
		if (promoCodeApplied != null) {
			if (promoCodeApplied.equalsIgnoreCase("Y")) {
				promoType = Utils.getValueFromJsonObject(obj, "bonusType", "NA");
				String promoAmt = Utils.getValueFromJsonObject(obj, "bonusAmount", null);
				if (!TextUtils.isEmpty(promoAmt)) {
					try {
						promoAmount = Double.parseDouble(promoAmt);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		}
		String firstDepositDate = null;
		// the deposit success response tells whether this was the first deposit
		if (obj.has("firstDeposit")) {
			// Both conditions are needed: the flag must be true and responseMsg must equal Success
			// ignoring case. The formatted request time is stored on the cached PlayerLoginInfo.
			if (obj.getBoolean("firstDeposit") && obj.getString("responseMsg").equalsIgnoreCase("Success")) {
				firstDepositDate = TrackingManager.getInstance().getUserFormatDate(obj.getString("requestTime"));
				playerLoginInfo.setFirstDepositDate(firstDepositDate);
			}
		}

		MixPanelManager mixPanelManager = KhelPlayApp.getMixPanelManager();

		HashMap<String, String> properties = new HashMap<String, String>();

		// Writes the login response back, carrying any first deposit date just set on its player
		// info.
		KhelPlayGameEngine.setsLoginResponse(data);

		mixPanelManager.setPaymentType(type);
		mixPanelManager.setPaySubType(paySubType);
		mixPanelManager.setCashBalance(cashBalance);
		// The int amount widens to double, so 500 is stored as 500.0, while the profile below gets
		// "500" from String.valueOf.
		mixPanelManager.setAmountDeposited(amount);
		mixPanelManager.setDepositStatus("Success");
		mixPanelManager.setLastDepositDate(successDate);
		mixPanelManager.setBonusAmount(promoAmount);
		mixPanelManager.setBonusBalance(bonusBalance);
		mixPanelManager.setBonusCodeApplied(promoCodeApplied);
		// Bonus type changes only for a Y code; otherwise the manager keeps whatever type it held
		// before.
		if (promoCodeApplied != null) {
			if (promoCodeApplied.equalsIgnoreCase("Y")) {
				mixPanelManager.setBonusType(promoType);
			}
		}

		// First Deposit Date reaches the manager and the profile only on a confirmed first
		// deposit.
		if (!TextUtils.isEmpty(firstDepositDate)) {
			mixPanelManager.setFirstDepositDate(firstDepositDate);
			properties.put("First Deposit Date", firstDepositDate);
		}
		properties.put("Last Deposit Status", "Success");
		properties.put("Last Deposit Date", successDate);
		properties.put("Total Deposited Amount", String.valueOf(amount));
		properties.put("Deposit Count", "1");
		properties.put("Last Activity Date", successDate);
		properties.put("Last Activity", "Deposit");
		mixPanelManager.updateProfile(properties);
		mixPanelManager.trackEvent("Deposit");

	}

	/**
	 * The profile key Balance gets only the cash amount, written with String.valueOf, so 250
	 * becomes 250.0. The bonus amount is kept only in the manager.
	 */
	public void updatePlayerBalanceRefreshedInProfile(Double bonusAmount, Double cashhAmount) {

		HashMap<String, String> properties = new HashMap<String, String>();
		MixPanelManager mixPanelManager = KhelPlayApp.getMixPanelManager();
		properties.put("Balance", String.valueOf(cashhAmount));
		mixPanelManager.setBonusBalance(bonusAmount);
		mixPanelManager.setCashBalance(cashhAmount);

		mixPanelManager.updateProfile(properties);
	}

	/**
	 * Builds game profile properties from the current room's variables and then tracks eventName.
	 * Only rooms in the SFSConstants.G_ROOM group fill properties; for any other room the profile
	 * update carries just the fixed keys and the event is still tracked. Gameplay and GameFinish
	 * are the names with extra handling. isTrackTransaction turns on wager totals and the
	 * $transactions entry, and playerCount feeds only the GameFinish and transaction values.
	 */
	public void sendGameEventAndUpdateProfile(String eventName, KhelPlayGameEngine engine, boolean isTrackTransaction,
			int playerCount) {

		String gameCategory = "";
		if (engine.roomUpdates.getVariable("gameType") != null) {
			gameCategory = engine.roomUpdates.getVariable("gameType").getStringValue();
		}
		String variant = "", gameTypes = "", gametypeSubs = "";
		String entryFees = "";
		String numOfCards = "";
		String turnTime = "";
		String categoryValue = "";
		Number denomination = 0.0;
		boolean isPointGame = false;
		MixPanelManager mixPanelManager = KhelPlayApp.getMixPanelManager();

		HashMap<String, String> properties = new HashMap<String, String>();
		if (engine.roomUpdates != null && gameCategory != null
				&& engine.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {

			// cash or practice
			variant = engine.roomUpdates.getVariable("cashOrPromo").getStringValue();

			// PROMO marks a practice room and any other non-null value a cash room; the category
			// text comes from string resources.
			if (variant != null) {
				if (variant.equals("PROMO")) {
					categoryValue = categoryValue + KhelPlayApp.getAppContext().getString(R.string.info_varient_practice);
				} else {
					categoryValue = categoryValue + KhelPlayApp.getAppContext().getString(R.string.info_varient_cash);
				}

			} else {
				categoryValue = "NA";
			}

			RoomVariable turnTypes = engine.roomUpdates.getVariable("turnType");
			// Normal, in any case, gives Normal and any other value gives Fast; without the
			// variable, turnTime stays empty.
			if ((turnTypes != null)) {
				String turnTypesValue = turnTypes.getStringValue();
				if (turnTypesValue != null) {
					if (turnTypesValue.equalsIgnoreCase("Normal")) {
						turnTime = "Normal";
					} else
						turnTime = "Fast";
				}
			}

			// A game counts as a point game when the part of gameType before the first hyphen is
			// point, ignoring case; Point-x gives Point and so matches.
			if (gameCategory.split("-")[0].equalsIgnoreCase("point")) {
				isPointGame = true;
			}

			// Point games take the table denomination from pointValue, and their Gameplay wager is
			// reset to 0.0. Other games use entryFee, which also becomes the wager on both
			// GameFinish and Gameplay.
			if (isPointGame) {

				RoomVariable value = engine.roomUpdates.getVariable("pointValue");
				if (value != null) {
					// Utils formats the point value as text, which Float.parseFloat turns back
					// into a number, so the Number stored here is a Float.
					denomination = Float.parseFloat(Utils.getKhelDoubleValue(value.getDoubleValue()));
				}
				if (eventName.equals("Gameplay")) {
					mixPanelManager.setWager(0.0);
				}

			} else {

				RoomVariable value = engine.roomUpdates.getVariable("entryFee");
				if (value != null) {
					// The entry fee is read with getIntValue, passed to Utils as an int and then
					// parsed as a Float for both denomination and wager.
					entryFees = Utils.getKhelDoubleValue(value.getIntValue());

					if (entryFees != null) {
						denomination = Float.parseFloat(entryFees);
						if (eventName.equals("GameFinish")
								|| eventName.equals("Gameplay")) {
							mixPanelManager.setWager(Float.parseFloat(entryFees));
						}
					}
				}

			}

			Integer maxPlayers = engine.roomUpdates.getVariable("maxPlayers").getIntValue();

			gameTypes = engine.roomUpdates.getVariable("gameType").getStringValue();
			numOfCards = engine.roomUpdates.getVariable("numOfCard").getStringValue();
			// gameCategory is reused for the Mixpanel game type derived from gameType and
			// numOfCard, replacing the raw room value read at the start.
			gameCategory = Utils.getGameTypeForMixpanel(gameTypes, numOfCards);
			gametypeSubs = Utils.getGameSubTypeForMixpanel(gameTypes, numOfCards);

			mixPanelManager.setGameType(gameCategory);
			mixPanelManager.setGameSubType(gametypeSubs);
			mixPanelManager.setCategory(categoryValue);
			mixPanelManager.setTurnTime(turnTime);
			mixPanelManager.setMaxPlayersOnTable(maxPlayers);
			mixPanelManager.setTableDenomination(denomination);

			// One UTC timestamp is used for every date written in this call.
			String actionDate = Utils.getUTCdatetimeAsString();
			boolean isGamePlay = eventName.equals("Gameplay");
			boolean isGameFinish = eventName.equals("GameFinish");
			if (isGameFinish) {
				Log.d("NoPlayers", "" + playerCount);
			}

			if (isGameFinish) {

				double currentWinningAmount = mixPanelManager.getCurrentWinningAmount();

				// A positive winning amount counts as a win, and zero or negative as a loss. Cash
				// wins also report the amount as Total Cash Won Amount.
				if (currentWinningAmount > 0) {
					properties.put("Total Games Won count", "1");
					properties.put("Last Win Date", actionDate);

					if (variant.equals("PROMO")) {
						properties.put("Total Games  Promo Won Count", "1");
						properties.put("First Promo Game Won Date", actionDate);
					} else {
						properties.put("Total Games Cash Won Count", "1");
						properties.put("Total Cash Won Amount", String.valueOf(currentWinningAmount));
						properties.put("First Cash Game Won Date", actionDate);
					}

				} else {

					properties.put("Total Games Lost count", "1");

					if (variant.equals("PROMO")) {
						properties.put("Total Games promo Lost Count", "1");
					} else {
						properties.put("Total Games Cash Lost Count", "1");
					}

				}

				// For point games with transaction tracking, a lost cash game adds one
				// $transactions entry whose $amount is the wager, and a wager total is sent either
				// way. Without both conditions, only the player count is added.
				if (isPointGame && isTrackTransaction) {

					// a lost cash point game is recorded as a transaction of the wager
					if (currentWinningAmount <= 0 && !(variant.equals("PROMO"))) {

						try {
							JSONObject params = new JSONObject();
							params.put("$time", actionDate);
							params.put("$amount", mixPanelManager.getWager());
							params.put("Player Id", mixPanelManager.getPlayerId());
							params.put("Game Type", gameCategory);
							params.put("Game Subtype", gametypeSubs);
							params.put("Table Denomination", denomination);
							params.put("Max Players on Table", maxPlayers);
							params.put("Players Actually Played on Table", playerCount);
							params.put("Turn Time", turnTime);
							params.put("Device Type", mixPanelManager.getDeviceType());
							params.put("Application Type", mixPanelManager.getOsType());
							params.put("Client Type", mixPanelManager.getClientType());
							params.put("Player Profile", mixPanelManager.getPlayerProfile());
							// The transaction goes in as JSON text under $transactions because the
							// profile map holds only strings.
							properties.put("$transactions", params.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (variant.equals("PROMO")) {
						properties.put("Total Promo Wager", String.valueOf(mixPanelManager.getWager()));
					} else {
						properties.put("Total Cash Wager", String.valueOf(mixPanelManager.getWager()));
						properties.put("Total Cash Wager - Point", String.valueOf(mixPanelManager.getWager()));
					}
				} else {

					properties.put("Players Actually Played on Table", String.valueOf(playerCount));
				}

			}

			if (isGamePlay) {
				properties.put("Last Played Device", mixPanelManager.getDeviceType());
				properties.put("Last Played Client", mixPanelManager.getClientType());
				properties.put("Last Played Application", mixPanelManager.getOsType());

				properties.put("Last Played Game Type", gameCategory);
				properties.put("Last Played Game Subtype", gametypeSubs);
				properties.put("Last Played Game Category", categoryValue);

				// First and last game dates both get the same action time, as do the first and
				// last promo or cash dates below.
				properties.put("First Game Date", actionDate);
				properties.put("Last Game Date", actionDate);
				properties.put("Total Game Play Count", "1");
				properties.put("Last Activity Date", actionDate);
				properties.put("Last Activity", "Gameplay");

				if (variant.equals("PROMO")) {

					properties.put("First Promo Game Date", actionDate);
					properties.put("Last Promo Game Date", actionDate);
					properties.put("Total Promo Play count", "1");
				} else {

					properties.put("First Cash Game Date", actionDate);
					properties.put("Last Cash Game Date", actionDate);
					properties.put("Total Cash Play count", "1");
				}

				// For non-point games with transaction tracking, the entry fee denomination is
				// sent as the wager total. Only cash rooms also add a $transactions entry here.
				if (isTrackTransaction) {

					if (gameTypes != null) {
						if (!(gameTypes.split("-")[0].equalsIgnoreCase("point"))) {

							if (variant.equals("PROMO")) {
								properties.put("Total Promo Wager", String.valueOf(denomination));
							} else {
								properties.put("Total Cash Wager", String.valueOf(denomination));
								properties.put("Total Cash Wager - Pool", String.valueOf(denomination));

								try {
									JSONObject params = new JSONObject();
									params.put("$time", actionDate);
									params.put("$amount", denomination);
									params.put("Player Id", mixPanelManager.getPlayerId());
									params.put("Game Type", gameCategory);
									params.put("Game Subtype", gametypeSubs);
									params.put("Table Denomination", denomination);
									params.put("Max Players on Table", maxPlayers);
									params.put("Players Actually Played on Table", playerCount);
									params.put("Turn Time", turnTime);
									params.put("Device Type", mixPanelManager.getDeviceType());
									params.put("Application Type", mixPanelManager.getOsType());
									params.put("Client Type", mixPanelManager.getClientType());
									params.put("Player Profile", mixPanelManager.getPlayerProfile());
									properties.put("$transactions", params.toString());

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

				}

			}

		}

		// Runs for every event, including rooms outside G_ROOM, where properties is still empty.
		mixPanelManager.updateProfile(properties);
		mixPanelManager.trackEvent(eventName);
	}

	/**
	 * Marks the profile's last deposit as Initiate, stores the chosen payment details and tracks
	 * Deposit Initiate. Any non-null promoCode, even an empty one, records Yes; null records No.
	 */
	public void sendDepositInitiateEvent(String paymentType, String subPaymentType, String promoCode, int seletedAmount) {

		MixPanelManager mixPanelManager = KhelPlayApp.getMixPanelManager();
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("Last Deposit Status", "Initiate");
		mixPanelManager.updateProfile(properties);
		mixPanelManager.setPaymentType(paymentType);
		mixPanelManager.setAmountDeposited(seletedAmount);
		if (promoCode != null) {
			mixPanelManager.setBonusCodeApplied("Yes");// promo code is yes
		} else {
			mixPanelManager.setBonusCodeApplied("No");// promo code is no
		}
		mixPanelManager.setPaySubType(subPaymentType);
		mixPanelManager.trackEvent("Deposit Initiate");

	}

	/**
	 * Only stores the withdrawal payment details on the shared manager; nothing is sent to
	 * Mixpanel here.
	 */
	public void setWithdrawlPaymentInfo(String paymentType, String paymentSubtype) {

		KhelPlayApp.getMixPanelManager().setWithdrawalPaymentType(paymentType);
		KhelPlayApp.getMixPanelManager().setWithdrawalPaymentSubtype(paymentSubtype);
	}
}
