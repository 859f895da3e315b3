/*
 * Response that adds a data block to the inherited error code and message. The block holds the
 * player's current tier, the earnings in that tier and the next tier's entry point, all as text,
 * so any comparison needs parsing first.
 */
package com.kp.rummy.models;

public class HeaderInfoResponse extends GenericResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String currentTier;
        private String currentTierEarning;
        private String nextTierEntryPt;

        public String getCurrentTier() {
            return currentTier;
        }

        public String getCurrentTierEarning() {
            return currentTierEarning;
        }

        public String getNextTierEntryPt() {
            return nextTierEntryPt;
        }
    }
}
