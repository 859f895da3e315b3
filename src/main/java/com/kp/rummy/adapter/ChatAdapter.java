/*
 * Chat list adapter that shows each message on the left when it is incoming and on the right
 * otherwise, with the sender's name, the text and an avatar. The avatar URL is looked up by user
 * id in the game engine's seated-player map. setImageBitmap is annotated to run in the background:
 * it downloads the bitmap, caches it by URL and passes it to setImage, which is annotated to run
 * on the UI thread. A null link, a link containing edit-thumbnai, or a failed download falls back
 * to the bundled game_user_icon.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.ChatMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean
public class ChatAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ChatMessage> mChatMsgList;
    /**
     * Bitmaps keyed by avatar URL and kept for the adapter's lifetime; the map is synchronized
     * because several background loads can write to it at once.
     */
    Map<String, Bitmap> avatarMap;
    
    /**
     * Injected game engine whose mSeatedPlayersAvatar map supplies the avatar URL for each user
     * id.
     */
    @Bean KhelPlayGameEngine mGEClient;
    
    public ChatAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        avatarMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    }

    public void updateDataSource(ArrayList<ChatMessage> chatList) {
        mChatMsgList = chatList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != mChatMsgList) {
            return mChatMsgList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        if (null != mChatMsgList) {
            return mChatMsgList.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View chatView, ViewGroup parent) {
        final View cv;
        if (chatView != null) {
            cv = chatView;
        } else {
            cv = mInflater.inflate(R.layout.item_list_chat, null);
        }
        final View leftCV = cv.findViewById(R.id.left_chat);
        final View rightCV = cv.findViewById(R.id.right_chat);

        final ChatMessage mChatMessage = mChatMsgList.get(position);

        // Every row holds both bubbles, and one is hidden so that a recycled row shows the side
        // that matches this message.
        if (mChatMessage.isIncomingMessage()) {
            leftCV.setVisibility(View.VISIBLE);
            rightCV.setVisibility(View.GONE);
            setUpChatItem(mChatMessage, cv, R.id.left_avatar, R.id.left_username, R.id.left_tv_msg);
        } else {
            leftCV.setVisibility(View.GONE);
            rightCV.setVisibility(View.VISIBLE);
            setUpChatItem(mChatMessage, cv, R.id.right_avatar, R.id.right_username, R.id.right_tv_msg);
        }
        return cv;
    }

    /**
     * Fills the name, message and avatar of whichever bubble the ids point to; the avatar call
     * returns at once and the image is set later.
     */
    private void setUpChatItem(ChatMessage mChatMessage, final View cv, int avatarId, int userId, int messageId) {
        final ImageView imageView = (ImageView)cv.findViewById(avatarId);
        final TextView tvUsername = (TextView) cv.findViewById(userId);
        tvUsername.setText(mChatMessage.getUsername());
        final TextView tvMessage = (TextView) cv.findViewById(messageId);
        setImageBitmap(mChatMessage.getUserId(), imageView);
        tvMessage.setText(mChatMessage.getMessage());
    }
    
    @Background
    void setImageBitmap(String userId, ImageView imageView) {
        String avatarLink = mGEClient.mSeatedPlayersAvatar.get(userId);
        try {
            // Tagging the view with the link lets a finished download check that the view still
            // belongs to the same avatar; a null link clears the tag.
            imageView.setTag(avatarLink);
            // links to the default thumbnail use the bundled user icon
            if(avatarLink != null && !avatarLink.contains("edit-thumbnai")) {
                URL avatarUrl = new URL(avatarLink);
                Bitmap avatarBitmap = avatarMap.get(avatarLink);
                if(avatarBitmap == null) {
                    InputStream avatarStream = avatarUrl.openConnection().getInputStream();
                    try {
                        avatarBitmap = BitmapFactory.decodeStream(avatarStream);
                    } finally {
                        avatarStream.close();
                    }
                    // The bitmap is cached even if the view has moved on, so a later row for the
                    // same user gets it without a new download.
                    avatarMap.put(avatarLink, avatarBitmap);
                    if(avatarLink.equals(imageView.getTag())) {
                        setImage(imageView, avatarBitmap);
                    }
                } else {
                    setImage(imageView, avatarBitmap);
                }
            } else {
                setImage(imageView, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.game_user_icon));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
            // After a download error, the default icon is shown only if the view is still tagged
            // with the same link.
            if(avatarLink != null && avatarLink.equals(imageView.getTag())) {
                setImage(imageView, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.game_user_icon));
            }
        }
    }

    @UiThread
    void setImage(ImageView imageView, Bitmap avatarBitmap) {
        imageView.setImageBitmap(avatarBitmap);
    }
}
