package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Attr(ibute) Utils TextAppearance 依赖的一些属性工具类
 */
public class AttrUtils {
    /**
     * Fetches color from the given TypedArray, allowing theme override. If the color resource
     * cannot be resolved, the color is read directly from the TypedArray.
     *
     * @param context        The context to use for the resolving of theme attributes
     * @param a              The TypedArray from which to retrieve the color values
     * @param baseAttrId     The attribute index to read
     * @return A color state list containing the attribute values with theme overrides attempted.
     */
    public static ColorStateList getColorStateList(
            Context context, TypedArray a, int baseAttrId) {
        ColorStateList value = null;
        if (a.hasValue(baseAttrId)) {
            // A resource id of 0 means the attribute holds an inline value rather than a
            // reference, so no themed lookup is tried.
            int themeId = a.getResourceId(baseAttrId, 0);
            if (themeId != 0) {
                value = AppCompatResources.getColorStateList(context, themeId);
                if (value != null) {
                    return value;
                }
            }
        }
        // Reached when the attribute is absent or inline, or when the themed lookup gave null;
        // returns null when the attribute is absent.
        return a.getColorStateList(baseAttrId);
    }

    /**
     * Fetches a drawable from the given TypedArray, allowing theme override. If the drawable
     * resource cannot be resolved, the drawable is read directly from the TypedArray.
     *
     * @param context    The context to use for the resolving of theme attributes
     * @param attrs      The TypedArray from which to retrieve the drawable values
     * @param attrId     The attribute index to read
     * @return A drawable containing the attribute values with theme overrides attempted.
     */
    public static Drawable getDrawable(
            Context context, TypedArray attrs, int attrId) {
        if (attrs.hasValue(attrId)) {
            // Same rule as for colors: only a non-zero resource id gets a themed lookup.
            int themeId = attrs.getResourceId(attrId, 0);
            if (themeId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, themeId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attrs.getDrawable(attrId);
    }

    /**
     * Returns an attribute index, not a value: index when it holds a value, otherwise
     * fallbackIndex, which may be empty too.
     */
    public static int getResourceOrDefault(
            TypedArray a, int index, int fallbackIndex) {
        return a.hasValue(index) ? index : fallbackIndex;
    }

    /**
     * 读取属性引用的文本外观样式，没有时返回 null
     */
    public static TextAppearance getTextAppearance(
            Context context, TypedArray a, int attrId) {
        if (a.hasValue(attrId)) {
            int themeId = a.getResourceId(attrId, 0);
            if (themeId != 0) {
                // A new TextAppearance is built on every call; nothing is cached here.
                return new TextAppearance(context, themeId);
            }
        }
        return null;
    }
}
