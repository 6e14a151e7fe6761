/*
 * Freehand pen stroke, used both for live drawing and for replay. Live, touchDown, move and
 * touchUp build one static path from quadratic segments and paint it with one static paint, shared
 * by every instance, so only one stroke is in progress at a time. For replay, readTrackMouse turns
 * a semicolon-separated string of six-field records into one object each. draw then compares each
 * record's action with the static lastMouseMode to tell a new pen-down from a continuing stroke.
 * format writes the same six-field form.
 */
package com.caldario.ciwongwrite.mode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 获取记录后的轨迹，并将其展现出来
 */
public class TrackMouse extends TrackMove {

    public static Path mPath;
    private MouseRecord mMouseMode;
    public static Paint mPaint;
    public static float mX, mY;
    protected int panStyle = 1;
    protected static final String TAG = "mouse";
    private static final float TOUCH_TOLERANCE = 0;
    /**
     * Action of the previously replayed record, shared across instances so that consecutive
     * records join into one stroke.
     */
    private static int lastMouseMode;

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
    }

    private void start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Finishes at the last point, paints onto the given canvas and clears the path, so a later
     * draw(Canvas) does not paint it again.
     */
    private void end(Canvas canvas) {
        mPath.lineTo(mX, mY);
        canvas.drawPath(mPath, mPaint);
        mPath.reset();
    }

    /**
     * Also stored on this instance so that format can write them back as indices.
     */
    private void createPaint(float width, int color) {
        mPaint.setStrokeWidth(width);
        mPaint.setColor(color);
        this.color = color;
        this.width = width;
    }

    public static List<TrackMouse> readTrackMouse(String filterTrack, TrackModeStub mModeStub) {
        // For example "(1,1,2,1,10,20);(0,1,2,1,10,20)" yields two TrackMouse objects, red and
        // width 6, the first pen-down and the second pen-up.
        String[] records = filterTrack.split(";");
        int pointSize = records.length;
        List<TrackMouse> mList = new ArrayList<TrackMouse>();
        TrackMouse recordLocal;
        for (int i = 0; i < pointSize; i++) {
            MouseRecord mMouseRecord = reflectAction(records[i]);
            // 画笔样式为0时为橡皮
            if (mMouseRecord.kind == 0) {
                recordLocal = new TrackEaser();
            } else {
                recordLocal = new TrackMouse();
            }
            recordLocal.setMouseMode(mMouseRecord);
            mList.add(recordLocal);
        }
        return mList;
    }

    static class MouseRecord extends MoveRecord {
        public int color;
        public float width;
        public int kind;
    }

    private static MouseRecord reflectAction(String record) {
        MouseRecord mMouseMode = new MouseRecord();
        // Parentheses are stripped and only six-field records are parsed. Any other record keeps
        // every field at 0, so readTrackMouse makes it a TrackEaser with action 0. Non-numeric
        // fields throw NumberFormatException.
        String[] mArray = record.replaceAll("[\\(\\)]", "").split(",");
        if (mArray.length == 6) {
            // Any value other than "1" counts as pen up.
            mMouseMode.action = ("1".equals(mArray[0])) ? 1 : 0;
            mMouseMode.color = convertColorByIndex(Integer.parseInt(mArray[1]));
            mMouseMode.width = convertWidthIndexByIndex(Integer.parseInt(mArray[2]));
            mMouseMode.kind = Integer.parseInt(mArray[3]);
            mMouseMode.x = Float.parseFloat(mArray[4]);
            mMouseMode.y = Float.parseFloat(mArray[5]);
        }
        return mMouseMode;
    }

    @Override
    public void draw(Canvas canvas) {
        // Replay path; in recording mode the method only paints the current path onto the passed
        // canvas.
        if (!isRecord) {
            if (mMouseMode == null)
                return;
            int action = mMouseMode.action;
            // A repeated pen-down extends the path through move, then falls through to paint it on
            // the passed canvas; a repeated pen-up or -1 draws nothing.
            if (action == lastMouseMode) {
                if (action == 1) {
                    move(mMouseMode.x, mMouseMode.y);
                } else if (action == 0 || action == -1) {
                    return;
                }

            } else {
                // A change to pen-down sets the paint and starts a new path on the shared canvas;
                // a change to pen-up finishes the stroke there. Neither case touches the passed
                // canvas, so actions 1, 1, 0 start, extend and then end one stroke.
                if (action == 1) {
                    createPaint(mMouseMode.width, mMouseMode.color);
                    start(mMouseMode.x, mMouseMode.y);
                    mCanvas.drawPath(mPath, mPaint);

                } else if (action == 0) {
                    end(mCanvas);
                }
                lastMouseMode = mMouseMode.action;
                return;
            }
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public String format(boolean recordFlag) {
        // Coordinates come from the static last point, not from this instance, and the int cast
        // truncates them, so 10.7 is written as 10.
        String strKind = "," + convertColorIndexByColor(this.color);
        String strWidth = "," + convertWidthIndexByWidth((int) this.width);
        String strStyle = "," + panStyle;
        String strX = "," + (int) mX;
        String strY = "," + (int) mY;

        // recordFlag becomes the action field that reflectAction reads back, with true meaning pen
        // down.
        String flag = recordFlag ? 1 + "" : 0 + "";
        StringBuilder builder = new StringBuilder();
        builder.append("(").append(flag).append(strKind).append(strWidth).append(strStyle)
                .append(strX).append(strY).append(")");
        return builder.toString();
    }

    @Override
    public void move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // With a tolerance of 0, this holds for every point that is not NaN.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            if (mPath != null)
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    @Override
    public void touchDown(Canvas canvas, float x, float y) {
        // Uses the width and colour given through setWidth and setColor before the touch.
        mPaint.setStrokeWidth(width);
        mPaint.setColor(color);
        start(x, y);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void touchUp(Canvas mCanvas) {
        end(mCanvas);
    }

    public void paint() {
        mPaint.setXfermode(null);
    }

    public void setMouseMode(MouseRecord mouseMode) {
        this.mMouseMode = mouseMode;
    }
}
