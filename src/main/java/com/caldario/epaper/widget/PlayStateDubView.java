/*
 * Shows a round progress bar with a play icon and a recording icon. A Handler ticks every 100 ms
 * and adds one to the progress while isPlay is true, so the bar's maximum is the duration divided
 * by 100. Callers set the duration with setTimeAndPlayBtnState or setTimeCount, start with
 * startPlay, startRecord or startRecordHandler, and end with stopOnlyPlay, stopOnlyRecord or
 * closeView. isHandler records whether a tick chain is currently running.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PlayStateDubView extends LinearLayout {

	public static final int PLAY_STATUE = 1;
	public static final int RECORD_STATUE = 2;
	private RoundProgressBar round_progress_bar;
	private ImageView playing;
	private ImageView recording;
	/**
	 * Tick length in milliseconds. Durations are divided by this value to get the bar's maximum.
	 */
	private final int TIME_INTERVAL = 100;

	public PlayStateDubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private Long timeCount;
	private int progress;
	private int isPlayButStatus = PLAY_STATUE;
	// 是否在播放

	private boolean isPlay = false;
	private boolean isHandler = false;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view. Each
	 * tick re-posts itself while isPlay is true. Once isPlay is false, the next tick clears any
	 * pending message and the flag. Progress is not capped at the maximum here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (isPlay) {
					progress++;
					round_progress_bar.setProgress(progress);
					mHandler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
					isHandler = true;
				} else {
					mHandler.removeMessages(0);
					isHandler = false;
				}
			}
		};
	};
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(getResources().getColor(app.res2.ColorRes.white));
		inflate(getContext(), app.res2.LayoutRes.play_state_dub_view, this);
		round_progress_bar = (RoundProgressBar) findViewById(app.res2.ResourceIds.round_progress_bar);
		playing = (ImageView) findViewById(app.res2.ResourceIds.problemPlay);
		recording = (ImageView) findViewById(app.res2.ResourceIds.img_micro_recording);

	}

	public PlayStateDubView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * INVISIBLE keeps the view's space in the layout. The tick chain is cancelled and its flag
	 * cleared, so a later start posts afresh.
	 */
	private void stopPlay() {
		setPlayBtnState(false, GONE);
		setRecordState(false, GONE);
		setVisibility(INVISIBLE);
		isPlay = false;
		round_progress_bar.setVisibility(GONE);
		mHandler.removeMessages(0);
		isHandler = false;
	}

	public void closeView() {
		stopPlay();
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void updatePlayProgress(long currPostion, long mediaSize) {
	}
	/**
	 * visible=true always shows the icon, while false applies the given state. Passing false with
	 * VISIBLE therefore keeps the icon shown, which stopOnlyPlay relies on.
	 */
	public void setPlayBtnState(boolean visible, int state) {
		if (playing == null)
			return;
		if (visible) {
			playing.setVisibility(VISIBLE);
		} else {
			playing.setVisibility(state);
		}
	}

	public void setRecordState(boolean visible, int state) {
		if (recording == null)
			return;
		if (visible) {
			recording.setVisibility(VISIBLE);
			Drawable drawable = recording.getDrawable();
			// The recording icon's frame animation starts or stops together with its visibility,
			// but only when its drawable is an AnimationDrawable.
			if (drawable != null && drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
		} else {
			recording.setVisibility(state);
			Drawable drawable = recording.getDrawable();
			if (drawable != null && drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).stop();
			}
		}
	}

	public void setTimeAndPlayBtnState(Long timeCount, int isPlayButStatus) {
		this.timeCount = timeCount;
		// For example, a timeCount of 3500 gives a maximum of 35, filled by 35 ticks of 100 ms. A
		// null timeCount throws here.
		int max = timeCount.intValue() / TIME_INTERVAL;
		round_progress_bar.setMax(max);
		round_progress_bar.setProgress(0);
		this.isPlayButStatus = isPlayButStatus;
		// Visibility is set directly rather than through setRecordState, so no recording animation
		// starts. Any other status hides both icons.
		if (isPlayButStatus == PLAY_STATUE) {
			playing.setVisibility(VISIBLE);
			recording.setVisibility(GONE);
		} else if (isPlayButStatus == RECORD_STATUE) {
			playing.setVisibility(GONE);
			recording.setVisibility(VISIBLE);
		} else {
			playing.setVisibility(GONE);
			recording.setVisibility(GONE);
		}
	}

	/**
	 * Changes only the maximum and leaves the current progress as it is.
	 */
	public void setTimeCount(Long timeCount) {
		this.timeCount = timeCount;
		int max = timeCount.intValue() / TIME_INTERVAL;
		round_progress_bar.setMax(max);
	}

	public void startPlay() {
		setVisibility(VISIBLE);
		setPlayBtnState(true, GONE);
		setRecordState(false, GONE);
		isPlay = true;
		round_progress_bar.setProgress(0);
		round_progress_bar.setVisibility(VISIBLE);
		progress = 0;
		// Pending ticks are removed before posting, so calling this repeatedly keeps a single tick
		// chain.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
		isHandler = true;
	}

	public void startRecord() {
		setVisibility(VISIBLE);
		setPlayBtnState(false, GONE);
		setRecordState(true, GONE);
		isPlay = true;
		round_progress_bar.setProgress(0);
		round_progress_bar.setVisibility(VISIBLE);
		progress = 0;
		// Posts only when no tick is pending, so repeated calls do not stack tick chains.
		// startPlay drops any pending tick first; startRecordHandler drops it too.
		if (!isHandler) {
			mHandler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
			isHandler = true;
		}
	}

	/**
	 * Works like startRecord, but always restarts the tick chain, even when one is already
	 * pending.
	 */
	public void startRecordHandler() {

		setVisibility(VISIBLE);
		setPlayBtnState(false, GONE);
		setRecordState(true, GONE);
		isPlay = true;
		round_progress_bar.setProgress(0);
		round_progress_bar.setVisibility(VISIBLE);
		progress = 0;
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
		isHandler = true;
	}

	/**
	 * Stops ticking and resets the bar to 0, but leaves the view and its play icon visible.
	 */
	public void stopOnlyPlay() {
		setRecordState(false, GONE);
		setPlayBtnState(false, VISIBLE);
		isPlay = false;
		round_progress_bar.setProgress(0);
		mHandler.removeMessages(0);
		isHandler = false;
	}

	public void stopOnlyRecord() {
		setPlayBtnState(false, GONE);
		setRecordState(false, VISIBLE);
		// Stops ticking and leaves the bar full at its maximum, whatever progress had been
		// reached.
		round_progress_bar.setProgress(round_progress_bar.getMax());
		mHandler.removeMessages(0);
		isHandler = false;

	}

}
