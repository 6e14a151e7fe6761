/*
 * Holds int identifiers for image assets as public static final fields, so other code can name an
 * asset by field instead of a raw number. Nothing is computed here: callers only read fields, and
 * each value is larger than the one declared above it. Most fields are constant variables that
 * javac copies into every class that reads them. Six are blank finals set in the static
 * initializer, so they are read from this class at run time and hold their values only once the
 * class has been initialized. In each pair ending in normal then pressed, press or push, the
 * second value is the first plus one.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed, and every member is static, so readers write
 * DrawableRes.name and never need an instance.
 */
public final class DrawableRes {
    /**
     * Each initializer like this one is a compile-time constant, so a reading class stores the
     * number in its own compiled code. A changed value only reaches readers once they are
     * recompiled too. For example, a switch case on alipay_icon compiles to case 2131558403.
     */
    public static final int alipay_icon = 2131558403;
    public static final int back_brush_normal = 2131558411;
    public static final int back_brush_pressed = 2131558412;
    public static final int bg_click_normal = 2131558424;
    public static final int bg_click_press = 2131558425;
    public static final int blue_brush_normal = 2131558432;
    public static final int blue_brush_pressed = 2131558433;
    public static final int book_bottom_bg = 2131558434;
    public static final int brush_background = 2131558440;
    /**
     * Each colour holds two consecutive values, base first and then the _l variant: black is
     * 2131558441 and 2131558442, and blue through yellow follow the same pattern, with the two
     * brush_thumb values at 2131558453 and 2131558454 between red and white.
     */
    public static final int brush_black = 2131558441;
    public static final int brush_black_l = 2131558442;
    public static final int brush_blue = 2131558443;
    public static final int brush_blue_l = 2131558444;
    public static final int brush_green = 2131558445;
    public static final int brush_green_l = 2131558446;
    public static final int brush_orange = 2131558447;
    public static final int brush_orange_l = 2131558448;
    public static final int brush_purple = 2131558449;
    public static final int brush_purple_l = 2131558450;
    public static final int brush_rad = 2131558451;
    public static final int brush_rad_l = 2131558452;
    public static final int brush_thumb_normal = 2131558453;
    public static final int brush_thumb_pressed = 2131558454;
    public static final int brush_white = 2131558455;
    public static final int brush_white_l = 2131558456;
    public static final int brush_yellow = 2131558457;
    public static final int brush_yellow_l = 2131558458;
    public static final int celebrate_success = 2131558476;
    public static final int check_circle_checked = 2131558477;
    public static final int check_circle_normal = 2131558478;
    public static final int check_circle_press = 2131558479;
    public static final int circle = 2131558493;
    public static final int content_icon_btl = 2131558504;
    public static final int content_icon_dycs = 2131558505;
    public static final int content_icon_jnxl = 2131558506;
    public static final int content_icon_sw = 2131558507;
    public static final int content_icon_tbgd = 2131558508;
    public static final int content_icon_tbjl = 2131558509;
    public static final int content_icon_tsmk = 2131558510;
    public static final int cw_icon = 2131558514;
    /**
     * Each dialog position pairs a normal value with a push value one higher, such as 2131558516
     * and 2131558517 for center. dialog_floor_noline_normal at 2131558518 sits just before the
     * floor pair.
     */
    public static final int dialog_center_normal = 2131558516;
    public static final int dialog_center_push = 2131558517;
    public static final int dialog_floor_noline_normal = 2131558518;
    public static final int dialog_floor_normal = 2131558519;
    public static final int dialog_floor_push = 2131558520;
    public static final int dialog_left_normal = 2131558521;
    public static final int dialog_left_push = 2131558522;
    public static final int dialog_right_normal = 2131558523;
    public static final int dialog_right_push = 2131558524;
    public static final int dialog_up = 2131558525;
    public static final int down = 2131558530;
    public static final int download_btn_delete = 2131558531;
    public static final int duijiao1 = 2131558535;
    public static final int easer_select = 2131558536;
    public static final int easer_unselect = 2131558537;
    public static final int exit = 2131558547;
    public static final int go_back_normal = 2131558550;
    public static final int go_back_press = 2131558551;
    public static final int graff_eraser_normal = 2131558554;
    public static final int graff_eraser_pressed = 2131558555;
    public static final int graff_rubber_normal = 2131558556;
    public static final int graff_rubber_pressed = 2131558557;
    public static final int green_brush_normal = 2131558558;
    public static final int green_brush_pressed = 2131558559;
    public static final int hearing_btn_play = 2131558563;
    public static final int hearing_btn_stop = 2131558564;
    public static final int ic_cancel = 2131558570;
    public static final int ic_error = 2131558573;
    public static final int ic_launcher = 2131558575;
    public static final int ic_look_delay = 2131558580;
    public static final int ic_success = 2131558587;
    public static final int ic_update = 2131558590;
    public static final int icon_del_nomal = 2131558619;
    public static final int icon_turn_left = 2131558666;
    public static final int icon_turn_right = 2131558667;
    public static final int ios_thumb = 2131558682;
    public static final int item_load_icon = 2131558684;
    public static final int iv_camera_normal = 2131558685;
    public static final int iv_camera_pressed = 2131558686;
    public static final int iv_graff_normal = 2131558687;
    public static final int iv_graff_pressed = 2131558688;
    public static final int iv_learn_record_no_net = 2131558689;
    public static final int iv_send_normal = 2131558692;
    public static final int iv_send_pressed = 2131558693;
    public static final int left_back_icon = 2131558697;
    public static final int lib_default_rect = 2131558699;
    public static final int lib_default_rect_failed = 2131558700;
    public static final int libs_cw_checkbox_selected = 2131558701;
    public static final int libs_listview_arrow = 2131558702;
    public static final int libs_loading = 2131558703;
    public static final int light_normal = 2131558704;
    public static final int light_push = 2131558705;
    public static final int line = 2131558706;
    public static final int loading = 2131558710;
    /**
     * The four msg_press_pop positions each hold a normal value followed by its press value,
     * filling 2131558746 through 2131558753 with no gaps.
     */
    public static final int msg_press_pop_bottom_normal = 2131558746;
    public static final int msg_press_pop_bottom_press = 2131558747;
    public static final int msg_press_pop_left_normal = 2131558748;
    public static final int msg_press_pop_left_press = 2131558749;
    public static final int msg_press_pop_middle_normal = 2131558750;
    public static final int msg_press_pop_middle_press = 2131558751;
    public static final int msg_press_pop_right_normal = 2131558752;
    public static final int msg_press_pop_right_press = 2131558753;
    public static final int nav_btn_return_left = 2131558764;
    public static final int orange_brush_normal = 2131558780;
    public static final int orange_brush_pressed = 2131558781;
    /**
     * The p_down, p_middle and p_up pairs fill 2131558782 to 2131558787, ending one below
     * paint_select at 2131558788.
     */
    public static final int p_down_normal = 2131558782;
    public static final int p_down_push = 2131558783;
    public static final int p_middle_normal = 2131558784;
    public static final int p_middle_push = 2131558785;
    public static final int p_up_normal = 2131558786;
    public static final int p_up_push = 2131558787;
    public static final int paint_select = 2131558788;
    /**
     * These six have no initializer, so they are blank finals that the static block below must
     * assign exactly once each. Because they are not constant variables, they cannot serve as
     * switch case labels. Reading one also triggers initialization of this class, which reading a
     * constant field does not.
     */
    public static final int paint_style_balck;
    public static final int paint_style_balck_select;
    public static final int paint_style_blue;
    public static final int paint_style_blue_select;
    public static final int paint_style_red;
    public static final int paint_style_red_select;
    /**
     * At 2131558795 this value follows the last one set in the static block, 2131558794.
     * paint_select, the six paint_style fields and paint_unselect therefore take eight consecutive
     * numbers.
     */
    public static final int paint_unselect = 2131558795;
    public static final int pay_btn_enabled = 2131558796;
    public static final int pay_btn_normal = 2131558797;
    public static final int pay_btn_press = 2131558798;
    public static final int player = 2131558801;
    public static final int pop_line = 2131558803;
    public static final int popmenu_bg = 2131558804;
    public static final int purple_brush_normal = 2131558812;
    public static final int purple_brush_pressed = 2131558813;
    public static final int pyp_tool_bg = 2131558814;
    public static final int red_brush_normal = 2131558818;
    public static final int red_brush_pressed = 2131558819;
    public static final int rotate_horizontalrotate_a = 2131558827;
    public static final int rotate_horizontalrotate_c = 2131558828;
    public static final int rotate_verticalrotate_a = 2131558829;
    public static final int rotate_verticalrotate_c = 2131558830;
    public static final int scan_line = 2131558836;
    /**
     * The five download_anim fields take consecutive values, so the field ending in n equals anim1
     * plus n minus one: anim3 is 2131558852 + 2 = 2131558854.
     */
    public static final int stat_sys_download_anim1 = 2131558852;
    public static final int stat_sys_download_anim2 = 2131558853;
    public static final int stat_sys_download_anim3 = 2131558854;
    public static final int stat_sys_download_anim4 = 2131558855;
    public static final int stat_sys_download_anim5 = 2131558856;
    public static final int tishi_normal = 2131558860;
    public static final int tishi_push = 2131558861;
    public static final int turn_normal = 2131558863;
    public static final int turn_push = 2131558864;
    public static final int up = 2131558866;
    public static final int weixin_icon = 2131558876;
    public static final int white_brush_normal = 2131558877;
    public static final int white_brush_pressed = 2131558878;
    /**
     * xiangji1 and xiangji2 are adjacent at 2131558883 and 2131558884, matching the pattern of
     * numbered names elsewhere in the class.
     */
    public static final int xiangji1 = 2131558883;
    public static final int xiangji2 = 2131558884;
    public static final int yellow_brush_normal = 2131558886;
    public static final int yellow_brush_pressed = 2131558887;

    static {
        // Runs once during class initialization and assigns 2131558789 through 2131558794 in the
        // same order as the declarations above. The balck and balck_select values come first and
        // the red pair comes last.
        paint_style_balck = 2131558789;
        paint_style_balck_select = 2131558790;
        paint_style_blue = 2131558791;
        paint_style_blue_select = 2131558792;
        paint_style_red = 2131558793;
        // Each line here is needed, because javac rejects the class if any blank final is left
        // unassigned after the static initializer.
        paint_style_red_select = 2131558794;
    }
}
