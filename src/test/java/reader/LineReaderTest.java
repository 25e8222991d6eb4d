/*
 * Reads three lines through a LineReader with a buffer of 8: the 30-character second line spans
 * several fills, CRLF and LF endings are both removed, and reading past the end throws
 * EOFException. A reader for UTF-16 is refused at construction.
 */
package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;

public class LineReaderTest {

    @Test
    public void readsLfAndCrLfLinesAcrossBufferFills() throws Exception {
        byte[] data = "first line\r\nsecond, longer than the buffer\nthird\r\n".getBytes(StandardCharsets.US_ASCII);
        LineReader reader = new LineReader(new ByteArrayInputStream(data), 8, Charsets.SUPPORTED);

        assertEquals("first line", reader.readLine());
        assertEquals("second, longer than the buffer", reader.readLine());
        assertEquals("third", reader.readLine());
        assertThrows(EOFException.class, reader::readLine);
    }

    @Test
    public void otherCharsetsAreRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> new LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.UTF_16));
    }
}
