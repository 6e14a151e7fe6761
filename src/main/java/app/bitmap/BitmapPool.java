/*
 * Declares a bitmap pool that hands out bitmaps by size and config, takes them back, and trims
 * memory.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface BitmapPool {
  
    Bitmap get(int width, int height, Bitmap.Config config);
  
    Bitmap getDirty(int width, int height, Bitmap.Config config);
   
    boolean release(Bitmap bitmap);
  
    void trimMemory(int level);
  
    void clearMemory();
}
