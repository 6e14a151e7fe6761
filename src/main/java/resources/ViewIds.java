/*
 * Gathers view ids under one class. Its simple name matches res.ViewIds, so each caller's import
 * decides which set it gets, and a field missing from one class only shows up as a compile error.
 */
package resources;

import com.caldario.epaper.R;

/**
 * View ids, each the generated R's id of the same name.
 */
public final class ViewIds {
    public static final int choose_timing_publish = R.id.choose_timing_publish;
    public static final int choose_work_condition_lay = R.id.choose_work_condition_lay;
    /**
     * choose_work_methed1 and publish_work_mode_tetx must match their R field names exactly as
     * spelled.
     */
    public static final int choose_work_methed1 = R.id.choose_work_methed1;
    public static final int choose_work_score = R.id.choose_work_score;
    public static final int choose_work_submit = R.id.choose_work_submit;
    public static final int ll_main = R.id.ll_main;
    public static final int main_spinner = R.id.main_spinner;
    /**
     * A generic id such as message may occur in several layouts. findViewById returns the first
     * match inside the view it is called on, so search from the right parent.
     */
    public static final int message = R.id.message;
    public static final int publish_work_class_list = R.id.publish_work_class_list;
    public static final int publish_work_content_list = R.id.publish_work_content_list;
    public static final int publish_work_lay = R.id.publish_work_lay;
    public static final int publish_work_mode_lay = R.id.publish_work_mode_lay;
    public static final int publish_work_mode_tetx = R.id.publish_work_mode_tetx;
    public static final int publish_work_name = R.id.publish_work_name;
    public static final int timing_publish_text = R.id.timing_publish_text;
    public static final int upe_work_name_img = R.id.upe_work_name_img;
    public static final int work_eff_time_text = R.id.work_eff_time_text;
}
