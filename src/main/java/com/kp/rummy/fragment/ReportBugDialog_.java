/*
 * Concrete subclass that is actually instantiated: it injects the fragment arguments, binds views
 * and click handlers, and routes the annotated methods to their threads. onCreate registers this
 * object with its own notifier and injects the arguments before the base onCreate runs.
 * onCreateView keeps the root view, and onViewCreated fires the notifier, which calls
 * onViewChanged to look up each view, attach listeners and run setUpDialog. The UI-thread methods
 * and reportBug hand the base implementation to the UI-thread or background executor.
 * onDestroyView clears the root and every bound view field.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportBugDialog_
    extends ReportBugDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * A private notifier, so the registration in init_ reaches only this fragment's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * The same keys that newInstance and FragmentBuilder_ write.
     */
    public final static String GAME_NAME_ARG = "Game_Name";
    public final static String TABLE_ID_ARG = "Table_Id";

    @Override
    public<T extends View >T internalFindViewById(int id) {
        View view = contentView_;
        // With no root view, every lookup yields null, and onViewChanged's null checks skip
        // attaching listeners.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration in init_ lands in this fragment's
        // notifier, then the previous one is restored for whatever registers next.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may already supply a view; otherwise the layout is inflated here without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_report_bug, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null until a new view is created.
        contentView_ = null;
        txtGameName = null;
        txtTableId = null;
        spCategory = null;
        edtComments = null;
        spinner_error_ic = null;
        txt_error_comment = null;
        txtImgName = null;
        progressBar = null;
        mSubmitBtn = null;
        mResetButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration has to happen before onViewCreated fires the notifier, or onViewChanged
        // would never run.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base has seen the view and calls onViewChanged with this object as the
        // source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReportBugDialog_.FragmentBuilder_ builder() {
        return new ReportBugDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txtGameName = ((TextView) hasViews.internalFindViewById(R.id.txt_game_name_val));
        txtTableId = ((TextView) hasViews.internalFindViewById(R.id.txt_table_id_val));
        spCategory = ((Spinner) hasViews.internalFindViewById(R.id.spinner_issue_category));
        edtComments = ((EditText) hasViews.internalFindViewById(R.id.txt_comments_val));
        spinner_error_ic = ((TextView) hasViews.internalFindViewById(R.id.spinner_issue_category_error));
        txt_error_comment = ((TextView) hasViews.internalFindViewById(R.id.txt_comments_val_error));
        txtImgName = ((TextView) hasViews.internalFindViewById(R.id.txt_image_val));
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        mSubmitBtn = ((Button) hasViews.internalFindViewById(R.id.btn_submit));
        mResetButton = ((Button) hasViews.internalFindViewById(R.id.btn_reset));
        View view_browse_layout = hasViews.internalFindViewById(R.id.browse_layout);
        View view_closebtn = hasViews.internalFindViewById(R.id.closebtn);
        // Listeners are attached only to views the layout actually contains.
        if (view_browse_layout!= null) {
            view_browse_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReportBugDialog_.this.onImagePickerClicked();
                }
            }
            );
        }
        if (mSubmitBtn!= null) {
            mSubmitBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReportBugDialog_.this.submit();
                }
            }
            );
        }
        if (mResetButton!= null) {
            mResetButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReportBugDialog_.this.onResetClicked();
                }
            }
            );
        }
        if (view_closebtn!= null) {
            view_closebtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReportBugDialog_.this.onCloseBtnClicked();
                }
            }
            );
        }
        // setUpDialog runs last, so every field it touches is already bound.
        setUpDialog();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves the field as it was, which is null on first creation.
        if (args!= null) {
            if (args.containsKey(GAME_NAME_ARG)) {
                gameName = args.getString(GAME_NAME_ARG);
            }
            if (args.containsKey(TABLE_ID_ARG)) {
                tableId = args.getString(TABLE_ID_ARG);
            }
        }
    }

    @Override
    void enableSubmitBtn(final boolean enabled) {
        // Hands the base method to the UI-thread executor with an empty id and zero delay, so
        // callers on the background thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReportBugDialog_.super.enableSubmitBtn(enabled);
            }
        }
        , 0);
    }

    @Override
    public void updateResult(final int code) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReportBugDialog_.super.updateResult(code);
            }
        }
        , 0);
    }

    @Override
    void showProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReportBugDialog_.super.showProgressBar();
            }
        }
        , 0);
    }

    @Override
    void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReportBugDialog_.super.hideProgressBar();
            }
        }
        , 0);
    }

    @Override
    public void reportBug() {
        // Runs the base upload on the background executor. Any Throwable it raises goes to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ReportBugDialog_.super.reportBug();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * An alternative to newInstance that collects arguments fluently; build sets them on a new
     * instance, and keys left unset leave the matching fields null.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ReportBugDialog_.FragmentBuilder_, ReportBugDialog >
    {


        @Override
        public ReportBugDialog build() {
            ReportBugDialog_ fragment_ = new ReportBugDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns this builder so the setters can be chained before build.
         */
        public ReportBugDialog_.FragmentBuilder_ gameName(String gameName) {
            args.putString("Game_Name", gameName);
            return this;
        }

        public ReportBugDialog_.FragmentBuilder_ tableId(String tableId) {
            args.putString("Table_Id", tableId);
            return this;
        }

    }

}
