/*
 * Gathers view ids under one class, so callers can name them without importing R. Each value
 * equals the matching R.id field, so an id removed from the layouts makes this class fail to
 * compile.
 */
package res;

import com.caldario.epaper.R;

/**
 * View ids, each the generated R's id of the same name.
 */
public final class Ids {
    public static final int activity_base_titlebar = R.id.activity_base_titlebar;
    public static final int book_cov = R.id.book_cov;
    public static final int book_title = R.id.book_title;
    public static final int count_id = R.id.count_id;
    public static final int favorites_lay = R.id.favorites_lay;
    /**
     * favorites_lay2 and favorive_book_img2 are separate ids from their unnumbered fields, so each
     * finds a different view.
     */
    public static final int favorites_lay2 = R.id.favorites_lay2;
    public static final int favorites_tip1 = R.id.favorites_tip1;
    public static final int favorites_tip2 = R.id.favorites_tip2;
    /**
     * The right-hand R names must match the layout ids spelled exactly as they stand. The
     * constant's own name only has to match its callers.
     */
    public static final int favorive_book_img = R.id.favorive_book_img;
    public static final int favorive_book_img2 = R.id.favorive_book_img2;
    public static final int img_kaoshi = R.id.img_kaoshi;
    public static final int item_iocn = R.id.item_iocn;
    public static final int layear_layout = R.id.layear_layout;
    public static final int sco_lin = R.id.sco_lin;
    public static final int scor_item = R.id.scor_item;
    public static final int sort_iocn = R.id.sort_iocn;
    public static final int tv_grade = R.id.tv_grade;
    public static final int tv_updated = R.id.tv_updated;
    public static final int viewpager_catalog = R.id.viewpager_catalog;
}
