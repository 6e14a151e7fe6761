/*
 * Selector view that draws a filled circle of the styled colour and radius at its centre, blurred
 * while unselected and sharp while selected.
 */
package com.caldario.ciwongwrite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.epaper.R;

public class Circle extends View {
	private int radius;// 半径
	private int color;// 颜色
	private MaskFilter mBlur;// 阴影
	private boolean isSelected;

	/**
	 * This constructor skips init, so radius and color stay 0 and mBlur stays null.
	 */
	public Circle(Context context) {
		super(context);
	}

	public Circle(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.graph);
		init(context, typedArray);
	}

	public Circle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.graph);
		init(context, typedArray);
	}
	
	public void setSelected()
	{
		this.isSelected = true;
		invalidate();
	}

	public void cancelSelected(){
		this.isSelected = false;
		invalidate();
	}

	private void init(Context context, TypedArray typedArray) {
		// Styled attributes with defaults: radius 5, black, and unselected.
		radius = typedArray.getInt(R.styleable.graph_radius, 5);
		color = typedArray.getColor(R.styleable.graph_colors, Color.BLACK);
		isSelected = typedArray.getBoolean(R.styleable.graph_checked, false);
		typedArray.recycle();

		// The blur radius is half the circle radius with integer division, e.g. radius 5 gives 2.
		mBlur = new BlurMaskFilter(radius / 2, BlurMaskFilter.Blur.NORMAL);
	}
	
	/**
	 * Overrides View.isSelected with this view's own flag, which is set by setSelected,
	 * cancelSelected or the checked attribute.
	 */
	@Override
	public boolean isSelected()
	{
		return isSelected;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		if (isSelected == false) {
			paint.setMaskFilter(mBlur);
		} else {
			paint.setMaskFilter(null);
		}
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);

		int w = this.getMeasuredWidth();
		int h = this.getMeasuredHeight();
		// Centre of the measured size; a circle whose radius is larger than half the view is
		// clipped.
		int x = w / 2;
		int y = h / 2;

		canvas.drawCircle(x, y, radius, paint);
	}
	
	public int getPaintWidth()
	{
		return radius;
	}
}
