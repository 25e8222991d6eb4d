package reader;

import java.nio.charset.Charset;

/**
 * Charsets LineReader accepts.
 */
public final class Charsets {
    /**
     * The one charset LineReader reads: US-ASCII, where every byte is one character and CR and
     * LF cannot be part of another character.
     */
    public static final Charset SUPPORTED = Charset.forName("US-ASCII");

    private Charsets() {
    }
}
