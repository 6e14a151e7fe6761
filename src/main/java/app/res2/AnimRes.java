/*
 * Holds animation resource ids as int constants. Most are literals that rise by one in declaration
 * order, starting at 2130771968 for abc_fade_in. The others are copied from the R.anim class of
 * another package, and the literals leave a gap for each of them, so down_bottom_in is 2130771991
 * and pickerview_dialog_scale_in, two entries later, is 2130771994.
 */
package app.res2;

public final class AnimRes {
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int actionsheet_dialog_in = 2130771980;
    public static final int actionsheet_dialog_out = 2130771981;
    /**
     * These take whatever values that R.anim class holds when the code is built.
     */
    public static final int activity_interagl_in = com.caldario.epaper.R.anim.activity_interagl_in;
    public static final int activity_interagl_out = com.caldario.epaper.R.anim.activity_interagl_out;
    public static final int bottom_enter = com.caldario.epaper.R.anim.bottom_enter;
    public static final int bottom_exit = com.caldario.epaper.R.anim.bottom_exit;
    /**
     * Literals resume at 2130771986: actionsheet_dialog_out is 2130771981, and the slots from
     * 2130771982 to 2130771985 go to the four referenced entries in between.
     */
    public static final int cycle_3 = 2130771986;
    public static final int design_bottom_sheet_slide_in = 2130771987;
    public static final int design_bottom_sheet_slide_out = 2130771988;
    public static final int design_snackbar_in = 2130771989;
    public static final int design_snackbar_out = 2130771990;
    public static final int down_bottom_in = 2130771991;
    public static final int down_bottom_out = com.caldario.epaper.R.anim.down_bottom_out;
    public static final int focus_anim = com.caldario.epaper.R.anim.focus_anim;
    public static final int pickerview_dialog_scale_in = 2130771994;
    public static final int pickerview_dialog_scale_out = 2130771995;
    public static final int pickerview_slide_in_bottom = 2130771996;
    public static final int pickerview_slide_out_bottom = 2130771997;
    public static final int rotate_down = 2130771998;
    public static final int rotate_up = 2130771999;
    public static final int scan_tab_in = com.caldario.epaper.R.anim.scan_tab_in;
    public static final int scan_tab_out = com.caldario.epaper.R.anim.scan_tab_out;
    public static final int shake = com.caldario.epaper.R.anim.shake;
    /**
     * slide_down follows rotate_up, which is 2130771999, leaving three slots for the referenced
     * entries between them.
     */
    public static final int slide_down = 2130772003;
    public static final int slide_up = 2130772004;
    public static final int tab_scale = 2130772005;
    public static final int tab_scale_shrink = 2130772006;
    public static final int tranlate_dialog_in = 2130772007;
    public static final int tranlate_dialog_out = 2130772008;
}
