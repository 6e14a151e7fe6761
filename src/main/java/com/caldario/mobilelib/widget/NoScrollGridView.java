/*
 * A grid that grows to the full height of all its rows and swallows drag moves, so it can sit
 * inside a scrolling parent without scrolling itself.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	private final int two = 2;

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge limit lets every row be measured. The shift keeps the size within
		// the bits a MeasureSpec keeps for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> two, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

}
