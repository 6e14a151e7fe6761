/*
 * View that draws 15 grey vertical lines at fixed pixel positions, each with a random half-length
 * around y 100. addRandomY picks new lengths, and onDraw paints whatever was last picked.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineWaveView extends View {
	/** 画笔 */
	protected Paint mPaint = null;
	
	private int minLine = 30;
	
	private int maxLine = 50;
	
	private int middleLine = 100;

	class Coordinate {
		public int startY;
		public int endY;

		public Coordinate(int startY, int endY) {
			this.startY = startY;
			this.endY = endY;
		}
	}
	
	private Coordinate[] coordinate = new Coordinate[15];
	

	public LineWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(3);
	}

	public LineWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(3);
	}
	
	/**
	 * Nothing is redrawn here; the caller must invalidate afterwards to show the new lengths.
	 */
	public void addRandomY(){
		for (int i=0 ;i< 15; i++) {
			// Math.random() is below 1, so num ranges from 50 to 79. For 0.5, num is 65 and the
			// line runs from y 35 to 165.
			int num = (int) (minLine * Math.random()) + maxLine;
			coordinate[i] = new Coordinate(middleLine -num, middleLine +num);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i=0 ;i < 15;i++) {
			int startX = (i + 1) * 40;
			Coordinate _c = coordinate[i];
			// Before the first addRandomY every entry is null, so nothing is drawn.
			if(_c !=null)
				canvas.drawLine(startX, _c.startY, startX, _c.endY, mPaint);
		}
	}

	

}
