/*
 * Binds LoyaltyDialog's annotated views and its click handler for AndroidAnnotations. onCreate
 * registers this fragment with its own notifier, and onCreateView keeps the root view so
 * internalFindViewById can search it. onViewCreated fires the notifier, which calls onViewChanged
 * to look up the four views, attach closeDialog to btn_close and run init. onDestroyView drops the
 * view references, and FragmentBuilder_ builds an instance from its collected arguments.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoyaltyDialog_
    extends LoyaltyDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that init_ registers this fragment with this instance's
        // notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Returns null before onCreateView or after onDestroyView, when no root view is held.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the dialog_loyalty layout is inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_loyalty, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mLoyaltyName = null;
        mLoyaltyPointsValue = null;
        mLoyaltyImage = null;
        mLoyaltyMessage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLoyaltyName = ((TextView) hasViews.internalFindViewById(R.id.display_name));
        mLoyaltyPointsValue = ((TextView) hasViews.internalFindViewById(R.id.display_points_value));
        mLoyaltyImage = ((ImageView) hasViews.internalFindViewById(R.id.display_status));
        mLoyaltyMessage = ((TextView) hasViews.internalFindViewById(R.id.loyalty_msg_txt));
        View view_btn_close = hasViews.internalFindViewById(R.id.btn_close);
        // The close listener is attached only if the layout contains btn_close.
        if (view_btn_close!= null) {
            view_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog();
                }
            });
        }
        // init runs only after the fields are bound, since setUpData writes to them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoyaltyDialog>
    {


        @Override
        public LoyaltyDialog build() {
            LoyaltyDialog_ fragment_ = new LoyaltyDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
