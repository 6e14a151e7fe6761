/*
 * An ExpandableListView whose interception of touch gestures can be switched off with
 * setScroll(false). super.onInterceptTouchEvent still runs so the list's own gesture tracking
 * stays current, and only its result is masked.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

public class NoScrollExpandableListView extends ExpandableListView {

    /**
     * Defaults to true, which gives plain ExpandableListView behaviour.
     */
    private boolean isScroll = true;

    public NoScrollExpandableListView(Context context) {
        super(context);
    }

    public NoScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollExpandableListView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev) && isScroll;
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

}
