/*
 * A list whose touch interception can be turned off with setScroll, so its children keep the
 * gestures the list would take to start a scroll.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class NoScrollListView extends ListView {

	private boolean isScroll = true;

	public NoScrollListView(Context context) {
		this(context, null);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = super.onInterceptTouchEvent(ev);
		// Intercepts only when the list itself wants to and scrolling is enabled, which it is by
		// default.
		return result && isScroll;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}
}
