/*
 * Subclass of LanguageDialog that reads the first-time flag from the arguments in onCreate. After
 * layout it finds the radio group and close button, wires the OK and close clicks, then calls
 * setupFrag. The listener is registered on the fragment's own notifier during onCreate.
 * onViewCreated fires that notifier, so onViewChanged binds views inside the contentView_ that
 * onCreateView stored. The builder writes the flag under the same key that newInstance uses, so
 * either path fills isFirstTime.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LanguageDialog_ extends LanguageDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * Must stay equal to TAG_DLG_ISFIRSTTIME in LanguageDialog, since newInstance writes under
     * that name and injectFragmentArguments_ reads this one.
     */
    public static final String IS_FIRST_TIME_ARG = "Dialog_IsFirstTime";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LanguageDialog_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only while init_ registers this listener and the
        // parent's onCreate runs, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates dialog_language only when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.dialog_language, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The views are cleared after super.onDestroyView and stay null until onViewChanged binds
        // them again.
        languageRadioGroup = null;
        btnClose = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LanguageDialog_.FragmentBuilder_ builder() {
        return new LanguageDialog_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        languageRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.language));
        btnClose = ((ImageView) hasViews.internalFindViewById(R.id.btn_close));
        {
            // btn_ok is not kept in a field; it is looked up only to attach the click that calls
            // clickOk.
            View view = hasViews.internalFindViewById(R.id.btn_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LanguageDialog_.this.clickOk();
                    }

                }
                );
            }
        }
        {
            if (btnClose!= null) {
                btnClose.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LanguageDialog_.this.btnClose();
                    }

                }
                );
            }
        }
        // Runs after both views are bound, because setupFrag reads btnClose and fills
        // languageRadioGroup.
        setupFrag();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(IS_FIRST_TIME_ARG)) {
                // Without this key isFirstTime stays false, so the close button shows.
                isFirstTime = args_.getBoolean(IS_FIRST_TIME_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LanguageDialog>
    {


        @Override
        public LanguageDialog build() {
            LanguageDialog_ fragment_ = new LanguageDialog_();
            // Unlike newInstance, build does not call setCancelable, so a first-time dialog made
            // here stays cancelable unless the caller changes it.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isFirstTime(boolean isFirstTime) {
            args.putBoolean(LanguageDialog_.IS_FIRST_TIME_ARG, isFirstTime);
            return this;
        }
    }

}
