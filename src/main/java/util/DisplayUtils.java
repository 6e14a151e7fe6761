package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen sizes and the pictures that the media classes carry with them.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A picture from the class path (e.g. "/images_media/square.png" beside owner), or null. */
    public static Bitmap loadBitmap(String path, Class<?> owner) {
        try (InputStream in = owner.getResourceAsStream(path)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
