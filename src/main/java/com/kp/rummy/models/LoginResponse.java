/*
 * Holds the result of a login call: error code and message, the player token, new-player and
 * cash-app flags, a bonus code, and a nested PlayerLoginInfo. PlayerLoginInfo carries profile,
 * verification and status data plus a WalletBean of balances. The top level is mostly read-only,
 * while PlayerLoginInfo and WalletBean have setters for many fields, so a held copy can be edited
 * in place. Three enums name the values for verification, player status and player type, but the
 * matching fields are plain strings. Code moving between the two uses name() or valueOf, and
 * valueOf throws IllegalArgumentException on text outside the list or in another letter case.
 */
package com.kp.rummy.models;

public class LoginResponse {

    private String errorCode;
    private String respMsg;
    /**
     * Token from this login; it has no setter, so it stays as received.
     */
    private String playerToken;
    /**
     * Primitive boolean, so an absent value reads as false.
     */
    private boolean newPlayer;
    /**
     * Boxed Boolean, so absence stays null; isCashAppDownloadable returns it unchanged, and using
     * the result directly in an if would throw NullPointerException.
     */
    private Boolean cashAppDownloadable;
    private String bonusCode;
    /**
     * getPlayerLoginInfo returns this as is, so if it is null, every caller receives null.
     */
    private PlayerLoginInfo playerLoginInfo;

    public enum VerificationStatus {
        Y, N, PENDING, UPLOADED, VERIFIED
    }

    public enum PlayerStatus {
        MINI, FULL
    }

    public enum PlayerType {
        FREE, DEPOSITOR
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getPlayerToken() {
        return playerToken;
    }

    public boolean isNewPlayer() {
        return newPlayer;
    }

    public Boolean isCashAppDownloadable() {
        return cashAppDownloadable;
    }

    public void setBonusCode(String bonusCode) {
        this.bonusCode = bonusCode;
    }

    public PlayerLoginInfo getPlayerLoginInfo() {
        return playerLoginInfo;
    }

    /**
     * Swaps the whole nested object, so passing null here makes every later getPlayerLoginInfo
     * call return null.
     */
    public void setPlayerLoginInfo(PlayerLoginInfo playerLoginInfo) {
        this.playerLoginInfo = playerLoginInfo;
    }

    /**
     * Player data returned with login. Fields that have setters can be rewritten after login.
     * Fields with only getters stay as received: the id, user name, gender, refer-friend code and
     * registration details.
     */
    public static class PlayerLoginInfo {
        /**
         * Boxed Integer: null when absent, and unboxing that into an int throws
         * NullPointerException.
         */
        private Integer playerId;
        private String userName;
        private String emailId;
        private String mobileNo;
        private String firstName;
        private String lastName;
        private String gender;
        private String dob;
        private String city;
        private String state;
        private String country;
        private String pinCode;
        private String emailVerified;
        private String phoneVerified;
        private String addressVerified;
        /**
         * Kept as text rather than PlayerStatus, so a value outside MINI and FULL is stored as
         * received instead of failing.
         */
        private String playerStatus;
        /**
         * Same pattern as playerStatus, set against PlayerType's FREE and DEPOSITOR.
         */
        private String playerType;
        private String avatarPath;
        private String commonContentPath;
        private String referFriendCode;
        private String registrationIp;
        private String registrationDate;
        private String regDevice;
        private String firstLoginDate;
        private String lastLoginDate;
        private String firstDepositDate;
        private String olaPlayer;
        /**
         * Primitive int, so an absent count reads as 0, and no setter here can change it.
         */
        private int unreadMsgCount;
        /**
         * Primitive boolean defaulting to false; its getter is named isPlayer2x.
         */
        private boolean player2x;
        /**
         * Null until set; setWalletBean replaces the whole balance object rather than single
         * amounts.
         */
        private WalletBean walletBean;

        public Integer getPlayerId() {
            return playerId;
        }

        public String getUserName() {
            return userName;
        }

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPinCode() {
            return pinCode;
        }

        public void setPinCode(String pinCode) {
            this.pinCode = pinCode;
        }

        public String getEmailVerified() {
            return emailVerified;
        }

        public void setEmailVerified(String emailVerified) {
            this.emailVerified = emailVerified;
        }

        public String getPhoneVerified() {
            return phoneVerified;
        }

        public void setPhoneVerified(String phoneVerified) {
            this.phoneVerified = phoneVerified;
        }

        public String getAddressVerified() {
            return addressVerified;
        }

        public void setAddressVerified(String addressVerified) {
            this.addressVerified = addressVerified;
        }

        public String getPlayerStatus() {
            return playerStatus;
        }

        public void setPlayerStatus(String playerStatus) {
            this.playerStatus = playerStatus;
        }

        public String getPlayerType() {
            return playerType;
        }

        public void setPlayerType(String playerType) {
            this.playerType = playerType;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }

        public String getCommonContentPath() {
            return commonContentPath;
        }

        public String getReferFriendCode() {
            return referFriendCode;
        }

        public String getRegistrationIp() {
            return registrationIp;
        }

        public String getRegistrationDate() {
            return registrationDate;
        }

        public String getRegDevice() {
            return regDevice;
        }

        public String getFirstLoginDate() {
            return firstLoginDate;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        /**
         * One of the few date fields with a setter; the registration and first-login dates have
         * none.
         */
        public void setLastLoginDate(String lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public String getFirstDepositDate() {
            return firstDepositDate;
        }

        public void setFirstDepositDate(String firstDepositDate) {
            this.firstDepositDate = firstDepositDate;
        }

        public String getOlaPlayer() {
            return olaPlayer;
        }

        public int getUnreadMsgCount() {
            return unreadMsgCount;
        }

        public boolean isPlayer2x() {
            return player2x;
        }

        public WalletBean getWalletBean() {
            return walletBean;
        }

        public void setWalletBean(WalletBean walletBean) {
            this.walletBean = walletBean;
        }
    }

    /**
     * Player balances as boxed Doubles, each possibly null on its own, so sums or comparisons must
     * check every value before unboxing. Each balance has its own setter, so one can change
     * without touching the others.
     */
    public static class WalletBean {
        private Double cashBalance;
        private Double practiceBalance;
        private Double bonusBalance;
        private Double pendingBonusBal;
        private Double withdrawableBal;

        public Double getCashBalance() {
            return cashBalance;
        }

        public void setCashBalance(Double cashBalance) {
            this.cashBalance = cashBalance;
        }

        public Double getPracticeBalance() {
            return practiceBalance;
        }

        public void setPracticeBalance(Double practiceBalance) {
            this.practiceBalance = practiceBalance;
        }

        public Double getBonusBalance() {
            return bonusBalance;
        }

        public void setBonusBalance(Double bonusBalance) {
            this.bonusBalance = bonusBalance;
        }

        public Double getPendingBonusBal() {
            return pendingBonusBal;
        }

        public void setPendingBonusBal(Double pendingBonusBal) {
            this.pendingBonusBal = pendingBonusBal;
        }

        public Double getWithdrawableBal() {
            return withdrawableBal;
        }

        public void setWithdrawableBal(Double withdrawableBal) {
            this.withdrawableBal = withdrawableBal;
        }
    }
}
