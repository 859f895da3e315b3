/*
 * Helpers for the cricket screens that turn server timestamps ("yyyy-MM-dd HH:mm:ss.SSS") into
 * styled header text with ordinal dates. They also compare timestamps with the device clock to
 * decide whether predictions may be answered or reloaded. Question lists are fetched and shuffled
 * into a static cache that getPredictionResponse returns. That method yields null until
 * loadPredictionQuestions has succeeded at least once. All methods share the static parser and
 * Calendar.
 */
package com.kp.cricket.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import com.kp.cricket.model.PredictionRequest;
import com.kp.cricket.model.PredictionResponse;
import com.kp.cricket.network.CricketRestClient;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class CricketUtil {

    /**
     * Locale.US keeps parsing independent of the device locale; every timestamp method here parses
     * through this one instance.
     */
    private static DateFormat inDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * Only loadPredictionQuestions assigns this; a fetch that throws keeps whatever value was here
     * before.
     */
    private static PredictionResponse predictionResponse;
    private static String DASH = "-";
    private static String SPACE = " ";
    /**
     * formatDate reuses this to read the day of month that selects the ordinal suffix.
     */
    private static Calendar calendar = Calendar.getInstance();

    public static SpannableString getSpannedDate(int color, String dateStr) {
        int secondSpace = dateStr.indexOf(SPACE);
        // A string without a space is not in the ordinal form formatDate produces, so no span is
        // built and null is returned.
        if (secondSpace == -1) {
            return null;
        }
        // The first space follows the two-letter suffix. For "02nd March 2019" it is at 4; the " -
        // " prefix shifts it to 7, so the suffix "nd" occupies 5 to 7.
        int secondHypen = secondSpace + 3;
        SpannableStringBuilder outString = new SpannableStringBuilder(SPACE + DASH + SPACE + dateStr);
        outString.setSpan(new RelativeSizeSpan(0.6f), secondHypen - 2, secondHypen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        outString.setSpan(new SuperscriptSpan(), secondHypen - 2, secondHypen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour covers the whole string, including the leading dash.
        outString.setSpan(new ForegroundColorSpan(color), 0, outString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return SpannableString.valueOf(outString);
    }

    /**
     * Throws ParseException when the input does not match the server pattern; for example
     * "2019-03-02 10:00:00.000" has day 2 and becomes "02nd March 2019".
     */
    public static String formatDate(String date) throws ParseException {
        Date dateObj = inDateFormat.parse(date);
        calendar.setTime(dateObj);
        DateFormat outFormat = getOutputDateFormat(calendar.get(Calendar.DATE));
        return outFormat.format(dateObj);
    }

    /**
     * Produces "<heading> - <caption> - <date>": heading and dash in dashColor, caption in
     * captionColor, and the date (with its dash) in dashColor, all italic.
     */
    public static SpannableStringBuilder getSpannedScoreboardHeader(String cricketHeadingCaption, String caption, String date, int dashColor, int captionColor) {
        SpannableStringBuilder headingCaption = new SpannableStringBuilder(cricketHeadingCaption + SPACE + DASH + SPACE);
        headingCaption.setSpan(new ForegroundColorSpan(dashColor), 0, headingCaption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = headingCaption.length();
        headingCaption.append(caption);
        headingCaption.setSpan(new ForegroundColorSpan(captionColor), start, headingCaption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String outDate = null;
        try {
            outDate = formatDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable date leaves the header without the date part
        if (outDate != null) {
            headingCaption.append(CricketUtil.getSpannedDate(dashColor, outDate));
        }
        // Applied last so the italic span also covers the appended date.
        headingCaption.setSpan(new StyleSpan(Typeface.ITALIC), 0, headingCaption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return headingCaption;
    }

    /**
     * Get Output date format based on date for ex: for date 2, 02nd will be added<br/>
     *
     * @param date date in DD format
     * @return DateFormat based on day
     */
    private static DateFormat getOutputDateFormat(int date) {
        if (date <= 9) {
            switch (date) {
                case 1://1st
                    return new SimpleDateFormat("dd'st' MMMM yyyy", Locale.US);
                case 2://2nd
                    return new SimpleDateFormat("dd'nd' MMMM yyyy", Locale.US);
                case 3://3rd
                    return new SimpleDateFormat("dd'rd' MMMM yyyy", Locale.US);
                // Also reached with 0 through the recursion below, which is how 30 gets "th".
                default:
                    return new SimpleDateFormat("dd'th' MMMM yyyy", Locale.US);
            }
        }

        if (date > 9 && date <= 20) {//ex: 10 to 20--> 10th to 20th
            return new SimpleDateFormat("dd'th' MMMM yyyy", Locale.US);
        }
        // Days above 20 take the suffix of their last digit: 21 gives "st", 22 "nd", 23 "rd", 30
        // "th", 31 "st".
        return getOutputDateFormat(date % 10);
    }

    public static boolean isPredictionTimeValid(String serverTime) {
        Date date = null;
        try {
            date = inDateFormat.parse(serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // True only if the server time is at least 30 seconds ahead of the device clock. For
        // example, with server 12:00:40 and now 12:00:05, 12:00:10 is not before now, so the
        // result is true. An unparsable time yields false.
        Date minus30Secs = new Date(date.getTime() - (30 * 1000));
        Date currentDate = new Date(System.currentTimeMillis());
        return !(minus30Secs.compareTo(currentDate) < 0);
    }

    public static SpannableStringBuilder getItalicSpan(String caption) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(caption);
        styledText.setSpan(new StyleSpan(Typeface.ITALIC), 0, caption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    /**
     * Empty or unparsable input means load; otherwise load only once locTime is strictly earlier
     * than the device's current time.
     */
    public static boolean shouldLoadPredictionQues(String locTime) {
        if (TextUtils.isEmpty(locTime)) {
            return true;
        }
        Date date = null;
        try {
            date = inDateFormat.parse(locTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        Date currentDate = new Date(System.currentTimeMillis());
        return date.compareTo(currentDate) < 0;
    }

    public static SpannableStringBuilder getSpannedTotalPoints(Context mContext, int score, int captionColor, int scoreColor) {
        // Builds "<total points label> = <score>", with the label and " = " in captionColor and
        // the number in scoreColor.
        SpannableStringBuilder caption = new SpannableStringBuilder(mContext.getString(R.string.cricket_total_points) + " = ");
        caption.setSpan(new ForegroundColorSpan(captionColor), 0, caption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int length = caption.length();
        int totalPoints = (int) score;
        caption.append(String.valueOf(totalPoints));
        caption.setSpan(new ForegroundColorSpan(scoreColor), length, caption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return caption;
    }

    public static PredictionResponse getPredictionResponse() {
        return predictionResponse;
    }

    /**
     * The REST call is synchronous, so callers must run this off the UI thread; it requires a
     * stored login response to build the player token and id.
     */
    public static void loadPredictionQuestions(CricketRestClient mApiClient, Context mContext) {
        LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(mContext);
        PredictionRequest predictionReq = new PredictionRequest();
        predictionReq.setPool(true);
        predictionReq.setPlayerToken(loginResponse.getPlayerToken());
        predictionReq.setPlayerId(loginResponse.getPlayerLoginInfo().getPlayerId());
        try {
            predictionResponse = mApiClient.getPredictionQuestions(predictionReq);
        } catch (Exception e) {
            return;
        }
        if (predictionResponse != null) {
            if (predictionResponse.getQuestions() != null && predictionResponse.getQuestions().size() > 0) {
                // The shuffle happens in place on the cached list, so each successful load gives
                // getPredictionResponse a new question order.
                Collections.shuffle(predictionResponse.getQuestions());
            }
        }
    }

    public static boolean isShowPredictionQuestion(Context mContext) {
        // Reads the boolean shared preference "prediction", which decides whether the question is
        // shown.
        return Utils.getSharedPrefBool(mContext, "prediction");
    }
}
