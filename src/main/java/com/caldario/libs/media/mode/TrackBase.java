/*
 * Abstract base for drawable track items and the shared vocabulary of the track format: element
 * and attribute names, head parameter names, action codes, four pen colours and widths, and
 * conversions between those values and their 0 to 3 indexes. Static fields hold drawing state
 * shared by every subclass: SCALE, EASER_WIDTH, the canvas set by setCanvas, and width, the
 * current stroke width. Most instance methods are empty defaults returning 0, false or nothing, so
 * subclasses override only the gestures they handle.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;

import java.io.Serializable;

public abstract class TrackBase implements Serializable {

	private static final long serialVersionUID = 1L;

	// / xml
	public static final String NODE = "n";
	public static final String TIME_NODE = "T";
	public static final String PHOTO_NODE = "P";
	public static final String MOUSE_NODE = "M";
	public static final String CLEAR_NODE = "C";
	public static final String XML_ROOT = "Frame";

	public static final String NAME_ATTR = "n";
	public static final String VALUE = "v";
	public static final String HEADER_NAME_ATTR = "name";
	public static final String HEADER_VALUE = "value";
	public static final String PARAM_ATTR = "param";

	public static final String CREATE_TIME = "CreateTime";
	public static final String REC_TIME = "RecTime";
	public static final String TOTAL_FRAMES = "TotalFrames";
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	public static final String BG_COLOR = "BgColor";

	public static final String END = "End";
	public static final String ERROR = "Error";

	/**
	 * Non-time-stamp entries per Frame element written by the recorder.
	 */
	public static final int FRAME = 50;
	public static final int TIME_STAMP = 4;

	public static final int MOUSE_MODE_UP = 2;
	public static final int MOUSE_MODE_MOVE = 1;
	public static final int MOUSE_MODE_DOWN = 0;

	/**
	 * Factor applied to coordinates and widths on replay and to the eraser width; shared by all
	 * tracks.
	 */
	public static float SCALE = 1.0f;

	public static final int TRACK_ACTION_TIME_STAMP = 4;   //时间戳
	
	public static final int TRACK_ACTION_MOUSE = 0;
	public static final int TRACK_ACTION_PHOTO = 1;
	public static final int TRACK_ACTION_CLS = 2;
	public static final int TRACK_ACTION_EASER = 3;
	public static final int TRACK_ACTION_NORMAL = -1;

	public static int EASER_WIDTH = 20;

	public static final int COLOR_BLUE = 0xFF0000FF;
	public static final int COLOR_GREEN = 0xFF00FF00;
	public static final int COLOR_BLACK = 0xFF000000;
	public static final int COLOR_RED = 0xFFFF0000;// 笔颜色

	public static final int WIDTH_3 = 8;
	public static final int WIDTH_2 = 6;
	public static final int WIDTH_1 = 4;
	public static final int WIDTH_0 = 2;// 笔宽度

	protected static Canvas mCanvas;

	/**
	 * Current stroke width shared by all tracks; pen setup sets it and the eraser swaps it out for
	 * the length of a stroke.
	 */
	protected static float width = 0;

	private int mouseMode;

	/**
	 * Index 0 to 3 gives widths 2, 4, 6, 8; any other index gives 2.
	 */
	public static int convertWidthIndexByIndex(int index) {
		int ret = 2;
		switch (index) {
		case 0:
			ret = WIDTH_0;
			break;
		case 1:
			ret = WIDTH_1;
			break;
		case 2:
			ret = WIDTH_2;
			break;
		case 3:
			ret = WIDTH_3;
			break;
		}
		return ret;
	}
	/**
	 * Index 0 to 3 gives black, red, blue, green; any other index gives black.
	 */
	public static int convertColorByIndex(int index) {
		int ret = COLOR_BLACK;
		switch (index) {
		case 0:
			ret = COLOR_BLACK;
			break;
		case 1:
			ret = COLOR_RED;
			break;
		case 2:
			ret = COLOR_BLUE;
			break;
		case 3:
			ret = COLOR_GREEN;
			break;
		}
		return ret;
	}

	/**
	 * Takes an ARGB colour and gives its index, the inverse of convertColorByIndex; a colour
	 * outside the four gives 0.
	 */
	public static int convertColorIndexByColor(int index) {
		int ret = 0;
		switch (index) {
		case COLOR_BLACK:
			ret = 0;
			break;
		case COLOR_RED:
			ret = 1;
			break;
		case COLOR_BLUE:
			ret = 2;
			break;
		case COLOR_GREEN:
			ret = 3;
			break;
		}
		return ret;
	}

	/**
	 * Takes a stroke width and gives its index; other widths give 3, so width 20 gives 3, which
	 * maps back to 8. Round trips are exact only for 2, 4, 6 and 8.
	 */
	public static int convertWidthIndexByWidth(int index) {
		int ret = 3;
		switch (index) {
		case WIDTH_0:
			ret = 0;
			break;
		case WIDTH_1:
			ret = 1;
			break;
		case WIDTH_2:
			ret = 2;
			break;
		case WIDTH_3:
			ret = 3;
			break;
		}
		return ret;
	}

	public static void setCanvas(Canvas canvas) {
		mCanvas = canvas;
	}

	public abstract void draw(Canvas canvas);

	public abstract String format(boolean isRecord);

	public int getTimeSpan() {
		return 0;
	};

	public float getX() {
		return 0;
	}

	public float getY() {
		return 0;
	}

	public void flush(Canvas canvas) {
	}

	public void setColor(int color) {
	}

	public void setWidth(float width) {
	}

	public void setRecord(boolean isRecord) {
	}

	public void createCropBitmap() {
	}

	public void resetEdit() {

	}

	public void reset() {
	}

	public void setMouseMode(int mode) {
		this.mouseMode = mode;
	}

	public void touchDown(Canvas canvas, float x, float y) {
	}

	public void move(float x, float y) {
	}

	public void touchUp(Canvas canvas) {
	}

	public void setX(float x) {
	}

	public void setY(float y) {
	}

	public void draw(Canvas canvas, Canvas mEaserCanvas) {
	}

	public boolean edit(float x, float y) {
		return false;
	}

	public boolean isInArea(float x, float y) {
		return false;
	}

	public void large() {
	}

	public void release() {
	}

	public void moveTo(float x, float y) {
	}

	public int getMouseMode() {
		return mouseMode;
	}
}
