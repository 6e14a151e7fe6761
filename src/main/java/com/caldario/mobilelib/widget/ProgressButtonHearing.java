/*
 * Draws a round play button that follows an AudioPlayer. start() shows the stop image and starts a
 * polling loop in progressing(). Each pass reads the player state, updates the arc angle or the
 * spinner rotation, schedules itself again on the handler and requests a redraw. onDraw paints a
 * progress arc while playing and a rotating buffering drawable while buffering, but only when
 * isStart and isStatusEnable are both true. puase(), resume() and stop() change the isPuase and
 * isStart flags and call progressing(), which ends the loop once those flags no longer allow
 * polling.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.utils.CWLog;

import app.res.DrawableRes;
import app.res.ResourceIds2;

public class ProgressButtonHearing extends Button implements View.OnClickListener{

	/**
	 * playStatus takes one of these three values. progressing() sets it from the player on each
	 * pass, and onDraw picks what to paint from it.
	 */
	private final static int PLAY_STATUS_NORMAL=0;		//正常
	private final static int PLAY_STATUS_PLAYING=1;	//播放中
	private final static int PLAY_STATUS_BUFFERING=2;	//缓冲音频
	
	
	
	private int progressColor;
	private float mPainStroke;
	private Paint mPaint;
	private AudioPlayer mPlayer;
	private RectF oval;
	private boolean isInited;
	/**
	 * isStart means polling is requested. isStarted means a loop has been launched, and it stops
	 * start() from launching a second one.
	 */
	private boolean isStart;
	private boolean isPuase;
	private boolean isStarted;
	private boolean isPlaying;
	private int playStatus;

	private Drawable bufferImage;
	private Drawable soundPlay;
	private Drawable soundStop;
	private Handler mHandler = new Handler();
	private Rect bufferingRect;
	private float rotateDegrees;
	private float sweepAngle;
	private View.OnClickListener listener;
	private boolean isStatusEnable;
	
	public ProgressButtonHearing(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				ResourceIds2.progress_button);
		// init(TypedArray) must run first so that init() can see which drawables were left null,
		// and can build the paint with the color and stroke that were read.
		init(typedArray);
		init();
	}

	private void init(TypedArray typedArray)
	{
		progressColor = typedArray.getColor(
				ResourceIds2.progress_button_progress_color,
				Color.rgb(0x98, 0xd4, 0x77));
		// The default stroke is 3dp converted to pixels, for example 9px at density 3.
		mPainStroke = typedArray.getDimension(
				ResourceIds2.progress_button_stroke, TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
								getResources().getDisplayMetrics()));
		bufferImage = typedArray
				.getDrawable(ResourceIds2.progress_button_buffering_image);
		soundPlay = typedArray
				.getDrawable(ResourceIds2.progress_button_sound_play);
		soundStop = typedArray
				.getDrawable(ResourceIds2.progress_button_sound_stop);
		// Recycled only after every attribute has been read.
		typedArray.recycle();
	}
	
	
	private void init()
	{
		mPaint =new  Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(progressColor);
		mPaint.setStrokeWidth(mPainStroke);

		if (bufferImage == null)
		{
			bufferImage =getContext().getResources().getDrawable(DrawableRes.libs_loading);
		}
		
		if (soundPlay == null)
		{
			soundPlay =getContext().getResources().getDrawable(DrawableRes.hearing_btn_play);
		}
		
		if (soundStop == null)
		{
			soundStop =getContext().getResources().getDrawable(DrawableRes.hearing_btn_stop);
		}
		
		// The play image is the idle background. start() and setPauseBtn() switch to the stop
		// image.
		setBackgroundDrawable(soundPlay);
		isStatusEnable=true;
	}
	
	
	private void progressing()
	{
		try
		{
	        CWLog.i("debug", "playStatus:"+playStatus+"    isStart:"+isStart+"    isPuase:"+isPuase);
	        // Polling continues only while a player is attached, polling is requested and the
	        // button is not paused. Otherwise the else branch ends the loop.
	        if(mPlayer!=null&&isStart&&!isPuase)
			{
				if(mPlayer.isPlaying())
				{
					playStatus=PLAY_STATUS_PLAYING;
					long total=mPlayer.getDuration();
					long currentPositon=mPlayer.getCurrentPosition();
					
					// Maps the played fraction to degrees, for example 30000 of 120000 ms gives
					// 90°.
					sweepAngle=((float)currentPositon/(float)total)*360;
				}else if(mPlayer.isBuffering())
				{
					playStatus=PLAY_STATUS_BUFFERING;
					// The spinner moves 20° per buffering pass and wraps to 0 after passing 360.
					rotateDegrees+=20;
					if (rotateDegrees > 360)
					{
						rotateDegrees = 0;
					}
				}else 
				{
					playStatus=PLAY_STATUS_NORMAL;
				}
				
				if(playStatus!=PLAY_STATUS_NORMAL)
				{
					// Buffering passes repeat every 80 ms for a smoother spin, and playing passes
					// every 200 ms.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							progressing();
						}
					}, playStatus==PLAY_STATUS_BUFFERING?80:200);
					
				}else
				{
					// The player is neither playing nor buffering. stop() clears isStart, so its
					// own progressing() call takes the else branch and ends the loop.
					stop();
				}
				// Redraws only after onSizeChanged has reported a non-zero size. postInvalidate
				// can be called from any thread.
				if(isInited)
				{
					postInvalidate();
				}
			}else 
			{
				if(mPlayer!=null&&mPlayer.isPlaying())
				{
					isStart=false;
				}
				// Clearing isStarted lets a later start() launch a new loop.
				isStarted=false;
				CWLog.d("debug", "mPlayer:"+mPlayer+"    isStart:"+isStart+"     isPuase:"+isPuase);
				invalidate();
			}
		} catch (IllegalStateException e)
		{
			// If a player call throws IllegalStateException, the loop ends the same way.
			isStarted=false;
		}
	}
	
	public boolean isStatusEnable() {
		return isStatusEnable;
	}

	@Override
	public void onClick(View v) 
	{
		// setOnClickListener routes clicks here, so this toggle runs before the caller's listener
		// is forwarded the click.
		if(v==this)
		{
			if(isStarted)
			{
				CWLog.i("debug", "isPlaying:"+isPlaying);
				// Depending on isPlaying, a click either restarts polling from a zero sweep after
				// 100 ms or calls stop().
				if(isPlaying)
				{
					isPlaying=false;
					isStart=true;
					isPuase=false;
					sweepAngle=0;
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
						
							progressing();
						}
					}, 100);
					
				}else 
				{
					isPlaying=true;
					stop();
				}	
			}
			
			if(listener!=null)
			{
				listener.onClick(v);
			}
		}
	}
	public ProgressButtonHearing(Context context)
	{
		super(context);
		init();
	}

	public ProgressButtonHearing(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				ResourceIds2.progress_button);
		
		init(typedArray);
		init();
	}
	

	@Override
	protected void onDraw(Canvas canvas)
	{
		
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The inset keeps the stroke inside the view: 2px plus half the stroke. For example, a
		// stroke of 9 gives (int)6.5, which is 6.
		int padding=(int) (2+mPainStroke/2);
		
		if(isStart&&isStatusEnable)
		{
			if(playStatus==PLAY_STATUS_PLAYING)
			{
				if(oval==null)
				{
					// The arc rectangle is built once, from the size at the first playing draw.
					oval=new RectF(padding, padding, width-padding, height-padding);
				}
				// The arc starts at 0°, the 3 o'clock position, and sweeps clockwise by
				// sweepAngle.
				canvas.drawArc(oval, 0, sweepAngle, false, mPaint);
			}else if(playStatus==PLAY_STATUS_BUFFERING)
			{
				if(bufferingRect==null)
				{
					bufferingRect = new Rect();
					bufferingRect = new Rect(0, 0,
							width, height);
					CWLog.d("debug", "bufferingRect:"+bufferingRect+"    exactCenterX:"+bufferingRect.exactCenterX()+"      exactCenterY:"+bufferingRect.exactCenterY());
					bufferImage.setBounds(bufferingRect);
				}
				canvas.save();
				// Rotates around the view centre. restore() undoes the rotation so later drawing
				// is unaffected.
				canvas.rotate(rotateDegrees, bufferingRect.exactCenterX(),
						bufferingRect.exactCenterY());
				bufferImage.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// isInited controls whether progressing() posts redraws.
		if(w!=0&&h!=0)
		{
			isInited=true;
		}
	}
	
	public void puase() 
	{
		isPuase=true;
		progressing();
	}
	public void release()
	{
		if(mHandler!=null)
		{
			// A null token removes every pending callback, including the next progressing() pass.
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	public void resume()
	{
		isPuase=false;
		progressing();
	}
	public void setAudioPlayer(AudioPlayer mPlayer) 
	{
		this.mPlayer = mPlayer;
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) 
	{
		// The view registers itself as the click listener and keeps l to forward to, so its own
		// toggle always runs first.
		super.setOnClickListener(this);
		this.listener=l;
		
	}
	
	public void setPauseBtn()
	{
		setBackgroundDrawable(soundStop);
	}

	public void setPlayBtn()
	{
		setBackgroundDrawable(soundPlay);
	}
	public void setProgressColor(int progressColor) 
	{
		this.progressColor = progressColor;
		if(mPaint!=null)
		{
			mPaint.setColor(progressColor);
		}
	}
	public void setStatusEnable(boolean isStatusEnable) {
		this.isStatusEnable = isStatusEnable;
	}
	
	
	public void setStrole(int strole) 
	{
		this.mPainStroke = strole;
		if(mPaint!=null)
		{
			mPaint.setStrokeWidth(strole);
		}
	}
	
	
	public void start() 
	{
		isPuase=false;
		isStatusEnable=true;
		isStart=true;
		setBackgroundDrawable(soundStop);
		// Flags and background are updated even when a loop is already running. Only a second loop
		// is prevented.
		if(isStarted)
		{
			return;
		}
		CWLog.d("debug", "start isPlaying:"+isPlaying);
		isStarted=true;
		progressing();
	}
	
	public void stop()
	{
		isPuase=false;
		isStart=false;
		isPlaying=true;
		progressing();
	}

	


}
