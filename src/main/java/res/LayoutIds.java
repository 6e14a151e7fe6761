package res;

import com.caldario.epaper.R;

/**
 * Layout ids, each the generated R's id of the layout of the same name.
 */
public final class LayoutIds {
    public static final int activity_book_edit = R.layout.activity_book_edit;
    public static final int activity_offline_directory = R.layout.activity_offline_directory;
    public static final int activity_offline_files = R.layout.activity_offline_files;
    public static final int activity_read_tip_color = R.layout.activity_read_tip_color;
}
