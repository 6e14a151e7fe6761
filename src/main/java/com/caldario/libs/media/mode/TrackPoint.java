/*
 * Draws one dot: the constructor switches the shared TrackMouse.mPaint to fill, and touchUp draws
 * the point and then restores stroke style with the shared TrackBase width. draw does nothing and
 * format returns null.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TrackPoint extends TrackBase
{
    private static final long serialVersionUID = 1L;

    /**
     * x and y hold the position that this TrackPoint draws.
     */
    private float x, y;
    
    public TrackPoint(float x, float y)
    {
        TrackMouse.mPaint.setStyle(Paint.Style.FILL);
        
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(Canvas cv)
    {
        
    }

    @Override
    public String format(boolean isSave)
    {
        return null;
    }

    @Override
    public void touchUp(Canvas cv)
    {
        cv.drawPoint(x, y, TrackMouse.mPaint);
        
        TrackMouse.mPaint.setStyle(Paint.Style.STROKE);
        TrackMouse.mPaint.setStrokeWidth(width);
    }

}
