/*
 * Wires AddressProofUploadDialog through AndroidAnnotations. In onCreate it registers this
 * instance for view binding and creates both REST clients. After the view is created, it binds the
 * view fields, attaches the button click handlers and calls initViews. It runs some base methods
 * on the main thread and others on a background executor, and onDestroyView clears the bound
 * references. The nested builder creates this subclass with the builder's arguments.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.AadharRestClient_;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.AadharCardResponseModel;
import com.kp.rummy.models.GenericModel;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressProofUploadDialog_
        extends AddressProofUploadDialog
        implements HasViews, OnViewChangedListener {
    /**
     * The root view is held from onCreateView until onDestroyView; outside that window
     * internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * This instance's own notifier. onCreate makes it current so that the registration in init_
     * lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so later registrations elsewhere
        // do not go to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong target type fails at the caller's assignment, not
        // here.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins; only a null result falls back to the
        // dialog_addressproof layout. That layout is inflated with attachToRoot false because the
        // fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_addressproof, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view is set to null here. After the view is destroyed no field keeps the old
        // hierarchy, and code that reads them must handle null.
        contentView_ = null;
        mMainProofSpinner = null;
        mSubProofSpinner = null;
        progressBar = null;
        mMainProofLayout = null;
        mUploadBtnLayout = null;
        mSubProofLayout = null;
        mAadharProofLayout = null;
        mTxtFileName = null;
        mBtnMainDocUpload = null;
        mBtnSubDocUpload = null;
        mTxtInfo = null;
        mTxtMainSpinnerError = null;
        mTxtSubSpinnerError = null;
        mTxtSubDocTitle = null;
        mTxtAadharNumber = null;
        mTxtErrorAadhar = null;
        mSvContainer = null;
        mBtnClose = null;
        mBtnAadharVerify = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both clients are created before super.onCreate runs, so the base onCreate can already
        // use them.
        mRestClient = new RestClient_(getActivity());
        mAadharRestClient = new AadharRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are bound only here, after super.onViewCreated has returned, so the base
        // onViewCreated cannot rely on them being set yet.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null if the layout lacks that id; only the four buttons are
        // null-checked before use.
        mMainProofSpinner = (Spinner) hasViews.internalFindViewById(R.id.spinner_mainproof);
        mSubProofSpinner = (Spinner) hasViews.internalFindViewById(R.id.spinner_subproof);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        mMainProofLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rel_main_proof_layout);
        mUploadBtnLayout = (LinearLayout) hasViews.internalFindViewById(R.id.lin_main_uploadbtnlayout);
        mSubProofLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rel_sub_proof_layout);
        mAadharProofLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rel_aadhar_proof_layout);
        mTxtFileName = (TextView) hasViews.internalFindViewById(R.id.txt_upload_filename);
        mBtnMainDocUpload = (Button) hasViews.internalFindViewById(R.id.btn_main_upload);
        mBtnSubDocUpload = (Button) hasViews.internalFindViewById(R.id.btn_sub_upload);
        mTxtInfo = (TextView) hasViews.internalFindViewById(R.id.tv_proof_requesttxt);
        mTxtMainSpinnerError = (TextView) hasViews.internalFindViewById(R.id.tv_mainspinner_errortxt);
        mTxtSubSpinnerError = (TextView) hasViews.internalFindViewById(R.id.tv_subspinner_errortxt);
        mTxtSubDocTitle = (TextView) hasViews.internalFindViewById(R.id.tv_sub_idandAddress);
        mTxtAadharNumber = (EditText) hasViews.internalFindViewById(R.id.edt_aadhar_number);
        mTxtErrorAadhar = (TextView) hasViews.internalFindViewById(R.id.tv_aadhar_errortxt);
        mSvContainer = (ScrollView) hasViews.internalFindViewById(R.id.sv_addessproof);
        mBtnClose = hasViews.internalFindViewById(R.id.btn_close);
        mBtnAadharVerify = (Button) hasViews.internalFindViewById(R.id.btn_aadhar_verify);

        if (mBtnClose != null) {
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressProofUploadDialog_.this.onCloseBtnClicked();
                }
            });
        }
        if (mBtnAadharVerify != null) {
            mBtnAadharVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressProofUploadDialog_.this.aadharId();
                }
            });
        }
        if (mBtnMainDocUpload != null) {
            mBtnMainDocUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressProofUploadDialog_.this.pickMainDoc();
                }
            });
        }
        if (mBtnSubDocUpload != null) {
            mBtnSubDocUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressProofUploadDialog_.this.pickSubDoc();
                }
            });
        }
        // initViews runs last, after every field is bound and every click handler is attached.
        initViews();
    }

    @Override
    public void aadharDuplicateResponse(final int from, final String msg) {
        // This override and the ones that follow it hand the base implementation to the UI thread
        // with no delay, so a caller on a background thread can trigger view changes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressProofUploadDialog_.super.aadharDuplicateResponse(from, msg);
            }
        }, 0L);
    }

    @Override
    public void aadharCardResponse(final int response, final AadharCardResponseModel aadharCardResponseModel) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressProofUploadDialog_.super.aadharCardResponse(response, aadharCardResponseModel);
            }
        }, 0L);
    }

    @Override
    public void aadharCardInfoResponse(final int from, final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressProofUploadDialog_.super.aadharCardInfoResponse(from, msg);
            }
        }, 0L);
    }

    @Override
    void showProgressBar() {
        // The base method runs later on the UI thread, not in this call, so the progress bar may
        // not have changed by the time this returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressProofUploadDialog_.super.showProgressBar();
            }
        }, 0L);
    }

    @Override
    void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressProofUploadDialog_.super.hideProgressBar();
            }
        }, 0L);
    }

    @Override
    void dismissDialog() {
        // Dismissing also goes to the UI thread, which keeps it in order behind any UI tasks
        // already queued through the same executor.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressProofUploadDialog_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    void showFileCorreuptedToast() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressProofUploadDialog_.super.showFileCorreuptedToast();
            }
        }, 0L);
    }

    @Override
    public void updateResult(final GenericModel genericModel) {
        // The model is captured as a final parameter and handed unchanged to the base method on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressProofUploadDialog_.super.updateResult(genericModel);
            }
        }, 0L);
    }

    @Override
    public void checkAadharDuplicate(final String aadharNumber) {
        // This override and the ones that follow it run the base implementation on
        // BackgroundExecutor, off the calling thread, and return at once. A Throwable from the
        // base call goes to the thread's default uncaught handler rather than being lost inside
        // the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddressProofUploadDialog_.super.checkAadharDuplicate(aadharNumber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestAadharId(final long aadharNumber) {
        // The Aadhaar number arrives as a long here, but as a String in checkAadharDuplicate.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddressProofUploadDialog_.super.requestAadharId(aadharNumber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void aadharCardInfo(final String info) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddressProofUploadDialog_.super.aadharCardInfo(info);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void uploadDocuments() {
        // The upload runs asynchronously, so the caller gets no result from this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddressProofUploadDialog_.super.uploadDocuments();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Inherits the argument bundle and fluent setters from FragmentBuilder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddressProofUploadDialog> {
        @Override
        public AddressProofUploadDialog build() {
            // It builds this subclass rather than the base type, so the binding and thread routing
            // above apply to the fragment it returns.
            AddressProofUploadDialog_ fragment_ = new AddressProofUploadDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
