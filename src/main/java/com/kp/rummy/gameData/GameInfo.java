package com.kp.rummy.gameData;

/**
 * Plain holder for one table listing, with no equals override, so two instances holding the same
 * data are not equal. Every field but totalPrize is public, so values can change without the
 * setters. Counts, fees and amounts are kept as strings and must be parsed before any arithmetic.
 */
public class GameInfo {
    public int mTableId;
    public String mTableName, mGameType, mMaxPlayers, mRoomState, mEntryFee,
            mTurnType, mTotalPlayers, mSeatedPLayers, mCashOrPromo,
            mBetAmount, mPointValue, mCommonId,mGroupTotalPlayers;
    public String  numOfCard;

    /**
     * The only private field, so it is reached only through getTotalPrize and setTotalPrize.
     */
    private String totalPrize;

    /**
     * Leaves every string null and mTableId at 0. Callers fill it through the setters or the
     * public fields.
     */
    public GameInfo() {
    }

    /**
     * Arguments are positional and all but tableId are strings, so a swapped pair still compiles.
     * seatPlayers goes into mSeatedPLayers and prize into the private totalPrize. numOfCard is not
     * set here and stays null until setNumOfCard.
     */
    public GameInfo(int tableId, String tableName, String gameType,
                    String maxPlayers, String roomState, String entryFee,
                    String turnType, String totalPlayers, String seatPlayers,
                    String cashOrPromo, String betAmount, String pointValue,
                    String commonId,String groupTotalPlayers,String prize) {
        mTableId=tableId;
        mTableName=tableName;
        mGameType=gameType;
        mMaxPlayers=maxPlayers;
        mRoomState=roomState;
        mEntryFee=entryFee;
        mTurnType=turnType;
        mTotalPlayers=totalPlayers;
        mSeatedPLayers=seatPlayers;
        mCashOrPromo=cashOrPromo;
        mBetAmount=betAmount;
        mPointValue=pointValue;
        mCommonId=commonId;
        mGroupTotalPlayers=groupTotalPlayers;
        totalPrize = prize;

    }
    /**
     * @return the mTableId
     */
    public int getmTableId() {
        return mTableId;
    }
    /**
     * @param mTableId the mTableId to set
     */
    public void setmTableId(int mTableId) {
        this.mTableId = mTableId;
    }
    /**
     * @return the mTableName
     */
    public String getmTableName() {
        return mTableName;
    }
    /**
     * @param mTableName the mTableName to set
     */
    public void setmTableName(String mTableName) {
        this.mTableName = mTableName;
    }
    /**
     * @return the mGameType
     */
    public String getmGameType() {
        return mGameType;
    }
    /**
     * @param mGameType the mGameType to set
     */
    public void setmGameType(String mGameType) {
        this.mGameType = mGameType;
    }
    /**
     * @return the mMaxPlayers
     */
    public String getmMaxPlayers() {
        return mMaxPlayers;
    }
    /**
     * @param mMaxPlayers the mMaxPlayers to set
     */
    public void setmMaxPlayers(String mMaxPlayers) {
        this.mMaxPlayers = mMaxPlayers;
    }
    /**
     * @return the mRoomState
     */
    public String getmRoomState() {
        return mRoomState;
    }
    /**
     * @param mRoomState the mRoomState to set
     */
    public void setmRoomState(String mRoomState) {
        this.mRoomState = mRoomState;
    }
    /**
     * @return the mEntryFee
     */
    public String getmEntryFee() {
        return mEntryFee;
    }
    /**
     * @param mEntryFee the mEntryFee to set
     */
    public void setmEntryFee(String mEntryFee) {
        this.mEntryFee = mEntryFee;
    }
    /**
     * @return the mTurnType
     */
    public String getmTurnType() {
        return mTurnType;
    }
    /**
     * @param mTurnType the mTurnType to set
     */
    public void setmTurnType(String mTurnType) {
        this.mTurnType = mTurnType;
    }
    /**
     * @return the mTotalPlayers
     */
    public String getmTotalPlayers() {
        return mTotalPlayers;
    }
    /**
     * @param mTotalPlayers the mTotalPlayers to set
     */
    public void setmTotalPlayers(String mTotalPlayers) {
        this.mTotalPlayers = mTotalPlayers;
    }
    /**
     * @return the mSeatedPLayers
     */
    public String getmSeatedPLayers() {
        return mSeatedPLayers;
    }
    /**
     * @param mSeatedPLayers the mSeatedPLayers to set
     */
    public void setmSeatedPLayers(String mSeatedPLayers) {
        this.mSeatedPLayers = mSeatedPLayers;
    }
    /**
     * @return the mCashOrPromo
     */
    public String getmCashOrPromo() {
        return mCashOrPromo;
    }
    /**
     * @param mCashOrPromo the mCashOrPromo to set
     */
    public void setmCashOrPromo(String mCashOrPromo) {
        this.mCashOrPromo = mCashOrPromo;
    }
    /**
     * @return the mBetAmount
     */
    public String getmBetAmount() {
        return mBetAmount;
    }
    /**
     * @param mBetAmount the mBetAmount to set
     */
    public void setmBetAmount(String mBetAmount) {
        this.mBetAmount = mBetAmount;
    }
    /**
     * @return the mPointValue
     */
    public String getmPointValue() {
        return mPointValue;
    }
    /**
     * @param mPointValue the mPointValue to set
     */
    public void setmPointValue(String mPointValue) {
        this.mPointValue = mPointValue;
    }
    /**
     * @return the mCommonId
     */
    public String getmCommonId() {
        return mCommonId;
    }
    /**
     * @param mCommonId the mCommonId to set
     */
    public void setmCommonId(String mCommonId) {
        this.mCommonId = mCommonId;
    }

    public String getmGroupTotalPlayers() {
        return mGroupTotalPlayers;
    }

    public void setmGroupTotalPlayers(String mGroupTotalPlayers) {
        this.mGroupTotalPlayers = mGroupTotalPlayers;
    }

    public void setNumOfCard(String numOfCard) {
        this.numOfCard = numOfCard;
    }

    public String getNumOfCard() {
        return numOfCard;
    }

    public String getTotalPrize() {
        return totalPrize;
    }

    public void setTotalPrize(String totalPrize) {
        this.totalPrize = totalPrize;
    }
}
