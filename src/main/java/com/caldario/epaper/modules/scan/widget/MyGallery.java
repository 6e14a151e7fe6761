/*
 * Gallery that decides, per gesture, whether it or a child handles the touch. On each down and up
 * event dispatchTouchEvent checks whether the touch point lies on the selected item and stores the
 * answer in isIntercept. onInterceptTouchEvent returns that flag, so the selected item's children
 * get those touches and the gallery keeps touches that land elsewhere.
 */
package com.caldario.epaper.modules.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	
	private MotionEvent lastDownEvent;
	
	private float gTouchStartX;
	private float gTouchStartY;
	
	public MyGallery(Context context) {
		super(context);
		init();
	}

	
	private boolean isScroll = false;
	private int scaledTouchSlop ;

	private void init() {
		scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
	}
	
	private boolean isIntercept = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// pointToPosition and getSelectedItemPosition both return INVALID_POSITION when there is
		// no match, so a touch on no child with nothing selected counts as being on the selected
		// item.
		boolean isSelectedItem = pointToPosition((int)ev.getX(), (int)ev.getY()) == getSelectedItemPosition();
		
		// Touches outside the selected item are intercepted by the gallery itself
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastDownEvent = MotionEvent.obtain(ev);
			if(isSelectedItem){
				isIntercept = false;
			}else{
				isIntercept = true;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			
		}else if(ev.getAction() == MotionEvent.ACTION_UP){
			if(isSelectedItem){
				isIntercept = false;
			}else{
				isIntercept = true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Move events keep whatever the preceding down event decided.
		return isIntercept;
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
}
