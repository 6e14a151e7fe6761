/*
 * Text view for count badges that shows any all-digit number above 99 as "99+".
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IndicateText extends TextView {

	private OnMeasuredListener mOnMeasuredListener;

	private final int maxNum = 99;

	public IndicateText(Context context) {
		super(context);
	}

	public IndicateText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndicateText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	public interface OnMeasuredListener {
	}

	public OnMeasuredListener getmOnMeasuredListener() {
		return mOnMeasuredListener;
	}

	public void setOnMeasuredListener(OnMeasuredListener mOnMeasuredListener) {
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Example: "150" becomes "99+", while "99", "-5" and "12a" are shown as given because they
		// fail the limit or the digit regex. maxNum is a compile-time constant, so it already
		// holds 99 when the TextView constructor calls setText.
		if (text != null && text.toString().matches("[0-9]+")
				&& Integer.parseInt(text.toString()) > maxNum) {
			super.setText(maxNum + "+", type);
			return;
		}
		super.setText(text, type);
	}
}
