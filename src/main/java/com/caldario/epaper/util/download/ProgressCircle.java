/*
 * Draws a circular download-status indicator over an ImageView and animates between its states: a
 * down arrow, a spinning loading arc, a progress arc with a percentage, a pause sign, a failure
 * mark and a completed mark. The public setTo* methods move a steady state into a transition state
 * and request a redraw. onDraw then asks each goto* method in turn, and the one that owns the
 * transition steps animationProgress, draws a frame and requests the next, until it stores the
 * target steady state. Steady states are drawn directly in onDraw, and the loading spinner keeps
 * requesting frames by itself. All drawing helpers share one Paint and the Canvas captured in
 * onDraw, and they are called only from within onDraw.
 */
package com.caldario.epaper.util.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * 
 *  下载外形view
 * 
 */
public class ProgressCircle extends ImageView
{
	/**
	 * -1 is the state init sets; a view left in it draws only the gapped ring of the steady path
	 * and ignores every setTo* call, since none of their switches lists it.
	 */
	private static final int STATU_NONE = -1;

	private static final int STATU_NORMAL = 0;

	private static final int STATU_LOADING = 1;

	private static final int STATU_DOWNLOADING = 2;

	private static final int STATU_COMPLETED = 3;

	private static final int STATU_PAUSE = 4;

	private static final int STATU_FAILED = 5;

	/**
	 * Values 6 to 20 are transition states; each is consumed by exactly one goto* method, which
	 * replaces it with a steady state once animationProgress reaches its end.
	 */
	private static final int STATU_NORMAL_TO_LOADING = 6;

	private static final int STATU_NORMAL_TO_DOWNLOAD = 7;

	private static final int STATU_LOADING_TO_NORMAL = 8;

	private static final int STATU_DOWNLOADING_TO_NORMAL = 9;

	private static final int STATU_NORMAL_TO_COMPLETE = 10;

	private static final int STATU_COMPLETE_TO_NORMAL = 11;

	private static final int STATU_PAUSE_TO_NORMAL = 12;

	private static final int STATU_FAILED_TO_NORMAL = 13;

	private static final int STATU_LOADING_TO_DOWNLOAD = 14;

	private static final int STATU_LOADING_TO_FAILED = 15;

	private static final int STATU_FAILED_TO_LOADING = 16;

	private static final int STATU_DOWNLOAD_TO_PAUSE = 17;

	private static final int STATU_DOWNLOADING_TO_FAILED = 18;

	private static final int STATU_PAUSE_TO_DOWNLOAD = 19;

	private static final int STATU_FAILED_TO_DOWNLOAD = 20;

	private final String TAG = "LayersView";

	/**
	 * Shared by every drawing helper; helpers change its color, style, width and alpha, and onDraw
	 * resets them at the start of each frame.
	 */
	private Paint paint;

	/**
	 * Captured at the start of onDraw; while it is still null, because no frame has been drawn,
	 * the setTo* methods return without changing state.
	 */
	private Canvas canvas;

	private Context mContext;

	private int mCurrentStatu;

	/**
	 * Base stroke color applied at the start of every frame; switched by setIsError.
	 */
	private int mCurrentColor;

	/**
	 * Circle radius in pixels, set once in onDraw to a quarter of the measured height, so a height
	 * of 200 gives 50.
	 */
	private int RADIU;

	private final float PERIMETER = 0.9f;

	private final int NORMAL_COLOR = Color.parseColor("#97DE84");

	private final int ERROR_COLOR = Color.parseColor("#C8C8C8");

	private final int DOWNLOADING_COLOR = Color.parseColor("#19B300");
	private final int RED_COLOR = Color.parseColor("#FF0000");

	private final int GRAY_COLOR = Color.parseColor("#B0B1B0");

	private final int ARROW_COLOR = Color.parseColor("#d4d4d4");

	/**
	 * Step added to or subtracted from animationProgress per frame, so a transition lasts about 34
	 * frames (1 / 0.03 is about 33.3 steps).
	 */
	private final float SPEED_FACTOR = 0.03f;

	/**
	 * Position within the current transition, kept between 0 and 1; transitions toward
	 * downloading, loading, completed and pause count up, those toward normal and failed count
	 * down from 1.
	 */
	private float animationProgress;

	/**
	 * Spinner angle in degrees, raised by 5 on each loading frame and never wrapped here.
	 */
	private int degree;

