package com.caldario.epaper.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.caldario.libs.utils.CWLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures a laid-out view (such as the off-screen medal card) to an image file that a share then
 * sends.
 */
public class ViewCaptureUtil {

    /**
     * Draws the view on a white background at its laid-out size and writes it as PNG to path,
     * replacing any file there; a view of no size or a file that can't be written leaves nothing.
     */
    public static void saveViewToFile(Activity activity, View view, String path) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            CWLog.e("ViewCaptureUtil", "not saved: " + path + " " + e);
        } finally {
            bitmap.recycle();
        }
    }
}
