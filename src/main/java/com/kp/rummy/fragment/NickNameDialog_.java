/*
 * Completes NickNameDialog by supplying its dependencies, layout, view references, and listeners.
 * onCreate installs a private notifier, registers this dialog with it, and sets the game engine
 * singleton and a new REST client before the parent's onCreate. onCreateView inflates
 * dialog_nick_name when the parent returns no view. onViewCreated then triggers onViewChanged,
 * which looks up the five views, attaches the click and editor-action handlers, and finally calls
 * setUpDialog. onDestroyView clears every bound reference.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.RestClient_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NickNameDialog_
        extends NickNameDialog
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this dialog's notifier current so init_ registers with it; the prior notifier is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are assigned before the parent's onCreate, so they exist when the dialog is
        // built.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // Null before the view exists or after it is destroyed; each listener block in
        // onViewChanged checks for that.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // NickNameDialog does not inflate its own layout, so this fallback supplies the declared
        // dialog_nick_name layout.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_nick_name, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view references are released with the view and rebound in onViewChanged on
        // recreation.
        contentView_ = null;
        nicknameError = null;
        nickname = null;
        progressBar = null;
        submitBtn = null;
        infoBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
        mRestClient = new RestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated so contentView_ is set when bindings run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NickNameDialog_ .FragmentBuilder_ builder() {
        return new NickNameDialog_ .FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        nicknameError = ((TextView) hasViews.internalFindViewById(R.id.nickname_error));
        nickname = ((EditText) hasViews.internalFindViewById(R.id.nickname));
        // No cast here, so these fields accept any View type.
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        submitBtn = hasViews.internalFindViewById(R.id.btn_submit);
        infoBtn = hasViews.internalFindViewById(R.id.btn_info);
        {
            View view = submitBtn;
            // Each handler is attached only if its view was found; a missing id leaves that action
            // unwired instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSubmitBtnClicked();
                    }
                });
            }
        }
        {
            View view = infoBtn;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showNickNameInfo();
                    }
                });
            }
        }
        {
            TextView view = nickname;
            if (view!= null) {
                view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                        // Returns passwordEditorAction's result, which is always false, so the
                        // editor event is never consumed.
                        return passwordEditorAction(actionId);
                    }
                });
            }
        }
        // Runs last, after views and listeners are bound, mirroring the @AfterViews contract.
        setUpDialog();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<NickNameDialog_.FragmentBuilder_, NickNameDialog> {


        @Override
        public NickNameDialog build() {
            // The builder's argument bundle is attached before the fragment is returned.
            NickNameDialog_ fragment_ = new NickNameDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
