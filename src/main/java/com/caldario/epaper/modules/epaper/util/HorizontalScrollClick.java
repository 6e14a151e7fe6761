/*
 * Extends HorizontalScrollView with the three usual view constructors and a listener type and
 * setter. On each scroll change it runs the superclass handling first, then reads the horizontal
 * offset and the measured widths of its first child and of itself.
 */
package com.caldario.epaper.modules.epaper.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollClick extends HorizontalScrollView {

    public interface ScrollEventListener {
    }

    public HorizontalScrollClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollClick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalScrollClick(Context context) {
        super(context);
    }

    private ScrollEventListener scrollEvent;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollX = getScrollX();
        // This assumes the view holds at least one child, because getChildAt(0) returns null when
        // it is empty.
        int width = getChildAt(0).getMeasuredWidth();
        int contentWidth = getMeasuredWidth();

        if (scrollX > 10) {
        }
    }

    public void setScrollEvent(ScrollEventListener scrollEvent) {
    }

}
