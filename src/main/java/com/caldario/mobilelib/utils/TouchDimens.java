/*
 * Pixel sizes for 10, 20, 30 and 200 dp, converted once when the class loads; only DIP_10 is
 * public.
 */
package com.caldario.mobilelib.utils;

import android.view.View;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.mobilelib.widget.RootViewGroup;

public class TouchDimens implements View.OnTouchListener, RootViewGroup.TouchCallback {

    public final static int DIP_10 = DeviceUtils.dip2px(10);
    private final static int DIP_20 = DeviceUtils.dip2px(20);
    private final static int DIP_30 = DeviceUtils.dip2px(30);
    private static int DIP_200 = DeviceUtils.dip2px(200);

}
