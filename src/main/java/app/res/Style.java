package app.res;

import com.caldario.epaper.R;

/**
 * Style ids, each the generated R's id of the style of the same name.
 */
public final class Style {
    public static final int dialog_network_tips = R.style.dialog_network_tips;
    public static final int my_progress_dialog = R.style.my_progress_dialog;
}
