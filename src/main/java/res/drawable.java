package res;

import com.caldario.epaper.R;

/**
 * Drawable ids, each the generated R's id of the drawable of the same name.
 */
public final class drawable {
    public static final int dk_bg_annimation = R.drawable.dk_bg_annimation;
}
