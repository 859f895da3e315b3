/*
 * Concrete dialog class that fills the argument fields of TournamentJoinDialog from its arguments
 * bundle and tracks its content view. onCreate copies the bundle into fields before calling super,
 * so onCreateView and setLayout see the values. onCreateView keeps the returned view until
 * onDestroyView clears it. The nested builder writes the same keys as newInstance but never sets
 * the static click listener.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TournamentJoinDialog_ extends TournamentJoinDialog implements HasViews {

    /**
     * These keys must equal the parent's tag constants and the literal used for the tournament id,
     * or injection silently leaves those fields at their defaults.
     */
    public static final String FEE_ARG = "FEE";
    public static final String JOIN_OR_QUIT_ARG = "JQ";
    public static final String TABLE_ID_ARG = "TABLEID";
    public static final String TIME_ARG = "TIME";
    public static final String TOURNAMENT_ID_ARG = "DIALOG_TOURNAMENT_ID";
    public static final String T_NAME_ARG = "NAME";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while the arguments are injected, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is null.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells any listeners registered on this fragment's notifier that its views are now
        // available.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A field is overwritten only when its key is present; a missing key leaves it null, or 0
        // for tableId.
        if (args_ != null) {
            if (args_.containsKey(TABLE_ID_ARG)) {
                tableId = args_.getInt(TABLE_ID_ARG);
            }
            if (args_.containsKey(T_NAME_ARG)) {
                tName = args_.getString(T_NAME_ARG);
            }
            if (args_.containsKey(TIME_ARG)) {
                time = args_.getString(TIME_ARG);
            }
            if (args_.containsKey(FEE_ARG)) {
                fee = args_.getString(FEE_ARG);
            }
            if (args_.containsKey(JOIN_OR_QUIT_ARG)) {
                joinOrQuit = args_.getString(JOIN_OR_QUIT_ARG);
            }
            if (args_.containsKey(TOURNAMENT_ID_ARG)) {
                tournamentId = args_.getString(TOURNAMENT_ID_ARG);
            }
        }
    }

    /**
     * Each setter writes one key into args and returns the builder for chaining, and build creates
     * the fragment with that bundle. Unset keys stay absent, so leaving out fee or joinOrQuit
     * leaves that field null.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<TournamentJoinDialog_.FragmentBuilder_, TournamentJoinDialog> {

        @Override
        public TournamentJoinDialog build() {
            TournamentJoinDialog_ fragment_ = new TournamentJoinDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ tableId(int tableId) {
            args.putInt(TABLE_ID_ARG, tableId);
            return this;
        }

        public FragmentBuilder_ tName(String tName) {
            args.putString(T_NAME_ARG, tName);
            return this;
        }

        public FragmentBuilder_ time(String time) {
            args.putString(TIME_ARG, time);
            return this;
        }

        public FragmentBuilder_ fee(String fee) {
            args.putString(FEE_ARG, fee);
            return this;
        }

        public FragmentBuilder_ joinOrQuit(String joinOrQuit) {
            args.putString(JOIN_OR_QUIT_ARG, joinOrQuit);
            return this;
        }

        public FragmentBuilder_ tournamentId(String tournamentId) {
            args.putString(TOURNAMENT_ID_ARG, tournamentId);
            return this;
        }
    }
}
