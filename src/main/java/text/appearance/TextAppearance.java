package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import com.google.android.material.R;

import fonts.FontLoader;

/**
 * {@code TextAppearance} represents the appearance of text, which specifies attributes such as the
 * text size, style and color.
 *
 * 文本外观，是 TextAppearance 类的包装实现
 *
 */

public class TextAppearance {
  private static final String TAG = "TextAppearance";

  /**
   * 文本尺寸，即字号
   */
  public final float textSize;

  /**
   * 颜色
   */
  public final ColorStateList textColor;

  /**
   * 阴影颜色
   */
  public final ColorStateList shadowColor;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final int textStyle;
  public final int typefaceStyle;

  /**
   * 字体簇命名
   */
  public final String fontFamily;

  /**
   * 字体簇资源 id
   */
  public final int fontFamilyResId;

  /**
   * Starts null and is filled by the font methods; once fontLoaded is true, they return or apply
   * it without loading again.
   */
  public Typeface typeface;
  public boolean fontLoaded = false;

  /**
   * Loads the specified text appearance style.
   *
   * @param context        The context to use for theme resolution
   * @param resId          The resource ID of a text appearance style to parse
   */
  public TextAppearance(Context context, int resId) {
    TypedArray a = context.obtainStyledAttributes(resId, R.styleable.TextAppearance);

    // 文本尺寸，即字号
    textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0);

