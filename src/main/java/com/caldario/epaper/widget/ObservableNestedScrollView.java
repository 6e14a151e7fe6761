/*
 * A ScrollView whose overridden scroll callback only calls the base implementation, so scrolling
 * behaves exactly as in ScrollView. The nested ScrollViewListener interface declares no methods.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableNestedScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
    }

    /**
     * 监听滚动的状态
     */

    public static interface ScrollViewListener {
    }

}
