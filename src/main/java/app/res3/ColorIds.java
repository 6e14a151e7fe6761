package app.res3;

import com.caldario.epaper.R;

/**
 * Colour ids, each the generated R's id of the colour of the same name.
 */
public final class ColorIds {
    public static final int design_fab_shadow_start_color = R.color.design_fab_shadow_start_color;
    public static final int design_fab_shadow_mid_color = R.color.design_fab_shadow_mid_color;
    public static final int design_fab_shadow_end_color = R.color.design_fab_shadow_end_color;
}
