/*
 * Date helpers built on SimpleDateFormat in the default locale and time zone: they format and
 * parse between text and Date, reformat text from one pattern to another, count the days in a
 * month and whole days between two instants, and give today's weekday counted from Monday. Each
 * parsing or formatting method creates its own formatter per call. parse and convert differ in
 * what a bad text returns, and convertDate, formatDate and parseDate only forward to them.
 */
package com.caldario.epaper.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    private static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH");
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String format2(Date mDate, String formatString) {
        // A null date gives "" rather than an exception; an invalid pattern still throws
        // IllegalArgumentException.
        if (mDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(formatString);
            return sdf.format(mDate);
        }
        return "";
    }

    /**
     * Callers use the date without a null check (the buy screen passes the missing expiry time of
     * a service never held), so a text that does not parse gives the current date.
     */
    public static Date parse(String format, String dateString) {
        SimpleDateFormat sdp = new SimpleDateFormat(format);
        Date date = null;
        try {
            // A null dateString also lands in the catch and so also yields the current date.
            date = sdp.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("temp", "##### String2Date#e.printStackTrace()#######");
            date = Calendar.getInstance().getTime();
        }
        return date;
    }

    /**
     * A text that does not parse gives "", not the current date.
     */
    public static String convert(String src,
                                 String inFormat, String outFormat) {
        try {
            return format2(new SimpleDateFormat(inFormat).parse(src), outFormat);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** convert, under the names that the service screens call. */
    public static String convertDate(String src, String inFormat, String outFormat) {
        return convert(src, inFormat, outFormat);
    }

    public static String formatDate(String src, String inFormat, String outFormat) {
        return convert(src, inFormat, outFormat);
    }

    /** parse, under the name that the service screens call. */
    public static Date parseDate(String format, String dateString) {
        return parse(format, dateString);
    }

    public static int getDaysInMonth(int year, int month) {
        int days = 0;
        // Gregorian leap rule, which matters only when the month turns out to be February: 2000
        // and 2024 are leap years, 1900 is not.
        boolean isLeap = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        if (isLeap) {
            days = 29;
        } else {
            days = 28;
        }

        // month is zero-based as in Calendar; values below the range wrap to December and values
        // above it to January, so -1 gives 12, 1 gives 2 and 12 gives 1. getDaysInMonth(2024, 1)
        // is February of a leap year and returns 29.
        int monthOfYear = (month + 1) <= 0 ? 12 : (month + 1);
        monthOfYear = monthOfYear < 13 ? monthOfYear : 1;
        Log.e("TAG", "getMonthOfDay: " + monthOfYear);
        switch (monthOfYear) {

            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                break;
        }

        return days;
    }

    public static int daysBetween(Date formerDate, Date latterDate) {
        // Both instants are moved to local wall-clock milliseconds, so a daylight-saving shift
        // between them does not change the count.
        long latterTime = latterDate.getTime() + TimeZone.getDefault().getOffset(latterDate.getTime());
        long fomerTime = formerDate.getTime() + TimeZone.getDefault().getOffset(formerDate.getTime());
        long timeBetween = latterTime - fomerTime;
        // Integer division truncates toward zero and counts whole 24-hour spans, not calendar
        // dates: Monday 10:00 to Wednesday 09:00 is 47 hours, giving 1.
        int daysBetween = (int) (timeBetween / (1000 * 60 * 60 * 24));
        return daysBetween;
    }

    public static int getMondayBasedWeekday() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so every day but Sunday maps to
        // its value minus 2, and Sunday wraps to 6.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);

        // 0-monday, 1-tuesday ... 6-sunday
        int result = weekday;
        if (weekday == 1) { // Sunday
            result = 6;
        } else if (weekday == 2) {
            result = 0;
        } else if (weekday == 3) {
            result = 1;
        } else if (weekday == 4) {
            result = 2;
        } else if (weekday == 5) {
            result = 3;
        } else if (weekday == 6) {
            result = 4;
        } else if (weekday == 7) {
            result = 5;
        }
        return result;
    }
}
