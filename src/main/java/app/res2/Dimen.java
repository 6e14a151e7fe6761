package app.res2;

import com.caldario.epaper.R;

/**
 * Dimension ids, each the generated R's id of the dimension of the same name.
 */
public final class Dimen {
    public static final int word_pic_height = R.dimen.word_pic_height;
    public static final int pop_padding_left = R.dimen.pop_padding_left;
    public static final int pop_padding_top = R.dimen.pop_padding_top;
    public static final int linearn_margin = R.dimen.linearn_margin;
    public static final int share_dialog_hei = R.dimen.share_dialog_hei;
    public static final int dp_1 = R.dimen.dp_1;
    public static final int dp_8 = R.dimen.dp_8;
    public static final int dp_70 = R.dimen.dp_70;
}
