package compat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * A drawable of the resources, themed where the platform allows it (androidx's ResourcesCompat).
 */
public class ResourceCompat {

    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }
}
