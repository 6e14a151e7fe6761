/*
 * Looks up resource ids by name at run time, in the app's own package, under type "id" or
 * "layout". Resources.getIdentifier returns 0 when no such resource exists.
 */
package com.caldario.epaper.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceIdUtil {
    public static int getIdResId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    private static int getResourceId(Context context, String name, String type) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, type, context.getPackageName());
    }
}
