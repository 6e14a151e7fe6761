/*
 * Declares how pooled bitmaps are stored, matched by width, height and config, keyed, sized and
 * evicted.
 */
package app.bitmap;

import android.graphics.Bitmap;

interface SizeStrategy {

    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String getKey(Bitmap bitmap);

    String makeKey(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
