/*
 * Serializable record for one tournament listing, filled from the constructor and then adjusted
 * through setters. The constructor copies its arguments and derives a display colour and a sort
 * priority from the status text. The other fields keep their defaults until a setter or direct
 * field write changes them. equals and hashCode both cover every field, so two listings count as
 * equal only when their server data and their UI flags all match.
 */
package com.kp.rummy.gameData;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;

import java.io.Serializable;

public class TournamentGameInfo implements Serializable{

	/**
	 * Unlike the other fields this one is private, so it can only be reached through getmTableId
	 * and setmTableId.
	 */
	private int mTableId;

	/**
	 * Counts, amounts and times are all held as text, so any comparison on them here is a plain
	 * string comparison.
	 */
	public String mIsWhenFill, mCommonId, mStartTime,
			mTournamentGroupType, mEntryFee, regStartTime,
			tournamentGroupName, maxRegNum, tournamentName, waitNum,
			totalPrize, regNum, status, tournamentId;

	/**
	 * Part of equals and hashCode, so changing it after the object is put in a hash-based
	 * collection means the object can no longer be found there.
	 */
	public boolean check=false;

	public boolean newFlag=false;
	public String registrationCloses;
	public String estimatedDuration;
	public String expectedPrize;
	/**
	 * Set only for the registering and open statuses; every other status leaves it at 0.
	 */
	public int colorCode ;
	/**
	 * Set from status in the constructor, from "7" for registering down to "1" for closed, and
	 * left null for any other status. As single digits, their text order matches their numeric
	 * order.
	 */
	public String priority ;
	/**
	 * Defaults to -1 and is compared and hashed like the other fields.
	 */
	public int noEntry = -1;
	/**
	 * Starts true, so a new listing is enabled until something turns it off.
	 */
	public boolean enable = true;
	public String prizeText;
	public String entryFeeText;
	public String inEligibiltyText;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isNewFlag() {
		return newFlag;
	}

	public void setNewFlag(boolean newFlag) {
		this.newFlag = newFlag;
	}

	public int getColorCode() {
		return colorCode;
	}

	public void setColorCode(int colorCode) {
		this.colorCode = colorCode;
	}

	public String getPriority() {
		return priority;
	}

	/**
	 * Despite the name, this simply replaces the priority text and does not update colorCode to
	 * match.
	 */
	public void setIndexOfPriority(String priority) {
		this.priority = priority;
	}

	public void setmTableId(int mTableId) {
		this.mTableId = mTableId;
	}

	public void setmIsWhenFill(String mIsWhenFill) {
		this.mIsWhenFill = mIsWhenFill;
	}

	public void setmCommonId(String mCommonId) {
		this.mCommonId = mCommonId;
	}

	public void setmStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public void setmTournamentGroupType(String mTournamentGroupType) {
		this.mTournamentGroupType = mTournamentGroupType;
	}

	public void setmEntryFee(String mEntryFee) {
		this.mEntryFee = mEntryFee;
	}

	public void setRegStartTime(String regStartTime) {
		this.regStartTime = regStartTime;
	}

	public void setTournamentGroupName(String tournamentGroupName) {
		this.tournamentGroupName = tournamentGroupName;
	}

	public void setMaxRegNum(String maxRegNum) {
		this.maxRegNum = maxRegNum;
	}

	public void setTournamentName(String tournamentName) {
		this.tournamentName = tournamentName;
	}

	public void setWaitNum(String waitNum) {
		this.waitNum = waitNum;
	}

	public void setTotalPrize(String totalPrize) {
		this.totalPrize = totalPrize;
	}

