/*
 * Binds the views of TournamentStructureFragment so its setDetails method can run. onCreate
 * registers this fragment with a private OnViewChangedNotifier. onCreateView returns the
 * superclass view or inflates dialog_list_tournament_structure. onViewCreated then triggers
 * onViewChanged, which fills every view field by id and calls setDetails. onDestroyView nulls
 * those fields again, so each new view gets a fresh binding.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TournamentStructureFragment_
        extends TournamentStructureFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the static current one just while init_ registers, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView, so onViewChanged can only bind views
        // while a root view exists.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view takes precedence; the layout is inflated only when none is returned,
        // and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_list_tournament_structure, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing each bound view releases the old hierarchy; setDetails must not run after this
        // point, as the fields are null.
        mTournamentStructureList = null;
        mTournamentCashPrizeList = null;
        tReloadChip = null;
        tRebuy = null;
        structureLayout = null;
        tRoundNo = null;
        tTotalPlayer = null;
        tPlayerQualify = null;
        tBreakTime = null;
        tRoundSN = null;
        layoutPrizeHeader = null;
        layoutListHeader = null;
        layoutTitle = null;
        close = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registering here, inside the notifier swap in onCreate, is what later routes
        // onViewCreated to onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged passes this fragment to each registered listener, so the finds below
        // search contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before setDetails, which reads the arguments and uses these
        // views straight away.
        mTournamentStructureList = ((ListView) hasViews.internalFindViewById(R.id.list_tables));
        mTournamentCashPrizeList = ((ListView) hasViews.internalFindViewById(R.id.list_tables_prize));
        tReloadChip = ((TextView) hasViews.internalFindViewById(R.id.reload_chip));
        tRebuy = ((TextView) hasViews.internalFindViewById(R.id.rebuy));
        structureLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_heading));
        tRoundNo = ((TextView) hasViews.internalFindViewById(R.id.round_no));
        tTotalPlayer = ((TextView) hasViews.internalFindViewById(R.id.total_players));
        tPlayerQualify = ((TextView) hasViews.internalFindViewById(R.id.player_qualify));
        tBreakTime = ((TextView) hasViews.internalFindViewById(R.id.break_time));
        tRoundSN = ((TextView) hasViews.internalFindViewById(R.id.round_sn));
        layoutPrizeHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_prize_header));
        layoutListHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list_header));
        layoutTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rel_title));
        close = ((ImageView) hasViews.internalFindViewById(R.id.btn_close));
        // setDetails runs each time the view is created, so adapters and labels are applied again
        // after the view is recreated.
        setDetails();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TournamentStructureFragment> {

        @Override
        public TournamentStructureFragment build() {
            TournamentStructureFragment_ fragment_ = new TournamentStructureFragment_();
            // Arguments set on the builder become the fragment's arguments, which setDetails later
            // reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
