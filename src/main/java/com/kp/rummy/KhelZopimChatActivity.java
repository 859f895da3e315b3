package com.kp.rummy;

import com.zopim.android.sdk.prechat.ZopimChatActivity;

/**
 * Support chat screen: the chat SDK's activity, opened after the visitor info is set.
 */
public class KhelZopimChatActivity extends ZopimChatActivity {
}
