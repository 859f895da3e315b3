/*
 * Shows one inbox message: subject, sent date and a body loaded into a WebView from a URL built
 * from the stored content path and the item's content id. The fragment is created through
 * newInstance with a list position and a message id, and onCreate looks the item up by that
 * position in the inbox response cached in the game engine, so the position must index that list.
 * onCreateView binds the views and fills them. The back arrow uses the activity's back handling,
 * and delete passes a one-element id set to LobbyActivity.deleteInboxMail.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.InboxResponseModel;
import com.kp.rummy.utility.Utils;

import java.util.HashSet;
import java.util.Set;

public class InboxMailDetails extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "position";
    private static final String ARG_PARAM2 = "msgId";

    private int position;
    private int msgId;
    InboxResponseModel.InboxItem inboxBean;
    WebView contentWebView;

    KhelTextView subjectTxtV;
    KhelTextView sentTimeTextV;
    KhelTextView backArrow;
    KhelTextView deleteBtn;

    public InboxMailDetails() {
    }

    /**
     * Both values go into the argument bundle, so they are restored when the fragment is
     * re-created and read back in onCreate.
     */
    public static InboxMailDetails newInstance(int pos, int msgId) {
        InboxMailDetails fragment = new InboxMailDetails();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, pos);
        args.putInt(ARG_PARAM2, msgId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_PARAM1);
            msgId = getArguments().getInt(ARG_PARAM2);
            // The item is chosen by position, not by msgId; with no arguments inboxBean stays
            // null.
            inboxBean = KhelPlayGameEngine.getsInboxResponse(KhelPlayApp.getAppContext()).getPlrInboxList().get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_mail_details, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        backArrow = (KhelTextView) view.findViewById(R.id.backArrow);
        subjectTxtV = (KhelTextView) view.findViewById(R.id.subject);
        sentTimeTextV = (KhelTextView) view.findViewById(R.id.sentTime);
        contentWebView = (WebView) view.findViewById(R.id.content);
        deleteBtn = (KhelTextView) view.findViewById(R.id.delete);
        backArrow.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        setContent();
    }

    private void setContent() {
        subjectTxtV.setText(inboxBean.getSubject());
        try {
            // Any exception while setting the date is printed, and the date view keeps its layout
            // text.
            sentTimeTextV.setText(inboxBean.getSentDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String contentPath = Utils.getSharedPrefString(getActivity(), "CONTENT_PATH");
        // Plain concatenation: a path P and content id 17 give "P17", so any separator must
        // already be part of the stored path.
        String contentUrl = contentPath + inboxBean.getContentId();

        contentWebView.loadUrl(contentUrl);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backArrow: {
                getActivity().onBackPressed();
            }
            break;

            case R.id.delete: {
                Set<Integer> integers = new HashSet<Integer>();
                // Deletion uses the msgId argument rather than the list position.
                integers.add(msgId);
                ((LobbyActivity) getActivity()).deleteInboxMail(integers);
            }
            break;
        }
    }
}
