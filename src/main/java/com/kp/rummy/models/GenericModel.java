/*
 * Base reply shape with a numeric error code and a response message.
 */
package com.kp.rummy.models;

import com.google.gson.annotations.SerializedName;

public class GenericModel
{
	/**
	 * These constants feed the SerializedName annotations below, so JSON respMsg and errorCode
	 * land in mRespMsg and mErrorCode.
	 */
	private static final String RESPONSE_MSG = "respMsg";
	private static final String ERRORCODE_KEY = "errorCode";
	
	/**
	 * The code is an int here, while CommonDataResponseModel and InboxResponseModel keep errorCode
	 * as a String.
	 */
	@SerializedName(ERRORCODE_KEY)
	int mErrorCode;
	
	@SerializedName(RESPONSE_MSG)
	String mRespMsg;
	
	public int getmErrorCode()
	{
		return mErrorCode;
	}
	
	public void setmErrorCod(int errorCode)
	{
		mErrorCode = errorCode;
	}
	
	public String getmRespMsg()
	{
		return mRespMsg;
	}
	
	public void setmRespMsg(String mRespMsg)
	{
		this.mRespMsg = mRespMsg;
	}
	
	
}
