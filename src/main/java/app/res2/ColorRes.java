package app.res2;

import com.caldario.epaper.R;

/**
 * Colour ids, each the generated R's id of the colour of the same name.
 */
public final class ColorRes {
    public static final int color_btn_disable = R.color.color_btn_disable;
    public static final int color_light_green = R.color.color_light_green;
}
