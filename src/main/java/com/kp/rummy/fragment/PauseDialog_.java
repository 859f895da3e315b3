/*
 * Supplies PauseDialog with its layout. onCreateView inflates pause_dialog_layout whenever the
 * parent returns no view, and onDestroyView drops the stored root. It still swaps notifiers around
 * onCreate and fires one after onViewCreated. However, this class has no view fields and does not
 * implement OnViewChangedListener, and init_ registers nothing, so those steps bind no views.
 * builder() offers the same argument-attaching construction as the other dialogs.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PauseDialog_
        extends PauseDialog
        implements HasViews
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the same swap-and-restore order as the other fragments, even though init_
        // registers nothing with this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or once it has been destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates pause_dialog_layout when the parent provides no view, so the dialog always has
        // its content.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.pause_dialog_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    /**
     * Empty because the pause dialog has no injected dependencies or bound views.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No listener is registered on this notifier, so the notification binds nothing.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PauseDialog_ .FragmentBuilder_ builder() {
        return new PauseDialog_ .FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<PauseDialog_.FragmentBuilder_, PauseDialog> {


        @Override
        public PauseDialog build() {
            PauseDialog_ fragment_ = new PauseDialog_();
            // The builder's arguments bundle is attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
