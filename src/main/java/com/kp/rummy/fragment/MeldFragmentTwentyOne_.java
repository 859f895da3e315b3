/*
 * Extends the meld fragment with view binding and dependency wiring. During onCreate it swaps in
 * its own OnViewChangedNotifier, registers itself as a listener, and fetches the game engine and
 * sound manager singletons from the host activity. It then restores the previous notifier. After
 * the parent builds the view, onViewCreated fires the notifier, which calls onViewChanged to look
 * up the timer and title TextViews. onDestroyView clears those references again. The nested
 * builder always produces this subclass, with the builder's arguments attached.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.SoundManager_;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeldFragmentTwentyOne_
        extends MeldFragmentTwentyOne
        implements HasViews, OnViewChangedListener {

    /**
     * Root view returned by the parent's onCreateView; every view lookup goes through it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static-scoped state, so this fragment's own notifier is installed first.
        // That makes the registration inside init_ attach to it rather than to another fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the engine and sound manager fields are already set when
        // the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whichever notifier was current, so fragments created afterwards are not
        // registered with this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView or after onDestroyView, so a lookup at those times binds
        // null fields instead of throwing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback inflation here; if the parent returns null, all later lookups return null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be released; onViewChanged
        // rebinds them on the next onViewCreated.
        contentView_ = null;
        meldTimerText = null;
        meldTitleText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
        mSoundManager = SoundManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated so contentView_ is already set when onViewChanged
        // performs its lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MeldFragmentTwentyOne_.FragmentBuilder_ builder() {
        return new MeldFragmentTwentyOne_.FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast throws ClassCastException if either id resolves to a view that is not a
        // TextView.
        meldTimerText = ((TextView) hasViews.internalFindViewById(R.id.txt_meld_timer));
        meldTitleText = ((TextView) hasViews.internalFindViewById(R.id.text_meld_title));
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MeldFragmentTwentyOne_.FragmentBuilder_, MeldFragmentTwentyOne> {


        @Override
        public MeldFragmentTwentyOne build() {
            MeldFragmentTwentyOne_ fragment_ = new MeldFragmentTwentyOne_();
            // The builder's args bundle becomes the fragment arguments, readable later through
            // getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
