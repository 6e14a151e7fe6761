package com.caldario.epaper.util;

/**
 * Drops taps that follow an accepted tap too closely. Shared by all callers.
 */
public class ClickThrottle {

    private static final long SHORT_INTERVAL = 500L;

    private static long lastClickTime;

    /**
     * @return true when at least 500 ms passed since the last accepted click (that click is then
     * recorded), false for a click inside the window.
     */
    public static boolean allowShortClick() {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        if (diff > 0 && diff < SHORT_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
