package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The played time and the whole time of a video, as "01:05/03:20" (minutes and seconds).
 */
public class TextTimerView extends TextView {

    public TextTimerView(Context context) {
        super(context);
    }

    public TextTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** current and duration in milliseconds. */
    public void setTextTimer(long current, long duration) {
        setText(format(current) + "/" + format(duration));
    }

    private static String format(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
