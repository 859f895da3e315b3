// Stand-in for Juspay's JuspayWebView.
package in.juspay.godel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class JuspayWebView extends WebView {
    public JuspayWebView(Context context) { super(context); }

    public JuspayWebView(Context context, AttributeSet attrs) { super(context, attrs); }
}
