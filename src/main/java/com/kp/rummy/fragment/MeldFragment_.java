/*
 * Adds dependency wiring and view binding on top of MeldFragment, structured the same way as the
 * twenty-one variant. onCreate temporarily installs a private notifier, registers this fragment
 * with it, and pulls the game engine and sound manager singletons from the activity before the
 * parent's onCreate runs. Once the parent's view exists, onViewCreated triggers onViewChanged,
 * which resolves the meld timer and title TextViews from the stored root view. onDestroyView nulls
 * them. builder() creates fragments through the nested builder, which attaches its argument
 * bundle.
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

public final class MeldFragment_
        extends MeldFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this fragment's notifier current, so the registerOnViewChangedListener
        // call in init_ targets it; the old one is put back two lines later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection precedes super.onCreate, so the parent already sees non-null mGEClient and
        // mSoundManager there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // With no root view yet, or after destruction, every lookup gives null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent alone inflates the layout; nothing here substitutes a view if it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared references are restored by onViewChanged the next time the view is created.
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
        // Fires after the parent has finished, so contentView_ holds the inflated root and the
        // bindings succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MeldFragment_ .FragmentBuilder_ builder() {
        return new MeldFragment_ .FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must name TextViews, or the cast fails at bind time.
        meldTimerText = ((TextView) hasViews.internalFindViewById(R.id.txt_meld_timer));
        meldTitleText = ((TextView) hasViews.internalFindViewById(R.id.text_meld_title));
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MeldFragment_.FragmentBuilder_, MeldFragment> {


        @Override
        public MeldFragment build() {
            // Returns the subclass, so its injection and binding always run for fragments built
            // this way.
            MeldFragment_ fragment_ = new MeldFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
