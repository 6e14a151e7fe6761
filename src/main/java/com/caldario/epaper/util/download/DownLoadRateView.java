/*
 * Draws a circular download-state indicator on top of the image: a dashed idle ring, a spinning
 * loading arc, a percentage while downloading, pause bars, a failure mark or a solid completed
 * circle. Callers pick the state through the initTo methods or updateDownloadProgress, which store
 * a status code and request a redraw. onDraw reads that code and routes to a private helper. The
 * helpers share one Paint and the Canvas saved by the current onDraw, so they only work during a
 * draw, and onDraw resets the paint at the start of each frame.
 */
package com.caldario.epaper.util.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.caldario.libs.utils.DeviceUtils;

public class DownLoadRateView extends AppCompatImageView {

    private Context mContext;
    private Paint paint, 虚线paint;
    private Canvas canvas;
    private float animationProgress;
    private RectF rectF;
    private float progress;

    /**
     * Status codes: 0 idle, 1 loading, 2 downloading, 3 completed, 4 paused, 5 failed. onDraw also
     * draws 25 and 26 as failed.
     */
    private int mCurrentStatu;
    /**
     * Base colour applied at the start of each draw. setIsError switches it, and it shows in the
     * completed circle.
     */
    private int mCurrentColor;

    private final float PERIMETER = 0.9f;

    private int radius;

    /** whole angle degree */
    private int degree;

    private final int NORMAL_COLOR = Color.parseColor("#52CC8F");
    private final int ERROR_COLOR = Color.parseColor("#C8C8C8");
    private final int DOWNLOADING_COLOR = Color.parseColor("#52CC8F");
    private final int RED_COLOR = Color.parseColor("#FF0000");
    private final int GRAY_COLOR = Color.parseColor("#B0B1B0");
    private final int ARROW_COLOR = Color.parseColor("#d4d4d4");
    /**
     * Dashes of 10px on and 10px off, with a phase of 1, shared by the idle, downloading and
     * paused rings.
     */
    PathEffect effects = new DashPathEffect(new float[] { 10, 10, 10, 10}, 1);

    public DownLoadRateView(Context context) {
        this(context, null);
    }

    public DownLoadRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 15dp at density
     * 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void drawCompleted_circle(int x, int y) {
        canvas.drawCircle(x, y, radius, paint);
    }

    /**
     * progress is a fraction: 0.456 shows "46%" via Math.round(45.6) and sweeps an arc of about
     * 164 degrees clockwise from 12 o'clock.
     */
    private void drawDownloading(int alpha, boolean drawRing) {
        // 百分比
        String _progress = String.valueOf(Math.round(progress * 100)) + "%";
        if (drawRing) {
            paint.setColor(DOWNLOADING_COLOR);
            canvas.drawArc(rectF, -90, progress * 360, false, paint);
        }
        paint.setStrokeWidth(1f);
        paint.setStyle(Style.FILL);
        paint.setTextSize(DeviceUtils.dip2px(18));// 设置字体大小
        // Centres the text: half the spare width on the left, and a baseline at half the spare
        // height plus the distance from line top to baseline.
        float baseX = (getMeasuredWidth() - getFontlength(paint, _progress)) / 2;
        float baseY = (getMeasuredHeight() - getFontHeight(paint)) / 2 + getFontLeading(paint);
        paint.setAlpha(alpha);
        paint.setColor(DOWNLOADING_COLOR);
        canvas.drawText(_progress, baseX, baseY, paint);
    }

    /**
     * With x = y = 50 this draws a dot of radius 2 at y 62, and a 5px line from y 32 to 55. y / 3
     * * 2 truncates before doubling.
     */
    private void drawFailed(int x, int y) {
        paint.setColor(NORMAL_COLOR);
        canvas.drawCircle(x, y * 5 / 4, 2, paint);
        paint.setStrokeWidth(5);
        canvas.drawLine(x, y / 3 * 2, x, y * 10 / 9, paint);
    }

    private void drawNormal_circle(int x, int y) {
        // 如果是普通状态，那么就画上一个虚线圈
        paint.setPathEffect(effects);
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawCircle(x, y, radius, paint);
        // Clears the dash so it does not carry into later strokes on the shared paint.
        paint.setPathEffect(null);
    }

    /**
     * Six segments placed at percentages of the centre coordinates, mirrored across x with x + (x
     * - x * p / 100), so the shape scales with the view. Integer math: x = 50 puts the 75% point
     * at 37 and its mirror at 63.
     */
    private void drawNormal_icon(int x, int y) {
        canvas.drawLine(x, y * 65 / 100, x, y * 125 / 100, paint);
        canvas.drawLine(x * 75 / 100, y * 100 / 100, x, y * 125 / 100, paint);
        canvas.drawLine(x + (x - x * 75 / 100), y * 100 / 100, x, y * 125 / 100, paint);
        canvas.drawLine(x * 58 / 100, y * 145 / 100, x + (x - x * 58 / 100), y * 145 / 100, paint);
        canvas.drawLine(x * 48 / 100, y * 125 / 100, x * 58 / 100, y * 145 / 100, paint);
        canvas.drawLine(x + (x - x * 48 / 100), y * 125 / 100, x + (x - x * 58 / 100), y * 145 / 100, paint);
    }

