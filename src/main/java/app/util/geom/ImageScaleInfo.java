/*
 * Works out the scale factors and offsets that place an image of a given size inside a display
 * area for each ImageView.ScaleType. computeLayout first resets the public fields to identity and
 * then fills them in for the chosen type; the getters read them back. fitWidth records whether the
 * display width was the dimension matched. If any size is zero, the call changes nothing and
 * earlier results remain.
 */
package app.util.geom;

import android.widget.ImageView;

import app.util.Checks;

public final class ImageScaleInfo {

    public boolean fitWidth;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float offsetX;
    public float offsetY;

    public final boolean isFitWidth() {
        return this.fitWidth;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final void computeLayout(float displayWidthF, float displayHeightF, float imageWidthF, float imageHeightF, ImageView.ScaleType scaleType) {
        Checks.checkNotNull(scaleType, "scaleType");
        // A zero in any size skips the whole calculation, which also avoids dividing by zero in
        // the ratio tests. The previous values stay in place.
        boolean hasSize = displayWidthF != 0.0F && displayHeightF != 0.0F && imageWidthF != 0.0F && imageHeightF != 0.0F;
        if(hasSize) {
            // The reset matters because CENTER, FIT_XY and the default case leave some fields
            // unset, so those fields must start at scale 1 and offset 0.
            this.reset();
            float spaceWidthF = displayWidthF - imageWidthF;
            float spaceHeightF = displayHeightF - imageHeightF;
            float yScale;
            switch(scaleType) {
                // No scaling is applied here. The offsets are negative when the image is larger: a
                // 160-wide image in a 100-wide display gets offsetX -30.
                case CENTER:
                    this.offsetX = spaceWidthF / 2.0F;
                    this.offsetY = spaceHeightF / 2.0F;
                    break;
                case FIT_END:
                    // A larger width-to-height ratio means the image is relatively wider, so width
                    // limits the fit. Example: display 200x100 and image 400x100 give 4 > 2 and a
                    // scale of 0.5. The scaled height is 50, so FIT_END pushes it down with
                    // offsetY 50.
                    if(imageWidthF / imageHeightF > displayWidthF / displayHeightF) {
                        this.fitWidth = true;
                        yScale = displayWidthF / imageWidthF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = 0.0F;
                        this.offsetY = displayHeightF - yScale * imageHeightF;
                    } else {
                        this.fitWidth = false;
                        yScale = displayHeightF / imageHeightF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = displayWidthF - yScale * imageWidthF;
                        this.offsetY = 0.0F;
                    }
                    break;
                case FIT_CENTER:
                    // This uses the same fit as FIT_END, but half the leftover space goes on each
                    // side. In the 200x100 example, offsetY becomes 25.
                    if(imageWidthF / imageHeightF > displayWidthF / displayHeightF) {
                        this.fitWidth = true;
                        yScale = displayWidthF / imageWidthF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = 0.0F;
                        this.offsetY = (displayHeightF - yScale * imageHeightF) / 2.0F;
                    } else {
                        this.fitWidth = false;
                        yScale = displayHeightF / imageHeightF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = (displayWidthF - yScale * imageWidthF) / 2.0F;
                        this.offsetY = 0.0F;
                    }
                    break;
                case FIT_START:
                    if(imageWidthF / imageHeightF > displayWidthF / displayHeightF) {
                        this.fitWidth = true;
                        yScale = displayWidthF / imageWidthF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = 0.0F;
                        this.offsetY = 0.0F;
                    } else {
                        this.fitWidth = false;
                        yScale = displayHeightF / imageHeightF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = 0.0F;
                        this.offsetY = 0.0F;
                    }
                    break;
                case CENTER_CROP:
                    // The test is reversed from the fit cases: a relatively wider image is scaled
                    // to the display height and overflows sideways. For display 200x100 and image
                    // 400x100 the scale is 1 and offsetX is (200-400)/2 = -100.
                    if(imageWidthF / imageHeightF > displayWidthF / displayHeightF) {
                        this.fitWidth = false;
                        yScale = displayHeightF / imageHeightF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = (displayWidthF - yScale * imageWidthF) / 2.0F;
                        this.offsetY = 0.0F;
                    } else {
                        this.fitWidth = true;
                        yScale = displayWidthF / imageWidthF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = 0.0F;
                        this.offsetY = (displayHeightF - yScale * imageHeightF) / 2.0F;
                    }
                    break;
                case CENTER_INSIDE:
                    // The scale stays at 1 only when the image is strictly smaller in both
                    // dimensions. An equal or larger image takes the same path as FIT_CENTER.
                    if(imageWidthF < displayWidthF && imageHeightF < displayHeightF) {
                        this.fitWidth = false;
                        this.scaleX = 1.0F;
                        this.scaleY = 1.0F;
                        this.offsetX = spaceWidthF / 2.0F;
                        this.offsetY = spaceHeightF / 2.0F;
                    } else if(imageWidthF / imageHeightF > displayWidthF / displayHeightF) {
                        this.fitWidth = true;
                        yScale = displayWidthF / imageWidthF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = 0.0F;
                        this.offsetY = (displayHeightF - yScale * imageHeightF) / 2.0F;
                    } else {
                        this.fitWidth = false;
                        yScale = displayHeightF / imageHeightF;
                        this.scaleX = yScale;
                        this.scaleY = yScale;
                        this.offsetX = (displayWidthF - yScale * imageWidthF) / 2.0F;
                        this.offsetY = 0.0F;
                    }
                    break;
                case FIT_XY:
                    // Each axis is scaled on its own and the offsets stay 0 from reset. For
                    // display 200x100 and image 100x100, xScale is 2 and yScale is 1, so fitWidth
                    // is true.
                    float xScale = displayWidthF / imageWidthF;
                    yScale = displayHeightF / imageHeightF;
                    this.fitWidth = xScale > yScale;
                    this.scaleX = xScale;
                    this.scaleY = yScale;
                    break;
                // Any other type, such as MATRIX, is scaled to match the width. offsetY stays 0
                // from reset.
                default:
                    this.fitWidth = true;
                    yScale = displayWidthF / imageWidthF;
                    this.scaleX = yScale;
                    this.scaleY = yScale;
                    this.offsetX = 0.0F;
            }
        }

    }

    /**
     * Restores the identity layout: scale 1 on both axes, no offset, and fitWidth false.
     */
    public final void reset() {
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.fitWidth = false;
    }
}
