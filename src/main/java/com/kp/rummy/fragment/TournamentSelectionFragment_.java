/*
 * Binds the views of TournamentSelectionFragment and wires its back button once the layout exists.
 * During onCreate the fragment registers itself with its own OnViewChangedNotifier. onCreateView
 * supplies the root view, inflating dialog_tournament_selection when the superclass returns none.
 * onViewCreated then fires onViewChanged, which looks up the grid and the two text views, hooks
 * the back arrow to closeDialog and finally calls setUpDialog. onDestroyView clears these
 * references, so later lookups give null until a new view is created.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.kp.rummy.R;
import com.kp.rummy.customView.KhelTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TournamentSelectionFragment_
        extends TournamentSelectionFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance, so registrations made in init_ are notified only about this
     * fragment's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this one while init_ runs, so
        // registerOnViewChangedListener attaches to it; restoring the previous one afterwards
        // leaves any enclosing registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null instead of throwing when no view exists yet or after onDestroyView cleared
        // it.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null, with
        // attachToRoot false because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_tournament_selection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and bound views lets them be collected while the fragment itself stays
        // alive, for example on the back stack.
        contentView_ = null;
        gridView = null;
        title = null;
        amount = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on every registered listener, here this fragment, now that
        // contentView_ is set and lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((GridView) hasViews.internalFindViewById(R.id.grid_tournaments));
        title = ((KhelTextView) hasViews.internalFindViewById(R.id.textViewGameTitleViewTables));
        amount = ((KhelTextView) hasViews.internalFindViewById(R.id.textViewHeaderChipsAmountViewTables));
        {
            View view = hasViews.internalFindViewById(R.id.textViewBackArrowViewTables);
            if (view != null) {
                // The click listener is attached only when the back arrow exists in the layout.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        closeDialog();
                    }

                });
            }
        }
        // Runs last, after all three fields are bound and the back arrow listener is in place.
        setUpDialog();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TournamentSelectionFragment> {

        @Override
        public TournamentSelectionFragment build() {
            TournamentSelectionFragment_ fragment_ = new TournamentSelectionFragment_();
            // The builder's argument bundle becomes the fragment's arguments before it is handed
            // out.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
