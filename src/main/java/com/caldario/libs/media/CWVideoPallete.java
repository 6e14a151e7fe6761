/*
 * Provides a finger drawing board that can record its strokes: a FrameLayout holds one
 * SurfaceView-based pallete and forwards most calls to it. The pallete keeps an offscreen ARGB
 * buffer with its own Canvas, into which finished strokes, erasing and inserted photos are
 * committed, and each onDraw repaints the background, that buffer and the live track onto the
 * surface. Touches go to a drawing path or a recording path depending on the pallete mode; while
 * recording, a CWVideoRecorder asks an inner callback for the current track's frame, and inserted
 * photos are stored as JPEG files named by their CRC in a cache folder. Saving stops recording,
 * writes the header on a worker thread, zips the renamed cache folder to the output path plus
 * ".cwpk", and reports the outcome to the Callback through a Handler bound to the pallete's
 * creating thread.
 */
package com.caldario.libs.media;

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
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldario.libs.media.mode.TrackBase;
import com.caldario.libs.media.mode.TrackCls;
import com.caldario.libs.media.mode.TrackEaser;
import com.caldario.libs.media.mode.TrackHeader;
import com.caldario.libs.media.mode.TrackMouse;
import com.caldario.libs.media.mode.TrackPhoto;
import com.caldario.libs.media.mode.TrackPoint;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DateFormat;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.widget.CWProgressBar;

import d6.AppUtils;
import zip.ZipUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer container whose only child is the pallete, sized to match the parent; it also holds the
 * callback that the inner class reads for measure, panel and save events.
 */
public class CWVideoPallete extends FrameLayout
{
	private Pallete mPallete;
	private ImageView mImage;

	private Bitmap tempBitmap;

	private Callback mCallback;

	/**
	 * Values for setTrackAction: getTrack turns 0 into a pen stroke, 1 into a photo track and 3
	 * into an eraser.
	 */
	public static final int ACTION_PAINT = 0;

	public static final int ACTION_EASER = 3;

	public static final int ACTION_PHOTO = 1;

	public CWVideoPallete(Context context)
	{
		super(context);
		init(context);
	}

	public CWVideoPallete(Context context, AttributeSet set)
	{
		super(context, set);
		init(context);
	}

	public CWVideoPallete(Context context, AttributeSet set, int defStyle)
	{
		super(context, set, defStyle);
		init(context);
	}

	/**
	 * Every constructor ends here, so the pallete exists before any delegating call; setting its
	 * layout params also runs Pallete.setLayoutParams, which clears isInit until the surface is
	 * created.
	 */
	private void init(Context context)
	{
		mPallete = new Pallete(context);
		addView(mPallete);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mPallete.setLayoutParams(params);
	}

	public void start(Handler mHandler)
	{
		mPallete.start(mHandler);
	}

	/**
	 * The scene value only reaches the recorder; the pallete itself always switches to record
	 * mode.
	 */
	public void start(Handler mHandler, int scene)
	{
		mPallete.start(mHandler, scene);
	}
	
	public void setOutPath(String outPath)
	{
		mPallete.setOutPath(outPath);
	}

	/**
	 * Pallete.save calls stop first, and a second call made while a save is still running returns
	 * at once.
	 */
	public void save(String path, boolean showProgress)
	{
		mPallete.save(path, showProgress);
	}

	public void puase()
	{
		mPallete.puase();
	}

	public void destory()
	{
		mPallete.destory();
	}

	public void stop()
	{
		mPallete.stop();
	}

	public void resume()
	{
		mPallete.resume();
	}

	public boolean hasContent()
	{
		return mPallete.hasContent();
	}

	public void clearContent()
	{
		mPallete.clearContent();
	}

	public void setPaint()
	{
		mPallete.setPaint();
	}

	public void setEaser()
	{
		mPallete.setEaser();
	}

	public void insertImage(Bitmap img)
	{
		mPallete.insertPhoto(img);
	}

	public void insertImage(Intent intent)
	{
		mPallete.insertImage(intent);
	}

	public boolean isWrite()
	{
		return mPallete.isWrite();
	}

