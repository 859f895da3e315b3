/*
 * Request to mark inbox messages as read or to delete them for one player. It carries the player
 * id and token, a domain name, the activity string, and either one message id or a list of ids.
 */
package com.kp.rummy.models;

public class InboxActivityModel
{
	private String playerId;
	private String playerToken;
	private String domainName = "www.cardgame.example";
	private String activity;
	
	private int inboxId;
	private Integer[] inboxIdList;
	
	private static final String ACTIVITY_READ = "READ";
	private static final String ACTIVITY_DELETE = "DELETE";
	
	public InboxActivityModel(String playerId, String playerToken, boolean read, Integer inboxId, Integer[] inboxIds)
	{
		this.playerId = playerId;
		this.playerToken = playerToken;
		
		// The flag chooses the activity: true gives READ and false gives DELETE. setActivity can
		// later replace it with any string.
		if(read)
			activity = ACTIVITY_READ;
		else
			activity = ACTIVITY_DELETE;
		
		// The Integer is unboxed into an int, so passing null throws NullPointerException. Callers
		// must give a value even when they rely on the list.
		this.inboxId = inboxId;
		this.inboxIdList = inboxIds;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	
	public String getPlayerToken() {
		return playerToken;
	}

	public void setPlayerToken(String playerToken) {
		this.playerToken = playerToken;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	/**
	 * The Msg accessors read and write inboxId and inboxIdList under different names.
	 */
	public int getMsgId() {
		return inboxId;
	}

	public void setMsgId(int inboxId) {
		this.inboxId = inboxId;
	}

	public Integer[] getMsgList() {
		return inboxIdList;
	}

	public void setMsgList(Integer[] inboxIdList) {
		this.inboxIdList = inboxIdList;
	}
}