    /**
     * Bars sit at x plus or minus x / 8 and span y plus or minus y / 5, e.g. x = y = 50 gives bars
     * at 44 and 56 from y 40 to 60. The ring uses whatever colour onDraw left on the paint.
     */
    private void drawPause(int x, int y, int alpha, boolean drawRing) {
        if (drawRing) {
            canvas.drawArc(rectF, -90, 360, false, paint);
        }
        paint.setStrokeWidth(3F);
        paint.setAlpha(alpha);
        canvas.drawLine(x - x / 8, y - y / 5, x - x / 8, y + y / 5, paint);
        canvas.drawLine(x + x / 8, y - y / 5, x + x / 8, y + y / 5, paint);
    }

    private void init() {
        mCurrentStatu = 0;
        mCurrentColor = NORMAL_COLOR;
        paint = new Paint();
        虚线paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(mCurrentColor);
    }

    /**
     * Truncates rather than rounds, e.g. 31px at a scaled density of 2 gives 15.
     */
    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale);
    }

    /**
     * Built only once, from the first measured size, so later size changes keep the first bounds.
     */
    private void setRectF() {
        if (rectF == null) {
            rectF = new RectF();
            rectF.left = getMeasuredWidth() / 2 - radius;
            rectF.top = getMeasuredHeight() / 2 - radius;
            rectF.right = getMeasuredWidth() / 2 + radius;
            rectF.bottom = getMeasuredHeight() / 2 + radius;
        }
    }

    public float getFontHeight(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        float fontHeight = (fm.descent - fm.ascent);
        return fontHeight;
    }

    /**
     * ascent is negative, so this is the distance from the line top to the baseline, plus leading.
     */
    public float getFontLeading(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        return (fm.leading - fm.ascent);
    }

    public float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    public void initToCompleted() {
        mCurrentStatu = 3;
        invalidate();
    }

    public void initToDownloading() {
        mCurrentStatu = 2;
        invalidate();
    }

    public void initToFAILED() {
        mCurrentStatu = 5;
        invalidate();
    }

    /**
     * Also zeroes progress, so a following initToDownloading shows 0% unless
     * updateDownloadProgress gives a value.
     */
    public void initToLoading() {
        progress = 0;
        mCurrentStatu = 1;
        invalidate();
    }

    public void initToNormal() {
        mCurrentStatu = 0;
        invalidate();
    }

    public void initToPause() {
        mCurrentStatu = 4;
        invalidate();
    }

    /**
     * Lets the state setters be called from any thread. Off the main thread, the redraw is posted
     * to the main loop instead.
     */
    @Override
    public void invalidate() {
        // 非主线程时改用 postInvalidate
        if (Looper.getMainLooper() == Looper.myLooper()) {
            super.invalidate();
        } else {
            super.postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Resets the shared paint each frame, because the helpers leave their own style, width,
        // colour and alpha behind.
        animationProgress = 0;
        this.canvas = canvas;
        paint.setColor(mCurrentColor);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setAlpha(255);
        int x = getMeasuredWidth() / 2;
        int y = getMeasuredHeight() / 2;

        // Set once from the first measured height, e.g. a height of 100px gives 48.
        if (radius == 0) {
            radius = (int) (getMeasuredHeight() * 0.48f);
        }
        super.onDraw(canvas);
        setRectF();
        // 画外部的圈
        if (mCurrentStatu != 1 && mCurrentStatu != 3 && mCurrentStatu != 0) {
            if (mCurrentStatu == 5) {
                paint.setColor(RED_COLOR);
            }
            if (mCurrentStatu == 2 || mCurrentStatu == 4) {
                paint.setStyle(Style.STROKE);
                paint.setColor(Color.parseColor("#CCCCCC"));
                paint.setPathEffect(effects);
                canvas.drawCircle(x, y, radius, paint);
            } else {
                paint.setColor(mCurrentStatu == 5 ? RED_COLOR : mCurrentColor);
                // A sweep of -360 from 35 degrees closes into a full circle, red for failed and
                // the base colour for 25 and 26.
                canvas.drawArc(rectF, 35, -360, false, paint);
            }
        }

        // Clears the dash before the state-specific drawing, so the text, arcs and bars below are
        // solid.
        paint.setPathEffect(null);

        if (mCurrentStatu == 2) { // 正在下载
            drawDownloading(255, true);
            return;
        } else if (mCurrentStatu == 1) { // 初始化加载
            // 画个加载ing
            // 0~324度之间
            degree += 5;
            canvas.rotate(degree, x, y);
            invalidate();
            canvas.drawArc(rectF, -90, 324, false, paint);// 绘制圆弧
        }
        switch (mCurrentStatu) {
            case 0:
                // 普通状态
                drawNormal_circle(x, y);
                break;
            case 3:
                // 下载完成状态
                animationProgress = 1;
                drawCompleted_circle(x, y);
                break;
            case 4: // 暂停了
                drawPause(x, y, 255, true);
                break;
            case 5:
                drawFailed(x, y);
                break;
            // 25 and 26 get the same failure mark as 5, but only 5 got the red ring above.
            case 25:
                drawFailed(x, y);
                break;
            case 26:
                drawFailed(x, y);
                break;
            default:
                break;
        }

    }

    /**
     * 是否错误，设置颜色
     * 
     * @param error
     */
    public void setIsError(boolean error) {
        // Does not redraw: the colour applies at the next draw.
        mCurrentColor = error ? ERROR_COLOR : NORMAL_COLOR;
    }

    /**
     * Each call also forces the downloading state, from any thread, with p expected as a fraction
     * from 0 to 1.
     */
    public void updateDownloadProgress(float p) {
        progress = p;
        mCurrentStatu = 2;
        invalidate();
    }

}
