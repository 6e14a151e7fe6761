/*
 * Draws a horizontal bar split into equal segments, with segments up to the current index in the
 * read color and a short marker at each inner boundary. Callers set the count with setPoint, then
 * call setInit so the next draw builds the segments, and move the index with reDraw.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ProgessBeakPoint extends View {
	protected Paint mPaint = null;
	private BreakPoint[] bps;
	private int currentPoint = 0;
	private int w;
	private int point;

	private final int NORMAL_COLOR = Color.parseColor("#66ececec");
	private final int READ_COLOR = Color.parseColor("#19B200");
	private final int BLANK_COLOR = Color.parseColor("#00000000");

	private Handler mHandler = new Handler();

	private boolean init = false;
	private Context mContext;

	public ProgessBeakPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(4);
	}

	private void initbreakPoint() {
		// The width is split evenly, e.g. 300 px with 3 points gives 0-100, 100-200 and 200-300.
		// With 0 points the array is empty and nothing is drawn.
		float pw = w * 1.0f / point;
		bps = new BreakPoint[point];
		for (int i = 0; i < point; i++) {
			bps[i] = new BreakPoint();
			bps[i].setStart(i * pw);
			bps[i].setEnd((i + 1) * pw);
			bps[i].setRead(false);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		w = getWidth();
		// Segments are rebuilt once per setInit call, so they keep that draw's width even if the
		// view is later resized.
		if (init) {
			initbreakPoint();
			init = false;
		}
		super.draw(canvas);
		int c = getHeight();
		int centerVertical = c / 2;
		if (null != bps && bps.length > 0) {
			for (int i = 0; i < bps.length; i++) {
				// currentPoint starts at 0, so the first segment is in the read color from the
				// start.
				if (i <= currentPoint) {
					mPaint.setColor(READ_COLOR);
				} else {
					mPaint.setColor(NORMAL_COLOR);
				}
				canvas.drawLine(bps[i].getStart(), centerVertical,
						bps[i].getEnd(), centerVertical, mPaint);

				if (i != bps.length - 1) {
					if (i <= currentPoint) {
						mPaint.setColor(NORMAL_COLOR);
					} else {
						mPaint.setColor(BLANK_COLOR);
					}
					// A 2 px marker covers the end of every segment but the last. It is the normal
					// color after read segments and transparent after unread ones.
					canvas.drawLine(bps[i].getEnd() - 2, centerVertical,
							bps[i].getEnd(), centerVertical, mPaint);
				}
			}
		}
	}

	private class BreakPoint {
		float start;
		float end;
		boolean read;

		public float getStart() {
			return start;
		}

		public float getEnd() {
			return end;
		}

		public void setRead(boolean read) {
			this.read = read;
		}

		public void setStart(float start) {
			this.start = start;
		}

		public void setEnd(float end) {
			this.end = end;
		}

	}

	public int getCurrentPoint() {
		return currentPoint;
	}

	public int getPoint() {
		return point;
	}

	public void reDraw(int currentPoint) {
		// invalidate only schedules a draw, so that draw still uses the index set after it.
		this.invalidate();
		this.currentPoint = currentPoint;
	}

	public void setInit() {
		init = true;
	}

	public void setPoint(int point) {
		this.point = point;
	}

}
