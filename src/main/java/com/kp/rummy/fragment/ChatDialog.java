/*
 * Full-screen chat dialog that lists the chat messages passed in as fragment arguments. When chat
 * is allowed, it lets the player send a new message through the game-engine bean. Later updates
 * arrive through updateChat, which also scrolls to the newest entry. Sending happens on the
 * keyboard's Send action. Empty input shows a toast; otherwise the field is cleared, the keyboard
 * hidden and the text handed to sendChatMessage.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kp.rummy.R;
import com.kp.rummy.adapter.ChatAdapter_;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.ChatMessage;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_chat)
public class ChatDialog extends AbstractKhelDialogFragment {

    /**
     * The argument keys here must match TAG_CHATMSGLIST and TAG_ISCHATALLOWED used in newInstance.
     */
    @FragmentArg("Chat_Msg_List")
    ArrayList<ChatMessage> chatMsgList;
    @FragmentArg("Is_Chat_Allowed")
    boolean chatAllowed;

    @ViewById(R.id.edt_chatmsg)
    EditText chatEditText;
    @ViewById(R.id.lv_chat)
    ListView chatListView;

    @Bean
    KhelPlayGameEngine mGeClient;

    private static final String TAG_CHATMSGLIST = "Chat_Msg_List";
    private static final String TAG_ISCHATALLOWED = "Is_Chat_Allowed";

    ChatAdapter_ chatAdapter;
    Context context;


    public static ChatDialog_ newInstance(boolean chatAllowed, ArrayList<ChatMessage> chatMessages) {
        Bundle args = new Bundle();
        args.putBoolean(TAG_ISCHATALLOWED, chatAllowed);
        args.putParcelableArrayList(TAG_CHATMSGLIST, chatMessages);

        ChatDialog_ fragment = new ChatDialog_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A plain Dialog with a full-screen theme, the chat_bg colour as its window background,
        // and FLAG_FULLSCREEN set to hide the status bar.
        Dialog dialog = new Dialog(getActivity(), R.style.FullScreen_DialogTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.chat_bg)));
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter and for toasts in the editor listener.
        this.context = activity;
    }

    @Click(2131296834)
    void onChatCloseClicked() {
        // Allows state loss, so a close after the activity has saved its state doesn't throw.
        dismissAllowingStateLoss();
    }

    @AfterViews
    void setUpDialog() {
        // Keeps the soft keyboard hidden when the dialog opens.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        chatAdapter = ChatAdapter_.getInstance_(context);
        chatAdapter.updateDataSource(chatMsgList);
        chatListView.setAdapter(chatAdapter);
        // Scrolls to the last message. For example, with 12 messages this selects position 11.
        chatListView.setSelection(chatAdapter.getCount() - 1);

        // Only the allowed case sets the hint and enables the field. Otherwise it keeps its state
        // from the layout.
        if (chatAllowed) {
            chatEditText.setHint(getString(R.string.hint_chat_taptotype));
            chatEditText.setEnabled(true);
        }

        setEditTextListener();
    }

    private void setEditTextListener() {
        chatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String msg = chatEditText.getText().toString();
                    if (msg.isEmpty()) {
                        Toast.makeText(context, context.getString(R.string.chat_empty_msg), Toast.LENGTH_LONG).show();
                    } else {
                        chatEditText.setText("");
                        InputMethodManager inputManager = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(chatEditText.getWindowToken(),
                                InputMethodManager.RESULT_UNCHANGED_SHOWN);

                        mGeClient.sendChatMessage(msg);
                    }
                    // Send is consumed in both branches, empty or not. Other actions return false
                    // for default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Needs setUpDialog to have run first, since chatAdapter and chatListView are set only after
     * the views are bound.
     */
    public void updateChat(final ArrayList<ChatMessage> chatList) {
        chatAdapter.updateDataSource(chatList);
        chatListView.setSelection(chatAdapter.getCount() - 1);
    }
}
