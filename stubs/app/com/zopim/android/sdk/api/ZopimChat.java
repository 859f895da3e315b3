// Stand-in for the Zopim chat SDK's ZopimChat: holds the visitor info for the chat screen; no chat service.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChat {
    private static VisitorInfo visitorInfo;

    public static synchronized void setVisitorInfo(VisitorInfo info) { visitorInfo = info; }

    public static synchronized VisitorInfo getVisitorInfo() { return visitorInfo; }
}
