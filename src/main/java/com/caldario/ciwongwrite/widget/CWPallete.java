/*
 * Drawing surface for handwritten journal pages. The outer FrameLayout measures the display and
 * hosts an inner view that paints into an off-screen bitmap through its own Canvas. A touch down
 * builds a track object for the chosen tool (pen, photo or eraser), moves feed it points, and up
 * or cancel finishes it; onDraw copies the buffer to screen and overlays the active track. Images
 * picked from the media store are scaled to fit, fingerprinted with CRC32, inserted as a photo
 * track and written on a background thread to a photo folder under dataSource. The outer class's
 * public methods forward to the inner view.
 */
package com.caldario.ciwongwrite.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.caldario.ciwongwrite.JournalActivity;
import com.caldario.ciwongwrite.mode.TrackBase;
import com.caldario.ciwongwrite.mode.TrackCls;
import com.caldario.ciwongwrite.mode.TrackEaser;
import com.caldario.ciwongwrite.mode.TrackModeStub;
import com.caldario.ciwongwrite.mode.TrackMouse;
import com.caldario.ciwongwrite.mode.TrackMove;
import com.caldario.ciwongwrite.mode.TrackPhoto;

import util.DisplayUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

@SuppressLint("NewApi")
public class CWPallete extends FrameLayout
{
	/**
	 * Cast from the constructing context in init, so this view must be created with a
	 * JournalActivity context or the cast throws ClassCastException.
	 */
	private JournalActivity activity;
	/**
	 * Shorter side of the display in pixels, set in init; the inner view's buffer is four times
	 * this tall.
	 */
	public int SCREEN_HEIGHT;
	/**
	 * Derived from SCREEN_HEIGHT through DisplayUtils.computeWidth, so it is not simply the longer
	 * display side.
	 */
	public int SCREEN_WIDTH;
	private static final int SAVING_COMPLETE = 0;
	private Pallete mPallete;
	
