/*
 * Draws whatever image the view holds through a circular clip centred in the view, and can swap in
 * a RummyAnimationDrawable in its place. onDraw rebuilds the clip on every frame from the current
 * size. setAnimationDrawable first turns the current drawable into a Bitmap through
 * getCurrentBitmap, then installs the animation.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn clipped to a circle, used for player avatars.
 */
public class MLRoundedImageView extends ImageView {

    /**
     * Kept as a field and reset on every draw, so no new Path is allocated per frame.
     */
    private final Path clipPath = new Path();

    public MLRoundedImageView(Context context) {
        super(context);
    }

    public MLRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        clipPath.reset();
        // The radius is half the shorter side, so the circle fits a non-square view: at 100x80 the
        // centre is (50, 40) and the radius is 40, cutting 10 px off the left and right.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore bound the clip to this view's own drawing, so later drawing on the
        // shared canvas is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * Shows the animation in place of the avatar; the avatar's bitmap is handed to the animation,
     * which puts it back when it ends.
     */
    public void setAnimationDrawable(RummyAnimationDrawable animationDrawable) {
        // This must run before setImageDrawable, because getCurrentBitmap reads getDrawable();
        // after the swap it would capture the animation itself. When the view has no drawable, the
        // animation receives null.
        animationDrawable.setAvatarBitmap(getCurrentBitmap());
        setImageDrawable(animationDrawable);
    }

    private Bitmap getCurrentBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        // A BitmapDrawable hands back its own bitmap without drawing, so the animation gets the
        // very bitmap the drawable used.
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        // Intrinsic size is used when known, else the view size; max(1, ...) keeps createBitmap
        // from getting a zero size. Example: a drawable with no intrinsic width in a view not yet
        // laid out gets width 1.
        int w = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's bounds, but the drawable is replaced by the animation
        // right after, so this does not affect what the view shows.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
