/*
 * Collects the fixed string keys and event names that the app's analytics calls store values
 * under, plus a set of deep-link URIs built once from app string resources. Every member is a
 * static field, and nothing changes after class initialisation. Literal String constants are
 * inlined by the compiler where they are used, so reading one of them does not initialise the
 * class. Reading deepLinkDomain or any DEEPLINK_ URI other than DEEPLINK_MESSAGE does initialise
 * it, which runs the KhelPlayApp.getAppContext() resource lookups, so the application context must
 * be available by then.
 */
package com.kp.rummy.utility;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;

/**
 * CleverTapConstant class holds static String keys that is used for pushing
 * different values against keys to clevertap Datas.
 */

public class CleverTapConstant {

	/**
	 * Attributes describing a table. The string value, not the Java name, is the key a value is
	 * recorded under, so renaming a field is harmless while editing its text starts a new key.
	 */
	public static final String MAX_PLAYERS_ON_TABLE = "Max Players on Table";
	public static final String ACTUAL_NO_OF_PLAYERS_ON_TABLE = "Players Actually Played on Table";
	public static final String AUTO_MODE = "Auto Mode";
	public static final String IS_INSTANT_PLAY = "Instant Play";

	/**
	 * The _EVENT names are event labels, and their text must stay exactly as written for the same
	 * reason as the keys.
	 */
	public static final String PAGEVIEW_EVENT = "Page View";
	public static final String LOGIN_EVENT = "Login";
	/**
	 * ACTIVE and PLAYER_STATUS have no public modifier, so only classes in com.kp.rummy.utility
	 * can read them.
	 */
	static final String ACTIVE = "ACTIVE";
	public static final String LOGOUT_EVENT = "Logout";
	public static final String DEPOSIT_INITIATE_EVENT = "Deposit Initiate";
	public static final String DEPOSIT_EVENT = "Deposit";
	public static final String WITHDRAWL_INITIATE_EVENT = "Withdrawal Initiate";
	public static final String JOIN_AND_LEAVE_EVENT = "Join and Leave";
	public static final String GAME_PLAY_EVENT = "Gameplay";
	public static final String EXIT_EVENT = "Exit";
	public static final String TOURNAMENT_FINISH_EVENT = "TournamentFinish";
	public static final String GAME_FINISH_EVENT = "GameFinish";

	/**
	 * Player identity and registration keys. Near-duplicates sit side by side, e.g.
	 * PLAYER_REG_STATE "Reg State" and PLAYER_REGISTRATION_STATE "Registration State"; they are
	 * distinct keys, so use whichever one the existing readers of the data already use.
	 */
	public static final String PLAYER_ID = "Player ID";
	public static final String PLAYER_EMAIL = "Email";
	public static final String PLAYER_PHONE = "Phone";
	static final String PLAYER_STATUS = "Player Status";
	public static final String PLAYER_NAME = "Name";
	public static final String PLAYER_FIRST_NAME = "First Name";
	public static final String PLAYER_LAST_NAME = "Last Name";
	public static final String PLAYER_GENDER = "Gender";
	public static final String PLAYER_DOB = "DOB";
	public static final String PLAYER_USERNAME = "Username";
	public static final String PLAYER_CURRENCY = "Currency";
	public static final String PLAYER_WAGER = "Wager";
	public static final String PLAYER_WINNING = "Winning";
	public static final String PLAYER_REG_STATE = "Reg State";
	public static final String PLAYER_REG_CITY = "Reg City";
	public static final String PLAYER_REG_COUNTRY = "Reg Country";
	public static final String PLAYER_REG_PLATFORM = "Reg Platform";
	public static final String PLAYER_BALANCE = "Balance";
	public static final String PLAYER_REG_DATE = "Reg Date";
	public static final String PLAYER_SOURCE = "Source";
	public static final String PLAYER_URL = "URL";
	public static final String PLAYER_CAMPAIGN = "Campaign";
	public static final String PLAYER_AD_CAMPAIGN = "AD Campaign";
	/**
	 * PLAYER_PROFILE and PLAYER_PROFILE_COMPLETE differ only in the case of the P in profile, so a
	 * case-sensitive comparison sees two different keys and they must not be swapped.
	 */
	public static final String PLAYER_PROFILE = "Player profile";
	public static final String PLAYER_PROFILE_COMPLETE = "Player Profile";
	public static final String PLAYER_LOGIN_VIA = "Login Via";
	public static final String PLAYER_REG_DEVICE = "Reg Device";
	public static final String PLAYER_IS_OLA_PLAYER = "OLA_Player";
	public static final String PLAYER_ALIAS_NAME = "Alias Name";

