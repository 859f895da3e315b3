/*
 * Extends WaitTimerDialog with a builder and a view lookup over the view returned by the parent's
 * onCreateView. Around super.onCreate it installs its own notifier and then restores the previous
 * one, and it notifies after onViewCreated. init_ registers nothing, so that notification binds no
 * views.
 */
package com.kp.rummy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WaitTimerDialog_
    extends WaitTimerDialog
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static WaitTimerDialog_.FragmentBuilder_ builder() {
        return (new WaitTimerDialog_.FragmentBuilder_());
    }

    /**
     * Returns null when there is no cached view; otherwise it searches only inside the dialog's
     * root view.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
    }

    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current during the parent's onCreate, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @SuppressLint("NewApi")
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the lookup returns null once the view is gone.
        contentView_ = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WaitTimerDialog_.FragmentBuilder_, WaitTimerDialog>
    {


        public WaitTimerDialog build() {
            // Builds the subclass, which callers see as a WaitTimerDialog, and passes the
            // builder's args as its arguments.
            WaitTimerDialog_ fragment_ = new WaitTimerDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
