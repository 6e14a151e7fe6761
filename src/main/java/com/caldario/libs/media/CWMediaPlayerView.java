/*
 * Plays a recorded drawing video: an archive is unpacked into a cache folder, an audio reader
 * plays its sound and a video reader yields drawing frames that a background thread paints onto
 * this surface in step with elapsed time. prepare() unpacks and parses, the reader callback posts
 * READ_SUCCESS so the main-thread handler sizes the view, and then play() starts a DrawThread. The
 * static playAsync lock links the threads: the parse callback waits for the first layout size, the
 * draw thread waits for the surface and sleeps while paused, and the surface, size and stop
 * callbacks wake them. Strokes build up in bufferBitmap through mCanvas, which is copied onto the
 * surface.
 */
package com.caldario.libs.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;

import com.caldario.libs.media.mode.TrackBase;
import com.caldario.libs.media.mode.TrackCls;
import com.caldario.libs.media.mode.TrackHeader;
import com.caldario.libs.media.mode.TrackMouse;
import com.caldario.libs.media.mode.TrackTime;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.widget.CWToast;

import d6.AppUtils;
import zip.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class CWMediaPlayerView extends SurfaceView implements SurfaceHolder.Callback, CWPlayer, CWTrackVideo{
	private static final String TAG = "player";
	/**
	 * Play states kept in DrawThread.playStatus; PLAY_PUASE comes from pause(), PLAY_AUTO_PUASE
	 * from running out of parsed frames while the reader is still reading.
	 */
	private static final int PLAY_STOP = 1;
	private static final int PLAY_PUASE = 2;
	private static final int PLAY_COMPLETE = 3;
	private static final int PLAYING = 4;
	private static final int PLAY_NORMAL = 5;
	private static final int PLAY_AUTO_PUASE = 6;

	/**
	 * Message codes for mHandler; READ_SUCCESS and READ_ERROR are posted by the video reader
	 * callback, UP_ZIP_ERROR when unpacking fails, UPDATE by the progress timer.
	 */
	private static final int UPDATE = 2;
	private static final int BUFFER = 4;
	private static final int UP_ZIP_ERROR = 8;
	private static final int READ_ERROR = 1;
	private static final int READ_SUCCESS = 0;
	SurfaceHolder holder;
	CWAudioReader mAudioReader;
	CWVideoReader mVideoReader;
	Timer mTimer;
	TimerTask mTimerTask;
	Bitmap bufferBitmap;
	Canvas mCanvas;
	DrawThread mThread;
	UpdateListenser mUpdateListenser;
	/**
	 * Audio duration in ms, set by the draw thread; the progress timer reports it plus 500 as the
	 * total.
	 */
	long totalMillis;
	long startPlayMillis;
	long playMillis;
	Paint mPaint;
	int initWidth;
	int initHeight;
	int initWindowHeight;
	int initWindowWidth;
	String source;
	File cacheFile;
	ScaleAnimation zoomAnim;
	boolean isUpZipping;
	/**
	 * Last position sent by the progress timer, so progress never goes backward; play() zeroes it.
	 */
	long calcMillis;
	TrackHeader header;
	boolean isPrapared;
	int windowWidth;
	int windowHeight;
	/**
	 * Down-scale factor found on READ_SUCCESS, also copied into the static TrackBase.SCALE.
	 */
	float scale;
	TrackBase mTrackBase;
	boolean isPlayAsyncWait;
	boolean isSurfaceCreated;
	/**
	 * Counts unpacking attempts; only reset() sets it back to zero, so it carries over between
	 * prepare calls otherwise.
	 */
	int upZipCount = 0;
	/**
	 * Static, so one lock and wait queue is shared by every instance of this view.
	 */
	private static final Object playAsync = new Object();

	/**
	 * Created with no Looper argument, so it runs on the thread that built the view; worker
	 * threads post here to touch layout, toasts and the listener.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case READ_SUCCESS:
				// Sizes the view to the video; if either side exceeds the first surface size, one
				// factor shrinks both, e.g. an 800x600 video in a 400x600 window gives s1 0.5, s2
				// 1, scale 0.5 and a 400x300 view.
				ViewGroup.LayoutParams params = getLayoutParams();
				params.width = header.getWidth();
				params.height = header.getHeight();
				if (params.width > initWindowWidth || params.height > initWindowHeight) {
					float s1 = (params.width > initWindowWidth) ? (float) initWindowWidth / params.width : 1;
					float s2 = (params.height > initWindowHeight) ? (float) initWindowHeight / params.height : 1;
					scale = Math.min(s1, s2);
					// The float product is truncated back to int.
					params.width *= scale;
					params.height *= scale;
					TrackBase.SCALE = scale;
				} else {
					TrackBase.SCALE = 1;
				}
				windowWidth = params.width;
				windowHeight = params.height;
				setLayoutParams(params);
				if (mUpdateListenser != null) {
					mUpdateListenser.init(CWMediaPlayerView.this);
				}
				break;
			case READ_ERROR:
				if (mUpdateListenser != null) {
					mUpdateListenser.zipError();
				}
				CWToast.error(CWMediaPlayerView.this.getContext(),
						"读取视频文件出错,请稍后尝试").show();
				break;
			case UP_ZIP_ERROR:
				CWToast.error(CWMediaPlayerView.this.getContext(), "解析视频文件出错,请稍后尝试").show();
				break;
			case UPDATE:
				if (mUpdateListenser != null) {
					mUpdateListenser.update(message.arg1, message.arg2);
				}
				break;
			case PLAY_COMPLETE:
				if (mUpdateListenser != null) {
					mUpdateListenser.playComplete();
				}
				break;
			case BUFFER:
				if (mUpdateListenser != null) {
					mUpdateListenser.buffering();
				}
				break;
			default:
				break;
			}
		}
	};

	public CWMediaPlayerView(Context context) {
		super(context);
		init();
	}

	public CWMediaPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CWMediaPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		// Cache folder that ziping empties and unpacks into; its first entry is treated as the
		// media container.
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		holder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderMediaOverlay(true);

		cacheFile = new File(AppUtils.getAppDir(), "cache/temp");
	}

	// Unpacks the video archive into dir, retrying up to three times
	private boolean upZip(File dir, File myFile) {
		boolean isSuccess = false;
		try {
			isSuccess = ZipUtils.unzip(myFile, dir.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("debug", "upZipCount:" + upZipCount);
		// The counter rises after each attempt whatever the result, and a true result is returned
		// only while the count is still at most three.
		if (++upZipCount > 3) {
			return false;
		}
		return isSuccess ? isSuccess : upZip(dir, myFile);
	}

	// Returns the remaining wait; when behind schedule, [0] is the number of
	// correct-sized steps to catch up and [1] the remainder
	private long[] calcWait(long currentTime, long sleepTime, long correct) {
		// Example with correct 20: elapsed 130 and span 100 give -30, so [0] is -1 and [1] is -10
		// (Java truncates toward zero); elapsed 40 gives [0] 60 and [1] 0.
		long totalWait = sleepTime - currentTime;
		long[] result = new long[2];
		result[0] = totalWait;
		if (totalWait < 0) {
			result[0] = totalWait / correct;
			result[1] = totalWait % correct;
		}
		return result;
	}

	private void ziping() {
		// Runs once at a time: isUpZipping is set before the worker starts and cleared when it
		// ends; an empty or missing source only shows an error toast.
		if (isUpZipping) {
			return;
		}
		if (source == null || "".equals(source)) {
			CWToast.error(getContext(), "视频文件地址不能为空").show();
			return;
		}
		final File myFile = new File(source);
		if (!myFile.exists()) {
			CWToast.error(getContext(), "不存在此视频文件").show();
			return;
		}
		isUpZipping = true;
		new Thread() {
			public void run() {
				// Each cache entry is renamed to "temp" before deleting, in up to three passes. Each
				// pass lists the cache again and tries every remaining entry.
				File[] files = cacheFile.listFiles();
				for (int i = 0; i < 3 && files!=null; i++) {
					for (File file : files) {
						file.renameTo(new File(cacheFile, "temp"));
						file = new File(cacheFile, "temp");
						if (FileUtils.delete(file)) {
							Log.d("debug", "delete success");
						}
					}
					Log.d("debug", "deleteCount:" + i);
					files = cacheFile.listFiles();
				}
				if (upZip(cacheFile, myFile)) {
					// Takes the first entry of the unpacked folder as the container for both
					// readers.
					File containerFile = cacheFile.listFiles()[0];

					// Old readers are released before new ones are made so a second prepare does
					// not keep the previous media open.
					if (mAudioReader != null) {
						mAudioReader.release();
					}
					if (mVideoReader != null) {
						mVideoReader.release();
						mVideoReader = null;
					}
					mAudioReader = new CWAudioReader();
					mAudioReader.reset();
					// The video reader is built only if the audio reader accepts the file;
					// otherwise READ_ERROR is posted.
					if (mAudioReader.setData(containerFile.getAbsolutePath())) {
						mVideoReader = new CWVideoReader(new CWVideoReader.CallBack() {

							@Override
							public void error() {
								mHandler.obtainMessage(READ_ERROR)
										.sendToTarget();
							}

							@Override
							public void callback(TrackHeader header) {
								CWMediaPlayerView.this.header = header;
								synchronized (playAsync) {
									// Layout size unknown yet, so the callback blocks until
									// onSizeChanged notifies; READ_SUCCESS then has initial sizes
									// to scale against.
									if (initHeight == 0 || initWidth == 0) {
										try {
											isPlayAsyncWait = true;
											playAsync.wait();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
								CWLog.d(TAG, "ziping");
								mHandler.obtainMessage(READ_SUCCESS)
										.sendToTarget();
							}
						});
						mVideoReader.setData(containerFile.getAbsolutePath());
						mVideoReader.start();
					} else {
						mHandler.obtainMessage(READ_ERROR).sendToTarget();
					}

				} else {
					mHandler.obtainMessage(UP_ZIP_ERROR).sendToTarget();
				}
				isUpZipping = false;
			};
		}.start();
	}

	@Override
	public float getDuration() {
		// Each getter returns 0 or false until prepare has made the readers or parsed the header.
		return mAudioReader == null ? 0 : mAudioReader.getDuration();
	}

	@Override
	public int getVideoHeight() {
		return header == null ? 0 : header.getHeight();
	}

	@Override
	public int getVideoWidth() {
		return header == null ? 0 : header.getWidth();
	}

	@Override
	public boolean isPlaying() {
		return mAudioReader == null ? false : mAudioReader.isPlaying();
	}

	@Override
	public boolean isPuase() {
		return mThread == null ? false : mThread.isPause;
	}

	@Override
	public void play() {
		CWLog.d(TAG, "-----play");
		CWLog.d(TAG, "-----mThread:" + mThread + "       isAlive:"
				+ (mThread == null ? "false" : mThread.isAlive()));
		// Restarts from scratch: a live thread is stopped through reset, the buffer is rebuilt,
		// and any old progress timer is cancelled and replaced.
		calcMillis = 0;
		if (mThread != null && mThread.isAlive()) {
			reset();
		}
		clear();
		mThread = new DrawThread();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTimer == null) {
			mTimer = new Timer();
			// Every 500 ms reports the audio position plus 500, falling back to playMillis while
			// the audio reports 0; e.g. position 1200 sends arg1 1700 and arg2 total+500.
			mTimerTask = new TimerTask() {
				long total;

				@Override
				public void run() {
					if (mAudioReader != null) {
						if (total == 0) {
							total = totalMillis + 500;
						}
						int current = (int) mAudioReader.getCurrentPosition();

						current = current == 0 ? (int) playMillis : current;
						current += 500;
						// Drops a value lower than the last one sent.
						if (current < calcMillis) {
							return;
						}
						Message message = mHandler.obtainMessage(UPDATE);
						message.arg1 = current;
						calcMillis = current;
						message.arg2 = (int) total;

						message.sendToTarget();
						CWLog.i(TAG, "arg1:" + message.arg1 + "     arg2:"
								+ message.arg2);
					}
				}
			};
		}

		// The timer is only built here; the draw thread schedules it when it reaches frame 0.
		if (mThread != null) {
			mThread.start();
		}
	}

	@Override
	public void prepare() {
		// Guards against re-unpacking; reset() clears the flag so prepare works again.
		if (!isPrapared) {
			isPrapared = true;
			ziping();
		}
	}

	@Override
	public void puase() {
		if (mThread != null) {
			mThread.pause();
		}
	}

	@Override
	public void release() {
		if (bufferBitmap != null && !bufferBitmap.isRecycled()) {
			bufferBitmap.recycle();
			bufferBitmap = null;
		}
	}

	@Override
	public void reset() {
		// reset stops the current thread and forgets it, so the next play() starts a fresh
		// DrawThread.
		isPrapared = false;
		upZipCount = 0;
		stop();
		mThread = null;
		CWLog.d(TAG, "------reset");
	}

	@Override
	public void resume() {
		if (mThread != null) {
			mThread.onResume();
		}
	}

	@Override
	public void seek(int currentMilli) {

	}

	@Override
	public void setData(String source) {
		// Releases and drops both readers so the next prepare builds them from the new source.
		this.source = source;
		CWLog.d("debug", "----setData");
		if (mAudioReader != null) {
			mAudioReader.release();
		}
		mAudioReader = null;
		if(mVideoReader != null) {
			mVideoReader.release();
		}
		mVideoReader = null;
	}

	@Override
	public void setUpdateListenser(UpdateListenser listenser) {
		mUpdateListenser = listenser;
	}

	@Override
	public void stop() {
		if (mThread != null) {
			mThread.onStop();
		}
	}

	/**
	 * Runs one playback pass: reads frames by index, paces them against wall time minus paused
	 * time, drives the audio reader's start and pause, and cleans up at the end.
	 */
	class DrawThread extends Thread {
		int playStatus = PLAY_NORMAL;
		boolean isPause = false;
		boolean isStop;
		int curFrameIndex = 0;

		public DrawThread() {

		}

		@Override
		public void run() {
			// Returns at once if no header has been parsed yet.
			playMillis = 0;
			Timer ownTimer = mTimer;
			if (header == null) {
				return;
			}
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

			synchronized (playAsync) {
				// Waits until surfaceCreated or onSizeChanged notifies, so the first lockCanvas
				// has a surface.
				if (!isSurfaceCreated) {
					isSurfaceCreated = false;
					isPlayAsyncWait = true;
					try {
						playAsync.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			clear();

			CWLog.d(TAG, "mTimer" + mTimer);

			boolean temp = mTimer == null;
			if(mAudioReader!=null){
				totalMillis = mAudioReader.getDuration();
				// Durations above 1000000 ms are replaced by the header's recording time scaled by
				// 1000.
				if(totalMillis> 1000000){
					totalMillis = (long)(header.getRecTime() * 1000);
				}
			}
			long sleepTime = 0;
			long pauseTime = 0;
			List<TrackBase> drawArray = new ArrayList<TrackBase>();
			CWLog.d(TAG, "temp" + temp);
			CWLog.w(TAG, "mCanvas1:" + mCanvas + "     header:" + header);
			while (mVideoReader != null) {
				synchronized (playAsync) {
					if (isStop) {
						break;
					}
				}
				CWLog.d("debug", "run1");
				
				mTrackBase = mVideoReader.getFrame(curFrameIndex);
				// A missing frame either ends playback (index past the last frame and reading
				// done), waits for more data (auto pause), or is skipped.
				if (mTrackBase == null) {
					if (curFrameIndex >= mVideoReader.getMaxFrame()) {
						if (mVideoReader.isReaded()) {
							playStatus = PLAY_STOP;
						} else {
							playStatus = PLAY_AUTO_PUASE;
						}
					} else {
						playStatus = PLAY_NORMAL;
						curFrameIndex++;
					}
				} else {
					playStatus = PLAYING;
				}

				CWLog.d("debug", "run2");
				synchronized (playAsync) {
					if (isStop) {
						break;
					}
				}

				CWLog.d(TAG, "playStatus:" + playStatus + "     isStop:"
						+ isStop + "    curFrameIndex:" + curFrameIndex);
				CWLog.d("debug", "run3");
				if (playStatus == PLAYING) {
					CWLog.d("debug", "run4");
					// Frame 0 starts the clock: paints the background, schedules the progress
					// timer and starts audio together so both share one start time.
					if (curFrameIndex == 0) {
						startPlayMillis = System.currentTimeMillis();
						CWLog.w(TAG, "mCanvas2:" + mCanvas + "     header:" + header);
						if(mCanvas==null){
							break;
						}
						mCanvas.drawColor(header.getBgColor());
						if (mTimer != null && mTimerTask != null) {
							mTimer.schedule(mTimerTask, 0, 500);
						}
						mAudioReader.start();
					}
					CWLog.d("debug", "run5");
					long[] calcwait = new long[2];
					if (mTrackBase != null ) {
						CWLog.d("debug", "run6");
						// TrackTime frames carry a time span and are not drawn; they decide how
						// long to wait so drawing keeps pace with elapsed play time.
						if (mTrackBase instanceof TrackTime) {
							playMillis = System.currentTimeMillis()
									- startPlayMillis - pauseTime;
							calcwait = calcWait(playMillis,
									mTrackBase.getTimeSpan(), 20);
							sleepTime = calcwait[0];
							curFrameIndex++;
						} else {
							drawArray.clear();
							drawArray.add(mTrackBase);

							draw(drawArray);
							sleepTime = 0;
							curFrameIndex++;
						}
						CWLog.d("debug", "run7");
						// Ahead of schedule the sleep becomes the gap plus 20, capped to 20 if
						// over 50: a 10 ms gap sleeps 30, a 60 ms gap sleeps 20.
						if (sleepTime > 0) {
							sleepTime += 20;
							if (sleepTime > 50) {
								sleepTime = 20;
							}
						} else if (sleepTime == 0) {
							sleepTime = 20;
						} else {
							// Behind schedule: collect the frames to catch up and draw them at once
							drawArray.clear();
							CWLog.d("debug", "run8");
							// Catch-up: -sleepTime steps (e.g. 1 for 30 ms behind at step 20) pull
							// that many frames into one batch for a single draw, stopping early
							// when frames run out.
							for (int i = 0; i < (-sleepTime); i++) {
								mTrackBase = mVideoReader.getFrame(curFrameIndex);
								if (curFrameIndex <= mVideoReader.getMaxFrame()
										&& mTrackBase != null) {
									drawArray.add(mTrackBase);
									curFrameIndex++;
								} else {
									if (mVideoReader.isReaded()) {
										playStatus = PLAY_STOP;
										CWLog.i("debug", "playStatus play stop");
									} else {
										playStatus = PLAY_AUTO_PUASE;
									}
									break;
								}
							}
							CWLog.d("debug", "run9");
							draw(drawArray);
							// Remainder plus 20, e.g. -10 + 20 sleeps 10 ms.
							sleepTime = calcwait[1] + 20;
						}

						if (sleepTime < 0) {
							sleepTime = 0;
						}
					} else {
						sleepTime = 0;
						playStatus = PLAY_NORMAL;
						curFrameIndex++;
					}
				}
				CWLog.d("debug", "run10");
				synchronized (playAsync) {
					if (isStop) {
						break;
					}
				}
				if (playStatus == PLAYING) {
					SystemClock.sleep(sleepTime);
				}
				CWLog.d("debug", "run11");
				try {
					// Audio follows the frame state: paused when frames pause, restarted when they
					// play; PLAY_STOP leaves the loop and any exception here ends playback.
					if ((playStatus == PLAY_AUTO_PUASE
							|| playStatus == PLAY_PUASE) && mAudioReader.isPlaying()) {
						mAudioReader.puase();
						CWLog.d(TAG, "mAudioReader puase");
					} else if (playStatus == PLAYING) {
						if (mAudioReader != null && !mAudioReader.isPlaying()) {
							mAudioReader.start();
						}
					} else if (playStatus == PLAY_STOP) {
						CWLog.d(TAG, "------ mAudioReader stop");
						break;
					} else {
						if (playStatus != PLAYING) {
							SystemClock.sleep(20);
						}
					}
					
				} catch (Exception e) {
					CWLog.d("debug", "run12");
					break;
				}

				CWLog.d("debug", "run13");
				synchronized (playAsync) {
					// A manual pause blocks until onResume or onStop notifies; the blocked time is
					// added to pauseTime so the clock in TrackTime handling skips it.
					if (playStatus == PLAY_PUASE) {
						try {
							CWLog.i(TAG, "PLAY_AUTO_PUASE");
							long start = System.currentTimeMillis();
							playAsync.wait();
							long end = System.currentTimeMillis() - start;
							pauseTime += end;
							CWLog.d("debug", "run14");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (playStatus == PLAY_AUTO_PUASE) {
						// Waiting for more frames polls once a second, also counted as paused
						// time.
						SystemClock.sleep(1000);
						pauseTime += 1000;
					}
					CWLog.d("debug", "run15");
				}

				CWLog.d(TAG, "isStop:" + isStop + "    run16");
				synchronized (playAsync) {
					if (isStop) {
						break;
					}
				}
				
			}

			if (!drawArray.isEmpty()) {
				draw(drawArray);
			}

			isStop = false;
			CWLog.i(TAG, "curFrameIndex:" + curFrameIndex);
			CWLog.w(TAG, "mCanvas3:" + mCanvas + "     header:" + header);
			if (mAudioReader != null) {
				try {
					if (mAudioReader.isPlaying()) {
						mAudioReader.stop();
					}
					// Audio is reset and loaded again from the cache so a later play() can restart
					// without unpacking.
					mAudioReader.reset();
					mAudioReader
							.setData(cacheFile.listFiles()[0].getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mVideoReader != null) {
				mVideoReader.stop();
			}
			// Cancels the timer only if play() has not installed a newer one since this thread
			// began.
			if (mTimer != null && mTimer == ownTimer) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			try {
				Canvas canvas = holder.lockCanvas();
				if (bufferBitmap != null) {
					canvas.drawBitmap(bufferBitmap, 0, 0, null);
				}
				holder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Wakes a thread waiting on the lock before this one is forgotten.
			synchronized (playAsync) {
				if (isPlayAsyncWait) {
					playAsync.notify();
				}
			}
			mCanvas = null;
			if (mThread == this) {
				mThread = null;
			}
			// Completion is reported only when the index has reached the header's frame total, not
			// when stopped early.
			if (curFrameIndex >= header.getTotalFrames()) {
				mHandler.obtainMessage(PLAY_COMPLETE).sendToTarget();
			}
		}

		/**
		 * Each item first copies the buffer onto the surface canvas; a TrackCls item swaps in a
		 * fresh cleared buffer of the same size, others draw to the surface while TrackBase gets
		 * mCanvas. The list is emptied afterwards, and nothing is drawn once stopped.
		 */
		private void draw(List<TrackBase> baseList) {
			synchronized (playAsync) {
				if (isStop) {
					return;
				}
			}
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			if (baseList != null && bufferBitmap!=null) {
				for (TrackBase base : baseList) {
					canvas.drawBitmap(bufferBitmap, 0, 0, mPaint);
					if (base != null) {
						if (base instanceof TrackCls) {
							int w = bufferBitmap.getWidth();
							int h = bufferBitmap.getHeight();
							bufferBitmap.recycle();
							bufferBitmap = null;							
							bufferBitmap = ((TrackCls) base).clear(w, h,
									header.getBgColor());
							mCanvas.setBitmap(bufferBitmap);
						} else {
							TrackBase.setCanvas(mCanvas);
							base.draw(canvas);
						}

					}
				}
				baseList.clear();
			}

			holder.unlockCanvasAndPost(canvas);
		}

		private void pause() {
			synchronized (playAsync) {
				isPause = true;
				playStatus = PLAY_PUASE;
			}
		}

		/**
		 * Notifies only if it was paused, so a waiting parse callback is not woken by a resume.
		 */
		private void onResume() {
			synchronized (playAsync) {
				if (isPause) {
					playAsync.notify();
				}
				isPause = false;
				playStatus = PLAYING;
			}
		}

		/**
		 * Stops both readers before setting isStop under the lock; notifyAll wakes the paused loop
		 * or any surface or size wait so the thread can exit.
		 */
		private void onStop() {
			playStatus = PLAY_STOP;
			if (mAudioReader != null) {
				mAudioReader.stop();
			}
			if (mVideoReader != null) {
				mVideoReader.stop();
			}
			synchronized (playAsync) {
				isStop = true;
				if (isPause || isPlayAsyncWait) {
					playAsync.notifyAll();
				}
				isPause = false;
			}
		}

		private int getPlayStatus() {
			return playStatus;
		}

		private void setPlayStatus(int playStatus) {
			this.playStatus = playStatus;
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		// The first reported surface size becomes the bound that READ_SUCCESS scales the video
		// into.
		if (initWindowHeight == 0 && initWindowWidth == 0) {
			initWindowHeight = height;
			initWindowWidth = width;
		}
		CWLog.d("pallete", "2   windowWidth:" + windowWidth + "    windowHeight:"
				+ windowHeight);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Paints white and restores the buffered picture, then wakes a draw thread waiting for the
		// surface.
		Canvas canvas = holder.lockCanvas();
		canvas.drawColor(Color.WHITE);

		if (bufferBitmap != null && !bufferBitmap.isRecycled()) {
			canvas.drawBitmap(bufferBitmap, 0, 0, null);
		}

		holder.unlockCanvasAndPost(canvas);

		if (!isSurfaceCreated) {
			isSurfaceCreated = true;
			synchronized (playAsync) {
				// A draw thread waiting for the surface is woken unless it is paused.
				if (isPlayAsyncWait && mThread != null && !mThread.isPause) {
					playAsync.notify();
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Losing the surface pauses the draw thread; it stays paused until resume().
		isSurfaceCreated = false;
		CWLog.d(TAG, "surfaceDestroyed");
		synchronized (playAsync) {
			if (mThread != null) {
				mThread.pause();
			}
		}
	};

	/**
	 * Rebuilds the buffer at the current window size filled with the header background (black
	 * before parsing); does nothing further until READ_SUCCESS has set a size.
	 */
	public void clear() {
		release();
		int bgColor = header == null ? Color.BLACK : header.getBgColor();
		
		if(windowWidth<=0 || windowHeight<=0){
			return;
		}
		bufferBitmap = Bitmap.createBitmap(windowWidth, windowHeight,
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(bufferBitmap);
		mCanvas.drawColor(bgColor);

		Canvas cavas = holder!=null?holder.lockCanvas():null;
		if (cavas != null) {
			cavas.drawBitmap(bufferBitmap, 0 , 0, mPaint);
			holder.unlockCanvasAndPost(cavas);
		}
		TrackMouse.clear();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		CWLog.i(TAG, "w:" + w + "    h:" + h + "    oldW:" + oldw + "      oldH:"
				+ oldh);
		synchronized (playAsync) {
			// Only the first size is kept; it also wakes the parse callback blocked on it.
			if (initWidth == 0 || initHeight == 0) {
				initWidth = w;
				initHeight = h;
				CWLog.d(TAG, "isPlayAsyncWait:" + isPlayAsyncWait);
				if (isPlayAsyncWait) {
					playAsync.notify();
					isPlayAsyncWait = false;
				}
			}
		}
	}

	@Override
	public Bitmap getCurBitmap() {
		// Returns a mutable copy of the buffer with the current track flushed onto it, or null
		// before any buffer exists.
		if(bufferBitmap!=null){
			Bitmap bitmap = bufferBitmap.copy(Bitmap.Config.ARGB_8888, true);
			if(mTrackBase!=null){
				Canvas tempCanvas = new Canvas(bitmap);
				mTrackBase.flush(tempCanvas);
			}
			return bitmap;
		}
		return null;
	}
}
