/*
 * Subclass of GenericTransactionDialog that binds its views, wires the three buttons to their
 * click handlers and injects the title and OK/Cancel flag from the arguments. onCreate makes this
 * instance's notifier current while init_ registers onViewChanged. onViewCreated then fires that
 * notifier, so view lookup, listener wiring and setUpDialog all happen once the content view
 * exists. If the superclass returns no view, the dialog_khel_generic layout is inflated here.
 * FragmentBuilder_ writes the title and flag keys but not the message key, so a dialog it builds
 * gets its message only through setMessage.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GenericTransactionDialog_
    extends GenericTransactionDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the same strings as the base class's TAG_ISDLG_OKCANCEL and TAG_DLG_TITLE, so
     * bundles from newInstance and from the builder are read the same way.
     */
    public final static String IS_DLG_OK_CANCEL_ARG = "Is_Dlg_OkCancel";
    public final static String DLG_TITLE_ARG = "Dialog_Title";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after super.onCreate, so the swap lasts only for
        // this instance's own creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null outside the span between onCreateView and onDestroyView, so
        // onViewChanged finds no views if it runs without a content view.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fallback inflation ensures that the lookups in onViewChanged always have a layout to
        // search.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_khel_generic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With the bound views cleared, a setMessage call after the view is destroyed only updates
        // dlgMsg and does not touch a detached TextView.
        btnYes = null;
        btnNo = null;
        btnOk = null;
        tvTitle = null;
        tvMsg = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to the notifier that onCreate swapped in, and the arguments are
        // injected before super.onCreate, so dlgTitle and isDlgOkCancel are ready before any
        // superclass code runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GenericTransactionDialog_.FragmentBuilder_ builder() {
        return new GenericTransactionDialog_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null, and each click listener below is attached
        // only when its button was found.
        btnYes = ((Button) hasViews.internalFindViewById(R.id.btn_yes));
        btnNo = ((Button) hasViews.internalFindViewById(R.id.btn_no));
        btnOk = ((Button) hasViews.internalFindViewById(R.id.btn_ok));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.txt_title));
        tvMsg = ((TextView) hasViews.internalFindViewById(R.id.txt_msg));
        if (btnYes!= null) {
            btnYes.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GenericTransactionDialog_.this.onBtnYesClicked(view);
                }

            });
        }
        if (btnNo!= null) {
            btnNo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GenericTransactionDialog_.this.onBtnNoClicked(view);
                }

            });
        }
        if (btnOk!= null) {
            btnOk.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GenericTransactionDialog_.this.onBtnOkClicked(view);
                }

            });
        }
        // setUpDialog is called last, so it sees every bound view and the click listeners are
        // already in place.
        setUpDialog();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(DLG_TITLE_ARG)) {
                dlgTitle = args_.getString(DLG_TITLE_ARG);
            }
            if (args_.containsKey(IS_DLG_OK_CANCEL_ARG)) {
                isDlgOkCancel = args_.getBoolean(IS_DLG_OK_CANCEL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GenericTransactionDialog_.FragmentBuilder_, GenericTransactionDialog>
    {


        @Override
        public GenericTransactionDialog build() {
            // The builder's args become the fragment arguments, which injectFragmentArguments_
            // reads during onCreate.
            GenericTransactionDialog_ fragment_ = new GenericTransactionDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GenericTransactionDialog_.FragmentBuilder_ dlgTitle(String dlgTitle) {
            args.putString(DLG_TITLE_ARG, dlgTitle);
            return this;
        }

        public GenericTransactionDialog_.FragmentBuilder_ isDlgOkCancel(boolean isDlgOkCancel) {
            args.putBoolean(IS_DLG_OK_CANCEL_ARG, isDlgOkCancel);
            return this;
        }

    }

}
