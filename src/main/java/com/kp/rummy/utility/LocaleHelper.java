/*
 * Reads the saved language code, falling back to the default, and builds a Locale from it. It
 * installs that Locale both as the JVM default and in the given context's resources. onAttach and
 * updateLocale then return the same context unchanged.
 */
package com.kp.rummy.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the language chosen in the language dialog (preference "LANGUAGE", "en" or "hi";
 * English when unset).
 */
public class LocaleHelper {

    private static final String DEFAULT_LANGUAGE = "en";

    public static Context onAttach(Context context) {
        return updateLocale(context);
    }

    public static String getLanguage(Context context) {
        String language = Utils.getSharedPrefString(context, "LANGUAGE");
        // isEmpty covers both null and a zero-length value, so a missing or blank preference gives
        // the default.
        return TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language;
    }

    @SuppressWarnings("deprecation")
    public static Context updateLocale(Context context) {
        Locale locale = new Locale(getLanguage(context));
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // updateConfiguration changes these resources in place, so the original context can be
        // returned rather than a new one.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context;
    }
}
