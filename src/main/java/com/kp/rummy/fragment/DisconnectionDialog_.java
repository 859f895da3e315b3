/*
 * Subclass of DisconnectionDialog that binds its three text views and then calls afterViews.
 * onCreate registers this fragment with a per-instance OnViewChangedNotifier, and onCreateView
 * inflates dialog_disconnection when the parent returns no view. onViewCreated fires the notifier,
 * which runs onViewChanged, and onDestroyView drops the view references. Instances made by the
 * builder skip the setCancelable(false) call that newInstance makes.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DisconnectionDialog_ extends DisconnectionDialog implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ registers the listener; the earlier
        // notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view is held, so lookups made after onDestroyView yield null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, which the fragment manager handles.
            contentView_ = inflater.inflate(R.layout.dialog_disconnection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the view references lets the destroyed view tree be released; they are rebound
        // on the next onViewCreated.
        tvMsg = null;
        tvMsg1 = null;
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DisconnectionDialog_.FragmentBuilder_ builder() {
        return new DisconnectionDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        tvMsg = hasViews.internalFindViewById(R.id.txt_msg2);
        tvMsg1 = hasViews.internalFindViewById(R.id.txt_msg1);
        title = hasViews.internalFindViewById(R.id.txt_title);
        // afterViews runs only after all three fields are set, because setUpDialog writes to them.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<DisconnectionDialog_.FragmentBuilder_, DisconnectionDialog> {

        @Override
        public DisconnectionDialog build() {
            DisconnectionDialog_ fragment_ = new DisconnectionDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
