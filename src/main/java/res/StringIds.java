package res;

import com.caldario.epaper.R;

/**
 * String ids, each the generated R's id of the string of the same name.
 */
public final class StringIds {
    public static final int cancel = R.string.cancel;
    public static final int compile = R.string.compile;
    public static final int offline_flies = R.string.offline_flies;
    public static final int confirm_end_online_service = R.string.confirm_end_online_service;
    public static final int go_back = R.string.go_back;
    public static final int tip_text_color = R.string.tip_text_color;
}
