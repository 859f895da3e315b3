/*
 * Concrete result page that binds the two count views and runs the parent's onViewCreated()
 * through the AndroidAnnotations view-change notifier. onCreate registers this fragment with its
 * own notifier, and onCreateView inflates the layout when the parent supplies none. onViewCreated
 * then fires the notifier, and onViewChanged looks up the views and fills them. onDestroyView
 * drops the view references, so lookups return null until the next onCreateView.
 */
package com.kp.cricket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.cricket.view.CricketTextView;
import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PredictionResultFragment_
    extends PredictionResultFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so the registration lands on this
        // instance's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent declares no view of its own, so this normally falls through to inflating the
        // result layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.item_prediction_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        correctAns = null;
        wrongAns = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listeners registered in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PredictionResultFragment_.FragmentBuilder_ builder() {
        return new PredictionResultFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        correctAns = ((CricketTextView) hasViews.internalFindViewById(R.id.tv_correct_ans));
        wrongAns = ((CricketTextView) hasViews.internalFindViewById(R.id.tv_wrong_ans));
        // Calls the parent's no-argument onViewCreated, an overload distinct from the lifecycle
        // method above, and only after both views are assigned.
        onViewCreated();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PredictionResultFragment_.FragmentBuilder_, PredictionResultFragment>
    {


        @Override
        public PredictionResultFragment build() {
            // Arguments collected in the builder's bundle are attached before the fragment is
            // returned.
            PredictionResultFragment_ fragment_ = new PredictionResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
