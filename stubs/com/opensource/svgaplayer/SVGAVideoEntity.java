// Stand-in for the SVGA animation player's parsed animation (the player is not served by the
// registry). The stand-in does not decode SVGA frames: an entity only knows its frame size.
package com.opensource.svgaplayer;

import android.util.SizeF;

public class SVGAVideoEntity {
    private final SizeF size;

    public SVGAVideoEntity(float width, float height) {
        size = new SizeF(width, height);
    }

    /** The animation's frame size in pixels. */
    public SizeF getVideoSize() {
        return size;
    }
}
