/*
 * Overlays a tap-to-focus indicator on a camera preview and ties focus to device motion. A
 * touch-down starts the shared camera's autofocus and places an animated indicator at the tap
 * point, clamped inside the view; the focus result plays a success or failure sound and hides the
 * indicator 200ms later. A successful focus arms a flag, and the orientation sensor, once
 * registerListener has been called, cancels autofocus and disarms the flag when any axis turns by
 * more than 10. Callers pair registerListener with unRegisterListener.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldario.libs.audio.play.AudioPlayer;

import app.res2.AnimRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res2.AudioRes;

public class ToucheFocusCameraPreview extends FrameLayout implements
		SensorEventListener {

	private CameraPreview mCameraPreview;
	private ImageView mFocusIV;
	private Animation mFocusAnim;

	private SensorManager mSm;
	private Sensor mSensor;
	private boolean mAutoFacus;
	private float mLastX;
	private float mLastY;
	private float mLastZ;

	/**
	 * Indicator side in raw pixels, not dp; half of it (85) is the minimum distance of the
	 * indicator center from each edge.
	 */
	private final int focusLength = 170;
	private final int focusLengthPer = 2;
	private final int delayMillis = 200;
	/**
	 * Per-axis threshold; TYPE_ORIENTATION values are degrees, so a turn of more than 10 degrees
	 * counts as movement.
	 */
	private final int offer = 10;

	private final int sensoreventValueposFirst = 0;
	private final int sensoreventValuePosSencond = 1;
	private final int sensoreventValuePosThrid = 2;

	public ToucheFocusCameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ToucheFocusCameraPreview(Context context) {
		super(context);
		init(context);
	}

	public ToucheFocusCameraPreview(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(getContext()).inflate(
				LayoutRes.touch_focus_camera, this);
		mCameraPreview = (CameraPreview) findViewById(IdRes.camera);
		mFocusIV = (ImageView) findViewById(IdRes.focus);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(focusLength, focusLength);
		mFocusIV.setLayoutParams(params);
		mFocusAnim = AnimationUtils.loadAnimation(getContext(),
				AnimRes.focus_anim);

		mSm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	/**
	 * 聚集后的提示音，成功或者失败
	 * 
	 * @param isSuccess
	 */
	private void playMusic(boolean isSuccess) {
		if (isSuccess) {
			AudioPlayer.getInstance().play(AudioRes.focus_success, getContext(),
					null);
		} else {
			AudioPlayer.getInstance().play(AudioRes.focus_failure, getContext(),
					null);
		}
	}

	public CameraPreview getCameraPreview() {
		return mCameraPreview;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// nothing.
	}

	/**
	 * Deltas are measured against the previous event; the flag stays false until a focus succeeds,
	 * so early readings against the initial zeros cancel nothing.
	 */
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[sensoreventValueposFirst];
		float y = event.values[sensoreventValuePosSencond];
		float z = event.values[sensoreventValuePosThrid];

		float deltaX = Math.abs(mLastX - x);
		float deltaY = Math.abs(mLastY - y);
		float deltaZ = Math.abs(mLastZ - z);

		// 手机旋转触发
		if ((deltaX > offer || deltaY > offer || deltaZ > offer) && mAutoFacus) {
			mAutoFacus = false;
			if (CameraManager.getInstance() != null
					&& CameraManager.getInstance().getCamera() != null) {
				CameraManager.getInstance().getCamera().cancelAutoFocus();
			}
		}

		// Stored on every event, so the threshold applies to the change since the previous
		// reading, not since the focus.
		mLastX = x;
		mLastY = y;
		mLastZ = z;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press is handled; returning true for it when a camera exists claims the
		// gesture, and its later events return false.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		Camera camera = CameraManager.getInstance().getCamera();
		if (camera != null) {
			try {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// 对焦框中心限制在视图内，距边缘至少半个对焦框
				x = x > focusLength / 2 ? x : focusLength / 2;
				y = y > focusLength / 2 ? y : focusLength / 2;
				// Example with a 1080px width: a tap at x=1050 clamps to 995 and one at x=30 to
				// 85, giving left margins of 910 and 0.
				x = x > (getMeasuredWidth() - focusLength / 2) ? getMeasuredWidth()
						- focusLength / 2
						: x;
				y = y > (getMeasuredHeight() - focusLength / 2) ? getMeasuredHeight()
						- focusLength / 2
						: y;
				
				// autoFocus is not given the touch point; the tap only positions the indicator.
				camera.autoFocus(new Camera.AutoFocusCallback() {

					public void onAutoFocus(boolean success, Camera camera) {
						if (success) {
							mAutoFacus = true;
							playMusic(true);
							mFocusIV.setBackgroundResource(DrawableRes.duijiao1);
						} else {
							playMusic(false);
							mFocusIV.setBackgroundResource(DrawableRes.duijiao1);
						}
						// Both outcomes hide the indicator after delayMillis, stopping the
						// animation started below.
						new Handler().postDelayed(new Runnable() {

							public void run() {
								mFocusIV.clearAnimation();
								mFocusIV.setVisibility(View.GONE);
							}
						}, delayMillis);
					}
				});

				// The cast matches the RelativeLayout params assigned in init.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFocusIV
						.getLayoutParams();
				layoutParams.height = focusLength;
				layoutParams.width = focusLength;
				layoutParams.leftMargin = x - focusLength / 2;
				layoutParams.topMargin = y - focusLength / 2;
				mFocusIV.setLayoutParams(layoutParams);

				mFocusIV.setBackgroundResource(DrawableRes.duijiao1);
				mFocusIV.setVisibility(View.VISIBLE);
				mFocusIV.clearAnimation();
				mFocusIV.startAnimation(mFocusAnim);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	/**
	 * Keeps the inner preview's visibility in step with this container.
	 */
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mCameraPreview.setVisibility(visibility);
	}

	public void registerListener() {
		mSm.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void unRegisterListener() {
		mSm.unregisterListener(this);
	}

	public void setCreatedListener(CameraPreview.OnCreatedListener onCreateListener) {
		mCameraPreview.setCreatedListener(onCreateListener);
	}

	public void reInit() {
		mCameraPreview.reInit();
	}
}
