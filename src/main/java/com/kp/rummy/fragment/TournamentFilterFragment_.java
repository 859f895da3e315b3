/*
 * Binds arguments and views for the filter dialog and wires them to its base class. In onCreate it
 * registers itself with its own view-change notifier and copies the argument Bundle into fields.
 * When the view is created, onViewChanged looks up each view by id, attaches the button click
 * handlers and calls setUpDialog. onDestroyView drops the view references, and FragmentBuilder_
 * offers a fluent way to build the argument Bundle.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.kp.rummy.R;
import com.kp.rummy.customView.TwoKnobSlider;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TournamentFilterFragment_
        extends TournamentFilterFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These values match the base class TAG constants, so arguments written by newInstance are
     * read back here.
     */
    public static final String START_TIME_ARG = "TAG_START_VALUE";
    public static final String END_TIME_ARG = "TAG_END_VALUE";
    public static final String GROUP_TYPE_ARG = "TAG_GROUP_TYPE";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registerOnViewChangedListener, called from
        // initFragment, registers with this instance. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class returns no view, the layout is inflated without being attached,
        // leaving the container to add it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_tournament_filter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared references are bound again in onViewChanged the next time a view is created.
        super.onDestroyView();
        contentView_ = null;
        sliderView = null;
        chkRound = null;
        chkTime = null;
        checkboxSeparator = null;
    }

    private void initFragment(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after the base class has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null. Only the three buttons are null-checked before use.
        sliderView = ((TwoKnobSlider) hasViews.internalFindViewById(R.id.slider_start_time));
        chkRound = ((CheckBox) hasViews.internalFindViewById(R.id.game_type_round));
        chkTime = ((CheckBox) hasViews.internalFindViewById(R.id.game_type_time));
        checkboxSeparator = hasViews.internalFindViewById(R.id.checkbox_separator);
        View view_btn_no = hasViews.internalFindViewById(R.id.btn_no);
        View view_btn_close = hasViews.internalFindViewById(R.id.btn_close);
        View view_btn_yes = hasViews.internalFindViewById(R.id.btn_yes);

        if (view_btn_no != null) {
            view_btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancelFilter();
                }
            });
        }
        if (view_btn_close != null) {
            view_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancelFilter();
                }
            });
        }
        if (view_btn_yes != null) {
            view_btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFilterClick();
                }
            });
        }
        // setUpDialog runs last because it reads the fields bound above.
        setUpDialog();
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        // Any key that is absent leaves its field at the default, 0 or null.
        if (args != null) {
            if (args.containsKey(START_TIME_ARG)) {
                startTime = args.getInt(START_TIME_ARG);
            }
            if (args.containsKey(END_TIME_ARG)) {
                endTime = args.getInt(END_TIME_ARG);
            }
            if (args.containsKey(GROUP_TYPE_ARG)) {
                groupType = args.getString(GROUP_TYPE_ARG);
            }
        }
    }

    /**
     * Unlike newInstance, build sets no target fragment, so the result has nowhere to go until
     * setTargetFragment is called.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TournamentFilterFragment> {

        @Override
        public TournamentFilterFragment build() {
            TournamentFilterFragment_ fragment_ = new TournamentFilterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ startTime(int startTime) {
            args.putInt(START_TIME_ARG, startTime);
            return this;
        }

        public FragmentBuilder_ endTime(int endTime) {
            args.putInt(END_TIME_ARG, endTime);
            return this;
        }

        public FragmentBuilder_ groupType(String groupType) {
            args.putString(GROUP_TYPE_ARG, groupType);
            return this;
        }
    }
}
