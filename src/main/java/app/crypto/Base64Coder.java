package app.crypto;

import android.util.Base64;

/**
 * Base64 text for the cipher helpers: one line, standard alphabet, with padding.
 */
public final class Base64Coder {

    private Base64Coder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
