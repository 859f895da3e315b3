/*
 * Error page that shows a message chosen by string resource id and, when its button is clicked,
 * calls the dismiss listener given by the adapter.
 */
package com.kp.cricket.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.kp.cricket.view.CricketTextView;
import com.kp.rummy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_scoreboard_error)
public class ScoreboardErrorFragment extends CricketThemeFragment{
    @ViewById(R.id.error_msg)
    protected CricketTextView errorMsg;

    private OnDialogDismissListener listener;

    /**
     * Returns the subclass so views are bound and setData runs after layout inflation.
     */
    public static ScoreboardErrorFragment_ newInstance(int errMsgId) {
        Bundle args = new Bundle();
        args.putInt("extra_error_msg", errMsgId);
        ScoreboardErrorFragment_ fragment = new ScoreboardErrorFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    protected void setData() {
        // The id must name a string resource; if the resolved text is empty, the layout's own text
        // is kept.
        String errMsg = getString(getArguments().getInt("extra_error_msg"));
        if (!TextUtils.isEmpty(errMsg)) {
            errorMsg.setText(errMsg);
        }
    }

    @Override
    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.listener = listener;
    }

    @Click(R.id.play_rummy)
    protected void onPlayRummyClick() {
        // With no listener set, the click does nothing.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
