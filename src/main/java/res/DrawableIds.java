package res;

import com.caldario.epaper.R;

/**
 * Image ids, each the generated R's id of the image (mipmap or drawable) of the same name.
 */
public final class DrawableIds {
    public static final int selector_icon_downing = R.drawable.selector_icon_downing;
    public static final int btn_search_clean = R.mipmap.btn_search_clean;
    public static final int btn_search_empty = R.mipmap.btn_search_empty;
    public static final int button_light_green_selector = R.drawable.button_light_green_selector;
    public static final int icon_teacher_comment = R.mipmap.icon_teacher_comment;
}
