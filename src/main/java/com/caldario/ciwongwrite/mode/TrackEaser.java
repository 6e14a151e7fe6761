/*
 * Eraser stroke that reuses TrackMouse's path drawing and, while recording, outlines a circle the
 * size of the stroke at the last touched point. That point lives in static fields updated by move,
 * so all erasers share it. format forces style 0, the value readTrackMouse turns back into a
 * TrackEaser.
 */
package com.caldario.ciwongwrite.mode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class TrackEaser extends TrackMouse {

	private static float eX, eY;
	public static Paint eraserPaint;

	public TrackEaser() {
		if (eraserPaint == null) {
			eraserPaint = new Paint();
			eraserPaint.setAntiAlias(true);
			eraserPaint.setColor(super.COLOR_0);
			eraserPaint.setStyle(Paint.Style.STROKE);
			eraserPaint.setStrokeWidth(2);// 设置圆环的宽度
			eraserPaint.setFilterBitmap(true);
		}
	}

	/**
	 * 绘制橡皮的形状
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (isRecord) {
			// The radius is half the stroke width, so width 8 gives a circle of radius 4.
			canvas.drawCircle(eX, eY, super.width / 2, eraserPaint);
		}
	}

	/**
	 * 绘制橡皮的形状
	 */
	public void draw(Canvas canvas, Canvas mCanvas2) {
		// Unlike draw(Canvas), this draws the circle even when not recording, and it draws it on
		// the second canvas instead of the first.
		super.draw(canvas);
		mCanvas2.drawCircle(eX, eY, super.width / 2, eraserPaint);
	}

	public void easer() {
		// Sets the SRC_IN transfer mode on the paint shared by all strokes; TrackMouse.paint
		// removes it again.
		super.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	@Override
	public void move(float x, float y) {
		super.move(x, y);
		TrackEaser.eX = x;
		TrackEaser.eY = y;
	}

	@Override
	public String format(boolean recordFlag) {
		super.panStyle = 0;
		return super.format(recordFlag);
	}

}
