/*
 * Adds to PredictionQuestionsDialog the view binding, click wiring and threading that its
 * annotations ask for. onCreate registers this fragment with its own view-change notifier.
 * onCreateView keeps or inflates the root view, and onViewCreated fires the notifier. That calls
 * onViewChanged, which looks up each view field, attaches the close and submit handlers and then
 * runs afterViews. Question loading and answer submission are moved onto a background executor
 * before the parent's logic runs.
 */
package com.kp.cricket.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kp.cricket.model.PredictionAnswerRequest;
import com.kp.cricket.network.CricketRestClient_;
import com.kp.cricket.view.CricketCheckBox;
import com.kp.cricket.view.CricketTextView;
import com.kp.cricket.view.CricketTimerView;
import com.kp.rummy.R;
import com.kp.rummy.customView.KhelSpinner;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Prediction Dialog fragment, shows question view on prediction.
 */

public final class PredictionQuestionsDialog_
        extends com.kp.cricket.fragment.dialog.PredictionQuestionsDialog
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: init_ registers this fragment on it, and onViewCreated fires it once
     * the root view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view for every lookup; it is set in onCreateView and cleared in onDestroyView, so
     * lookups outside that window return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the registration lands on this
        // instance's notifier. The previous one is restored after super.onCreate so that other
        // fragments being created keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why onViewChanged
        // null-checks the views it wires.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view returned by the parent wins; the prediction layout is inflated only when the
        // parent returns null, and it is not attached to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_cricket_prediction, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and every bound view after the parent tears down, so the destroyed
        // hierarchy is not held; code that runs afterwards sees these fields as null.
        super.onDestroyView();
        contentView_ = null;
        timerView = null;
        spinner = null;
        etAns = null;
        tvQues = null;
        showOption = null;
        matchInfo = null;
        title = null;
        footer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The REST client is created during onCreate, so it already exists when afterViews runs
        // later from onViewChanged.
        restClient = new CricketRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the parent's onViewCreated, so onViewChanged looks up views in the
        // finished hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout come back as null and leave the field null.
        timerView = (CricketTimerView) hasViews.internalFindViewById(R.id.timer);
        spinner = (KhelSpinner) hasViews.internalFindViewById(R.id.spinner);
        etAns = (EditText) hasViews.internalFindViewById(R.id.et_ans);
        tvQues = (CricketTextView) hasViews.internalFindViewById(R.id.tv_ques);
        showOption = (CricketCheckBox) hasViews.internalFindViewById(R.id.show_option);
        matchInfo = (CricketTextView) hasViews.internalFindViewById(R.id.match_info);
        title = (CricketTextView) hasViews.internalFindViewById(R.id.title);
        footer = (CricketTextView) hasViews.internalFindViewById(R.id.footer);
        View view_img_close = hasViews.internalFindViewById(R.id.img_close);
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        // Each handler is attached only if its view exists: the close view calls closeActivity and
        // the submit view calls onSubmitClick.
        if (view_img_close != null) {
            view_img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeActivity();
                }
            });
        }
        if (view_submit != null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitClick();
                }
            });
        }
        // Runs last, so afterViews can rely on every field being bound and both handlers being
        // attached.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PredictionQuestionsDialog> {

        @Override
        public PredictionQuestionsDialog build() {
            // Builds this subclass rather than the parent so the binding and threading above
            // apply, carrying the arguments set on the builder.
            PredictionQuestionsDialog_ fragment_ = new PredictionQuestionsDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void callAnswer(final PredictionAnswerRequest answerRequest) {
        // Runs the parent's answer call on a background executor with no delay, so the network
        // work does not block the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PredictionQuestionsDialog_.super.callAnswer(answerRequest);
                } catch (Throwable e) {
                    // Anything thrown, errors included, is handed to the default
                    // uncaught-exception handler together with the worker thread instead of ending
                    // silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void loadPredictionQuestions() {
        // Question loading takes the same background path as callAnswer, so any view update the
        // parent makes from it has to be posted back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PredictionQuestionsDialog_.super.loadPredictionQuestions();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }
}
