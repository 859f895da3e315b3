/*
 * Subclass for the withdrawal dialog. It binds the progress bar and options spinner, wires the
 * add, close and confirm buttons, and creates the REST client in onCreate. getPaymentOptions and
 * submitWithdrawal run on a background executor, while hideProgressBar and the two response
 * handlers are posted to the main thread, so those handlers may be called from any thread. View
 * binding happens in onViewChanged after the view is created and ends with setupDialog.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.PaymentOptionsResponseModel;
import com.kp.rummy.models.WithdrawalRequest;
import com.kp.rummy.models.WithdrawalResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawDialog_
        extends WithdrawDialog
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that is made current only while init_ registers this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ensures init_ registers this instance with its own notifier, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView has run and after onDestroyView.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base supplies no view, dialog_withdrawal is inflated without being attached to
        // container, so there is always a root for lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_withdrawal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and both bound views so they do not outlive the layout.
        super.onDestroyView();
        contentView_ = null;
        progressBar = null;
        typeSpinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A new client is built from the activity for each instance, before super.onCreate runs.
        mRestClient = new RestClient_(getActivity());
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
        // There is no cast here, so the generic lookup infers the field's declared type.
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        typeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.withdrawal_options));
        View view_add_btn = hasViews.internalFindViewById(R.id.add_btn);
        View view_closebtn = hasViews.internalFindViewById(R.id.closebtn);
        View view_confirm_btn = hasViews.internalFindViewById(R.id.confirm_btn);
        // Each listener is attached only if the layout contains that id, and a missing button is
        // skipped without error.
        if (view_add_btn!= null) {
            view_add_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddAccount();
                }
            });
        }
        if (view_closebtn!= null) {
            view_closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseClick();
                }
            });
        }
        if (view_confirm_btn!= null) {
            view_confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConfirmClick();
                }
            });
        }
        // Runs last, after the views and listeners are in place.
        setupDialog();
    }

    /**
     * Posted to the main thread with no delay because the base method updates a view.
     */
    @Override
    void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawDialog_.super.hideProgressBar();
            }
        }
, 0);
    }

    /**
     * The result code and model are delivered to the base handler on the main thread.
     */
    @Override
    void onPaymentOptionsResponse(final int resultcodeVal, final PaymentOptionsResponseModel paymentOptionsResponseModel) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawDialog_.super.onPaymentOptionsResponse(resultcodeVal, paymentOptionsResponseModel);
            }
        }
, 0);
    }

    @Override
    public void onWithdrawalResponse(final int resultCode, final WithdrawalResponse withdrawalResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawDialog_.super.onWithdrawalResponse(resultCode, withdrawalResponse);
            }
        }
, 0);
    }

    /**
     * Runs on BackgroundExecutor with an empty id and serial and no delay. Any throwable is passed
     * to the default uncaught-exception handler instead of being dropped inside the executor.
     */
    @Override
    public void getPaymentOptions() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WithdrawDialog_.super.getPaymentOptions();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The request body is captured and submitted on a background thread, with throwables routed
     * the same way as in getPaymentOptions.
     */
    @Override
    public void submitWithdrawal(final WithdrawalRequest.WithdrawalRequestBean requestBody) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WithdrawDialog_.super.submitWithdrawal(requestBody);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder that creates the dialog with the collected args and sets nothing else.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder <FragmentBuilder_, WithdrawDialog>
    {


        @Override
        public WithdrawDialog build() {
            WithdrawDialog_ fragment_ = new WithdrawDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
