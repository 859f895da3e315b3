/*
 * Subclass of ProfileFragment that binds its views and listeners and moves its request and
 * callback methods onto the right threads. onCreate registers this object for view-change notices
 * and creates the game engine and REST client. onCreateView keeps the parent's view or inflates
 * layout_profile, and onViewCreated then fires onViewChanged, which looks up each field by id,
 * attaches listeners and calls setUpFragment. Request methods such as getPlayerProfile run the
 * parent's body on BackgroundExecutor, while result callbacks run it on the UI thread through
 * UiThreadExecutor. onDestroyView nulls each view field once the layout is torn down.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.customView.KhelRadioButton;
import com.kp.rummy.customView.KhelSpinner;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.CommonDataResponseModel;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_
    extends ProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. internalFindViewById searches only inside it, so lookups
     * return null before onCreateView and after onDestroyView clears it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. It holds the listener registered in init_ and fires it from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration in init_ lands on
        // this instance's notifier. The previous notifier is restored after super.onCreate, so
        // later registrations go to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mGEClient and mRestClient are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null instead of throwing when no content view exists. The cast to T is unchecked,
        // so a view of the wrong type fails only at the caller's cast or assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence. The fallback inflates with attachToRoot false
        // because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView. From here on, any code that reads these fields sees null
        // until onViewChanged binds them again.
        contentView_ = null;
        progressBar = null;
        textViewBackArrowViewTables = null;
        profileTitle = null;
        edtUserName = null;
        edtNickName = null;
        edtFirstName = null;
        edtLastName = null;
        edtEmail = null;
        edtMobNo = null;
        spDobYr = null;
        spDobMnth = null;
        spDobDate = null;
        edtAddrLine1 = null;
        edtCity = null;
        spState = null;
        edtPinCode = null;
        btnUpdate = null;
        errorFirstName = null;
        errorLastName = null;
        errorDob = null;
        errorAddress = null;
        errorCity = null;
        errorState = null;
        errorPinCode = null;
        errorMob = null;
        errorEmail = null;
        verifyEmail = null;
        verifiedEmail = null;
        verifyMobile = null;
        verifiedMobile = null;
        tv_kyc_verify = null;
        kyc_avatar = null;
        verifyKYC = null;
        statusKYC = null;
        failTextKYC = null;
        pendingTextKYC = null;
        rbMale = null;
        rbFemale = null;
        errGender = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Goes to whatever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The engine comes from its getInstance_ factory, while a new RestClient_ is built for
        // each fragment instance.
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
        mRestClient = new RestClient_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set here because onCreateView runs before onViewCreated. This
        // lets onViewChanged find views through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments. build() returns this subclass, not the
     * plain ProfileFragment.
     */
    public static ProfileFragment_.FragmentBuilder_ builder() {
        return new ProfileFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No cast is needed here because the generic internalFindViewById infers the field's type.
        // A mismatched view type fails at this assignment.
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        textViewBackArrowViewTables = ((TextView) hasViews.internalFindViewById(R.id.textViewBackArrowViewTables));
        profileTitle = ((TextView) hasViews.internalFindViewById(R.id.textViewGameTitleViewTables));
        edtUserName = ((EditText) hasViews.internalFindViewById(R.id.username));
        edtNickName = ((EditText) hasViews.internalFindViewById(R.id.nickname));
        edtFirstName = ((EditText) hasViews.internalFindViewById(R.id.firstname));
        edtLastName = ((EditText) hasViews.internalFindViewById(R.id.lastname));
        edtEmail = ((EditText) hasViews.internalFindViewById(R.id.email));
        edtMobNo = ((EditText) hasViews.internalFindViewById(R.id.mobile));
        spDobYr = ((KhelSpinner) hasViews.internalFindViewById(R.id.year));
        spDobMnth = ((KhelSpinner) hasViews.internalFindViewById(R.id.month));
        spDobDate = ((KhelSpinner) hasViews.internalFindViewById(R.id.date));
        edtAddrLine1 = ((EditText) hasViews.internalFindViewById(R.id.address));
        edtCity = ((EditText) hasViews.internalFindViewById(R.id.city));
        spState = ((KhelSpinner) hasViews.internalFindViewById(R.id.state));
        edtPinCode = ((EditText) hasViews.internalFindViewById(R.id.pincode));
        btnUpdate = ((Button) hasViews.internalFindViewById(R.id.btn_continue));
        errorFirstName = ((TextView) hasViews.internalFindViewById(R.id.err_firstname));
        errorLastName = ((TextView) hasViews.internalFindViewById(R.id.err_lastname));
        errorDob = ((TextView) hasViews.internalFindViewById(R.id.err_dob));
        errorAddress = ((TextView) hasViews.internalFindViewById(R.id.err_address));
        errorCity = ((TextView) hasViews.internalFindViewById(R.id.err_city));
        errorState = ((TextView) hasViews.internalFindViewById(R.id.err_state));
        errorPinCode = ((TextView) hasViews.internalFindViewById(R.id.err_pincode));
        errorMob = ((TextView) hasViews.internalFindViewById(R.id.err_mobile));
        errorEmail = ((TextView) hasViews.internalFindViewById(R.id.err_email));
        verifyEmail = ((TextView) hasViews.internalFindViewById(R.id.verify_email));
        verifiedEmail = ((TextView) hasViews.internalFindViewById(R.id.verified_email));
        verifyMobile = ((TextView) hasViews.internalFindViewById(R.id.verify_mobile));
        verifiedMobile = ((TextView) hasViews.internalFindViewById(R.id.verified_mobile));
        tv_kyc_verify = ((TextView) hasViews.internalFindViewById(R.id.tv_kyc_verify));
        kyc_avatar = ((ImageView) hasViews.internalFindViewById(R.id.kyc_avatar));
        verifyKYC = ((TextView) hasViews.internalFindViewById(R.id.verify_kyc));
        statusKYC = ((TextView) hasViews.internalFindViewById(R.id.kyc_status));
        failTextKYC = ((TextView) hasViews.internalFindViewById(R.id.kyc_fail_txt));
        pendingTextKYC = ((TextView) hasViews.internalFindViewById(R.id.kyc_pending_text));
        rbMale = ((KhelRadioButton) hasViews.internalFindViewById(R.id.rb_male));
        rbFemale = ((KhelRadioButton) hasViews.internalFindViewById(R.id.rb_female));
        errGender = ((TextView) hasViews.internalFindViewById(R.id.err_gender));
        // Each listener is attached only when its view exists in the layout, so a missing id
        // leaves that action unwired instead of crashing.
        if (btnUpdate!= null) {
            btnUpdate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.onProfileUpdateClicked();
                }

            });
        }
        // The email and mobile verify views share onVerifyClicked. The clicked view is passed in
        // so one handler serves both.
        if (verifyEmail!= null) {
            verifyEmail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.onVerifyClicked(view);
                }

            });
        }
        if (verifyMobile!= null) {
            verifyMobile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.onVerifyClicked(view);
                }

            });
        }
        // Fires on every checked-state change, both checking and unchecking. The new state b is
        // not passed on, so onGenderChanged receives only the button.
        if (rbMale!= null) {
            rbMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ProfileFragment_.this.onGenderChanged(((KhelRadioButton) compoundButton));
                }

            });
        }
        if (rbFemale!= null) {
            rbFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ProfileFragment_.this.onGenderChanged(((KhelRadioButton) compoundButton));
                }

            });
        }
        // Called last, after every field and listener above is in place.
        setUpFragment();
    }

    @Override
    void countryListReceived(final int errCode, final CommonDataResponseModel model) {
        // The parent's handler is wrapped in a Runnable and queued on the main thread with an
        // empty id and no delay. The parameters are final because the anonymous class captures
        // them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.countryListReceived(errCode, model);
            }

        }, 0);
    }

    @Override
    void playerProfileReceived(final int errCode) {
        // The same main-thread hop as countryListReceived, carrying only the error code.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.playerProfileReceived(errCode);
            }

        }, 0);
    }

    @Override
    void stateListReceived(final int errCode, final CommonDataResponseModel model, final String defaultState) {
        // The model and defaultState captured here are the same objects the caller passed. The
        // parent body sees them only once the queued task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.stateListReceived(errCode, model, defaultState);
            }

        }, 0);
    }

    @Override
    void updateProfileResponseReceived(final int errCode, final String errMsg) {
        // Delivers the update result to the parent's handler on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.updateProfileResponseReceived(errCode, errMsg);
            }

        }, 0);
    }

    @Override
    void verificationCodeSent(final int errCode, final String errMsg, final String verificationField) {
        // Delivers the send-code result to the parent's handler on the main thread, with
        // verificationField kept alongside errCode and errMsg.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.verificationCodeSent(errCode, errMsg, verificationField);
            }

        }, 0);
    }

    @Override
    public void onMessageReceive(final String message) {
        // Public message callback, likewise moved to the main thread before the parent handles it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.onMessageReceive(message);
            }

        }, 0);
    }

    @Override
    void playerVerified(final String verificationField, final int errCode, final String errMsg) {
        // Argument order here is field, code, message, which differs from verificationCodeSent.
        // The order is passed through unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.playerVerified(verificationField, errCode, errMsg);
            }

        }, 0);
    }

    @Override
    void getPlayerProfile() {
        // The parent's request body runs on a background thread with an empty id, no delay and an
        // empty serial, and this method returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_.super.getPlayerProfile();
                } catch (Throwable e) {
                    // Any Throwable from the parent body is handed to the process-wide default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getCountryList() {
        // The same background pattern as getPlayerProfile. Results come back through
        // countryListReceived.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_.super.getCountryList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getStateList(final String countryCode) {
        // countryCode is captured for the background task. Results arrive through
        // stateListReceived.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_.super.getStateList(countryCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void sendVerificationCode(@NonNull final String[] receiver) {
        // The receiver array is captured by reference, not copied here. Changes the caller makes
        // before the task runs are visible to the parent body.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_.super.sendVerificationCode(receiver);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void updateProfile() {
        // The profile update runs off the main thread. Its outcome comes back through
        // updateProfileResponseReceived.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_.super.updateProfile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void verifyPlayer(final String verificationField, final String verificationCode) {
        // Both strings are captured and passed unchanged to the parent's verifyPlayer on a
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_.super.verifyPlayer(verificationField, verificationCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fragment builder whose build() yields the wired subclass typed as ProfileFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProfileFragment_.FragmentBuilder_, ProfileFragment>
    {


        @Override
        public ProfileFragment build() {
            // Instantiating ProfileFragment_ instead of the base class is what applies the view
            // binding and threading above. args holds whatever the builder collected.
            ProfileFragment_ fragment_ = new ProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
