/*
 * Pen stroke track used both while drawing and on replay. Live drawing goes touchDown, move,
 * touchUp on one static path and paint shared by all instances, and format records the state as a
 * tuple "(down,colour,width,style,x,y)". Replay goes through readTrackMouse, which turns one node
 * value of ';'-separated tuples into tracks, then draw on each in order. The static lastMouseMode
 * carries pen state between tracks, so draw calls must follow the recorded order.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.caldario.libs.utils.CWLog;

import java.util.ArrayList;
import java.util.List;

	public class TrackMouse extends TrackMove {

	protected static final String TAG = "mouse";

	private static final long serialVersionUID = 1L;
	/**
	 * 上次鼠标的Action
	 */
	private static int lastMouseMode;
	/**
	 * Moves under 4 px on both axes are dropped in move.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	public static Paint mPaint;
	// / 鼠标变量
	public static float mX, mY;
	public static Path mPath;
	/**
	 * 画笔/橡皮模式(橡皮：0 画笔：1)
	 */
	protected int panStyle = 1;

	/**
	 * Parsed tuple for replay; when null, replay draw returns at once.
	 */
	private MouseMode mMouseMode;

	public TrackMouse() {
		if (mPath == null) {
			mPath = new Path();
		}
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setColor(Color.TRANSPARENT);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		mPaint.setXfermode(null);
	}

	public static void clear() {
		mX = 0;
		mY = 0;
		if (mPath != null) {
			mPath.reset();
			mPath.close();
			mPath = null;
		}
		mPath = new Path();
	}

	private void createPaint(float width, int color) {
		mPaint.setStrokeWidth(width);
		mPaint.setColor(color);
		this.color = color;
		TrackBase.width = width;
	}

	/**
	 * Quad curves in move end at midpoints, so this straight line draws the last half-segment.
	 */
	private void end(Canvas canvas) {
		mPath.lineTo(mX, mY);
		canvas.drawPath(mPath, mPaint);
	}

	public static List<TrackMouse> readTrackMouse(String frame,
			TrackHeader mTrackHeader) {
		// An eraser tuple takes the header's background colour and EASER_WIDTH, so replay paints
		// the background over the stroke.
		String[] modes = frame.split(";");
		int count = modes.length;
		List<TrackMouse> mMouseList = new ArrayList<TrackMouse>();
		for (int i = 0; i < count; i++) {
			MouseMode mouseMode = reflectAction(modes[i]);
			TrackMouse mTrackMouse;
			if (mouseMode.panStyle == MouseMode.PAN_EASER) {
				mTrackMouse = new TrackEaser();
				mouseMode.color = mTrackHeader.getBgColor();
				mouseMode.width = TrackBase.EASER_WIDTH;
			} else {
				mTrackMouse = new TrackMouse();
			}
			mTrackMouse.setMouseMode(mouseMode);
			mMouseList.add(mTrackMouse);
		}
		return mMouseList;
	}

	/**
	 * "(1,1,2,1,120,45)" gives pen down, red, width 6, pen style, x 120, y 45. Any field count but
	 * six leaves the defaults, and panStyle 0 makes readTrackMouse build an eraser; a non-numeric
	 * field throws NumberFormatException.
	 */
	private static MouseMode reflectAction(String value) {
		String regex = "[\\(\\)]";
		value = value.replaceAll(regex, "");
		MouseMode mouseMode = new MouseMode();
		String[] param = value.split(",");
		if (param.length == 6) {
			mouseMode.mouseDown = "1".equals(param[0]) ? 1 : 0;
			mouseMode.color = convertColorByIndex(Integer.parseInt(param[1]));
			mouseMode.width = convertWidthIndexByIndex(Integer
					.parseInt(param[2]));
			mouseMode.panStyle = Integer.parseInt(param[3]);
			mouseMode.x = Float.parseFloat(param[4]);
			mouseMode.y = Float.parseFloat(param[5]);
		}
		return mouseMode;
	}
	
	/**
	 * 从mPath第一条顶点开始
	 */
	private void start(float x, float y) {
		mPath.reset();// 清除path路径
		mPath.moveTo(x, y); //第一次将画笔移动到初始化位置
		mX = x;
		mY = y;
		CWLog.i(TAG, "move to mX:" + mX + "     mY:" + mY);
	}

	@Override
	public void draw(Canvas canvas) {
		float x = 0, y = 0;

		if (!super.isRecord) {
			if (mMouseMode == null){
				return;
			}
			x = mMouseMode.x * SCALE;
			y = mMouseMode.y * SCALE;
			mPaint.setStrokeWidth(TrackBase.width * SCALE);
			// A frame's tracks are all built before any is drawn, so the eraser's CLEAR mode is
			// dropped here: each tuple paints its own colour, an eraser's being the background's.
			mPaint.setXfermode(null);
			// Acts on pen-state changes, lastMouseMode starting at 0: a change to down sets colour
			// and width and starts a path; a change to up draws the last segment to the shared
			// canvas and this one, then clears the path. Repeated down tuples extend it; repeated
			// up tuples are skipped.
			if (mMouseMode.mouseDown != lastMouseMode) {
				// 1：落笔，0：抬笔
				if (mMouseMode.mouseDown == 1) {
					createPaint(mMouseMode.width, mMouseMode.color);
					start(x, y);
					canvas.drawPath(mPath, mPaint);
				} else if (mMouseMode.mouseDown == 0) {
					end(mCanvas);
					end(canvas);
					mPath.reset();
				}
				lastMouseMode = mMouseMode.mouseDown;
				return;
			} else if (mMouseMode.mouseDown == 1) {
				move(x, y);
			} else if (mMouseMode.mouseDown == 0) {
				return;
			} else {
				return;
			}
		}
		// Reached while recording or after a replay move, painting the whole path so far.
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public void flush(Canvas canvas) {
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public String format(boolean isRecord) {
		// E.g. red, width 6, pen style, at (120.7, 45.2) with isRecord true gives
		// "(1,1,2,1,120,45)".
		StringBuilder sb = new StringBuilder();
		String color = "," + convertColorIndexByColor(this.color);
		String width = "," + convertWidthIndexByWidth((int) TrackBase.width);
		String panStyle = "," + this.panStyle;
		String x = "," + (int) mX;
		String y = "," + (int) mY;
		sb.append("(");
		sb.append(isRecord ? "1" : "0");
		sb.append(color);
		sb.append(width);
		sb.append(panStyle);
		sb.append(x);
		sb.append(y);
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 绘线条
	 */
	@Override
	public void move(float newX, float newY) {
		// From (10,10) to (20,12) adds a quad ending at (15,11) with (10,10) as control; then
		// (22,13) is dropped since both deltas are under 4.
		float dx = Math.abs(newX - mX);
		float dy = Math.abs(newY - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			if (mPath != null) {
				//控制点
				mPath.quadTo(mX, mY, (newX + mX) / 2, (newY + mY) / 2);
			}
			mX = newX;
			mY = newY;
		}
	}

	@Override
	public void moveTo(float x, float y) {
		this.move(x, y);
	}

	public void setMouseMode(MouseMode mouseMode) {
		this.mMouseMode = mouseMode;
	}

	/**
	 * 第一次点击时，第一点画线
	 */
	@Override
	public void touchDown(Canvas canvas, float x, float y) {
		// Live strokes use twice the shared width.
		mPaint.setStrokeWidth(2 * TrackBase.width);
		mPaint.setColor(this.color);
		start(x, y);
		canvas.drawPath(mPath, mPaint);
	}

	/**
	 * 抬起时画完最后一段并清除路径
	 */
	@Override
	public void touchUp(Canvas canvas) {
		end(canvas);
		mPath.reset();// 清除path路径
	}

	static class MouseMode extends TrackMove.MoveMode {

		/**
		 * 画笔
		 */
		public static final int PAN_PAINT = 1;
		/**
		 * 橡皮
		 */
		public static final int PAN_EASER = 0;

		public float width;
		public int color;
		public int panStyle;
	}
}
