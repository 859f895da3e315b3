/*
 * Subclass of TournamentProgressFragment that binds its views and then runs setDetails. During
 * onCreate a private notifier is installed so init_ registers this fragment as its listener, and
 * the previous notifier is restored afterwards. onViewCreated fires that notifier, and
 * onViewChanged looks up every view before calling setDetails, so setDetails always sees bound
 * views. onDestroyView clears the content view and every bound field, and FragmentBuilder_ builds
 * an instance with its collected arguments.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TournamentProgressFragment_
        extends TournamentProgressFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ land on this fragment's own notifier, and
        // restoring the previous one afterwards keeps other fragments' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // When the superclass supplies no view, the fragment's layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_tournament_progress_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields is what the null checks in levelProgressError rely on once the
        // view is gone.
        this.contentView_ = null;
        this.round = null;
        this.player = null;
        this.table = null;
        this.mProgressBar = null;
        this.mProgressView = null;
        this.mProgressError = null;
        this.headerLinearLayout = null;
        this.progressLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which binds the views and runs setDetails.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        round = (ListView) hasViews.internalFindViewById(R.id.list_level_status);
        player = (ListView) hasViews.internalFindViewById(R.id.list_player_status);
        table = (ListView) hasViews.internalFindViewById(R.id.list_table_status);
        mProgressBar = hasViews.internalFindViewById(R.id.progressBar);
        mProgressView = hasViews.internalFindViewById(R.id.progressView);
        mProgressError = (TextView) hasViews.internalFindViewById(R.id.progress_error);
        headerLinearLayout = (LinearLayout) hasViews.internalFindViewById(R.id.header_layout);
        progressLayout = (LinearLayout) hasViews.internalFindViewById(R.id.progress_layout);
        setDetails();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TournamentProgressFragment> {

        @Override
        public TournamentProgressFragment build() {
            TournamentProgressFragment_ fragment_ = new TournamentProgressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
