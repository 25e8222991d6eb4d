/*
 * Global switch: when true, TextAppearance.applyFont loads fonts synchronously.
 */
package text.appearance;

/**
 * 文本外观功能标识：为 true 时同步加载字体
 */
public class TextFeatureFlags {
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

}
