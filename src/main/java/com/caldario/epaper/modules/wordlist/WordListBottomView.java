/*
 * Bottom control strip for word-list practice, with a playing animation, a recording animation, a
 * loading spinner, a round progress bar, a timer area and the next/finish button. initView
 * inflates the layout into this view and looks up each child once. setInitState, playHintState,
 * payWordsState and recordingState each set the play, record, loading and progress-bar indicators
 * together, so the strip shows one mode at a time. BaseWordFrameLayot calls these methods through
 * its Handler.
 */
package com.caldario.epaper.modules.wordlist;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.widget.RoundProgressBar;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class WordListBottomView extends LinearLayout {


	private ImageView yin_pin_load;
	
	private TextView next_word_btn;
	
	private TextView repeat_btn;
	
	private ViewGroup ls_timer_layout;
	
	private ImageView iv_playing;
	

	private ImageView iv_recording;
	
	private RoundProgressBar round_progress_bar;
	
	public static final int UPDATAPROGRESS = 1;
	
	public WordListBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public WordListBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public WordListBottomView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(getResources().getColor(ColorRes.white));
		
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below must come after it.
		inflate(getContext(), LayoutRes.word_list_bottom, this);
		
		round_progress_bar = (RoundProgressBar) findViewById(ResourceIds.round_progress_bar);
		
		iv_playing = (ImageView) findViewById(ResourceIds.problemPlay); // 播放音频
		
		iv_recording = (ImageView) findViewById(ResourceIds.img_micro_recording); // 说话动画
		
		yin_pin_load = (ImageView) findViewById(ResourceIds.yin_pin_load);
		
		iv_playing = (ImageView) findViewById(ResourceIds.problemPlay);
		repeat_btn = (TextView) findViewById(ResourceIds.repeat_btn);
		
		next_word_btn = (TextView) findViewById(ResourceIds.next_word_btn);
		
		ls_timer_layout = (ViewGroup) findViewById(ResourceIds.ls_timer_layout);
		
	}
	 
	/***
	 * 设置加载状态
	 * @param isLoading
	 */
	public void SetLoadingState(boolean isLoading) {
		// Only toggles visibility; setWordLoadState also spins the icon.
		if (isLoading) {
			yin_pin_load.setVisibility(View.VISIBLE);
		} else {
			yin_pin_load.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置环状进度条最大进度和当前进度
	 */
	public void setRoundProgressAndMax(int maxTime, int currenttTime) {

		setRoundprogressMax(maxTime);
		setRoundProgress(currenttTime);

	}

	/**
	 * Hides every indicator but keeps the progress value; playHintState differs only in also
	 * setting it to 0.
	 */
	public void setInitState() {
		setRoundRrogressBarState(false);
		setPlayBtnState(false);
		setRecordState(false);
		SetLoadingState(false);
	}

	/**
	 * 已经播放完语音提示状态
	 */
	public void playHintState() {
		setRoundRrogressBarState(false);
		setRoundProgress(0);
		setPlayBtnState(false);
		setRecordState(false);
		SetLoadingState(false);
	}
	/**
	 * 播放语音状态
	 */
	public void payWordsState() {
		// Unlike recordingState, this leaves the progress value as it was.
		setRoundRrogressBarState(false);
		setRecordState(false);
		setPlayBtnState(true);
		SetLoadingState(false);
	}

	/**
	 * 正在录音状态
	 */
	public void recordingState() {
		setPlayBtnState(false);
		setRecordState(true);
		// Progress is set to 0 before the bar is made visible, so a new recording starts the ring
		// from zero instead of the last value.
		setRoundProgress(0);
		setRoundRrogressBarState(true);
		SetLoadingState(false);
	}


	public void setPlayBtnState(boolean isPlay) { // 设置播放按钮状态
		if (iv_playing == null) {
			return;
		}
		if (isPlay) {
			iv_playing.setVisibility(View.VISIBLE);
			Drawable drawable = iv_playing.getDrawable();
			// The instanceof test also rejects null, and only frame animations are started; any
			// other drawable is shown as a still image.
			if (drawable != null && drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
		} else {
			// GONE also frees the space the icon took in the layout.
			iv_playing.setVisibility(View.GONE);
			Drawable drawable = iv_playing.getDrawable();
			if (drawable != null && drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).stop();
			}			
		}

	}

	public void setRecordState(boolean isRecord) { // 设置录音状态
		if (iv_recording == null) {
			return;
		}
		if (isRecord) {
			iv_recording.setVisibility(View.VISIBLE);
			Drawable drawable = iv_recording.getDrawable();
			if (drawable != null && drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
			
		} else {
			iv_recording.setVisibility(View.GONE);
			Drawable drawable = iv_recording.getDrawable();
			if (drawable != null && drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).stop();
			}
		}
	}

	public void setRoundprogressMax(int max) { // 设置播放环状进度条最大进度
		round_progress_bar.setMax(max);
	}

	public void setRoundProgress(int progress) { // 设置播放环状进度条当前进度
		round_progress_bar.setProgress(progress);
	}

	public void setWordLoadState(boolean isLoading) { // 设置音频加载等待状态
		if (yin_pin_load == null) {
			return;
		}
		// 创建动画
		ObjectAnimator animator = ObjectAnimator.ofFloat(yin_pin_load, "rotation",
				0f, 360f);
		// Each call builds a new animator: one turn from 0 to 360 degrees in 1000 ms, played again
		// once, so two turns in about 2000 ms, ending at the angle where it started.
		animator.setDuration(1000);
		animator.setRepeatCount(1); // The number of times the animation should be repeated
		if (isLoading) {
			yin_pin_load.setVisibility(View.VISIBLE);
			animator.start();
		} else {
			animator.cancel();
			yin_pin_load.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置是否显示计时区域，以及下一个按钮的文字
	 */
	public void showNextBtn(boolean isShow,boolean isFinish) {
		if (isShow) {
			// INVISIBLE, unlike GONE, keeps the timer area's space, so the buttons do not shift
			// when it is hidden.
			ls_timer_layout.setVisibility(View.VISIBLE);
		} else {
			ls_timer_layout.setVisibility(View.INVISIBLE);
		}
		
		
		if (isFinish) {
			// When isFinish is true the button shows the finish label; otherwise it shows the next
			// label.
			next_word_btn.setText("完成");
		} else {
			next_word_btn.setText("下一个");
		}
	}
	/**
	 * 设置是否显示下环状圆
	 * @param isShow
	 */
	public void setRoundRrogressBarState(boolean isShow) {
		if (isShow) {
			round_progress_bar.setVisibility(View.VISIBLE);
		} else {
			round_progress_bar.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 开始自动更新环状进度条
	 */
	public void autoUpdateProgress(int time) {
		// Passes time unchanged to the progress bar's own timer.
		round_progress_bar.setTimer(time);
	}

}
