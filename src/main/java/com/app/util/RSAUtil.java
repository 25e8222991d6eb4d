/*
 * Computes a file's MD5 as lower-case hex by streaming its bytes through MessageDigest.
 */
package com.app.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File digests.
 */
public class RSAUtil {
    /**
     * The md5 of a file's bytes in lower-case hex; "" when it can't be read.
     */
    public static String getMd5ByFileName(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // Reading in 8 KB chunks keeps a large file from being held in memory at once; a
            // missing file or a read error falls to the catch and gives "".
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
