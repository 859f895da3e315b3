/*
 * Subclass of GameWidgetFragment that fills fragType and chatMsgList from the fragment arguments,
 * obtains the game engine client and runs setUpFragment once the view exists. In onCreate, this
 * instance's notifier is swapped in as the current one, so init_ registers onViewChanged on it.
 * onViewCreated then fires that notifier, so setUpFragment runs after the superclass has built and
 * returned the content view. FragmentBuilder_ writes the same argument keys that
 * injectFragmentArguments_ reads, which is how values given to the builder reach the fields.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.models.ChatMessage;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameWidgetFragment_
    extends GameWidgetFragment
    implements HasViews, OnViewChangedListener
{

    public final static String CHAT_MSG_LIST_ARG = "Chat_Msg_List";
    public final static String FRAG_TYPE_ARG = "Game_Widget_Frag_Type";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be restored once
        // super.onCreate has finished; registrations made in between go only to this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView has stored a view and after onDestroyView
        // clears it, so lookups outside that span return null instead of searching a stale layout.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        // mGEClient is set here, before super.onCreate, so it is already available when the
        // superclass's onCreate runs.
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GameWidgetFragment_.FragmentBuilder_ builder() {
        return new GameWidgetFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        setUpFragment();
    }

    /**
     * A key absent from the arguments leaves its field at whatever value it already holds, and a
     * null bundle skips injection entirely.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(FRAG_TYPE_ARG)) {
                fragType = args_.getInt(FRAG_TYPE_ARG);
            }
            if (args_.containsKey(CHAT_MSG_LIST_ARG)) {
                chatMsgList = args_.getParcelableArrayList(CHAT_MSG_LIST_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GameWidgetFragment_.FragmentBuilder_, GameWidgetFragment>
    {


        @Override
        public GameWidgetFragment build() {
            GameWidgetFragment_ fragment_ = new GameWidgetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GameWidgetFragment_.FragmentBuilder_ fragType(int fragType) {
            args.putInt(FRAG_TYPE_ARG, fragType);
            return this;
        }

        /**
         * The list is stored as a parcelable list, so it survives in the arguments bundle and is
         * read back with getParcelableArrayList.
         */
        public GameWidgetFragment_.FragmentBuilder_ chatMsgList(ArrayList<ChatMessage> chatMsgList) {
            args.putParcelableArrayList(CHAT_MSG_LIST_ARG, chatMsgList);
            return this;
        }

    }

}
