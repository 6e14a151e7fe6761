package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Sizes for the drawing journal's palette.
 */
public class DateUtil {

    /** The bitmap scaled by scale on both sides (a new bitmap; the given one stays). */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The width of a page of the given height in the display's proportions (long side by short side). */
    public static int computeWidth(Context context, int height) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return shortSide == 0 ? height : Math.round((float) height * longSide / shortSide);
    }
}