	/**
	 * Inner view that owns the page pixels: bufferBitmap holds them and mCanvas draws into it,
	 * tracks receive mCanvas on touch down and up, and onDraw copies the buffer to the screen
	 * canvas.
	 */
	public class Pallete extends View
	{
		private int bgColor;
		private Canvas mCanvas;
		private Paint mPaint;
		private long startTime;
		private long puaseStartTime;
		private long puaseTime;
		/**
		 * CRC32 of the image being inserted; insertImg acts only while both this and selectImg are
		 * set, and then resets both.
		 */
		private long crcStr; 
		private File cacheFile;
		private String dataSource;
		public static final int RECORD_STATUS_RECORDING = 0;
		public static final int RECORD_STATUS_PUASE = 1;
		public static final int RECORD_STATUS_STOP = 2;
		public static final int RECORD_STATUS_NORMAL = -1;
		/**
		 * onDraw and resetRecordStatus put this back to 0 after a photo (1) or clear (2) has been
		 * painted.
		 */
		private int trackAction = 0;//0:画笔,1:照片,2:清屏,3:橡皮
		/**
		 * Stroke width given to pen tracks, 2 by default from init; the eraser does not use it and
		 * gets 40.
		 */
		private int widthIndex;
		private int color;;
		/**
		 * Track of the current gesture; while it is null, the next touch down makes getTrack build
		 * a new one.
		 */
		private TrackMove mCurTrack;
		/**
		 * Last track started, or the TrackMouse or TrackCls placed by resetRecordStatus and
		 * clsScreen.
		 */
		private TrackBase mRecordTrack;
		private Bitmap selectImg;
		private boolean isDown;
		private TrackModeStub mHeader;
		private File temp;
		private boolean isSaving;
		private boolean isSingleTouch;
		private int curRecordStatus = RECORD_STATUS_NORMAL;
		private Bitmap bufferBitmap;
		/**
		 * Lock guarding isDrawed: insertImage clears the flag before adding a photo and onDraw
		 * sets it after each paint.
		 */
		private Object asyncDraw = new Object();
		private boolean isDrawed;
		private Handler mHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				default:
					break;
				}
			}

		};
		
		public Pallete(Context context)
		{
			super(context);
			init();
		}
		public Pallete(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init();
		}
		public Pallete(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			init();
		}
		
		/**
		 * Defaults shared by all three constructors: single touch, black ink, width 2 and the
		 * white background later used to fill the buffer.
		 */
		private void init()
		{
			isSingleTouch = true;
			color = Color.BLACK;
			widthIndex = 2;
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setFilterBitmap(true);
			bgColor = Color.WHITE;
		}
		
		public String getDataSource()
		{
			return dataSource;
		}
		
		
		/**
		 * Builds a track for trackAction only when none is active. Pen and eraser switch into
		 * their mode first; the eraser keeps the current colour at width 40, while other tracks
		 * get colour and widthIndex after setRecord. For action 2 nothing is built, so mCurTrack
		 * stays null.
		 */
		private void getTrack()
		{
			if (this.mCurTrack == null)
			{
				switch (trackAction)
				{
				case 0:
					TrackMouse tm = new TrackMouse();
					tm.paint();
					this.mCurTrack = tm;
					break;
				case 1:
					this.mCurTrack = new TrackPhoto();
				case 2:
					break;
				case 3:
					TrackEaser easer = new TrackEaser();
					easer.easer();
					this.mCurTrack = easer;
					this.mCurTrack.setColor(this.color);
					this.mCurTrack.setWidth(40);
					break;
				}
				if (this.mCurTrack != null)
				{
					this.mCurTrack.setRecord();
					if (3 != trackAction)
					{
						this.mCurTrack.setColor(this.color);
						this.mCurTrack.setWidth(this.widthIndex);
					}
				}
				this.mRecordTrack = mCurTrack;
				}
		}
		
		public void setWidth(int w)
		{
			this.widthIndex = w;
		}

		public void setColor(int clr)
		{
			this.color = clr;
		}
		public int getCurRecordStatus()
		{
			return curRecordStatus;
		}
		public Bitmap getScreen()
		{
			return this.bufferBitmap;
		}
		
		/**
		 * Clearing mCurTrack makes getTrack build a track of the new type on the next touch down.
		 */
		public void setTrackAction(int type)
		{
			this.trackAction = type;
			this.mCurTrack = null;
		}
		/**
		 * Replaces the buffer with a new bitmap exactly the image's size, e.g. 600x400, with the
		 * image painted at the origin. If the file fails to decode, the page is left unchanged.
		 * The old buffer is recycled first, so a bitmap taken earlier from getScreen can no longer
		 * be drawn.
		 */
		public void setImagePath(String path)
		{
			Bitmap img = BitmapFactory.decodeFile(path);
			
			if (img == null)
			{
				return;
			}
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			int MAX_WIDTH = img.getWidth();
			int MAX_HEIGHT = img.getHeight();
			if (MAX_WIDTH > 0 && MAX_HEIGHT > 0)
			{
				if(bufferBitmap != null)
					bufferBitmap.recycle();
				bufferBitmap = Bitmap.createBitmap(MAX_WIDTH, MAX_HEIGHT, Bitmap.Config.ARGB_8888);
				mCanvas = new Canvas(bufferBitmap);
				// The filter is set after the image is drawn, so anti-aliasing and bitmap
				// filtering affect only later strokes.
				PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
				mCanvas.drawBitmap(img, 0.0F, 0.0F, paint);
				mCanvas.setDrawFilter(drawFilter);
			}
			this.mCurTrack = null;
			invalidate();
		}
		private void drawCanvas()
		{
			invalidate();
		}
		/**
		 * Turns the pending image into a TrackPhoto placed at the top-left at the image's own size
		 * and keyed by its CRC, then clears both fields so the same image is not inserted twice.
		 */
		private void insertImg()
		{
			if (this.selectImg != null && this.crcStr != 0)
			{
				this.mCurTrack = new TrackPhoto(this.selectImg, this.crcStr, 0, 0, this.selectImg.getWidth(), this.selectImg.getHeight());
				this.mCurTrack.setRecord();
				this.trackAction = 1;
				this.mRecordTrack = this.mCurTrack;
				this.selectImg = null;
				this.crcStr = 0;
			}
		}
		/**
		 * The CRC32 is taken over the file bytes when a path is known, or over a JPEG encoding at
		 * quality 75 when it is not. The photo track is inserted on the calling thread, and a
		 * background thread writes the bitmap as JPEG quality 60 to dataSource/photo. The file
		 * name is the CRC in upper-case hex, e.g. 1a2b3c becomes 1A2B3C. A read error is logged
		 * and stops the insert before any track is made.
		 */
		private void insertImage(Bitmap img,String path)
		{
			try {
				CRC32 crc = new CRC32();
				InputStream inStream; 
				if(path==null){  
				   ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				   img.compress(Bitmap.CompressFormat.JPEG, 75,baos);  
				   inStream = new ByteArrayInputStream(baos.toByteArray());  
				}else{
					inStream = new FileInputStream(path);
				}
				BufferedInputStream bfis = new BufferedInputStream(inStream);
				int readed = 0;
				byte[] buff = new byte[1024];
				while ((readed = bfis.read(buff)) != -1)
				{
					crc.update(buff, 0, readed);
				}
				bfis.close();
				inStream.close();
				final Long crcValue = crc.getValue();
				this.crcStr = crcValue;
				// Marks the buffer as not yet painted with the new photo; onDraw sets the flag
				// again.
				synchronized (asyncDraw)
				{
					isDrawed = false;
				}
				insertImg();
				if(path!=null){
					drawCanvas();
				}
				new Thread()
				{		
					public void run() {
						try
						{
							File dir = new File(dataSource+"/photo");
							if (!dir.exists())
							{
								dir.mkdirs();
							}
							File imgFile = new File(dir, Long.toHexString(crcValue).toString().toUpperCase());
							FileOutputStream imgOut = new FileOutputStream(imgFile);
							img.compress(Bitmap.CompressFormat.JPEG, 60, imgOut);
							imgOut.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					};
				}.start();

			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Shrinks when the image exceeds the view in width or height, keeping aspect
		 * ratio by the smaller factor: 2000x1500 into a 1000x1000 view gives min(0.5, 0.667) =
		 * 0.5, so 1000x750.
		 */
		private Bitmap matrix(Bitmap bmp)
		{
			int doorW = getWidth();
			int doorH = getHeight();
			int imageW = bmp.getWidth();
			int imageH = bmp.getHeight();
			if (imageW > doorW || imageH > doorH)
			{
				float scaleW = (float) doorW / (float) imageW;
				float scaleH = (float) doorH / (float) imageH;
				float scale = Math.min(scaleW, scaleH);
				bmp = DisplayUtils.scaleBitmap(bmp, scale);
			}
			return bmp;
		}
		
		/**
		 * Unless the status is recording, this returns to the pen after a one-shot photo or clear,
		 * so the next touch draws a fresh pen stroke.
		 */
		private void resetRecordStatus()
		{
			if (RECORD_STATUS_RECORDING != this.curRecordStatus)
			{
				this.trackAction = 0;
				this.mCurTrack = null;
				this.mRecordTrack = new TrackMouse();
			}
		}
		
		public boolean isWrite()
		{
			return isWrite;
		}
		/**
		 * Photo tracks draw into the buffer itself; other non-eraser tracks draw only onto the
		 * screen canvas, and the eraser gets both canvases. After a photo or clear has been
		 * painted, resetRecordStatus switches back to the pen.
		 */
		@Override
		protected void onDraw(Canvas canvas)
		{	
			canvas.drawBitmap(this.bufferBitmap, 0, 0, mPaint);
			if(this.mCurTrack != null)
			{
				if(!(mCurTrack instanceof TrackEaser))
				{
					if(mCurTrack instanceof TrackPhoto){
						((TrackPhoto)mCurTrack).draw(mCanvas);
					}else{
						mCurTrack.draw(canvas);
					}
				}
			}
			if(mCurTrack instanceof TrackEaser)
			{
				((TrackEaser)mCurTrack).draw(mCanvas,canvas);
			}
			
			switch (this.trackAction)
			{
			case 1:
				resetRecordStatus();
				break;
			case 2:
				resetRecordStatus();
				break;
			default:
				break;
			}
			synchronized (asyncDraw)
			{
				this.isDrawed = true;
			}
		}
		/**
		 * Creates the buffer on the first measure that has a positive size; later measures keep
		 * it, so re-layout does not wipe the page.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int MAX_WIDTH = getMeasuredWidth();
			int MAX_HEIGHT = getMeasuredHeight();
			if (MAX_WIDTH > 0 && MAX_HEIGHT > 0 && bufferBitmap == null)
			{
				initBufferBitmap(MAX_WIDTH, MAX_HEIGHT);
			}
		}

		/**
		 * Uses SCREEN_HEIGHT*4 rather than the height argument, e.g. 800*4 = 3200 px on a 1280x800
		 * display, and resizes this view's layout params to match. An existing bitmap or canvas is
		 * reused. In every case the whole buffer is then filled with bgColor.
		 */
		private void initBufferBitmap(int width,int height)
		{
			FrameLayout.LayoutParams layoutParamNew=new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					CWPallete.this.SCREEN_HEIGHT*4);
			CWPallete.this.mPallete.setLayoutParams(layoutParamNew);
			if (bufferBitmap == null)
			{
				bufferBitmap = Bitmap.createBitmap(width, CWPallete.this.SCREEN_HEIGHT*4, Bitmap.Config.ARGB_8888);
				
			}
			if (mCanvas == null)
			{
				this.mCanvas = new Canvas(bufferBitmap);

			}
			PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			mCanvas.setDrawFilter(drawFilter);
			mCanvas.drawColor(bgColor);
		}

		/**
		 * Set on any move and cleared only by clearWrite, so it tells whether the page has been
		 * written on since the last clear.
		 */
		private boolean isWrite;
		/**
		 * Down builds the track and starts it on the buffer canvas, move feeds it points and
		 * repaints, and up or cancel finishes it on the buffer canvas. In single-touch mode the
		 * track is dropped after up, so every stroke gets a new track. Every event returns true
		 * and is consumed.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// Any touch on the page clears the activity's selection index.
			JournalActivity.selectedIndex  = -1;
			switch (event.getActionMasked())
			{
			case MotionEvent.ACTION_DOWN:
				isDown = true;
				getTrack();
				float x = event.getX();
				float y = event.getY();
				if (this.mCurTrack != null)
				{
					this.mCurTrack.touchDown(mCanvas, x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				JournalActivity.isWriting = true;
				isWrite = true;
				if (this.isSingleTouch)
				{
					float x0 = event.getX();
					float y0 = event.getY();
					if (this.mCurTrack != null)
					{
						this.mCurTrack.move(x0, y0);
					}
				} else
				{
					if (event.getPointerCount() == 1)
					{
						float x0 = event.getX(1);
						float y0 = event.getY(1);
						if (this.mCurTrack != null)
						{
							this.mCurTrack.move(x0, y0);
						}
					}
				}
				drawCanvas();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isDown = false;
				this.mCurTrack.touchUp(mCanvas);
				if (!this.isSingleTouch)
				{
					float x0 = event.getX(1);
					float y0 = event.getY(1);
					if (this.mCurTrack != null)
					{
						this.mCurTrack.touchDown(mCanvas, x0, y0);
					}
				} else
				{
					this.mCurTrack = null;
				}
				drawCanvas();
				break;
			}
			return true;
		}
		
		public void clearWrite()
		{
			isWrite=false;
		}		
		
		/**
		 * Drops the buffer and canvas so that initBufferBitmap builds a fresh white page, then
		 * records a TrackCls and action 2; the next onDraw returns to the pen. Before the view has
		 * a measured size this does nothing.
		 */
		public void clsScreen()
		{
			int MAX_WIDTH = getMeasuredWidth();
			int MAX_HEIGHT = getMeasuredHeight();
			if (MAX_WIDTH > 0 && MAX_HEIGHT > 0)
			{
				bufferBitmap = null;
				mCanvas = null;
				initBufferBitmap(MAX_WIDTH, MAX_HEIGHT);
				this.mRecordTrack = new TrackCls();
				trackAction = 2;
				drawCanvas();
			}
		}
		
		/**
		 * Loads the picked image from its content Uri and reads its file path from the DATA
		 * column, which stays null if the cursor has no row. It scales the image to fit the view
		 * and passes both to the CRC-based insert; an IOException is logged.
		 */
		public void insertImage(Intent data,int id)
		{
			Uri uri = data.getData(); 
			try
			{
				selectImg = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);

				Cursor cur = getContext().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				String data2 = null;
				if (cur.moveToNext())
				{
					data2 = cur.getString(0);
				}
				cur.close();
				selectImg = matrix(selectImg);
				insertImage(selectImg,data2);

			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Each public method of the outer layout forwards to the inner view.
	 */
	public void clearScreen()
	{
		this.mPallete.clsScreen();
		
	}

	public void clearWrite()
	{
		this.mPallete.clearWrite();
	}

	public Bitmap getBitmap()
	{
		return this.mPallete.getScreen();
	}

	public void insertImageResult(Intent data,int id)
	{
		this.mPallete.insertImage(data,id);
	}
	
	public void invalit()
	{
		this.mPallete.drawCanvas();
	}

	
	
	public boolean isWrite()
	{

		return this.mPallete.isWrite();
	}

	/**
	 * Pen is action 0, and setEaser below selects action 3.
	 */
	public void setBrush()
	{
		this.mPallete.setTrackAction(0);
	}

	public void setColor(int color)
	{
		this.mPallete.setColor(color);
	}

	public void setEaser()
	{
		this.mPallete.setTrackAction(3);
	}

	public void setImagePath(String file)
	{

		this.mPallete.setImagePath(file);

	}

	public void setWidth(int width)
	{

		this.mPallete.setWidth(width);
	}
	public CWPallete(Context context)
	{
		super(context);
		init(context);
	}

	private void startAnim(int viewId, Animation anim)
	{
		startAnim(findViewById(viewId), anim);
	}
	private void startAnim(View view, Animation anim)
	{
		view.clearAnimation();
		view.startAnimation(anim);
	}
	/**
	 * Adds the inner view filling this layout; initBufferBitmap later replaces its height with
	 * four screen heights.
	 */
	private void init(Context context)
	{
		this.mPallete = new Pallete(context);

		activity = (JournalActivity)context;
		
	    //取屏幕的高宽	
		DisplayMetrics dm = getResources().getDisplayMetrics();

		int screenWidth=dm.widthPixels;
		int screenHeight=dm.heightPixels;

		// Independent of orientation: SCREEN_HEIGHT is always the shorter side, e.g. 800 for a
		// 1280x800 display held either way.
		if(screenWidth<screenHeight){
			SCREEN_HEIGHT=screenWidth;
			SCREEN_WIDTH=screenHeight;
		}else{
			SCREEN_HEIGHT=screenHeight;
			SCREEN_WIDTH=screenWidth;
		}
		
		
		SCREEN_WIDTH=DisplayUtils.computeWidth(context,SCREEN_HEIGHT);

		FrameLayout.LayoutParams layoutParam=new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		this.mPallete.setLayoutParams(layoutParam);
		addView(this.mPallete);
	}
	public CWPallete(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	public CWPallete(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
}
