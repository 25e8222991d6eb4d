/*
 * Wraps a response body so that each read of its source calls the listener on the reading thread
 * with bytes read, content length, fraction done and bytes per second.
 */
package io.github.lizhangqu.coreprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/*
 * Stand-in for the OkHttp download-progress helper library (not served by the registry): wraps a
 * response body so that reading it reports progress to a ProgressUIListener.
 */
public class ProgressHelper {
    public static ResponseBody withProgress(final ResponseBody body, final ProgressUIListener listener) {
        final long start = System.currentTimeMillis();
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                if (n > 0) {
                    read += n;
                }
                long total = body.contentLength();
                float percent = total > 0 ? read * 1f / total : 0f;
                long elapsed = Math.max(1, System.currentTimeMillis() - start);
                listener.onUIProgressChanged(read, total, percent, read * 1000f / elapsed);
                return n;
            }
        });
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        };
    }
}