	/**
	 * Angle to unwind during the loading-to-downloading transition, taken from degree when that
	 * transition starts.
	 */
	private int degreeToGo;

	/**
	 * Download fraction; 0.5 draws a 180-degree arc and the text 50%.
	 */
	private float progress;

	/**
	 * Square of side 2*RADIU centred in the view and used by every arc; it is built on first use
	 * and not rebuilt.
	 */
	private RectF rectF;

	/**
	 * Chooses what the completed state draws: a chevron when true, otherwise a circle with a check
	 * mark.
	 */
	private boolean isArrow = true;

	private AnimationEndListener listener;

	public ProgressCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressCircle(Context context) {
		this(context, null);
	}

	public ProgressCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public static int dip2px(Context context, float dipValue)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, so 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 绘制完成至正常状态的动画
	 * 
	 * @param radiusX
	 *            视图中心x坐标
	 * @param radiusY
	 *            视图中心y坐标
	 */
	private void drawCompletedToNormal(int radiusX, int radiusY) {
		// Called while animationProgress falls from 1 to 0: at 1 the lines form a check mark with
		// a zero-length middle stroke; at 0 they form a down arrow with its tip at (radiusX,
		// radiusY*5/4), the long stroke having swung to vertical and the middle stroke opened into
		// the right half of the head.
		canvas.drawLine((float) (radiusX - radiusX / 4),
				(float) (radiusY), (float) radiusX,
				(float) (radiusY + radiusY / 4), paint);
		canvas.drawLine((float) radiusX, (float) (radiusY * 5 / 4),
				radiusX + radiusX * (1 - animationProgress) / 4,
				radiusY + radiusY / 4 * animationProgress, paint);
		canvas.drawLine((float) radiusX, (float) (radiusY + radiusY / 4),
				radiusX + radiusX * animationProgress / 2,
				(float) (radiusY / 2), paint);
	}

	/**
	 * 
	 * @param alpha
	 *            透明度
	 * @param isHavaArc
	 *            是否需要绘制圆圈
	 */

	private void drawDownloading(int alpha, boolean isHavaArc) {
		// Rounds to a whole percent: progress 0.456 gives Math.round(45.6) = 46 and the text 46%.
		String showText = String.valueOf(Math.round(progress * 100))+"%";

		if (isHavaArc) {
			paint.setColor(DOWNLOADING_COLOR);
			// The arc starts at the top (-90 degrees) and sweeps clockwise by the downloaded
			// fraction of a full turn.
			canvas.drawArc(rectF, -90, 360 * progress, false, paint);
		} 
			
			// The text is filled at 20% of the view width; afterwards the paint stays in fill
			// style, width 1 and the given alpha, with only the color reset, so any stroke drawn
			// after this must restore them.
			paint.setColor(GRAY_COLOR);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(getMeasuredWidth()*0.2f);
			float x = (getMeasuredWidth()-getFontlength(paint,showText))/2f;
			// Canvas.drawText takes a baseline, so the top of a vertically centred text box is
			// moved down by the ascent (plus leading) from getFontLeading.
			float y = (getMeasuredHeight()-getFontHeight(paint))/2f+getFontLeading(paint);
			// Alpha is set after the color because setColor replaces the alpha with the color's
			// own.
			paint.setAlpha(alpha);
			canvas.drawText(showText, x, y, paint);
			paint.setColor(NORMAL_COLOR);
		
	}
	
	
	
