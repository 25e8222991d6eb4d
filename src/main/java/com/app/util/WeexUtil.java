package com.app.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Local files as text.
 */
public class WeexUtil {
    /**
     * The file's text, "" when it can't be read.
     */
    public static String loadLocalFile(String filePath) {
        try {
            return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
