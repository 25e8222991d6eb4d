package com.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip archives.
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
                    top = slash > 0 ? name.substring(0, slash) : "";
                }
                File out = new File(root, name).getCanonicalFile();
                if (!out.getPath().startsWith(root.getPath())) {
                    throw new IOException("entry outside the target: " + name);
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        return top == null ? "" : top;
    }
}