	/**
	 * 
	 * 下载状态\暂停状态转化动画
	 * @param radiusX
	 * @param radiusY
	 */
	private void drawDownloadingAndPause(int radiusX, int radiusY) {
		// Cross-fades the two icons: up to 0.5 the outgoing one fades from alpha 255 to 0, then
		// the incoming one fades in; 0.25 and 0.75 both give alpha 127.
		if(mCurrentStatu==STATU_DOWNLOAD_TO_PAUSE)
		{
			if (animationProgress >= 0 && animationProgress <= 0.5) {
	            drawDownloading((int)(255*(1-animationProgress*2)), false);
	        } else if (animationProgress > 0.5 && animationProgress <= 1) {
	        	drawPause(radiusX, radiusY, (int)(255*((animationProgress-0.5)*2)), false);
	        }
			// Restores stroke style, width and full alpha, since drawDownloading leaves the paint
			// filled and both icons leave a faded alpha.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setAlpha(255);
			// The arc grows from the downloaded part to a full circle: progress 0.4 at
			// animationProgress 0.5 sweeps 144 + 108 = 252 degrees.
			canvas.drawArc(
					rectF,
					-90,
					360*(1-progress)
							* animationProgress+progress*360,
					false, paint);
		}else if(mCurrentStatu==STATU_PAUSE_TO_DOWNLOAD){
			if (animationProgress >= 0 && animationProgress <= 0.5) {
				drawPause(radiusX, radiusY, (int)(255*(1-animationProgress*2)), false);
	        } else if (animationProgress > 0.5 && animationProgress <= 1) {
	        	drawDownloading((int)(255*((animationProgress-0.5)*2)), false);
	        }
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setAlpha(255);
			// Mirror of the arc above, shrinking from a full circle back to the downloaded part:
			// progress 0.4 at animationProgress 0.5 sweeps 360 - 108 = 252 degrees.
			canvas.drawArc(
					rectF,
					-90,
					360-360*(1-progress)
							* animationProgress,
					false, paint);
		}
	}

	private void drawCompleted(int radiusX, int radiusY) {
		// The two strokes meet at (radiusX + radiusX/5, radiusY), forming a chevron that points
		// right.
		if (isArrow) {
			// 画箭头
			
			paint.setStrokeWidth(4);
			paint.setColor(ARROW_COLOR);
			canvas.drawLine((float) (radiusX - radiusX / 5),
					(float) (radiusY / 2 + radiusY / 8), (float) (radiusX + radiusX / 5),
					(float) radiusY,
					paint);
			canvas.drawLine((float) (radiusX - radiusX / 5),
					(float) (3 * radiusY / 2 - radiusY / 8),
					(float) (radiusX + radiusX / 5),
					(float) radiusY, paint);
			
		} else {

			// The arc over the circle sweeps 360*(1 - animationProgress), covering it at 0 and
			// vanishing at 1.
			paint.setStyle(Paint.Style.STROKE);
			// 画圆
			canvas.drawCircle((float) (radiusX), (float) (radiusY), RADIU, paint);

			// 画弧
			canvas.drawArc(rectF, -90, 360 * (1 - animationProgress), false,
					paint);

			// 画√
			if (animationProgress >= 0.0f && animationProgress <= 0.3f) {
				// First 30% of the check: the short stroke grows from (radiusX - radiusX/4,
				// radiusY) by up to a quarter radius in each axis, scaled by animationProgress /
				// 0.3.
				canvas.drawLine((float) (radiusX - radiusX / 4),
						(float) (radiusY), radiusX - radiusX / 4 + radiusX
								* animationProgress / 0.3f / 4, radiusY + radiusY
								* animationProgress / 0.3f / 4, paint);

			} else if (animationProgress > 0.3f && animationProgress <= 1.0f) {

				// After 30% the short stroke is drawn whole, shifted left by radiusX/8, and the
				// long stroke rises from its end, reaching 0.525*radiusY above that corner at
				// animationProgress 1.
				canvas.drawLine((float) (radiusX - radiusX / 8 - radiusX / 4),
						(float) (radiusY), (float) (radiusX - radiusX / 8),
						(float) (radiusY + radiusY / 4), paint);

				canvas.drawLine((float) (radiusX - radiusX / 8),
						(float) (radiusY + radiusY / 4), radiusX + radiusX
								* (animationProgress - 0.3f) / 2 - radiusX / 8 / 2, radiusY + radiusY / 4 - radiusY
								* (animationProgress - 0.3f) * 3 / 4, paint);
			}
		}
	}

	private void drawFailed(int radiusX, int radiusY) {
		// Draws a red exclamation mark, a dot of radius 2 under a bar of width 5; the color goes
		// back to NORMAL_COLOR afterwards, but the width stays 5.
		paint.setColor(RED_COLOR);
		canvas.drawCircle((float) radiusX, (float) (radiusY * 5 / 4), 2, paint);
		paint.setStrokeWidth(5);
		canvas.drawLine((float) radiusX, (float) (radiusY / 3 * 2),
				(float) radiusX, (float) (radiusY * 10 / 9), paint);
		paint.setColor(NORMAL_COLOR);
	}

