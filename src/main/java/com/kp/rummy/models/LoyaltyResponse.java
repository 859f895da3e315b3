/*
 * Holds a loyalty lookup result: an error code and message, plus a nested player record. The
 * player record carries total points, earnings in the current tier and the end of the accumulation
 * period. It also holds two tier records, one for the tier held and one for the next tier. Every
 * class here only stores and returns values through paired setters and getters, with no checks or
 * derived values. All three classes implement Serializable, so a filled instance, nested tiers
 * included, can be written out as a whole.
 */
package com.kp.rummy.models;

import java.io.Serializable;

public class LoyaltyResponse implements Serializable {

    /**
     * Stays null until setPlayerInfo is called, so a chained read such as
     * getPlayerInfo().getCurrentTier() throws on a response that never had one set.
     */
    private PlayerInfoEntity playerInfo;
    /**
     * Primitive int, so it reads 0 when never set; nothing here tells an unset code apart from a
     * real 0.
     */
    private int errorCode;
    private String respMsg;

    public void setPlayerInfo(PlayerInfoEntity playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public PlayerInfoEntity getPlayerInfo() {
        return playerInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public static class PlayerInfoEntity implements Serializable {
        /**
         * Kept as the raw text it was set with; no date parsing happens in this class.
         */
        private String accumulationPeriodEnd;
        private double currentTierEarning;
        /**
         * Both tier references stay null until their setters are called, so readers of a tier's
         * fields need the tier to be present first.
         */
        private CurrentTierEntity currentTier;
        private NextTierEntity nextTier;
        private double totalPoints;

        public void setAccumulationPeriodEnd(String accumulationPeriodEnd) {
            this.accumulationPeriodEnd = accumulationPeriodEnd;
        }

        public void setCurrentTierEarning(double currentTierEarning) {
            this.currentTierEarning = currentTierEarning;
        }

        public void setCurrentTier(CurrentTierEntity currentTier) {
            this.currentTier = currentTier;
        }

        public void setNextTier(NextTierEntity nextTier) {
            this.nextTier = nextTier;
        }

        public void setTotalPoints(double totalPoints) {
            this.totalPoints = totalPoints;
        }

        public String getAccumulationPeriodEnd() {
            return accumulationPeriodEnd;
        }

        public double getCurrentTierEarning() {
            return currentTierEarning;
        }

        public CurrentTierEntity getCurrentTier() {
            return currentTier;
        }

        public NextTierEntity getNextTier() {
            return nextTier;
        }

        public double getTotalPoints() {
            return totalPoints;
        }

        /**
         * Has the same bonus and name fields as CurrentTierEntity, with entryPoints in place of
         * maintanancePoints; the two classes share no common type.
         */
        public static class NextTierEntity implements Serializable{
            private double entryPoints;
            /**
             * An int, unlike the double point fields, so a percentage set here holds only whole
             * numbers.
             */
            private int tierBonusPercentage;
            private String displayName;

            public void setEntryPoints(double entryPoints) {
                this.entryPoints = entryPoints;
            }

            public void setTierBonusPercentage(int tierBonusPercentage) {
                this.tierBonusPercentage = tierBonusPercentage;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public double getEntryPoints() {
                return entryPoints;
            }

            public int getTierBonusPercentage() {
                return tierBonusPercentage;
            }

            public String getDisplayName() {
                return displayName;
            }
        }

        public static class CurrentTierEntity implements Serializable {
            private int tierBonusPercentage;
            private String displayName;
            /**
             * The explicit 0 matches the default a double field gets anyway, so an unset value
             * reads 0.0.
             */
            private double maintanancePoints = 0;

            public double getMaintanancePoints() {
                return maintanancePoints;
            }

            public void setMaintanancePoints(double maintanancePoints) {
                this.maintanancePoints = maintanancePoints;
            }

            public void setTierBonusPercentage(int tierBonusPercentage) {
                this.tierBonusPercentage = tierBonusPercentage;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public int getTierBonusPercentage() {
                return tierBonusPercentage;
            }

            public String getDisplayName() {
                return displayName;
            }

        }
    }
}
