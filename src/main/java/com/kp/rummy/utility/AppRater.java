package com.kp.rummy.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.kp.rummy.R;
import com.kp.rummy.fragment.KhelCustomDialog;

/**
 * This class used to rate on play store
 */

public class AppRater
{
    private final static int DAYS_UNTIL_PROMPT = 5;

    private final static int LAUNCHES_UNTIL_PROMPT = 7;

    private final static int REMIND_LATER_PROMPT = 1;

    private final static int MAX_NOT_REALLY_COUNT = 4;// Stop prompting after this
                                                      // many "Not Really" answers




    /**
     * Counts launches and shows the rate prompt once enough launches and days have passed.
     * @param mContext
     */
    public static void app_launched(final Context mContext,final FragmentManager fragmentManager)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs.getBoolean("NEVER", false))
        {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("LAUNCH_COUNT", 0);
        launch_count++;
        editor.putLong("LAUNCH_COUNT", launch_count);
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("FIRST_LAUNCH_DATE", 0);
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("FIRST_LAUNCH_DATE", date_firstLaunch);
        }

        // get not Really count
        long notReallyCount = prefs.getLong("NOT_REALLY_COUNT", 0);
        // Wait at least n days before opening
        boolean isTimePassed = false;
        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
        {
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
            {
                isTimePassed = true;
            }
        }

        if (isTimePassed && notReallyCount < MAX_NOT_REALLY_COUNT)
        {
            FlurryManager.logScreenVisited(mContext,"Rate_App_Auto");
            showConfirmDialog(mContext, prefs, fragmentManager);
        }

        editor.apply();

    }

    /**
     * Show the confirmation dialog
     * @param mContext
     * @param prefs
     */
    public static void showConfirmDialog(final Context mContext, final SharedPreferences prefs,
                                         final FragmentManager fragmentManager)
    {
        final SharedPreferences.Editor editor = prefs.edit();

        View.OnClickListener posBtnOnclickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // handled Yes Button --> Show Rate App Dialog
                showRateDialog(mContext, editor,fragmentManager);
            }
        };
        View.OnClickListener negBtnOnclickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // handled no Really Button --> Show Feedback Dialog
                showNotReallyDialog(mContext, prefs,fragmentManager);
                resetRateDialog(editor);
                editor.apply();

            }
        };

        KhelCustomDialog.newInstance(null,
                mContext.getResources()
                        .getString(R.string.msg_confirm_dialog),
                mContext.getResources()
                        .getString(R.string.btntxt_yes),
                mContext.getResources().getString(R.string.btntxt_not_really),
                posBtnOnclickListener,
                negBtnOnclickListener,false
        ).show(fragmentManager,null);

    }

    /**
     * Show the Not Really dialog
     * @param mContext
     * @param prefs
     */
    public static void showNotReallyDialog(final Context mContext, final SharedPreferences prefs,final FragmentManager fragmentManager)
    {
        final SharedPreferences.Editor editor = prefs.edit();

        View.OnClickListener posBtnOnclickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                notReallyOnClick(mContext);
                // set not really count
                long notReallyCount = prefs.getLong("NOT_REALLY_COUNT", 0);
                notReallyCount++;
                editor.putLong("NOT_REALLY_COUNT", notReallyCount);
                resetRateDialog(editor);
                editor.apply();
            }
        };

        KhelCustomDialog.newInstance(null,
                mContext.getResources()
                        .getString(R.string.msg_not_really),
                mContext.getResources()
                        .getString(R.string.btntxt_send_feedback),
                mContext.getResources().getString(R.string.btntxt_cancel),
                posBtnOnclickListener,
                null,false
        ).show(fragmentManager,null);

    }

    /**
     * Shows the Rate Dialog, if Yes was clicked in before dialog.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor,final FragmentManager fragmentManager)
    {
        View.OnClickListener posBtnOnclickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                rateAppOnClick(mContext, editor,fragmentManager);

            }
        };
        View.OnClickListener negBtnOnclickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (editor != null)
                {
                    editor.putBoolean("NEVER", true);
                    editor.commit();
                }
            }
        };
        View.OnClickListener middleBtnOnclickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Move the first launch date so the prompt comes back after REMIND_LATER_PROMPT days
                long date_reminderlaterClicked = System.currentTimeMillis()
                        - (DAYS_UNTIL_PROMPT - REMIND_LATER_PROMPT) * 24 * 60 * 60 * 1000;
                editor.putLong("FIRST_LAUNCH_DATE", date_reminderlaterClicked);
                editor.commit();

            }
        };

        KhelCustomDialog.newInstance(mContext.getResources()
                        .getString(R.string.thank_you),
                mContext.getResources()
                        .getString(R.string.msg_rate_dialog),
                mContext.getResources().getString(R.string.btntxt_remind_later),
                mContext.getResources().getString(R.string.btntxt_never),
                mContext.getResources().getString(R.string.btntxt_ok_sure),
                middleBtnOnclickListener,
                negBtnOnclickListener,
                posBtnOnclickListener,false
        ).show(fragmentManager,null);

    }

    //Methods to handle main response, on user clicks button.
    /**
     * Set editor to not show again
     * Start Market activity to open our app.
     * @param mContext
     * @param editor
     */
    public static void rateAppOnClick(final Context mContext, final SharedPreferences.Editor editor, final FragmentManager fragmentManager)
    {
        if (editor != null)
        {
            editor.putBoolean("NEVER", true);
            editor.commit();
        }
        Utils.launchPlayStore(mContext,"",false,fragmentManager);
        FlurryManager.logScreenVisited(mContext,"Rate_App_Yes");
    }

    /**
     * Send feedback to support by e-mail
     * @param mContext
     */
    public static void notReallyOnClick(final Context mContext)
    {
        FlurryManager.logScreenVisited(mContext,"Rate_App_Not_Really");
        Utils.emailSupport(mContext);

    }

    /**
     * If we press Not Really, this reset our data.
     * Clears the launch count and first launch date.
     * @param editor
     */
    public static void resetRateDialog(final SharedPreferences.Editor editor)
    {

        editor.remove("LAUNCH_COUNT");
        editor.remove("FIRST_LAUNCH_DATE");
    }
}
