/*
 * Compresses and decompresses whole byte arrays with GZIP, entirely in memory. Each method copies
 * through a BUF_SIZE buffer between a ByteArrayInputStream and a ByteArrayOutputStream, with the
 * GZIP stream on the output side for compress and on the input side for decompress, then returns
 * the collected bytes; IO failures propagate to the caller.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * <p>描述：GZIP 工具类 gzip compress/decompress.
 *
 */
public class GzipUtils {

    /**
     * Chunk size for each read; it only bounds how much is copied per loop pass, not how much data
     * can be handled.
     */
    private static final int BUF_SIZE = 4096;

    /**
     * byte数组压缩
     *
     * @param bytes 待压缩的byte数组
     * @return 压缩后的byte数组 压缩所得数组
     * @throws IOException IO 操作异常
     */
    public static byte[] compress(byte[] bytes) throws IOException {
        ByteArrayInputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        GZIPOutputStream gZipStream = null;
        try {
            inStream = new ByteArrayInputStream(bytes);
            outStream = new ByteArrayOutputStream();
            gZipStream = new GZIPOutputStream(outStream);
            byte[] buffer = new byte[BUF_SIZE];
            int count;
            while ((count = inStream.read(buffer)) != -1) {
                gZipStream.write(buffer, 0, count);
            }
            gZipStream.flush();
            // finish writes the remaining deflated data and the GZIP trailer into outStream, so it
            // must come before toByteArray or the returned bytes would be incomplete.
            gZipStream.finish();
            return outStream.toByteArray();
        } finally {
            try {
                // Each close sits in its own try so that one failure, or a stream still null
                // because an earlier step threw, does not skip the others or replace the exception
                // already in flight.
                inStream.close();
            } catch (Exception ignored) {
            }

            try {
                outStream.close();
            } catch (Exception ignored) {
            }

            try {
                gZipStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * byte数组解压缩
     *
     * @param bytes 待解压缩的byte数组
     * @return 解压缩后的byte数组 解压压缩所得数组
     * @throws IOException IO操作异常
     */
    public static byte[] decompress(byte[] bytes) throws IOException {
        ByteArrayInputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        GZIPInputStream gZipInStream = null;
        try {
            inStream = new ByteArrayInputStream(bytes);
            // The constructor reads the GZIP header at once, so input that is not GZIP fails here
            // with an IOException before outStream exists.
            gZipInStream = new GZIPInputStream(inStream);
            byte[] buffer = new byte[BUF_SIZE];
            int count;
            outStream = new ByteArrayOutputStream();
            while ((count = gZipInStream.read(buffer, 0, buffer.length)) != -1) {
                outStream.write(buffer, 0, count);
            }
            outStream.flush();
            return outStream.toByteArray();
        } finally {
            try {
                outStream.close();
            } catch (Exception ignored) {
            }

            try {
                gZipInStream.close();
            } catch (Exception ignored) {
            }

            try {
                inStream.close();
            } catch (Exception ignored) {
            }
        }
    }
}
