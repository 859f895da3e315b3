/*
 * Subclass that can only be created through getInstance_, because its constructor is private;
 * rebind stores a new context, and init_ sets nothing up here.
 */
package com.kp.rummy.adapter;

import android.content.Context;

public final class BannerAdapter_
    extends BannerAdapter
{

    private Context context_;

    private BannerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static BannerAdapter_ getInstance_(Context context) {
        return new BannerAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
