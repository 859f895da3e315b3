/*
 * Instance-side operations behind CrashlyticsLogger's static methods: per-level logging, user
 * identity and last screen.
 */
package com.kp.rummy.logger;

interface Logger {
    void verboseInternal(String sTag, String sMessage);

    void debugInternal(String sTag, String sMessage);

    void errorInternal(String sTag, String sMessage);

    void infoInternal(String sTag, String sMessage);

    void userDataInternal(int id, String fname, String email);

    void lastScreenInternal(String screenName);
}
