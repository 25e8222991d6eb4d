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

    public MaterialCardViewHelper(MaterialCardView card) {
        this.card = card;
    }

    public void loadAttributes(TypedArray attributes){
        // -1 stands for no stroke color; the foreground then gets no stroke.
        strokeColor = attributes.getColor(R.styleable.MaterialCardView_strokeColor, -1);
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.MaterialCardView_strokeWidth, 0);
        // Both the foreground and the padding read the stroke fields just loaded, so they must be
        // set first.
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

    /**
     * Only the foreground is rebuilt, because the padding depends on the stroke width alone.
     */
    public void setStrokeColor(int color){
        strokeColor = color;
        updateForeground();
    }

    public final void applyContentPadding(){
        // The stroke width is added on every side so content stays inside the stroke, e.g. padding
        // 8 and stroke 2 give 10.
        int left = card.getContentPaddingLeft() + strokeWidth;
        int top = card.getContentPaddingTop() + strokeWidth;
        int right = card.getContentPaddingRight() + strokeWidth;
        int bottom = card.getContentPaddingBottom() + strokeWidth;
        card.setContentPadding(left, top, right, bottom);
    }

    public void updateForeground(){
        card.setForeground(createForeground());
    }

    public final Drawable createForeground(){
        GradientDrawable foreground = new GradientDrawable();
        // The corners follow the card's radius so the outline matches the card's shape.
        foreground.setCornerRadius(card.getRadius());
        if (strokeColor != -1) {
            foreground.setStroke(strokeWidth, strokeColor);
        }

        return foreground;
    }

}
