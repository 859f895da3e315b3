package com.kp.rummy.utility;

import android.text.TextUtils;

public class Config {

    public static final String REQUEST_IP = "127.0.0.1";

    public static final boolean isMixPanelEnabled = false;
    public static final boolean isAppsFlyerEnabled = isAnalyticsEnabled();
    public static final boolean isFullVersion = false;
    public static final boolean isCrashlyticsEnabled = true;
    public static final boolean isCleverTapEnabled = !TextUtils.equals("release", "debug");

    /**
     * @return Aadhar Card API key
     */
    public static String getAadharCardApiKey() {
        return "AADHAR_API_KEY_PLACEHOLDER";
    }

    /**
     * @return the clevertap account id
     */
    public static String getCleverTapAccountId() {
        return "CLEVERTAP_ACCOUNT_ID_PLACEHOLDER";
    }

    /**
     * @return the clevertap token
     */
    public static String getCleverTapToken() {
        return "CLEVERTAP_TOKEN_PLACEHOLDER";
    }

    /**
     * @return the appsflyer key
     */
    protected static String getAppsFlyerKey() {
        return "APPSFLYER_KEY_PLACEHOLDER";
    }

    /**
     * @return true if analytics is enabled
     */
    protected static boolean isAnalyticsEnabled() {
        return true;
    }

    /**
     * @return the MixPanel Key
     */
    protected static String getMixPanelKey() {
        return "MIXPANEL_KEY_PLACEHOLDER";
    }

}
