/*
 * Reply for the inbox: an error code and a message, a shared content path, a list of InboxItem
 * entries and a single InboxItem. Each entry gets its content from the outer reply's contentPath
 * rather than from its own fields.
 */
package com.kp.rummy.models;

import java.util.ArrayList;

public class InboxResponseModel
{
	private String contentPath;
	private String errorCode;
	private String respMsg;
	
	/**
	 * Status strings compared against InboxItem.status. The match in isMsgRead ignores case.
	 */
	public static final String MSG_READ ="READ"; 
	public static final String MSG_UNREAD ="UNREAD"; 
	
	private ArrayList<InboxItem> plrInboxList;
	private InboxItem inboxBean;
	
	public String getContentPath() {
		return contentPath;
	}
	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getRespMsg() {
		return respMsg;
	}
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	
	public ArrayList<InboxItem> getPlrInboxList() {
		return plrInboxList;
	}
	public void setPlrInboxList(ArrayList<InboxItem> plrInboxList) {
		this.plrInboxList = plrInboxList;
	}
	
	public InboxItem getInboxBean() {
		return inboxBean;
	}
	public void setInboxBean(InboxItem bean) {
		this.inboxBean = bean;
	}

	/**
	 * Inner and not static, so every item is tied to the reply that created it and can read its
	 * contentPath. Accessor names differ from the fields: getSentDate uses mailSentDate, getMsgId
	 * uses inboxId and getMsgStatus uses status.
	 */
	public class InboxItem
	{
		private String contentId;
		private String subject;
		private String mailSentDate;
		private String status;
		private int inboxId;
		
		public String getContentId() {
			return contentId;
		}
		public void setContentId(String contentId) {
			this.contentId = contentId;
		}
		public String getSubject() {
			return subject;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public String getSentDate() {
			return mailSentDate;
		}
		public void setSentDate(String sentDate) {
			this.mailSentDate = sentDate;
		}
		public int getMsgId() {
			return inboxId;
		}
		public void setMsgId(int msgId) {
			this.inboxId = msgId;
		}
		public String getMsgStatus() {
			return status;
		}
		public void setMsgStatus(String msgStatus) {
			this.status = msgStatus;
		}
		public String getContent()
		{
			// Returns the enclosing reply's path, so all items of one reply give the same value.
			return getContentPath();
		}
		
		public boolean isMsgRead()
		{
			// A null status gives false and "read" gives true, while "UNREAD" or any other text
			// gives false.
			return (status!=null && status.equalsIgnoreCase(InboxResponseModel.MSG_READ));
		}
	}
}
