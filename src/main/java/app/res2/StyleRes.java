package app.res2;

import com.caldario.epaper.R;

/**
 * Style ids, each the generated R's id of the style of the same name.
 */
public final class StyleRes {
    public static final int BottomDialog = R.style.BottomDialog;
    public static final int dialog = R.style.dialog;
    public static final int round_corner_dialog = R.style.round_corner_dialog;
    public static final int ActionSheetDialogStyle = R.style.ActionSheetDialogStyle;
    public static final int read_choose_dialog = R.style.read_choose_dialog;
}
