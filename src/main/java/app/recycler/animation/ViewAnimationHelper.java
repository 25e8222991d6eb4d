package app.recycler.animation;

import android.view.View;

/**
 * Puts an item view back to its resting state after an entry animation.
 */
public final class ViewAnimationHelper {

    private ViewAnimationHelper() {
    }

    /**
     * Stops any view-property animation and resets alpha, scale, translation, rotation and pivot.
     */
    public static void clearAnimation(View v) {
        v.animate().cancel();
        v.setAlpha(1);
        v.setScaleY(1);
        v.setScaleX(1);
        v.setTranslationY(0);
        v.setTranslationX(0);
        v.setRotation(0);
        v.setRotationY(0);
        v.setRotationX(0);
        v.setPivotY(v.getMeasuredHeight() / 2f);
        v.setPivotX(v.getMeasuredWidth() / 2f);
        v.animate().setInterpolator(null).setStartDelay(0);
    }
}
