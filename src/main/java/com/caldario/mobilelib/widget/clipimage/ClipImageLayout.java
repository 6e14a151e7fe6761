/*
 * Lets the user frame part of a picture and returns that part as a bitmap. setDrawable stores the
 * picture and the crop size. updateFrame runs again whenever the view size, the crop mode or the
 * turn changes; it centres a frame with the crop's proportions and hands it to the child image
 * view, where the picture is moved and zoomed. dispatchDraw darkens everything outside the frame.
 * getCropImage snapshots the child view, cuts out the frame and scales it.
 */
package com.caldario.mobilelib.widget.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * Shows a picture that the user moves and zooms under a crop frame; the part inside the frame is
 * the crop result. The frame has the proportions of the requested crop size and the result is
 * scaled to that size. Without cropping (setNeedCrop(false)) the frame is not drawn and the whole
 * picture is the result. The picture can be turned by quarter turns.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView imageView;
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final RectF frame = new RectF();
    /**
     * A margin of 20dp keeps the frame off the view's edges: left and right, and also top and
     * bottom when the height limits the frame.
     */
    private final int horizontalPadding;

    private boolean needCrop = true;
    private Bitmap source;
    /**
     * The total turn applied to source, always 0, 90, 180 or 270.
     */
    private int degrees;
    private int cropWidth;
    private int cropHeight;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        imageView = new ClipZoomImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadePaint.setColor(Color.parseColor("#aa000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setAntiAlias(true);
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        updateFrame();
        invalidate();
    }

    /**
     * Shows the picture; cropWidth and cropHeight are the size of the crop result in pixels.
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        // Only bitmap drawables can be turned. For any other drawable, source stays null, so turns
        // do nothing and getCropImage without cropping returns null.
        source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        degrees = 0;
        imageView.setImageDrawable(drawable);
        updateFrame();
        invalidate();
    }

    public void turnLeft() {
        turn(-90);
    }

    public void turnRight() {
        turn(90);
    }

    private void turn(int angle) {
        if (source == null) {
            return;
        }
        // Adding 360 keeps the result non-negative: 0 - 90 + 360 gives 270.
        degrees = (degrees + angle + 360) % 360;
        imageView.setImageBitmap(rotated());
        updateFrame();
    }

    private Bitmap rotated() {
        if (degrees == 0) {
            return source;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // The turned copy is always made from the untouched source, so repeated quarter turns do
        // not add up losses. At 90 and 270 degrees, width and height swap.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting runs updateFrame after this layout pass, once the child image view has been laid
        // out too.
        post(new Runnable() {
            @Override
            public void run() {
                updateFrame();
            }
        });
    }

    private void updateFrame() {
        int w = getWidth();
        int h = getHeight();
        // Before the first layout both sizes are 0. onSizeChanged calls this again once they are
        // known.
        if (w == 0 || h == 0) {
            return;
        }
        if (needCrop && cropWidth > 0 && cropHeight > 0) {
            float frameWidth = w - 2 * horizontalPadding;
            // For example, a 1080x1920 view at density 3 has padding 60. The frame is 960 wide, so
            // a 400x300 crop gives a height of 720, which fits.
            float frameHeight = frameWidth * cropHeight / cropWidth;
            if (frameHeight > h - 2 * horizontalPadding) {
                // A tall crop such as 300x800 would need a height of 2560, more than 1800. The
                // height is capped at 1800 and the width becomes 675.
                frameHeight = h - 2 * horizontalPadding;
                frameWidth = frameHeight * cropWidth / cropHeight;
            }
            float left = (w - frameWidth) / 2f;
            float top = (h - frameHeight) / 2f;
            frame.set(left, top, left + frameWidth, top + frameHeight);
        } else {
            // An empty frame sends dispatchDraw and getCropImage down their no-crop paths.
            frame.setEmpty();
        }
        imageView.setFrame(frame);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!needCrop || frame.isEmpty()) {
            return;
        }
        Path shade = new Path();
        // With even-odd fill, the inner rectangle becomes a hole, so only the area outside the
        // frame is darkened.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, borderPaint);
    }

    /**
     * The part of the picture inside the crop frame, scaled to the crop size; the whole (turned)
     * picture when cropping is off.
     */
    public Bitmap getCropImage() {
        if (!needCrop || frame.isEmpty()) {
            return source == null ? null : rotated();
        }
        // The snapshot holds the picture as it is shown, with the user's moves and zoom, at screen
        // resolution.
        Bitmap shot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(shot));
        int left = (int) frame.left;
        int top = (int) frame.top;
        // The clamp keeps the region inside the snapshot after the float edges are cut to ints.
        int width = Math.min((int) frame.width(), shot.getWidth() - left);
        int height = Math.min((int) frame.height(), shot.getHeight() - top);
        Bitmap cropped = Bitmap.createBitmap(shot, left, top, width, height);
        // createBitmap can hand back its own input when the region covers it whole. Recycling only
        // a different bitmap keeps the result alive.
        if (cropped != shot) {
            shot.recycle();
        }
        if (cropWidth > 0 && cropHeight > 0) {
            // The frame already has the crop's proportions, so scaling to the exact crop size
            // distorts only by rounding.
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, cropWidth, cropHeight, true);
            if (scaled != cropped) {
                cropped.recycle();
            }
            return scaled;
        }
        return cropped;
    }
}
