package d6;

import android.graphics.Bitmap;

import com.caldario.libs.utils.FileUtils;

import java.io.File;

/**
 * The recorded videos' folder and picture help.
 */
public class AppUtils {

    /** The app's folder on the device, under which the videos are recorded and unpacked. */
    public static File getAppDir() {
        return FileUtils.getCaldarioRootFolder();
    }

    /**
     * The bitmap scaled to size (width, height); format names the encoding that the picture is
     * kept in, which scaling does not change.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int[] size, Bitmap.CompressFormat format) {
        return Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
    }
}
