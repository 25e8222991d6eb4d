package app.util;

import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>描述：时间格式化
 * TimeFormatter 类提供了几个方法来格式化时间差或持续时间，其中包括 printDelta()、printDuration() 和 printDurationLocked() 方法。
 *
 * printDelta() 方法用于打印两个时间戳之间的差值。
 *
 * printDuration() 方法用于以人类可读的格式打印一个持续时间。
 *
 * printDurationLocked() 方法用于以人类可读的格式打印一个持续时间，同时使用锁来确保线程安全。
 *
 * 主要使用了一个名为 formatDuration() 的方法，该方法将时间差或持续时间格式化为人类可读的字符串格式，并将其存储在名为 buffer 的 char 数组中。
 * formatDuration() 方法首先根据传入的时间差或持续时间计算相应的天、小时、分钟、秒和毫秒数，并根据需要插入零填充。
 * 然后，它使用 appendValue() 方法将每个数字值和单位字符添加到 buffer 中，并返回新的缓冲区位置。
 *
 * 最终，printDurationLocked() 和 printDuration() 方法使用 formatDuration() 方法来格式化一个时间差或持续时间，
 * 并使用字符串构造函数将 buffer 中的字符串打印出来。
 *
 */
public final class TimeFormatter {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * A call timer: "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String formatSeconds(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * A time in seconds since 1970 as "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long seconds) {
        return format(seconds, DATE_TIME);
    }

    /**
     * A time in seconds since 1970 as the hour and minute of its day, e.g. "09:05".
     */
    public static String formatTime(long seconds) {
        return format(seconds, "HH:mm");
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" (single digits allowed); null when the text is not such a time.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME, Locale.getDefault());
            sdf.setLenient(false);
            return sdf.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as seconds since 1970; 0 when the text is not such a time.
     */
    public static long toSeconds(String text) {
        Date date = parse(text);
        return date == null ? 0 : date.getTime() / 1000L;
    }

    public static final Object LOCK = new Object();

    public static char[] buffer = new char[24];

    /**
     * 打印两个时间之差，time 为 0 时打印 "--"
     * @param time 时间
     * @param now 参照时间
     * @param pw 打印实例
     */
    public static void printDelta(long time, long now, PrintWriter pw) {
        if (time != 0) {
            printDurationLocked(time - now, pw, 0);
        } else {
            pw.print("--");
        }
    }

    /**
     * 无填充打印持续时间
     * @param dtime 毫秒数
     * @param pw 打印实例
     */
    public static void printDuration(long dtime, PrintWriter pw) {
        printDurationLocked(dtime, pw, 0);
    }

    /**
     * 格式化并打印
     * @param dtime 待格式化的时间差或时间间隔。
     * @param pw 输出流
     * @param fieldLen 字段长度
     */
    public static void printDurationLocked(long dtime, PrintWriter pw, int fieldLen) {
        synchronized (LOCK) {
            int len = formatDuration(dtime, fieldLen);
            pw.print(new String(buffer, 0, len));
        }
    }

    public static int formatDuration(long dtime, int fieldLen) {
        if (buffer.length < fieldLen) {
            buffer = new char[fieldLen];
        }

        char[] tmpBuffer = buffer;
        if (dtime == 0) {
            int len = 0;
            fieldLen--;
            while (len < fieldLen) {
                tmpBuffer[len++] = ' ';
            }

            tmpBuffer[len] = '0';
            return len + 1;
        }

        char prefix;
        if (dtime > 0) {
            prefix = '+';
        } else {
            prefix = '-';
            dtime = -dtime;
        }

        int myLen = fieldLen != 0 ? 1 : 0;
        int millis = (int) (dtime % 1000);
        int seconds = (int) Math.floor(dtime / 1000);
        int minutes = 0;
        int hours = 0;
        int days = 0;

        if (seconds >= 86_400) {
            days = seconds / 86_400;
            seconds -= 86_400 * days;
        }

        if (seconds >= 3_600) {
            hours = seconds / 3_600;
            seconds -= hours * 3_600;
        }

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }

        int pos = 0;
        if (fieldLen != 0) {
            int myLen1 = valueWidth(days, 1, false, 0);
            myLen1 += valueWidth(hours, 1, myLen1 > 0, 2);
            myLen1 += valueWidth(minutes, 1, myLen1 > 0, 2);
            myLen1 += valueWidth(seconds, 1, myLen1 > 0, 2);
            myLen1 += valueWidth(millis, 2, true, myLen1 != 0 ? 3 : 0) + 1;

            while (myLen1 < fieldLen) {
                tmpBuffer[pos] = ' ';
                pos++;
                myLen1++;
            }
        }

        tmpBuffer[pos] = prefix;
        pos++;

        // 符号之后的起始位置，用于判断前面是否已输出过字段
        int start = pos;
        pos = appendValue(buffer, days, 'd', pos, false, 0);
        pos = appendValue(buffer, hours, 'h', pos, pos != start, myLen != 0 ? 2 : 0);
        pos = appendValue(buffer, minutes, 'm', pos, pos != start, myLen != 0 ? 2 : 0);
        pos = appendValue(buffer, seconds, 's', pos, pos != start, myLen != 0 ? 2 : 0);
        pos = appendValue(buffer, millis, 'm', pos, true, (myLen != 0 && pos != start) ? 3 : 0);
        tmpBuffer[pos] = 's';
        return pos + 1;
    }

    // 计算一个字段（数字加单位）所占的字符数，不输出时为 0
    public static int valueWidth(int dValue, int pos, boolean zero, int factor) {
        if (dValue > 99 || (zero && factor >= 3)) {
            return pos + 3;
        }

        if (dValue > 9 || (zero && factor >= 2)) {
            return pos + 2;
        }

        if (zero || dValue > 0) {
            return pos + 1;
        }

        return 0;
    }

    public static int appendValue(char[] pArray, int dValue, char unit, int pos, boolean zero, int factor) {
        if (zero || dValue > 0) {
            final int startPos = pos;
            if ((zero && factor >= 3) || dValue > 99) {
                int dHunder = dValue / 100;
                pArray[pos] = (char) (dHunder + 48);
                pos++;
                dValue -= dHunder * 100;
            }

            if ((zero && factor >= 2) || dValue > 9 || pos != startPos) {
                int dTen = dValue / 10;
                pArray[pos] = (char) (dTen + 48);
                pos++;
                dValue -= dTen * 10;
            }

            pArray[pos] = (char) (dValue + 48);
            pArray[pos + 1] = unit;
            pos += 2;
        }
        return pos;
    }

    /**
     * With a pattern, the time (seconds since 1970) in that date pattern; without one, a count of
     * seconds as a countdown: "05:09:03", or "2天05:09:03" from a day on.
     */
    public static String format(long seconds, String pattern) {
        if (pattern != null && pattern.length() > 0) {
            return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(seconds * 1000));
        }
        long days = seconds / 86_400;
        String time = String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds % 86_400 / 3_600, seconds % 3_600 / 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