	public static final String PLAYER_CURRENT_BALANCE = "Cash Current Balance";
	public static final String PLAYER_CURRENT_BONUS_BALANCE = "Promo Current Balance";
	public static final String PLAYER_LAST_GAME_DATE = "Last Game Date";
	public static final String PLAYER_LAST_WIN_DATE = "Last Win Date";
	public static final String PLAYER_LAST_LOGIN_DATE = "Last Login Date";
	public static final String PLAYER_LAST_LOGIN_IP = "Last Login IP";
	public static final String PLAYER_LAST_DEPOSIT_DATE = "Last Deposit Date";
	public static final String PLAYER_LAST_DEPOSIT_STATUS = "Last Deposit Status";
	public static final String PLAYER_FIRST_LOGIN_DATE = "First Login Date";
	public static final String PLAYER_FIRST_DEPOSIT_DATE = "First Deposit Date";
	public static final String PLAYER_LAST_CASH_GAME_DATE = "Last Cash Game Date";
	public static final String PLAYER_LAST_PROMO_GAME_DATE = "Last Promo Game Date";
	public static final String PLAYER_GAME_TYPE = "Game Type";
	public static final String PLAYER_GAME_CATEGORY = "Category";
	public static final String PLAYER_GAME_SUB_TYPE = "Game Subtype";
	public static final String PLAYER_LAST_PLAYED_GAME_TYPE = "Last Played Game Type";
	public static final String PLAYER_LAST_PLAYED_GAME_CATEGORY = "Last Played Game Category";
	public static final String PLAYER_LAST_PLAYED_GAME_SUBTYPE = "Last Played Game Subtype";
	public static final String PLAYER_REGISTRATION_VIA = "Registration Via";
	public static final String PLAYER_REGISTRATION_CLIENT = "Registration Client";
	public static final String PLAYER_LAST_PLAYED_CLIENT = "Last Played Client";
	public static final String PLAYER_DEPOSIT_STATUS = "Deposit Status";
	public static final String PLAYER_GATEWAY_NAME = "Gateway Name";
	public static final String PLAYER_PAYMENT_TYPE = "Payment Type";
	public static final String PLAYER_PAYMENT_SUB_TYPE = "Payment SubType";
	public static final String PLAYER_DEPOSITED_AMOUNT = "Amount";
	public static final String PLAYER_EMAIL_VERIFIED = "Email Verified";
	public static final String PLAYER_MOBILE_VERIFIED = "Mobile Verified";
	public static final String PLAYER_REG_IP = "Reg IP";
	public static final String PLAYER_TABLE_DENOMINATION = "Table Denomination";
	public static final String PLAYER_REGISTRATION_STATE = "Registration State";
	public static final String PLAYER_REGISTRATION_CITY = "Registration City";
	public static final String PLAYER_BONUS_AMOUNT = "Bonus Amount";
	public static final String PLAYER_BONUS_CODE = "Bonus code";
	public static final String IS_PLAYER_BONUS_CODE_APPLIED = "Is Bonus code Applied";
	public static final String PLAYER_IDENTITY = "Identity";
	public static final String PLAYER_STORE = "Store";
	public static final String PLAYER_GAME_TURN_TIME = "Turn Time";
	public static final String PLAYER_GAME_PlAY_START_TIME = "Game Play Start Time";
	public static final String PLAYER_GAME_PlAY_END_TIME = "Game Play End Time";
	public static final String PLAYER_PRACTICE_WAGER = "Practice Wager";

	/**
	 * Device and client keys, split across this group and the next one.
	 */
	public static final String PLAY_GAME_JOIN_TYPE = "Game Join Type";
	public static final String DEVICE_TYPE = "Device Type";
	public static final String DEVICE_ID = "Device Id";
	public static final String APP_VERSION = "App Version";

	public static final String OS_TYPE = "OS Type";
	public static final String DEVICE = "Device";
	public static final String PLAYER_LAST_PLAYED_DEVICE = "Last Played Device";
	public static final String CARRIER = "Carrier";
	public static final String WIFI = "Wifi";
	public static final String BRAND = "Brand";
	/**
	 * PLAYER_LAST_PLAYED_APPLICATION is recorded under "Last Played OS", so search by the value
	 * rather than the field name when tracing this key.
	 */
	public static final String PLAYER_LAST_PLAYED_APPLICATION = "Last Played OS";
	public static final String SCREEN_WIDTH = "Screen Width";
	public static final String SCREEN_HEIGHT = "Screen Height";
	public static final String DEVICE_MODEL = "Device Model";
	public static final String OPERATING_SYSTEM = "Operating System";

	public static final String PLAYER_BONUS_TYPE = "Bonus Type";
	public static final String CURRENT_URL = "Current URL";
	/**
	 * PLAYER_REGISTRATION_DATE and PLAYER_REGISTRATION_IP use underscores in their text, unlike
	 * PLAYER_REG_DATE "Reg Date" and PLAYER_REG_IP "Reg IP", so each pair is two separate keys.
	 */
	public static final String PLAYER_REGISTRATION_DATE = "Registration_Date";
	public static final String PLAYER_STATE = "State";
	public static final String PLAYER_REGISTRATION_IP = "Registration_IP";
	public static final String PLAYER_CITY = "City";
	public static final String PLAYER_PIN_CODE = "Pin Code";
	public static final String PLAYER_DOMAIN_NAME = "Domain Name";
	public static final String PLAYER_PAGE_NAME = "Page Name";

