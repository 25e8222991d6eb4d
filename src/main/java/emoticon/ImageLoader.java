package emoticon;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import app.data.StringPair;

/**
 * The emoticons of the chat input: each is a token of the text (here a Unicode emoji) mapped to a
 * StringPair of that token (first) and its image's address (second; empty when the token is shown
 * as it is).
 */
public class ImageLoader {
    private static final String[] EMOTICONS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21",
            "\uD83D\uDE34", "\uD83E\uDD14", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764"};
    private static Map<String, StringPair> emoticonMap;

    public static synchronized Map<String, StringPair> getEmoticonMap(Context context) {
        if (emoticonMap == null) {
            emoticonMap = new LinkedHashMap<>();
            for (String emoticon : EMOTICONS) {
                emoticonMap.put(emoticon, new StringPair(emoticon, emoticon, ""));
            }
        }
        return emoticonMap;
    }
}
