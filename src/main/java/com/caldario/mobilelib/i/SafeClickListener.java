/*
 * Click listener that drops clicks arriving within duration milliseconds of the last accepted one;
 * the final onClick forwards to avertRepeatOnClick only when VertifyDuration accepts.
 */
package com.caldario.mobilelib.i;

import android.view.View;

/**
 * 防止重复点击
 */
public abstract class SafeClickListener extends ClickIntervalGuard implements View.OnClickListener {

    public abstract void avertRepeatOnClick(View v);

    @Override
    public final void onClick(View v) {
        if (VertifyDuration()) {
            avertRepeatOnClick(v);
        }
    }

    /**
     * 默认1000毫秒
     */
    public SafeClickListener() {
        super();
    }

    /**
     * @param duration
     *         时间间隔
     */
    public SafeClickListener(long duration) {
        super();
        // Replaces the 1000 ms field default; each listener instance keeps its own lastClickTime.
        this.duration = duration;
    }

}
