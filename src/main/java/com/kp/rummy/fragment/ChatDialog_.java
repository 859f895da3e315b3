/*
 * Extends ChatDialog to inject its fragment arguments, look up the game engine instance and bind
 * views once the layout exists. onCreate installs its own OnViewChangedNotifier around init_,
 * which registers this fragment as a listener and copies arguments into fields, then restores the
 * previous notifier. After the view is created, onViewCreated fires onViewChanged, which finds the
 * list, the edit text and the close button inside contentView_ and then calls setUpDialog. The
 * nested builder stores the chat flag and the message list in a Bundle under the same keys that
 * injectFragmentArguments_ reads.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.models.ChatMessage;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatDialog_
    extends ChatDialog
    implements HasViews, OnViewChangedListener
{

    public final static String CHAT_ALLOWED_ARG = "Is_Chat_Allowed";
    public final static String CHAT_MSG_LIST_ARG = "Chat_Msg_List";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so that registerOnViewChangedListener attaches this fragment to
        // onViewChangedNotifier_ rather than to whichever notifier is current; restoring
        // afterwards leaves other components untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and again after onDestroyView, so lookups made then
        // yield null fields instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if it returns one; otherwise dialog_chat is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_chat, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references ties the view fields to the view lifecycle, so the detached
        // hierarchy is not kept alive.
        contentView_ = null;
        chatListView = null;
        chatEditText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mGeClient = KhelPlayGameEngine_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so contentView_ is already set; this is what triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        chatListView = ((ListView) hasViews.internalFindViewById(R.id.lv_chat));
        chatEditText = ((EditText) hasViews.internalFindViewById(R.id.edt_chatmsg));
        View view_closechat = hasViews.internalFindViewById(R.id.img_closechat);
        // The close button is optional; without it no click handler is attached.
        if (view_closechat!= null) {
            view_closechat.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onChatCloseClicked();
                }

            }
            );
        }
        // setUpDialog runs only after both view fields have been looked up.
        setUpDialog();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Each key is checked first, so a missing argument keeps the field's current value
            // instead of writing false or null.
            if (args.containsKey(CHAT_ALLOWED_ARG)) {
                chatAllowed = args.getBoolean(CHAT_ALLOWED_ARG);
            }
            if (args.containsKey(CHAT_MSG_LIST_ARG)) {
                chatMsgList = args.getParcelableArrayList(CHAT_MSG_LIST_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChatDialog>
    {


        @Override
        public ChatDialog build() {
            // The builder's accumulated args become the fragment's arguments, read back later by
            // injectFragmentArguments_.
            ChatDialog_ fragment_ = new ChatDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ chatAllowed(boolean chatAllowed) {
            args.putBoolean(CHAT_ALLOWED_ARG, chatAllowed);
            return this;
        }

        public FragmentBuilder_ chatMsgList(ArrayList<ChatMessage> chatMsgList) {
            args.putParcelableArrayList(CHAT_MSG_LIST_ARG, chatMsgList);
            return this;
        }

    }

}
