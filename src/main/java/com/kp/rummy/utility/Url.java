package com.kp.rummy.utility;

/**
 * Web addresses opened by the app: the site pages shown in the web view and the bug-report
 * upload.
 */
public class Url {

    public static final String scheme = "https://";
    private static final String SITE = scheme + "www.cardgame.example";
    private static final String REST = scheme + "api.cardgame.example/Weaver/service/rest";

    public static final String REST_REPORT_BUG = REST + "/reportBug";

    public static final String URL_PROMOTIONS_LOBBY = SITE + "/promotions";
    public static final String URL_ABOUT_US = SITE + "/about-us";
    public static final String URL_PLAYERS_SPEAK = SITE + "/players-speak";
    public static final String URL_NEWS_AND_FEATURES = SITE + "/news-and-features";
    public static final String URL_DISCLAIMER = SITE + "/disclaimer";
    public static final String URL_TNC = SITE + "/terms-and-conditions";
    public static final String URL_PRIVACY_POLICY = SITE + "/privacy-policy";
    public static final String URL_HOW_TO_PLAY = SITE + "/how-to-play";
    public static final String URL_CONTACT_US = SITE + "/contact-us";
    public static final String URL_RUMMY_RULES = SITE + "/rummy-rules";
}
