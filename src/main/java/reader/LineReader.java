package reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads LF-terminated lines from a byte stream, dropping a CR directly before the LF. Buffered
 * bytes are kept in buf[pos .. end], and a line can span several fills.
 */
public class LineReader implements Closeable{
    public final InputStream in;
    public final Charset charset;

    /** Buffered data is stored in {@code buf[pos .. end]} */
    public byte[] buf;
    public int pos;
    public int end;

    /**
     * Constructs a new {@code LineReader} with the default capacity.
     * @param in the {@code InputStream} to read data from.
     * @param charset the charset used to decode data. Only {@link Charsets#SUPPORTED} is
     * supported.
     * @throws NullPointerException if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if the specified charset is not supported.
     */
    public LineReader(InputStream in, Charset charset) {
        // The default buffer holds 8192 bytes. A longer line still works because the bytes are
        // collected across fills.
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        } else if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        } else if (!(charset.equals(Charsets.SUPPORTED))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }

    /**
     * Closes this reader. This implementation closes the underlying source. 此实现关闭基础源代码。
     */
    public void close() throws IOException {
        // This locks the same monitor as readLine, so a close cannot free buf in the middle of a
        // read. Later calls do nothing once buf is null.
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    /**
     * Reads the next chunk of data from the underlying {@code InputStream} and stores it in buf. The
     * pointer pos is reset to 0 and end is updated to point to the current end of the buffer.
     */
    public final void fillBuffer() throws IOException {
        // Refilling always writes from index 0, so any unread bytes must be copied out before
        // calling this.
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    public boolean isEof() {
        // end is -1 only after readLine marked the buffer unfilled and the refill then threw. This
        // means the stream ended partway through a line.
        return end == -1;
    }

    /**
     * Returns the next line in the stream.
     *
     * @return the next line from the stream.
     * @throws EOFException if the end of the stream has been reached.
     * @throws IOException for errors reading from the underlying {@code InputStream}.
     */
    public String readLine() throws IOException {
        synchronized (in) {
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fillBuffer()}
            // throw again if that happens; thus we need to handle end == -1 as well as end == pos.
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            // This also covers end == -1, since pos is never negative.
            if (pos >= end) {
                fillBuffer();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    // The i != pos check keeps buf[i - 1] from reaching a byte of the previous
                    // line, or index -1. For example, "ab\r\n" gives "ab".
                    String res = new String(buf, pos, (i != pos && buf[i - 1] == '\r' ? i - 1 : i)
                            - pos, charset.name());
                    // pos moves past the LF, so the next call starts on the following line.
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // This strips a CR that ended up as the last collected byte. That happens when
                    // the CR closed one fill and the LF opened the next, or when both arrived in
                    // the same later fill.
                    int length = (count > 0 && buf[count - 1] == '\r' ? count - 1 : count);
                    try {
                        return new String(buf, 0, length, getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                // Unread bytes are saved before fillBuffer overwrites buf from index 0.
                out.write(buf, pos, end - pos);
                // Mark unfilled.
                end = -1;
                fillBuffer();
                // Try to find LF else read again.
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        // When the LF is the first byte of the new fill, there is nothing to
                        // append.
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
