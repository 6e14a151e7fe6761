/*
 * Image view that darkens itself while pressed and runs its own click detection. A press tints the
 * image, moving outside the bounds cancels both the tint and the pending click, moving back
 * restores them, and lifting while armed calls performClick.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.caldario.libs.utils.CWLog;

public class ImageViewColorFilter extends ImageView {

	public ImageViewColorFilter(Context context) {
		super(context);
	}

	public ImageViewColorFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewColorFilter(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean isClick;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isClick = true;
			setColorFilter(Color.parseColor("#33333333"));
			break;
		case MotionEvent.ACTION_UP:
			if (isClick) {
				// Colour 0 is fully transparent, which under setColorFilter's SRC_ATOP mode leaves
				// the image unchanged.
				setColorFilter(0);
				performClick();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			isOutSide(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			isClick = false;
			setColorFilter(0);
			break;
		default:
			break;
		}
		// Events are not passed to super, so onTouchEvent never runs and performClick is the only
		// click path.
		return true;
	}

	private void isOutSide(MotionEvent event) {
		float curX = event.getX();
		float curY = event.getY();
		// Example: with width 100, a move to x 120 clears isClick, so lifting there does not
		// click; moving back to x 50 re-arms the click.
		if (curX < 0 || curY < 0 || curX > getWidth() || curY > getHeight()) {
			// 超出范围
			isClick = false;
			setColorFilter(0);
		} else if (curX > 0 || curY > 0 || curX < getWidth()
				|| curY < getHeight()) {
			isClick = true;
			setColorFilter(Color.parseColor("#33333333"));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draw exceptions, such as a recycled bitmap, are logged and swallowed instead of
		// propagating.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			CWLog.d("debug",
					"MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
		}
	}

}
