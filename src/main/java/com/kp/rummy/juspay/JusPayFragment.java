/*
 * Activity that shows the Juspay browser fragment in its container, using the argument building
 * and callbacks inherited from BaseActivity. On first creation it builds a fragment with its
 * arguments and adds it; after recreation it gets the saved fragment back from the fragment
 * manager.
 */
package com.kp.rummy.juspay;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.kp.rummy.R;

import in.juspay.godel.ui.JuspayBrowserFragment;
import in.juspay.godel.ui.JuspayWebView;

public class JusPayFragment extends BaseActivity {

    JuspayBrowserFragment juspayBrowserFragment;
    JuspayWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_juspay_webview);

        if (savedInstanceState != null) {
            juspayBrowserFragment = (JuspayBrowserFragment) getSupportFragmentManager().getFragment(savedInstanceState, "juspayBrowserFragment");


        } else {

            juspayBrowserFragment = new JuspayBrowserFragment();
            setJuspayArgumentBundle(juspayBrowserFragment);
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, juspayBrowserFragment);
            fragmentTransaction.commit();
        }


        // Runs on both paths because the callback fields belong to this new activity instance.
        setupCallbacks(juspayBrowserFragment);

    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the reference lets onCreate find the same fragment after recreation.
        getSupportFragmentManager().putFragment(outState, "juspayBrowserFragment", juspayBrowserFragment);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onBackPressed() {

        if (juspayBrowserFragment != null) {
            // Passes Back to the fragment, which may report a cancelled transaction through
            // backButtonCallback.
            juspayBrowserFragment.juspayBackPressedHandler(true);
        } else {
            super.onBackPressed();
        }
    }

}
