/*
 * Gathers nine view ids from the app's generated R class into one class in the res package, so
 * code here can use them without importing R.
 */
package res;

import com.caldario.epaper.R;

/**
 * View ids, each the generated R's id of the same name.
 */
public final class ResourceIds {
    /**
     * Each field is set once when ResourceIds is initialised, and keeps that value for the rest of
     * the run.
     */
    public static final int item_offline_iv = R.id.item_offline_iv;
    public static final int item_offline_size_tv = R.id.item_offline_size_tv;
    public static final int item_offline_stage_tv = R.id.item_offline_stage_tv;
    public static final int item_offline_title_tv = R.id.item_offline_title_tv;
    public static final int ll_empty = R.id.ll_empty;
    public static final int offline_directory_lv = R.id.offline_directory_lv;
    public static final int offline_files_del_ll = R.id.offline_files_del_ll;
    public static final int offline_files_lv = R.id.offline_files_lv;
    public static final int right_indicate_text = R.id.right_indicate_text;
}
