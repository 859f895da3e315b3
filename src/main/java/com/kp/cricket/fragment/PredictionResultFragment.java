/*
 * Page showing the number of correct and wrong prediction answers, taken from its arguments once
 * its views are bound.
 */
package com.kp.cricket.fragment;

import android.os.Bundle;

import com.kp.cricket.view.CricketTextView;
import com.kp.rummy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.item_prediction_result)
public class PredictionResultFragment extends CricketThemeFragment{

    @ViewById(R.id.tv_correct_ans)
    CricketTextView correctAns;

    @ViewById(R.id.tv_wrong_ans)
    CricketTextView wrongAns;

    /**
     * Returns the subclass so that its lifecycle hooks bind the views and call onViewCreated. The
     * two counts are stored under the keys read back there.
     */
    public static PredictionResultFragment_ newInstance(int correctAnswers, int wrongAnswers) {
        Bundle args = new Bundle();
        PredictionResultFragment_ fragment = new PredictionResultFragment_();
        args.putInt("extra_predict_correct_ans", correctAnswers);
        args.putInt("extra_predict_wrong_ans", wrongAnswers);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty, so this page keeps no dismiss listener.
     */
    @Override
    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
    }

    @AfterViews
    void onViewCreated() {
        // Requires arguments set by newInstance; a missing key reads as 0.
        int correctAns = getArguments().getInt("extra_predict_correct_ans");
        int wrongAns = getArguments().getInt("extra_predict_wrong_ans");
        this.correctAns.setText(String.valueOf(correctAns));
        this.wrongAns.setText(String.valueOf(wrongAns));
    }
}
