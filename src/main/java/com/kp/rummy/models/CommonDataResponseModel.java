/*
 * Holds a lookup-data reply: an error code and a message, plus a CommonData block whose four
 * fields carry the avatar array and the state, currency and country maps named by
 * CommonDataModel's request keys.
 */
package com.kp.rummy.models;

import java.util.Map;

public class CommonDataResponseModel
{
	private String errorCode;
	/**
	 * Package-private, unlike the other fields, but still read and written through getRespMsg and
	 * setRespMsg.
	 */
	String respMsg;
	private CommonData commonData;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public CommonData getCommonData()
	{
		return commonData;
	}
   
	public String getRespMsg() {
		return respMsg;
	}
	
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	/**
	 * Inner and not static, so each instance needs an enclosing CommonDataResponseModel. Its
	 * upper-case field names are the same strings as the request keys.
	 */
	public class CommonData
	{
		
		/**
		 * The avatar list is a plain array, while the other three are string-to-string maps.
		 */
		private String[] AVATAR_LIST;
		private Map<String, String> STATE_LIST;
		private Map<String, String> CURRENCY_LIST;
		private Map<String, String> COUNTRY_LIST;
		
		public String[] getAVATAR_LIST() {
			return AVATAR_LIST;
		}
		public void setAVATAR_LIST(String[] aVATAR_LIST) {
			AVATAR_LIST = aVATAR_LIST;
		}
		public Map<String, String> getSTATE_LIST() {
			return STATE_LIST;
		}
		public void setSTATE_LIST(Map<String, String> sTATE_LIST) {
			STATE_LIST = sTATE_LIST;
		}
		public Map<String, String> getCOUNTRY_LIST() {
			return COUNTRY_LIST;
		}
		public void setCOUNTRY_LIST(Map<String, String> cOUNTRY_LIST) {
			COUNTRY_LIST = cOUNTRY_LIST;
		}
		public Map<String, String> getCURRENCY_LIST() {
			return CURRENCY_LIST;
		}
		public void setCURRENCY_LIST(Map<String, String> cURRENCY_LIST) {
			CURRENCY_LIST = cURRENCY_LIST;
		}
	}

	public void setCommonData(CommonData commonData)
	{
		this.commonData = commonData;
	}

	
}
