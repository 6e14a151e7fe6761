/*
 * ListView that measures tall enough to show every row at once, so it can sit inside a scrolling
 * parent and never needs to scroll itself.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TreeListView extends ListView {

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two bits
     * store the mode. With AT_MOST, the list takes its full content height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新定义高度，会自适应子Item内容的高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TreeListView(Context context) {
        super(context);
    }

    public TreeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
