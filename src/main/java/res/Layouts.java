package res;

import com.caldario.epaper.R;

/**
 * Layout ids, each the generated R's id of the layout of the same name.
 */
public final class Layouts {
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_about_us = R.layout.activity_about_us;
    public static final int activity_tea_catalog = R.layout.activity_tea_catalog;
    public static final int catalog_page = R.layout.catalog_page;
}
