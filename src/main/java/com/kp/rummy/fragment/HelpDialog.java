/*
 * Full-screen dialog that pages through help screens for one help type, with a row of dot
 * indicators tracking the current page. The help type arrives as an argument and feeds both
 * HelpPagerAdapter and getNumberOfPages; the indicator row is sized from getNumberOfPages, not
 * from the adapter. setUpDialog builds the indicators, attaches the adapter and logs the name of
 * the help type. When the dialog is dismissed, a LobbyActivity host is told to show any pending
 * notification.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.adapter.HelpPagerAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * This is dialog to show help pages of the game with a page indicator.
 */

@EFragment(R.layout.dialog_help)
public class HelpDialog extends AbstractKhelDialogFragment {
    private static final String HELP_TYPE = "Help_Type";

    @FragmentArg(HELP_TYPE)
    int helpType;

    @ViewById(R.id.help_pager)
    ViewPager helpPager;

    @ViewById(R.id.layout_page_indicator)
    LinearLayout layoutPageIndicator;

    /**
     * Returns new instance of {@link HelpDialog} for given help type.
     * 
     * @param helpType
     */
    public static HelpDialog_ newInstance(int helpType) {
        // Only the help type goes into the arguments, and HelpDialog_ injects it into helpType
        // before the views are set up.
        Bundle arg = new Bundle();
        arg.putInt(HELP_TYPE, helpType);
        HelpDialog_ dialog = new HelpDialog_();
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The background colour is set on the window, so any area the layout does not cover shows
        // chat_bg.
        final Dialog dialog = new Dialog(getActivity(), R.style.FullScreen_DialogTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.chat_bg)));

        return dialog;
    }

    @Click(R.id.img_closehelp)
    void onHelpCloseClicked() {
        // Allowing state loss lets the close image work even after the host activity has saved its
        // state.
        this.dismissAllowingStateLoss();
    }

    @AfterViews
    void setUpDialog() {
        Log.d("lastscreen", "setUpDialog");
        // setUpPageIndicator also installs the page change listener, which reads the indicator
        // children by index.
        setUpPageIndicator();
        HelpPagerAdapter adapter = new HelpPagerAdapter(getActivity(), helpType);
        Log.d("FLURRY EVENT ", "" + helpType);
        helpPager.setAdapter(adapter);
        String helpName = getNameOfHelpType(helpType);
        // helpName is null for types without a name, such as 3, in which case nothing is logged.
        if (helpName != null) {
            Log.d("lastscreen", helpName);

        }

    }

    private void setUpPageIndicator() {
        // add image area for each page
        int numberOfPages = getNumberOfPages();
        // For example, helpType 2 gives three dots: the first is selected, the first two get a 5
        // px right margin and the last keeps default layout params.
        for (int i = 0; i < numberOfPages; i++) {
            ImageView pageIndicator = new ImageView(getActivity());
            if (i == 0) {
                pageIndicator.setImageResource(R.drawable.page_indicator_selected);
            } else {
                pageIndicator.setImageResource(R.drawable.page_indicator_unselected);
            }
            layoutPageIndicator.addView(pageIndicator);
            // The last dot gets no right margin, so the row has no trailing gap.
            if (i != numberOfPages - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 5, 0);
                pageIndicator.setLayoutParams(params);
            }

        }
        helpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every dot is redrawn, and only the one at the new position is selected. The loop
                // assumes the layout's children are exactly the dots added above, in page order.
                int numberOfPages = getNumberOfPages();
                for (int i = 0; i < numberOfPages; i++) {
                    ImageView pageIndicator = (ImageView) layoutPageIndicator.getChildAt(i);
                    if (i == position) {
                        pageIndicator.setImageResource(R.drawable.page_indicator_selected);
                    } else {
                        pageIndicator.setImageResource(R.drawable.page_indicator_unselected);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });
    }

    /**
     * An unknown help type gives 0, which leaves the indicator row empty while the adapter still
     * decides how many pages the pager shows.
     */
    private int getNumberOfPages() {
        if (this.helpType == 1) {
            return 2;
        } else if (this.helpType == 2) {
            return 3;
        } else if (this.helpType == 3) {
            return 5;
        }
        return 0;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a LobbyActivity host is told; any other host gets just the default dismiss
        // handling.
        if (getActivity() instanceof LobbyActivity) {
            ((LobbyActivity) getActivity()).showNotificationIfAvailable();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void releaseBitmap(View view) {
        ImageView imagePromotions = (ImageView) view.findViewById(R.id.img_promotions);

        Drawable drawable = imagePromotions.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // recycle bitmap
            {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

    }

    /**
     * Returns the name of the given help type, or null if it has none.
     * 
     * @param helpType
     * @return
     */
    String getNameOfHelpType(int helpType) {
        String helpName = null;
        // Only types 1 and 2 have names; any other value falls through, and the method returns
        // null.
        switch (helpType) {
            case 1:
                helpName = "Help_Interface";
                break;
            case 2:
                helpName = "Help_Control";
                break;
        }
        return helpName;
    }
}
