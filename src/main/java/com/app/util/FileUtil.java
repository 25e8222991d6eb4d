/*
 * Builds the app's folder paths from the context held by RuntimeData and offers small checks on
 * files. getCacheFilePath joins the cache folder with the md5 of a url, so the same url always
 * maps to the same file, and isEmptyFile decides whether that file can be used. Every path method
 * needs RuntimeData's context to be set before it is called.
 */
package com.app.util;

import android.content.Context;

import com.app.model.RuntimeData;

import java.io.File;

/**
 * The app's folders and small file helpers.
 */
public class FileUtil {
    private static Context context() {
        return RuntimeData.getInstance().getContext();
    }

    public static String getPrivatePath() {
        return context().getFilesDir().getAbsolutePath();
    }

    public static String getFilePath() {
        File dir = context().getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is not available, and the internal
        // files folder is used instead.
        return (dir != null ? dir : context().getFilesDir()).getAbsolutePath();
    }

    public static String getCachePath() {
        return context().getCacheDir().getAbsolutePath();
    }

    public static String getPluginPath() {
        String path = getPrivatePath() + "/plugins";
        makeDir(path);
        return path;
    }

    /**
     * The cache file for a url is named by the url's md5.
     */
    public static String getCacheFilePath(String url) {
        // Util.md5 gives 32 hex characters, so the name never contains a slash.
        return getCachePath() + "/" + Util.md5(url);
    }

    /**
     * With isFile false a folder counts as existing too.
     */
    public static boolean isExist(String path, boolean isFile) {
        if (path == null) return false;
        File file = new File(path);
        return file.exists() && (!isFile || file.isFile());
    }

    public static boolean isFileExists(String path) {
        return isExist(path, true);
    }

    public static boolean isEmptyFile(String path) {
        // A missing path, a folder and a zero-length file all count as empty.
        return !isFileExists(path) || new File(path).length() == 0;
    }

    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // Children are deleted first because File.delete fails on a folder that is not
                // empty; the value returned is only that of deleting the top path.
                for (File child : children) deleteFile(child.getAbsolutePath());
            }
        }
        return file.delete();
    }
}
