/*
 * Contract for any object that hands out a Drawable through one getter.
 */
package image.request;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {

    Drawable getDrawable();
}
