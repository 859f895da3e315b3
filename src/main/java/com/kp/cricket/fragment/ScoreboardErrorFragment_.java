/*
 * Concrete error page that wires the message view and the button click, then runs setData, through
 * the AndroidAnnotations view-change notifier. Registration happens in onCreate and the view is
 * inflated in onCreateView. onViewCreated fires the notifier, so onViewChanged looks up views once
 * the hierarchy exists. onDestroyView clears the references, after which internalFindViewById
 * returns null.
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

public final class ScoreboardErrorFragment_
    extends ScoreboardErrorFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ makes the registration target this instance's notifier.
        // Restoring the previous one afterwards leaves any outer notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_scoreboard_error, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the bound view means the destroyed hierarchy is no longer referenced from this
        // fragment.
        errorMsg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ScoreboardErrorFragment_.FragmentBuilder_ builder() {
        return new ScoreboardErrorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        errorMsg = ((CricketTextView) hasViews.internalFindViewById(R.id.error_msg));
        View view_play_rummy = (View) hasViews.internalFindViewById(R.id.play_rummy);
        // The click handler is attached only when the layout contains the button; without it
        // onPlayRummyClick is never reached.
        if (view_play_rummy!= null) {
            view_play_rummy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScoreboardErrorFragment_.this.onPlayRummyClick();
                }
            });
        }
        // setData runs last, after the message view is assigned, because it writes into that view.
        setData();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ScoreboardErrorFragment_.FragmentBuilder_, ScoreboardErrorFragment>
    {


        @Override
        public ScoreboardErrorFragment build() {
            // The builder returns this subclass with the builder's argument bundle, so setData
            // works only when the message id is put under the key it reads.
            ScoreboardErrorFragment_ fragment_ = new ScoreboardErrorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
