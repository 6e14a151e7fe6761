/*
 * Glide bitmap transformation that draws the source through a shader-filled rounded rectangle into
 * a new ARGB_8888 bitmap of the same size, so the parts outside the corners are not drawn. The
 * radius comes from a dp value scaled by the system display density. Equality, the hash code and
 * the disk cache key are all derived from that radius, so Glide can tell instances with different
 * radii apart.
 */
package com.caldario.epaper.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {
  /**
   * Per instance, so each transformation keeps the radius set by its own constructor.
   */
  private float radius = 0f;//圆角半径

  public RoundedCornersTransformation(Context context, int dp) {
    super();
    // Uses Resources.getSystem() rather than the given context. Example: 8 dp at density 2.0 gives
    // a 16 px radius.
    radius = dp * Resources.getSystem().getDisplayMetrics().density;
  }

  @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
      int outHeight) {
    // outWidth and outHeight are ignored; the output always keeps the input's size.
    return roundBitmap(pool, toTransform);
  }

  //将本来的bitmap弄成圆角Bitmap
  private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
    if (bitmap == null)
      return null;
    Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    // Falls back to a new bitmap when the pool has none of that size and config.
    if (result == null) {
      result =
          Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return result;
  }

  public String getId() {
    // The radius is rounded to whole pixels here, so 15.6 and 16.4 px share an id, cache key and
    // hash code, while equals compares the exact float.
    return getClass().getName() + Math.round(radius);
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(getId().getBytes(CHARSET));
  }

  @Override public boolean equals(Object o) {
    return o instanceof RoundedCornersTransformation
        && ((RoundedCornersTransformation) o).radius == radius;
  }

  @Override public int hashCode() {
    return getId().hashCode();
  }
}
