/*
 * Shows play and record state for audio as a vertical layout with a round progress bar and
 * animated icons. A Handler tick every 100 ms adds one step to the bar for as long as isPlay is
 * true, and re-posts itself. The flags isPlay and isHandler and the counter progress are shared by
 * the start, stop and tick code. Call setTimeCount or setTimeAndPlayBtnState before a start method
 * to set the bar's maximum. Each start method resets the bar and starts the tick chain, and the
 * stop methods cancel it.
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
import com.caldario.mobilelib.i.SafeClickListener;

/**
 * 如果想显示录音状态的时候的时间进度请设置时间，setTimeCount或者setTimeAndPlayBtnState这两个方法但是某些状态下没有时间概念，则不需要设置
 */

public class PlayStateView extends LinearLayout {

    private RoundProgressBar round_progress_bar = null;
    private ImageView playing = null;
    private ImageView recording = null;
    private ImageView img_stop_recording = null;
    public static final int PLAY_STATUE = 1;
    public static final int RECORD_STATUE = 2;
    /**
     * Stored by setTimeAndPlayBtnState, which also uses it to choose which icon to show:
     * PLAY_STATUE shows the play icon and RECORD_STATUE the record icon.
     */
    private int isPlayButStatus = PLAY_STATUE;//1是播放按钮，2是录音按钮

