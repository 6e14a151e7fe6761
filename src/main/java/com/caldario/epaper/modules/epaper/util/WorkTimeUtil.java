/*
 * Formats a work duration in seconds into a localized string, and tests an id against a fixed set
 * of values.
 */
package com.caldario.epaper.modules.epaper.util;

import android.content.Context;

import app.res2.StringIds;

public class WorkTimeUtil {

	public static String formatWorkLong(Context context,int workSecond) {
		// h is the minutes within the hour and s the leftover seconds; for example 3725 gives 125
		// / 60 = 2 and 5, and whole hours are dropped.
		long h = workSecond % (60 * 60) / 60;
		long s = workSecond % 60;
		return context.getString(StringIds.work_long_show,h,s);
	}
	public static boolean isSpecialId(int id){
		return id == 124 || id == 66 || id == 15;
	}
}
