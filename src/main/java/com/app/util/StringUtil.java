package com.app.util;

/**
 * Small string helpers.
 */
public class StringUtil {
    /** The characters with the separator between each two, e.g. ("-", "abc") gives "a-b-c". */
    public static String join(String separator, char[] chars) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(chars[i]);
        }
        return builder.toString();
    }
}
