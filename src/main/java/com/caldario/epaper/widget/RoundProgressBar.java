/*
 * Draws a grey ring and, over it, a green arc that starts at the top and sweeps clockwise through
 * progress/max of the circle. Progress is set directly with setProgress, or advanced by setTimer.
 * setTimer posts timerTick every TICK ms and derives progress from the time since timerStart until
 * timerLength has passed.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with progress out of max: the recording and playing
 * progress of the word list and play-state bars. setTimer fills it by itself over a given time.
 */
public class RoundProgressBar extends View {

    private static final int TICK = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int max = 100;
    private int progress;
    private long timerStart;
    private int timerLength;

    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - timerStart;
            // Progress is the elapsed share of max, capped at max: with max 100, timerLength 2000
            // and 500 ms elapsed it is 25. The long cast keeps max×elapsed from overflowing an
            // int, and Math.max(1, …) keeps a time of zero from dividing by zero.
            setProgress((int) Math.min(max, (long) max * elapsed / Math.max(1, timerLength)));
            // The tick reposts itself until the time is up. For a positive time the last tick has
            // elapsed ≥ timerLength, so the cap leaves the ring full.
            if (elapsed < timerLength) {
                postDelayed(this, TICK);
            }
        }
    };

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A negative max becomes 0, and progress is cut down so it never exceeds the new max.
        this.max = Math.max(0, max);
        progress = Math.min(progress, this.max);
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    /** Fills the ring from empty to max over time milliseconds. */
    public void setTimer(int time) {
        // A pending tick is removed first, so calling setTimer again restarts the fill instead of
        // running two timers.
        removeCallbacks(timerTick);
        timerStart = SystemClock.uptimeMillis();
        timerLength = time;
        setProgress(0);
        post(timerTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ticks stop when the view leaves the window, so the runnable does not keep reposting
        // itself.
        removeCallbacks(timerTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and the ring is inset by half of it so the
        // stroke stays inside the view. A 100px view gets a stroke of 10 and a ring from 5 to 95.
        float width = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(width);
        ring.set(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2);
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#3DBB6C"));
        // A max of 0 draws no arc, which also avoids dividing by zero.
        canvas.drawArc(ring, -90, max == 0 ? 0 : 360f * getProgress() / max, false, paint);
    }
}
