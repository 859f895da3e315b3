/*
 * Gathers the app's shared constants: intent extra keys, fragment and dialog tags,
 * shared-preference keys, request and result codes, date patterns, server string keys and numeric
 * type codes that other classes compare against or pass between screens. Most members are static
 * final literals. Java copies those literals into each class that reads them, so reading them does
 * not initialize this class. The members that are not compile-time constants do trigger
 * initialization on first use. That initialization builds the support email body from device data
 * and fills transactionConstMap, which turns numeric transaction ids into server type keys. Three
 * fields are not final and act as process-wide mutable values.
 */
package com.kp.rummy.utility;

import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import com.kp.rummy.KhelPlayApp;

/**
 * Touching EMAIL_BODY_SUPPORT, transactionConstMap, ADD_CASH_URL, IS_NEXT_POINTS or SMILEY runs
 * this class's static initializer. That first touch reads the device id through
 * KhelPlayApp.getAppContext(), so the application context has to be ready by then.
 */
public class KhelConstants {

    /**
     * Ordinals follow declaration order: 0 for splash, 1 for lobby and 2 for play. Inserting a
     * constant between them shifts later ordinals, which matters to any code that stores or
     * compares ordinal() rather than the constant.
     */
    public enum KhelActivityState {
        eSplashActivity,
        eLobbyActivity,
        ePlayActivity
    }

    /**
     * Client, mapping and app type strings come in lite/full and free/cash pairs. Each is an exact
     * literal, so spelling, spaces and case all matter to an equals() check.
     */
    public static final String CLIENT_TYPE_LITE = "Android-Lite";
    public static final String CLIENT_TYPE_FULL = "Android-Full";
    public static final String DEVICE_TYPE_MOBILE = "MOBILE";
    /**
     * DEVICE_TYPE_TAB and DEVICE_TYPE_TABLET are different strings, so equals() treats them as
     * unequal and a check for one does not match the other.
     */
    public static final String DEVICE_TYPE_TAB = "TAB";
    public static final String DEVICE_TYPE_TABLET = "TABLET";
    public static final String TAG = "devlog";

    //Timer
    public static final int TIMER_DELAY = 500;

    public static final String API_VERSION = "v2";
    public static final String APP_TYPE_FREE = "ANDROID_APP_FREE";
    public static final String APP_TYPE_CASH = "ANDROID_APP_CASH";
    public static final String CONTACT_NUMBER_SUPPORT = "02200000000";

