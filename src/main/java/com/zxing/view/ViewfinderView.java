/*
 * Each draw takes the framing rectangle from CameraManager and draws nothing until one exists. It
 * then paints the mask, the corner marks, the scan line and the tips. While scanning is on, onDraw
 * asks for a redraw of the frame area every 20 ms and moves lineTop down 2dp each time. The
 * setters only change state and call invalidate.
 */
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.libs.utils.DeviceUtils;

import camera.CameraManager;

/**
 * Drawn over the camera preview: darkens all but the framing square, marks its corners, moves a
 * scan line down it while scanning, and shows the screen's tips above and below it.
 */
public final class ViewfinderView extends View {

    /**
     * Milliseconds between scan line steps; a 2dp step every 20 ms moves the line about 100dp per
     * second.
     */
    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFF22C47C;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private String topText = "";
    private boolean scanning = true;
    /**
     * Scan line's top in pixels; -1 lies above any frame whose top is at or below 0, which makes
     * the next draw restart the line at the top.
     */
    private int lineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The tip under the framing square. */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** The tip above the framing square. */
    public void setTopText(String topText) {
        this.topText = topText;
        invalidate();
    }

    public void startScanAnim() {
        scanning = true;
        invalidate();
    }

    public void stopScanAnim() {
        scanning = false;
        invalidate();
    }

    /** Starts the scan line again from the top of the square. */
    public void updateLineTop() {
        lineTop = -1;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance(getContext()).getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four bands (above, left, right, below) darken everything outside the frame without
        // covering it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        int corner = DeviceUtils.dip2px(16);
        int thick = DeviceUtils.dip2px(3);
        paint.setColor(FRAME_COLOR);
        // Each corner is two bars, 16dp long and 3dp thick, which together form an L.
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        if (scanning) {
            // Wraps the line back to the top once its bar would reach the bottom corner marks.
            if (lineTop < frame.top || lineTop >= frame.bottom - thick) {
                lineTop = frame.top;
            }
            // The line is inset by the corner thickness and is half of it plus one pixel tall:
            // with thick = 9px that is 5px.
            canvas.drawRect(frame.left + thick, lineTop, frame.right - thick, lineTop + thick / 2 + 1, paint);
            // Advances here, so each redraw moves the line.
            lineTop += DeviceUtils.dip2px(2);
        }

        paint.setColor(Color.WHITE);
        // Set again on each draw because the top tip below switches to 12dp.
        paint.setTextSize(DeviceUtils.dip2px(14));
        paint.setTextAlign(Paint.Align.CENTER);
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, width / 2f, frame.bottom + DeviceUtils.dip2px(30), paint);
        }
        if (!TextUtils.isEmpty(topText)) {
            paint.setTextSize(DeviceUtils.dip2px(12));
            // The top tip's baseline sits 20dp above the frame; the bottom tip's sits 30dp below
            // it.
            canvas.drawText(topText, width / 2f, frame.top - DeviceUtils.dip2px(20), paint);
        }
        if (scanning) {
            // Redraws only the frame area, because only the line moves; after stopScanAnim the
            // loop ends at the next draw.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
