/*
 * Image view that tints its image with the colour from ColorRes.iv_change_bg_color while pressed
 * and clears the tint on release or cancel; setting isCanChangeBg to false turns the effect off.
 */
package com.caldario.mobilelib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.res.ColorRes;

public class ImageViewChangeBg extends ImageView {

	public boolean isCanChangeBg = true;

	public ImageViewChangeBg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewChangeBg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewChangeBg(Context context) {
		super(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isCanChangeBg) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				setDrawingCacheEnabled(true);
				// SRC_ATOP paints the colour only over the image's opaque pixels and leaves
				// transparent areas untouched.
				setColorFilter(
						getResources().getColor(ColorRes.iv_change_bg_color),
						PorterDuff.Mode.SRC_ATOP);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				setColorFilter(null);
				break;
			}
			default:
				break;
			}
		}
		// Every event still goes to the superclass, so click and long-click handling work as
		// usual.
		return super.onTouchEvent(event);
	}
}
