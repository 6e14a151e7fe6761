package com.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import app.res2.ResourceIds;
import camera.CameraManager;
import scan.view.ScanView;

/**
 * The scan screen's handler: runs the decoding of preview frames on a thread of its own (the
 * served zxing core reads each frame) and hands each code read to the screen; a frame with no
 * code asks for the next one.
 */
public final class CaptureActivityHandler extends Handler {

    private enum State { PREVIEW, SUCCESS, DONE }

    private final ScanView scanView;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * @param decodeFormats the formats to read; null reads QR codes and the common 1D codes
     * @param characterSet  the text encoding of the codes, or null
     */
    public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, ScanView scanView) {
        super(Looper.getMainLooper());
        this.scanView = scanView;
        this.cameraManager = CameraManager.getInstance(activity.getApplication());
        final MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == ResourceIds.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    /** On the decode thread: reads one NV21 frame and reports the result to this handler. */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 本帧无码
        } finally {
            reader.reset();
        }
        if (result == null) {
            sendEmptyMessage(ResourceIds.decode_failed);
            return;
        }
        int[] pixels = source.renderThumbnail();
        Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        obtainMessage(ResourceIds.decode_succeeded, new Object[]{result, barcode}).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == ResourceIds.auto_focus) {
            // 持续对焦
            if (state == State.PREVIEW) {
                cameraManager.requestAutoFocus(this, ResourceIds.auto_focus);
            }
        } else if (what == ResourceIds.restart_preview) {
            restartPreviewAndDecode();
        } else if (what == ResourceIds.decode_succeeded) {
            state = State.SUCCESS;
            Object[] found = (Object[]) message.obj;
            scanView.handleDecode((Result) found[0], (Bitmap) found[1]);
        } else if (what == ResourceIds.decode_failed) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, ResourceIds.decode);
        }
    }

    /** Stops the preview and the decode thread; no message reaches the screen after this. */
    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(ResourceIds.decode_succeeded);
        removeMessages(ResourceIds.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, ResourceIds.decode);
            cameraManager.requestAutoFocus(this, ResourceIds.auto_focus);
            scanView.restartPreview();
        }
    }
}
