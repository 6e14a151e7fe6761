/*
 * FrameLayout base that forwards word-practice state changes to a WordListBottomView. initData
 * must be called first to attach that view; until then every state method returns without doing
 * anything. Each method posts its update through mHandler, so callers on any thread can drive the
 * bottom view while the change itself runs on the Handler's thread.
 */
package com.caldario.epaper.modules.wordlist;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.caldario.mobilelib.widget.Placeholder;

public class BaseWordFrameLayot extends FrameLayout{
	private long userId;
	private WordListBottomView wordBottomView;
	public BaseWordFrameLayot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseWordFrameLayot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWordFrameLayot(Context context) {
		super(context);
	}

	private Placeholder popMenu;

	public void initData(WordListBottomView wordBottomView,long userId){
		this.wordBottomView = wordBottomView;
		this.userId = userId;
	}
	public void resetInitState() {
		resetInitState(true);
	}
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * view, normally the main thread, and fails on a thread that has no Looper.
	 */
	Handler mHandler = new Handler();
	/**
	 * isResetPlayingItemState is not read, so both overloads post the same setInitState call.
	 */
	public void resetInitState(boolean isResetPlayingItemState) {
		if (wordBottomView == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				wordBottomView.setInitState();
			}
		});
	}

	public void showAndgoneNextBtn(final boolean showTimer,final boolean isFinnish){
		if (wordBottomView == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				wordBottomView.showNextBtn(showTimer, isFinnish);
			}
		});
	}
	
	public void setWordLoading(final boolean isLoading){
		if (wordBottomView == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				wordBottomView.setWordLoadState(isLoading);
			}
		});
	
	}
	
	public void startRecord(){
		if (wordBottomView == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				wordBottomView.recordingState();
			}
		});
	}
	public void play() {
		if (wordBottomView == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				wordBottomView.payWordsState();
			}
		});
	}
	public void playHintState() {
		if (wordBottomView == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				wordBottomView.playHintState();
			}
		});
	}
	/**
	 * time is captured in the posted Runnable and handed to the bottom view's timer when the
	 * Runnable runs.
	 */
	public void autoUpdateProgress(final int time) {
		if (wordBottomView == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				wordBottomView.autoUpdateProgress(time);
			}
		});

	}
}
