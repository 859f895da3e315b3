/*
 * Subclass of ReferFriendDialog that binds its views, creates the REST client and moves the
 * request and its reply onto the right threads. During onCreate it registers itself with its own
 * view-change notifier and builds a RestClient_. After the view exists, onViewCreated fires that
 * notifier. onViewChanged then looks up the views, attaches the click handlers and calls init(),
 * so init always sees bound fields. sendInviteeList runs the parent's request on a background
 * executor, and onInvitationResponseReceived posts the parent's handler to the UI thread.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.ReferralResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReferFriendDialog_ extends ReferFriendDialog implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in only for the length of creation, so any registration in
        // init_ goes to this instance; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it gives one; otherwise it inflates the refer layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_refer_friend, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view fields are cleared here; this is why the reply handler first checks getView()
        // before touching them.
        super.onDestroyView();
        contentView_ = null;
        mReferCode = null;
        mLobbyProg = null;
        mInvite = null;
        referTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created once per onCreate, with the host activity as its context.
        mRestClient = new RestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's handling, so onViewChanged and init() run once the layout is
        // attached.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReferFriendDialog_.FragmentBuilder_ builder() {
        return new ReferFriendDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mReferCode = ((TextView) hasViews.internalFindViewById(R.id.txt_refer));
        mLobbyProg = hasViews.internalFindViewById(R.id.prog_lobby);
        mInvite = ((Button) hasViews.internalFindViewById(R.id.btn_invite));
        referTextView = ((KhelTextView) hasViews.internalFindViewById(R.id.refer_text));
        {
            View view = hasViews.internalFindViewById(R.id.btn_close);
            // The close button is optional in the layout; without it, no handler is set.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ReferFriendDialog_.this.closeDialog();
                    }

                });
            }
        }
        if (mInvite!= null) {
            mInvite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReferFriendDialog_.this.invite();
                }

            });
        }
        // Runs last, after every view field is bound and both click handlers are attached.
        init();
    }

    @Override
    void onInvitationResponseReceived(final ReferralResponse response) {
        // Posted with no delay and an empty id, so the parent's handler runs on the main thread
        // however the request finished.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReferFriendDialog_.super.onInvitationResponseReceived(response);
            }

        }, 0L);
    }

    @Override
    void sendInviteeList() {
        // The parent's request, including its blocking REST call, runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ReferFriendDialog_.super.sendInviteeList();
                } catch (Throwable e) {
                    // Anything the request lets escape goes to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReferFriendDialog_.FragmentBuilder_, ReferFriendDialog>
    {


        @Override
        public ReferFriendDialog build() {
            // Creates this subclass, not the parent, so the wiring above applies, and passes along
            // the builder's arguments.
            ReferFriendDialog_ fragment_ = new ReferFriendDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
