// Stand-in for Juspay's BrowserParams: the values become the browser fragment's arguments.
package in.juspay.juspaysafe;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

public class BrowserParams {
    final Bundle arguments = new Bundle();
    Drawable actionBarBackground;

    /**
     * The drawable stays outside the fragment arguments, so no action bar gets this background,
     * unlike in Juspay's browser.
     */
    public void setActionBarBackgroundColor(Drawable drawable) { actionBarBackground = drawable; }

    public void setClientId(String v) { arguments.putString("clientId", v); }

    public void setMerchantId(String v) { arguments.putString("merchantId", v); }

    public void setTransactionId(String v) { arguments.putString("transactionId", v); }

    public void setCustomerId(String v) { arguments.putString("customerId", v); }

    public void setCustomerEmail(String v) { arguments.putString("customerEmail", v); }

    public void setCustomerPhoneNumber(String v) { arguments.putString("customerPhoneNumber", v); }

    public void setRemarks(String v) { arguments.putString("remarks", v); }

    public void setUrl(String v) { arguments.putString("url", v); }

    public void setPostData(String v) { arguments.putString("postData", v); }
}
