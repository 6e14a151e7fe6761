package com.caldario.libs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats millisecond times as local date text. A new formatter is made per call, since
 * SimpleDateFormat is not thread-safe.
 */
public class DateFormat {

	private static String format(String pattern, long mils) {
		return new SimpleDateFormat(pattern).format(new Date(mils));
	}

	/**
	 * e.g. 2015-03-08
	 */
	public static String formatDate(long mils) {
		return format("yyyy-MM-dd", mils);
	}

	/**
	 * e.g. 2015-03-08 14:05:09
	 */
	public static String formatDate1(long mils) {
		return format("yyyy-MM-dd HH:mm:ss", mils);
	}

	/**
	 * e.g. 2015-03-08 14:05
	 */
	public static String getDateString(long mils) {
		return format("yyyy-MM-dd HH:mm", mils);
	}
}
