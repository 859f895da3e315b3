/*
 * Subclass of InboxDialog that carries out what its annotations declare: it creates the REST
 * client, binds the view fields, attaches the delete, close and select-all listeners, and runs
 * calls on the right thread. During onCreate it makes its own view-change notifier current, so
 * registering itself as a listener lands on that notifier; onViewCreated later fires it, which
 * binds the views and then calls setUpDialog. getInbox, readMsg and deleteMsgs run the parent body
 * on BackgroundExecutor, and the four UI methods run the parent body through UiThreadExecutor.
 * onDestroyView clears the view fields, and instances come from builder() or the constructor.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.InboxActivityResponseModel;
import com.kp.rummy.models.InboxResponseModel;

import java.util.Set;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InboxDialog_
    extends InboxDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onCreate makes it current only while init_ and super.onCreate run, so
     * the static registration targets this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view that internalFindViewById searches; it is null before onCreateView and after
     * onDestroyView, when every lookup returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is restored afterwards so
        // objects created later are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view when it returns one; this fallback inflation runs only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_inbox, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields after super.onDestroyView lets the old view tree be released; this
        // is also why scrollAfterImgLoaded's delayed task checks lvInbox.
        contentView_ = null;
        lvInbox = null;
        txtInboxEmpty = null;
        cbAllMsgs = null;
        progressBar = null;
        title = null;
        deleteBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client is created with the activity as context before super.onCreate, so it exists
        // before any view setup or request.
        mRestClient = new RestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier binds the fields and runs setUpDialog, so a new inbox request starts
        // each time the view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InboxDialog_.FragmentBuilder_ builder() {
        return new InboxDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lvInbox = ((ExpandableListView) hasViews.internalFindViewById(R.id.lv_inbox));
        txtInboxEmpty = ((TextView) hasViews.internalFindViewById(R.id.txt_inbox_empty));
        cbAllMsgs = ((CheckBox) hasViews.internalFindViewById(R.id.cb_all_msgs));
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        title = ((TextView) hasViews.internalFindViewById(R.id.title_inbox_unread));
        deleteBtn = hasViews.internalFindViewById(R.id.btn_delete);
        View view_img_close_inbox = hasViews.internalFindViewById(R.id.img_close_inbox);
        // Each listener is attached only if the layout contains that view.
        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InboxDialog_.this.onDeleteClicked();
                }

            });
        }
        if (view_img_close_inbox != null) {
            view_img_close_inbox.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InboxDialog_.this.onCloseBtnClicked();
                }

            });
        }
        if (cbAllMsgs != null) {
            cbAllMsgs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    InboxDialog_.this.onCheckedChanged(compoundButton, b);
                }

            });
        }
        // setUpDialog runs last because it uses lvInbox and progressBar, which must already be
        // bound.
        setUpDialog();
    }

    @Override
    void inboxResponseReceived(final int status, final InboxResponseModel inboxResponse) {
        // Posts the parent body to the UI thread with zero delay, so the background methods can
        // call this directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InboxDialog_.super.inboxResponseReceived(status, inboxResponse);
            }

        }, 0L);
    }

    @Override
    public void scrollAfterImgLoaded(final int groupPos) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InboxDialog_.super.scrollAfterImgLoaded(groupPos);
            }

        }, 0L);
    }

    @Override
    void readMsgResponseReceived(final int status, final int groupPos, final InboxActivityResponseModel inboxActivityResponseModel) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InboxDialog_.super.readMsgResponseReceived(status, groupPos, inboxActivityResponseModel);
            }

        }, 0L);
    }

    @Override
    void deleteMsgResponseReceived(final int status, final Set<Integer> checkedMsgIds, final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InboxDialog_.super.deleteMsgResponseReceived(status, checkedMsgIds, msg);
            }

        }, 0L);
    }

    @Override
    void getInbox() {
        // Runs the parent body on BackgroundExecutor; any Throwable that escapes is passed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    InboxDialog_.super.getInbox();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void readMsg(final int messageID, final int groupPos) {
        // Same background pattern as getInbox, with the message id and group position captured for
        // the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    InboxDialog_.super.readMsg(messageID, groupPos);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void deleteMsgs(final Set<Integer> checkedMsgIds) {
        // Same background pattern, carrying the checked id set into the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    InboxDialog_.super.deleteMsgs(checkedMsgIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InboxDialog_.FragmentBuilder_, InboxDialog>
    {


        @Override
        public InboxDialog build() {
            // build creates an InboxDialog_ so the annotation behavior is present, and attaches
            // the builder's argument bundle.
            InboxDialog_ fragment_ = new InboxDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
