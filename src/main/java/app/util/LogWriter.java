/*
 * A Writer that turns written text into Android debug log lines: characters build up in buffer
 * until a newline, then the line goes to Log.d under tag and the buffer is cleared.
 */
package app.util;

import android.util.Log;

import java.io.Writer;

/**
 * <p>描述：日志编写器，已弃用
 *
 */
@Deprecated
public class LogWriter extends Writer {

    public final String tag;
    public StringBuilder buffer = new StringBuilder(128);

    /**
     * 构造方法
     * @param tag
     */
    public LogWriter(String tag) {
        this.tag = tag;
    }

    // 输出缓冲的日志并清空缓冲区
    public final void flushBuffer() {
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        flushBuffer();
    }

    @Override
    public void flush() {
        flushBuffer();
    }

    // StringBuilder按字符添加，遇到\n就刷新并输出
    @Override
    public void write(char[] cbuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char c = cbuf[off + i];
            if (c != '\n') {
                buffer.append(c);
                continue;
            }
            // The newline itself is dropped; text after the last newline waits in buffer until
            // flush or close.
            flushBuffer();
        }
    }

}
