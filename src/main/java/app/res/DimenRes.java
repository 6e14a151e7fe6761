package app.res;

import com.caldario.epaper.R;

/**
 * Dimension ids, each the generated R's id of the dimen of the same name.
 */
public final class DimenRes {
    public static final int dp_8 = R.dimen.dp_8;
    public static final int text_size_default = R.dimen.text_size_default;
}
