package com.caldario.epaper.ui;

import android.app.Activity;
import android.content.Intent;

import com.caldario.mobilelib.ui.P1PActivity;

/**
 * The app's picture-in-picture pen (the library's P1PActivity): a photo taken with the camera,
 * drawn on, and sent. The app has no conversation to send the drawing to (拍拍), so a send hands
 * it back to the screen that opened the pen, as the pen's other send types do: its path
 * ("p1p_path"), the send type ("type") and the target ("p1p_target").
 */
public class PicturePenActivity extends P1PActivity {

    @Override
    public void sendPatByPat(Activity activity, int type, long tid, String path, int trans, int ty) {
        Intent data = new Intent();
        data.putExtra("p1p_path", path);
        data.putExtra("type", ty);
        data.putExtra("p1p_target", tid);
        activity.setResult(RESULT_OK, data);
        activity.finish();
    }
}
