package com.caldario.epaper;

import android.app.Activity;

import com.caldario.epaper.modules.scan.ui.ScanInput;

/**
 * The start's user input for the screens that work on it: what the user (or the device, for a
 * camera) gives the screen that ./start opens.
 */
public class ScreenInput {

    /** Gives the screen its input; false for a screen that takes none here. */
    public static boolean give(Activity screen) throws Exception {
        switch (screen.getClass().getSimpleName()) {
            case "CaptureActivity":
                // a book's QR code held before the camera
                ScanInput.createSurface(screen);
                ScanInput.showToCamera(screen, "http://ew.publisher.example/qr/book/9001");
                return true;
            default:
                return false;
        }
    }
}
