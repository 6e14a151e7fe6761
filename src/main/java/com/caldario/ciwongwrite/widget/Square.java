/*
 * Colour swatch view that shows a drawable chosen by colorEnum (red 0, black 1, blue 2) and by its
 * selected state, and reports the matching colour. init sizes the layout params to that drawable.
 */
package com.caldario.ciwongwrite.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.res.DrawableRes;
import com.caldario.epaper.R;

public class Square extends View {
	private static final int COLOR_RED = 0;
	private static final int COLOR_BLACK = 1;
	private static final int COLOR_BLUE = 2;
	private int color;
	private int colorEnum;// 颜色
	private boolean isSelected;// 是否被选中
	private Bitmap drawBitmap;// 绘制图片
	private Resources mResources;

	public Square(Context context) {
		super(context);
		init();
	}

	public Square(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.graph);
		// Read as a colour attribute with default 1 (black). Only 0, 1 and 2 pick a swatch; any
		// other value keeps the black drawable and leaves color at 0.
		colorEnum = typedArray.getColor(
				R.styleable.graph_colors, 1);
		isSelected = typedArray.getBoolean(
				R.styleable.graph_checked, false);
		typedArray.recycle();
		init();
	}

	public Square(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.graph);
		// This constructor does not read graph_checked, so a swatch created through it starts
		// unselected.
		colorEnum = typedArray.getColor(R.styleable.graph_colors,
				COLOR_BLACK);
		typedArray.recycle();
		init();
	}

	public void cancelSelected() {
		isSelected = false;
		invalidate();
	}

	
	/**
	 * Chooses the normal or selected drawable for colorEnum, sets color and decodes the drawable.
	 * onDraw calls it each time, so a change in selection shows after invalidate.
	 */
	private void getDrawBitmap()
	{
		int drawId = DrawableRes.paint_style_balck;
		if (colorEnum == COLOR_BLACK)
		{
			this.color = Color.BLACK;
			if (isSelected)
			{
				drawId = DrawableRes.paint_style_balck_select;
			}
		}
		else if (colorEnum == COLOR_BLUE)
		{
			this.color = Color.BLUE;
			drawId = DrawableRes.paint_style_blue;
			if (isSelected)
			{
				drawId = DrawableRes.paint_style_blue_select;
			}
		}
		else if (colorEnum == COLOR_RED)
		{
			this.color = Color.RED;
			drawId = DrawableRes.paint_style_red;
			if (isSelected)
			{
				drawId = DrawableRes.paint_style_red_select;
			}
		}

		drawBitmap = BitmapFactory.decodeResource(mResources, drawId);
	}
	private void init() {
		mResources = this.getContext().getResources();

		this.getDrawBitmap();

		// The view takes exactly the drawable's pixel size.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(drawBitmap.getWidth(),
				drawBitmap.getHeight());
		this.setLayoutParams(params);
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		this.getDrawBitmap();

		canvas.drawBitmap(drawBitmap, 0, 0, paint);

	}

	/**
	 * Marks the swatch selected and returns the colour set by the last getDrawBitmap call.
	 */
	public int setSelected() {
		this.isSelected = true;
		invalidate();
		return color;
	}

}
