/*
 * Backs an expandable inbox list. Each group row is one message header from the supplied list, and
 * a group's single child, when there is one, is the full message looked up in inboxMap by that
 * header. Group rows show subject and date, alternate their backgrounds and use read or unread
 * text colours. Each group row also has a checkbox whose state lives in checkedMsgIds, keyed by
 * message id rather than held in the recycled views. Bulk selection, read marking and deletion
 * change that list or set and then call notifyDataSetChanged, so the list redraws from them.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.models.InboxResponseModel.InboxItem;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The Class InboxAdapter.
 *
 */
public class InboxAdapter extends BaseExpandableListAdapter {

    /**
     * The Inflater.
     */
    private LayoutInflater mInflater;

    /**
     * The context.
     */
    private Context context;

    /**
     * The inbox list.
     */
    private ArrayList<InboxItem> inboxItemList;

    /**
     * The checked msg ids.
     */
    private Set<Integer> checkedMsgIds;

    /**
     * The message contents, keyed by inbox item.
     */
    private Map<InboxItem, InboxItem> inboxMap;

    /**
     * Instantiates a new inbox adapter.
     *
     * @param c                the c
     * @param inBoxResultsList the inbox items
     */
    public InboxAdapter(Context c,
                        ArrayList<InboxItem> inBoxResultsList) {
        context = c;
        // The list is kept by reference, so deleteMsgs and setInboxMsgRead change the caller's
        // list and its items too.
        inboxItemList = inBoxResultsList;
        inboxMap = new HashMap<>();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Holds message ids, not positions, so a selection stays with its message when rows are
        // recycled or shifted by deletion.
        checkedMsgIds = new HashSet<>();
    }