    private Long timeCount;
    /**
     * Used both as the delay in milliseconds between ticks and as the divisor that turns the total
     * time into the bar's maximum.
     */
    private final int TIME_INTERVAL = 100;
    private boolean isPlay = false;
    /**
     * True while a tick message is posted or running. It lets startRecord, startPlay and
     * startUnAutoRecord skip posting a second chain.
     */
    private boolean isHandler = false;
    private int progress = 0;
    /**
     * Built with no Looper, so it runs on the thread that creates the view. On each tick it
     * re-posts itself only while isPlay holds. If isPlay is false, the chain stops at the next
     * tick and isHandler is cleared.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (isPlay) {
                    // One step per 100 ms tick. With timeCount 5000 the maximum is 50, so the bar
                    // fills after about 50 ticks, or 5 s if timeCount is in milliseconds.
                    progress = progress + 1;
                    round_progress_bar.setProgress(progress);
                    mHandler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
                    isHandler = true;
                } else {
                    mHandler.removeMessages(0);
                    isHandler = false;
                }
            }
        }
    };

    /**
     * Only the XML constructors exist, so the view is meant to be declared in a layout.
     */
    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(app.res2.ColorRes.white));
        // Inflates with this as the parent and attaches the views, so the returned view is this
        // layout itself and the lookups below search its children.
        View view = android.view.View.inflate(getContext(), app.res2.LayoutRes.play_state_view, this);
        round_progress_bar = (RoundProgressBar) view.findViewById(app.res2.ResourceIds.round_progress_bar);
        playing = (ImageView) findViewById(app.res2.ResourceIds.problemPlay);
        recording = (ImageView) findViewById(app.res2.ResourceIds.img_micro_recording);
        img_stop_recording = (ImageView) findViewById(app.res2.ResourceIds.img_stop_recording);
    }

    private SafeClickListener clickListener;

    public SafeClickListener getClickListener() {
        return clickListener;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Only the record and stop-record icons get the listener. The play icon and the progress bar
     * do not.
     */
    public void setClickListener(SafeClickListener clickListener) {
        recording.setOnClickListener(clickListener);
        img_stop_recording.setOnClickListener(clickListener);
        this.clickListener = clickListener;
    }

    public void updatePlayProgress(long totalLength, long playPosition) {
    }

    /**
     * 设置播放按钮状态，停止时按给定的可见性隐藏
     *
     * @param isPlay       是否播放
     * @param unVisibility 停止时的可见性
     */
    public void setPlayBtnState(boolean isPlay, int unVisibility) {
        // Returns early when the layout has no view with the play icon's id.
        if (playing == null) return;
        if (isPlay) {
            playing.setVisibility(VISIBLE);
            Drawable drawable = playing.getDrawable();
            // Only a frame animation is started or stopped. Any other drawable just has its
            // visibility changed.
            if ((drawable != null) && (drawable instanceof AnimationDrawable)) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        } else {
            // The caller picks the stopped visibility. stopOnlyPlay passes VISIBLE so a still icon
            // stays on screen, while stopPlay passes GONE.
            playing.setVisibility(unVisibility);
            Drawable drawable = playing.getDrawable();
            if ((drawable != null) && (drawable instanceof AnimationDrawable)) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
        }
    }

    /**
     * 设置录音按钮状态，停止时按给定的可见性隐藏
     *
     * @param isRecord     是否录音
     * @param unVisibility 停止时的可见性
     */
    public void setRecordState(boolean isRecord, int unVisibility) {
        if (recording == null) return;
        if (isRecord) {
            recording.setVisibility(VISIBLE);
            Drawable drawable = recording.getDrawable();
            if ((drawable != null) && (drawable instanceof AnimationDrawable)) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        } else {
            recording.setVisibility(unVisibility);
            Drawable drawable = recording.getDrawable();
            if ((drawable != null) && (drawable instanceof AnimationDrawable)) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
        }

    }

    //--------------------DK自动录音状态的接口---------------//
    public void setDKAutoRecordState(boolean isRecoding) {
        setVisibility(VISIBLE);
        img_stop_recording.setVisibility(GONE);
        // Recording hides the progress bar as well. Not recording leaves the bar's visibility
        // unchanged.
        if (isRecoding) {
            recording.setVisibility(VISIBLE);
            round_progress_bar.setVisibility(GONE);
        } else {
            recording.setVisibility(GONE);
        }
    }
    //--------------------自动录音状态的接口end---------------//

    //--------------------手动录音状态的接口---------------//
    public void setUnAutoRecordState(boolean isRecoding) {
        setVisibility(VISIBLE);
        img_stop_recording.setVisibility(GONE);
        // The record and stop icons are kept exclusive here: the stop icon is always hidden.
        if (isRecoding) {
            recording.setVisibility(VISIBLE);
        } else {
            recording.setVisibility(GONE);
        }
    }

    public void setUnAutoStopState(boolean isStop) {
        setVisibility(VISIBLE);
        // This is the reverse of setUnAutoRecordState: the record icon is always hidden, and
        // isStop controls the stop icon.
        recording.setVisibility(GONE);
        if (isStop) {
            img_stop_recording.setVisibility(VISIBLE);
        } else {
            img_stop_recording.setVisibility(GONE);
        }
    }
    //--------------------手动录音状态的接口end---------------//

    /**
     * 关闭声纳播放
     */

    public void closeView(boolean isUnAuto) {
        if (isUnAuto) {
            stopUnatoPlay();
        } else {
            stopPlay();
        }
    }

    private void stopPlay() {
        setPlayBtnState(false, GONE);
        setRecordState(false, GONE);
        setVisibility(INVISIBLE);
        isPlay = false;
        round_progress_bar.setVisibility(GONE);
        mHandler.removeMessages(0);
        isHandler = false;
    }

    private void stopUnatoPlay() {
        // Leaves the record icon visible inside the now invisible view, so it shows again as soon
        // as the view is made visible.
        setUnAutoRecordState(true);
        setVisibility(INVISIBLE);
        isPlay = false;
        round_progress_bar.setVisibility(GONE);
        mHandler.removeMessages(0);
        isHandler = false;
    }

    /**
     * 设置总时长，作为进度条的最大值
     *
     * @param timeCount 总时长
     */
    public void setTimeCount(Long timeCount) {
        this.timeCount = timeCount;
        // Integer division truncates, so 250 gives a maximum of 2. A null timeCount throws on
        // intValue.
        int second = timeCount.intValue() / TIME_INTERVAL;
        round_progress_bar.setMax(second);
    }

    public void setTimeAndPlayBtnState(Long timeCount, int isPlayButStatus) {
        this.timeCount = timeCount;
        int second = timeCount.intValue() / TIME_INTERVAL;
        round_progress_bar.setMax(second);
        round_progress_bar.setProgress(0);
        this.isPlayButStatus = isPlayButStatus;
        // Any value other than the two constants hides both icons.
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
     * Unlike startRecord, this restarts the tick chain even when isHandler is already true.
     */
    public void startRecordHandler() {
        setVisibility(VISIBLE);
        setPlayBtnState(false, GONE);
        setRecordState(true, GONE);
        isPlay = true;
        round_progress_bar.setProgress(0);
        round_progress_bar.setVisibility(VISIBLE);
        progress = 0;
        // Drops a pending tick first, so a running chain is not doubled.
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
        // If a chain is already running, only progress is reset to 0 and that chain keeps ticking,
        // so only one tick runs every 100 ms.
        if (!isHandler) {
            mHandler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
            isHandler = true;
        }
    }

    public void startUnAutoRecord() {
        setVisibility(VISIBLE);
        isPlay = true;
        // Uses the manual-record stop icon instead of setPlayBtnState and setRecordState, so the
        // play icon keeps its current state.
        setUnAutoStopState(true);
        round_progress_bar.setProgress(0);
        round_progress_bar.setVisibility(VISIBLE);
        progress = 0;
        if (!isHandler) {
            mHandler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
            isHandler = true;
        }
    }

    public void startPlay() {
        setVisibility(VISIBLE);
        setPlayBtnState(true, GONE);
        setRecordState(false, GONE);
        isPlay = true;
        round_progress_bar.setProgress(0);
        round_progress_bar.setVisibility(VISIBLE);
        progress = 0;
        if (!isHandler) {
            mHandler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
            isHandler = true;
        }
    }


    /**
     * Fills the bar to its maximum and leaves the still play icon visible, but does not hide the
     * view.
     */
    public void stopOnlyPlay() {
        setRecordState(false, GONE);
        setPlayBtnState(false, VISIBLE);
        isPlay = false;
        round_progress_bar.setProgress(round_progress_bar.getMax());
        mHandler.removeMessages(0);
        isHandler = false;
    }

    /**
     * Like stopOnlyPlay but for the record icon. It cancels pending ticks without changing isPlay.
     */
    public void stopOnlyRecord() {
        setPlayBtnState(false, GONE);
        setRecordState(false, VISIBLE);
        round_progress_bar.setProgress(round_progress_bar.getMax());
        mHandler.removeMessages(0);
        isHandler = false;
    }

}
