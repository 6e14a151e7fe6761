/*
 * Wraps RollPagerView so a touch that starts on it keeps its parent from intercepting the gesture.
 * This lets horizontal swipes reach the pager when it sits inside a scrolling container.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public class ScoViewPager extends RollPagerView {
    private ViewGroup parent;

    public void setNestParent(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * Both shorter constructors chain to the three-argument one, using null attributes and
     * defStyleAttr 0.
     */
    public ScoViewPager(Context context) {
        this(context,null);
    }

    public ScoViewPager(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScoViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On finger down, the direct parent is told not to intercept, so the rest of the
                // gesture is delivered to this pager.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hands interception back to the parent. UP and MOVE leave the
                // flag as it is.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
