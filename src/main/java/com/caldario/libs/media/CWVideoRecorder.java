/*
 * Records a drawing session into one directory: an MP3 audio track through CWAudioRecorderMp3 and
 * a text track, Track.cwdt, written through CWMedia. Every 20 ms a timer task asks the callback
 * for the current action and queues it, adding a time-stamp entry every FRAME_TIME_STAMP ticks.
 * The record thread in run drains that queue, joins runs of same-action entries into one node and
 * writes a Frame element after each TrackBase.FRAME non-stamp entries. setDataSource must come
 * before start, and puase and resume need start first.
 */
package com.caldario.libs.media;

import android.os.Handler;
import android.os.Process;

import com.caldario.libs.jni.CWMedia;
import com.caldario.libs.media.mode.TrackBase;
import com.caldario.libs.media.mode.TrackHeader;
import com.caldario.libs.utils.CWLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CWVideoRecorder implements Runnable {

	private CWAudioRecorderMp3 mAudioRecord;

	private StringBuilder frames;
	private StringBuilder frame;

	/**
	 * Action of the node left open in frames; -1 << 31 (Integer.MIN_VALUE) means no node is open,
	 * so nothing needs closing.
	 */
	private int lastTrackAction = -1 << 31;
	private int frameIndex;
	private String dataSource;

	private boolean stop;
	// 待写入的动作队列，由定时任务添加、录制线程取出
	private List<RecorderMode> recorderModes;
	// 定时记录鼠标动作
	private Timer recorderTimer;
	// 专门记录动作到list
	private TimerTask recorderTask;

	private Thread recordThread;
	private boolean isSave;
	private boolean isSaved;
	private TrackHeader mHeader;
	private int handle;
	private int simpleRate;
	private CWVideoRecorderCallback mVideoRecorder;
	/**
	 * Set by the record thread before it waits; the timer notifies only when it is set.
	 */
	private boolean isWait;

	private boolean puase;
	private long puaseStartTime;
	private long puaseTime;
	private long startTime;

	private Object async = new Object();
	// 每隔多少次定时器回调插入一个时间戳
	private int FRAME_TIME_STAMP = 12;
	private int recFrame = 0;

	private static final String TAG = "video";

	public CWVideoRecorder(CWVideoRecorderCallback recorder, TrackHeader mHeader) {
		this.mVideoRecorder = recorder;
		this.mHeader = mHeader;
		frames = new StringBuilder();
		frame = new StringBuilder();
		recorderModes = new ArrayList<RecorderMode>();
		recorderTimer = new Timer();
		recorderTask = new RecordTask();
	}

	public CWVideoRecorder(CWVideoRecorderCallback recorder, TrackHeader header,
			String filePath) {
		this(recorder, header);
		this.setDataSource(filePath);
	}

	/**
	 * Writes a partly filled frame at the end. Each entry is followed by ';', so the last
	 * character is cut before closing the node and wrapping in Frame tags; an empty builder writes
	 * nothing.
	 */
	private void flush() {
		if (frames.length() > 0) {
			int length = frames.length();
			frames.delete(length - 1, length);
			frames.append("\" />");
			frames.append("</Frame>");
			frames.insert(0, "<Frame>");
			CWLog.d(TAG, "flush:" + frames.toString());
			CWMedia.writeCwdtFrame(handle, frames.toString());
		}
	}

	/**
	 * Builds one node opening, e.g. <n n="M" v=" for MOUSE_NODE, with the value left open for
	 * entries. The builder is reused, so its content is appended at once.
	 */
	private StringBuilder getFrameByTrackAction(String node) {
		frame.delete(0, frame.length());
		frame.append("<");
		frame.append(TrackBase.NODE + " ");
		frame.append(TrackBase.NAME_ATTR + "=\"");
		frame.append(node + "\" ");
		frame.append(TrackBase.VALUE);
		frame.append("=\"");
		return frame;
	}

	public boolean isRecording() {
		return mAudioRecord == null ? false : mAudioRecord.isRecording();
	}

	/**
	 * The timer reads this flag under the same lock and queues nothing while it is set.
	 */
	public void puase() {
		synchronized (async) {
			puase = true;
			mAudioRecord.puase();
		}
	}

	public void resume() {
		synchronized (async) {
			puase = false;
			mAudioRecord.resume();
		}
	}

	@Override
	public void run() {
		if (isSave) {
			return;
		}
		boolean opened = false;
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
			handle = CWMedia.openCwdt(this.dataSource + "/Track.cwdt", false);
			opened = true;
			CWMedia.writeCwdtHead(handle, mHeader.format());
			mAudioRecord.start();
			recorderTimer.schedule(recorderTask, 0, 20);
		} catch (Exception e) {
			e.printStackTrace();
			if (opened) {
				CWMedia.closeCwdt(handle);
			}
			if (mAudioRecord.isRecording()) {
				mAudioRecord.stop();
			}
			return;
		}
		startTime = System.currentTimeMillis();

		// Woken by the timer or by stop; the empty check below covers a wake with nothing queued
		// and loops back to test stop.
		while (!stop) {
			synchronized (recorderModes) {
				if (recorderModes.size() == 0 && !stop) {
					isWait = true;
					try {
						recorderModes.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			RecorderMode mode;
			synchronized (recorderModes) {
				// 被唤醒后列表仍可能为空
				if (recorderModes.isEmpty()) {
					continue;
				}
				mode = recorderModes.remove(0);
			}

			if (mode != null) {
				// An action change closes the open node, cutting its trailing ';', then opens a
				// new one; MOUSE and EASER share the mouse node.
				if (lastTrackAction != mode.action) {
					if (lastTrackAction != -1 << 31) {
						int length = frames.length();
						int srcLength = frames.lastIndexOf(";");
						if (srcLength == length - 1) {
							frames.delete(length - 1, length);
						}
						frames.append("\" />");
					}
					switch (mode.action) {
					case TrackBase.TRACK_ACTION_MOUSE:
					case TrackBase.TRACK_ACTION_EASER:
						frames.append(getFrameByTrackAction(TrackBase.MOUSE_NODE));
						break;
					case TrackBase.TRACK_ACTION_CLS:
						frames.append(getFrameByTrackAction(TrackBase.CLEAR_NODE));
						break;
					case TrackBase.TRACK_ACTION_PHOTO:
						frames.append(getFrameByTrackAction(TrackBase.PHOTO_NODE));
						break;
					case TrackBase.TRACK_ACTION_TIME_STAMP:
						frames.append(getFrameByTrackAction(TrackBase.TIME_NODE));
						break;
					default:
						break;
					}
					lastTrackAction = mode.action;
				}
				// Stamps don't count, so each frame holds 50 actions, about one second at 20 ms a
				// tick, plus stamps after the 12th, 24th, 36th and 48th.
				if(mode.action != TrackBase.TRACK_ACTION_TIME_STAMP) {
					frameIndex++;
				}
				// The 50th entry closes the frame and writes it; builder, counter and open-node
				// marker reset so the next entry opens a fresh node.
				if (frameIndex == TrackBase.FRAME) {
					frames.append(mode.frame);
					frames.append("\" />");
					frames.append("</Frame>");
					frames.insert(0, "<Frame>");
					CWLog.w(TAG, frames.toString());
					CWMedia.writeCwdtFrame(handle, frames.toString());
					lastTrackAction = -1 << 31;
					frames.delete(0, frames.length());
					frameIndex = 0;
				} else {
					frames.append(mode.frame + ";");
					
					if (lastTrackAction == TrackBase.TRACK_ACTION_PHOTO) {
						CWLog.e(TAG, "photo:" + frames.toString());
					}
				}
			}
		}
		flush();

		if (!isSaved && isSave) {
			save();
		}
	}

	class RecordTask extends TimerTask {

		boolean isFisrt = true;

		@Override
		public void run() {
			if (isFisrt) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				isFisrt = false;
			}

			boolean curPuase;

			synchronized (async) {
				curPuase = puase;
			}

			// A stamp is elapsed time minus paused time: started at 1000, paused from 3000, a
			// stamp at 5500 gives 5500 - 1000 - 2500 = 2000.
			if (!curPuase) {
				RecorderMode recorderMode = mVideoRecorder
						.getCurAction();

				synchronized (recorderModes) {
					recorderModes.add(recorderMode);
				}

				recFrame++;
				if (recFrame % FRAME_TIME_STAMP == 0) {
					long time = System.currentTimeMillis();
					if (puaseStartTime > 0) {
						puaseTime += time - puaseStartTime;
						puaseStartTime = 0;
					}
					recorderMode = new RecorderMode();
					recorderMode.frame = String.valueOf(time - startTime - puaseTime);
					recorderMode.action = TrackBase.TRACK_ACTION_TIME_STAMP;

					synchronized (recorderModes) {
						recorderModes.add(recorderMode);
					}
				}

				if (recFrame == TrackBase.FRAME) {
					recFrame = 0;
				}

				synchronized (recorderModes) {
					if (isWait) {
						isWait = false;
						recorderModes.notify();
					}
				}
			} else {
				if (puaseStartTime <= 0) {
					puaseStartTime = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * Stops and joins the record thread, which saves; if nothing was saved yet, the save happens
	 * here.
	 */
	public void save(TrackHeader header) {
		// 利用创建对象时间的时候把RecTime和CreateTime写入
		this.mHeader = header;
		isSave = true;
		stop();
		if (!isSaved) {
			save();
		}
	}

	public void setDataSource(String filePath) {
		this.dataSource = filePath;
		File file = new File(dataSource);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public void setVideoRecorder(CWVideoRecorderCallback recorder) {
		this.mVideoRecorder = recorder;
	}

	/**
	 * Sample rate 0 means 44100. A new audio recorder is built each call, but a thread starts only
	 * when none is alive.
	 */
	public void start(Handler handler) {
		mAudioRecord = new CWAudioRecorderMp3(dataSource + "/Track.mp3",
				simpleRate == 0 ? 44100 : simpleRate, handler);
		if (recordThread == null || !recordThread.isAlive()) {
			recordThread = new Thread(this);
			recordThread.start();
		}
	}

	public void start(Handler handler, int simpleRate) {

		this.simpleRate = simpleRate;
		start(handler);
	}

	/**
	 * Wakes the record thread, which then writes the unfinished frame (and the file, when a save
	 * was asked for), and waits for it.
	 */
	public void stop() {
		stop = true;
		if (mAudioRecord != null && mAudioRecord.isRecording()) {
			mAudioRecord.stop();
		}
		recorderTimer.cancel();
		synchronized (recorderModes) {
			recorderModes.notify();
		}
		// Joining from the record thread itself would never return, so that case is skipped.
		if (recordThread != null && recordThread != Thread.currentThread()) {
			try {
				recordThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Writes the head again with the current header, closes the file and marks it saved.
	 */
	private void save() {
		CWLog.dOut(TAG, "record header:" + mHeader.format());
		CWLog.d(TAG, "record header:" + mHeader.format());
		CWMedia.writeCwdtHead(handle, mHeader.format());
		CWMedia.closeCwdt(handle);
		isSaved = true;
		recorderTimer.cancel();
	}
}
