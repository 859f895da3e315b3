/*
 * Reply to the update check. It bundles a response message, an error code, the player's profile as
 * a LoginResponse, a login flag, update details, game server connection data and a set of cricket
 * feature flags. Callers fill it through setters and read it through getters. AppDetailsEntity
 * says whether and where to update, and GameEngineInfoEntity gives server strings for two game
 * variants. Nothing here decides anything: each getter returns what was stored, and respMsg is the
 * only field that starts non-null.
 */
package com.kp.rummy.models;

import java.util.ArrayList;

public class AppUpdateResponse {
    /**
     * Starts as an empty string, so reading it before setRespMsg gives "" rather than null.
     */
    private String respMsg = "";

    public void setProfile(LoginResponse profile) {
        this.profile = profile;
    }

    private LoginResponse profile;
    /**
     * The getter and setter are spelled differently (isPlayerLogin and setIsplayerLogin), so
     * search for both names when changing this flag.
     */
    private boolean isplayerLogin;

    public boolean isPlayerLogin() {
        return isplayerLogin;
    }

    public void setIsplayerLogin(boolean isplayerLogin) {
        this.isplayerLogin = isplayerLogin;
    }

    private AppDetailsEntity appDetails;

    private GameEngineInfoEntity gameEngineInfo;

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public void setGameEngineInfo(GameEngineInfoEntity gameEngineInfo) {
        this.gameEngineInfo = gameEngineInfo;
    }

    public void setAppDetails(AppDetailsEntity appDetails) {
        this.appDetails = appDetails;
    }

    public LoginResponse getProfile() {
        return profile;
    }

    public GameEngineInfoEntity getGameEngineInfo() {
        return gameEngineInfo;
    }

    public AppDetailsEntity getAppDetails() {
        return appDetails;
    }

    public Cricket getCricket() {
        return cricket;
    }

    /**
     * No setter exists here or in Cricket, so nothing in this class assigns it. An unassigned
     * field reads null, and its flags read false.
     */
    private Cricket cricket;

    /**
     * Not static, so an instance exists only through an enclosing AppUpdateResponse. The fantasy,
     * quiz and prediction flags are read-only.
     */
    public class Cricket {
        private boolean FANTASY;
        private boolean QUIZ;
        private boolean PREDICT;

        public boolean isFantasy() {
            return FANTASY;
        }

        public boolean isQuiz() {
            return QUIZ;
        }

        /**
         * Returns the PREDICT field under the name isPrediction, not isPredict.
         */
        public boolean isPrediction() {
            return PREDICT;
        }
    }

    /**
     * Connection data for two game variants, held as separate RUMMY and RUMMY_2X objects.
     * getRUMMY2X and setRUMMY2X drop the underscore that the field keeps.
     */
    public static class GameEngineInfoEntity {

        private RUMMYEntity RUMMY;

        private RUMMYEntity RUMMY_2X;

        public void setRUMMY2X(RUMMYEntity RUMMY_2X) {
            this.RUMMY_2X = RUMMY_2X;
        }

        public RUMMYEntity getRUMMY2X() {
            return RUMMY_2X;
        }

        public void setRUMMY(RUMMYEntity RUMMY) {
            this.RUMMY = RUMMY;
        }

        public RUMMYEntity getRUMMY() {
            return RUMMY;
        }

        public static class RUMMYEntity {
            private String serverPort;
            private String serverUrl;
            /**
             * serverPort is a string and serverIp is a list of strings. Nothing here parses the
             * port or picks one address from the list.
             */
            private ArrayList<String> serverIp;

            public void setServerPort(String serverPort) {
                this.serverPort = serverPort;
            }

            public void setServerUrl(String serverUrl) {
                this.serverUrl = serverUrl;
            }

            public void setServerIp(ArrayList<String> serverIp) {
                this.serverIp = serverIp;
            }

            public String getServerPort() {
                return serverPort;
            }

            public String getServerUrl() {
                return serverUrl;
            }

            public ArrayList<String> getServerIp() {
                return serverIp;
            }
        }
    }

    /**
     * Kept as a String, while BalanceResponse and AadharDuplicateResponse hold an int errorCode;
     * it stays null until set.
     */
    private String errorCode;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public static class AppDetailsEntity {

        /**
         * Read through isIsUpdateAvailable, which doubles the prefix. mandatory is a separate
         * flag, and version, versionCode and versionDate are all strings that nothing here
         * compares.
         */
        private boolean isUpdateAvailable;
        private String version;
        private String url;
        private String versionDate;
        private boolean mandatory;
        private String appType;
        private String os;
        private String versionCode;
        private String message;

        public void setIsUpdateAvailable(boolean isUpdateAvailable) {
            this.isUpdateAvailable = isUpdateAvailable;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersionDate(String versionDate) {
            this.versionDate = versionDate;
        }

        public void setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isIsUpdateAvailable() {
            return isUpdateAvailable;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getVersionDate() {
            return versionDate;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        public String getAppType() {
            return appType;
        }

        public String getOs() {
            return os;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getMessage() {
            return message;
        }
    }


}
