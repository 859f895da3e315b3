/*
 * Shows the player's inbox as an expandable list with a select-all box, a delete button and a
 * close button. Once the views are bound, setUpDialog reads the login response, installs the group
 * click listener, shows the progress bar and starts the inbox fetch. Each network method
 * (getInbox, readMsg, deleteMsgs) reports to a matching *ResponseReceived method with status 1 for
 * success, 2 for a server-reported error or 3 for a caught exception, while session-ending codes
 * call LobbyActivity.sessionOut directly. The adapter and inboxItems exist only after a successful
 * fetch, and setTitle recounts unread items after each read or delete so the title and the lobby's
 * unread count stay in step. The threading annotations take effect through the InboxDialog_
 * subclass.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.adapter.InboxAdapter;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.InboxActivityModel;
import com.kp.rummy.models.InboxActivityResponseModel;
import com.kp.rummy.models.InboxModel;
import com.kp.rummy.models.InboxResponseModel;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

/**
 * The layout is also inflated explicitly in onCreateView, so InboxDialog_'s fallback inflation is
 * never needed for this class.
 */
@EFragment(R.layout.dialog_inbox)
public class InboxDialog extends Fragment {

    /**
     * Assigned by InboxDialog_.init_ before super.onCreate runs; nothing in this class assigns it.
     */
    @RestService
    RestClient mRestClient;

    /**
     * The view fields below are bound by InboxDialog_.onViewChanged and set back to null in its
     * onDestroyView, so they are usable only while the view exists.
     */
    @ViewById(R.id.lv_inbox)
    ExpandableListView lvInbox;

    @ViewById(R.id.txt_inbox_empty)
    TextView txtInboxEmpty;

    @ViewById(R.id.cb_all_msgs)
    CheckBox cbAllMsgs;

    @ViewById(R.id.progress_bar)
    View progressBar;

    @ViewById(R.id.title_inbox_unread)
    TextView title;

    @ViewById(R.id.btn_delete)
    View deleteBtn;

    /**
     * Set in setUpDialog; every request builds its player id and token from it, so it must be set
     * before getInbox, readMsg or deleteMsgs runs.
     */
    LoginResponse sLoginResponse;
    InboxResponseModel sInboxResponseModel;

    /**
     * Null until the first successful fetch, which is why onCheckedChanged and onDeleteClicked
     * check it; each successful getInbox replaces it with a new adapter.
     */
    private InboxAdapter inboxAdapter;

