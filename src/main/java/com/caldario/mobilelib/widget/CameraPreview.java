/*
 * Surface view that drives the CameraManager singleton from surface callbacks. On creation it
 * hands over the holder and calls getCamera; on a size change it calls startPreview2 and
 * setPreviewSize on a new thread; on destruction it calls releaseCamera. isCreated marks the span
 * between creation and destruction, so reInit hands the holder over again only while the surface
 * exists.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caldario.libs.utils.CWLog;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CameraPreview";
	
	private SurfaceHolder mHolder;

	private OnCreatedListener mCallback;

	/**
	 * 是否开启预览，默认不开启
	 */
	private boolean canPreview;
	
	private boolean isCreated;

	public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CameraPreview(Context context) {
		super(context);
		init();
	}

	/**
	 * Must be set to true before surfaceChanged fires, because the preview is started only inside
	 * that callback.
	 */
	public void enablePreview(boolean enable) {
		canPreview = enable;
	}

	void init() {
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public void setCreatedListener(OnCreatedListener callback) {
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		CWLog.e(TAG, "surfaceCreated");
		CameraManager.getInstance().setSurface(surfaceholder);
		CameraManager.getInstance().getCamera();
		isCreated = true;
		Log.i("debug", "surfaceCreated");

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format,
			final int width, final int height) {
		// Zero-sized surfaces are skipped, as is every change while preview is disabled.
		if (width > 0 && height > 0 && canPreview) {
			// The calls run off the UI thread. Any exception is printed and swallowed, and if
			// startPreview2 throws, setPreviewSize is not reached.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						CWLog.e(TAG, "surfaceChanged");
						CameraManager.getInstance().startPreview2(width,
								height,CameraPreview.this.getContext());
						CameraManager.getInstance().setPreviewSize(width, height);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		CameraManager.getInstance().releaseCamera();
		Log.i("debug", "surfaceDestroyed");
		isCreated = false;
	}
	
	public void reInit(){
		if(mHolder != null && isCreated){
			CameraManager.getInstance().setSurface(mHolder);
		}
	}

	public interface OnCreatedListener {

	}
}
