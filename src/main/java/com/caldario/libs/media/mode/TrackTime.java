/*
 * Records a pause length in milliseconds and draws nothing; format writes whole seconds, so 2500
 * gives "2", and getTimeSpan returns the raw value.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;

public class TrackTime extends TrackBase
{
    private static final long serialVersionUID = 1L;

    private int timeSpan;
    
    public TrackTime(int timeSpan)
    {
        this.timeSpan = timeSpan;
    }

    @Override
    public void draw(Canvas cv)
    {
        
    }

    @Override
    public String format(boolean isSave)
    {
        return timeSpan / 1000 + "";
    }

    @Override
    public int getTimeSpan()
    {
        return timeSpan;
    }
}