    @Override
    public int getGroupCount() {
        if (inboxItemList == null) {
            return 0;
        }
        return inboxItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has exactly one child when inboxMap maps its header to non-null content and none
        // otherwise, so childPosition is only ever 0.
        InboxItem modelIB = inboxMap
                .get(inboxItemList.get(groupPosition));
        if (modelIB == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public InboxItem getGroup(int groupPosition) {
        return inboxItemList.get(groupPosition);
    }

    @Override
    public InboxItem getChild(int groupPosition, int childPosition) {
        return inboxMap.get(inboxItemList.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return inboxItemList.get(groupPosition).getMsgId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return inboxMap.get(inboxItemList.get(groupPosition)).getMsgId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final View view;
        CheckBox msgCB;
        TextView msgTV, msgDt;
        if (convertView != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.item_list_inbox_group,
                    null);
        }

        // Views are recycled, so the background is set in both cases: even rows are transparent
        // and odd rows use view_table_item_1, so group 3 gets the tinted colour.
        if (groupPosition % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.view_table_item_1));
        }

        msgCB = (CheckBox) view
                .findViewById(R.id.cb_msg_delete);
        msgTV = (TextView) view
                .findViewById(R.id.txt_msg_subj);
        msgDt = (TextView) view
                .findViewById(R.id.txt_msg_date);
        final InboxItem inbox = getGroup(groupPosition);
        msgTV.setText(inbox.getSubject());

        // If reading or setting the date throws, the trace is printed and the row keeps whatever
        // date text it had, which on a recycled view is the earlier row's.
        try {
            msgDt.setText(inbox.getSentDate());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read messages are drawn in white and unread ones in lobby_light_text_color, and both
        // branches set both views so a recycled row never keeps the other state.
        if (inbox.isMsgRead()) {
            msgTV.setTextColor(Color.parseColor("#FFFFFF"));
            msgDt.setTextColor(Color.parseColor("#FFFFFF"));
        } else {

            msgTV.setTextColor(ContextCompat.getColor(context, R.color.lobby_light_text_color));
            msgDt.setTextColor(ContextCompat.getColor(context, R.color.lobby_light_text_color));
        }

        // The listener is replaced before setChecked below, so setting the state of a recycled
        // checkbox does not fire a listener still bound to the message that row showed before,
        // which would add or remove that other message's id.
        msgCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedMsgIds.add(inbox.getMsgId());
                } else {
                    checkedMsgIds.remove(inbox.getMsgId());
                }
            }
        });

        // Restores the box from the id set; the new listener may fire here, but it only adds or
        // removes this same id, so the set ends up unchanged.
        msgCB.setChecked(checkedMsgIds.contains(inbox.getMsgId()));

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final View view;
        TextView fromTV, subjTV, dateTV;
        WebView contentText;
        if (convertView != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.item_list_inbox_child,
                    null);
        }
        fromTV = (TextView) view
                .findViewById(R.id.txt_from_val);
        subjTV = (TextView) view
                .findViewById(R.id.txt_subject_val);
        dateTV = (TextView) view
                .findViewById(R.id.txt_time_val);
        contentText = (WebView) view
                .findViewById(R.id.webview_msg);
        // The sender shown is always the app name formatted into inbox_from_value, not a field of
        // the message.
        fromTV.setText(context.getString(R.string.inbox_from_value,
                context.getString(R.string.app_name)));
        final InboxItem inbox = getChild(groupPosition, childPosition);
        subjTV.setText(inbox.getSubject());

        // Unlike the group row, the child formats the sent date through
        // Utils.getDateFromLongServer; a failure is only printed and leaves the old text.
        try {
            dateTV.setText(Utils.getDateFromLongServer(inbox.getSentDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body URL is the CONTENT_PATH string from shared preferences with the content id
        // appended directly, with no separator added.
        contentText.loadUrl(Utils.getSharedPrefString(context,
                "CONTENT_PATH") + inbox.getContentId());
        return view;
    }

    /**
     * Sets the all msgs checked.
     *
     * @param isChecked the new all msgs checked
     */
    public void setAllMsgsChecked(boolean isChecked) {

        if (inboxItemList == null) {
            return;
        }

        // Selecting all adds every current message id; clearing empties the set. The redraw then
        // reruns getGroupView so each checkbox picks up the new state.
        if (isChecked) {
            for (InboxItem temp :
                    inboxItemList) {
                checkedMsgIds.add(temp.getMsgId());
            }
        } else {
            checkedMsgIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Gets the checked msg ids.
     *
     * @return the checked msg ids
     */
    public Set<Integer> getCheckedMsgIds() {
        // Returns the live set, not a copy, so callers see later changes, and anything they change
        // affects which boxes are drawn checked.
        return checkedMsgIds;
    }

    /**
     * Set the message status as read
     *
     * @param groupPosition position of the list
     */
    public void setInboxMsgRead(int groupPosition) {
        InboxItem inbox = inboxItemList.get(groupPosition);
        // Only the status string is changed here; the redraw makes getGroupView recheck isMsgRead
        // and pick the matching colours.
        inbox.setMsgStatus("READ");
        notifyDataSetChanged();
    }

    /**
     * Get the message which is expanded
     *
     * @param groupPosition position of the list
     * @return InboxItem object
     */
    public InboxItem getInboxMsgContent(int groupPosition) {
        InboxItem inbox = inboxItemList.get(groupPosition);
        return inboxMap.get(inbox);
    }

    public void deleteMsgs(Set<Integer> msgIdSet) {

        // Removal goes through the iterator so the list can shrink during the loop without a
        // ConcurrentModificationException; ids not in the list are ignored.
        Iterator<InboxItem> itr = inboxItemList.iterator();
        while (itr.hasNext()) {
            InboxItem temp = itr.next();
            if (msgIdSet.contains(temp.getMsgId())) {
                itr.remove();
            }
        }
        // The whole selection is cleared, including ids not in msgIdSet. This happens after the
        // loop, so passing the set from getCheckedMsgIds works because it is only emptied once
        // removal is done.
        checkedMsgIds.clear();
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
