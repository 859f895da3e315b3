/*
 * Subclass of HelpDialog that injects helpType from the arguments, binds the pager and indicator
 * layout, wires the close image and then calls setUpDialog. onCreate makes this instance's
 * notifier current while init_ registers onViewChanged, and onViewCreated fires it once the
 * content view exists. When the superclass supplies no view, the dialog_help layout is inflated
 * here. FragmentBuilder_ stores the help type under the same key that newInstance uses, so either
 * path ends with the same helpType value.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kp.rummy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpDialog_
    extends HelpDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * This key matches HelpDialog's private HELP_TYPE key.
     */
    public final static String HELP_TYPE_ARG = "Help_Type";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null outside the span between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_help, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these fields drops the references to the destroyed layout; they are bound again
        // only when onViewChanged runs for a new view.
        layoutPageIndicator = null;
        helpPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injection runs before super.onCreate, so helpType is set before any superclass lifecycle
        // code.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HelpDialog_.FragmentBuilder_ builder() {
        return new HelpDialog_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        layoutPageIndicator = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_page_indicator));
        helpPager = ((ViewPager) hasViews.internalFindViewById(R.id.help_pager));
        // The close image is not kept in a field; it only needs a click listener, which is
        // attached when the id is present.
        View view_img_closehelp = hasViews.internalFindViewById(R.id.img_closehelp);
        if (view_img_closehelp!= null) {
            view_img_closehelp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HelpDialog_.this.onHelpCloseClicked();
                }

            });
        }
        // setUpDialog is called last, so the pager and indicator layout are bound before it uses
        // them.
        setUpDialog();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, helpType stays 0, which gives no indicator dots.
            if (args_.containsKey(HELP_TYPE_ARG)) {
                helpType = args_.getInt(HELP_TYPE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HelpDialog_.FragmentBuilder_, HelpDialog>
    {


        @Override
        public HelpDialog build() {
            HelpDialog_ fragment_ = new HelpDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public HelpDialog_.FragmentBuilder_ helpType(int helpType) {
            args.putInt(HELP_TYPE_ARG, helpType);
            return this;
        }

    }

}