    private int selGroupPos = -1;
    public static InboxResponseModel.InboxItem inboxResponseItem;
    /**
     * The item list from the last successful fetch, passed to the adapter's constructor; setTitle
     * counts UNREAD entries in this list.
     */
    ArrayList<InboxResponseModel.InboxItem> inboxItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() gives the runtime class, so when the fragment is an InboxDialog_ the name
        // recorded is "InboxDialog_".
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning a non-null view here makes InboxDialog_.onCreateView keep this view and skip
        // its own inflation.
        return inflater.inflate(R.layout.dialog_inbox, container, false);
    }

    /**
     * Called from InboxDialog_.onViewChanged after the fields and listeners are bound, so lvInbox
     * and progressBar are available here.
     */
    @AfterViews
    void setUpDialog() {
        sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
        setListViewListener();
        showProgressBar();
        // Returns at once; the request runs on a background thread, and inboxResponseReceived
        // later hides the progress bar shown just before.
        getInbox();
    }

    @CheckedChange(R.id.cb_all_msgs)
    void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Before the inbox has loaded there is no adapter, so toggling the box has no effect.
        if (null != inboxAdapter)
            inboxAdapter.setAllMsgsChecked(isChecked);
    }

    @Click(R.id.btn_delete)
    void onDeleteClicked() {
        // With no adapter yet, the same "nothing selected" toast is shown as for an empty
        // selection.
        if (null == inboxAdapter)
            Utils.showToast(getActivity(), getString(R.string.no_msg_selected));
        else {
            final Set<Integer> checkedMsgIds = inboxAdapter.getCheckedMsgIds();
            // A null set and an empty set both count as no selection, so the confirmation popup
            // opens only with at least one id checked.
            if (null == checkedMsgIds || checkedMsgIds.isEmpty())
                Utils.showToast(getActivity(), getString(R.string.no_msg_selected));
            else
                showDeletConfPopUp(checkedMsgIds);
        }
    }

    /**
     * Only the OK button gets a listener: it shows the progress bar and starts the background
     * delete with the id set captured here; the cancel button gets no listener here.
     */
    public void showDeletConfPopUp(final Set<Integer> checkedMsgIds) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressBar();
                deleteMsgs(checkedMsgIds);
            }
        };

        KhelCustomDialog customDialog = KhelCustomDialog.newInstance(null, getString(R.string.delete_confirm),
                getString(R.string.btntxt_ok), getString(R.string.cancel_btn), listener, null, false);
        customDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    @Click(R.id.img_close_inbox)
    void onCloseBtnClicked() {
        getActivity().onBackPressed();
    }

    private void setListViewListener() {
        // Returning true consumes every group click, so groups never expand in place; the activity
        // opens the detail screen for that position and id instead.
        lvInbox.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups appear only after an adapter is set, so a group click implies
                // inboxAdapter exists.
                int msgId = inboxAdapter.getGroup(groupPosition).getMsgId();
                ((LobbyActivity) getActivity()).launchInboxMailerDetails(groupPosition, msgId);
                // The read is sent in the background while the adapter and title are updated at
                // once, without waiting for the server's answer.
                readMsg(msgId, groupPosition);
                inboxAdapter.setInboxMsgRead(groupPosition);
                setTitle();
                return true;
            }
        });
    }

    /**
     * Runs off the UI thread through InboxDialog_, so every outcome is passed to
     * inboxResponseReceived to touch the views, except session ends, which call sessionOut from
     * this thread.
     */
    @Background
    void getInbox() {
        try {
            // The numeric player id is converted to a string for the request model.
            String playerId = String.valueOf(sLoginResponse.getPlayerLoginInfo().getPlayerId());
            InboxModel mInboxRequestModel = new InboxModel(playerId, sLoginResponse.getPlayerToken());
            InboxResponseModel response = mRestClient.playerInbox(mInboxRequestModel);

            // Error code "0" means success; a code equal to the errorcode_203 string calls
            // sessionOut(false); any other code shows the server's message as status 2.
            if (response.getErrorCode().equals("0")) { //success
                inboxResponseReceived(1, response);
            } else if (response.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                inboxResponseReceived(2, response);
            }

        } catch (HttpClientErrorException e) {
            // Only 403 and 502 end the session. Any other HTTP status is reported as a network
            // error.
            LobbyActivity activity = (LobbyActivity) getActivity();
            // The fragment may have been detached while the request ran; with no activity there is
            // nothing to report to, so the method returns.
            if (null == activity)
                return;
            // The status code's string form is compared with the statuscode_403 resource using
            // equals and with statuscode_502 using equalsIgnoreCase.
            if (e.getStatusCode().toString().equals(activity.getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(activity.getString(R.string.statuscode_502))) {
                activity.sessionOut(true);
            } else {
                inboxResponseReceived(3, null);
            }
        } catch (HttpServerErrorException e) {
            // Server errors follow the same split: the two listed statuses call sessionOut(true),
            // any other status becomes status 3.
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(getString(R.string.statuscode_502)))
                ((LobbyActivity) getActivity()).sessionOut(true);
            else
                inboxResponseReceived(3, null);

        } catch (Exception e) {
            // Any other exception, including a NullPointerException from a null response or error
            // code, is reported as a network error.
            inboxResponseReceived(3, null);
        }
    }

    /**
     * Runs on the UI thread; if the view has already been destroyed it returns at once, so
     * responses that arrive after the dialog closes change nothing.
     */
    @UiThread
    void inboxResponseReceived(int status, InboxResponseModel inboxResponse) {
        if (null == getView())
            return;

        hideProgressBar();
        switch (status) {
            case 1:
                // The empty view is set only on success, so the empty text appears when a
                // successful fetch returns no items, not after an error.
                lvInbox.setEmptyView(txtInboxEmpty);
                inboxItems = inboxResponse.getPlrInboxList();
                // A new adapter replaces any earlier one, so checked selections from before are
                // not carried over.
                inboxAdapter = new InboxAdapter(getActivity(), inboxItems);
                lvInbox.setAdapter(inboxAdapter);
                setTitle();
                // InboxMailDetails reads this path back and appends an item's content id to it to
                // build the URL it loads.
                Utils.setSharedPrefString(getActivity(), "CONTENT_PATH", inboxResponse.getContentPath());
                // InboxMailDetails looks items up by position in this cached response, so its
                // positions match the list shown here.
                KhelPlayGameEngine.setsInboxResponse(inboxResponse);
                break;
            case 2:
                // Status 2 shows the server's respMsg in an error dialog; status 3 has no response
                // and shows a fixed network-error toast.
                Utils.showErrorDialog(getActivity(), inboxResponse.getRespMsg(), getActivity().getSupportFragmentManager());
                break;
            case 3:
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }

    /**
     * Counts items whose status equals "UNREAD": for example, statuses UNREAD, READ, UNREAD give
     * the inbox_title text followed by " (2)", and 2 is passed to setUnreadMessageCount; a count
     * of 0 calls setmInboxUnreadCountVisibility instead.
     */
    private void setTitle() {
        if (null != inboxItems && !inboxItems.isEmpty()) {
            deleteBtn.setEnabled(true);
            int unReadMSg = 0;

            for (InboxResponseModel.InboxItem item : inboxItems) {
                if (item.getMsgStatus().equals("UNREAD"))
                    unReadMSg++;
            }
            title.setText(getString(R.string.inbox_title) + " (" + unReadMSg + ")");
            if (unReadMSg == 0)
                ((LobbyActivity) getActivity()).setmInboxUnreadCountVisibility();
            else
                ((LobbyActivity) getActivity()).setUnreadMessageCount(unReadMSg);
        } else {
            // A null or empty list shows " (0)" but leaves the delete button's state alone;
            // deleteMsgResponseReceived disables it when no groups remain.
            title.setText(getString(R.string.inbox_title) + " (0)");
            ((LobbyActivity) getActivity()).setmInboxUnreadCountVisibility();
        }
    }


    /**
     * readMsg passes true, a single messageID and no id array to InboxActivityModel, whereas
     * deleteMsgs passes false, 0 and the id array.
     */
    @Background
    void readMsg(int messageID, int groupPos) {
        try {
            String playerId = String.valueOf(sLoginResponse.getPlayerLoginInfo().getPlayerId());
            InboxActivityModel mInboxActivityReqModel = new InboxActivityModel(playerId, sLoginResponse.getPlayerToken(), true, messageID, null);

            InboxActivityResponseModel response = mRestClient.inboxActivity(mInboxActivityReqModel);
            if (response.getErrorCode().equals("0")) { //success
                readMsgResponseReceived(1, groupPos, response);
            } else if (response.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                readMsgResponseReceived(2, groupPos, response);

            }

        } catch (HttpClientErrorException e) {
            // Other client and server error statuses end here with no callback and no toast; only
            // a generic Exception reaches readMsgResponseReceived with status 3.
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(getString(R.string.statuscode_502)))
                ((LobbyActivity) getActivity()).sessionOut(true);

        } catch (Exception e) {
            readMsgResponseReceived(3, groupPos, null);
        }
    }

    /**
     * The Handler is created on the UI thread, so the selection runs there after 1000 ms; lvInbox
     * is checked because onDestroyView may clear it during that wait.
     */
    @UiThread
    public void scrollAfterImgLoaded(final int groupPos) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lvInbox != null) {
                    lvInbox.setSelection(groupPos);
                }
            }
        }, 1000);
    }

    /**
     * The progress bar is hidden even though readMsg is started without showing it; success needs
     * no other change because the item was already marked read locally.
     */
    @UiThread
    void readMsgResponseReceived(int status, int groupPos, InboxActivityResponseModel inboxActivityResponseModel) {
        if (null == getView())
            return;

        hideProgressBar();

        switch (status) {
            case 1:
                break;
            case 2:
                Utils.showErrorDialog(getActivity(), inboxActivityResponseModel.getRespMsg(), getActivity().getSupportFragmentManager());
                break;
            case 3:
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }

    @Background
    void deleteMsgs(final Set<Integer> checkedMsgIds) {
        try {
            String playerId = String.valueOf(sLoginResponse.getPlayerLoginInfo().getPlayerId());
            // The id set is copied into an Integer array of the same size; for example, ids {4, 9}
            // become a two-element array, and the single-message id slot is 0.
            InboxActivityModel mInboxActivityReqModel = new InboxActivityModel(playerId, sLoginResponse.getPlayerToken(), false, 0,
                    checkedMsgIds.toArray(new Integer[checkedMsgIds.size()]));

            InboxActivityResponseModel response = mRestClient.inboxActivity(mInboxActivityReqModel);
            Log.v("TEST", "Delete" + response.getErrorCode() + "  MSG  " + response.getRespMsg());
            if (response.getErrorCode().equals("0")) { //success
                deleteMsgResponseReceived(1, checkedMsgIds, response.getRespMsg());
            } else if (response.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                deleteMsgResponseReceived(2, checkedMsgIds, response.getRespMsg());
            }

        } catch (HttpClientErrorException e) {
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                deleteMsgResponseReceived(3, checkedMsgIds, null);
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(getString(R.string.statuscode_502)))
                ((LobbyActivity) getActivity()).sessionOut(true);
            else
                deleteMsgResponseReceived(3, checkedMsgIds, null);

        } catch (Exception e) {
            deleteMsgResponseReceived(3, checkedMsgIds, null);
        }
    }

    @UiThread
    void deleteMsgResponseReceived(int status, Set<Integer> checkedMsgIds, String msg) {
        if (null == getView())
            return;

        hideProgressBar();

        switch (status) {
            case 1:
                // The ids removed from the adapter are the same set that was sent to the server;
                // select-all is then cleared and the title recounted.
                inboxAdapter.deleteMsgs(checkedMsgIds);
                cbAllMsgs.setChecked(false);
                setTitle();

                Utils.showToast(getActivity(), msg);
                // The delete button is disabled only when no groups remain after the removal.
                if (null != inboxAdapter && inboxAdapter.getGroupCount() == 0)
                    deleteBtn.setEnabled(false);

                // After a successful delete the dialog is closed through the activity's back
                // handling, after the toast has been shown.
                getActivity().onBackPressed();
                break;
            case 2:
                // Unlike inboxResponseReceived, a server-reported error here is shown as a toast
                // of the response message, not as an error dialog.
                Utils.showToast(getActivity(), msg);
                break;
            case 3:
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the content does not
        // shift when it hides.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
