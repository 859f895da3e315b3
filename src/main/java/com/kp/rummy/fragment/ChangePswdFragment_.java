/*
 * Subclass that the fragment is actually created as. It injects the REST client and the
 * game-engine bean, inflates frag_change_pswd, and binds the view fields once the view exists. It
 * attaches the click, focus and editor listeners that forward to the parent's handlers, then runs
 * afterView. It overrides changePassword and logout to run on BackgroundExecutor, and the two
 * response handlers to run through UiThreadExecutor, so the parent bodies execute on the intended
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
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.RestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePswdFragment_
    extends ChangePswdFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that registering in init_ targets it, then restores
        // the previous one. init_ runs before super.onCreate so the beans exist first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before inflation and after onDestroyView. The result is an unchecked cast
        // to whatever type the caller expects.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent's onCreateView returns no view, the layout is inflated with attachToRoot
        // false. The fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_change_pswd, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so none is held after the view is destroyed. The parent's
        // getView() checks depend on this state.
        contentView_ = null;
        progressBar = null;
        title = null;
        currentPassword = null;
        newPassword = null;
        retypePassword = null;
        errorCurPswd = null;
        errorNewPswd = null;
        errorRetypePswd = null;
        btnOk = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs on each onCreate, so mRestClient is replaced by a new RestClient_ every time.
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
        mRestClient = new RestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment once the inflated view is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id. Listeners are attached only when the lookup found the
        // view, so a missing id leaves that handler unwired.
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        title = ((TextView) hasViews.internalFindViewById(R.id.textViewGameTitleViewTables));
        currentPassword = ((EditText) hasViews.internalFindViewById(R.id.edt_cur_pswd));
        newPassword = ((EditText) hasViews.internalFindViewById(R.id.edt_new_pswd));
        retypePassword = ((EditText) hasViews.internalFindViewById(R.id.edt_retype_pswd));
        errorCurPswd = ((TextView) hasViews.internalFindViewById(R.id.cur_pswd_error));
        errorNewPswd = ((TextView) hasViews.internalFindViewById(R.id.new_pswd_error));
        errorRetypePswd = ((TextView) hasViews.internalFindViewById(R.id.retype_pswd_error));
        btnOk = ((Button) hasViews.internalFindViewById(R.id.btn_change));
        View view_backArrow = hasViews.internalFindViewById(R.id.textViewBackArrowViewTables);
        {
            if (btnOk!= null) {
                btnOk.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePswdFragment_.this.onChangePasswordClicked();
                    }

                });
            }
        }
        {
            if (view_backArrow!= null) {
                view_backArrow.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePswdFragment_.this.onBackPressed();

                    }

                });
            }
        }
        {
            if (currentPassword!= null) {
                currentPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                    @Override
                    public void onFocusChange(View view, boolean b) {
                        ChangePswdFragment_.this.onFocusChanged(view, b);
                    }

                });
            }
        }
        {
            if (newPassword!= null) {
                newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                    @Override
                    public void onFocusChange(View view, boolean b) {
                        ChangePswdFragment_.this.onFocusChanged(view, b);
                    }

                });
            }
        }
        {
            if (retypePassword!= null) {
                retypePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                    @Override
                    public void onFocusChange(View view, boolean b) {
                        ChangePswdFragment_.this.onFocusChanged(view, b);
                    }

                });
                retypePassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        // Forwards only the action id. The KeyEvent is dropped because the
                        // parent's handler takes just the id.
                        return ChangePswdFragment_.this.retypePswdEditorAction(i);
                    }

                });
            }
        }
        // Runs last, after all fields are bound and listeners attached, because afterView uses
        // title, newPassword and retypePassword.
        afterView();
    }

    @Override
    void changePasswordResponseReceived(final String responseCode, final String respMsg) {
        // Posts the parent's handler to the UI thread with no delay, so callers on the background
        // thread can call it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePswdFragment_.super.changePasswordResponseReceived(responseCode, respMsg);
            }

        }, 0L);
    }

    @Override
    void onLogoutResponse(final int response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePswdFragment_.super.onLogoutResponse(response);
            }

        }, 0L);
    }

    @Override
    void changePassword() {
        // The parent body runs on a background thread. Any Throwable is passed to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChangePswdFragment_.super.changePassword();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void logout() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChangePswdFragment_.super.logout();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * build() creates the subclass and gives it the Bundle gathered by FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ChangePswdFragment_.FragmentBuilder_, ChangePswdFragment>
    {


        @Override
        public ChangePswdFragment build() {
            ChangePswdFragment_ fragment_ = new ChangePswdFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
