/*
 * Wraps the AppsFlyer SDK singleton. initialiseAppsFlyer sets up and starts tracking when Config
 * enables it, and the other methods build event-value maps and send them through trackEvent. Only
 * initialiseAppsFlyer and sendTrackingWithEvent check Config.isAppsFlyerEnabled; the deposit
 * events and sendEvent call the SDK in every case. getAppsFlyerId and sendEvent use the
 * application context from KhelPlayApp, not a passed-in context.
 */
package com.kp.rummy.utility;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.kp.rummy.KhelPlayApp;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used for managing my Apps Flyer activities, like Integrate and sent event
 */

public class AppsFlyerManager
{

    /**
     * Read once, when the class is loaded, and used for both init and startTracking.
     */
    private static final String APPS_FLYER_KEY = Config.getAppsFlyerKey();

    public static final String EVENT_PARAMETER_USERNAME = "Username";

    public static final String AF_HTTP_REFERRER_URL = "referrer";


    /**
     * Initialises AppsFlyer tracking for the application.
     * @param myApp
     */
    public static void initialiseAppsFlyer(final Application myApp, final AppsFlyerConversionListener appsFlyerConversionListener)
    {
        // When disabled, nothing is set up, including the currency, the customer id and the
        // Android ID.
        if (!Config.isAppsFlyerEnabled)
        {
            return;
        }
        String deviceAndroidId = Settings.Secure.getString(myApp.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        TelephonyManager telephonyManager = (TelephonyManager) myApp.getSystemService(Context.TELEPHONY_SERVICE);

        AppsFlyerLib.getInstance().init(APPS_FLYER_KEY, appsFlyerConversionListener, myApp);
        AppsFlyerLib.getInstance().setCurrencyCode("INR");
        AppsFlyerLib.getInstance().enableUninstallTracking("YOUR_GCM_SENDER_ID");
        // The CleverTap attribute identifier is set as the customer user id before startTracking,
        // and only when CleverTap is enabled.
        if(Config.isCleverTapEnabled)
        {
            AppsFlyerLib.getInstance().setCustomerUserId(CleverTapManager.getInstance().getAttributeIdentifier());
        }
        AppsFlyerLib.getInstance().startTracking(myApp, APPS_FLYER_KEY);
        // The Android ID read above is handed to the SDK after tracking has started.
        AppsFlyerLib.getInstance().setAndroidIdData(deviceAndroidId);
    }

    /**
     *
     * @param context
     * @param eventName -To use it as a KPI;
     * @param eventValue -The user name sent with the event
     * @param revenue This param will be considered as KPI(EVENT_REVENUE).
     * Note - if revenue is null then AF_EVENT_REVENUE value will not be considered.
     */
    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue, String revenue)
    {
        if (Config.isAppsFlyerEnabled)
        {
            Map<String, Object> eventValueMap = new HashMap<String, Object>();
            eventValueMap.put(EVENT_PARAMETER_USERNAME, eventValue);
            // With a null revenue the map holds only the username, so the event carries no revenue
            // value.
            if(revenue != null)
            {
                eventValueMap.put(AFInAppEventParameterName.REVENUE, revenue);
            }
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValueMap);
        }
    }

    public static void sendDepositFailedEvent(Context context, String depositStatus,String lastActivityDate )
    {
        HashMap<String, Object> eventValue = new HashMap<>();
        // The status key is always "Fail"; the caller's depositStatus goes under its own key.
        eventValue.put("Last Deposit Status","Fail");
        eventValue.put("Last Activity Date",lastActivityDate);
        eventValue.put("Last Activity","Deposit");
        eventValue.put("Deposit Status",depositStatus);

        AppsFlyerLib.getInstance().trackEvent(context,"Deposit",eventValue);

    }

    public static void sendDepositInitiateEvent(Context context,String paymentType,String paymentSubType,String isBonusCodeApplied ,int Amount)
    {
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("Last Deposit Status","Initiate");
        eventValue.put("Payment Type",paymentType);
        eventValue.put("Amount",Amount);
        // Only whether a bonus code is present is sent: null or empty gives "No", anything else
        // gives "Yes".
        eventValue.put("Is Bonus code Applied",TextUtils.isEmpty(isBonusCodeApplied)?"No":"Yes");
        // A null or empty subtype is sent as "NA" so the key always has a value.
        eventValue.put("Payment SubType",TextUtils.isEmpty(paymentSubType)?"NA":paymentSubType);

        AppsFlyerLib.getInstance().trackEvent(context,"Deposit Initiate",eventValue);
    }

    public static String getAppsFlyerId()
    {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(KhelPlayApp.getAppContext());
    }

    public static void sendEvent(String eventName, HashMap<String, Object> eventValue)
    {
        // Sends the caller's map unchanged and checks no Config flag.
        AppsFlyerLib.getInstance().trackEvent(KhelPlayApp.getAppContext(),eventName,eventValue);
    }
}
