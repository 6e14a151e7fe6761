package app.res;

import com.caldario.epaper.R;

/**
 * Color ids, each the generated R's id of the color of the same name.
 */
public final class ColorRes {
    public static final int iv_change_bg_color = R.color.iv_change_bg_color;
    public static final int main_bg_color = R.color.main_bg_color;
    public static final int color_light_green = R.color.color_light_green;
    public static final int scan_image_color = R.color.scan_image_color;
    public static final int brush_orange = R.color.brush_orange;
    public static final int brush_purple = R.color.brush_purple;
    public static final int brush_white = R.color.brush_white;
}
