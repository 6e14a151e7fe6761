/*
 * ImageView that takes the available width and derives its height from the drawable's proportions.
 */
package com.caldario.epaper.modules.scan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// Keeps the drawable's aspect ratio at the measured width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int diw = d.getIntrinsicWidth();
			if (diw > 0) {
				// The height uses integer division and ignores the height spec: a 400x300 drawable
				// at width 600 gives 600*300/400 = 450.
				setMeasuredDimension(width, width * d.getIntrinsicHeight() / diw);
			} else { 
				// A drawable with no intrinsic width, such as a plain color, would make the
				// division above divide by zero, so normal measuring applies instead.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		 } else {
			 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		 }
	}
	
	void init(AttributeSet attr) {
	}
}
