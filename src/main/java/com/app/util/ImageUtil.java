package com.app.util;

import android.graphics.BitmapFactory;

/**
 * Image sizes.
 */
public class ImageUtil {
    private static final int MAX_SIDE_DP = 150;
    private static final int MIN_SIDE_DP = 60;

    /**
     * The size a picture of width x height is shown at in a chat: its longer side is 150 dp, its
     * shorter side keeps the proportion but is at least 60 dp. An unknown size gives a square.
     */
    public static int[] getPicFixWidtAndHeight(int width, int height) {
        int max = DisplayHelper.dp2px(MAX_SIDE_DP);
        int min = DisplayHelper.dp2px(MIN_SIDE_DP);
        if (width <= 0 || height <= 0) {
            return new int[]{max, max};
        }
        if (width >= height) {
            return new int[]{max, Math.max(min, (int) ((long) max * height / width))};
        }
        return new int[]{Math.max(min, (int) ((long) max * width / height)), max};
    }

    /**
     * "WxH" of the picture file at path, "0X0" when it can't be read.
     */
    public static String getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return Math.max(options.outWidth, 0) + "X" + Math.max(options.outHeight, 0);
    }
}
