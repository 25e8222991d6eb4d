package app.script;

import android.text.TextUtils;

/**
 * Kind of one scripted action, named by the text before its parentheses, e.g. "track('tid','a','b')".
 */
public enum ActionType {
    None,
    Track;

    /**
     * Name before the first '(' (the whole text without one), trimmed, compared ignoring case;
     * unknown or empty names give None.
     */
    public static ActionType parse(String action) {
        if (TextUtils.isEmpty(action)) {
            return None;
        }
        int begin = action.indexOf('(');
        String name = (begin == -1 ? action : action.substring(0, begin)).trim();
        for (ActionType type : values()) {
            if (type != None && type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return None;
    }
}
