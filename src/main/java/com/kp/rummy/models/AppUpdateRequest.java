/*
 * Request for an app update check. It holds the player token, the current app version and an app
 * type, plus an os and a domain name that callers cannot change.
 */
package com.kp.rummy.models;

public class AppUpdateRequest {

    private String playerToken;

    /**
     * No setter exists, so every request carries this fixed default domain.
     */
    private String domainName="www.cardsite.example";

    public String getPlayerToken() {
        return playerToken;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    private String currAppVer;

    public String getCurrAppVer() {
        return currAppVer;
    }

    public void setCurrAppVer(String currAppVer) {
        this.currAppVer = currAppVer;
    }

    /**
     * Also without a setter, so each request reports Android as its os.
     */
    private String os = "Android";

    public String getOs() {
        return os;
    }

    private String appType;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getDomainName() {
        return domainName;
    }
}
