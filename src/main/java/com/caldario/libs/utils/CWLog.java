/*
 * Static logging facade gated by one shared debug flag, which starts on. While the flag is set,
 * every method writes to Android's logcat. When it is cleared, the plain methods drop the message,
 * and the Out variants pass only the message, without the tag, to FileUtils instead.
 */
package com.caldario.libs.utils;

import android.util.Log;

public class CWLog {
	private static boolean mDebug = true;

	public static void d(String Tag, String Msg) {
		if (mDebug) {
			Log.d(Tag, Msg);
		}
	}
	
	public static void dOut(String Tag, String Msg) {
		if (mDebug) {
			Log.d(Tag, Msg);
		} else {
			FileUtils.logDebug(Msg);
		}
	}

	public static void e(String Tag, String Msg) {
		if (mDebug) {
			Log.e(Tag, Msg);
		}
	}
	
	public static void eOut(String Tag, String Msg) {
		if (mDebug) {
			Log.e(Tag, Msg);
		} else {
			FileUtils.logError(Msg);
		}
	}

	public static void i(String Tag, String Msg) {
		if (mDebug) {
			Log.i(Tag, Msg);
		}
	}
	
	public static void iOut(String Tag, String Msg) {
		if (mDebug) {
			Log.i(Tag, Msg);
		} else {
			FileUtils.logInfo(Msg);
		}
	}

	public static boolean isDebug() {
		return mDebug;
	}

	/**
	 * Changes behaviour for every caller at once, since the flag is static.
	 */
	public static void setDebug(boolean debug) {
		CWLog.mDebug = debug;
	}

	public static void w(String Tag, String Msg) {
		if (mDebug) {
			Log.w(Tag, Msg);
		}
	}
	
	public static void wOut(String Tag, String Msg) {
		if (mDebug) {
			Log.w(Tag, Msg);
		} else {
			FileUtils.logWarning(Msg);
		}
	}
}
