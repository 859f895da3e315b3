/*
 * Builds the list of lookup-data keys to request: either the state list for one country code, or
 * any mix of the currency, country and avatar lists chosen by flags. The key strings are the same
 * as the field names of CommonDataResponseModel.CommonData, which holds the matching results.
 */
package com.kp.rummy.models;

import java.util.ArrayList;

public class CommonDataModel
{
	private static final String CURRENCY_LIST = "CURRENCY_LIST";
	private static final String COUNTRY_LIST = "COUNTRY_LIST";
	private static final String STATE_LIST = "STATE_LIST";
	private static final String AVATAR_LIST = "AVATAR_LIST";
	
	private String[] commonRequestList;
	private String countryCode; 
	
	private String domainName = "www.cardgame.example";
	
	public CommonDataModel(String countryCode)
	{
		this.countryCode = countryCode;
		// This form asks only for states, and it is the only constructor that sets countryCode.
		commonRequestList = new String[] { STATE_LIST };
	}
	public CommonDataModel(boolean requestCurrency, boolean requestCountry, boolean requestAvatar)
	{
	    ArrayList<String> requestList = new ArrayList<String>();
	    if(requestCurrency)
		requestList.add(CURRENCY_LIST);
	    if(requestCountry)
		requestList.add(COUNTRY_LIST);
	    if(requestAvatar)
		requestList.add(AVATAR_LIST);
	    
	    // Keys keep the flag order currency, country, avatar: (true, false, true) gives
	    // [CURRENCY_LIST, AVATAR_LIST]. All false gives an empty array, not null, and countryCode
	    // stays null.
	    commonRequestList = new String[requestList.size()];
		requestList.toArray(commonRequestList); 
		
	}

	public String[] getCommonRequestList() {
		return commonRequestList;
	}

	public void setCommonRequestList(String[] commonRequestList) {
		this.commonRequestList = commonRequestList;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
