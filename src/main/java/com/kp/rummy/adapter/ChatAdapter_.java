/*
 * Subclass that supplies ChatAdapter's game engine and its threads. init_ fetches the engine
 * through KhelPlayGameEngine_.getInstance_ for the current context, and rebind swaps the context
 * and fetches the engine again. setImageBitmap is queued on BackgroundExecutor and setImage is
 * posted to the UI thread, and each one runs the superclass body.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ChatAdapter_
    extends ChatAdapter
{

    private Context context_;

    private ChatAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ChatAdapter_ getInstance_(Context context) {
        return new ChatAdapter_(context);
    }

    private void init_() {
        // Runs from the constructor and from rebind, so mGEClient is set before any getView can
        // start an avatar load.
        mGEClient = KhelPlayGameEngine_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void setImage(final ImageView imageView, final Bitmap avatarBitmap) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatAdapter_.super.setImage(imageView, avatarBitmap);
            }

        }
        , 0);
    }

    @Override
    void setImageBitmap(final String userId, final ImageView imageView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChatAdapter_.super.setImageBitmap(userId, imageView);
                } catch (Throwable e) {
                    // Any Throwable from the avatar load is passed to the default uncaught
                    // exception handler, so it is not swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
