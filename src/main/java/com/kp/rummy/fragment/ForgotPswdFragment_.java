/*
 * Subclass of ForgotPswdFragment that creates the REST client, binds views and listeners, and puts
 * two methods on the right threads. onCreate registers this fragment with a per-instance
 * OnViewChangedNotifier and builds a RestClient_. onViewCreated fires the notifier, which binds
 * the four views, hooks the submit click and the email editor action, and then calls afterView.
 * forgotPassword runs on a background executor, and forgotPasswordResponseReceived is posted to
 * the UI thread. The request therefore never blocks the UI, and its view updates happen on the UI
 * thread.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.RestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotPswdFragment_ extends ForgotPswdFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ registers the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null once onDestroyView has run, which is why listener setup checks for null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_forgot_pswd, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A background request may finish after this point, which is why
        // forgotPasswordResponseReceived checks getView() before touching these fields.
        contentView_ = null;
        progressBar = null;
        email = null;
        emailError = null;
        btnSubmit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The REST client takes the activity as its context, so it is built only once the fragment
        // is attached.
        mRestClient = new RestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ForgotPswdFragment_.FragmentBuilder_ builder() {
        return new ForgotPswdFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        email = hasViews.internalFindViewById(R.id.email);
        emailError = hasViews.internalFindViewById(R.id.email_error);
        btnSubmit = hasViews.internalFindViewById(R.id.btn_submit);
        // The submit button is looked up twice: once for the field and once for the click
        // listener.
        View view_btn_submit = hasViews.internalFindViewById(R.id.btn_submit);
        if (view_btn_submit != null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    submitBtnClicked();
                }
            });
        }
        TextView view_email = hasViews.internalFindViewById(R.id.email);
        if (view_email != null) {
            view_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent object) {
                    // The parent's result is passed back, so the action stays unconsumed.
                    return emailEditorAction(actionId);
                }
            });
        }
        // afterView runs after binding because it installs the input filter on email.
        afterView();
    }

    @Override
    void forgotPasswordResponseReceived(final String respCode, final String respMsg) {
        // Posts to the UI thread with zero delay, so the background request can call this method
        // directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ForgotPswdFragment_.super.forgotPasswordResponseReceived(respCode, respMsg);
            }
        }, 0L);
    }

    @Override
    public void forgotPassword() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ForgotPswdFragment_.super.forgotPassword();
                } catch (Throwable e) {
                    // Throwables the parent does not catch itself are passed to the default
                    // uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ForgotPswdFragment_.FragmentBuilder_, ForgotPswdFragment> {

        @Override
        public ForgotPswdFragment build() {
            // The builder always creates this subclass so that the setup above applies.
            ForgotPswdFragment_ fragment_ = new ForgotPswdFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
