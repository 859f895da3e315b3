/*
 * Records the most recently reported screen name in a static field and, when
 * `Config.isCleverTapEnabled` is set, logs it, sets it as the page name on the `CleverTapManager`
 * instance and tracks a "Page View" event there. The rest of the class is a set of string
 * constants naming screens and in-app actions, for use as screen names. The only state is the one
 * static name, shared process-wide and written without synchronization.
 */
package com.kp.rummy.utility;

import android.content.Context;

public class FlurryManager {

    /**
     * Null until the first logScreenVisited call, then holds the latest name passed, whether or
     * not CleverTap tracking is enabled.
     */
    private static String lastVisitedPage;

    public static void logScreenVisited(Context context,String screenName) {
        // Stored before the enabled check, so getLastVisitedPage reflects every call even when
        // tracking is off.
        setLastVisitedPage(screenName);


        if(Config.isCleverTapEnabled) {
            Utils.log("lastscreen", " " + screenName);
            // The page name is set on the same manager instance before the "Page View" event is
            // tracked.
            CleverTapManager.getInstance().setPageName(screenName);
            CleverTapManager.getInstance().trackEvent("Page View");
        }
    }

    public static String getLastVisitedPage() {
        return lastVisitedPage;
    }

    /**
     * Package-private, so code outside this package can only change the value through
     * logScreenVisited.
     */
    static void setLastVisitedPage(String lastVisitedPage) {
        FlurryManager.lastVisitedPage = lastVisitedPage;
    }

    /**
     * Game-table screens; the constants below cover account, payment, support, app-tour and rating
     * screens and actions.
     */
    public static final String FLR_VALUE_SCREEN_HOW_TO_PLAY = "How_To_Play";
    public static final String FLR_VALUE_SCREEN_SCOREBOARD = "Scoreboard";
    public static final String FLR_VALUE_SCREEN_LAST_RESULT = "Last_Result";
    public static final String FLR_VALUE_SCREEN_DISCARD_HISTORY = "Discard_History";
    public static final String FLR_VALUE_SCREEN_FIRST_HAND_HISTORY = "First_Hand_History";
    public static final String FLR_VALUE_SCREEN_GAME_INFO = "GameInfo";
    public static final String FLR_VALUE_SCREEN_GAMEPLAY = "GamePlay";


    public static final String FLR_VALUE_SCREEN_REGISTRATION = "Registration";
    public static final String FLR_VALUE_SCREEN_LOGIN = "Login";
    public static final String FLR_VALUE_SCREEN_FORGOT_PASSWORD = "Forgot_Password";
    public static final String FLR_VALUE_SCREEN_LOBBY = "Lobby";
    public static final String FLR_VALUE_SCREEN_GAME_RULES = "Game_Rules";
    public static final String FLR_VALUE_SCREEN_HELP_INTERFACE = "Help_Interface";
    public static final String FLR_VALUE_SCREEN_USER_PROFILE = "User_Profile";
    public static final String FLR_VALUE_SCREEN_NICKNAME = "NickName";
    public static final String FLR_VALUE_SCREEN_WITHDRAWAL = "Withdrawal";
    public static final String FLR_VALUE_SCREEN_MY_TABLES = "My_Tables";
    public static final String FLR_VALUE_SCREEN_CHOOSE_PAY = "Choose_Payment";
    public static final String FLR_VALUE_SCREEN_CHOOSE_AMT = "Choose_Amount";
    public static final String FLR_VALUE_SCREEN_GAME_PROMOTIONS = "Game_Promotion";
    public static final String FLR_VALUE_SCREEN_PROMOTIONS = "Promotions";
    public static final String FLR_VALUE_SCREEN_INBOX = "Inbox";
    public static final String FLR_VALUE_SCREEN_CHAT ="Chat";
    public static final String FLR_VALUE_SCREEN_CALL_SUPPORT ="Call_Support";
    public static final String FLR_VALUE_SCREEN_EMAIL_SUPPORT ="Email_Support";
    public static final String FLR_VALUE_SCREEN_APP_TOUR_START ="App_Tour_Start";
    public static final String FLR_VALUE_SCREEN_APP_TOUR_SKIP ="App_Tour_Skip";
    public static final String FLR_VALUE_SCREEN_APP_TOUR_REPLAY ="App_Tour_Replay";
    public static final String FLR_VALUE_SCREEN_UPDATE_APP ="Update_App";
    public static final String FLR_VALUE_SCREEN_SHARE_APP ="Share_App";

    public static final String FLR_VALUE_SCREEN_RATE_APP_MENU = "Rate_App_Menu";
    public static final String FLR_VALUE_SCREEN_RATE_APP_AUTO = "Rate_App_Auto";
    public static final String FLR_VALUE_SCREEN_RATE_APP_YES ="Rate_App_Yes";
    public static final String FLR_VALUE_SCREEN_RATE_APP_NOT_REALLY = "Rate_App_Not_Really";
    /**
     * Some values use spaces rather than underscores, so anything matching these names must use
     * the exact strings.
     */
    public static final String FLR_VALUE_SCREEN_LOYALTY_POINTS = "Loyalty Points";
    public static final String FLR_VALUE_SCREEN_LOBBY_ENGLISH = "Lobby English";
    public static final String FLR_VALUE_SCREEN_LOBBY_HINDI ="Lobby Hindi";
    public static final String FLR_VALUE_SCREEN_REFER_A_FRIEND = "Refer A Friend";
}
