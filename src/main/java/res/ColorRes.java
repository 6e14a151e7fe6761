package res;

import com.caldario.epaper.R;

/**
 * Colour ids, each the generated R's id of the colour of the same name.
 */
public final class ColorRes {
    public static final int book_case_title = R.color.book_case_title;
}
