/*
 * Common base for the pager pages, so an adapter can attach a dismiss callback to any page it
 * builds.
 */
package com.kp.cricket.fragment;

import android.support.v4.app.Fragment;

public abstract class CricketThemeFragment extends Fragment{

    public abstract void setOnDialogDismissListener(OnDialogDismissListener listener);

    public interface OnDialogDismissListener {
        void onDismiss();
    }

}
