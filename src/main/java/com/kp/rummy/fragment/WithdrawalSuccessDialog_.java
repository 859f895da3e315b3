/*
 * Subclass of WithdrawalSuccessDialog that looks up views, binds the OK click and runs setupDialog
 * once the view exists. onCreate registers this object on its own change notifier. onCreateView
 * keeps the inflated root view, and onViewCreated fires the notifier, which calls onViewChanged.
 * The root view is cleared in onDestroyView, so view lookups return null while no view exists. A
 * nested builder creates instances from the arguments collected on it.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawalSuccessDialog_
    extends WithdrawalSuccessDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view used for every lookup; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // lands on this fragment's own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns no view, this inflates the same withdrawal_success layout itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.withdrawal_success, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent has finished view setup. This is where setupDialog runs, so the
        // arguments must already be set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_btn_ok = hasViews.internalFindViewById(R.id.btn_ok);
        // The click is bound only when the layout actually contains btn_ok.
        if (view_btn_ok!= null) {
            view_btn_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawalSuccessDialog_.this.onOkClicked();
                }

            });
        }
        // Runs for every new view, so the fields are filled again whenever the view is recreated.
        WithdrawalSuccessDialog_.this.setupDialog();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WithdrawalSuccessDialog>
    {


        @Override
        public WithdrawalSuccessDialog build() {
            // Uses whatever arguments were put on the builder. Keys that were never set read back
            // in setupDialog as 0.0 for the amount and null for the strings.
            WithdrawalSuccessDialog_ fragment_ = new WithdrawalSuccessDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
