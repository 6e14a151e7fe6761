/*
 * Base for recorded board actions. It keeps a four-colour palette and a four-step pen-width table
 * with conversions between values and indices, plus the node, attribute and header strings and the
 * action codes. It also holds one static canvas that subclasses draw replayed actions onto. Each
 * subclass supplies draw and a text format, and getTimeSpan reports no pause unless overridden.
 */
package com.caldario.ciwongwrite.mode;

import android.graphics.Canvas;
import android.graphics.Color;

import java.io.Serializable;

public abstract class TrackBase implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int COLOR_0 = Color.BLACK;
	public static final int COLOR_1 = Color.RED;
	public static final int COLOR_2 = Color.BLUE;
	public static final int COLOR_3 = Color.GREEN;
	public static final int WIDTH_0 = 2;
	public static final int WIDTH_1 = 4;
	public static final int WIDTH_2 = 6;
	public static final int WIDTH_3 = 8;

	/**
	 * Shared by every instance, and set through setCanvas before replay, because TrackMouse and
	 * TrackPhoto write to it when not recording.
	 */
	protected static Canvas mCanvas;

	/** 节点名称 **/
	public static final String NODE = "n";
	/** 节点名称属性 **/
	public static final String NAME_ATTR = "n";
	/** 节点值属性 **/
	public static final String VALUE = "v";
	/** 参数属性 **/
	public static final String PARAM_ATTR = "param";
	/** 数据变化时间间隔节点名称 **/
	public static final String TIME_NODE = "T";
	/** 鼠标笔或橡皮节点名称以及顺序 **/
	public static final String MOUSE_NODE = "M";
	/** 加载图片的节点名称 **/
	public static final String PHOTO_NODE = "P";
	/** 清空画板的节点名称 **/
	public static final String CLEAR_NODE = "C";
	public static final String HEADER_VALUE = "value";
	public static final String HEADER_NAME_ATTR = "name";
	/** 每个文件的总帧数 **/
	public static final String TOTAL_FRAMES = "TotalFrames";
	/** 创建时间 **/
	public static final String CREATE_TIME = "CreateTime";
	/** 录制时间 **/
	public static final String REC_TIME = "RecTime";
	/** 画板宽度 **/
	public static final String WIDTH = "Width";
	/** 画板高度 **/
	public static final String HEIGHT = "Height";
	/** 背景颜色,color属性是整型 **/
	public static final String BG_COLOR = "BgColor";
	public static final String END = "End";
	public static final String ERROR = "Error";

	/***** 数据播放相关 ***********/

	public static final int TIME_STAMP = 4;
	/**
	 * 橡皮笔宽度
	 */
	public static final int EASER_WIDTH = 40;

	public static final int TRACK_ACTION_MOUSE = 0;
	public static final int TRACK_ACTION_PHOTO = 1;
	public static final int TRACK_ACTION_CLS = 2;
	public static final int TRACK_ACTION_EASER = 3;
	public static final int TRACK_ACTION_TIME_STAMP = 4;
	public static final int TRACK_ACTION_NORMAL = -1;

	public static final int FRAME = 50;



	/**
	 * 数据转换color数组索引号
	 */
	public static int convertColorByIndex(int colorIndex) {
		// Indices 0 to 3 give black, red, blue and green; any other index, for example 7, falls
		// back to black, the same as index 0.
		switch (colorIndex) {
		case 0:
			return Color.BLACK;
		case 1:
			return Color.RED;
		case 2:
			return Color.BLUE;
		case 3:
			return Color.GREEN;
		}
		return Color.BLACK;
	}

	public static void setCanvas(Canvas mCanvas) {
		TrackBase.mCanvas = mCanvas;
	}

	/**
	 * 根据笔宽参数输出分乡意的笔宽索引号
	 */
	public static int convertWidthIndexByWidth(int width) {
		// Reverse of convertWidthIndexByIndex for widths 2, 4, 6 and 8. Any other width gives
		// index 3, so width 5 is written as index 3 and read back as 8.
		switch (width) {
		case 2:
			return 0;
		case 4:
			return 1;
		case 6:
			return 2;
		case 8:
			return 3;
		}
		return 3;
	}

	/**
	 * 根据索引号输出笔宽
	 */
	public static int convertWidthIndexByIndex(int index) {
		// An unknown index gives width 2, the same as index 0.
		switch (index) {
		case 0:
			return 2;
		case 1:
			return 4;
		case 2:
			return 6;
		case 3:
			return 8;
		}
		return 2;
	}

	/**
	 * 根据画笔颜色输出笔颜色索引号
	 */
	public static int convertColorIndexByColor(int color) {
		// A colour outside the four palette values maps to index 0, so it reads back as black.
		switch (color) {
		case Color.BLACK:
			return 0;
		case Color.RED:
			return 1;
		case Color.BLUE:
			return 2;
		case Color.GREEN:
			return 3;
		}
		return 0;
	}

	public abstract void draw(Canvas mCanvasLocal);

	/**
	 * Subclasses return the action as a parenthesised, comma-separated record, the form their read
	 * methods split back apart.
	 */
	public abstract String format(boolean recordFlag);

	/**
	 * 获取该帧的停顿时间
	 */
	public int getTimeSpan() {
		// Subclasses that carry a pause override this; base actions report none.
		return 0;
	}
}
