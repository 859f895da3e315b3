/*
 * Serves two pager pages, the second being a newly created GameWidgetFragment, and passes chat
 * updates and the chat enabled state on to the held chat fragment whenever one is set.
 */
package com.kp.rummy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.kp.rummy.fragment.GameWidgetFragment;
import com.kp.rummy.models.ChatMessage;

import java.util.ArrayList;

public class GamePlayWidgetAdapter extends FragmentPagerAdapter{
	
	GameWidgetFragment chatFragment;
	ArrayList<ChatMessage> chatMsgList;
	
	public GamePlayWidgetAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0: return null;
		case 1: return GameWidgetFragment.newInstance(1, null);
		}  
		return null;
  }

  @Override
  public int getCount() {
	  return 2;
  }
  
  /**
   * Keeps the latest list and forwards it only when chatFragment is set; otherwise the call just
   * records the list.
   */
  public void updateChat(ArrayList<ChatMessage> chatMsgList){
	  this.chatMsgList = chatMsgList;
	  if (chatFragment != null) {
		  chatFragment.updateChat(this.chatMsgList);
	  }
  }

  public void setChatEnabled(boolean enabled) {
	  if(chatFragment != null) {
		  chatFragment.setChatEnabled(enabled);
	  }
  }
	
}
