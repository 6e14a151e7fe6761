/*
 * Wraps the old android.hardware.Camera API in one shared instance that is created lazily and
 * holds a single open camera. A caller stores a preview surface with setSurface, sets a
 * CaptureCallback, calls startPreview2 and then takePicture. startPreview2 opens the default
 * camera if none is open, binds the stored surface, picks preview and picture sizes, applies
 * flash, focus, JPEG and orientation settings, and starts the preview. jpegCallback delivers the
 * result to the CaptureCallback. The previewing and displaySet flags, the stored surfaceHolder,
 * the supported-size lists and flashMode are shared by all methods, and releaseCamera resets them.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.libs.widget.CWToast;

import app.res.StringRes;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class CameraManager {

    /**
     * Created on the first getInstance call and never cleared, so every caller shares one camera,
     * one callback and one set of flags.
     */
    private static CameraManager instance;

    /**
     * Both success hooks are empty by default, so a subclass overrides only the ones it needs;
     * onCaptureFailed must be written because takePicture and jpegCallback report every failure
     * through it.
     */
    public static abstract class CaptureCallback {
        public void onJpegCaptured(byte[] jpegData) {

        }

        public void onBitmapCaptured(Bitmap bmp) {

        }

        public abstract void onCaptureFailed();

    }

    /**
     * Null until startCamera or openFrontCamera opens a device, and set back to null by
     * releaseCamera; most public methods check it before use.
     */
    private Camera camera;

    /**
     * First of the three callbacks passed to takePicture; it only logs.
     */
    private ShutterCallback shutterCallback = new ShutterCallback() {
        // 按下快门后 先回调
        @Override
        public void onShutter() {
            Log.d("camera", "onShutter'd");
        }
    };
    private PictureCallback rawCallback = new PictureCallback() {
        //按下快门后 第二个回调
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.d("camera", "onPictureTaken - raw");
        }
    };

    /**
     * True only after startPreview succeeds in startPreview2. stopPreview, releaseCamera and
     * takePicture clear it. While it is true, startPreview2 returns at once.
     */
    private boolean previewing;
    /**
     * Kept on every setSurface call. startPreview2 attaches it when a camera is opened later.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * True once the current camera has the surface bound, by setSurface or startPreview2;
     * releaseCamera clears it, and takePicture refuses to run while it is false.
     */
    private boolean displaySet = false;

    /**
     * Set by setCallback and may be null, in which case capture results and failures are dropped
     * without notice.
     */
    private CaptureCallback callback;

    /**
     * The bitmap is decoded from the JPEG bytes before either hook runs. If data is null, both
     * hooks receive null. An exception thrown by onBitmapCaptured is printed and reported through
     * onCaptureFailed, so onJpegCaptured is then skipped.
     */
    private PictureCallback jpegCallback = new PictureCallback() {
        //按下快门最后实际回调得到 bitmap 数据和压缩的jpg数据
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                Bitmap bitmap = null;
                if (data != null) {
                    bitmap = ImageUtils.getImage(data, 500);
                }

                if (callback != null) {
                    callback.onBitmapCaptured(bitmap);
                    callback.onJpegCaptured(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onCaptureFailed();
                }
            }
            Log.d("camera", "onPictureTaken - jpeg");
        }
    };
    /**
     * Read from the camera parameters each time startCamera or openFrontCamera opens a device;
     * startPreview2 chooses from them through getOptimalSize.
     */
    private List<Size> previewSizes, pictureSizes;

    private CameraManager() {
    }

    /**
     * Needs an open camera. Any exception, including a null camera or a mode the device rejects in
     * setParameters, is printed and swallowed, so the camera keeps its previous parameters.
     */
    private void applyFlashMode() {
        Camera.Parameters parameters;

        try {
            parameters = camera.getParameters();

            parameters.setFlashMode(flashMode);

            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * pictureSize starts as the last supported picture size when a camera opens and is replaced in
     * startPreview2; previewSize is set by setPreviewSize or startPreview2 and read by
     * startPreviewAsync.
     */
    private Size previewSize, pictureSize;

    /**
     * Picks the size closest in height among those matching the aspect ratio,
     * or the size closest in height if none matches.
     */
    private Size getOptimalSize(List<Size> sizes, int w, int h) {

        // Puts the longer side in w, so the ratio compares long to short; for example 720x1280
        // becomes w=1280, h=720, targetRatio ≈ 1.778.
        if (w < h) {
            // Switch width to height
            int tmp = w;
            w = h;
            h = tmp;
        }

        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null) {
            return null;
        }

        Size optimalSize = null;

        double minDiff = Double.MAX_VALUE;
        Iterator iterator = sizes.iterator();

        double val = Double.MAX_VALUE;

        while (iterator.hasNext()) {
            Size size = (Size) iterator.next();
            double ratio = (double) size.width / size.height;
            // With target 1.778 and tolerance 0.1, both 1920x1080 and 1280x720 match but 640x480
            // (1.333) does not; 1280x720 wins with a height difference of 0. The comparison is
            // strict, so on a tie the earlier entry is kept.
            if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE) {
                if (Math.abs((double) size.height - h) < val) {
                    optimalSize = size;
                    val = Math.abs((double) size.height - h);
                }
            }

        }

        // An empty list also leaves optimalSize null after this loop, so the method returns null.
        if (optimalSize == null) {
            iterator = sizes.iterator();

            while (iterator.hasNext()) {
                Size size = (Size) iterator.next();
                if ((double) Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = (double) Math.abs(size.height - h);
                }
            }
        }

        return optimalSize;
    }

    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * Opens the default camera only when none is open, so a front camera opened earlier by
     * openFrontCamera is kept. Returns false only when opening or reading parameters threw; in
     * that case camera can still be non-null if the open itself succeeded.
     */
    public boolean startCamera() {
        CWLog.d("camera", "stopPreview   mCamera:" + camera + "      isPreview:" + previewing);
        try {
            if (camera == null) {
                camera = Camera.open();
                pictureSizes = camera.getParameters().getSupportedPictureSizes();
                previewSizes = camera.getParameters().getSupportedPreviewSizes();
                // This last entry is the default until startPreview2 picks a size.
                pictureSize = pictureSizes.get(pictureSizes.size() - 1);
                applyFlashMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns true at once if any camera is already open, without checking which way it faces.
     * Otherwise it opens the first front-facing camera id and returns false if there is none or if
     * opening throws.
     */
    public boolean openFrontCamera() {
        try {
            if (camera != null) {
                return true;
            }
            int i = 0;
            while (i < Camera.getNumberOfCameras()) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i);
                    applyFlashMode();
                    pictureSizes = camera.getParameters().getSupportedPictureSizes();
                    previewSizes = camera.getParameters().getSupportedPreviewSizes();
                    pictureSize = pictureSizes.get(pictureSizes.size() - 1);
                    return true;
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized with startPreview2, so a release cannot interleave with a preview start. The
     * flags are reset even when no camera was open or release threw.
     */
    public synchronized void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        displaySet = false;
        previewing = false;
    }

    /**
     * Auto by default; it is applied each time a camera opens and again in startPreview2, so the
     * mode survives reopening.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_AUTO;

    /**
     * The mode is stored even with no camera open and takes effect on the next open.
     */
    public void setFlashMode(String mode) {
        flashMode = mode;
        if (camera == null) {
            return;
        }
        applyFlashMode();
    }

    /**
     * Needs an open camera. It only writes into the Size object taken from the parameters and
     * never calls setParameters. The value matters only as the input startPreviewAsync passes to
     * startPreview2, which then replaces previewSize.
     */
    public void setPreviewSize(int width, int height) {
        previewSize = camera.getParameters().getPreviewSize();
        previewSize.height = height;
        previewSize.width = width;
    }

    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    /**
     * Binds the surface now if a camera is open, and always stores the surface for
     * startPreview2.
     */
    public void setSurface(SurfaceHolder holder) {
        surfaceHolder = holder;
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                displaySet = true;
            } else {
                surfaceHolder = holder;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Degrees passed to setDisplayOrientation on SDK 8 and later, or sent as the "rotation"
     * parameter on older releases; it is public so callers can change it before startPreview2.
     */
    public int orientation = 90;

    /**
     * width and height are the target for both size choices, for example 1280x720 picks the
     * supported size closest to a 16:9 shape. The order matters: the camera must be open before
     * the surface is bound, and the parameters must be set before startPreview. If binding fails,
     * a toast is shown but the preview is still started.
     */
    public synchronized void startPreview2(int width, int height, Context context) {
        if (previewing) {
            return;
        }


        CWLog.e("camera", "STARTpREVIEW(int width, int height)");
        if (!startCamera()) {
            return;
        }
        if (!displaySet) {
            try {
                // surfaceHolder is whatever setSurface last stored, possibly from before any
                // camera existed; binding it here covers that case.
                camera.setPreviewDisplay(surfaceHolder);
                displaySet = true;
            } catch (IOException e1) {
                CWToast.makeText(context, StringRes.connect_camera_failed, Toast.LENGTH_SHORT);
                e1.printStackTrace();
            }
        }

        if (camera != null) {

            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashMode);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            previewSize = getOptimalSize(previewSizes, width, height);
            pictureSize = getOptimalSize(pictureSizes, width, height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(100);
            try {
                // On SDK 8 and later only the display orientation is changed; older releases get
                // raw "orientation" and "rotation" keys chosen by the current screen
                // configuration.
                if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                    // setDisplayOrientation is looked up by reflection
                    Method reflectX = camera.getClass().getMethod("setDisplayOrientation", new Class[]{Integer.TYPE});
                    if (reflectX != null)
                        reflectX.invoke(camera, new Object[]{orientation});
                } else {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        parameters.set("orientation", "portrait");
                        parameters.set("rotation", orientation);
                    }
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        parameters.set("orientation", "landscape");
                        parameters.set("rotation", orientation);
                    }
                }
                camera.setParameters(parameters);
            } catch (Exception e) {
                parameters.set("orientation", "portrait");
                e.printStackTrace();
            }
            // previewing is set only after startPreview returns; if startPreview throws, the
            // exception reaches the caller and the flag stays false.
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Does nothing until previewSize has been set by setPreviewSize or an earlier startPreview2.
     * It returns before the preview starts, and exceptions from the worker thread are only
     * printed.
     */
    public void startPreviewAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previewSize != null) {
                        CWLog.e("camera", "startPreview()");
                        startPreview2(previewSize.width, previewSize.height, context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The camera stays open and displaySet is left as it is, so startPreview2 can restart without
     * binding the surface again; the flag is cleared even when nothing was running.
     */
    public void stopPreview() {
        CWLog.d("camera", "stopPreview   mCamera:" + camera + "      isPreview:" + previewing);
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
            }
        }
        previewing = false;
    }

    /**
     * Without an open camera or a bound surface, onCaptureFailed runs synchronously on the
     * caller's thread. The camera stops its preview when it takes a picture, so previewing is
     * cleared and startPreview2 must run again for a new preview.
     */
    public void takePicture() {
        if (camera == null || !displaySet) {
            if (callback != null) {
                callback.onCaptureFailed();
            }
            return;
        }
        try {
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
            previewing = false;
        } catch (Exception e) {
            if (callback != null) {
                callback.onCaptureFailed();
            }
            e.printStackTrace();
        }
    }
}
