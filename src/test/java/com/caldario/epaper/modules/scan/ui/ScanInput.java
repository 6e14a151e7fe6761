package com.caldario.epaper.modules.scan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;

import app.res2.ResourceIds;
import com.caldario.libs.media.DeviceSurface;
import camera.CameraManager;

/**
 * Test help: what the device does for the scan screen. Its preview surface is created (the
 * camera opens on it), and the camera delivers a frame: a page with a QR code made with zxing, or
 * a blank page.
 */
public class ScanInput {

    /** The device creates the scan screen's preview surface. */
    public static void createSurface(Activity scanScreen) {
        DeviceSurface.create((SurfaceView) scanScreen.findViewById(ResourceIds.preview_view));
    }

    /** The camera shows a page with text as a QR code in its middle (null: a blank page). */
    public static void showToCamera(Activity scanScreen, String text) throws WriterException {
        Camera camera = CameraManager.getInstance(scanScreen).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
    }

    /** An NV21 frame: white, with the QR code of text (if any, in UTF-8) black in its middle. */
    static byte[] frame(String text, int width, int height) throws WriterException {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        if (text != null) {
            int side = Math.min(width, height) * 3 / 4;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        frame[(top + y) * width + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /** A photographed answer card page: white, with the QR code of text in its middle. */
    public static Bitmap page(String text) throws WriterException {
        Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    page.setPixel(150 + x, 250 + y, Color.BLACK);
                }
            }
        }
        return page;
    }
}
