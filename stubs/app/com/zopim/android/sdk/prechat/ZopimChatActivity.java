// Stand-in for the Zopim chat SDK's ZopimChatActivity: no chat service is reachable, so it shows who would chat.
package com.zopim.android.sdk.prechat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisitorInfo v = ZopimChat.getVisitorInfo();
        TextView text = new TextView(this);
        text.setText(v == null ? "Chat" : "Chat: " + v.getName());
        setContentView(text);
    }
}
