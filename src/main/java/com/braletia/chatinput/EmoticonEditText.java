/*
 * Edits the chat input's text for the emoticon panel: insertEmoticon puts an emoticon's first
 * string in place of the selection, and deleteEmoticon removes the longest known emoticon token
 * ending at the cursor, otherwise one character or one surrogate pair.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Map;

import app.data.StringPair;

/**
 * The chat input's text field: emoticons go in as their text token at the cursor, and delete
 * removes the token (or character) before the cursor.
 */
public class EmoticonEditText extends AppCompatEditText {
    public EmoticonEditText(Context context) {
        super(context);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void insertEmoticon(StringPair emoticon) {
        if (emoticon == null || emoticon.getFirst() == null) {
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        // A selection of -1 (no cursor) is clamped to 0, and min and max order the ends so a
        // backward selection is still replaced.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoticon.getFirst());
    }

    public void deleteEmoticon() {
        Editable text = getText();
        int end = getSelectionStart();
        if (text == null || end <= 0) {
            return;
        }
        String before = text.subSequence(0, end).toString();
        Map<String, StringPair> emoticons = emoticon.ImageLoader.getEmoticonMap(getContext());
        // A low surrogate at the end means a character stored as two chars, which is removed
        // whole.
        int length = Character.isLowSurrogate(before.charAt(end - 1)) && end >= 2 ? 2 : 1;
        for (String token : emoticons.keySet()) {
            // The longest matching token wins: with tokens "ab" and "b" both ending the text, two
            // chars are deleted.
            if (before.endsWith(token) && token.length() > length) {
                length = token.length();
            }
        }
        text.delete(end - length, end);
    }
}
