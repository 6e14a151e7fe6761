/*
 * Gives eight brush colours as drawable ids, one selector each, matching the layouts named
 * brush_color.
 */
package app.res;

import com.caldario.epaper.R;

/**
 * The P1P pen's brush selectors, each the generated R's drawable of the same name.
 */
public final class SelectorRes {
    /**
     * Each selector is a drawable resource, so it is set as an image or background rather than as
     * a colour.
     */
    public static final int red_brush_selector = R.drawable.red_brush_selector;
    public static final int yellow_brush_selector = R.drawable.yellow_brush_selector;
    public static final int orange_brush_selector = R.drawable.orange_brush_selector;
    public static final int green_brush_selector = R.drawable.green_brush_selector;
    public static final int purple_brush_selector = R.drawable.purple_brush_selector;
    public static final int blue_brush_selector = R.drawable.blue_brush_selector;
    public static final int white_brush_selector = R.drawable.white_brush_selector;
    public static final int black_brush_selector = R.drawable.black_brush_selector;
}
