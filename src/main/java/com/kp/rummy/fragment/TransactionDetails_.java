/*
 * Extends TransactionDetails so its views are bound, its REST client is created, and its methods
 * run on the right thread. In onCreate this instance's notifier is installed before init_ runs, so
 * init_ registers the fragment as that notifier's listener and creates mRestClient before the
 * parent's onCreate. The view comes from the parent's onCreateView or, if that returns null, from
 * dialog_txn_details. After onViewCreated the notifier calls onViewChanged, which binds five view
 * fields and then calls setupFrag. Each UI-update override posts the parent method to the main
 * thread, and each fetch override runs the parent method on a background executor.
 */
package com.kp.rummy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class TransactionDetails_
    extends TransactionDetails
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_; notifying it in onViewCreated is what triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private View contentView_;

    public static TransactionDetails_.FragmentBuilder_ builder() {
        return (new TransactionDetails_.FragmentBuilder_());
    }

    /**
     * Searches only inside the cached root view, and returns null when there is none, such as
     * before onCreateView or after onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created here, before super.onCreate runs, so the parent's onCreate can already use
        // mRestClient.
        mRestClient = new RestClient_(getActivity());
    }

    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced; it is put back after super.onCreate so
        // registrations made by init_ land only on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the layout is inflated only as a fallback, with
        // attachToRoot false because the fragment manager adds the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_txn_details, container, false);
        }
        return contentView_;
    }

    @SuppressLint("NewApi")
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every reference to the destroyed view; onViewChanged rebinds them when a new view
        // is created.
        contentView_ = null;
        mTitle = null;
        mTransactionList = null;
        mCloseBtn = null;
        mProgBar = null;
        mTxtNoRecords = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after super.onViewCreated; it calls onViewChanged on the listener registered in
        // init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup that finds no view leaves its field null; setupFrag is called only after all
        // five fields are assigned.
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.txt_title_report));
        mTransactionList = ((ListView) hasViews.internalFindViewById(R.id.lv_transaction));
        mCloseBtn = ((ImageView) hasViews.internalFindViewById(R.id.btn_txn_detail_close));
        mProgBar = ((View) hasViews.internalFindViewById(R.id.progressBar));
        mTxtNoRecords = ((TextView) hasViews.internalFindViewById(R.id.txt_no_records));
        setupFrag();
    }

    void setupDefaultDates() {
        // Hands the parent call to UiThreadExecutor with zero delay, so it runs on the main thread
        // whichever thread calls this method.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.setupDefaultDates();
            }

        }
        , 0L);
    }

    /**
     * status is final so the runnable can capture it and pass it through unchanged; the other UI
     * wrappers below follow the same pattern.
     */
    void transactionDetailsReceived(final int status) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.transactionDetailsReceived(status);
            }

        }
        , 0L);
    }

    public void bonusDetailsReceived(final int status) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.bonusDetailsReceived(status);
            }

        }
        , 0L);
    }

    public void withdrawalDetailsReceived(final int status) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.withdrawalDetailsReceived(status);
            }

        }
        , 0L);
    }

    public void setUpWdrwlTable() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.setUpWdrwlTable();
            }

        }
        , 0L);
    }

    /**
     * Both status and amount are captured and passed through unchanged to the parent method on the
     * main thread.
     */
    public void cancelPendingRecieved(final int status, final double amount) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.cancelPendingRecieved(status, amount);
            }

        }
        , 0L);
    }

    public void setupBonusTable() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.setupBonusTable();
            }

        }
        , 0L);
    }

    /**
     * The empty argument is captured and forwarded to the parent as it is.
     */
    void setDefaultTxnValues(final int empty) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.setDefaultTxnValues(empty);
            }

        }
        , 0L);
    }

    void setDefaultBonusValues() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.setDefaultBonusValues();
            }

        }
        , 0L);
    }

    void setUpTxnTable() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.setUpTxnTable();
            }

        }
        , 0L);
    }

    /**
     * id is forwarded so the parent method knows which date field to update, and it runs on the
     * main thread.
     */
    void updateDateEdit(final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransactionDetails_.super.updateDateEdit(id);
            }

        }
        , 0L);
    }

    public void getTransactionDetails(final String startDate) {
        // Runs the parent fetch on BackgroundExecutor with zero delay, off the calling thread; the
        // other fetch wrappers below follow the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    TransactionDetails_.super.getTransactionDetails(startDate);
                } catch (Throwable e) {
                    // Any Throwable from the parent call is passed to the default
                    // uncaught-exception handler with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void getBonusdetails() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    TransactionDetails_.super.getBonusdetails();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void getBalanceUpdateFromWeaver() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    TransactionDetails_.super.getBalanceUpdateFromWeaver();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void getWithdrawalDetails() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    TransactionDetails_.super.getWithdrawalDetails();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * tranId and amount are captured and forwarded unchanged to the parent's cancelWithdrawal on a
     * background thread.
     */
    public void cancelWithdrawal(final long tranId, final double amount) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    TransactionDetails_.super.cancelWithdrawal(tranId, amount);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TransactionDetails_.FragmentBuilder_, TransactionDetails>
    {


        public TransactionDetails build() {
            // Builds the subclass so the view binding and thread wrappers take effect; callers
            // only see the parent type. The builder's args become the fragment arguments.
            TransactionDetails_ fragment_ = new TransactionDetails_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
