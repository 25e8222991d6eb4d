package com.app.util;

import android.content.Context;

import com.app.model.protocol.bean.Image;

import app.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Agreement addresses, time texts and image sizes.
 */
public class BaseUtil {
    public static String getUserAgreements() {
        return "url://m/agreements/user";
    }

    public static String getPrivacyAgreements() {
        return "url://m/agreements/privacy";
    }

    /**
     * seconds since the epoch, in the given pattern.
     */
    public static String getTimeStr(long seconds, String pattern) {
        return TimeFormatter.format(seconds, pattern);
    }

    /**
     * A chat time in milliseconds: the time of day for today, else the date and time.
     */
    public static String getP2PChatTime(long millis, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    /**
     * Width and height of an image from its size text ("width*height"); a missing size counts as
     * square.
     */
    public static int[] getSize(Image image) {
        int width = 0;
        int height = 0;
        String[] parts = image == null || image.getSize() == null ? new String[0] : image.getSize().split("\\D+");
        if (parts.length >= 2) {
            try {
                width = Integer.parseInt(parts[0]);
                height = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                width = 0;
            }
        }
        if (width <= 0 || height <= 0) {
            width = height = DisplayHelper.dp2px(120);
        }
        return new int[]{width, height};
    }
}
