package com.caldario.epaper.util;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Converts dp to pixels and reads the screen size. dip2px, dp2px and dpToPx give the same value:
 * rounded to the nearest pixel, e.g. 15dp at density 1.5 gives 23.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Shows the drawable resource in the Fresco image view. */
    public static void setImageRes(SimpleDraweeView view, int drawableId) {
        view.setActualImageResource(drawableId);
    }
}