	/**
	 * 状态恢复正常,动画
	 * 
	 * @param radiusX
	 * @param radiusY
	 */
	private void drawFailedToNormal(int radiusX, int radiusY) {
		// Called while animationProgress falls from 1 to 0: the two head strokes form a V whose
		// tip slides from the centre down to (radiusX, radiusY*5/4), and the shaft grows upward
		// from zero length to radiusY/2, ending in the same down arrow drawCompletedToNormal ends
		// in.
		canvas.drawLine((float) (radiusX),
				radiusY * 5 / 4 - radiusY / 4 * animationProgress,
				(float) (radiusX * 3 / 4),
				radiusY - radiusY / 4 * animationProgress,
				paint);
		canvas.drawLine((float) (radiusX),
				radiusY * 5 / 4 - radiusY / 4 * animationProgress,
				(float) (radiusX * 5 / 4),
				radiusY - radiusY / 4 * animationProgress,
				paint);
		canvas.drawLine((float) (radiusX),
				radiusY / 2 + radiusY / 2 * animationProgress,
				(float) (radiusX),
				radiusY * 5 / 4 - radiusY / 4 * animationProgress,
				paint);
	}

	private void drawNormal(int radiusX, int radiusY) {
		// At 0, the steady normal frame, this is a down arrow whose tip at radiusY*3/2 lies on the
		// ring, since RADIU is about half of radiusY; up to 0.5 the head ends slide by up to a
		// quarter radius per axis, and past 0.5 only a vertical line from radiusY/2 remains,
		// shrinking to zero at 1.
		if (animationProgress >= 0 && animationProgress <= 0.5) {
			canvas.drawLine((float) radiusX,
					(float) (radiusY * 7 / 8),
					(float) radiusX,
					(float) (radiusY * 3 / 2), paint);
			canvas.drawLine(radiusX * 4 / 5 + radiusX
					* animationProgress / 2,
					radiusY * 4 / 3 + radiusY
							* animationProgress / 2,
					(float) radiusX,
					(float) (radiusY * 3 / 2), paint);
			canvas.drawLine(radiusX * 6 / 5 - radiusX
					* animationProgress / 2,
					radiusY * 4 / 3 + radiusY
							* animationProgress / 2,
					(float) radiusX,
					(float) (radiusY * 3 / 2), paint);
		} else if (animationProgress > 0.5 && animationProgress <= 1) {
			canvas.drawLine((float) radiusX,
					(float) (radiusY / 2),
					(float) radiusX,
					radiusY * 5 / 4 - radiusY * 3 / 4
							* (animationProgress * 2 - 1), paint);
		}
	}

	/**
	 * 绘制暂停图标
	 * 
	 * @param alpha
	 *            画笔透明度
	 */
	private void drawPause(int radiusX, int radiusY,int alpha,boolean isHaveArc)
	{

		// The optional full ring is drawn before the alpha is applied; the bars stand radiusX/8
		// either side of the centre and reach radiusY/5 above and below it.
		if (isHaveArc) {
			canvas.drawArc(rectF, -90, 360, false, paint);
		}
		paint.setStrokeWidth(3);
		paint.setAlpha(alpha);
		canvas.drawLine((float) (radiusX - radiusX / 8),
				(float) (radiusY - radiusY / 5),
				(float) (radiusX - radiusX / 8),
				(float) (radiusY + radiusY / 5), paint);
		canvas.drawLine((float) (radiusX + radiusX / 8),
				(float) (radiusY - radiusY / 5),
				(float) (radiusX + radiusX / 8),
				(float) (radiusY + radiusY / 5), paint);
	}

