package com.caldario.mobilelib.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Patterns;

public class ScreenUtils {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * True for web addresses with or without a scheme, e.g. https://a.example/x.png or
	 * www.example.com. A local file path is no URL.
	 */
	public static boolean isUrl(String text) {
		return text != null && Patterns.WEB_URL.matcher(text).matches();
	}

	/**
	 * True for http and https addresses only.
	 */
	public static boolean isNetUrl(String text) {
		if (text == null) {
			return false;
		}
		String lower = text.trim().toLowerCase();
		return (lower.startsWith("http://") || lower.startsWith("https://")) && isUrl(text.trim());
	}
}
