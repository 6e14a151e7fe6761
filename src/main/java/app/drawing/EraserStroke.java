/*
 * Stroke that clears pixels instead of painting them. The path is drawn with a second paint whose
 * CLEAR transfer mode erases, while the inherited paint, one scale unit wide, outlines the eraser
 * circle at the pen. The colour setters do nothing, and width index 3 is the starting size.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class EraserStroke extends BaseStroke {
	private Paint eraserPaint;

	public EraserStroke() {
		super();
		this.initEraser();
	}

	private void initEraser() {
		this.setType(0);
		this.paint.setColor(-16777216);
		this.eraserPaint = new Paint();
		// Must come after eraserPaint is created, because the overridden setWidthIndex sets that
		// paint's width.
		this.setWidthIndex(3);
		this.eraserPaint.setAntiAlias(true);
		this.eraserPaint.setDither(true);
		this.eraserPaint.setStyle(Paint.Style.STROKE);
		this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		this.eraserPaint.setColor(0);
		this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Replaces the width setWidthIndex just gave: index 3 means width 10, so the eraser starts
		// 20 units wide at scale 1, while later width changes set it to one times the width.
		this.eraserPaint
				.setStrokeWidth(((float) (this.getWidth() * 2)) * DrawElement.scale);
	}

	public void setWidthIndex(int wi) {
		super.setWidthIndex(wi);
		this.paint.setStrokeWidth(DrawElement.scale);
		this.eraserPaint.setStrokeWidth(DrawElement.scale * (((float) this.getWidth())));
	}

	/**
	 * Outlines a circle at the pen, radius equal to the width, only while the stroke is unfinished
	 * and the element is cacheable; the erasing itself goes to the element's own canvas, not the
	 * argument.
	 */
	public void drawStroke(Canvas canvas) {
		if (this.phase != 2 && this.getCacheable()) {
			canvas.drawCircle(this.penX * DrawElement.scale, this.penY * DrawElement.scale,
					DrawElement.scale * (((float) this.getWidth())), this.paint);
		}

		this.canvas.drawPath(this.path, this.eraserPaint);
	}

	/**
	 * Smooths the line with a quadratic curve whose control point is the previous pen point and
	 * which ends halfway to the new one; e.g. from (10,10) to (20,30) at scale 1 the segment ends
	 * at (15,20).
	 */
	public void lineTo(float x, float y) {
		if (this.path != null) {
			this.path.quadTo(this.penX * DrawElement.scale, this.penY * DrawElement.scale,
					(this.penX + x) * DrawElement.scale / (2f), (this.penY + y)
							* DrawElement.scale / (2f));
		}

		this.penX = x;
		this.penY = y;
		this.setPointX(((int) (this.penX + 0.5f)));
		this.setPointY(((int) (this.penY + 0.5f)));
		this.phase = 1;
	}

	public boolean touchDown(float x, float y) {
		this.path.reset();
		this.path.moveTo(x * DrawElement.scale, y * DrawElement.scale);
		this.penX = x;
		this.penY = y;
		this.setPointX(((int) (this.penX + 0.5f)));
		this.setPointY(((int) (this.penY + 0.5f)));
		this.phase = 0;
		this.setMode(true);
		return false;
	}

	/**
	 * Closes the path at the last pen position, ignoring the arguments, then erases it onto the
	 * element canvas and clears it, so the erasure is permanent before phase becomes 2.
	 */
	public boolean touchUp(float x, float y) {
		this.path.lineTo(this.penX * DrawElement.scale, this.penY * DrawElement.scale);
		this.canvas.drawPath(this.path, this.eraserPaint);
		this.path.reset();
		this.phase = 2;
		this.setPointX(((int) (this.penX + 0.5f)));
		this.setPointY(((int) (this.penY + 0.5f)));
		this.setMode(false);
		return false;
	}

	public boolean matchesKind(DrawElement el) {
		return el instanceof EraserStroke;
	}

	/**
	 * Empty overrides keep the eraser's paints fixed whatever colour a record or merge supplies.
	 */
	public void setColor(int color) {
	}

	public void setColorIndex(int colorIndex) {
	}

	public void setWidth(int width) {
		super.setWidth(width);
		this.eraserPaint.setStrokeWidth(DrawElement.scale * (((float) width)));
		this.paint.setStrokeWidth(DrawElement.scale);
	}
}
