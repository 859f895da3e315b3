/*
 * Wraps an existing AnimationDrawable so that subclasses are told when it starts and ends. The
 * constructor copies every frame with its duration and sums the durations plus 100 ms. start()
 * then posts onAnimationStart and, after that total, calls onAnimationEnd with the stored bitmap
 * and the image view, or with null when no view was set or it has been garbage collected.
 */
package com.kp.rummy.customView;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class RummyAnimationDrawable extends AnimationDrawable {
    private WeakReference<ImageView> imageViewRef;
    private Bitmap avatarBitmap;
    /**
     * Handles the animation callback.
     */
    private Handler animHandler;
    private long duration;
    private AnimationDrawable animDrawable;

    public RummyAnimationDrawable(AnimationDrawable aniDrawable) {
        animDrawable = aniDrawable;
        for (int i = 0; i < animDrawable.getNumberOfFrames(); i++) {
            duration += animDrawable.getDuration(i);
            this.addFrame(animDrawable.getFrame(i), animDrawable.getDuration(i));
        }
        // E.g. three 100 ms frames give 400 ms, so the end callback fires 100 ms after the last
        // frame's time is used up.
        duration += 100;
    }

    @Override
    public void start() {
        super.start();
        // A Handler built with no arguments uses the calling thread's Looper, so start must run on
        // a thread that has one, and both callbacks run on that thread.
        animHandler = new Handler();
        animHandler.post(new Runnable() {
            @Override
            public void run() {
                onAnimationStart();
            }
        });
        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = null;
                if (imageViewRef != null) {
                    imageView = imageViewRef.get();
                }
                onAnimationEnd(imageView, avatarBitmap);
            }
        }, duration);
    }

    public abstract void onAnimationEnd(ImageView imageView, Bitmap avatarBitmap);

    public abstract void onAnimationStart();


    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    public void setImageViewRef(WeakReference<ImageView> imageViewRef) {
        this.imageViewRef = imageViewRef;
    }

    public WeakReference<ImageView> getImageViewRef() {
        return imageViewRef;
    }
}
