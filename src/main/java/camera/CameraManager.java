package camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.caldario.libs.utils.DeviceUtils;

import java.io.IOException;

/**
 * The scan screen's camera: opens the device's camera on the preview surface, hands single
 * preview frames to the decoder when asked, keeps the last frame (for the answer-card photo) and
 * gives the framing rectangle that the viewfinder draws and the decoder reads.
 * Modes: 1 QR code, 2 answer card, 3 brand selection.
 */
public class CameraManager {

    /** Heights of the scan screen's top and bottom bars, measured by the screen. */
    public static int topHeight;
    public static int bottomHeight;

    private static CameraManager instance;

    private Camera camera;
    private boolean previewing;
    private boolean scanEnabled = true;
    private int mode = 1;
    private byte[] lastFrame;
    private Rect framingRect;

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** While false, frames are not handed to the decoder (offline, or the answer-card tab). */
    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }

    public Camera getCamera() {
        return camera;
    }

    /** The last preview frame (NV21) that the camera delivered, or null before the first. */
    public byte[] getPreviewFrame() {
        return lastFrame;
    }

    /**
     * Opens the camera on the surface; a busy or refused camera throws a RuntimeException, an
     * unusable surface an IOException.
     */
    public void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        lastFrame = null;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Asks for one preview frame; it is kept as the last frame and, while scanning is enabled,
     * sent to handler as message what with the frame's width and height and the NV21 bytes.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                lastFrame = data;
                if (handler == null) {
                    return;
                }
                if (scanEnabled) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                } else {
                    // 不识别时继续取下一帧
                    requestPreviewFrame(handler, what);
                }
            }
        });
    }

    /** Focuses once; message what is sent to handler when the focus is done. */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(what, 1500);
                }
            }
        });
    }

    /**
     * The square on the screen inside which codes are read: five eighths of the screen width,
     * centred between the top and the bottom bars.
     */
    public Rect getFramingRect() {
        int width = DeviceUtils.getScreenWdith();
        int height = DeviceUtils.getScreenHeight();
        if (width <= 0 || height <= 0) {
            return framingRect;
        }
        int side = width * 5 / 8;
        int left = (width - side) / 2;
        int space = height - topHeight - bottomHeight;
        int top = topHeight + Math.max(0, (space - side) / 2);
        framingRect = new Rect(left, top, left + side, top + side);
        return framingRect;
    }
}
