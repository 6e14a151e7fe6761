/*
 * A string-keyed store of bitmaps that can put, get, remove and list keys.
 */
package bitmap.cache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {

    Collection<String> getKeys();

    boolean put(String key, Bitmap value);

    Bitmap get(String key);

    Bitmap remove(String key);

}
