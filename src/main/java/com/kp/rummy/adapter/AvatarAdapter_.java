/*
 * Subclass that puts AvatarAdapter's annotated methods on their threads. setImageBitmap is queued
 * on BackgroundExecutor and setImage is posted to the UI thread with no delay, and each one runs
 * the superclass body. Instances come only from getInstance_, because the constructor is private.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class AvatarAdapter_
    extends AvatarAdapter
{

    private Context context_;

    private AvatarAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static AvatarAdapter_ getInstance_(Context context) {
        return new AvatarAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    @Override
    void setImage(final ImageView imageView, final Bitmap avatarBitmap) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarAdapter_.super.setImage(imageView, avatarBitmap);
            }

        }
        , 0);
    }

    @Override
    void setImageBitmap(final String avatarLink, final ImageView imageView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarAdapter_.super.setImageBitmap(avatarLink, imageView);
                } catch (Throwable e) {
                    // Any Throwable thrown by the download is passed to the default uncaught
                    // exception handler, so it is not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
