/*
 * Draws a drawable with an open arc over it, where the arc's sweep follows the level passed to
 * setRms, like a round level meter. The constructors read the color, stroke and image from styled
 * attributes, then build the stroke paint from them. onDraw works out the size, places the image
 * and draws the arc inside it.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.res.ResourceIds2;
import com.caldario.mobilelib.utils.ScreenUtils;

public class Microphone extends View {
	private Paint mPaint;
	private Drawable image;
	private float sweepAngle;
	private int progressColor;
	private float mPainStroke;
	private RectF oval;

	public Microphone(Context context) {
		super(context);
		init();
	}

	private void init(TypedArray a) {
		progressColor = a.getColor(
				ResourceIds2.microphone_microphone_color,
				Color.rgb(152, 212, 119));
		// The dimension is cut to whole pixels, then divided by scaledDensity with 0.5 added, e.g.
		// 30 px at scaledDensity 3 gives 10.5.
		mPainStroke = (int) a.getDimension(ResourceIds2.microphone_microphone_stroke,
				10);

		DisplayMetrics dm = ScreenUtils.getDisplayMetrics(getContext());
		mPainStroke = (mPainStroke / dm.scaledDensity) + 0.5f;

		image = a.getDrawable(ResourceIds2.microphone_microphone_image);
		a.recycle();

	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image != null) {
			ViewGroup.LayoutParams params = getLayoutParams();
			// A WRAP_CONTENT side takes the image's intrinsic size and any other side takes the
			// measured size. The result is written back into the layout params as fixed sizes.
			int w = (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) ? image
					.getIntrinsicWidth() : getMeasuredWidth();
			int h = (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) ? image
					.getIntrinsicHeight() : getMeasuredHeight();

			params.width = w;
			params.height = h;
			setLayoutParams(params);

			Rect imageBounds = new Rect(getPaddingLeft(), getPaddingTop(), w
					- getPaddingRight(), h - getPaddingBottom());
			// The arc oval is the padded image rectangle inset 5 px on each side. Without an image
			// it is never created and no arc is drawn.
			oval = new RectF(imageBounds);

			oval.left += 5.0f;
			oval.top += 5.0f;
			oval.right -= 5.0f;
			oval.bottom -= 5.0f;

			image.setBounds(imageBounds);
			image.draw(canvas);
		}

		if (null != oval) {
			canvas.drawArc(oval, 0, sweepAngle, false, mPaint);
		}

	}

	public void setRms(double rms) {
		System.out.println(rms);
		// Maps 0..100 to 0..360 degrees, e.g. 25 gives 90. Negatives become 0, and values above
		// 100 are not capped.
		sweepAngle = ((float) rms / 100.0f) * 360.0f;
		if (sweepAngle < 0) {
			sweepAngle = 0;
		}
		postInvalidate();
	}

	public Microphone(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				ResourceIds2.microphone);
		init(a);
		// Must run after init(a), because the paint uses the color and stroke read there. The
		// one-argument constructor skips init(a), so both stay 0.
		init();
	}

	public Microphone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				ResourceIds2.microphone);
		init(a);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(progressColor);
		mPaint.setStrokeWidth(mPainStroke);
	}
}
