/*
 * Rate-limits actions by time: VertifyDuration accepts a call, and records its time, only when the
 * last accepted call falls outside duration milliseconds.
 */
package com.caldario.mobilelib.i;

/**
 * 防止过快的点击
 */
public class ClickIntervalGuard {

    public long duration = 1000L;
    public long lastClickTime;

    /**
     * 判断时间间隔是否在时间间隔内
     *
     * @return 不在间隔内返回true，在间隔内返回false
     */
    public boolean VertifyDuration() {
        long currentTimeMillis = System.currentTimeMillis();
        // 时间差在阈值内
        if (!((currentTimeMillis - lastClickTime <= duration) && (currentTimeMillis - lastClickTime > 0))) {
            lastClickTime = System.currentTimeMillis();
            // 执行业务
            return true;
        }
        // 取消业务
        return false;
    }

}
