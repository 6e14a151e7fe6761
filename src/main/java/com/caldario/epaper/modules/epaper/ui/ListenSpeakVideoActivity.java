/*
 * Plays a local video, the bundle's vuid under the app video directory, and in playType 1 records
 * MP3 audio while it plays. init sets up the stem or recording UI, starts the recorder in
 * recording mode and creates the player. Playback begins only once the surface exists:
 * surfaceCreated prepares the player, and its prepared listener starts it at playPosition.
 * progressTicker updates the timer every second and keeps playPosition current. recorderHandler
 * turns recorder messages into recordFailed and volume. On completion the activity finishes with
 * RESULT_OK unless recording failed or no volume arrived.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.widget.ListenSpeakPlayerBottomUI;
import com.caldario.libs.audio.recorder.Mp3Recorder;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.widget.CustomDialog;

import java.io.File;
import java.io.IOException;

/**
 * 听说视频播放页面
 * 
 */
public class ListenSpeakVideoActivity extends BaseActivity
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private RelativeLayout videoParentView;
	private String localVideoPath;
	/** 录音模式下显示的底部区域View */
	private View playerBottomView;
	/** 播放视频时的进度控制view */
	private ListenSpeakPlayerBottomUI playerBottomUI;

	private Display display;
	/** 视频播放暂停的时间 */
	private int playPosition;
	private Bundle bundle;
	private ImageView exitFullscreenButton;
	private TextView quesSemText;
	private String title;
	private String quesStem;
	
	private int playMode;
	private TextView recordTimeText;
	
	/** 播放的状态类型，1 为录音模式 */
	private int playType = 0;
	/**
	 * This flag is true before the first surface exists and after a surface is destroyed, and
	 * false while a surface is alive. onResume re-prepares the player only when it is false.
	 */
	private boolean surfaceActive = true;
	private ImageView microRecordingImage;

	/** 录音的路径 */
	private String recorderPath;
	/** 录音类 */
	protected Mp3Recorder recorder;
	/** 录音失败 */
	protected boolean recordFailed = false;
	
	/**
	 * Runs progressTicker on the thread that created the activity, and onDestroy removes it there.
	 */
	private Handler handler = new Handler();
	/** 录音时设备的分贝值，未收到时为 -1 */
	private double volume = -1;
	

	/**
	 * ListenSpeakVideoActivity 定时任务
	 */
	private Runnable progressTicker = new Runnable() {

		@Override
		public void run() {
			// While nothing is playing, the tick changes nothing but still reschedules itself.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				playerBottomUI.setTextTimer(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
				if(playType == 1){
					// Integer division drops the partial second. For example, a duration of 65000
					// ms at position 20500 ms gives 44500 / 1000 = 44.
					int secondsLeft = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
					SpannableString spannableString = new SpannableString(getString(StringIds.tip_timer2, getString(StringIds.answer_audio), String.valueOf(secondsLeft)));
					// The colour starts after the first "余" and runs to the end of the text. If
					// there is no "余", indexOf returns -1 and the whole string is coloured.
					spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.color_light_green)),
							spannableString.toString().indexOf("余") + 1, spannableString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					recordTimeText.setText(spannableString);
				}
				// Because the position is saved once per tick, a resumed playback restarts up to
				// about a second before where it stopped, unless surfaceDestroyed saved the exact
				// position.
				playPosition = mediaPlayer.getCurrentPosition();
			}
			// The ticker reschedules itself each second no matter what, and only onDestroy stops
			// it.
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * 准备播放器
	 */
	private void preparePlayer(int startPosition) {
		try {
			// reset returns the player to its idle state, so a data source can be set again on a
			// player that was already configured, such as the one from init.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(localVideoPath);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(startPosition));
		} catch (Exception e) {
			// Any failure is only printed, which leaves the player unprepared and the video not
			// playing.
			e.printStackTrace();
		}
	}

	private MediaPlayer createPlayer() {
		// This builds a player wired to this activity's listeners. surfaceDestroyed uses it to
		// replace a released player, and init wires its first player the same way inline.
		MediaPlayer player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnVideoSizeChangedListener(this);
		return player;
	}
	
	@Override
	protected void findViews() {
		microRecordingImage = (ImageView) findViewById(ResourceIds.img_micro_recording);
		playerBottomView = findViewById(ResourceIds.handle_player_bottom);
		surfaceView = (SurfaceView) findViewById(ResourceIds.video_surface);
		playerBottomUI = (ListenSpeakPlayerBottomUI) findViewById(ResourceIds.player_bottom_progress);
		recordTimeText = (TextView) findViewById(ResourceIds.tx_record_time);
		videoParentView = (RelativeLayout) findViewById(ResourceIds.video_parent_view);
		quesSemText = (TextView) findViewById(ResourceIds.que_sem);
		exitFullscreenButton = (ImageView) findViewById(ResourceIds.btn_exit_fullscreen);
	}

	@Override
	protected void init() {
		/** 设置窗口格式为半透明 */
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		/** 保持屏幕常亮 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/** 注册home键监听 */
		registListenerHome();
		Intent intent = getIntent();
		if (intent != null) {
			bundle = intent.getBundleExtra("INTENT_FLAG_OBJ");
			if (bundle == null) {
				Toast.makeText(this, "no data", Toast.LENGTH_LONG).show();
				// With no bundle, only the toast appears and the rest of the setup is skipped.
				return;
			}
			playMode = bundle.getInt("playMode", -1);
			playType = bundle.getInt("KEY_PLAY_TYPE");
			quesStem = intent.getStringExtra("KEY_QUE_STEM");
		}
		title = getIntent().getStringExtra("KEY_TITLE");
		setTitleText(title);
		
		CWLog.d("ListenVideo", "###### mBundle.getString(PlayerParams.KEY_PLAY_VUID)#######"+bundle.getString("vuid"));
		CWLog.d("ListenVideo", "###### mBundle.getString(PlayerParams.KEY_PLAY_UUID)#######"+bundle.getString("uuid"));
		
		/** 从bundle 中获取参数 */
		localVideoPath = AppConfig.getVideoDir() + File.separator + bundle.getString("vuid");
		
		Log.d("ListenVideo", "######mLoacalVideoResPath#######"+localVideoPath);
		
		if(playType == 1){
			recorderPath = bundle.getString("KEY_RECORDER_PATH");
			CWLog.d("ListenVideo", "######mRecorderPath#######"+recorderPath);
		
			playerBottomView.setVisibility(View.VISIBLE);
			quesSemText.setVisibility(View.GONE);
			this.playerBottomUI.disableFullScreen();
			// In recording mode the recorder starts here in init, before the surface exists and
			// before playback begins.
			startRecording();
		}else{
			playerBottomView.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(quesStem)){
				quesSemText.setText(quesStem);
			}
			quesSemText.setVisibility(View.VISIBLE);
		}

		
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new VideoSurfaceCallback());
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// This player only gets its data source here. It is shown and prepared once surfaceCreated
		// runs, and a failure to set the source is only logged.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		Log.v("Begin:::", "surfaceDestroyed called");
		try {
			mediaPlayer.setDataSource(localVideoPath);
			Log.d("ListenVideo", "surfaceDestroyed called");
		} catch (IllegalArgumentException e) {
			Log.d("ListenVideo", "IllegalArgumentException");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Log.d("ListenVideo", "IllegalStateException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("ListenVideo", "IOException");
			e.printStackTrace();
		}
		
		display = getWindowManager().getDefaultDisplay();
		// The first tick runs one second after init.
		handler.postDelayed(progressTicker, 1000);
		
		this.playerBottomUI.setOnFullScreenListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This listener only requests a new orientation. The resize happens in
				// onConfigurationChanged when the change is delivered.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		this.exitFullscreenButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});
	}

	@Override
	protected int setView() {
		return LayoutRes.activity_listen_speak_video;
	}

	@Override
	protected void initEvent() {
		setGoBackListener(new GoBackListener2() {

			@Override
			public void goBack() {
				handleBackPressed();
			}
		});

	}

	private void showExitConfirmDialog() {
		// Showing a dialog on a destroyed activity would fail, so a destroyed activity shows
		// nothing.
		if (this.isDestroy)
		{
			return;
		}
		CustomDialog dialog = new CustomDialog(this);
		dialog.setMessageRes(StringIds.confirm_back_work);
		// The cancel button has no listener and only closes the dialog. Only the confirm button
		// leaves the page.
		dialog.setPositiveButtonRes(android.R.string.cancel, null)
		.setNegativeButtonRes(StringIds.str_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				// Both exit paths report RESULT_OK. The extra tells them apart: 101 after the
				// confirmed back dialog, 1 after the home key.
				intent.putExtra("INTENT_FLAG_HONE_STATUS", 101);
				setResult(RESULT_OK, intent);
				finish();
			}
		}).show();
	}
	
	private void handleBackPressed() {
		showExitConfirmDialog();
	}
	
	@Override
	public void onBackPressed() {
		// In landscape, the first back press returns to portrait instead of asking to exit.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return;
		}
		handleBackPressed();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.d("ListenVideo", "onSeekComplete called");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d("ListenVideo", "onError called");
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.d("ListenVideo", "MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.d("ListenVideo", "MEDIA_ERROR_UNKNOWN");
			break;
		}
		// Returning false lets MediaPlayer go on to call onCompletion after an error, so errors
		// reach the same finishing logic.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d("ListenVideo", "onComletion called");
		// After a recording failure the page stays open, so onResume can record again.
		if(recordFailed){
			Log.d("ListenVideo", "##### if (isRecordFail)##### ");
			return;
		}
		if(this.playType == 1){
			if(recorder != null){
				this.recorder.stop();
				// A volume of -1 means no non-negative level ever arrived, so the page stays open
				// without setting a result.
				if(volume < 0){
					Log.d("ListenVideo", " mVolume < 0  ");
					return;
				}
			}
		}
		// This is also reached in recording mode when no recorder exists.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.d("ListenVideo", "onVideoSizeChanged called");
	}


	@Override
	protected void onPause() {
		super.onPause();
		if(mediaPlayer != null){
			mediaPlayer.pause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// recordFailed is set by recorderHandler for messages 4 and 5. On return, the partial file
		// is deleted, a fresh recorder starts, and the video is reset to start from the beginning.
		if(this.recordFailed){
			this.recordFailed = false;
			File file = new File(recorderPath);
			if(file.exists()){
				file.delete();
			}
			startRecording();
			playPosition = 0;
		}
		
		// This re-prepares the player only while a surface is alive. Otherwise surfaceCreated does
		// it when the surface comes back.
		if (!surfaceActive && mediaPlayer != null) {
			preparePlayer(playPosition);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recorder != null) {
			recorder.stop();
		}
		if (mediaPlayer != null) {
			try {
				// stop throws IllegalStateException when the player is not in a stoppable state.
				// Catching it still lets release run.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
		}
		// Clearing both handlers keeps recorder messages and ticks from touching views after the
		// activity is destroyed.
		recorderHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacks(progressTicker);
	}

	@Override
	protected void loadData() {

	}
	
	@Override
	public void onHomeKeyPressed() {
		Intent intent = new Intent();
		intent.putExtra("INTENT_FLAG_HONE_STATUS", 1);
		setResult(RESULT_OK, intent);
		finish();
	};

	/**
	 * 监听播放器
	 * 
	 */
	private final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
		private int startPosition;

		public PlayerPreparedListener(int startPosition) {
			this.startPosition = startPosition;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The prepared video always starts with the non-fullscreen layout.
			adjustVideoLayout(mp, false);
			mediaPlayer.start();
			// A start position of 0 means the video plays from the beginning with no seek.
			if (startPosition > 0) {
				mediaPlayer.seekTo(startPosition);
			}
		}

	}

	/**
	 * The container is always the screen width wide. Its height is three quarters of that width,
	 * or the full screen height in fullscreen. The surface fits the video inside the container and
	 * keeps its aspect ratio. For example, on a 1080-wide screen the container is 810 high. A
	 * 1920x1080 video has ratio 1.778, which is above 1.333, so the surface is 1080x607. A 480x640
	 * video has ratio 0.75, so the surface is 607x810.
	 */
	public void adjustVideoLayout(MediaPlayer mp, boolean fullscreen){
		ViewGroup.LayoutParams layoutParams = videoParentView.getLayoutParams();
		ViewGroup.LayoutParams surfaceLayoutParams = surfaceView.getLayoutParams();
		float screenWidth = getResources().getDisplayMetrics().widthPixels;
		float maxHeight = screenWidth * 3 / 4;
		float videoWidth = mp.getVideoWidth();
		float videoHeight = mp.getVideoHeight();
		
		// The fullscreen flag is cleared first so that leaving fullscreen removes it. Only the
		// fullscreen branch adds it back.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(fullscreen){
			maxHeight = getResources().getDisplayMetrics().heightPixels;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.exitFullscreenButton.setVisibility(View.VISIBLE);
		}else{
			this.exitFullscreenButton.setVisibility(View.GONE);
		}
		
		float videoProportion = videoWidth / videoHeight;
		float screenProportion = screenWidth / maxHeight;
		// If the container is relatively wider than the video, the height is the limit. Otherwise
		// the width is the limit, and equal ratios fill the container exactly.
		if (screenProportion > videoProportion) {
			surfaceLayoutParams.height = (int) maxHeight;
			surfaceLayoutParams.width = (int) (videoProportion * maxHeight);
		} else {
			surfaceLayoutParams.width = (int) screenWidth;
			surfaceLayoutParams.height = (int) (screenWidth / videoProportion);
		}
		layoutParams.width = (int) screenWidth;
		layoutParams.height = (int) maxHeight;
		videoParentView.setLayoutParams(layoutParams);
		surfaceView.setLayoutParams(surfaceLayoutParams);
	}
	
	/**
	 * 视频的SurfaceCallback 用于控制视频播放的暂停 销毁 等功能
	 * 
	 */
	private final class VideoSurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Each new surface prepares the player again, at the last saved position.
			surfaceActive = false;
			if (localVideoPath != null) {
				preparePlayer(playPosition);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceActive = true;
			try {
				// Only a playing player saves its position and is released and replaced by a new
				// one. A paused player is left as it is.
				if (mediaPlayer.isPlaying()) {
					playPosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = createPlayer();
				}
			} catch (Exception e) {

			}
		}

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideTitleBar();
			quesSemText.setVisibility(View.GONE);
			// In landscape the title bar and stem are hidden and the video takes the fullscreen
			// layout. Portrait restores the title bar and shows the stem again only outside
			// recording mode.
			adjustVideoLayout(mediaPlayer, true);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			showTitleBar();
			adjustVideoLayout(mediaPlayer, false);
			if(this.playType != 1){
				quesSemText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private Handler recorderHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive while the activity is finishing are ignored.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 0: // 录音开始
				microRecordingImage.setVisibility(View.VISIBLE);
				Drawable drawable = microRecordingImage.getDrawable();
				if (drawable != null && drawable instanceof AnimationDrawable) {
					((AnimationDrawable) drawable).start();
				}
				break;
			case 1: // 录音结束
				microRecordingImage.setVisibility(View.GONE);
				Drawable drawable1 = microRecordingImage.getDrawable();
				if (drawable1 != null && drawable1 instanceof AnimationDrawable) {
					((AnimationDrawable) drawable1).stop();
				}
				break;
			case 5: // 录音出错
				recordFailed = true;
				Log.d("ListenVideo", "###########Mp3Recorder.MSG_ERROR_AUDIO_RECORD############"+msg.what);
				// Both recorder failure codes mark recordFailed and ask for the recording
				// permission. onResume then restarts the recording.
				DialogHelper.ensureRecordPermission(ListenSpeakVideoActivity.this);
				break;
			case 4: // 录音启动失败
				recordFailed = true;
				Log.d("ListenVideo", "###########Mp3Recorder.MSG_ERROR_REC_START############5");
				DialogHelper.ensureRecordPermission(ListenSpeakVideoActivity.this);
			break;
			case 9: // 音量变化
				Bundle bundlevo = msg.getData();
				if(bundlevo != null){
					double voice = bundlevo.getDouble("db") ;
					// Only non-negative levels are stored, so volume stays -1 until a real reading
					// arrives, and onCompletion checks that value.
					if(voice >= 0){
						Log.d("ListenVideo", "###########db############"+voice);
						volume = voice;
					}
				}
				break;
			}
		}
	};
	
	private void startRecording() {
		CWLog.d("ListenVideo", "开始录音");
		// Each call replaces the recorder reference with a new Mp3Recorder, which reports to
		// recorderHandler.
		recorder = new Mp3Recorder(recorderPath, 16000, recorderHandler);
		recorder.start();
	}

}