    public static final String MAPPING_TYPE_FULL = "Android Cash";
    public static final String MAPPING_TYPE_LITE = "Android Lite";
    /**
     * Built once, by concatenation, during class initialization. The ANDROID_ID is read from
     * Settings.Secure through the application context's ContentResolver, and Build.BRAND and
     * Build.MODEL are read at the same moment. Because the field is final, the text is fixed for
     * the life of the process. The <br/> tags put each item on its own line when the body is
     * rendered as HTML.
     */
    public static final String EMAIL_BODY_SUPPORT = "<html><body><table><br/><br/><br/>" +
            "===== DO NOT MODIFY BELOW =====<br/>" +
            "Device Id: " + Settings.Secure.getString(KhelPlayApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "<br/>" +
            "Device Name: " + Build.BRAND + "<br/>" +
            "Device Model: " + Build.MODEL + "<br/>" +
            "===============================";
    /**
     * Not final, so any class may reassign it and every later reader sees the new value. It ends
     * with the query key and its equals sign, so a token string appended directly completes the
     * query.
     */
    public static String ADD_CASH_URL = "/select-amount-new?playertoken=";

    /**
     * Pattern letters follow SimpleDateFormat. hh is the 12-hour clock (01 to 12), which is why
     * each hh pattern here also carries the a marker for AM/PM. Converting server text parsed with
     * this pattern into DATEFORMAT_TO_APP replaces the numeric month with its short name, and that
     * name depends on the formatter's locale.
     */
    public static final String DATEFORMAT_FROM_SERVER = "yyyy/MM/dd hh:mm:ss a";
    public static final String DATEFORMAT_TO_APP = "dd MMM yyyy  hh:mm:ss a";
    /**
     * The embedded newline escape is copied into the output like the slashes and colons, so the
     * formatted date and time land on two separate lines.
     */
    public static final String INBOX_DATEFORMAT_TO_APP = "yyyy/MM/dd\nhh:mm:ss a";

    /**
     * These patterns use HH, the 24-hour clock (00 to 23), and so carry no AM/PM marker.
     */
    public static final String TRANSACTION_DATEFORMAT_TO_APP = "dd-MM-yyyy HH:mm:ss";
    public static final String TRANSACTION_DATEFORMAT_DEFAULTS = "dd/MM/yyyy";
    public static final String WITHDRAWAL_DATEFORMAT_TO_APP = "dd/MM/yyyy HH:mm:ss";
    /**
     * Year-first with dashes, unlike the day-first dd-MM-yyyy of TRANSACTION_DATEFORMAT_TO_APP.
     * Text written in one of these layouts does not parse with the other.
     */
    public static final String TRANSACTION_TRIMMED_DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DOC_STATUS = "DOC_STATUS";
    public static final String PROOF_DOCTYPE = "docType";

    /**
     * The comma is quoted as ',' so SimpleDateFormat emits it literally instead of treating it as
     * a pattern character. aa produces the same AM/PM text as a single a.
     */
    public static final String DATEFORMAT_REQUEST_DEPOSIT_TIME = "MMM dd',' yyyy hh:mm:ss aa";

    //Facebook Constants
    public static final String FACEBOOK_FIELDS_KEY = "fields";
    /**
     * Keys for reading fields of a Graph API user response. A picture comes back nested as
     * picture, then data, then url, which is what FACEBOOK_DATA_KEY and FACEBOOK_URL_KEY step
     * into.
     */
    public static final String FACEBOOK_PICTURE_KEY = "picture";
    public static final String FACEBOOK_NAME_KEY = "name";
    public static final String FACEBOOK_FIRST_NAME_KEY = "first_name";
    public static final String FACEBOOK_LAST_NAME_KEY = "last_name";
    public static final String FACEBOOK_EMAIL_KEY = "email";
    public static final String FACEBOOK_GENDER_KEY = "gender";
    public static final String FACEBOOK_PUBLIC_PROFILE_KEY = "public_profile";
    /**
     * Uses Graph API field expansion syntax: listing picture.type(small) in the fields parameter
     * requests the small picture in the same call.
     */
    public static final String FACEBOOK_PROFILE_KEY = "picture.type(small)";
    public static final String FACEBOOK_DATA_KEY = "data";
    public static final String FACEBOOK_URL_KEY = "url";

    public static final String FLURRY_PROJECT_NAME ="Khelplay_Rummy_Android";

    /**
     * Extra keys are plain strings that must be identical on the putExtra and the getExtra side.
     * Routing both sides through these constants keeps them in step; a mismatch only shows up as a
     * missing extra.
     */
    public static final String WEBVIEW_URL_KEY = "url_key";
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String WEBVIEW_PAYMENT_TYPE = "payment_type";

    public static final String SHARE_TITLE = "share_Title";
    public static final String SHARE_DESC = "share_Desc";
    public static final String SHARE_LINK = "share_Link";
    public static final String SHARE_URL = "share_Url";

    /**
     * Request codes 1212 to 1215 and 9087 are all distinct, so a result handler can tell which
     * launch returned.
     */
    public static final int REQUEST_CODE_CHANGE_PSWD = 1212;
    public static final int REQUEST_CODE_SESSION_OUT = 1213;
    public static final int REQUEST_CODE_JOIN_TOURNAMENT = 1214;
    public static final int REQUEST_CODE_ADD_CASH_RESULT = 1215;
    public static final int REQUEST_CODE_PLAY_GAME = 9087;

    /**
     * Result codes 11, 22, 33, 44, 55, 66, 77, 88, 156 and 9090 are all distinct. None equals
     * Activity.RESULT_OK (-1) or RESULT_CANCELED (0), so a switch over a returned code does not
     * confuse a custom code with the platform ones.
     */
    public static final int RESULT_CODE_SESSION_OUT = 22;  //session out
    public static final int RESULT_CODE_GOTO_LOGIN = 11;
    public static final int RESULT_CODE_DISCONNECTED = 33; //disconnected
    public static final int RESULT_CODE_TRANSACTION_STATUS = 66;
    public static final int RESULT_CODE_PREPAID_TRANSACTION_STATUS = 77;
    public static final int RESULT_CODE_CHECKFOR_DISCONNECTED = 55;
    public static final int RESULT_CODE_PERMISSION_DENIED = 88; //check for permission denied
    public static final int RESULT_CODE_PLAYER_LEAVE_TABLE = 156;
    public static final int RESULT_CODE_ADD_CASH = 44;
    public static final int RESULT_CODE_ADD_CASH_WEB_VIEW = 9090;

    /**
     * Each key's value equals its own field name. A bundle dump stays readable, and two keys can
     * only clash if two fields share a name.
     */
    public static final String KEY_GAME_VARIANT = "KEY_GAME_VARIANT";
    public static final String KEY_HEADER_CHIPS_TEXT = "KEY_HEADER_CHIPS_TEXT";
    public static final String KEY_JOINING_AMOUNT = "KEY_JOINING_AMOUNT";
    public static final String KEY_CASH_COMMON_ID = "KEY_CASH_COMMON_ID";
    public static final String KEY_PRACTICE_COMMON_ID = "KEY_PRACTICE_COMMON_ID";

    /**
     * Values stored under KEY_GAME_VARIANT: 1301 marks cash and 1302 practice. Any other number
     * matches neither comparison.
     */
    public static final int VALUE_GAME_VARIANT_CASH = 1301;
    public static final int VALUE_GAME_VARIANT_PRACTICE = 1302;

    /**
     * These continue the 601 to 603 run declared under ADDCASH CONSTANTS at the end of the class,
     * giving five distinct codes from 601 to 605. A new type needs 606 or later to stay distinct.
     */
    public static final int TYPE_ADDCASH = 604;
    public static final int TYPE_PRAC_CHIPS = 605;

    /**
     * EXTRA_TABLEID and ROOM_ID differ only in letter case ("roomid" versus "roomId"). Bundle keys
     * are case-sensitive, so a value stored under one is not found under the other.
     */
    public static final String EXTRA_GAMETYPE = "GameType";
    public static final String EXTRA_TABLE_NAME = "TableName";
    public static final String EXTRA_TABLEID = "roomid";
    public static final String ROOM_ID = "roomId";

    //----- Constant Dialog tags
    public static final String TAG_DLG_LOGOUT_CONFIRMATION= "DLG_LOGOUT_CONFIRMATION";

    //-------- Constant for Tournament dialogs ---------
    public static final String T_DIALOG_TAG_LIST = "TOURNAMNET_LIST";
    /**
     * Fragment-manager lookups compare tags exactly. What counts is the spelling inside each
     * literal, not the field name, and changing a literal here changes both the show and the find
     * side at once.
     */
    public static final String T_DIALOG_TAG_DETAILS = "TOURNAMNET_DETAILS";
    public static final String T_DIALOG_TAG_GAMES = "TOURNAMNET_GAMES";
    public static final String T_DIALOG_TAG_JOIN = "TOURNAMNET_JOIN";
    public static final String T_DIALOG_TAG_REJOIN_DONE = "TOURNAMENT_PLAYER_REJOIN_DIALOG";
    public static final String T_DIALOG_TAG_CANCEL = "TOURNAMENT_CANCEL_DIALOG";
    public static final String T_DIALOG_TAG_RE_JOIN = "TOURNAMNET_REJOIN";
    public static final String T_DIALOG_TAB = "TOURNAMNET_TAB";
    public static final String T_DIALOG_TAG_ELMINATE = "TOURNAMENT_PLAYER_E_DIALOG";
    public static final String T_DIALOG_TAG_START = "TOURNAMENT_START_DIALOG";
    public static final String T_DIALOG_TAG_FILTER = "TOURNAMENT_FILTER_DIALOG";
    public static final String T_DIALOG_TAG_GAME_NAME = "GAME_NAME";

    /**
     * HH alone yields just the two-digit 24-hour hour, while TOURNAMENT_TIME_FORMAT adds minutes;
     * 21:05 formats as "21" and "21:05" respectively.
     */
    public static final String TOURNAMENT_START_FORMAT = "HH";
    public static final String TOURNAMENT_TIME_FORMAT = "HH:mm";

    public static final String T_BTN_TEXT = "BTN_TEXT";
    public static final String T_IS_TIME_ROUND = "TIME_ROUND_TYPE";
    public static final String T_TOURNAMENT_STATUS = "STATUS";
    /**
     * Zero-based and contiguous from 0 to 2, so they can index a three-entry array or list in
     * point, deal, pool order.
     */
    public static final int POINT_POSITION = 0;
    public static final int DEAL_POSITION = 1;
    public static final int POOL_POSITION = 2;

    public static final int POSITION_LEFT_CORNER = 1;
    public static final int POSITION_CENTER = 2;

    //---- Table Type Strings ------
    public static final String POINT_NO_JOKER = "Point-No-Joker";
    /**
     * Each table-type string is a GM_CATEGORY value, a hyphen and a GM_SUBTYPE value. For example,
     * "Pool" + "-" + "101" gives "Pool-101" and "Point" + "-" + "Joker" gives "Point-Joker". The
     * best-of strings also start with "Pool-" and are told apart by the regexes below.
     */
    public static final String POINT_JOKER = "Point-Joker";
    public static final String POOL_101 = "Pool-101";
    public static final String POOL_201 = "Pool-201";
    public static final String POOL_BO2 = "Pool-Best of 2";
    public static final String POOL_BO3 = "Pool-Best of 3";
    public static final String POOL_BO6 = "Pool-Best of 6";

    /**
     * A search for this pattern finds "Pool-" followed by a non-digit. "Pool-Best of 2" matches
     * because B is not a digit, and "Pool-101" does not. This separates best-of tables from
     * numbered pools that share the prefix. String.matches requires the whole input to match, and
     * with it neither string would, so the pattern only works as a find.
     */
    public static final String REGEX_DEAL = "(Pool-)\\D";
    /**
     * The complement of REGEX_DEAL: "Pool-" followed by a digit. "Pool-101" and "Pool-201" match
     * and the best-of strings do not, so each Pool- string above matches exactly one of the two
     * patterns.
     */
    public static final String REGEX_POOL = "(Pool-)\\d";
    /**
     * Matches the "Point-" prefix, so both "Point-Joker" and "Point-No-Joker" are found. The
     * capture group does not affect whether it matches.
     */
    public static final String REGEX_POINT = "(Point-)";

    //--- View Table Game Const
    public static final String VIEW_TABLE_GAME_NAME_REGEX = "VIEW_TABLE_GAME_NAME_REGEX";

    /**
     * Labels come in plain, 10-card and 13-card forms. "Card Point" and "Card Points" are separate
     * literals, so a comparison must use the exact variant the data carries.
     */
    public static final String GM_TYPE_CARDS_DEAL = "Card Deals";
    public static final String GM_TYPE_10_CARDS_DEAL = "10 Card Deals";
    public static final String GM_TYPE_13_CARDS_DEAL = "13 Card Deals";
    public static final String GM_TYPE_CARDS_POOL = "Card Pool";
    public static final String GM_TYPE_10_CARDS_POOL = "10 Card Pool";
    public static final String GM_TYPE_13_CARDS_POOL = "13 Card Pool";
    public static final String GM_TYPE_CARDS_POINT = "Card Point";
    public static final String GM_TYPE_10_CARDS_POINT = "10 Card Point";
    public static final String GM_TYPE_13_CARDS_POINT = "13 Card Point";
    public static final String GM_TYPE_CARDS_POINTS = "Card Points";
    public static final String GM_TYPE_10_CARDS_POINTS = "10 Card Points";
    public static final String GM_TYPE_13_CARDS_POINTS = "13 Card Points";

    public static final String GM_JOIN_TYPE_INSTANT_PLAY = "Instant Play";
    public static final String GM_JOIN_TYPE_JOIN = "Join";
    public static final String GM_JOIN_TYPE_RECONFIRM = "Reconfirm";

    //ADD CASH WEB PAYMENT CONSTANTS
    public static final String KEY_ADD_CASH_WEB_STATUS = "KEY_ADD_CASH_WEB_STATUS";
    public static final String KEY_ADD_CASH_WEB_DEPOSIT_BONUS = "KEY_ADD_CASH_WEB_DEPOSIT_BONUS";
    public static final String KEY_ADD_CASH_WEB_DEPOSIT_AMOUNT = "KEY_ADD_CASH_WEB_DEPOSIT_AMOUNT";
    public static final String WEBVIEW_PAYMENT_DEPOSIT_AMOUNT = "deposit_amount";
    public static final String WEBVIEW_PAYMENT_TYPE_ID = "WEBVIEW_PAYMENT_TYPE_ID";
    public static final String WEBVIEW_PAYMENT_SUB_TYPE_ID = "WEBVIEW_PAYMENT_SUB_TYPE_ID";
    /**
     * PLAYER_WITHDRAWL_STATUS_INITIATE and DEPOSIT_INITIATE hold the same text "Initiate".
     * equals() cannot tell a deposit status from a withdrawal status by value; only the context
     * that reads it can.
     */
    public static final String PLAYER_WITHDRAWL_STATUS_INITIATE = "Initiate";
    public static final String WEBVIEW_PAYMENT_TYPE_CODE = "WEBVIEW_PAYMENT_TYPE_CODE";
    public static final String DEPOSIT_INITIATE = "Initiate";

    public static final String GM_SUBTYPE_POINT_NO_JOKER = "No-Joker";
    public static final String GM_SUBTYPE_POINT_JOKER = "Joker";
    public static final String GM_SUBTYPE_POOL_101 = "101";
    public static final String GM_SUBTYPE_POOL_201 = "201";
    public static final String GM_SUBTYPE_POOL_BO2 = "Best of 2";
    public static final String GM_SUBTYPE_POOL_BO3 = "Best of 3";
    public static final String GM_SUBTYPE_POOL_BO6 = "Best of 6";

    public static final String GM_CATEGORY_POINT = "Point";
    public static final String GM_CATEGORY_POOL = "Pool";
    /**
     * GM_CATEGORY_DEAL is "Deals", yet the deal table types above begin with "Pool-". Deal tables
     * therefore cannot be found by this category prefix; REGEX_DEAL does that job.
     */
    public static final String GM_CATEGORY_DEAL = "Deals";

    /**
     * Defaults are held as strings even where they are numbers: DEFAULT_GAME_TYPE "101" equals
     * GM_SUBTYPE_POOL_101. DEFAULT_PLAYER_VALUE and DEFAULT_CARD_VALUE need Integer.parseInt
     * before any arithmetic.
     */
    public static final String DEFAULT_LANG = "ENG";
    public static final String DEFAULT_CURRENCY = "INR";
    public static final String DEFAULT_GAME_TYPE = "101";
    public static final String DEFAULT_PLAYER_VALUE = "2";
    public static final String DEFAULT_CARD_VALUE = "13";


    public static final String NEXT_DEAL_MSG = "next_deal_msg";
    public static final String WAIT_FOR_PLAYER_MSG = "wait_for_player";
    public static final String WAIT_MODE_MSG = "wait_mode_msg";
    public static final String POINT_WATCH_MODE_MSG = "point_watch_mode_msg";
    public static final String POOL_WATCH_MODE_MSG = "pool_watch_mode_msg";
    public static final String QUALIFIER_MSG = "qualifier_msg";
    public static final String USER_PLACED_WRONGSHOW = "user_placed_wrongshow";
    public static final String ELIMINATE_MSG = "eliminate_msg";
    public static final String SERVER_RESTART = "serverRestart";
    public static final String WAIT = "Wait";
    /**
     * A mutable static rather than a constant. It starts true, is shared by every class in the
     * process, and keeps the last assigned value until the process ends, so any reader sees writes
     * made anywhere.
     */
    public static boolean IS_NEXT_POINTS =true;
    public static  final String OPEN_NEXT_TABLE_DLG = "open_next_table_dlg";
    public static final String TOURNAMENT_FINISH_MSG = "tournament_finish_msg";
    public static final String TIME = "time";

    ///TimerType
   public static final int TIMER_SHOW_TIME = 101;
   public static final int TIMER_EXTRA_TIME = 102;
   public static final int TIMER_SEEK = 104;

   /**
    * SMILEY is not final, so callers read it from this class at run time and any class can
    * reassign it. SMILEY_DELAY_TIME beside it is a compile-time constant copied into callers.
    */
   public static String SMILEY = "smiley";
   public static final int SMILEY_DELAY_TIME = 10000;

    public static final String CRICKET_QUIZ_KEY = "quiz";
    public static final String CRICKET_PREDICTION_KEY = "prediction";
    public static final String CRICKET_FANTASY_KEY = "fantasy";

    public static final String EXTRA_PREDICTION_RESPONSE = "extra_prediction_response";
    public static final String EXTRA_PREDICT_CORRECT_ANS = "extra_predict_correct_ans";
    public static final String EXTRA_PREDICT_WRONG_ANS = "extra_predict_wrong_ans";
    public static final String EXTRA_PREDICT_TOTAL_POINTS = "extra_predict_total_points";

    public static final String COMING_FROM = "COMING_FROM";
    public static final String STATUS_OPEN = "STATUS_OPEN";
    public static final String STATUS_CLOSE = "STATUS_CLOSE";


    /**
     * Section ids 1 to 3 line up by name with CNT_HELP_INTERFACE, CNT_HELP_CONTROLS and
     * CNT_HELP_LAUNCH further down, whose values are 2, 3 and 5.
     */
    public static final int HELP_INTERFACE = 1;
    public static final int HELP_CONTROLS = 2;
    public static final int HELP_LAUNCH = 3;



   /**
    * Each PLS_ value equals the number in its name. The set holds 2, 4, 5 and 6, with no 3.
    */
   public static final int PLS_2 = 2;
   public static final int PLS_4 = 4;
   public static final int PLS_5 = 5;
   public static final int PLS_6 = 6;

   public static final String COMMON_ID = "COMMON_ID";
   public static final String TAG_POINT_BET_FRAG = "POINT_BET_FRAG";

   public static final String DOMAIN_NAME_FLD = "domainName";
   public static final String GAME_NAME = "gameName";

   public static final String EXTRA_ISDEAL = "IsDeal";
   public static final String EXTRA_WATCH = "Watch";
   public static final String EXTRA_TOURNAMENT = "Tournament";
   public static final String EXTRA_TOURNAMENTID = "TournamentId";



    /**
     * MELD_WAIT_TYPE shares the value 111 with USER_JOINED in the FCM group. Codes here are unique
     * only within their own group, so a value is meaningful only where that group is expected.
     */
    public static final int MELD_WAIT_TYPE = 111;
    public static final int MELD_SHOW_TYPE = 222;


    //Purpose: Meld Cards and Extra Time Layout

    public static final String TAG_MELD_CARDS = "MELDCARD";
    public static final String TAG_MELD_TIME = "MELDTIME";
    public static final String TAG_MELD_EXTRATIMER = "TAG MELD EXTRATIMER";
    public static final String TAG_MELD_EXTRATIME = "TAG MELD EXTRATIME";
    public static final String TAG_MELD_FRAG = "MELDFRAG";


    //Purpose: To trigger meld fragment
    public static final String FRAG_TAG_MELD_UNGROUPED = "MELD_UNGROUPED";

    public static final String FRAG_TAG_REARRAGINGSEATS = "REARRANGING SEATS";

    /**
     * STATUS_SUCCESS is 0, while RESPONSE_SUCCESS further down is 1. The two kinds of status code
     * are separate sets and cannot be compared with each other.
     */
    public static final String STATUS_YES = "Yes";
    public static final String STATUS_NO = "No";
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = 1;
    public static final int STATUS_ERROR = 2;



    public static final String RB_PLAYER_ID = "playerID";

    public static final String FRAG_TAG_CUTTHEDECK = "cut_the_deck_timer";
    public static final String FRAG_TAG_USERTURNTIMER = "user_turn_timer";
    public static final String FRAG_TAG_GAMESTARTTIMER = "game_start_timer";

    public static final String FRAG_TAG_HCRESTART = "HC RESTART";
    public static final String TAG_RESULTTIME = "Result_TIMER";

    //************SHARED PREF***************************************
    public static final String SHARED_PREF_LANGUAGE = "LANGUAGE";

    public static final String CATEGORY = "category";
    public static final String FILES = "files";
    public static final String FILE = "file";

    public static final String IMAGE_FILENAME = "imageFileName";
    public static final String EDIT_THUMBNAIL_TXT = "edit-thumbnai";
    /**
     * PLAYER_TOKEN ("playerToken") and SHARED_PREF_PLAYER_TOKEN ("PLAYER_TOKEN") are different
     * strings and do not match each other.
     */
    public static final String PLAYER_TOKEN = "playerToken";
    public static final String PLAYER_ID = "playerId";
    public static final String COMMENT = "msg";

    public static final String TAG_PROFILE_INCOMPLETE = "PROFILE_INCOMPLETE_FRAG";
    public static final String TAG_PROMOTIONS_FRAG = "PROMOTIONS_FRAG";
    public static final String TAG_WEBVIEW_FRAG = "TAG_WEBVIEW_FRAG";
    public static final String TAG_REPORTBUG_FRAG = "REPORT_BUG_FRAG";

    //-------SHARED PREFERENCES--------------//

    public static final String SHARED_PREF_USERNAME = "LAST_USERNAME";
    public static final String SHARED_PREF_PASSWORD = "LAST_PASSWORD";


    //Success Key
    public static final String SUCCESS = "Success";

    /**
     * These match the output of Boolean.toString and String.valueOf(boolean), so equals() against
     * them tests a boolean that arrived as text. Unlike Boolean.parseBoolean, equals() rejects
     * other letter cases such as "TRUE".
     */
    public static final String STR_FALSE = "false";
    public static final String STR_TRUE = "true";

    // Table Util Socket
    public static final int CLT_GAME = 1;
    /**
     * CLT_ codes 1 to 3 and RESPONSE_ codes 1 to 3 reuse the same numbers. A value is interpreted
     * only together with the group it came from.
     */
    public static final int CLT_RESULT = 2;
    public static final int CLT_MELD = 3;
    public static final int RESPONSE_SUCCESS = 1;
    public static final int RESPONSE_FAILED = 2;
    public static final int RESPONSE_NO_NETWORK = 3;
    public static final String SB_REJOIN_GAME = "rejoinStr";
    public static final String SB_LEFT_TABLE = "leaveStr";
    public static final String SB_WINNER = "winner";
    /**
     * A single capital X, so an equals() check against it matches that one-character string only.
     */
    public static final String SB_GAME_OVER = "X";

    //Card suits
    public static final int SUIT_DIAMOND = 0;
    /**
     * Suits take 0 to 3 and JOKER takes 4, giving five contiguous values that can index an array
     * of length 5.
     */
    public static final int SUIT_SPADE = 1;
    public static final int SUIT_HEART = 2;
    public static final int SUIT_CLUB = 3;
    public static final int JOKER = 4;

    public static final String PROPERTY_NOT_AVAILABLE = "NA";

    //************FLURRY AND MIXPANEL TRACKINGS***********//


    public static final String KHELPLAY_APP_VERSION = "Application Version";
    public static final String KHELPLAY_INSTALLED_CLEAVERTAP = "App Installed CleaverTap";
    public static final String KHELPLAY_FCM_REG_ID = "GCM Registration ID";
    public static final String KHELPLAY_DEEP_LINK = "DeepLink";
    public static final String KHELPLAY_INSTALLED_MIXPANEL = "App Installed Mixpanel";
    public static final String KHELPLAY_MIXPANEL_ID_SAVED = "Mix panel ID saved";

    //FileName

    public static final String JPG = ".jpg";

    //IS_DEFAULT_AVATAR
    public static final String IS_DEFAULT_AVATAR = "isDefaultAvatar";

    public static final String DEFAULT_AVATAR_Y = "Y";
    public static final String DEFAULT_AVATAR_N = "N";
    public static final int REPORTS_PAGINATION_LIMIT = 50;
    /**
     * BONUS_CODE_APPLIED and BONUS_CODE_NOT_APPLIED hold the same text as STATUS_YES and
     * STATUS_NO, so either pair compares the same.
     */
    public static final String BONUS_CODE_APPLIED = "Yes";
    public static final String BONUS_CODE_NOT_APPLIED = "No";

    //-------Transaction Dialogs And Constants-----------//


    public static final String TAG_TRANS_DIALOG_TYPE = "TRANSACTION_DIALOG_TYPE";

    public static final String TRANS_DET_FRAG = "TRANSACTION_DETAILS_FRAGMENT";
    public static final String TAG_EXIT_TRANSACTION_FRAG = "EXIT TRANSACTION";


    //Login View Const

    public static final String EXTRATAG_FROM = "From";
    /**
     * Origin values 1 to 5, plus 4545 to 4547, travel under the EXTRATAG_FROM key. All eight
     * values are distinct.
     */
    public static final int EXTRAVALUE_FROM_LOGOUT = 1;
    public static final int EXTRAVALUE_FROM_CHANGEPASWD = 2;
    public static final int EXTRAVALUE_FROM_PROFILE = 3;
    public static final int EXTRAVALUE_FROM_SESSIONOUT = 4;
    public static final int EXTRAVALUE_FROM_EXIT = 5;
    public static final int EXTRAVALUE_FROM_TRANSACTION_DETAILS = 4545;
    public static final int EXTRAVALUE_FROM_BONUS_DETAILS = 4546;
    public static final int EXTRAVALUE_FROM_WITHDRAWAL_REQUEST = 4547;

    //Social login
    public static final String FB = "FB";
    public static final String GL = "GL";
    public static final String TW = "TW";
    /**
     * Zero-based and contiguous from 0 to 2, so they can index a three-entry array.
     */
    public static final int TYPE_FACEBOOK = 0;
    public static final int TYPE_TWITTER = 1;
    public static final int TYPE_GOOGLEPLUS = 2;
    public static final String ACCESSTOCKEN_FACEBOOK = "facebook_accesstocken";
    public static final String ACCESSTOCKEN_TWITTER = "twitter_accesstocken";
    public static final String ACCESSTOCKEN_GOOGLE = "google_accesstocken";

    public static final int PASSWORD_MIN_CHAR = 6;
    public static final int PASSWORD_MAX_CHAR = 20;
    /**
     * These repeat the {5,21} bounds written into REGEX_USERNAME_SIGNUP. Changing one without the
     * other lets a length check and the regex disagree.
     */
    public static final int USERNAME_MIN_LENGTH = 5;
    public static final int USERNAME_MAX_LENGTH = 21;

    /**
     * Anchored with ^ and $, so the whole username must be 5 to 21 ASCII letters or digits.
     * "abc12" passes, "abcd" fails on length, and "abc_12" fails because the underscore is outside
     * the class.
     */
    public static final String REGEX_USERNAME_SIGNUP = "^[a-zA-Z0-9]{5,21}$";

    //Login Constants
    public static final String SHARED_PREF_IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    public static final String SHARED_PREF_PLAYER_TOKEN ="PLAYER_TOKEN";
    public static final String SHARED_PREF_FB_LOGIN = "IS_FB_LOGIN";
    public static final String REG_TYPE_FULL = "FULL";
    public static final String REG_TYPE_MINI = "MINI";

    //FCM Constants
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_MSG = "StringMessage";
    /**
     * Three consecutive codes, 111 to 113; see MELD_WAIT_TYPE for the shared 111.
     */
    public static final int USER_JOINED = 111;
    public static final int USER_LEFT = 112;
    public static final int USER_ICON_UPDATE = 113;

    public static final String ADD_CASH_RELOAD = "addcash";
    public static final String SHARED_PREF_SHOW_TUTORIAL = "SHOW_TUTORIAL";

    public static final int CNT_HELP_INTERFACE = 2;
    public static final int CNT_HELP_CONTROLS = 3;
    public static final int CNT_HELP_LAUNCH = 5;

    //*********VIBRATION AND SOUND**********
    public static final String SHARED_PREF_SOUND = "SOUND_SFX";
    public static final String SHARED_PREF_VIBRATE = "VIBRATE";
    public static final String SHARED_PREF_CHAT = "CHAT";
    /**
     * Sound types run from 2301 to 2311 with no gaps, eleven codes in all. A new sound at 2312
     * keeps every code distinct.
     */
    public static final int SOUND_TYPE_CARD_DISTRIBUTION = 2301;
    public static final int SOUND_TYPE_CLOCK_TIMER = 2302;
    public static final int SOUND_TYPE_CUT_THE_DECK = 2303;
    public static final int SOUND_TYPE_DROP = 2304;
    public static final int SOUND_TYPE_JOIN_TABLE = 2305;
    public static final int SOUND_TYPE_MELD = 2306;
    public static final int SOUND_TYPE_PICK_SHOW = 2307;
    public static final int SOUND_TYPE_PLAYER_TURN = 2308;
    public static final int SOUND_TYPE_VALID_SHOW = 2309;
    public static final int SOUND_TYPE_WINNER = 2310;
    public static final int SOUND_TYPE_WRONG_SHOW = 2311;


    public static final String SHARED_PREF_NEVER = "NEVER";
    public static final String SHARED_PREF_LAST_VISITED_SCREEN = "LAST_VISITED_SCREEN";
    public static final String LAST_ACTIVITY_WITHDRAWL = "Withdrawal";
    public static final String LAST_ACTIVITY_DEPOSIT = "Deposit";
    public static final String LAST_ACTIVITY_GAMEPLAY = "Gameplay";
    public static final String LAST_ACTIVITY_LOGIN = "Login";

    //Theme
    public static final String SHARED_PREF_THEME_BG = "Theme_Bg";
    public static final String SHARED_PREF_THEME_DECK = "Theme_Deck";
    public static final String THEME_DECK = "theme_deck";
    public static final String THEME_CARD_PACK = "theme_card_pack";
    public static final String THEME_CUT_DECK = "cut_deck_t";
    public static final String THEME_BG = "theme_bg";
    public static final String THEME_BG_TILE = "theme_bg_tile";

    /**
     * Shared-preference data survives app updates, so these key strings must stay unchanged or
     * previously saved values can no longer be found.
     */
    public static final String SHARED_PREF_LAUNCH_COUNT ="LAUNCH_COUNT";
    public static final String SHARED_PREF_NOT_REALLY_COUNT ="NOT_REALLY_COUNT";
    public static final String SHARED_PREF_VERSION_LAUNCH_DATE = "VERSION_LAUNCH_DATE";
    public static final String SHARED_PREF_FIRST_LAUNCH_DATE = "FIRST_LAUNCH_DATE";
    public static final String SHARED_PREF_FIRST_LAUNCH_LOTAME = "FIRST_LAUNCH_LOTAME";
    public static final String SHARED_PREF_AFTER_FIRST_DAY_LAUNCH_LOTAME = "AFTER_FIRST_DAY_LAUNCH_LOTAME";
    public static final String SHARED_PREF_APPDOWNLOADURL ="APP_DOWNLOAD_URL";
    public static final String SHARED_PREF_ISUPDATEAVAILABLE = "IS_UPDATE_AVAILABLE";
    public static final String SHARED_PREF_CONTENT_PATH ="CONTENT_PATH";
    public static final String SHARED_PREF_SERVER_URL = "SERVER_URL";
    public static final String SHARED_PREF_DEFAULT_LANGUAGE = "DEFAULT_LANGUAGE";
    public static final String SHARED_PREF_SERVER_IP = "SERVER_IP";
    public static final String SHARED_PREF_SERVER_PORT = "SERVER_PORT";
    public static final String SHARED_PREF_FP_USERNAME = "FINGERPRINT_USERNAME";
    public static final String SHARED_PREF_FP_PASSWORD = "FINGERPRINT_PASSWORD";
    public static final String SHARED_PREF_ISFINGER_REGISTERED = "ISFINGER_REGISTERED" ;
    public static final String SHARED_PREF_LOGIN_RESP = "LOGIN_RESP";

public static final String SHARED_PREF_INBOX_RESPONSE_MODEL = "INBOX_RESP" ;
    /**
     * DEPOSIT_SUCCESS holds the same text as SUCCESS above; with DEPOSIT_FAIL and DEPOSIT_CANCEL
     * it gives three outcomes compared as strings.
     */
    public static final String DEPOSIT_SUCCESS = "Success";
    public static final String DEPOSIT_FAIL ="Fail";
    public static final String DEPOSIT_CANCEL = "Cancel";
    /**
     * Each transaction type has a numeric id and a server key. Ids 1 to 10 are consecutive and
     * pair one to one in transactionConstMap below, where id 10 is paired with the field
     * TRANS_TICKET_DETAILS_KEY9.
     */
    public static final String TRANS_LEDGER_KEY1 = "ALL";
    public static final int TRANS_LEDGER1 = 1;
    public static final String TRANS_DEPOSIT_KEY2 = "PLR_DEPOSIT";
    public static final int TRANS_DEPOSIT2 = 2;
    public static final String TRANS_WITHDRAWAL_KEY3 = "PLR_WITHDRAWAL";
    public static final int TRANS_WITHDRAWAL3 = 3;
    public static final String TRANS_WAGER_KEY4 = "PLR_WAGER";
    public static final int TRANS_WAGER4 = 4;
    public static final String TRANS_WAGER_REFUND_KEY5 = "PLR_WAGER_REFUND";
    public static final int TRANS_WAGER_REFUND5 = 5;
    public static final String TRANS_WINNING_KEY6 = "PLR_WINNING";
    public static final int TRANS_WINNING6 = 6;
    public static final String TRANS_WITHDRAW_CANCEL_KEY7 = "PLR_DEPOSIT_AGAINST_CANCEL";
    public static final int TRANS_WITHDRAW_CANCEL7 = 7;
    public static final String TRANS_BONUS_TO_CASH_KEY8 = "PLR_BONUS_TRANSFER";
    public static final int TRANS_BONUS_TO_CASH8 = 8;
    public static final String TRANS_PAYMENT_CORRECTION_KEY9 = "BO_CORRECTION"; //Payment Correction
    public static final int TRANS_PAYMENT_CORRECTION9 = 9;
    public static final String TRANS_TICKET_DETAILS_KEY9 = "ticket"; //Ticket Details
    public static final int TRANS_TICKET_DETAILS10 = 10;

    //Transaction type id to server key
    public static final SparseArray<String> transactionConstMap = new SparseArray<String>() {
        {
            // Double-brace initialization: an anonymous SparseArray subclass whose instance
            // initializer runs these put calls once, when this class is initialized.
            // get(TRANS_WITHDRAWAL3) therefore returns "PLR_WITHDRAWAL", while get(11) returns
            // null because only ids 1 to 10 are put. The field reference is final but the map is
            // not read-only, so a put from elsewhere changes it for every reader.
            put(TRANS_LEDGER1, TRANS_LEDGER_KEY1);
            put(TRANS_DEPOSIT2, TRANS_DEPOSIT_KEY2);
            put(TRANS_WITHDRAWAL3, TRANS_WITHDRAWAL_KEY3);
            put(TRANS_WAGER4, TRANS_WAGER_KEY4);
            put(TRANS_WAGER_REFUND5, TRANS_WAGER_REFUND_KEY5);
            put(TRANS_WINNING6, TRANS_WINNING_KEY6);
            put(TRANS_WITHDRAW_CANCEL7, TRANS_WITHDRAW_CANCEL_KEY7);
            put(TRANS_BONUS_TO_CASH8, TRANS_BONUS_TO_CASH_KEY8);
            put(TRANS_PAYMENT_CORRECTION9, TRANS_PAYMENT_CORRECTION_KEY9);
            // Maps id 10 to "ticket", the only lower-case value in the map.
            put(TRANS_TICKET_DETAILS10, TRANS_TICKET_DETAILS_KEY9);
        }
    };

    public static final String PLAYER_TYPE_DEPOSITOR = "DEPOSITOR";
    public static final String PLAYER_TYPE_FREE ="FREE";
    /**
     * TRANS_TDS_CONS (11) and TRANS_PLAYER_CASH_DROP_CONS (12) continue the id numbering after 10
     * but are not put into transactionConstMap. Looking them up there yields null, so their keys
     * are used directly.
     */
    public static final int TRANS_TDS_CONS = 11;
    public static final String TRANS_TDS = "tds_deducted";
    public static final String TRANS_PLAYER_CASH_DROP = "PLR_CASH_DROP";
    public static final int TRANS_PLAYER_CASH_DROP_CONS = 12;
    public static final String WITHDRAWAL_SUB_TYPE_HDFC ="HDFC";
    public static final String PLAYER_WITHDRAWL_TYPE_CHEQUE = "Cheque Transfer";
    public static final String PLAYER_WITHDRAWL_TYPE_BANK_TRANSFER = "Bank Transfer";
    public static final String PLAYER_WITHDRAWL_TYPE_CASH = "Cash Payment";

/**
 * Event names are compared case-sensitively by equals(), so "Success" from elsewhere would not
 * match ADD_CASH_EVENT_SUCCESS.
 */
public static final String ADD_CASH_EVENT_PLAY_RUMMY = "playrummy";
public static final String ADD_CASH_EVENT_CANCEL = "cancel";
public static final String ADD_CASH_EVENT_RECORD_DEPOSIT = "deposit_recordevent";
public static final String ADD_CASH_EVENT_SUCCESS = "success";
public static final String ADD_CASH_EVENT_CLOSE = "close";
public static final String ADD_CASH_EVENT_UPDATE_PROFILE = "updateprofile";

public static final String DIALOG_TYPE_TAG = "DIALOG_TYPE";
public static final String DIALOG_TAG_RUMMY = "RUMMY";
public static final String DIALOG_GROUP_TYPE_TAG = "GROUP";
public static final String DIALOG_ENTRY_FEE_TAG = "FEE";
public static final String DIALOG_POSTION_TAG = "POSTION_TYPE";
public static final String DIALOG_TIME_TAG = "TIME";
public static final String DIALOG_TABLEID_TAG = "TABLEID";
public static final String DIALOG_NAME_TAG = "NAME";
public static final String DIALOG_TAG_LIST = "LIST";
public static  final  String DIALOG_JOIN_QUIT  ="JQ";

public static final String SILVER_CLUB = "silver";
public static final String BRONZE_CLUB  = "bronze";
public static final String PLATINUM_CLUB  = "platinum";
public static final String GOLD_CLUB = "gold";
public static final String DIAMOND_CLUB = "diamond";



//GMType
    public static final int GMTYPE_POOL_101 = 1;
    /**
     * Ids 1 to 5 cover the pools in the same order as the POOL_ table-type strings, then 6 is
     * points with joker and 7 points without. That last pair is in the reverse of the
     * POINT_NO_JOKER, POINT_JOKER order of the strings.
     */
    public static final int GMTYPE_POOL_201 = 2;
    public static final int GMTYPE_POOL_BO2 = 3;
    public static final int GMTYPE_POOL_BO3 = 4;
    public static final int GMTYPE_POOL_BO6 = 5;
    public static final int GMTYPE_POINTS_JOKER = 6;
    public static final int GMTYPE_POINTS_NO_JOKER = 7;

    public static final String TAG_CHAT_FRAG = "CHAT_FRAG";

    public static final String ISLAUNCH = "isAppLaunch";


    /**
     * The chat id is -1, which is not a valid list or array index. Only the smiley (0) and
     * promotions (1) ids can serve directly as positions.
     */
    public static final int WIDGET_PROMOTIONS = 1;
    public static final int WIDGET_CHAT = -1;
    public static final int WIDGET_SMILEY = 0;

    //Purpose: To trigger result fragment
    public static final String TAG_RESULT_FRAG = "RESULTFRAG";

    //Purpose: To trigger winner fragment
    public static final String TAG_WINNER_FRAG = "WINNER_FRAG";


    public static final String TAG_WINNER_NAME = "WINNER_NAME";
    public static final String TAG_WINNER_AMT = "WINNER_AMT";

    //Purpose: To set smiley  Constants
    public static final int ADAPTER_TYPE_SMILEY = 1;
    public static final int ADAPTER_TYPE_THEME_BG = 2;
    public static final int ADAPTER_TYPE_THEME_DECK = 3;

    //purpose: to trigger split pot fragment
    public static final String TAG_SPLIT_FRAG = "SPLIT_FRAG";

    //Purpose: To trigger Scoreboard fragment
    public static final String TAG_SCROREBOARD_FRAG = "SCOREBOARD_FRAG";
    public static final String TAG_CALL = "CALL";
    public static final String TAG_JOKER_CARD = "TAG JOKER CARD";

    //Purpose: To trigger help fragment
    public static final String TAG_HELP_FRAG = "HELP_FRAG";

    /**
     * Scattered values rather than a small range. 4545 also appears as
     * EXTRAVALUE_FROM_TRANSACTION_DETAILS, so these codes only carry meaning where a gradient type
     * is expected.
     */
    public static final int GRADIENT_TYPE_INVISIBLE = 4545;
    public static final int GRADIENT_TYPE_SELCT = 6565;
    public static final int GRADIENT_TYPE_DARK = 5454;

    public static final int FONT_ROBOTO_LIGHT = 1;
    public static final int FONT_ROBOTO_LIGHTITALIC = 2;
    public static final int FONT_ROBOTO_ITALIC = 3;
    public static final int FONT_ROBOTO_REGULAR = 4;
    public static final int FONT_ROBOTO_THIN = 5;
    public static final int FONT_ROBOTO_BOLD = 6;
    public static final int FONT_ROBOTO_BLACK = 7;
    public static final String SELECTED_GAME_TYPE = "SELECTED_GAME_TYPE";
    public static final String SELECTED_NUMBER_OF_PLAYER = "SELECTED_NUMBER_OF_PLAYER";
    public static final String SELECTED_NUMBER_OF_CARDS = "SELECTED_NUMBER_OF_CARDS";
    public static final String KEY_NUMBER_OF_PLAYER = "KEY_NUMBER_OF_PLAYER";
    public static final String KEY_NUMBER_OF_CARDS = "KEY_NUMBER_OF_CARDS";
    public static final String KEY_GAME_TYPE = "KEY_GAME_TYPE";
    public static final String KEY_GAME_TYPE_POSITION = "KEY_GAME_TYPE_POSITION";
    public static final String KEY_TABLE_TYPE_POSITION = "KEY_TABLE_TYPE_POSITION";
    /**
     * 3000 ms and 4000 ms. Posted from the same moment, the update runs 1000 ms after the show.
     * The L suffix makes them long, matching the delay parameter type of Handler.postDelayed.
     */
    public static final long TIME_DELAY_SHOW_WINNER_FRAGMENT = 3000L;//3secs
    public static final long TIME_DELAY_UPDATE_WINNER_FRAGMENT = 4000L;//4secs
    public static final int GAMEPLAYWIDGET_NO_OF_TABS = 2;

    public static final String TAG_TRANS_RESULT = "TRANS_RESULT_FRAG";

    public static final String TAG_LOW_BALANCE_DIALOG = "LOW_BALANCE_DIALOG";
    public static final String TAG_LOW_BALANCE_INSTANTPLAY_DIALOG = "LOW_BALANCE_IP_DIALOG";
    public static final String TAG_NOT_ELIGIBLE = "NOT_ELIGIBLE";
    /**
     * The four-letter text "null", not a null reference. It matches strings holding that word,
     * such as String.valueOf((Object) null), while calling equals on it with an actual null
     * reference gives false.
     */
    public static final String TAG_NULL = "null";
    public static final String EXTRA_INSTANTPLAY = "instantPlay";
    public static final String EXTRA_BONUSTOCASH_MSG = "BonusToCash_Msg";
    public static final String EXTRA_BONUSTOCASH_BALANCE_DELAY = "BonusToCash_Balance_Delay";
    public static final String TAG_PERMISSION = "PERMISSION";
    public static final String TAG_PHONE = "PHONE";

    public static final String TAG_STORAGE = "STORAGE";
    public static final String TAG_FINGER_PRINT = "FINGER_PRINT";
    public static final String TAG_FINGER_PRINT_DIALOG = "TAG_FINGER_PRINT_DIALOG";
    public static final String TAG_GPS = "GPS";
    public static final String TAG_CONTACTS = "CONTACTS";
    public static final String TAG_GENERIC_ADD_CASHDIALOG = "GENERIC_ADD_CASHDIALOG";
    public static final String TAG_PERMISSION_FRAG = "TAG PERMISSION FRAG";
    public static final String TAG_SHUTDOWN_TIMER_DIALOG = "TAG SHUTDOWN TIMER";

    public static final String TAG_TXTCHNGLISTENER_SET = "TextChangeListener_Set";
    public static final String TAG_QUIT_APP_DIALOG = "TAG_QUIT_APP_DIALOG";
    public static final String TAG_TOURNAMENT_INS = "Tournament Instructions";
    public static final String TAG_SESSIONOUT_FRAG = "TAG SESSION OUT";
    public static final String TAG_IN_WEB_VIEW_CONFIRM = "CONFIRM_IN_WEB_VIEW";
    public static final String TAG_IN_WEB_VIEW_ALERT = "ALERT_IN_WEB_VIEW";
    public static final String TAG_MELDWAIT_FRAG  ="Show_Meld_WaitTimer";
    public static final String TAG_DEPOSIT_FRAG ="Deposit Request";
    public static final String TAG_DISCONNECT_FRAG = "TAG_DISCONNECT_FRAG";
    public static final String TAG_REGISTER_FRAG = "TAG REGISTER FRAG";
    public static final String TAG_UPDATE_FRAG = "TAG UPDATE FRAG";
    public static final String TAG_NICKNAME_FRAG = "TAG NICKNAME FRAG";
    public static final String TAG_LITE_CASH_TABLE_FRAG = "TAG CASH FRAG";
    public static final String TAG_LEAVE_TABLE_DIALOG = "TAG_LEAVE_TABLE_DIALOG";
    public static final String TAG_DOWNLOAD_CASH_APP = "TAG_DOWNLOAD_CASH_APP";
    public static final String TAG_DOWNLOAD_PROGRESS_BAR = "TAG_DOWNLOAD_PROGRESS_BAR";
    public static final String TAG_MYTURN_DROP_DIALOG = "MYTURN_DROP_DIALOG";
    public static final String TAG_OTHERSTURN_DROP_DIALOG =  "OTHERSTURN_DROP_DIALOG";
    public static final String TAG_SAME_IP_RESP_DIALOG = "SAME_IP_RESP_DIALOG";
    public static final String TAG_TIMEOUT_DIALOG = "TAG_TIMEOUT_DIALOG";
    public static final String TAG_LOGIN_FAILED_DIALOG = "TAG_LOGIN_FAILED_DIALOG";

    public static final String TAG_CHECK_SHOW_DIALOG= "CHECK_SHOW_DIALOG";

    public static final int BLOCK_USER_LOG_OUT  = 107;

    //ADDCASH CONSTANTS
    public static final int TYPE_REAL_CHIPS = 601;
    /**
     * Add-cash types 601 to 603. The run continues with TYPE_ADDCASH (604) and TYPE_PRAC_CHIPS
     * (605) declared near the top of the class.
     */
    public static final int TYPE_BONUS = 602;
    public static final int TYPE_PROFILE = 603;

    public static final String SHARED_PREF_R_PASSWORD ="REMEMBER";
}