	public static final String PLAYER_LAST_REJOIN_DATE = "Last Rejoin Date";
	public static final String PLAYER_REJOIN_AMOUNT = "Rejoin Amount";
	public static final String PLAYER_REGISTRATION_DEVICE = "Registration Device";
	public static final String PLAYER_WINNING_AMOUNT = "Winning Amount";
	public static final String PLAYER_WITHDRAWL_STATUS = "Withdrawal Status";
	public static final String PLAYER_WITHDRAWL_AMOUNT = "Withdrawal Amount";
	/**
	 * These two withdrawal payment keys begin with a lowercase w, unlike PLAYER_WITHDRAWL_STATUS
	 * and PLAYER_WITHDRAWL_AMOUNT, so match their text exactly.
	 */
	public static final String PLAYER_WITHDRAWL_PAYMENT_TYPE = "withdrawal Payment Type";
	public static final String PLAYER_WITHDRAWL_PAYMENT_SUB_TYPE = "withdrawal Payment Subtype";
	public static final String PLAYER_REGISTRATION_OS_TYPE = "Registration OS";
	/**
	 * These keys are lowercase with underscores, a different style from the spaced keys above;
	 * keep their text exactly as written.
	 */
	public static final String PLAYER_MEDIA_SOURCE = "media_source";
	public static final String PLAYER_AF_SITEID = "af_siteID";
	public static final String PLAYER_AF_AD_ID = "af_ad_id";
	public static final String PLAYER_AF_CHANNEL = "af_channel";
	public static final String PLAYER_AF_ADSET = "af_adset";
	public static final String PLAYER_AF_ADSET_ID = "af_adset_ID";
	public static final String PLAYER_AF_AD = "af_ad";
	public static final String PLAYER_AF_KEYWORDS = "af_keywords";

	/**
	 * PROPERTY_NOT_AVAILABLE and DEFAULT_DATE hold the same text "NA", so code that compares a
	 * value against either one cannot tell which constant produced it.
	 */
	public static final String PROPERTY_NOT_AVAILABLE = "NA";
	public static final String DEFAULT = "Default";
	public static final String FACEBOOK = "FB";
	public static final String DEFAULT_DATE = "NA";
	public static final String PLAYER_LAST_ACTIVITY = "Last Activity";
	public static final String PLAYER_LAST_ACTIVITY_DATE = "Last Activity Date";
	public static final String CLIENT_TYPE = "Client Type";
	public static final String MANUFACTURER = "Manufacturer";
	public static final String OS_VERSION = "OS Version";
	public static final String INSTALL_DATE = "Install Date";
	public static final String INSTALL_TIME = "Install Time";
	/**
	 * INSTALL_EVENT and REGISTRATION_EVENT are event labels kept apart from the other _EVENT names
	 * above.
	 */
	public static final String INSTALL_EVENT = "Install";
	public static final String REGISTRATION_EVENT = "Registration";
	public static final String FINGERPRINT = "FingerPrint";

	/**
	 * DEEPLINK_MESSAGE is a plain literal, not a URI built from deepLinkDomain.
	 */
	public static final String DEEPLINK_MESSAGE = "DeepLinkInfo";
	static String deepLinkDomain = KhelPlayApp.getAppContext().getString(R.string.lobbyScheme) + "://"
			+ KhelPlayApp.getAppContext().getString(R.string.lobbyHost) + "/";

	public static final String DEEPLINK_LOGIN = deepLinkDomain + "login";
	public static final String DEEPLINK_DEPOSIT = deepLinkDomain + "deposit";
	/**
	 * Referer Page
	 */
	public static final String DEEPLINK_REFER_FRIEND = deepLinkDomain + "referAFriend";

	public static final String DEEPLINK_LOBBY = deepLinkDomain + "lobby";

	public static final String DEEPLINK_INSTANT_PLAY = deepLinkDomain + "instantPlay";
	/**
	 * Edit Profile Page
	 */
	public static final String DEEPLINK_PROFILE = deepLinkDomain + "myProfilePage";

	public static final String DEEPLINK_CASH_GAME = deepLinkDomain + "cashGame";
	public static final String DEEPLINK_PRATICE_GAME = deepLinkDomain + "practiceGame";
	/**
	 * Rate An App
	 */
	public static final String DEEPLINK_RATE_AN_APP = deepLinkDomain + "rateAnApp";

	public static final String DEEPLINK_SHARE_AN_APP = deepLinkDomain + "shareAnApp";

	public static final String DEEPLINK_INBOX = deepLinkDomain + "inbox";
	/**
	 * Sign in and Register Page
	 */
	public static final String DEEPLINK_REGISTER = KhelPlayApp.getAppContext().getString(R.string.fbRegisterScheme) + "://DeepLink/register";

	/**
	 * DEEPLINK_TOURNAMENT uses deepLinkDomain, unlike DEEPLINK_REGISTER just above, which is built
	 * from the fbRegisterScheme resource with a fixed "://DeepLink/register" tail.
	 */
	public static final String DEEPLINK_TOURNAMENT = deepLinkDomain + "tournament";

}
