/*
 * Backs an expandable game menu whose group labels come from menuList and whose child labels come
 * from menuMap under each label. Group rows with children show an arrow for their expansion state.
 * Rows labelled with the sound effects, vibrate or chat strings, matched ignoring case, show a
 * toggle instead. Each toggle is drawn from a static flag in Utils; switching it updates that flag
 * and saves it to shared preferences as "true" or "false". For sound it also mutes or unmutes the
 * host's sound manager, and for chat it tells the host the chat state changed, but only when the
 * context is a KhelPlayActivity_ or TwentyOneCard_.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Map;

public class MenuAdapter extends BaseExpandableListAdapter {

    /**
     * Maps each group label to its child labels; a label with no entry, or a null entry, has no
     * children.
     */
    Map<String, ArrayList<String>> menuMap;
    ArrayList<String> menuList;
    Context mContext;
    LayoutInflater mInflater;


    public MenuAdapter(Context context, ArrayList<String> menuList, Map<String, ArrayList<String>> map) {
        mContext = context;
        this.menuList = menuList;
        menuMap = map;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        if (menuList == null)
            return 0;
        return menuList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the list under the group's label, or zero when there is
        // none.
        ArrayList<String> menu = menuMap.get(menuList.get(groupPosition));
        if (menu == null)
            return 0;
        return menu.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's child list, not its label text; getGroupView reads the label
        // straight from menuList.
        return menuMap.get(menuList.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return menuMap.get(menuList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, so child ids repeat across groups: the first child of every
        // group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view,
                             ViewGroup parent) {

        GroupHolder holder;

        // A new row is inflated and its views cached in a GroupHolder tag only when there is no
        // view to recycle; otherwise the cached views are reused.
        if (view == null) {

            view = mInflater.inflate(R.layout.item_list_lobbymenu_group, null);

            holder = new GroupHolder();
            holder.menuItem = (TextView) view.findViewById(R.id.tv_group_text);
            holder.toggleButton = (ToggleButton) view.findViewById(R.id.togl_btn_menu);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }

        // A recycled row may still show an arrow or a visible toggle from another group, so both
        // are cleared before this group's state is applied.
        holder.menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.toggleButton.setVisibility(View.INVISIBLE);
        holder.menuItem.setText(menuList.get(groupPosition));

        // Only groups with children get an arrow: down when expanded, right when collapsed.
        if (getChildrenCount(groupPosition) > 0) {
            if (isExpanded) {
                holder.menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lobbymenu_arrow_down, 0);
            } else {
                holder.menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lobbymenu_arrow_right, 0);
            }
        }

        String menuItem = menuList.get(groupPosition);
        // Toggle rows are picked by matching the label against the three setting strings ignoring
        // case; for them the arrow is removed again even if the group has children.
        if (menuItem.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_sound_fx))
                || menuItem.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_vibrate))
                || menuItem.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_chat))) {
            setToggleButton(view, menuItem, holder.toggleButton);
            holder.menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return view;
    }

    /**
     * Caches the label and toggle views of a group row so findViewById runs only once per inflated
     * view.
     */
    private class GroupHolder {
        TextView menuItem;
        ToggleButton toggleButton;
    }


    public void setToggleButton(View view, String menuType, ToggleButton toggleButton) {

        // The listener is attached before setChecked below, so checking a recycled toggle fires
        // this group's listener and not one left over for a different setting.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The work depends on the context's class. With any other context the toggle
                    // still changes on screen, but no flag, preference or host state is touched.
                    if (mContext instanceof KhelPlayActivity_) {
                        if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_sound_fx))) {
                            Utils.isSound = true;
                            ((KhelPlayActivity_) mContext).mSoundManager.unMuteVolume();
                            Utils.setSharedPrefString(mContext, "SOUND_SFX", "true");
                        } else if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_vibrate))) {
                            Utils.isVibrate = true;
                            Utils.setSharedPrefString(mContext, "VIBRATE", "true");
                        } else if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_chat))) {
                            Utils.isChat = true;
                            Utils.setSharedPrefString(mContext, "CHAT", "true");
                            ((KhelPlayActivity) mContext).onChatStateChanged(true);
                        }
                    } else if (mContext instanceof TwentyOneCard_) {
                        if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_sound_fx))) {
                            Utils.isSound = true;
                            ((TwentyOneCard_) mContext).mSoundManager.unMuteVolume();
                            Utils.setSharedPrefString(mContext, "SOUND_SFX", "true");
                        } else if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_vibrate))) {
                            Utils.isVibrate = true;
                            Utils.setSharedPrefString(mContext, "VIBRATE", "true");
                        } else if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_chat))) {
                            Utils.isChat = true;
                            Utils.setSharedPrefString(mContext, "CHAT", "true");
                            ((TwentyOneCard) mContext).onChatStateChanged(true);
                        }
                    }
                } else {
                    if (mContext instanceof KhelPlayActivity_) {
                        if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_sound_fx))) {
                            Utils.isSound = false;
                            ((KhelPlayActivity_) mContext).mSoundManager.muteVolume();
                            Utils.setSharedPrefString(mContext, "SOUND_SFX", "false");
                        } else if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_vibrate))) {
                            Utils.isVibrate = false;
                            Utils.setSharedPrefString(mContext, "VIBRATE", "false");
                        } else if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_chat))) {
                            Utils.isChat = false;
                            Utils.setSharedPrefString(mContext, "CHAT", "false");
                            ((KhelPlayActivity) mContext).onChatStateChanged(false);
                        }
                    } else if (mContext instanceof TwentyOneCard_) {
                        if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_sound_fx))) {
                            Utils.isSound = false;
                            ((TwentyOneCard_) mContext).mSoundManager.muteVolume();
                            Utils.setSharedPrefString(mContext, "SOUND_SFX", "false");
                        } else if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_vibrate))) {
                            Utils.isVibrate = false;
                            Utils.setSharedPrefString(mContext, "VIBRATE", "false");
                        } else if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_chat))) {
                            Utils.isChat = false;
                            Utils.setSharedPrefString(mContext, "CHAT", "false");
                            ((TwentyOneCard) mContext).onChatStateChanged(false);
                        }
                    }
                }
            }
        });

        // Repeats the caller's label check. Called with any other label, this leaves the toggle's
        // visibility as it was and attaches a listener that matches no branch and so does nothing.
        if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_sound_fx))
                || menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_vibrate))
                || menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_chat))) {

            toggleButton.setVisibility(View.VISIBLE);

            // Because the listener is already attached, setChecked runs it whenever the button's
            // current state differs from the flag. That saves the same value again and re-applies
            // the mute or chat state; when the two already match, nothing fires.
            if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_sound_fx))) {
                if (Utils.isSound) {
                    toggleButton.setChecked(true);
                } else {
                    toggleButton.setChecked(false);
                }
            }

            if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_vibrate))) {
                if (Utils.isVibrate) {
                    toggleButton.setChecked(true);
                } else {
                    toggleButton.setChecked(false);
                }
            }

            if (menuType.equalsIgnoreCase(mContext.getResources().getString(R.string.gm_chat))) {
                if (Utils.isChat) {
                    toggleButton.setChecked(true);
                } else {
                    toggleButton.setChecked(false);
                }
            }

        }

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {

        // Child rows hold a single text view, so a recycled row only needs its text replaced with
        // the entry at childPosition in the group's list in menuMap.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_lobbymenu_child, null);
        }

        ((TextView) view.findViewById(R.id.tv_child_text)).setText(menuMap.get(menuList.get(groupPosition)).get(childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so taps on submenu entries reach the list's child click
        // handling.
        return true;
    }
}
