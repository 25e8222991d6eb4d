/*
 * Unpacks zip archives entry by entry into a folder, keeping each entry's canonical path inside
 * that folder, and inflates gzip bytes into text.
 */
package com.app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip archives and gzip data.
 */
public class ZIP {
    /**
     * Unpacks zipFile into targetDir and returns the archive's top folder ("" when its entries lie
     * at the top).
     */
    public static String UnZipFolder(String zipFile, String targetDir) throws IOException {
        String top = null;
        File root = new File(targetDir).getCanonicalFile();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (top == null) {
                    int slash = name.indexOf('/');
                    // The top folder comes from the first entry only: "app/index.js" gives "app",
                    // while "index.js" or a name starting with "/" gives "".
                    top = slash > 0 ? name.substring(0, slash) : "";
                }
                File out = new File(root, name).getCanonicalFile();
                // The separator is added so that a sibling such as "/data/target2" does not pass
                // as lying inside "/data/target".
                String base = root.getPath().endsWith(File.separator) ? root.getPath() : root.getPath() + File.separator;
                // An entry that resolves outside the target, for example through "..", stops the
                // unpacking with an IOException; files written before it stay.
                if (!out.equals(root) && !out.getPath().startsWith(base)) {
                    throw new IOException("entry outside the target: " + name);
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because an archive may list a file before its folder
                // entry, or without one.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // zip.read returns only the current entry's bytes and -1 at its end.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        return top == null ? "" : top;
    }

    /**
     * Gzip data to text; charset "" means UTF-8.
     */
    public static String gzipDecode(byte[] data, String charset) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // A null or empty charset falls back to UTF-8; an unknown name throws
            // UnsupportedEncodingException.
            return out.toString(charset == null || charset.isEmpty() ? "UTF-8" : charset);
        }
    }
}
