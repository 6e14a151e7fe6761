/*
 * A ScrollView that takes over a touch stream only when the gesture detector sees a move that is
 * more vertical than horizontal, so horizontal drags keep reaching the child views. It also
 * forwards every scroll-position change to an optional ScrollViewListener.
 */
package com.caldario.epaper.modules.epaper.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView监听类 监听时当前View滑动到的y坐标值
 */
public class ScrollViewExtend extends ScrollView {

    private ScrollViewListener scrollViewListener = null;
    private GestureDetector mGestureDetector;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化手势识别类
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The superclass still runs so ScrollView keeps tracking the drag, but its answer is
        // ignored; the gesture detector alone decides whether to intercept.
        super.onInterceptTouchEvent(event);

        // 通过手势识别类-左右滑还是上下滑动
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 自定义手势处理类, 上下滑动返回true
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Returns true for vertical moves. For example, distanceX 3 with distanceY 8 returns
            // true and the event is intercepted, while distanceX 8 with distanceY 3 returns false
            // and the event reaches the child. Equal distances also return false.
            if (Math.abs(distanceY) > Math.abs(distanceX)) { //上下
                return true;
            } else {
                return false;
            }
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener is optional; with none set, only the superclass handling runs.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
