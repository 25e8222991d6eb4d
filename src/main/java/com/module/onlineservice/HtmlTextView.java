package com.module.onlineservice;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

import app.chat.EmojiSpanHelper;
import app.data.StringPair;

/**
 * Shows a message's text as HTML (links can be tapped), with its emoticon tokens drawn as their
 * images where the emoticon map gives one.
 */
public class HtmlTextView extends AppCompatTextView {
    private static final int EMOTICON_SIZE_DP = 20;
    private Map<String, StringPair> emoticonMap = new HashMap<>();

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmoticonMap(Map<String, StringPair> emoticonMap) {
        this.emoticonMap = emoticonMap == null ? new HashMap<String, StringPair>() : emoticonMap;
    }

    public void setHtmlText(String text) {
        if (TextUtils.isEmpty(text)) {
            setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        // fromHtml leaves a trailing line break after a closing block tag.
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        setText(EmojiSpanHelper.replaceEmojiSpans(getContext(), builder, emoticonMap, EMOTICON_SIZE_DP));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
