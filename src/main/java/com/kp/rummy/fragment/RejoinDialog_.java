/*
 * Subclass of RejoinDialog that fills its argument fields from the fragment Bundle and supplies
 * the game-engine client. During onCreate it reads "REJOIN FROM", "CHIPS", "FEE" and "TIMER" from
 * the arguments, then fetches the KhelPlayGameEngine_ instance, all before the parent's onCreate
 * runs. It keeps the inflated view for look-ups by id. Its builder writes the same keys that are
 * read back here.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RejoinDialog_ extends RejoinDialog implements HasViews {

    /**
     * These values match the parent's DIALOG_REJOIN_* keys, so arguments from newInstance or from
     * the builder are read the same way.
     */
    public final static String REJOIN_FROM_ARG = "REJOIN FROM";
    public final static String REJOIN_CHIPS_ARG = "CHIPS";
    public final static String FEE_ARG = "FEE";
    public final static String REJOIN_TIMER_VALUE_ARG = "TIMER";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments and the engine client are set before the parent's onCreate and before any view
        // exists, so setInfo and the buttons see them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so look-ups after the view is destroyed return null.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        // The buttons send their rejoin request through this engine instance.
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs first, so the views are bound and the countdown has
        // started before the notifier fires.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RejoinDialog_.FragmentBuilder_ builder() {
        return new RejoinDialog_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves that field at its default; a missing "TIMER" leaves the countdown
        // at 0.
        if (args_!= null) {
            if (args_.containsKey(REJOIN_FROM_ARG)) {
                rejoinFrom = args_.getString(REJOIN_FROM_ARG);
            }
            if (args_.containsKey(REJOIN_CHIPS_ARG)) {
                rejoinChips = args_.getString(REJOIN_CHIPS_ARG);
            }
            if (args_.containsKey(FEE_ARG)) {
                fee = args_.getString(FEE_ARG);
            }
            if (args_.containsKey(REJOIN_TIMER_VALUE_ARG)) {
                rejoinTimerValue = args_.getInt(REJOIN_TIMER_VALUE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RejoinDialog_.FragmentBuilder_, RejoinDialog>
    {


        @Override
        public RejoinDialog build() {
            // Builds this subclass so the argument injection above runs on creation.
            RejoinDialog_ fragment_ = new RejoinDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RejoinDialog_.FragmentBuilder_ rejoinFrom(String rejoinFrom) {
            args.putString("REJOIN FROM", rejoinFrom);
            return this;
        }

        public RejoinDialog_.FragmentBuilder_ rejoinChips(String rejoinChips) {
            args.putString("CHIPS", rejoinChips);
            return this;
        }

        public RejoinDialog_.FragmentBuilder_ fee(String fee) {
            args.putString("FEE", fee);
            return this;
        }

        public RejoinDialog_.FragmentBuilder_ rejoinTimerValue(int rejoinTimerValue) {
            args.putInt("TIMER", rejoinTimerValue);
            return this;
        }

    }

}
