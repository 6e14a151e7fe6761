/*
 * Shows a picture behind a crop frame and lets the user drag and pinch it while it keeps covering
 * the frame. setFrame stores the frame and calls fitToFrame, which sets the start scale and
 * centres the picture in the view. A later drag (onTouchEvent) or pinch (onScale) changes the same
 * shared matrix, and each one ends in keepFrameCovered, which shifts the picture back over the
 * frame. Each touch event goes to the scale detector first, which calls onScale. The centre point
 * of all fingers then drives the drag.
 */
package com.caldario.mobilelib.widget.clipimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture of a {@link ClipImageLayout}: it can be moved with one finger and zoomed with two,
 * and it always covers the crop frame.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Upper pinch bound as a multiple of minScale: with minScale 0.75 the picture can grow to a
     * scale of 3.0.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    /**
     * The picture's only transform, holding just uniform scales and translations, which is why
     * getScale can read a single entry.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final RectF frame = new RectF();
    /**
     * Smallest scale at which the picture still covers the frame; fitToFrame sets it and onScale
     * uses it as the lower bound.
     */
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * Finger count of the previous event; when it changes, onTouchEvent resets lastX/lastY so a
     * finger going down or up does not make the picture jump.
     */
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * The crop frame in this view's coordinates; the picture is fitted to cover it.
     */
    void setFrame(RectF rect) {
        frame.set(rect);
        fitToFrame();
    }

    void fitToFrame() {
        Drawable d = getDrawable();
        if (d == null || frame.isEmpty()) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Cover scale: a 600x600 frame over a 1200x800 picture gives max(0.5, 0.75) = 0.75, so the
        // shorter side just fills the frame.
        minScale = Math.max(frame.width() / dw, frame.height() / dh);
        float viewScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        // Starts at the fit-in-view scale unless that is too small to cover: a 1080x1920 view
        // gives min(0.9, 2.4) = 0.9, which is above 0.75 and so wins.
        float scale = Math.max(minScale, viewScale);
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the scaled picture: 1080x720 in a 1080x1920 view is moved by (0, 600).
        matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(matrix);
        keepFrameCovered();
    }

    private RectF getImageRect() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only valid because every scale applied is uniform, so the X entry equals the overall
        // scale.
        return values[Matrix.MSCALE_X];
    }

    private void keepFrameCovered() {
        if (frame.isEmpty()) {
            return;
        }
        RectF rect = getImageRect();
        float dx = 0;
        float dy = 0;
        // Moves an edge that has slid inside the frame back to the frame's edge: image left 120
        // against frame left 100 gives dx = -20. Only one side per axis is checked, which relies
        // on the picture being at least as large as the frame.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        float target = scale * factor;
        // Clamps the step so the scale stays within minScale and four times minScale: at scale 0.9
        // and minScale 0.75, a factor of 0.5 aims at 0.45 and becomes 0.75 / 0.9 ≈ 0.833.
        if (target < minScale) {
            factor = minScale / scale;
        } else if (target > minScale * MAX_SCALE_TIMES) {
            factor = minScale * MAX_SCALE_TIMES / scale;
        }
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch scales the picture, and the shift of the
        // fingers' centre below also drags it.
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // A new finger count gives a new centre point, so the baseline is reset and this event
        // moves nothing.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Forces the next event, whatever its count, to start a fresh baseline.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Claims every event, so the view keeps getting the moves of a gesture it started.
        return true;
    }
}
