/*
 * Keeps a MaterialCardView's stroke width and color and applies them in two places: a
 * GradientDrawable foreground drawn with the card's corner radius, and content padding enlarged by
 * the stroke width. loadAttributes reads both values from the layout attributes, and each setter
 * reapplies only the part its value affects.
 */
package ui.card;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.android.material.R;
import com.google.android.material.card.MaterialCardView;

public class MaterialCardViewHelper {

    public final MaterialCardView card;

    public int strokeWidth;
    public int strokeColor;
    private boolean hasStrokeColor;
    private int appliedStrokeWidth;

    public MaterialCardViewHelper(MaterialCardView card) {
        this.card = card;
    }

    public void loadAttributes(TypedArray attributes){
        // -1 stands for no stroke color when the attribute is absent; the foreground then gets no stroke.
        strokeColor = attributes.getColor(R.styleable.MaterialCardView_strokeColor, -1);
        hasStrokeColor = attributes.hasValue(R.styleable.MaterialCardView_strokeColor);
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.MaterialCardView_strokeWidth, 0);
        updateForeground();
        applyContentPadding();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        updateForeground();
        applyContentPadding();
    }

    public void setStrokeColor(int color){
        strokeColor = color;
        hasStrokeColor = true;
        updateForeground();
    }

    public final void applyContentPadding(){
        // Subtracting the width applied last keeps repeated calls from stacking: padding 10 with
        // stroke 2 becomes 12, and a later stroke of 4 gives 12 - 2 + 4 = 14, not 16.
        int left = card.getContentPaddingLeft() - appliedStrokeWidth + strokeWidth;
        int top = card.getContentPaddingTop() - appliedStrokeWidth + strokeWidth;
        int right = card.getContentPaddingRight() - appliedStrokeWidth + strokeWidth;
        int bottom = card.getContentPaddingBottom() - appliedStrokeWidth + strokeWidth;
        card.setContentPadding(left, top, right, bottom);
        // Recorded after the padding is set so the next call can take exactly this amount back
        // out.
        appliedStrokeWidth = strokeWidth;
    }

    public void updateForeground(){
        card.setForeground(createForeground());
    }

    public final Drawable createForeground(){
        GradientDrawable foreground = new GradientDrawable();
        // The radius is read when the drawable is built, so a later radius change shows only after
        // updateForeground runs again.
        foreground.setCornerRadius(card.getRadius());
        if (hasStrokeColor) {
            foreground.setStroke(strokeWidth, strokeColor);
        }

        return foreground;
    }

}