	public void setRegNum(String regNum) {
		this.regNum = regNum;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTournamentId(String tournamentId) {
		this.tournamentId = tournamentId;
	}

	public int getmTableId() {
		return mTableId;
	}

	public String getmIsWhenFill() {
		return mIsWhenFill;
	}

	public String getmCommonId() {
		return mCommonId;
	}

	public String getmStartTime() {
		return mStartTime;
	}

	public String getmTournamentGroupType() {
		return mTournamentGroupType;
	}

	public String getmEntryFee() {
		return mEntryFee;
	}

	public String getRegStartTime() {
		return regStartTime;
	}

	public String getTournamentGroupName() {
		return tournamentGroupName;
	}

	public String getMaxRegNum() {
		return maxRegNum;
	}

	public String getTournamentName() {
		return tournamentName;
	}

	public String getWaitNum() {
		return waitNum;
	}

	public String getTotalPrize() {
		return totalPrize;
	}

	public String getRegNum() {
		return regNum;
	}

	public String getStatus() {
		return status;
	}

	public String getTournamentId() {
		return tournamentId;
	}

	// Constructor
	public TournamentGameInfo(int tableId, String isWhenFill,
			String commonId, String startTime, String tournamentGroupType,
			String entryFee, String regStartTime, String tournamentGroupName,
			String maxRegNum, String tournamentName, String waitNum,
			String totalPrize, String regNum, String status,
			String tournamentId, boolean newFlag) {

		this.newFlag= newFlag;
		mTableId = tableId;
		mIsWhenFill = isWhenFill;
		mCommonId = commonId;
		mStartTime = startTime;
		mTournamentGroupType = tournamentGroupType;
		mEntryFee = entryFee;
		this.regStartTime = regStartTime;
		this.tournamentGroupName = tournamentGroupName;
		this.maxRegNum = maxRegNum;
		this.tournamentName = tournamentName;
		this.waitNum = waitNum;
		this.totalPrize = totalPrize;
		// The expected prize starts out as a copy of the total prize; setExpectedPrize can change
		// it later without touching totalPrize.
		expectedPrize = totalPrize;
		this.regNum = regNum;
		this.status = status;
		// status must not be null, or this call throws a NullPointerException. Matching ignores
		// case, so "OPEN" takes the open branch, gets priority "6" and the open colour.
		if(this.status.equalsIgnoreCase("registering")){
			// The colour is looked up through the application context, so the app must already be
			// initialised when a listing is built.
			colorCode= KhelPlayApp.getAppContext().getResources().getColor(R.color.tournament_register);
			priority = "7";
		}else if(this.status.equalsIgnoreCase("open")){
			colorCode= KhelPlayApp.getAppContext().getResources().getColor(R.color.tournament_open);
		priority = "6";
		}else if(this.status.equalsIgnoreCase("freeze")){
			// From freeze down to closed, only the priority is set; colorCode keeps its default of
			// 0.
			priority = "5";
		}else if(this.status.equalsIgnoreCase("running")){
			priority = "4";
		}else if(this.status.equalsIgnoreCase("completed")){
			priority = "3";
		}else if(this.status.equalsIgnoreCase("cancelled")){
			priority = "2";
		}else if(this.status.equalsIgnoreCase("closed")){
			priority = "1";
		}
		this.tournamentId = tournamentId;
	}

	public String getRegistrationCloses() {
		return registrationCloses;
	}

	public void setRegistrationCloses(String registrationCloses) {
		this.registrationCloses = registrationCloses;
	}

	public String getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setEstimatedDuration(String estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public String getExpectedPrize() {
		return expectedPrize;
	}

	public void setExpectedPrize(String expectedPrize) {
		this.expectedPrize = expectedPrize;
	}

	public String getPrizeText() {
		return prizeText;
	}

	public void setPrizeText(String prizeText) {
		this.prizeText = prizeText;
	}

	public String getEntryFeeText() {
		return entryFeeText;
	}

	public void setEntryFeeText(String entryFeeText) { this.entryFeeText = entryFeeText; }
	public String getInEligibiltyText() {
		return inEligibiltyText;
	}

	public void setInEligibiltyText(String inEligibiltyText) {
		this.inEligibiltyText = inEligibiltyText;
	}

	/**
	 * Compares every field, including check, newFlag, enable and noEntry. String fields use
	 * case-sensitive equals, so statuses "OPEN" and "open" are unequal even though both get the
	 * same priority.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof TournamentGameInfo)) return false;

		TournamentGameInfo that = (TournamentGameInfo) o;

		// The primitive fields are checked first, before the field-by-field null-safe string
		// comparisons.
		if (mTableId != that.mTableId) return false;
		if (check != that.check) return false;
		if (colorCode != that.colorCode) return false;
		if(newFlag != that.newFlag) return false;
		if(enable != that.enable) return false;
		if (noEntry != that.noEntry) return false;
		if (mIsWhenFill != null ? !mIsWhenFill.equals(that.mIsWhenFill) : that.mIsWhenFill != null)
			return false;
		if (mCommonId != null ? !mCommonId.equals(that.mCommonId) : that.mCommonId != null)
			return false;
		if (mStartTime != null ? !mStartTime.equals(that.mStartTime) : that.mStartTime != null)
			return false;
		if (mTournamentGroupType != null ? !mTournamentGroupType.equals(that.mTournamentGroupType) : that.mTournamentGroupType != null)
			return false;
		if (mEntryFee != null ? !mEntryFee.equals(that.mEntryFee) : that.mEntryFee != null)
			return false;
		if (regStartTime != null ? !regStartTime.equals(that.regStartTime) : that.regStartTime != null)
			return false;
		if (tournamentGroupName != null ? !tournamentGroupName.equals(that.tournamentGroupName) : that.tournamentGroupName != null)
			return false;
		if (maxRegNum != null ? !maxRegNum.equals(that.maxRegNum) : that.maxRegNum != null)
			return false;
		if (tournamentName != null ? !tournamentName.equals(that.tournamentName) : that.tournamentName != null)
			return false;
		if (waitNum != null ? !waitNum.equals(that.waitNum) : that.waitNum != null)
			return false;
		if (totalPrize != null ? !totalPrize.equals(that.totalPrize) : that.totalPrize != null)
			return false;
		if (regNum != null ? !regNum.equals(that.regNum) : that.regNum != null)
			return false;
		if (status != null ? !status.equals(that.status) : that.status != null)
			return false;
		if (tournamentId != null ? !tournamentId.equals(that.tournamentId) : that.tournamentId != null)
			return false;
		if (priority != null ? !priority.equals(that.priority) : that.priority != null)
			return false;
		if (prizeText != null ? !prizeText.equals(that.prizeText) : that.prizeText != null)
			return false;
		if (entryFeeText != null ? !entryFeeText.equals(that.entryFeeText) : that.entryFeeText != null)
			return false;
		if (inEligibiltyText != null ? !inEligibiltyText.equals(that.inEligibiltyText) : that.inEligibiltyText != null)
			return false;
		if (expectedPrize != null ? !expectedPrize.equals(that.expectedPrize) : that.expectedPrize != null)
			return false;
		if (registrationCloses != null ? !registrationCloses.equals(that.registrationCloses) : that.registrationCloses != null)
			return false;
		// Two null estimated durations count as equal, which matches how every other string field
		// is handled above.
		return estimatedDuration != null ? estimatedDuration.equals(that.estimatedDuration) : that.estimatedDuration == null;

	}

	@Override
	public int hashCode() {
		// Covers the same fields as equals, so objects that are equal always produce the same
		// hash. Each step multiplies by 31 and adds the next field, and a null field adds 0. For
		// example, a table id of 5 followed by a null mIsWhenFill gives 31 * 5 + 0 = 155.
		int result = mTableId;
		result = 31 * result + (mIsWhenFill != null ? mIsWhenFill.hashCode() : 0);
		result = 31 * result + (mCommonId != null ? mCommonId.hashCode() : 0);
		result = 31 * result + (mStartTime != null ? mStartTime.hashCode() : 0);
		result = 31 * result + (mTournamentGroupType != null ? mTournamentGroupType.hashCode() : 0);
		result = 31 * result + (mEntryFee != null ? mEntryFee.hashCode() : 0);
		result = 31 * result + (regStartTime != null ? regStartTime.hashCode() : 0);
		result = 31 * result + (tournamentGroupName != null ? tournamentGroupName.hashCode() : 0);
		result = 31 * result + (maxRegNum != null ? maxRegNum.hashCode() : 0);
		result = 31 * result + (tournamentName != null ? tournamentName.hashCode() : 0);
		result = 31 * result + (waitNum != null ? waitNum.hashCode() : 0);
		result = 31 * result + (totalPrize != null ? totalPrize.hashCode() : 0);
		result = 31 * result + (regNum != null ? regNum.hashCode() : 0);
		result = 31 * result + (status != null ? status.hashCode() : 0);
		result = 31 * result + (tournamentId != null ? tournamentId.hashCode() : 0);
		result = 31 * result + (priority != null ? priority.hashCode() : 0);
		// Booleans add 1 for true and 0 for false, and ints such as colorCode and noEntry are
		// added as they are.
		result = 31 * result + (check ? 1 : 0);
		result = 31 * result + colorCode;
		result = 31 * result + (newFlag ? 1 : 0);
		result = 31 * result + (prizeText != null ? prizeText.hashCode() : 0);
		result = 31 * result + (entryFeeText != null ? entryFeeText.hashCode() : 0);
		result = 31 * result + (inEligibiltyText != null ? inEligibiltyText.hashCode() : 0);
		result = 31 * result + noEntry;
		result = 31 * result + (expectedPrize != null ? expectedPrize.hashCode() : 0);
		result = 31 * result + (registrationCloses != null ? registrationCloses.hashCode() : 0);
		result = 31 * result + (estimatedDuration != null ? estimatedDuration.hashCode() : 0);
		// enable is folded in last, so changing it alters the hash just as it alters equality.
		result = 31 * result + (enable ? 1 : 0);
		return result;
	}
}
