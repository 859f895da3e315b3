/*
 * Binds the views of TournamentTabFragment, wires its close button, and moves two of its methods
 * onto the UI thread. onCreate registers this fragment with a private OnViewChangedNotifier.
 * onCreateView inflates dialog_tournament_tab when the superclass returns no view. onViewCreated
 * then triggers onViewChanged, which binds the four tab buttons and the two progress views, hooks
 * the close button to onCancelFilter and calls setDetails. Calls to loadFragment and
 * tournamentLevelProgress are queued to the main thread, so they may come from any thread.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.kp.rummy.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TournamentTabFragment_
        extends TournamentTabFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration targets this
        // fragment's notifier and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null while there is no view, before creation or after onDestroyView.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Only inflated when the superclass returns null; attachToRoot is false since the
            // container receives the view from the fragment manager.
            contentView_ = inflater.inflate(R.layout.dialog_tournament_tab, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All bound views are cleared, so code reached after the view is gone sees null fields.
        contentView_ = null;
        btnDetails = null;
        btnTournamentStructure = null;
        btnPrizes = null;
        btnTournamentProgress = null;
        mProgressBar = null;
        mProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnDetails = ((Button) hasViews.internalFindViewById(R.id.details));
        btnTournamentStructure = ((Button) hasViews.internalFindViewById(R.id.tournament_structure));
        btnPrizes = ((Button) hasViews.internalFindViewById(R.id.prizes));
        btnTournamentProgress = ((Button) hasViews.internalFindViewById(R.id.tournament_progress));
        // These two need no cast here because internalFindViewById is generic and infers the
        // field's type.
        mProgressBar = hasViews.internalFindViewById(R.id.progressBar);
        mProgressView = hasViews.internalFindViewById(R.id.progressView);
        {
            View view = hasViews.internalFindViewById(R.id.btn_game_filter_close);
            if (view != null) {
                // onCancelFilter is hooked up only when the close button exists in this layout.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onCancelFilter();
                    }

                });
            }
        }
        // Called after every field is bound and the listener attached.
        setDetails();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TournamentTabFragment> {

        @Override
        public TournamentTabFragment build() {
            TournamentTabFragment_ fragment_ = new TournamentTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void loadFragment(final Fragment frag, final String tag) {
        // Queues the superclass method on the main thread with no delay, so it runs after this
        // method returns, not before.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the superclass body; calling loadFragment
                // plainly would hit this override again and queue itself endlessly.
                TournamentTabFragment_.super.loadFragment(frag,tag);
            }
        }, 0L);
    }

    @Override
    public void tournamentLevelProgress(final String data, final String lType) {
        // Same queuing as loadFragment; data and lType are final so the runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TournamentTabFragment_.super.tournamentLevelProgress(data,lType);
            }
        }, 0L);
    }
}
