package image;

import android.content.Context;
import android.graphics.Bitmap;

import com.caldario.mobilelib.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a user's avatar as a Bitmap, for views that take one (the pad's homework widget), on the
 * calling thread, through the app's image loader.
 */
public class AvatarLoader {

    /** The avatar at that address, or null when it cannot be loaded. */
    public static Bitmap loadBitmap(String url, Context context) {
        ImageLoaderHelper helper = ImageLoaderHelper.getInstance();
        if (!helper.isInitialized()) {
            helper.init(context.getApplicationContext());
        }
        return ImageLoader.getInstance().loadImageSync(url);
    }
}
