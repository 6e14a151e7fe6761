/*
 * Abstract base for tracks that draw a movable item. It keeps a color and a record flag for each
 * instance and leaves drawing, string formatting, moving and touch handling to subclasses.
 * MoveMode holds a replayed position plus a mouse state that takes one of its three constants.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;

/**
 * 所有移动轨迹的基类
 */
public abstract class TrackMove extends TrackBase
{

    public static abstract class MoveMode
    {
        public float x;
        public float y;

        public final static int MOUSE_NONE = -1;
        public final static int MOUSE_UP = 0;
        public final static int MOUSE_DOWN = 1;
        public int mouseDown;
    }

    private static final long serialVersionUID = 1L;

    protected int color;
    protected boolean isRecord;

    public int getColor()
    {
        return color;
    }

    @Override
    public void setWidth(float width)
    {
        // Writes the static TrackBase.width, so the stroke width is shared by every track rather
        // than kept per instance.
        TrackBase.width = width;
    }

    @Override
    public void setColor(int color)
    {
        this.color = color;
    }

    @Override
    public void setRecord(boolean isRecord)
    {
        this.isRecord = isRecord;
    }

    /**
     * 解析字符串，画面
     */
    @Override
    public abstract void draw(Canvas c);

    /**
     * 组数据，转化为字符串
     */
    @Override
    public abstract String format(boolean isDeep);

    /**
     * x，y坐标，锁定移动模式
     */
    @Override
    public abstract void move(float x, float y);

    @Override
    public abstract void touchDown(Canvas c, float x, float y);

    @Override
    public abstract void touchUp(Canvas c);
}
