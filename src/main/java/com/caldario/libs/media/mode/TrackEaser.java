/*
 * Eraser variant of the mouse track: it strokes the shared path like a pen, but wider and with the
 * shared paint in clear mode, and marks its position with a circle on a second canvas while a
 * touch is down. Position, end flag and saved pen width are static, so one erase gesture is
 * tracked at a time.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class TrackEaser extends TrackMouse {

	private static final long serialVersionUID = 1L;
	
	private static float eX;
	private static float eY;
	
	public static Paint eraserPaint;
	
	private static float cachePathWidth;
	private static boolean isEaserEnd;
	
	public TrackEaser() {
		if (eraserPaint == null) {
			eraserPaint = new Paint();
			eraserPaint.setAntiAlias(true);
			eraserPaint.setColor(COLOR_BLACK);
			eraserPaint.setStyle(Paint.Style.STROKE);
			eraserPaint.setStrokeWidth(2 );
			eraserPaint.setFilterBitmap(true);
		}
		
		// Runs after TrackMouse's constructor resets the xfermode, so the shared paint erases
		// until the next TrackMouse is built; replay (TrackMouse.draw) paints without it.
		TrackMouse. mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	public void draw(Canvas canvas ,Canvas mEaserCanvas) {
		super.draw(canvas);
		// The circle shows only between touchDown and touchUp.
		if(!isEaserEnd){
			mEaserCanvas.drawCircle(eX, eY, EASER_WIDTH, eraserPaint);
		}	
	}

	@Override
	public String format(boolean isRecord) {
		// Forces eraser style 0 into the recorded tuple.
		panStyle = 0;
		return super.format(isRecord);
	}
	
	@Override
	public void move(float x, float y) {
		super.move(x, y);
		 // Stored even when the move is under TrackMouse's tolerance, so the circle follows every
		 // point.
		 eX=x;
		 eY=y;
	}
	
	@Override
	public void moveTo(float x, float y) {
		this.move(x, y);
	}
	
	@Override
	public void touchDown(Canvas canvas, float x, float y) {
		isEaserEnd = false;
		cachePathWidth = TrackBase.width;
		// EASER_WIDTH 20 with SCALE 1.5 gives 30, and TrackMouse.touchDown then sets the paint to
		// 60; touchUp restores the saved pen width.
		TrackBase.width =EASER_WIDTH*SCALE;
		super.touchDown(canvas, x, y);
	}
	
	@Override
	public void touchUp(Canvas canvas) {
		super.touchUp(canvas);
		isEaserEnd = true;
		TrackBase.width = cachePathWidth;
	}
	
	
}
