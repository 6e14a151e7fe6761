/*
 * Debounces clicks with one static timestamp that every caller in the process shares.
 */
package com.caldario.epaper.modules.epaper.util;

public class FastClickGuard {
	private static long lastClickTime;

	/**
	 * 判断是否重复点击
	 * @return true：重复点击
	 */
	public static boolean isRapidClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The timestamp moves only on an accepted click: after an accepted click at 1000 ms, a
		// click at 1500 (gap 500) is rejected and one at 1900 (gap 900) is accepted; a gap of zero
		// or below also counts as accepted.
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
