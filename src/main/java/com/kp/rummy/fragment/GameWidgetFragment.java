/*
 * Shows one of two embedded widgets, picked by a fragment argument: a read-only chat list or a
 * rotating promotions banner. AndroidAnnotations generates GameWidgetFragment_, which fills the
 * @FragmentArg fields from the arguments, injects the engine bean and calls setUpFragment once the
 * view exists, so newInstance builds that subclass. onCreateView only inflates the layout for the
 * type, and setUpFragment wires it up. For chat, the host pushes messages through updateChat and
 * switches visibility with setChatEnabled; for promotions, a Handler message reposts itself to
 * advance the pager.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.R;
import com.kp.rummy.adapter.BannerAdapter_;
import com.kp.rummy.adapter.ChatAdapter_;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.ChatMessage;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class GameWidgetFragment extends Fragment {

    private static final String GAMEWIDGET_FRAGTYPE = "Game_Widget_Frag_Type";
    private static final String TAG_CHATMSGLIST = "Chat_Msg_List";

    @FragmentArg(GAMEWIDGET_FRAGTYPE)
    int fragType;

    @FragmentArg(TAG_CHATMSGLIST)
    ArrayList<ChatMessage> chatMsgList;

    ViewPager bannerViewPager;
    ListView lvChat;
    TextView tvChatDisabled;
    ChatAdapter_ chatAdapter;
    private static final int AUTOUPDATE_VIEWPAGER = 12345;

    @Bean
    public KhelPlayGameEngine mGEClient;

    /**
     * Returns the generated subclass so that argument and bean injection run; only the chat type
     * reads the message list.
     */
    public static GameWidgetFragment_ newInstance(int type, ArrayList<ChatMessage> chatMsgs) {
        Bundle bundle = new Bundle();
        bundle.putInt(GAMEWIDGET_FRAGTYPE, type);
        bundle.putParcelableArrayList(TAG_CHATMSGLIST, chatMsgs);
        GameWidgetFragment_ fragment = new GameWidgetFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen's class name with the crash logger each time an instance is created.
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = null;
        // -1: chat widget, 1: promotions widget
        switch (fragType) {
            case -1:
                layout = inflater.inflate(R.layout.dialog_chat, null);
                break;
            case 1:
                layout = inflater.inflate(R.layout.frag_promotions, null);
                break;
        }
        // Any type other than -1 or 1 returns null, so the fragment has no view and setUpFragment
        // matches neither case.
        return layout;
    }

    @AfterViews
    void setUpFragment() {
        View layout = getView();
        switch (fragType) {
            case -1:
                // The chat widget reuses the dialog layout; the transparent background and the
                // hidden close button and input field make it display-only.
                layout.findViewById(R.id.layout_chat).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                layout.findViewById(R.id.img_closechat).setVisibility(View.GONE);
                layout.findViewById(R.id.edt_chatmsg).setVisibility(View.GONE);
                tvChatDisabled = (TextView) layout.findViewById(R.id.tv_chat_disabled);
                lvChat = (ListView) layout.findViewById(R.id.lv_chat);
                chatAdapter = ChatAdapter_.getInstance_(getActivity());
                chatAdapter.updateDataSource(chatMsgList);
                lvChat.setAdapter(chatAdapter);
                // Scrolls to the newest message, the last adapter row.
                lvChat.setSelection(chatAdapter.getCount() - 1);
                addChatListItemClickListener(lvChat);
                break;
            case 1:
                layout.findViewById(R.id.btn_close_promotions).setVisibility(View.GONE);
                layout.findViewById(R.id.rel_title).setVisibility(View.GONE);
                ArrayList<String> bannerUrls = mGEClient.getGamePlayPromotionUrlArray();
                ArrayList<String> deeplinks = mGEClient.getDeeplinkForLobbyBanner();
                Utils.log("khelplay", "LOBBY BANNER GameWidget" + mGEClient.getDeeplinkForLobbyBanner());
                bannerViewPager = (ViewPager) layout.findViewById(R.id.promotion_banner_viewpager);
                BannerAdapter_ bannerAdapter = BannerAdapter_.getInstance_(getActivity());
                bannerAdapter.setDataSource(bannerUrls, deeplinks, false);
                bannerViewPager.setAdapter(bannerAdapter);
                // Rotation starts only with two or more banners. Any pending rotation message is
                // removed first, so a repeated setup never runs two loops at once, and the banner
                // count travels in arg1.
                if(bannerUrls != null && bannerUrls.size() > 1){
                    mAutoUpdateHandler.removeMessages(AUTOUPDATE_VIEWPAGER);
                    mAutoUpdateHandler.sendMessageDelayed(Message.obtain(mAutoUpdateHandler, AUTOUPDATE_VIEWPAGER, bannerUrls.size(), 0),
                            mGEClient.getBannerRotationInterval());
                }
                break;
        }
    }

    private void addChatListItemClickListener(ListView lvChat) {
        // A tap on any row opens the full chat dialog; the cast requires the host to be
        // KhelPlayActivity.
        lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((KhelPlayActivity) getActivity()).showChatDialog();
            }
        });
    }

    /**
     * Only valid on a chat-type instance after setUpFragment, since chatAdapter and lvChat are
     * assigned only in that branch; afterwards it scrolls to the newest message.
     */
    public void updateChat(ArrayList<ChatMessage> listChats) {
        chatAdapter.updateDataSource(listChats);
        lvChat.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Same precondition as updateChat. It swaps the list and the disabled notice; INVISIBLE keeps
     * their layout space.
     */
    public void setChatEnabled(boolean isEnabled) {
        if (isEnabled) {
            lvChat.setVisibility(View.VISIBLE);
            tvChatDisabled.setVisibility(View.INVISIBLE);
        } else {
            lvChat.setVisibility(View.INVISIBLE);
            tvChatDisabled.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each message advances the pager one page and wraps: with 3 banners the items go 0, 1, 2, 0.
     * It then reposts itself after the engine's rotation interval, so the loop ends only when a
     * message arrives after the view is gone and nothing is reposted.
     */
    Handler mAutoUpdateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == AUTOUPDATE_VIEWPAGER && getView() != null){
                int MAX_PAGES = msg.arg1;
                int nextItem = bannerViewPager.getCurrentItem() + 1;
                if (nextItem == MAX_PAGES) {
                    nextItem = 0;
                }
                bannerViewPager.setCurrentItem(nextItem, true);
                bannerViewPager.invalidate();
                mAutoUpdateHandler.sendMessageDelayed(Message.obtain(mAutoUpdateHandler, AUTOUPDATE_VIEWPAGER, MAX_PAGES, 0),
                        mGEClient.getBannerRotationInterval());
            }
        }
    };
}
