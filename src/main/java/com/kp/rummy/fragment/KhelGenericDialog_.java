/*
 * Subclass of KhelGenericDialog that copies its fragment arguments into fields, finds its views
 * once the layout exists, wires their clicks and then calls setUpDialog. During onCreate, init_
 * registers this object on its own OnViewChangedNotifier and reads the arguments. onCreateView
 * keeps the view, inflating dialog_khel_generic only when the parent returns none. onViewCreated
 * fires the notifier, which runs onViewChanged against that view. The nested builder writes the
 * three values under the same keys that injectFragmentArguments_ reads, and onDestroyView clears
 * every view reference until the next view is bound.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KhelGenericDialog_ extends KhelGenericDialog
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder and injectFragmentArguments_; changing one side alone
     * silently drops that value.
     */
    public static final String DLG_MSG_ARG = "Dialog_Msg";
    public static final String DLG_TITLE_ARG = "Dialog_Title";
    public static final String DLG_TYPE_ARG = "Dialog_Type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whatever notifier is current, so
        // onViewChangedNotifier_ is installed first and the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged then leaves
        // every field null and attaches no listeners.
        return (this.contentView_ == null) ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins; only a null result triggers inflation of the
        // default layout.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.dialog_khel_generic, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView so the fragment stops holding the old hierarchy; the
        // fields stay null until onViewCreated binds a new view.
        this.contentView_ = null;
        this.btnYes = null;
        this.btnNo = null;
        this.btnOk = null;
        this.tvTitle = null;
        this.tvMsg = null;
        this.download_progress_bar = null;
        this.download_progress_text = null;
        this.ivShutDownTimer = null;
        this.btnClose = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged right away, after onCreateView has set contentView_, so every lookup
        // searches the inflated layout.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        this.btnYes = (Button) hasViews.internalFindViewById(R.id.btn_yes);
        this.btnNo = (Button) hasViews.internalFindViewById(R.id.btn_no);
        this.btnOk = (Button) hasViews.internalFindViewById(R.id.btn_ok);
        this.tvTitle = (TextView) hasViews.internalFindViewById(R.id.txt_title);
        this.tvMsg = (TextView) hasViews.internalFindViewById(R.id.txt_msg);
        this.download_progress_bar = (ProgressBar) hasViews.internalFindViewById(R.id.download_progress_bar);
        this.download_progress_text = (TextView) hasViews.internalFindViewById(R.id.download_progress_text);
        // The view with id shutdow_timer is cast to TextView, so the layout must declare it as one
        // or this line throws ClassCastException.
        this.ivShutDownTimer = (TextView) hasViews.internalFindViewById(R.id.shutdow_timer);
        this.btnClose = (ImageView) hasViews.internalFindViewById(R.id.btn_close);

        // Each listener is attached only if its view exists, so a layout without, for example,
        // btn_ok simply gets no OK handler.
        if (this.btnYes != null) {
            this.btnYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    KhelGenericDialog_.this.onBtnYesClicked(view);
                }
            });
        }

        if (btnNo != null) {
            this.btnNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    KhelGenericDialog_.this.onBtnNoClicked(view);
                }
            });
        }

        if (btnOk != null) {
            this.btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    KhelGenericDialog_.this.onBtnOkClicked(view);
                }
            });
        }
        if (btnClose != null) {
            this.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelGenericDialog_.this.onCloseButtonClick(view);
                }
            });
        }
        // Runs last so setUpDialog can use every bound view as well as the dlgType, dlgTitle and
        // dlgMsg already injected in onCreate.
        setUpDialog();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or missing key leaves the matching field at the value KhelGenericDialog
        // gives it.
        if (args != null) {
            if (args.containsKey(DLG_TYPE_ARG)) {
                // Whatever is stored under this key is cast to DlgType; a value of another type
                // throws ClassCastException.
                this.dlgType = (KhelGenericDialog.DlgType) args.getSerializable(DLG_TYPE_ARG);
            }
            if (args.containsKey(DLG_TITLE_ARG)) {
                this.dlgTitle = args.getString(DLG_TITLE_ARG);
            }
            if (args.containsKey(DLG_MSG_ARG)) {
                this.dlgMsg = args.getString(DLG_MSG_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, KhelGenericDialog> {

        @Override
        public KhelGenericDialog build() {
            KhelGenericDialog_ fragmentKhelGenericDialog_ = new KhelGenericDialog_();
            // The builder's bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back in onCreate.
            fragmentKhelGenericDialog_.setArguments(this.args);
            return fragmentKhelGenericDialog_;
        }

        public FragmentBuilder_ dlgType(KhelGenericDialog.DlgType dlgType) {
            this.args.putSerializable(KhelGenericDialog_.DLG_TYPE_ARG, dlgType);
            return this;
        }

        public FragmentBuilder_ dlgTitle(String dlgTitle) {
            this.args.putString(KhelGenericDialog_.DLG_TITLE_ARG, dlgTitle);
            return this;
        }

        public FragmentBuilder_ dlgMsg(String dlgMsg) {
            this.args.putString(KhelGenericDialog_.DLG_MSG_ARG, dlgMsg);
            return this;
        }
    }
}