	/**
	 * The inner surface view gets the same visibility, so hiding the container hides the drawing
	 * surface too.
	 */
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		mPallete.setVisibility(visibility);
	}

	/**
	 * 切换当前模式
	 * @param action
	 */
	public void setTrackAction(int action)
	{
		mPallete.setTrackAction(action);
	}

	public void confirmPic()
	{
		mPallete.confirmPic();
	}

	/**
	 * 设置画板是否置顶
	 * 
	 * @param top
	 */
	public void setZOrderOnTop(boolean top)
	{
		mPallete.setZOrderOnTop(top);
	}
	
	public void clsScreen()
	{
		mPallete.clsScreen();
	}

	public long getDuration()
	{
		return mPallete.getDuration();
	}

	public void setCallback(Callback mCallback)
	{
		this.mCallback = mCallback;
	}
	
	/**
	 * 设置背景颜色
	 */
	public void setBgColor(int bgColor)
	{
		mPallete.setBgColor(bgColor);
	}
	
	/**
	 * 橡皮擦大小
	 * @param eraserWidth
	 */
	public void setEaserWidth(int eraserWidth)
	{
		// This writes a static field on TrackBase, so the width is shared by every eraser track,
		// not only this board's.
		TrackBase.EASER_WIDTH = eraserWidth;
	}
	
	/**
	 * 当前笔颜色
	 */
	public int getPenColor()
	{
		// setColor writes the same value to both the record and the drawing colour, so the record
		// colour stands for either mode.
		return mPallete.getColor();
	}
	public void setColor(int color)
	{
		mPallete.setColor(color);
	}
	
	public int getPaintWidth()
	{
		// setWidth keeps the record and drawing widths equal, so the drawing width is also the
		// record width.
		return mPallete.drawingWidth;
	}

	public void setWidth(int width)
	{
		mPallete.setWidth(width);
	}

	/**
	 * 获取当前画面
	 */
	public Bitmap getScreen()
	{
		return mPallete.getScreen();
	}

	public void reset()
	{
		mPallete.reset();
	}

	/**
	 * The bitmaps are recycled here before the pallete's own release; the isRecycled guards turn
	 * the second check of the buffer inside Pallete.relase into a no-op.
	 */
	public void relase()
	{ 
		if (mImage != null)
		{
			mImage.destroyDrawingCache();
		}
		if (tempBitmap != null && !tempBitmap.isRecycled())
		{
			tempBitmap.recycle();
		}
		if (mPallete != null)
		{
			if(mPallete.bufferBitmap !=null && !mPallete.bufferBitmap.isRecycled())
				mPallete.bufferBitmap.recycle();
			if(mPallete.selectImg !=null && !mPallete.selectImg.isRecycled())
				mPallete.selectImg.recycle();
			mPallete.relase();
		}
	}
	
	public void releaseCurTrack()
	{
		mPallete.releaseCurTrack();
	}
	
	public boolean isRecording()
	{
		return mPallete.isRecording();
	}

	public Bitmap getBitmap()
	{
		return mPallete.getScreen();
	}
	
	/**
	 * A path that does not decode gives a null bitmap, which Pallete.insertPhoto drops at its null
	 * check.
	 */
	public void insertImage(String path)
	{
		Bitmap img = BitmapFactory.decodeFile(path);
		insertPhoto(img);
	}
	
	public boolean isInit()
	{
		return mPallete.isInited();
	}

	/**
	 * recordMode becomes insertPhoto's edit flag: true gives a movable, centred photo; false
	 * commits the photo at the origin at once.
	 */
	public void insertImage(String path, boolean recordMode)
	{
		Bitmap img = BitmapFactory.decodeFile(path);
		insertPhoto(img, recordMode);
	}
	
	public void insertPhoto(Bitmap photo)
	{
		mPallete.insertPhoto(photo);
	}
	
	public void insertPhoto(Bitmap photo, boolean recordMode)
	{
		mPallete.insertPhoto(photo, recordMode);
	}
	
	/**
	 * Drawing surface that owns the offscreen buffer, the current track and the recording state;
	 * the outer view only forwards calls to it.
	 */
	class Pallete extends SurfaceView implements CWTrackVideo,
			SurfaceHolder.Callback
	{
		private SurfaceHolder holder;

		/**
		 * Track being drawn or edited now; null means the next touch down builds a new one in
		 * getTrack from trackAction.
		 */
		private TrackBase mCurTrack;

		/**
		 * Track the recorder samples in getCurAction; usually the same object as mCurTrack, but
		 * after a photo or clear frame has been sampled it is replaced by a fresh pen or eraser
		 * track.
		 */
		private TrackBase mRecordTrack;

		private Paint mPaint;

		/** 0 画笔, 1 图片, 2 清屏, 3 橡皮擦 */
		private int trackAction = 0;

		/**
		 * Elapsed recording time is now minus startTime minus puaseTime. Example: start at 0,
		 * pause from 10 000 to 13 000 ms, save at 20 000 gives 20 000 - 3 000 = 17 000 ms, stored
		 * in the header as 17.0 seconds.
		 */
		private long startTime;

		private long puaseStartTime;

		private long puaseTime;

		/**
		 * Created lazily by startRecord and set to null by reset, so the next start after a save
		 * builds a new recorder over an emptied cache folder.
		 */
		private CWVideoRecorder mRecorder;

		/**
		 * Drawing mode draws directly; record mode sends touches to recordMode and lets the
		 * recorder sample them; edit-photo mode lasts while an inserted photo can still be moved,
		 * and lastPalleteMode holds the mode to return to afterwards.
		 */
		public static final int PALLETE_MODE_DRAWING = 0;

		public static final int PALLETE_MODE_RECORD = 1;

		public static final int PALLETE_MODE_EDIT_PHOTO = 2;

		/**
		 * Status goes from NORMAL to RECORDING, between RECORDING and PUASE, then to STOP; stop
		 * acts only from RECORDING or PUASE, and reset writes -1, which is NORMAL.
		 */
		public static final int RECORD_STATUS_NORMAL = -1;

		public static final int RECORD_STATUS_RECORDING = 0;

		public static final int RECORD_STATUS_PUASE = 1;

		public static final int RECORD_STATUS_STOP = 2;

		private int curRecordStatus = RECORD_STATUS_NORMAL;

		public static final int ACTION_PHOTO = 2;

		private boolean hasContent;

		private static final String TAG = "pallete";

		private boolean isEditPhoto;

		/**
		 * Offscreen image of everything committed so far; mCanvas draws into it and onDraw copies
		 * it onto the surface each frame.
		 */
		private Bitmap bufferBitmap;

		private File cacheFile;

		private boolean isDown;

		/**
		 * When set, the next drawing-mode onDraw burns the photo track into the buffer, releases
		 * it and restores the previous mode.
		 */
		private boolean insertPhtotoComplete;

		private int recordColor;

		private int recordWidth;

		private int drawingWidth;

		private int drawingColor;

		/**
		 * Set by strokes and committed photos and cleared by clsScreen; the outer view reports it
		 * through isWrite.
		 */
		private boolean isWrite;

		private TrackHeader mHeader;

		/**
		 * isDrawed is read by the recorder callback and written by onDraw inside asyncDraw;
		 * whichever of the two sees it after a photo frame clears mCurTrack.
		 */
		private boolean isDrawed;

		private Object asyncDraw = new Object();

		/**
		 * Set true in init and not changed anywhere in this class, so recordMode follows the first
		 * pointer.
		 */
		private boolean isSingleTouch;

		/**
		 * Makes save refuse to run again until start clears the flag.
		 */
		private boolean isSaving;

		private static final int SAVE_COMPLETE = 0;

		private static final int SAVE_ERROR = -1;

		/**
		 * Action that was in force before a photo track took over; the recorder callback restores
		 * trackAction from it once the photo frame has been sampled.
		 */
		private int beforeAction;

		private int palleteMode;

		/**
		 * CRC of the latest inserted JPEG; insertImg needs it non-zero, passes it to the photo
		 * track as its id and then clears it.
		 */
		private long crcStr;

		/**
		 * Image waiting to become a photo track; insertImg hands it over and drops the reference.
		 */
		private Bitmap selectImg;

		private CWProgressBar mProgressBar;

		private int lastPalleteMode;

		private Canvas mCanvas;

		private int bgColor;
		
		private int photoMode;
		
		/**
		 * Previous touch point, used for relative photo moves and for the 10-pixel test that
		 * decides whether a gesture is a click.
		 */
		private float[] lastMotions = new float[2];
		
		private boolean isUp;

		private String dataSource;
		
		private boolean isInit;
		/**
		 * Canvas and panel sizes are both taken from the measured size in surfaceCreated, so they
		 * stay 0 until the surface exists.
		 */
		private int canvasWidth;
		private int canvasHeight;
		private int panelWidth;

		private int panelHeight;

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

		private void init()
		{
			isSingleTouch = true;
			recordColor = Color.BLACK;
			recordWidth = 2;
			drawingColor = Color.BLACK;
			drawingWidth = 2;

			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setFilterBitmap(true);
			
			bgColor = Color.WHITE;

			// The cache/recorder folder under the app directory is created up front, so the
			// recorder and the photo writer always have a folder to write into.
			cacheFile = new File(AppUtils.getAppDir(), "cache/recorder");

			holder = getHolder();
			holder.addCallback(this);
			if (!cacheFile.exists()) cacheFile.mkdirs();
			holder.setFormat(PixelFormat.TRANSPARENT); // 设置画布 背景透明
		}

		/**
		 * A photo track survives the switch so it can still be edited or committed; any other
		 * track is dropped so that the next touch down builds one of the new kind.
		 */
		private void setTrackAction(int action)
		{
			CWLog.d(TAG, "action:" + action);
			trackAction = action;
			if (!(mCurTrack instanceof TrackPhoto))
				mCurTrack = null;
		}

		/**
		 * Recycles the old buffer, builds a new ARGB one whose canvas filter adds anti-alias and
		 * bitmap filtering, and fills it white; bgColor is reset to white as well, so a colour
		 * from setBgColor does not survive a rebuild.
		 */
		private void initBufferBitmap(int witdh, int height)
		{
			if (bufferBitmap != null && !bufferBitmap.isRecycled())
			{
				bufferBitmap.recycle();
				bufferBitmap = null;
			}
			bufferBitmap = Bitmap.createBitmap(witdh, height, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(bufferBitmap);
			mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			bgColor = Color.WHITE;
			mCanvas.drawColor(bgColor);
		}

		/**
		 * The cache folder is emptied before the recorder starts writing into it, and the
		 * anonymous callback supplies the current frame whenever the recorder asks for one.
		 */
		private void initRecorder()
		{
			mRecordTrack = new TrackMouse();
			trackAction = 0;

			if (!cacheFile.exists())
				cacheFile.mkdirs();

			FileUtils.delete(cacheFile.listFiles());
			mRecorder = new CWVideoRecorder(new CWVideoRecorderCallback()
			{
				// Idle track used outside record mode, so the recorder still receives a pen frame
				// at 0,0.
				TrackBase mMouse = new TrackMouse();

				@Override
				public RecorderMode getCurAction()
				{
					RecorderMode mode = new RecorderMode();
					if (palleteMode == PALLETE_MODE_RECORD)
					{
						mode.frame = mRecordTrack.format((isDown));
						mode.action = trackAction;
						if (mRecordTrack instanceof TrackPhoto
								|| mRecordTrack instanceof TrackCls)
						{
							CWLog.i(TAG, "trackAction1:" + trackAction + "     beforeAction:"
									+ beforeAction);
							trackAction = beforeAction;
							switch (beforeAction)
							{
								case CWVideoPallete.ACTION_PAINT:
									mRecordTrack = new TrackMouse();
									break;

								case 3:
									mRecordTrack = new TrackEaser();
									break;

								default:
									break;
							}
							synchronized (asyncDraw)
							{
								if (isDrawed)
								{
									mCurTrack = null;
									return mode;
								}
							}
						}
					}
					else
					{
						mMouse.move(0, 0);
						mode.frame = mMouse.format(false);
						mode.action = CWVideoPallete.ACTION_PAINT;
					}

					return mode;
				}
			}, mHeader, cacheFile.getAbsolutePath());
		}

		private void start(Handler mHandler)
		{
			start(mHandler, 0);
		}
		
		/**
		 * The header takes the background colour and the panel size, which is still zero before
		 * surfaceCreated; save sets the size again before writing.
		 */
		private void start(Handler handler, int palleteMode)
		{
			this.isSaving = false;
			mHeader = new TrackHeader();
			mHeader.setBgColor(bgColor);
			mHeader.setWidth(panelWidth);
			mHeader.setHeight(panelHeight);
			this.palleteMode = PALLETE_MODE_RECORD;
			startRecord(handler, palleteMode);
		}

		/**
		 * Snapshots the current screen; if something was drawn, the snapshot is inserted as the
		 * first photo frame, so the recording starts from the existing picture.
		 */
		private void startRecord(Handler handler, int palleteMode)
		{
			mHeader.setCreateTime(DateFormat.formatDate1(System.currentTimeMillis()));
			if (mRecorder == null)
				initRecorder();
			
			startTime = System.currentTimeMillis();
			puaseTime = 0;
			selectImg = getScreen();
			CWLog.d(TAG, "selectImg:" + selectImg + "      hasContent:" + hasContent);
			if (selectImg != null )
			{
				if(hasContent)
					insertImage(selectImg, null, 0, 0);
			}
			mRecorder.start(handler, palleteMode);
			curRecordStatus = RECORD_STATUS_RECORDING;
		}

		/**
		 * Closes any pause still open so the pause total is complete, then returns to drawing mode
		 * whatever the status was.
		 */
		private void stop()
		{
			if (curRecordStatus != RECORD_STATUS_STOP
					&& curRecordStatus != RECORD_STATUS_NORMAL)
			{
				if (mRecorder == null)
				{
					throw new IllegalStateException("video record not init");
				}
				mRecorder.stop();
				puaseTime += (puaseStartTime == 0 ? 0 : (System.currentTimeMillis() - puaseStartTime));
				puaseStartTime = 0;
				curRecordStatus = RECORD_STATUS_STOP;
			}
			palleteMode = lastPalleteMode = PALLETE_MODE_DRAWING;
		}

		/**
		 * Adds the pause length to the total, then inserts the current screen as a photo frame, so
		 * recording resumes from what the board shows now.
		 */
		private void resume()
		{
			if (mRecorder != null)
			{
				mRecorder.resume();
				puaseTime += (System.currentTimeMillis() - puaseStartTime);
				CWLog.e(TAG, "puaseTime:"+puaseTime);
				puaseStartTime = 0;
				curRecordStatus = RECORD_STATUS_RECORDING;
				
				selectImg = getScreen();
				insertImage(selectImg, null, 0, 0);
			}
		}

		/**
		 * Runs on the handler after a save; deleting the cache and setting the recorder to null
		 * make the next start call initRecorder.
		 */
		private void reset()
		{
			FileUtils.delete(cacheFile);
			mRecorder = null;
			curRecordStatus = -1;
			trackAction = 0;
		}

		/**
		 * Writes the header through the recorder if one exists, then deletes the cache folder.
		 */
		private void destory()
		{
			if (mRecorder != null)
				mRecorder.save(mHeader);
			FileUtils.delete(cacheFile);
		}

		public int getColor()
		{
			return recordColor;
		}

		private void setColor(int color)
		{
			recordColor = color;
			drawingColor = color;
		}

		private void setWidth(int width)
		{
			recordWidth = width;
			drawingWidth = width;
		}

		/**
		 * 获取视频保存路径
		 * @return
		 */
		public String getDataSource()
		{
			CWLog.i("debug", "dataSource:"+dataSource);
			return dataSource;
		}

		/**
		 * 设置视频保存路径
		 * @param outPath
		 */
		private void setOutPath(String outPath)
		{
			this.dataSource = outPath;
			if(mRecorder !=null)
			{
				mRecorder.setDataSource(outPath);
			}
		}
		
		/**
		 * stop runs on the caller's thread and the file work on a new one: the header gets the
		 * elapsed seconds, the cache folder is renamed to cache/ plus the md5 of the output file
		 * name (for dir/lesson, the md5 of "lesson"), zipped to outPath plus ".cwpk", and deleted
		 * in up to three tries.
		 */
		private void save(final String outPath, boolean showDialog)
		{
			if (isSaving)
				return;
			isSaving = true;
			stop();

			if (showDialog)
			{
				if (mProgressBar == null)
					mProgressBar = new CWProgressBar(getContext());
				mProgressBar.setMessage("生成中,请稍等...");
				mProgressBar.show();
			}

			new Thread()
			{
				public void run()
				{
					// mHeader exists only after start; its size is set again because the surface
					// may have been measured after start ran.
					if (mHeader != null)
					{
						mHeader.setHeight(panelHeight);
						mHeader.setWidth(panelWidth);
						CWLog.e(TAG, "panelHeight:" + panelHeight + "      panelWidth:"
								+ panelWidth);
						long tempTime = System.currentTimeMillis() - startTime
								- puaseTime;
						mHeader.setRecTime(tempTime / (float) 1000);
						CWLog.d("debug", "tempTime:"+tempTime +"    puaseTime:"+puaseTime);
						mRecorder.save(mHeader);

						String outName = outPath.substring(outPath.lastIndexOf("/") + 1);
						File tempPack = new File(AppUtils.getAppDir(), "cache/"
								+ StringUtils.md5(outName));
						cacheFile.renameTo(tempPack);

						List<File> mList = new ArrayList<File>();
						mList.add(tempPack);
						Message msg = ZipUtils.zipFiles(mList, new File(outPath
								+ ".cwpk")) ? mHandler.obtainMessage(SAVE_COMPLETE)
								: mHandler.obtainMessage(SAVE_ERROR);
						// Up to three delete attempts; the zip has already been written by then,
						// so the result only decides whether cache files remain.
						int count = 0;
						while (count < 3)
						{
							boolean delete = FileUtils.delete(tempPack);
							if (delete)
								break;
							count++;
						}

						// reset deletes the cache and drops the recorder, so the next start builds
						// a fresh one. It runs on the handler's thread, before the message.
						mHandler.post(new Runnable()
						{
							public void run()
							{
								reset();
							}
						});
						msg.sendToTarget();
					}
				}
			}.start();
		}

		/**
		 * Created without a looper argument, so it runs on the thread that built the pallete; on
		 * error the callback is told before the progress bar closes, on success after it closes.
		 */
		private Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{

					case SAVE_ERROR:
						if (mCallback != null)
							mCallback.saveError();
						dismiss();
						break;

					case SAVE_COMPLETE:
						dismiss();
						if (mCallback != null)
							mCallback.saveComplete();
						break;

					default:
						break;
				}
			};
		};
		private long downMills;
		private boolean isMoved;

		private void dismiss()
		{
			if (mProgressBar != null && mProgressBar.isShowing())
				mProgressBar.dismiss();
		}

		/**
		 * Once save has run, the header holds seconds, so 17.0 gives 17 000 ms; before that, the
		 * result is live elapsed time minus the finished pauses, so a pause still open counts as
		 * elapsed.
		 */
		public long getDuration()
		{
			if (mHeader != null && mHeader.getRecTime() > 0)
				return (long) (mHeader.getRecTime() * 1000);

			return System.currentTimeMillis() - startTime - puaseTime;
		}

		private boolean isRecording()
		{
			return mRecorder == null ? false : mRecorder.isRecording();
		}

		private void puase()
		{
			if (mRecorder != null)
			{
				mRecorder.puase();
				puaseStartTime = System.currentTimeMillis();
				curRecordStatus = RECORD_STATUS_PUASE;
			}
		}

		/**
		 * Builds a track only when none is current, so a live photo track is kept. Action 2
		 * switches back to the pen, and other unknown values build nothing.
		 */
		private void getTrack()
		{
			CWLog.i(TAG, "mCurTrack:" + mCurTrack + "    trackAction:" + trackAction);
			if (mCurTrack == null)
			{
				switch (trackAction)
				{
					case CWVideoPallete.ACTION_PAINT:
						mCurTrack = new TrackMouse();
						break;

					case 1:
						mCurTrack = new TrackPhoto();
						break;

					case 2:
						trackAction = ACTION_PAINT;
						mCurTrack = new TrackMouse();
						break;

					case 3:
						mCurTrack = new TrackEaser();
						mCurTrack.setColor(bgColor);
						break;

					default:
						break;
				}
				// The eraser keeps the background colour set above; other tracks take the record
				// or drawing colour and width depending on the mode, and the new track also
				// becomes mRecordTrack.
				if (mCurTrack != null)
				{
					mCurTrack.setRecord(true);
					if(3 !=trackAction)
					{
						mCurTrack.setColor(palleteMode == PALLETE_MODE_RECORD ? recordColor
								: drawingColor);
						mCurTrack.setWidth(palleteMode == PALLETE_MODE_RECORD ? recordWidth
								: drawingWidth);
					}
				}
				mRecordTrack = mCurTrack;
			}
		}

		/**
		 * Both drawing mode and edit-photo mode are handled by drawingMode.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if (palleteMode != PALLETE_MODE_RECORD)
				return drawingMode(event);

			return recordMode(event);
		}

		/**
		 * photoMode records what touch down hit: 0 for a non-photo track, 1 when edit() accepted
		 * the point, 2 for a point off the photo, 3 for a point inside the photo but not accepted
		 * by edit().
		 */
		private boolean drawingMode(MotionEvent event)
		{
			final int action = event.getAction();
			final float x = event.getX();
			final float y = event.getY();

			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
					getTrack();
					lastMotions[0] = x;
					lastMotions[1] = y;
					isMoved = false;
					isUp = false;
					downMills = System.currentTimeMillis();
					CWLog.d(TAG, "mCurTrack:" + mCurTrack);
					mCurTrack.touchDown(mCanvas, x, y);
					photoMode = 0;
					if (mCurTrack instanceof TrackPhoto)
					{
						photoMode = mCurTrack.edit(x, y) ? 1 : 2;
						if (photoMode == 2 && mCurTrack.isInArea(x, y))
						{
							photoMode = 3;
						}
					}
					break;

				case MotionEvent.ACTION_MOVE:
					hasContent = true;
					if (mCurTrack != null)
					{
						if(photoMode ==0)
						{
							isWrite = true;
						}
						if (mCurTrack instanceof TrackPhoto)
						{
							// The delta is previous minus current, so a drag 5 px to the right
							// gives movedX -5; mode 2 (off the photo) does not move it.
							float movedX = lastMotions[0] - x;
							float movedY = lastMotions[1] - y;
							if (photoMode != 2)
								mCurTrack.move(movedX, movedY);
						} else
						{
							
							mCurTrack.moveTo(x, y);
						}
						
						// A step of more than 10 px on either axis marks the gesture as moved, so
						// its release is not taken as a click.
						if (Math.abs(lastMotions[0] - x) > 10
								|| Math.abs(lastMotions[1] - y) > 10)
						{
							isMoved = true;
						}
						lastMotions[0] = x;
						lastMotions[1] = y;
						onDraw();
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (mCurTrack != null)
					{
						// A mode-1 gesture ends its edit with resetEdit before touchUp commits the
						// track.
						if (photoMode == 1)
						{
							mCurTrack.resetEdit();
						}
						mCurTrack.touchUp(mCanvas);
						if (photoMode == 0)
						{
							isUp = true;
						}
						onDraw();
						long click = System.currentTimeMillis() - downMills;
						// A click is a release 21 to 400 ms after touch down with no large step,
						// for example 150 ms with 4 px jitter. While a photo is being edited it
						// commits the photo and asks the callback to show the panel; otherwise it
						// stamps a point at the release spot.
						boolean isClick = click <= 400 && click > 20 && !isMoved;
						CWLog.i("debug", "isClick:" + isClick);
						if (isClick)
						{
							if (isEditPhoto)
							{
								click(true);
								if (mCallback != null)
									mCallback.showPanel();
							} else
							{
								mCurTrack = new TrackPoint(x, y);
								mCurTrack.touchUp(mCanvas);
								mCurTrack = null;
								onDraw();
							}
						}
					}
					break;
				default:
					break;
			}
			return true;
		}

		/**
		 * isDown is the pen state the recorder samples. Positions passed to move are absolute
		 * here, unlike photo moves in drawing mode.
		 */
		@SuppressLint("NewApi")
		private boolean recordMode(MotionEvent event)
		{
			final int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
					isDown = true;
					getTrack();
					float x = event.getX();
					float y = event.getY();
					if (mCurTrack != null)
					{
						mCurTrack.touchDown(mCanvas, x, y);
					}
					break;

				case MotionEvent.ACTION_MOVE:
					hasContent = true;
					// getTrack runs again on move because onDraw or the recorder callback may have
					// set mCurTrack to null in the middle of a stroke.
					getTrack();
					if (isSingleTouch)
					{
						float x1 = event.getX();
						float y1 = event.getY();
						mCurTrack.move(x1, y1);
					} else if (event.getPointerCount() == 1)
					{
						float x1 = event.getX(1);
						float y1 = event.getY(1);
						mCurTrack.move(x1, y1);
					}
					drawCanvas();
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					break;

				// With single touch, the track is dropped on release, so the next touch down
				// builds a new one; the other branch moves the stroke to the second pointer
				// instead.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					try
					{
						isDown = false;
						mCurTrack.touchUp(mCanvas);
						if (!isSingleTouch)
						{
							float x2 = event.getX(1);
							float y2 = event.getY(1);
							mCurTrack.touchDown(mCanvas, x2, y2);
						} else
						{
							mCurTrack = null;
						}
						drawCanvas();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				default:
					break;

			}
			return true;
		}

		private void insertPhoto(Bitmap photo)
		{
			insertPhoto(photo, true);
		}
		
		/**
		 * With edit set, the photo enters edit mode, is scaled to fit 80% of the canvas with its
		 * aspect kept, and is centred. Without it, the photo is placed at the origin and committed
		 * on the next onDraw.
		 */
		private void insertPhoto(Bitmap photo, boolean edit)
		{
			if (photo == null || photo.isRecycled()
					|| photo.getWidth() <= 0 || photo.getHeight() <= 0) { return; }
			if (edit)
			{
				lastPalleteMode = palleteMode;
				palleteMode = PALLETE_MODE_EDIT_PHOTO;
				insertPhtotoComplete = false;
				isEditPhoto = true;
				int w = photo.getWidth();
				int h = photo.getHeight();
				// Example: canvas 1000x800 and photo 2000x1000 give limits 800x640; the height
				// pass gives 1280x640, the width pass 800x400, and the photo is centred at
				// 100,200.
				int canvasMaxHeight = (int) (canvasHeight * 0.8f);
				int canvasMaxWidth = (int) (canvasWidth * 0.8f);
				if (h > canvasMaxHeight)
				{
					float radio = canvasMaxHeight / (float) h;
					w = (int) (w * radio);
					h = canvasMaxHeight;
				}

				if (w > canvasMaxWidth)
				{
					float radio = canvasMaxWidth / (float) w;
					w = canvasMaxWidth;
					h = (int) (h * radio);
				}
				
				// The passed bitmap is recycled once a scaled copy exists, so callers must not use
				// it after this call.
				if(w !=photo.getWidth() || h !=photo.getHeight())
				{
					Bitmap zoomBitmap = AppUtils.scaleBitmap(photo, new int[]{w, h},
							Bitmap.CompressFormat.JPEG);
					if (!photo.isRecycled())
						photo.recycle();
					photo = zoomBitmap;
				}
				if (mCurTrack instanceof TrackPhoto)
				{
					mCurTrack.reset();
					onDraw();
				}
				mCurTrack = new TrackPhoto((canvasWidth - w) / 2,
						(canvasHeight - h) / 2, photo, getContext());
				mCurTrack.setRecord(true);
				mCurTrack.large();
				mCurTrack.createCropBitmap();
				hasContent = true;
			} else
			{
				insertPhtotoComplete = true;
				mCurTrack = new TrackPhoto(0, 0, photo, getContext());
				mCurTrack.setRecord(true);
				hasContent = true;
			}
			onDraw();
			// In record mode the committed photo is also sent as a frame; otherwise the track is
			// cleared and the pen restored.
			if (!edit)
			{
				if(palleteMode ==PALLETE_MODE_RECORD)
				{
					insertImage(photo, null, 0, 0);
				}else
				{
					mCurTrack =null;
					trackAction =ACTION_PAINT;
				}
			}
		}

		/**
		 * The buffer is rebuilt only when the size differs, so a recreated surface of the same
		 * size keeps the drawing; the callback hears about it once isInit is set.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			canvasWidth=panelWidth = getMeasuredWidth();
			canvasHeight=panelHeight = getMeasuredHeight();
			if (bufferBitmap == null
					|| bufferBitmap.getWidth() != panelWidth
					|| bufferBitmap.getHeight() != panelHeight)
			{
				initBufferBitmap(panelWidth, panelHeight);
			}
			isInit = true;
			if (mCallback != null)
				mCallback.measured();
			CWLog.d(TAG, "1   panelWidth:"+panelWidth +"    panelHeight:"+panelHeight);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
		}

		/**
		 * Sizes are not read again here; the buffer is just repainted onto the changed surface.
		 */
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height)
		{
			if (mCallback != null)
				mCallback.measured();
			CWLog.d(TAG, "2   panelWidth:"+panelWidth +"    panelHeight:"+panelHeight);
			onDraw();
		}
		
		/**
		 * New layout params mean a new size is coming, so isInit stays false until the next
		 * surfaceCreated.
		 */
		@Override
		public void setLayoutParams(ViewGroup.LayoutParams params) {
			super.setLayoutParams(params);
			isInit = false;
		}
		
		/**
		 * Each frame repaints the background and the buffer first, so strokes that live only on
		 * the surface vanish unless their track committed them to mCanvas.
		 */
		private void onDraw()
		{
			Canvas canvas = null;
			try
			{
				canvas = holder.lockCanvas(null);

				if (canvas != null)
				{
					canvas.drawColor(bgColor);
					canvas.drawBitmap(bufferBitmap, 0, 0, mPaint);
					// In record mode a photo track is drawn into the buffer, a stroke only onto
					// the surface, and the eraser through its two-canvas draw.
					if (palleteMode == PALLETE_MODE_RECORD)
					{
						if (mCurTrack != null
								&& !(mCurTrack instanceof TrackEaser))
						{
							if (mCurTrack instanceof TrackPhoto)
							{
								mCurTrack.draw(mCanvas);
								canvas.drawBitmap(bufferBitmap, 0, 0, mPaint);
							} else
							{
								mCurTrack.draw(canvas);
							}
						}
						if (mCurTrack instanceof TrackEaser)
						{
							mCurTrack.draw(mCanvas, canvas);
						}

						// After a photo inserted with a path, the first frame clears the track
						// once and sets isDrawed, so the photo is not drawn again.
						synchronized (asyncDraw)
						{
							if (!isDrawed)
							{
								mCurTrack = null;
								isDrawed = true;
							}
						}
					} else
					{
						// Drawing and edit modes draw the track on both canvases; the block below
						// ends it once a photo is complete or a stroke has been released.
						if (mCurTrack != null)
						{
							if (!(mCurTrack instanceof TrackEaser))
								mCurTrack.draw(canvas);
							mCurTrack.draw(mCanvas, canvas);
							// A completed photo is burned into the buffer and released, and the
							// previous mode is restored; in record mode the new screen is also
							// inserted as a frame.
							if (insertPhtotoComplete 
								|| (isUp && !insertPhtotoComplete))
							{
								if (insertPhtotoComplete)
								{
									mCurTrack.draw(mCanvas);
									canvas.drawBitmap(bufferBitmap, 0, 0, mPaint);
									mCurTrack.release();
									isWrite = true;
									if (lastPalleteMode == PALLETE_MODE_RECORD)
									{
										insertImage(getScreen(), null, 0,0);
									}
									palleteMode = lastPalleteMode;
								}
								mCurTrack = null;
								insertPhtotoComplete = false;
								isUp = false;
							}
						}
					}
					
					// 图片或清屏动作完成后恢复录制状态
					if (trackAction == 1
							|| trackAction == 2)
					{
						resetRecordStatus();
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				// Unlocking in finally posts the frame even when a track throws, and is done only
				// when the lock succeeded.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
		}

		private void drawCanvas()
		{
			onDraw();
		}

		/**
		 * While recording, the recorder callback restores the action after a photo or clear frame;
		 * otherwise this resets to a fresh pen track.
		 */
		private void resetRecordStatus()
		{
			if (curRecordStatus != RECORD_STATUS_RECORDING)
			{
				trackAction = ACTION_PAINT;
				mCurTrack = null;
				mRecordTrack = new TrackMouse();
			}
		}
		
		public void setPaint()
		{
			trackAction = CWVideoPallete.ACTION_PAINT;
			if (!(mCurTrack instanceof TrackPhoto))
				mCurTrack = null;
		}

		public void setEaser()
		{
			trackAction = 3;
			if (!(mCurTrack instanceof TrackPhoto))
				mCurTrack = null;
		}

		/**
		 * Works only once the panel has been measured: it swaps in a blank white buffer and gives
		 * the recorder a clear track; hasContent is reset in both cases.
		 */
		private void clsScreen()
		{
			int w = panelWidth;
			int h = panelHeight;
			if (w > 0 && h > 0)
			{
				initBufferBitmap(w, h);
				mRecordTrack = new TrackCls();
				trackAction = TrackBase.TRACK_ACTION_CLS;
				isWrite = false;
				drawCanvas();
			}
			hasContent = false;
		}

		/**
		 * 确认图片
		 */
		@SuppressLint("NewApi")
		private void confirmPic()
		{
			click(true);
			isWrite = true;
		}

		/**
		 * Commits the photo being edited: reset ends the editing, and the complete flag lets the
		 * next drawing-mode onDraw burn it into the buffer; it does nothing when no photo is being
		 * edited.
		 */
		private void click(boolean draw)
		{
			if (!insertPhtotoComplete && isEditPhoto)
			{
				if (mCurTrack != null)
				{
					mCurTrack.reset();
					insertPhtotoComplete = true;
					isEditPhoto = false;
					if (draw)
						onDraw();
				}
			}
		}

		/**
		 * Loads the picked image through MediaStore and inserts it as an editable photo; an
		 * IOException is printed and no photo is inserted.
		 */
		private void insertImage(Intent data)
		{
			Uri uri = data.getData();
			try
			{
				hasContent = true;
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext()
						.getContentResolver(), uri);
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContext().getContentResolver()
						.query(uri, proj, null, null, null);
				if (cursor.moveToNext())
				{
					cursor.getString(0);
				}
				cursor.close();
				insertPhoto(bitmap);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * A path that does not decode is logged and ignored; otherwise the path is passed on, so
		 * the photo is drawn straight away.
		 */
		private void insertImage(String path, int x, int y)
		{
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null)
			{
				hasContent = true;
				insertImage(bitmap, path, x, y);
			} else
			{
				CWLog.e(TAG, "图片地址不存在!");
			}
		}

		/**
		 * Synchronized on the pallete. Compresses to JPEG at quality 85, makes the image the
		 * current photo track through insertImg, and then recycles the passed bitmap. With no
		 * path, isDrawed is set, so the recorder callback clears the track after sampling it.
		 */
		private synchronized void insertImage(Bitmap selectImg, final String imgPath, int x, int y)
		{
			if (selectImg == null || selectImg.isRecycled())
				return;
			try
			{
				this.selectImg = selectImg;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				selectImg.compress(Bitmap.CompressFormat.JPEG, 85, baos);
				final byte[] buff = baos.toByteArray();
				ByteArrayInputStream bais = new ByteArrayInputStream(buff, 0, buff.length);
				final InputStream saveStream = new ByteArrayInputStream(buff, 0, buff.length);

				baos.close();
				// One copy of the JPEG bytes feeds the CRC and the other feeds the file writer,
				// because each stream can be read only once.
				final long tempCrc = crcStr = ImageUtils.getImgCrc(new BufferedInputStream(bais));
				insertImg(x, y);
				if (!selectImg.isRecycled())
				{
					selectImg.recycle();
				}
				if (imgPath != null)
				{
					isDrawed = false;
					drawCanvas();
				} else
				{
					isDrawed = true;
				}

				new Thread()
				{
					public void run()
					{
						try
						{
							File cacheFiles = new File(CWVideoPallete.Pallete.this.cacheFile
									.getAbsoluteFile()
									+ "/photo");
							if (!cacheFiles.exists())
							{
								cacheFiles.mkdirs();
							}
							// The file name is the CRC as eight upper-case hex digits, for example
							// 00001A2B for 0x1A2B, under cache/recorder/photo.
							FileOutputStream fos = new FileOutputStream(new File(
									cacheFiles, String.format("%08x", tempCrc)
											.toUpperCase()));
							byte[] buffer = new byte[1024];
							int lenght = 0;
							while ((lenght = saveStream.read(buffer)) > 0)
							{
								fos.write(buffer, 0, lenght);
							}

							fos.flush();
							fos.close();
							saveStream.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}.start();

			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Saves the prior action in beforeAction so the recorder callback can restore it, switches
		 * to action 1, and makes the photo track both current and recorded.
		 */
		private void insertImg(int x, int y)
		{
			if (selectImg != null && crcStr != 0)
			{
				beforeAction = trackAction;
				mCurTrack = new TrackPhoto(selectImg, crcStr, x, y, selectImg.getWidth(),
						selectImg.getHeight());
				mCurTrack.setRecord(true);
				trackAction = 1;
				mRecordTrack = mCurTrack;

				selectImg = null;
				crcStr = 0;
			}
		}

		public boolean hasContent()
		{
			return hasContent;
		}

		private void clearContent()
		{
			hasContent = false;
		}

		/**
		 * Commits any photo under edit to the buffer first, then returns a new bitmap of
		 * background plus buffer at the measured size, which the caller owns.
		 */
		public Bitmap getScreen()
		{

			if (isEditPhoto)
			{
				click(true);
				if (mCurTrack != null)
				{
					mCurTrack.draw(mCanvas);
					mCurTrack = null;
				}
			}
			Bitmap b = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(b);
			canvas.drawColor(bgColor);
			canvas.drawBitmap(bufferBitmap, 0, 0, null);
			return b;
		}

		public void releaseCurTrack()
		{
			if(mCurTrack !=null)
			{
				mCurTrack.release();
				mCurTrack = null;
			}
		}
		
		/**
		 * The buffer reference is set to null only if this call recycles it; the current track is
		 * released as well.
		 */
		public void relase()
		{
			destroyDrawingCache();
			CWLog.d("debug", "bufferBitmap2:"+bufferBitmap);
			if(bufferBitmap !=null && !bufferBitmap.isRecycled())
			{
				bufferBitmap.recycle();
				bufferBitmap =null;
			}
			releaseCurTrack();
		}

		public boolean isWrite()
		{
			return isWrite;
		}

		public void setBgColor(int color)
		{
			bgColor = color;
		}
		
		private boolean isInited()
		{
			return isInit;
		}
	}

	/**
	 * Every hook is empty, so subclasses override only what they need; measured fires when the
	 * surface is created or changed, showPanel on a click during photo editing, and the save hooks
	 * from the handler.
	 */
	public abstract static class Callback
	{
		public void measured()
		{
		}

		public void showPanel()
		{
		}

		public void hidePanel()
		{
		}

		public void saveComplete()
		{
		}

		public void saveError()
		{
		}
	}
}
