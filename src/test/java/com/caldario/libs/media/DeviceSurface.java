/*
 * Acts as the display behind each SurfaceView as a Robolectric shadow. getHolder returns a
 * per-view Holder whose canvas draws onto a bitmap. That bitmap exists only after create() sizes
 * it to the view and runs the registered callbacks. Before create(), lockCanvas returns null, so
 * the view must be laid out and create() called before anything draws. compose walks a view tree
 * and paints each shown surface's bitmap at its window position, so a whole-window picture
 * includes surface content.
 */
package com.caldario.libs.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * Test help: the device's display under a SurfaceView, which Robolectric does not have (its
 * holder gives no canvas). Each SurfaceView gets a holder whose canvas draws on a picture of the
 * view's size; create() is the device making the surface.
 */
@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;
    /**
     * The same holder serves the view for the shadow's whole life. Callbacks added before create()
     * are still there when create() runs them.
     */
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The device creates the view's surface at the view's size. */
    public static void create(SurfaceView view) {
        Holder holder = ((DeviceSurface) Shadow.extract(view)).holder;
        // createBitmap rejects a zero width or height. An unmeasured 0 x 0 view therefore gets a 1
        // x 1 bitmap, while the callbacks still receive the view's real size of 0 x 0.
        holder.display = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Loops over a copy, so a callback that adds or removes callbacks while being run does not
        // break the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.callbacks)) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
    }

    /** Draws the surfaces under root onto canvas where their views are, as the display does. */
    public static void compose(android.view.View root, Canvas canvas) {
        // Recurses depth-first, so surfaces nested at any depth are reached.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                compose(group.getChildAt(i), canvas);
            }
        }
        // Only shown views carrying this shadow are drawn. A surface whose create() never ran has
        // no bitmap and is skipped.
        if (root instanceof SurfaceView && root.isShown()
                && Shadow.extract(root) instanceof DeviceSurface) {
            Bitmap display = ((DeviceSurface) Shadow.extract(root)).holder.display;
            if (display != null) {
                int[] at = new int[2];
                // The bitmap is placed at the view's top-left in window coordinates, so the canvas
                // should span the whole window.
                root.getLocationInWindow(at);
                canvas.drawBitmap(display, at[0], at[1], null);
            }
        }
    }

    private static class Holder implements SurfaceHolder {
        final List<Callback> callbacks = new ArrayList<Callback>();
        Bitmap display;

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        /**
         * Each lock wraps the shared bitmap in a new Canvas. Strokes land in the bitmap at once,
         * which is why unlockCanvasAndPost has nothing to do.
         */
        @Override
        public synchronized Canvas lockCanvas() {
            return display == null ? null : new Canvas(display);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            // Reports the bitmap's size, or an empty rectangle before create().
            return display == null ? new Rect() : new Rect(0, 0, display.getWidth(), display.getHeight());
        }

        @Override
        public Surface getSurface() {
            // No real Surface exists, so callers get null.
            return null;
        }
    }
}
