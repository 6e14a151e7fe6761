/*
 * Middle layer for actions drawn by touch. It holds per-instance width, colour and a recording
 * flag, declares the touch callbacks that subclasses implement, and defines the point record that
 * the parsers fill.
 */
package com.caldario.ciwongwrite.mode;

import android.graphics.Canvas;

public abstract class TrackMove extends TrackBase {

    protected float width;
    protected int color;
    protected boolean isRecord;

    /**
     * x, y 坐标
     */
    public static abstract class MoveRecord {
        public int action;
        public float x;
        public float y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Once set, subclass draw methods take the live path instead of replay; nothing here clears
     * the flag.
     */
    public void setRecord() {
        this.isRecord = true;
    }

    public abstract void move(float x, float y);

    public abstract void touchDown(Canvas mCanvas, float x, float y);

    public abstract void touchUp(Canvas mCanvas);
}
