// Stand-in for the date-time picker of the picker library the app uses (not served by the registry):
// a dialog with month, day, hour and minute wheels (month-day date mode, 24-hour time mode) that
// hands the picked values to the listener as two-digit strings when confirmed.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * show() builds its wheels from the stored selection, clamping each value to its wheel's range.
 * Confirming writes the wheel values back through setSelectedItem and only then calls the
 * listener. A listener that is not an OnMonthDayTimePickListener is stored but never called. Each
 * day wheel's length follows the chosen month in the current year.
 */
public class DateTimePicker {
    /** Date mode: month and day. */
    public static final int MONTH_DAY = 2;
    /** Time mode: hour 0-23 and minute. */
    public static final int HOUR_24 = 3;

    public interface OnDateTimePickListener {
    }

    public interface OnMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private final int dateMode;
    private final int timeMode;
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;
    private OnDateTimePickListener listener;

    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        this.activity = activity;
        this.dateMode = dateMode;
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);
    }

    /** Month 1-12, day of month, hour 0-23, minute 0-59. */
    public void setSelectedItem(int month, int day, int hour, int minute) {
        selectedMonth = month;
        selectedDay = day;
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker month = wheel(1, 12, selectedMonth, "月");
        final NumberPicker day = wheel(1, daysIn(selectedMonth), selectedDay, "日");
        final NumberPicker hour = wheel(0, 23, selectedHour, "时");
        final NumberPicker minute = wheel(0, 59, selectedMinute, "分");
        month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(daysIn(newVal));
            }
        });
        if (dateMode == MONTH_DAY) {
            wheels.addView(month);
            wheels.addView(day);
        }
        if (timeMode == HOUR_24) {
            wheels.addView(hour);
            wheels.addView(minute);
        }
        new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelectedItem(month.getValue(), day.getValue(), hour.getValue(), minute.getValue());
                        if (listener instanceof OnMonthDayTimePickListener) {
                            ((OnMonthDayTimePickListener) listener).onDateTimePicked(twoDigits(selectedMonth),
                                    twoDigits(selectedDay), twoDigits(selectedHour), twoDigits(selectedMinute));
                        }
                    }
                })
                .show();
    }

    private NumberPicker wheel(int min, int max, int value, final String unit) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return twoDigits(v) + unit;
            }
        });
        return picker;
    }

    /** Days in the month of the current year. */
    private static int daysIn(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
