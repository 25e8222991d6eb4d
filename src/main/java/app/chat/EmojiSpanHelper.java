/*
 * Turns emoji tokens in text into inline image spans. Each regex match is looked up in a map from
 * token text to a StringPair whose second value is an icon URL, and a bitmap loaded from that URL,
 * sized to a square of size dp, covers the match. One entry point marks up a caller's builder in
 * place; the other builds a new SpannableString. Both use the same matching loop and
 * createEmojiSpan.
 */
package app.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.data.StringPair;
import app.image.ImageLoader;
import com.app.util.DisplayHelper;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanHelper {
    /**
     * Matches a bracketed run of CJK ideographs or word characters such as "[smile]", a single
     * supplementary character under high surrogate D83C or D83D, or a symbol from U+2600 to
     * U+27FF. Map keys must equal the matched text exactly, brackets included.
     */
    public static Pattern EMOJI_PATTERN = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");

    /**
     * 将文本中的表情转为图片Span
     */
    public static Spannable replaceEmojiSpans(Context context, SpannableStringBuilder builder, Map<String, StringPair> emojiMap, int size) {
        // Spans are added to the given builder and that same builder is returned; for empty text a
        // new empty SpannableString comes back instead. A match with no map entry, no URL or no
        // loadable bitmap stays plain text.
        String source = builder.toString();
        if (TextUtils.isEmpty(source)) {
            return new SpannableString("");
        }
        Matcher m = EMOJI_PATTERN.matcher(source);
        while (m.find()) {
            String emojiString = m.group();
            StringPair pair = emojiMap.get(emojiString);
            if (pair != null) {
                String iconUrl = pair.getSecond();
                if (!TextUtils.isEmpty(iconUrl)) {
                    int start = m.start();

                    CenteredImageSpan iconSpan = createEmojiSpan(iconUrl, context, size);
                    if (iconSpan != null) {
                        // Exclusive at both ends, so text typed next to the emoji is not pulled
                        // into the image span.
                        builder.setSpan(iconSpan, start, start + emojiString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return builder;
    }


    //将文本中的表情转为SpannableString
    public static Spannable buildEmojiSpans(Context context, String source, Map<String, StringPair> emojiMap, int size) {
        // Same matching as replaceEmojiSpans, but source is left as is and a new SpannableString
        // is returned.
        if (TextUtils.isEmpty(source)) {
            return new SpannableString("");
        }
        Matcher m = EMOJI_PATTERN.matcher(source);
        SpannableString spannableString = new SpannableString(source);
        while (m.find()) {
            String emojiString = m.group();
            StringPair pair = emojiMap.get(emojiString);
            if (pair != null) {
                String iconUrl = pair.getSecond();
                if (!TextUtils.isEmpty(iconUrl)) {
                    int start = m.start();

                    CenteredImageSpan iconSpan = createEmojiSpan(iconUrl, context, size);
                    if (iconSpan != null) {
                        spannableString.setSpan(iconSpan, start, start + emojiString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannableString;
    }

    /**
     * Returns null when the bitmap cannot be loaded, and callers then leave that text unchanged.
     * The bounds are a square of size dp converted to pixels.
     */
    public static CenteredImageSpan createEmojiSpan(String url, Context context, int size) {
        Bitmap bitmap = ImageLoader.loadBitmap(context, url);
        if (bitmap == null) {
            return null;
        }
        Drawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, DisplayHelper.dp2px(size), DisplayHelper.dp2px(size));
        return new CenteredImageSpan(drawable);
    }
}
