package com.caldario.epaper.util;

/**
 * Drops taps that follow an accepted tap too closely. Shared by all callers.
 */
public class ClickThrottle {

    private static final long SHORT_INTERVAL = 500L;

    private static final long LONG_INTERVAL = 1000L;

    private static long lastClickTime;

    /**
     * @return true when at least 500 ms passed since the last accepted click (that click is then
     * recorded), false for a click inside the window.
     */
    public static boolean allowShortClick() {
        return allow(SHORT_INTERVAL);
    }

    /**
     * The same with a 1000 ms window, for taps that start a request or a download.
     */
    public static boolean allowLongClick() {
        return allow(LONG_INTERVAL);
    }

    public static boolean canClick() {
        return allowLongClick();
    }

    private static boolean allow(long interval) {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        if (diff > 0 && diff < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
