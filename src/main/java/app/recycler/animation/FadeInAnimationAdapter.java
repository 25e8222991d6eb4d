/*
 * Fades each newly bound row in by animating its alpha from startAlpha up to 1 over the base
 * class's duration.
 */
package app.recycler.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FadeInAnimationAdapter extends AnimationAdapter {

    /**
     * Starting opacity; the one-argument constructor uses 0, so the row starts fully transparent.
     */
    public final float startAlpha;

    public FadeInAnimationAdapter(RecyclerView.Adapter wrapped) {
        this(wrapped, 0);
    }

    public FadeInAnimationAdapter(RecyclerView.Adapter wrapped, float startAlpha) {
        super(wrapped);
        this.startAlpha = startAlpha;
    }

    @Override
    public Animator[] createAnimators(View view) {

        return new Animator[] { ObjectAnimator.ofFloat(
                view, "alpha", startAlpha, 1) };
    }

}
