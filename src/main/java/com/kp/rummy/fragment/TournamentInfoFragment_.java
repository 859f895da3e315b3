/*
 * Subclass used as the real fragment instance that binds the superclass's view fields. onCreate
 * registers it with its own view-change notifier. onCreateView inflates the tournament layout when
 * the superclass supplies no view. onViewCreated fires the notifier, which runs onViewChanged:
 * each field is looked up by id, then setDetails runs. onDestroyView drops every view reference so
 * the next view creation binds them again.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TournamentInfoFragment_ extends TournamentInfoFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view of the current layout; null before creation and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous one so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no view, so lookups made at that time give null fields.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base Fragment returns no view by default, so the layout is inflated here.
        // attachToRoot is false because the fragment manager adds the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.tournament_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the references after the superclass so no destroyed view tree is retained;
        // onViewChanged fills them again for a new view.
        super.onDestroyView();
        contentView_ = null;
        tournamentTitle = null;
        tournamentId = null;
        tournamentIdValue = null;
        entryFee = null;
        entryFeeValue = null;
        status = null;
        statusValue = null;
        joined = null;
        joinedValue = null;
        prize = null;
        prizeValue = null;
        registrationCloses = null;
        registrationClosesValue = null;
        tournamentStart = null;
        tournamentStartValue = null;
        estimatedDuration = null;
        btnJoin = null;
        btnInstructions = null;
        btnJoinnedPlayers = null;
        estimatedDurationValue = null;
        prizeInfoIcon = null;
        estimatedDurationLayout = null;
        registrationClosesLayout = null;
        tournamentStartLayout = null;
        mProgressBar = null;
        mProgressView = null;
        root = null;
        div2 = null;
        prizeRow = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the bindings after the superclass's onViewCreated, once contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Another way to create the fragment; the builder's arguments are applied in build.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled from the current layout by id; an id missing from the layout leaves
        // its field null.
        tournamentTitle = (TextView) hasViews.internalFindViewById(R.id.tournamentNameValue);
        tournamentId = (TextView) hasViews.internalFindViewById(R.id.tournamentId);
        tournamentIdValue = (TextView) hasViews.internalFindViewById(R.id.tournamentIdValue);
        entryFee = (TextView) hasViews.internalFindViewById(R.id.entryFee);
        entryFeeValue = (TextView) hasViews.internalFindViewById(R.id.entryFeeValue);
        status = (TextView) hasViews.internalFindViewById(R.id.status);
        statusValue = (TextView) hasViews.internalFindViewById(R.id.statusValue);
        joined = (TextView) hasViews.internalFindViewById(R.id.joined);
        joinedValue = (TextView) hasViews.internalFindViewById(R.id.joinedValue);
        prize = (TextView) hasViews.internalFindViewById(R.id.prize);
        prizeValue = (TextView) hasViews.internalFindViewById(R.id.prizeValue);
        registrationCloses = (TextView) hasViews.internalFindViewById(R.id.registrationCloses);
        registrationClosesValue = (TextView) hasViews.internalFindViewById(R.id.registrationClosesValue);
        tournamentStart = (TextView) hasViews.internalFindViewById(R.id.tournamentStart);
        tournamentStartValue = (TextView) hasViews.internalFindViewById(R.id.tournamentStartValue);
        estimatedDuration = (TextView) hasViews.internalFindViewById(R.id.estimatedDuration);
        btnJoin = (Button) hasViews.internalFindViewById(R.id.btn_join_game);
        btnInstructions = (Button) hasViews.internalFindViewById(R.id.btn_instructions);
        btnJoinnedPlayers = (Button) hasViews.internalFindViewById(R.id.btn_joined_players);
        estimatedDurationValue = (TextView) hasViews.internalFindViewById(R.id.estimatedDurationValue);
        prizeInfoIcon = (ImageView) hasViews.internalFindViewById(R.id.prizeInfoIcon);
        estimatedDurationLayout = (View) hasViews.internalFindViewById(R.id.r_duration);
        registrationClosesLayout = (View) hasViews.internalFindViewById(R.id.r_close);
        tournamentStartLayout = (View) hasViews.internalFindViewById(R.id.r_start);
        mProgressBar = (View) hasViews.internalFindViewById(R.id.progressBar);
        mProgressView = (View) hasViews.internalFindViewById(R.id.progressView);
        root = (ConstraintLayout) hasViews.internalFindViewById(R.id.tournament_info);
        div2 = (LinearLayout) hasViews.internalFindViewById(R.id.linearLayout10);
        prizeRow = hasViews.internalFindViewById(R.id.r_prize);
        // Called last because setDetails reads every field bound above.
        setDetails();
    }

    /**
     * Builder whose build returns this subclass with the collected arguments, like newInstance
     * does.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TournamentInfoFragment> {

        @Override
        public TournamentInfoFragment build() {
            TournamentInfoFragment_ fragment_ = new TournamentInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
