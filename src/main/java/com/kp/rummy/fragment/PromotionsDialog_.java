/*
 * Subclass of PromotionsDialog that injects the game engine, binds the banner ViewPager and close
 * button, and then runs setUpDialog. onCreate swaps in this instance's notifier while it registers
 * as a listener and fills mGEClient. onCreateView keeps the parent's view or inflates
 * frag_promotions, and onViewCreated fires onViewChanged. onDestroyView nulls the view references,
 * and the builder returns this subclass so the wiring applies.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromotionsDialog_
    extends PromotionsDialog
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration in init_ targets this instance. It is
        // restored afterwards so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so bindings in onViewChanged see null
        // outside that window.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent returns no view. attachToRoot is false because the dialog
            // fragment attaches the view itself.
            contentView_ = inflater.inflate(R.layout.frag_promotions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The pager reference is dropped with the layout. The rotation handler checks getView()
        // rather than this field before using it.
        bannerViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The engine is set before super.onCreate, so setUpDialog can read banner data from it.
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged, and with it setUpDialog, runs from here on every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PromotionsDialog_.FragmentBuilder_ builder() {
        return new PromotionsDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bannerViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.promotion_banner_viewpager));
        // The close button is looked up only to attach the click listener and is not stored in a
        // field.
        View view_btn_close_promotions = hasViews.internalFindViewById(R.id.btn_close_promotions);
        if (view_btn_close_promotions!= null) {
            view_btn_close_promotions.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PromotionsDialog_.this.onCloseBtnClicked();
                }

            });
        }
        // Runs after bannerViewPager is bound, so setUpDialog can set the adapter on it.
        setUpDialog();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PromotionsDialog_.FragmentBuilder_, PromotionsDialog>
    {


        @Override
        public PromotionsDialog build() {
            // Returning PromotionsDialog_ instead of the base class is what applies the injection
            // and view binding above.
            PromotionsDialog_ fragment_ = new PromotionsDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
