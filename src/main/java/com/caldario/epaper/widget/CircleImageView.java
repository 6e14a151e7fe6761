/*
 * Clips an image view's drawing to the largest circle centred in its bounds, so a rectangular
 * picture shows as a disc.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn clipped to the largest circle that fits it (the user's avatar).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The path is reused on every draw and reset first, so a circle from an earlier size is
        // not kept alongside the new one.
        clipPath.reset();
        // The radius is half the shorter side. A 120×80 view gets a circle of radius 40 centred at
        // (60, 40), leaving bands at the left and right undrawn.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the image, so drawing done after onDraw is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
