/*
 * Image view that animates a row of dashed, gradient-filled bars like a level meter. The bars are
 * created on the first draw from the view width. Each frame then moves every bar a fixed step
 * toward a random target, picks a new target once the bar is close, and calls invalidate so
 * drawing repeats. play lets targets reach the full height; stop, the default state, keeps them
 * under a tenth of it.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caldario.mobilelib.bean.MediaPlayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MediaPlayView extends ImageView {
	
	private Path path;
	private Paint paint;
	private List<MediaPlayInfo> list;
	private final int NORMAL_COLOR = Color.parseColor("#f9fee8");
	private float PER_VIEW_WIDTH;
	private int COUNT = 15;
	private float CHANGE_HEIGHT = 12;
	private float LOW_CHANGE_HEIGHT = 2;
	private Context mContext;

	private final int STATU_PLAY = 1;
	private final int STATU_STOP = 0;
	private int mCurretnStatu;

	public MediaPlayView(Context context) {
		this(context,null);
	}
	
	public MediaPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}
	
	private void init() {
		path = new Path();
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int screenHeith = mContext.getResources().getDisplayMetrics().heightPixels;
		// Example: a 1080-pixel-wide screen gives bars 5.4 pixels wide, and a 1920-pixel-high
		// screen gives a per-frame step of 12.
		PER_VIEW_WIDTH = screenWidth  * 1.0f / 200;
		CHANGE_HEIGHT = (screenHeith  * 1.0f / 160);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(NORMAL_COLOR);
		paint.setStrokeWidth(PER_VIEW_WIDTH);
		DashPathEffect dash = new DashPathEffect(new float[]{16, 2, 16, 2}, 1);
		paint.setPathEffect(dash);
		// 设置透明度
		paint.setAlpha(180);
		list = new ArrayList<MediaPlayInfo>();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Bars are built here rather than in init because the view width is known only at draw
		// time. Once the list is filled, COUNT stays fixed even if the view is resized. Example: a
		// width of 1080 and a bar width of 5.4 give 25 bars placed every 43.2 pixels.
		if (list == null || list.size() == 0) {
			COUNT = (int) (width / PER_VIEW_WIDTH / 8);
			for (int i = 0; i < COUNT; i++) {
				MediaPlayInfo info = new MediaPlayInfo();
				info.setId(i);
				info.setWidth(PER_VIEW_WIDTH);
				info.setStartX(PER_VIEW_WIDTH*8 * (i+1));
				info.setStartY(height);
				info.setCurrentHeight(0);
				list.add(info);
			}
		}
		// 每帧高度变化量
		float changeH = 0;
		// 与目标高度的差小于此值时重新选取目标高度
		float minDiff = 0;
		int tempHeight = 0;
		switch (mCurretnStatu) {
		case STATU_PLAY:
			changeH = CHANGE_HEIGHT;
			minDiff = 11;
			tempHeight = height;
			break;
		case STATU_STOP:
			changeH = 2;
			minDiff = 3;
			tempHeight = (int) (height * 0.1f);
			break;

		default:
			break;
		}
		
		for (int i = 0; i < COUNT; i++) {
			MediaPlayInfo info = list.get(i);
			// In the stop state, bars still above the tenth-height cap fall at twice the play
			// step; below it they move in small steps of 2.
			if(mCurretnStatu == STATU_STOP){
				if (info.getCurrentHeight() > tempHeight) {
					changeH = CHANGE_HEIGHT * 2;
					minDiff = 22;
				}else{
					changeH = 2;
					minDiff = 3;
				}
			}
			// Once a bar is within minDiff of its target, it holds still this frame and gets a new
			// random target in [0, tempHeight).
			if (Math.abs(info.getCurrentHeight() - info.getDescHeight()) < minDiff) {
				info.setDescHeight(new Random().nextInt(tempHeight));
			}else{
				if (info.getCurrentHeight() > info.getDescHeight()) {
					info.setCurrentHeight(info.getCurrentHeight() - changeH);
				}else{
					info.setCurrentHeight(info.getCurrentHeight() + changeH);
				}
			}
			
			// The gradient runs from the base colour at the bottom to the second colour at the
			// bar's top, so it stretches with each bar's height.
			LinearGradient lg = new LinearGradient(info.getStartX(), height,
					info.getStartX(), height - info.getCurrentHeight(),
					NORMAL_COLOR, Color.parseColor("#AFE368"), Shader.TileMode.CLAMP);
			paint.setShader(lg);
			path.moveTo(info.getStartX(), height);
			path.lineTo(info.getStartX(), height - info.getCurrentHeight());
			canvas.drawPath(path, paint);
			// Resetting the path keeps earlier bars from being redrawn with this bar's shader.
			path.reset();
		}
		System.gc();
		// Calling invalidate from onDraw schedules the next frame, so the animation keeps running
		// for as long as the view is drawn.
		invalidate();
	}
	
	
	public void play(){
		mCurretnStatu = STATU_PLAY;
	}
	
	public void stop(){
		mCurretnStatu = STATU_STOP;
	}
}
