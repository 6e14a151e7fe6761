package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown on the screens, in the device's time zone: a day as "2024-03-05", a moment as
 * "2024-03-05 14:30".
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** The day of the moment, e.g. "2024-03-05". */
    public static String formatDay(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** The day and minute of the moment, e.g. "2024-03-05 14:30". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** The day of the moment, e.g. "2024-03-05". */
    public static String formatDate(long millis) {
        return formatDay(millis);
    }

    /** The weekday of the moment, e.g. "周二". */
    public static String formatWeekday(long millis) {
        return new SimpleDateFormat("EEE", Locale.CHINA).format(new Date(millis));
    }

    /** The hour and minute of the moment, e.g. "14:30". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
