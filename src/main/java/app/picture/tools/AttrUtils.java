package app.picture.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads values the current theme gives to attributes.
 */
public final class AttrUtils {

    private AttrUtils() {
    }

    /**
     * @return the drawable the theme sets for attr, or null when the theme sets none
     */
    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            a.recycle();
        }
    }
}
