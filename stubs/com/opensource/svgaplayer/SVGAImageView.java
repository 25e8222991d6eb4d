// Stand-in for the SVGA animation player's view (the player is not served by the registry): it
// starts and stops the animation. The stand-in renders no frames.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the animation. */
    public void startAnimation() {
        animating = true;
    }

    /** Stops the animation. */
    public void stopAnimation() {
        animating = false;
    }

    /** Stops the animation; clear also takes the last frame off the view. */
    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }
}
