package com.caldario.epaper.util;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The dp conversions under the name most screens use; the same as DensityUtil2.
 */
public class DensityUtil extends DensityUtil2 {

    /** Shows the drawable resource in the Fresco image view. */
    public static void setImageRes(SimpleDraweeView view, int drawableId) {
        view.setActualImageResource(drawableId);
    }
}
