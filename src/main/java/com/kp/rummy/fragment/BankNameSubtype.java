/*
 * Holds a bank's subtype id and name. toString returns the name, so the object shows as the bank
 * name wherever it is rendered as text.
 */
package com.kp.rummy.fragment;

public class BankNameSubtype {

	private int subtypeId;
	private String bankName;
	
	public BankNameSubtype(int subtypeId, String bankName)
	{
		this.subtypeId = subtypeId;
		this.bankName = bankName;
	}
	public int getSubtypeId() {
		return subtypeId;
	}
	  public String getBankName() {
		return bankName;
	}
	  public String toString() 
	  {
	    return bankName;
	  }
}
