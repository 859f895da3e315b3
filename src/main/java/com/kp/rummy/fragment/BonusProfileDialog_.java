/*
 * Concrete subclass that supplies the wiring the annotations on BonusProfileDialog ask for.
 * onCreate registers this object with a notifier and creates the REST client, and onCreateView
 * inflates the layout. onViewCreated then fires onViewChanged, which binds the views and the close
 * button and calls setupFrag. The overridden getBonusProfile runs on BackgroundExecutor, while
 * bonusProfileReceived and setUpBonusTable are posted to the main thread; instances come from
 * builder(), which attaches the arguments.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.RestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BonusProfileDialog_ extends BonusProfileDialog
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so its registration lands on this
        // instance's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the dialog layout only when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_bonus_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // View fields are dropped along with the content view, so a late UI callback sees nulls
        // instead of old views; bonusProfileReceived checks getView for this case.
        mProgBar = null;
        mBonusList = null;
        mTxtNoRecords = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestClient = new RestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, so setupFrag, called from onViewChanged, finds its
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mProgBar = hasViews.internalFindViewById(R.id.progressBar);
        mBonusList = ((ListView) hasViews.internalFindViewById(R.id.lv_bonus));
        mTxtNoRecords = ((TextView) hasViews.internalFindViewById(R.id.txt_no_records));
        View view_btn_bonus_profile_close = hasViews.internalFindViewById(R.id.btn_bonus_profile_close);
        if (view_btn_bonus_profile_close != null) {
            view_btn_bonus_profile_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BonusProfileDialog_.this.bonusClose();
                }
            });
        }
        // setupFrag runs only after the views and the click listener are bound, because it uses
        // mProgBar and mBonusList at once.
        setupFrag();
    }

    @Override
    public void bonusProfileReceived(final int result) {
        // Posts the base method to the main thread with no delay, so background code can call it
        // directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusProfileDialog_.super.bonusProfileReceived(result);
            }
        }, 0L);
    }

    @Override
    public void setUpBonusTable() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusProfileDialog_.super.setUpBonusTable();
            }
        }, 0L);
    }

    @Override
    public void getBonusProfile() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BonusProfileDialog_.super.getBonusProfile();
                } catch (Throwable e) {
                    // Anything the fetch throws without catching goes to the default uncaught
                    // exception handler instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BonusProfileDialog> {


        @Override
        public BonusProfileDialog build() {
            // Creates the subclass so the wiring above is active, using the arguments the builder
            // collected.
            BonusProfileDialog_ fragment_ = new BonusProfileDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