	/**
	 * 进行下载状态转完成状态的动画
	 * 
	 * @return 动画是否仍在进行
	 */
	private boolean gotoCompleted() {
		// Each goto* method returns true only when it drew a transition frame, which ends onDraw
		// early; this one returns false on the final step so the same frame draws the steady
		// completed state.
		if (mCurrentStatu != STATU_NORMAL_TO_COMPLETE) {
			return false;
		}
		setRectF();
		animationProgress += SPEED_FACTOR;
		if (animationProgress >= 1) {
			animationProgress = 1f;
			mCurrentStatu = STATU_COMPLETED;
			return false;
		}
		drawCompleted(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		invalidate();
		return true;
	}


	/**
	 * 进入下载状态过程中，进行旋转和画圆弧动画
	 * 
	 * @return
	 */
	private boolean gotoDownloading() {
		// Unlike the other goto* methods, reaching the end here draws the steady downloading frame
		// itself and returns true without requesting another frame.
		switch (mCurrentStatu) {
		case STATU_NORMAL_TO_DOWNLOAD:
			setRectF();
			animationProgress += SPEED_FACTOR;
			if (animationProgress >= 1) {
				animationProgress = 1f;
				mCurrentStatu = STATU_DOWNLOADING;
				drawDownloading(255, true);
				return true;
			}
			drawNormal(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			break;
		case STATU_LOADING_TO_DOWNLOAD:
			setRectF();
			animationProgress += SPEED_FACTOR;
			if (animationProgress >= 1f) {
				animationProgress = 1f;
				mCurrentStatu = STATU_DOWNLOADING;
				drawDownloading(255, true);
				return true;
			}
			// Rotation eases from degreeToGo back to 0 while the 324-degree loading arc shrinks,
			// so the spinner unwinds before the progress arc appears.
			canvas.rotate(degreeToGo* (1 - animationProgress),
					getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			canvas.drawArc(rectF, -90, 324 * (1 - animationProgress), false,
					paint);
			break;
		case STATU_FAILED_TO_DOWNLOAD:
			setRectF();
			animationProgress += SPEED_FACTOR;
			if (animationProgress >= 1f) {
				animationProgress = 1f;
				mCurrentStatu = STATU_DOWNLOADING;
				drawDownloading(255, true);
				return true;
			}
			// The progress arc grows back from 0 to the downloaded fraction while the failure mark
			// is still shown.
			canvas.drawArc(rectF, -90, 360 * progress * animationProgress,
					false, paint);
			drawFailed(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			break;
		
		case STATU_PAUSE_TO_DOWNLOAD:
			setRectF();
			animationProgress += SPEED_FACTOR;
			if (animationProgress >= 1f) {
				animationProgress = 1f;
				mCurrentStatu = STATU_DOWNLOADING;
				drawDownloading(255, true);
				return true;
			}
			drawDownloadingAndPause(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	private boolean gotoFailed() {
		switch (mCurrentStatu) {
		case STATU_LOADING_TO_FAILED:
			setRectF();
			// Counts down from the 1 stored by setToFailedStatu; at 0 it returns false so that
			// frame draws the steady failed state.
			animationProgress -= SPEED_FACTOR;

			if (animationProgress <= 0) {
				animationProgress = 0f;
				mCurrentStatu = STATU_FAILED;
				return false;
			}

			drawFailed(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			canvas.drawArc(rectF, -90,
					324f * animationProgress, false, paint);

			break;
		case STATU_DOWNLOADING_TO_FAILED:
			setRectF();
			animationProgress -= SPEED_FACTOR;

			if (animationProgress <= 0) {
				animationProgress = 0f;
				mCurrentStatu = STATU_FAILED;
				return false;
			}

			drawFailed(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			canvas.drawArc(rectF, -90, 360 * progress * animationProgress,
					false, paint);
			break;
		default:
			return false;
		}
		invalidate();
		return true;

	}	
	
	private boolean gotoLoading() {
		switch (mCurrentStatu) {
		case STATU_NORMAL_TO_LOADING:
			setRectF();
			animationProgress += SPEED_FACTOR;
			// Reaching the end does not return false: the last frame is still drawn and another
			// requested, and that next frame finds STATU_LOADING and starts the spinner.
			if (animationProgress >= 1) {
				animationProgress = 1;
				mCurrentStatu = STATU_LOADING;
			}
			// Grows toward the 324-degree spinner arc while the previous icon stays visible.
			canvas.drawArc(rectF, -90, 324 * animationProgress, false, paint);
			drawNormal(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			break;
		case STATU_FAILED_TO_LOADING:
			setRectF();
			animationProgress += SPEED_FACTOR;
			if (animationProgress >= 1) {
				animationProgress = 1;
				mCurrentStatu = STATU_LOADING;
			}
			canvas.drawArc(rectF, -90, 324 * animationProgress, false, paint);
			drawFailed(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			break;
		default:
			return false;
		}
		invalidate();
		return true;

	}

	/**
	 * 所有状态转为正常状态
	 * 
	 * @return
	 */
	private boolean gotoNormal() {
		// Every case counts down from the 1 stored by setToNormalStatu and on reaching 0 returns
		// false, so that frame draws the steady normal arrow.
		switch (mCurrentStatu) {
		case STATU_LOADING_TO_NORMAL:
			setRectF();
			animationProgress -= SPEED_FACTOR;
			if (animationProgress <= 0) {
				animationProgress = 0;
				mCurrentStatu = STATU_NORMAL;
				return false;
			}
			canvas.drawArc(rectF, -90, 324f * animationProgress, false, paint);
			drawNormal(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

			break;
		case STATU_DOWNLOADING_TO_NORMAL:

			setRectF();
			animationProgress -= SPEED_FACTOR;

			if (animationProgress <= 0) {
				animationProgress = 0f;
				mCurrentStatu = STATU_NORMAL;
				return false;
			}
			// The progress arc shrinks away: progress 0.5 at animationProgress 0.5 sweeps 90
			// degrees.
			canvas.drawArc(rectF, -90, 360 * progress * animationProgress,
					false, paint);
			drawNormal(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			break;
		case STATU_COMPLETE_TO_NORMAL:
			setRectF();
			animationProgress -= SPEED_FACTOR;
			if (animationProgress <= 0) {
				animationProgress = 0f;
				mCurrentStatu = STATU_NORMAL;
				return false;
			}
			drawCompletedToNormal(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

			break;
		case STATU_FAILED_TO_NORMAL:
			setRectF();
			animationProgress -= SPEED_FACTOR;
			if (animationProgress <= 0) {
				animationProgress = 0f;
				mCurrentStatu = STATU_NORMAL;
				return false;
			}
			drawFailedToNormal(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			break;

		case STATU_PAUSE_TO_NORMAL:
			setRectF();
			animationProgress -= SPEED_FACTOR;
			if (animationProgress <= 0) {
				animationProgress = 0f;
				mCurrentStatu = STATU_NORMAL;
				return false;
			}
			// The full pause ring shrinks while drawNormal, fed the same falling value, plays the
			// arrow-collapse frames in reverse.
			canvas.drawArc(rectF, -90,360 * animationProgress, false,
					paint);
			drawNormal(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	/**
	 * 进入暂停状态过程中的过渡动画
	 * 
	 * @return
	 */
	private boolean gotoPause() {
		// Only the downloading-to-pause transition lives here; its last step returns false so the
		// steady pause sign is drawn in that frame.
		switch (mCurrentStatu) {
		case STATU_DOWNLOAD_TO_PAUSE:
			setRectF();
			animationProgress += SPEED_FACTOR;
			if (animationProgress >= 1f) {
				animationProgress = 1f;
				mCurrentStatu = STATU_PAUSE;
				return false;
			}
			drawDownloadingAndPause(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	private void init() {
		mCurrentStatu = STATU_NONE;
		mCurrentColor = NORMAL_COLOR;
		paint = new Paint();
		// The single Paint is created here and reused for every frame.
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(mCurrentColor);
	}

	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Truncates rather than rounds: 31 px at scaledDensity 2.0 gives 15.5, returned as 15.
		return (int) (pxValue / fontScale);
	}

	private void setRectF() {
		// Only the first call fills the rectangle: width and height 200 with RADIU 50 give (50,
		// 50, 150, 150).
		if (rectF == null) {
			rectF = new RectF();
			rectF.left = getMeasuredWidth() / 2 - RADIU;
			rectF.top = getMeasuredHeight() / 2 - RADIU;
			rectF.right = getMeasuredWidth() / 2 + RADIU;
			rectF.bottom = getMeasuredHeight() / 2 + RADIU;
		}
	}

	/**
	 * @return the mCurrentStatu
	 */
	public int getCurrentStatu() {
		return mCurrentStatu;
	}

	public float getFontHeight(Paint paint) 
	{
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// ascent is negative, so descent - ascent is the full text height.
		return fontMetrics.descent - fontMetrics.ascent;
	}

	public float getFontLeading(Paint paint) 
	{
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.leading- fontMetrics.ascent;
	}

	public float getFontlength(Paint paint, String str) 
	{
		return paint.measureText(str);
	}

	/**
	 * 初始化视图为完成模式
	 */
	public void initToCompleted() {
		// The initTo* methods set a state directly, with no animation and no canvas check, so they
		// also work before the first frame.
		mCurrentStatu = STATU_COMPLETED;
		invalidate();
	}

	/**
	 * 返回下载状态，不论在前面操作过程中该状态如何
	 */
	public void initToDownloading() {
		mCurrentStatu = STATU_DOWNLOADING;
		invalidate();
	}

	/**
	 * 初始化试图为失败模式
	 */
	public void initToFAILED() {
		mCurrentStatu = STATU_FAILED;
		invalidate();
	}

	/**
	 * 初始化试图为加载模式
	 */
	public void initToLoading() {
		// Clears progress, so a switch from loading to downloading shows 0% until
		// updateDownloadProgress is called.
		progress = 0.0f;
		mCurrentStatu = STATU_LOADING;
		invalidate();
	}

	/**
	 * 模式初始化为正常模式
	 */
	public void initToNormal() {
		mCurrentStatu = STATU_NORMAL;
		invalidate();
	}

	/**
	 * 初始暂停状态
	 */
	public void initToPause() {
		mCurrentStatu = STATU_PAUSE;
		invalidate();
	}

	@Override
	public void invalidate() {
		// View.invalidate may only be called on the UI thread, so calls from any other thread go
		// through postInvalidate.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			super.invalidate();
		} else {
			super.postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stored for the helpers and the setTo* checks; the paint is reset because helpers leave
		// color, style, width and alpha changed.
		this.canvas = canvas;
		paint.setColor(mCurrentColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setAlpha(255);

		int radiusX = getMeasuredWidth() / 2;
		int radiusY = getMeasuredHeight() / 2;

		// Computed only while still zero, on the first frame that yields a non-zero value.
		if (RADIU == 0) {
			RADIU = (int) (getMeasuredHeight() * 0.25f);
		}

		super.onDraw(canvas);
		setRectF();

		// The chain short-circuits: the first method that drew a transition frame ends this draw,
		// and only when none did is the steady state drawn below.
		if (gotoCompleted() || gotoDownloading() || gotoFailed() || gotoLoading()
				|| gotoNormal() || gotoPause()) {
			return;
		}
		// Steady frames draw with animationProgress 0, which makes drawNormal show the complete
		// arrow; the completed case sets it to 1 below.
		animationProgress = 0;

		// Failed, downloading and pause get a full ring (red when failed); normal and any other
		// state get an arc from 35 degrees swept back 250, leaving a 110-degree gap at the bottom
		// around the arrow tip.
		if (mCurrentStatu != STATU_LOADING && mCurrentStatu != STATU_COMPLETED) {

			if (mCurrentStatu == STATU_FAILED) {
				paint.setColor(RED_COLOR);
			}
			if (mCurrentStatu == STATU_FAILED || mCurrentStatu == STATU_DOWNLOADING || mCurrentStatu == STATU_PAUSE) {
				canvas.drawCircle(radiusX, radiusY, RADIU, paint);
			} else {
				canvas.drawArc(rectF, 35, -250, false, paint);
			}

		}

		if (mCurrentStatu == STATU_DOWNLOADING) {
			drawDownloading(255, true);
			return;
		}

		else if (mCurrentStatu == STATU_LOADING) {
			// The spinner turns 5 degrees per frame and requests the next frame itself, so it
			// keeps turning while the state stays STATU_LOADING.
			degree += 5;
			canvas.rotate(degree, radiusX, radiusY);
			invalidate();
			// Integer arithmetic gives exactly 324 degrees.
			canvas.drawArc(rectF, -90, 360 * 9 / 10, false, paint);
		}

		Log.e(TAG, "#####mCurrentStatu#########" + mCurrentStatu);

		switch (mCurrentStatu) {
		case STATU_FAILED:
		// 25、26 与失败状态同样处理
		case 25:
		case 26:
			drawFailed(radiusX, radiusY);
			break;
		case STATU_NORMAL:
			drawNormal(radiusX, radiusY);
			break;
		case STATU_PAUSE:
			drawPause(radiusX, radiusY, 255, true);
			break;
		case STATU_COMPLETED:
			// At 1, drawCompleted shows the full check mark and its arc sweeps zero.
			animationProgress = 1;
			drawCompleted(radiusX, radiusY);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置动画结束监听，当前不做处理
	 * 
	 * @param listener
	 */
	public void setAnimationEndListener(AnimationEndListener listener) {
	}
		

	public void setIsArrow(boolean isArrow) 
	{
		this.isArrow = isArrow;
	}

	public void setIsError(boolean isError) 
	{
		// Takes effect at the next onDraw; this method requests no redraw.
		mCurrentColor = isError ? ERROR_COLOR : NORMAL_COLOR;
	}

	/**
	 * 下载状态转完成
	 */
	public void setToCompleted() 
	{
		// Only a steady download can complete; any other state, or a view not yet drawn, is left
		// unchanged.
		if (canvas == null) {
			return;
		}
		if (mCurrentStatu != STATU_DOWNLOADING) {
			return;
		}
		animationProgress = 0f;
		mCurrentStatu = STATU_NORMAL_TO_COMPLETE;
		invalidate();
	}

	/**
	 * 切换到下载状态
	 */
	public void setToDownloadingStatu() 
	{
		if (canvas == null) {
			return;
		}
		switch (mCurrentStatu) {
		case STATU_NORMAL:
			animationProgress = 0f;
			mCurrentStatu = STATU_NORMAL_TO_DOWNLOAD;
			break;
		case STATU_LOADING:
			// 加载中切换到下载状态
			degreeToGo = 90 + degree % 360;
			animationProgress = 0f;
			mCurrentStatu = STATU_LOADING_TO_DOWNLOAD;
			break;
		case STATU_PAUSE:
			animationProgress = 0f;
			mCurrentStatu = STATU_PAUSE_TO_DOWNLOAD;
			break;
		case STATU_FAILED:
		case 25:
		case 26:
			animationProgress = 0f;
			mCurrentStatu = STATU_FAILED_TO_DOWNLOAD;
			break;
		default:
			return;
		}
		invalidate();
	}

	/**
	 * 切换为失败状态
	 */
	public void setToFailedStatu() 
	{
		if (canvas == null) {
			return;
		}
		switch (mCurrentStatu) {
		case STATU_LOADING:
			mCurrentStatu = STATU_LOADING_TO_FAILED;
			// Starts at 1 because gotoFailed counts down.
			animationProgress = 1f;
			break;
		case STATU_DOWNLOADING:
			mCurrentStatu = STATU_DOWNLOADING_TO_FAILED;
			animationProgress = 1f;
			break;
		default:
			return;
		}
		invalidate();
	}

	/**
	 * 切换为加载状态
	 */
	public void setToLoadingStatu() 
	{
		if (canvas == null) {
			return;
		}
		switch (mCurrentStatu) {
		case STATU_NORMAL:
			// animationProgress is not reset, so the arc fills from whatever the last frame left,
			// which is 0 after a steady normal or failed frame.
			degree = 0;
			mCurrentStatu = STATU_NORMAL_TO_LOADING;
			break;
		case STATU_FAILED:
		case 25:
		case 26:
			degree = 0;
			mCurrentStatu = STATU_FAILED_TO_LOADING;
			break;
		default:
			return;
		}
		invalidate();
	}
	
	/**
	 * 切换为一般状态
	 */
	public void setToNormalStatu() {
		if (canvas == null) {
			return;
		}
		animationProgress = 1f;

		switch (mCurrentStatu) {

		case STATU_LOADING:
			mCurrentStatu = STATU_LOADING_TO_NORMAL;
			break;
		case STATU_DOWNLOADING:
			mCurrentStatu = STATU_DOWNLOADING_TO_NORMAL;
			break;
		case STATU_COMPLETED:
			mCurrentStatu = STATU_COMPLETE_TO_NORMAL;
			break;
		case STATU_PAUSE:
			mCurrentStatu = STATU_PAUSE_TO_NORMAL;
			break;
		case STATU_FAILED:
		case 25:
		case 26:
			mCurrentStatu = STATU_FAILED_TO_NORMAL;
			break;
		default:
			return;
		}
		invalidate();
	}

	/**
	 * 切换为暂停状态
	 */
	public void setToPauseStatu() {
		if (canvas == null) {
			return;
		}

		// Pausing is only possible from a steady download.
		if (mCurrentStatu != STATU_DOWNLOADING) {
			return;
		}

		animationProgress = 0f;
		mCurrentStatu = STATU_DOWNLOAD_TO_PAUSE;
		invalidate();
	}
	/**
	 * 更新当前进度
	 */
	public void updateDownloadProgress(float progress) {
		this.progress = progress;
		// Switches to the steady downloading state whatever the current one, cutting short any
		// transition in progress; 0.25 draws a 90-degree arc and 25%.
		mCurrentStatu = STATU_DOWNLOADING;
		invalidate();
	}

	interface AnimationEndListener {}

}