    // 文本颜色
    textColor = AttrUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_textColor);

    // Hint Text 的颜色
    AttrUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorHint);

    // link text 的颜色
    AttrUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorLink);

    // 文本样式，0 普通，1 粗体，2 斜体，3 粗体斜体
    textStyle = a.getInt(R.styleable.TextAppearance_android_textStyle, Typeface.NORMAL);
    // 字体族：1 sans，2 serif，3 monospace
    typefaceStyle = a.getInt(R.styleable.TextAppearance_android_typeface, 1);
    // 字体簇属性索引
    int fontFamilyIndex = AttrUtils.getResourceOrDefault(a,
            R.styleable.TextAppearance_fontFamily, R.styleable.TextAppearance_android_fontFamily);
    // fontFamilyIndex prefers the app fontFamily attribute and falls back to android:fontFamily.
    fontFamilyResId = a.getResourceId(fontFamilyIndex, 0);
    fontFamily = a.getString(fontFamilyIndex);
    a.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
    // 阴影颜色
    shadowColor = AttrUtils.getColorStateList(context,
            a, R.styleable.TextAppearance_android_shadowColor);
    // 阴影位移
    shadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
    shadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
    shadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);

    // Every read from the TypedArray must come before this recycle.
    a.recycle();
  }

  /**
   * An existing typeface is kept. Otherwise this tries fontFamily with textStyle, then a system
   * family chosen by typefaceStyle.
   */
  public final void updateTypeface() {
    if (typeface == null && fontFamily != null) {
      typeface = Typeface.create(fontFamily, textStyle);
    }

    // create 方法返回来的仍然可能会 null
    if (typeface == null) {
      // 普通字体加载
      switch (typefaceStyle) {
        case 1:
          typeface = Typeface.SANS_SERIF;
          break;

        case 2:
          typeface = Typeface.SERIF;
          break;

        case 3:
          typeface = Typeface.MONOSPACE;
          break;

        // Any typefaceStyle other than 1, 2 or 3 ends here.
        default:
          typeface = Typeface.DEFAULT;
      }

      if (typeface != null) {
        // Reapplies textStyle so the fallback family keeps bold or italic.
        typeface = Typeface.create(typeface, textStyle);
      }
    }
  }

  /**
   * Applies the cached Typeface to the paint if it has already been resolved; otherwise applies
   * the fallback Typeface and begins asynchronously loading the font, invoking the listener when
   * loading succeeds or fails.
   *
   * @param context        The context to use for retrieving the font
   * @param paint          The paint to update
   * @param listener       The listening callback that runs when typeface resolution succeeds or fails
   */
  public void getFontAsync(Context context, TextPaint paint, FontLoader.FontCallback listener) {
    if (fontLoaded) {
      applyTypefaceToPaint(paint, typeface);
      return;
    }

    updateTypeface();

    // A restricted context gets no resource font; the fallback is marked final and applied at
    // once.
    if (context.isRestricted()) {
      fontLoaded = true;
      applyTypefaceToPaint(paint, typeface);
      return;
    }

    // If an exception is caught below, fontLoaded stays false, so the next call requests the font
    // again.
    try {
      FontLoader.requestFont(
              context,
              fontFamilyResId,
              new FontLoader.FontCallback() {
                @Override
                public void onFontLoaded(Typeface typeface) {
                  // Inside this callback, typeface names the parameter; the field is reached only
                  // through TextAppearance.this.
                  TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
                  applyTypefaceToPaint(paint, TextAppearance.this.typeface);
                  fontLoaded = true;
                  listener.onFontLoaded(TextAppearance.this.typeface);
                }

                @Override
                public void onFontFailed(int reason) {
                  // On failure, the fallback set before the request is kept, because
                  // updateTypeface changes nothing once typeface is set.
                  updateTypeface();
                  fontLoaded = true;
                  listener.onFontFailed(reason);
                }
              },
              null);

    } catch (Resources.NotFoundException e) {
      // Expected if the resource does not exist.
    } catch (UnsupportedOperationException e) {
      // Expected if loading the font asynchronously is not supported.
    } catch (Exception e) {
      Log.d(TAG, "Error loading font " + fontFamily, e);
    }
  }

  /**
   * @return the resolved typeface, falling back to a system typeface
   */
  public Typeface getFont(Context context) {
    // This marks fontLoaded true even when loading fails, so neither font method tries that font
    // again.
    if (fontLoaded) {
      return typeface;
    }

    // 受限的 Context 不加载 res 字体资源
    if (!context.isRestricted()) {
      try {
        // A null result leaves the field null, so updateTypeface below supplies a fallback.
        typeface = FontLoader.loadFont(context, fontFamilyResId);

        // 如果 typeface 加载成功，说明文本采用自定义字体
        if (typeface != null) {
          // new 新的字体样式
          typeface = Typeface.create(typeface, textStyle);
        }
      } catch (Resources.NotFoundException e) {
        // Expected if it is not meant to be loaded from a resource or if the resource does not exist.
      } catch (UnsupportedOperationException e) {
        // Expected if loading unsupported resource or failing to load it.
      } catch (Exception e) {
        Log.d(TAG, "Error loading font " + fontFamily, e);
      }
    }

    // 自定义字体加载失败，则使用普通字体
    updateTypeface();
    fontLoaded = true;
    return typeface;
  }

  /**
   * 将文本样式应用到画笔
   *
   * @param context 上下文
   * @param paint 画笔
   * @param listener 字体加载监听器
   */
  public void applyToPaint(Context context, TextPaint paint, final FontLoader.FontCallback listener) {
    applyFont(context, paint, listener);
    // The color is picked for paint.drawableState, falling back to the list's default color; with
    // no color list, black is used.
    paint.setColor(textColor != null ? textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()) : Color.BLACK);

    // 阴影
    paint.setShadowLayer(
            shadowRadius,
            shadowDx,
            shadowDy,
            shadowColor != null
                    ? shadowColor.getColorForState(paint.drawableState, shadowColor.getDefaultColor())
                    : Color.TRANSPARENT);
  }

  /**
   * Updates the given Paint with the typeface information contained in this TextAppearance,
   * loading the font synchronously or asynchronously depending on {@link TextFeatureFlags}.
   *
   * @param context The context to use for theme resolution
   * @param paint    The Paint object that will be updated
   * @param listener The callback for receiving font loading events
   */
  public void applyFont(
          Context context,
          TextPaint paint,
          final FontLoader.FontCallback listener) {
    // When the flag is true the font loads synchronously; when false it is requested
    // asynchronously and a fallback is applied meanwhile.
    if (TextFeatureFlags.isEnabled()) {
      applyTypefaceToPaint(paint, getFont(context));
    } else {
      getFontAsync(context, paint, listener);

      // While the request is pending, the paint gets the fallback typeface from updateTypeface.
      if (!fontLoaded) {
        applyTypefaceToPaint(paint, typeface);
      }
    }
  }

  /**
   * 应用字体
   * @param paint 画笔
   * @param tf 字体
   */
  public void applyTypefaceToPaint(TextPaint paint, Typeface tf) {
    paint.setTypeface(tf);

    // fake holds the styles requested but missing from tf, and tf must not be null. Example:
    // textStyle 3 with a bold typeface (1) gives 2, so only italic is faked.
    int fake = textStyle & ~tf.getStyle();
    paint.setFakeBoldText((fake & Typeface.BOLD) != 0);
    // A skew of -0.25 slants glyphs to imitate italic; 0 removes any earlier slant.
    paint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);

    paint.setTextSize(textSize);
  }
}
