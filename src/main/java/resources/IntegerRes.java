package resources;

import com.caldario.epaper.R;

/**
 * The drawing journal's integers, each the generated R's integer of the same name.
 */
public final class IntegerRes {
    public static final int popu_paint_style_width = R.integer.popu_paint_style_width;
}
