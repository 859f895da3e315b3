/*
 * Fades a view in or out with a property animation and sets its final visibility when the
 * animation ends.
 */
package lanmerel.com.sdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class LoadingUtil {

    /**
     * Fades view to toAlpha over duration ms and leaves it with toVisibility.
     */
    public static void animateView(final View view, final int toVisibility, float toAlpha, int duration) {
        // Any visibility other than VISIBLE counts as hiding, and then the view fades to 0
        // whatever toAlpha is. For example, (GONE, 0, 200) fades for 200 ms, then sets the view
        // GONE.
        boolean show = toVisibility == View.VISIBLE;
        if (show) {
            view.setAlpha(0);
        }
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(duration).alpha(show ? toAlpha : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(toVisibility);
            }
        });
    }
}
