/*
 * Holds a fixed table of named int constants in one final class with no methods, so other code
 * reads them only as static fields of this class. The values rise by one in declaration order,
 * from 2131558400 at the first field to 2131558888 at the last, so every value is distinct. Of the
 * 489 fields, 377 get their value in the declaration and 112 are blank finals that the single
 * static initializer at the end assigns, in the same order. The two kinds behave differently: only
 * the inline ones are constant expressions, and only reading a blank final forces the class to
 * initialize.
 */
package app.res2;

/**
 * Being final, the class cannot be subclassed, and since every member is static no instance is
 * needed to read a value; the largest value, 2131558888, is below Integer.MAX_VALUE of 2147483647,
 * so each one fits an int without overflow.
 */
public final class DrawableIds2 {

    /**
     * Starts the run: the field at zero-based position k in this list holds 2131558400 + k, so
     * about_us_icon at k = 0 is 2131558400 and agreement_checked at k = 1 is 2131558401. As a
     * static final with a literal initializer it is a constant variable, so code that reads it
     * gets the value at compile time and can use it as a switch case label.
     */
    public static final int about_us_icon = 2131558400;
    public static final int agreement_checked = 2131558401;
    public static final int agreement_not_checked2 = 2131558402;
    public static final int alipay_icon = 2131558403;
    public static final int answer_card_bg = 2131558404;
    public static final int answer_card_recognition_ing = 2131558405;
    public static final int arrow_down_white = 2131558406;
    public static final int arrow_right_gray = 2131558407;
    public static final int arrow_right_gray3 = 2131558408;
    public static final int attention_work = 2131558409;
    public static final int back_book = 2131558410;
    public static final int back_brush_normal = 2131558411;
    public static final int back_brush_pressed = 2131558412;
    public static final int banner_default = 2131558413;
    public static final int below_60_clickable = 2131558414;
    public static final int below_60_unclick = 2131558415;
    public static final int below_70_clickable = 2131558416;
    public static final int below_70_unclick = 2131558417;
    public static final int below_80_clickable = 2131558418;
    public static final int below_80_unclick = 2131558419;
    public static final int below_90_clickable = 2131558420;
    public static final int below_90_unclick = 2131558421;
    public static final int bg_book = 2131558422;
    public static final int bg_book_desk_default = 2131558423;
    public static final int bg_click_normal = 2131558424;
    public static final int bg_click_press = 2131558425;
    public static final int bg_free_tv = 2131558426;
    public static final int bg_get_data_failed = 2131558427;
    public static final int bg_load_failed = 2131558428;
    public static final int bg_pop_listview = 2131558429;
    /**
     * Blank final: with no value here it is not a constant expression and cannot serve as a case
     * label or annotation element value. The static initializer gives it 2131558430, exactly what
     * its position k = 30 yields, keeping the step of one between bg_pop_listview at 2131558429
     * and black_plum at 2131558431.
     */
    public static final int biology;
    public static final int black_plum = 2131558431;
    public static final int blue_brush_normal = 2131558432;
    public static final int blue_brush_pressed = 2131558433;
    public static final int book_bottom_bg = 2131558434;
    public static final int book_case_empty = 2131558435;
    /**
     * This pair is blank; the static block supplies 2131558436 and 2131558437, closing the gap
     * between book_case_empty at 2131558435 and brand_loading at 2131558438.
     */
    public static final int book_widget_bg;
    public static final int book_widget_no_login;
    /**
     * Inline numbering resumes at position 38; the sequence has no gap only because the two blank
     * finals above are assigned 2131558436 and 2131558437 in the static block.
     */
    public static final int brand_loading = 2131558438;
    public static final int brand_loading_error = 2131558439;
    public static final int brush_background = 2131558440;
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
    public static final int btn_del = 2131558459;
    public static final int btn_hotbook_normal = 2131558460;
    public static final int btn_hotbook_pressed = 2131558461;
    /**
     * Four blank finals in a row; the static initializer assigns 2131558462 through 2131558465,
     * between btn_hotbook_pressed at 2131558461 and btn_newbook_normal at 2131558466.
     */
    public static final int btn_icon_gray;
    public static final int btn_icon_green;
    public static final int btn_icon_trash;
    public static final int btn_icon_yellow;
    public static final int btn_newbook_normal = 2131558466;
    public static final int btn_newbook_pressed = 2131558467;
    /**
     * Both are assigned later, 2131558468 and 2131558469, so neither can be used where a
     * compile-time constant is required.
     */
    public static final int btn_search_clean;
    public static final int btn_search_empty;
    public static final int btn_selected_desktop_default = 2131558470;
    public static final int btn_selected_desktop_default_pad = 2131558471;
    public static final int btn_selected_desktop_pressed = 2131558472;
    public static final int btn_selected_desktop_pressed_pad = 2131558473;
    public static final int btn_vide_zoom = 2131558474;
    public static final int but_item = 2131558475;
    public static final int celebrate_success = 2131558476;
    public static final int check_circle_checked = 2131558477;
    public static final int check_circle_normal = 2131558478;
    public static final int check_circle_press = 2131558479;
    public static final int check_off_normal = 2131558480;
    public static final int check_on_pressed = 2131558481;
    public static final int check_subject = 2131558482;
    /**
     * Five consecutive blank finals, chemistry through choose_stu_not_check, take 2131558483 to
     * 2131558487 from the static block; choose_work_folder below returns to inline values at
     * 2131558488.
     */
    public static final int chemistry;
    public static final int chinese;
    public static final int choose_group_put_away;
    public static final int choose_stu_checked;
    public static final int choose_stu_not_check;
    public static final int choose_work_folder = 2131558488;
    public static final int choose_work_no_select = 2131558489;
    public static final int choose_work_not_select = 2131558490;
    public static final int choose_work_select = 2131558491;
    public static final int choose_work_selected = 2131558492;
    public static final int circle = 2131558493;
    public static final int class_grade = 2131558494;
    public static final int class_student_member = 2131558495;
    public static final int class_student_school = 2131558496;
    public static final int class_teach_avatar = 2131558497;
    public static final int class_teacher_number = 2131558498;
    public static final int close = 2131558499;
    public static final int close_choose_work_content = 2131558500;
    public static final int coloured_ribbon = 2131558501;
    public static final int contact_phone = 2131558502;
    public static final int content_enter_right_fff = 2131558503;
    public static final int content_icon_btl = 2131558504;
    public static final int content_icon_dycs = 2131558505;
    public static final int content_icon_jnxl = 2131558506;
    public static final int content_icon_sw = 2131558507;
    public static final int content_icon_tbgd = 2131558508;
    public static final int content_icon_tbjl = 2131558509;
    public static final int content_icon_tsmk = 2131558510;
    /**
     * count_1 to count_3 get 2131558511, 2131558512 and 2131558513 from the static block, and
     * default_img_bg_small two lines down gets 2131558515, with cw_icon inline at 2131558514
     * between them.
     */
    public static final int count_1;
    public static final int count_2;
    public static final int count_3;
    public static final int cw_icon = 2131558514;
    public static final int default_img_bg_small;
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
    public static final int dianfan_icon = 2131558526;
    /**
     * dk_icon_sound_1 and dk_icon_sound_2 are constant variables but dk_icon_sound_3 is blank and
     * assigned 2131558529 later, so a switch could list the first two as case labels but not the
     * third; the same split between inline and blank fields recurs among other related names in
     * this class.
     */
    public static final int dk_icon_sound_1 = 2131558527;
    public static final int dk_icon_sound_2 = 2131558528;
    public static final int dk_icon_sound_3;
    public static final int down = 2131558530;
    public static final int download_btn_delete = 2131558531;
    public static final int dubbing_icon = 2131558532;
    public static final int duiba_back = 2131558533;
    public static final int duiba_close = 2131558534;
    public static final int duijiao1 = 2131558535;
    public static final int easer_select = 2131558536;
    public static final int easer_unselect = 2131558537;
    public static final int edit_tips = 2131558538;
    public static final int empty_1 = 2131558539;
    public static final int empty_2 = 2131558540;
    public static final int empty_3 = 2131558541;
    public static final int empty_4 = 2131558542;
    public static final int empty_5 = 2131558543;
    public static final int empty_6 = 2131558544;
    public static final int empty_icon_download = 2131558545;
    /**
     * english, geography, head and history are blank finals scattered among inline fields; the
     * static block gives them 2131558546, 2131558549, 2131558562 and 2131558565, each equal to
     * 2131558400 plus its position.
     */
    public static final int english;
    public static final int exit = 2131558547;
    public static final int follow_read_icon = 2131558548;
    public static final int geography;
    public static final int go_back_normal = 2131558550;
    public static final int go_back_press = 2131558551;
    public static final int grade_bg = 2131558552;
    public static final int grade_widget_nodata = 2131558553;
    public static final int graff_eraser_normal = 2131558554;
    public static final int graff_eraser_pressed = 2131558555;
    public static final int graff_rubber_normal = 2131558556;
    public static final int graff_rubber_pressed = 2131558557;
    public static final int green_brush_normal = 2131558558;
    public static final int green_brush_pressed = 2131558559;
    public static final int guide_new_desk_tips = 2131558560;
    public static final int has_publish = 2131558561;
    public static final int head;
    public static final int hearing_btn_play = 2131558563;
    public static final int hearing_btn_stop = 2131558564;
    public static final int history;
    public static final int hotbook = 2131558566;
    public static final int ic_agreement_n = 2131558567;
    public static final int ic_agreement_p = 2131558568;
    /**
     * ic_base_go_back and ic_cancel receive 2131558569 and 2131558570 in the static block;
     * ic_error a few lines down receives 2131558573.
     */
    public static final int ic_base_go_back;
    public static final int ic_cancel;
    public static final int ic_del_book = 2131558571;
    public static final int ic_del_book_pressed = 2131558572;
    public static final int ic_error;
    public static final int ic_go_in = 2131558574;
    public static final int ic_launcher = 2131558575;
    public static final int ic_learned_selected = 2131558576;
    public static final int ic_learned_unselect = 2131558577;
    public static final int ic_logo_bg = 2131558578;
    public static final int ic_logo_main;
    public static final int ic_look_delay = 2131558580;
    /**
     * These four blank finals take 2131558581 to 2131558584, which keeps them between
     * ic_look_delay at 2131558580 and ic_no_network at 2131558585.
     */
    public static final int ic_mine_yjfk;
    public static final int ic_more_work;
    public static final int ic_more_work_b;
    public static final int ic_new_version;
    public static final int ic_no_network = 2131558585;
    public static final int ic_select_class = 2131558586;
    public static final int ic_success;
    public static final int ic_unlearn_selected = 2131558588;
    public static final int ic_unlearn_unselect = 2131558589;
    public static final int ic_update = 2131558590;
    /**
     * Seven blank finals, ic_widget_item_follow_up through ic_widget_login_head, receive
     * 2131558591 to 2131558597, and ic_widget_login_head_big resumes inline at 2131558598.
     */
    public static final int ic_widget_item_follow_up;
    public static final int ic_widget_item_interaction;
    public static final int ic_widget_item_listen_exam;
    public static final int ic_widget_item_listen_write;
    public static final int ic_widget_item_online_answer;
    public static final int ic_widget_item_video;
    public static final int ic_widget_login_head;
    public static final int ic_widget_login_head_big = 2131558598;
    public static final int ic_widget_no_homework = 2131558599;
    public static final int ic_widget_no_join_class = 2131558600;
    public static final int ic_widget_refesh = 2131558601;
    public static final int ic_word_follow = 2131558602;
    public static final int icn_learn_setting = 2131558603;
    /**
     * icon_add_service sits at position 204, so the static block gives it 2131558400 + 204 =
     * 2131558604; icon_arrow_down and icon_arrow_up below get 2131558608 and 2131558609.
     */
    public static final int icon_add_service;
    public static final int icon_answer_right = 2131558605;
    public static final int icon_answer_wrong = 2131558606;
    public static final int icon_arrow = 2131558607;
    public static final int icon_arrow_down;
    public static final int icon_arrow_up;
    public static final int icon_book = 2131558610;
    public static final int icon_book_desk_refresh = 2131558611;
    public static final int icon_book_mark_default;
    public static final int icon_caram = 2131558613;
    public static final int icon_chang_module = 2131558614;
    public static final int icon_check = 2131558615;
    public static final int icon_checked = 2131558616;
    public static final int icon_class_avt = 2131558617;
    public static final int icon_daka = 2131558618;
    public static final int icon_del_nomal = 2131558619;
    public static final int icon_desktop_add_book = 2131558620;
    public static final int icon_down;
    public static final int icon_downing = 2131558622;
    public static final int icon_downing_pressed = 2131558623;
    public static final int icon_empty = 2131558624;
    public static final int icon_enter = 2131558625;
    public static final int icon_free = 2131558626;
    public static final int icon_free1 = 2131558627;
    public static final int icon_fuwuxieyi;
    public static final int icon_home_bg = 2131558629;
    public static final int icon_homework_completed = 2131558630;
    public static final int icon_item_video_play = 2131558631;
    public static final int icon_learning = 2131558632;
    public static final int icon_lianxikefu;
    public static final int icon_lock = 2131558634;
    /**
     * icon_medal_big is assigned 2131558635 and the pair icon_msg_homework and icon_msg_service
     * after it 2131558637 and 2131558638, with icon_module_type_bg inline at 2131558636 between
     * them.
     */
    public static final int icon_medal_big;
    public static final int icon_module_type_bg = 2131558636;
    public static final int icon_msg_homework;
    public static final int icon_msg_service;
    public static final int icon_new_free = 2131558639;
    public static final int icon_new_kao_shi = 2131558640;
    public static final int icon_online_answer = 2131558641;
    public static final int icon_photo = 2131558642;
    public static final int icon_recording1 = 2131558643;
    public static final int icon_recording2 = 2131558644;
    public static final int icon_recording3 = 2131558645;
    public static final int icon_right_huise = 2131558646;
    public static final int icon_right_white = 2131558647;
    public static final int icon_sale = 2131558648;
    public static final int icon_scan = 2131558649;
    public static final int icon_scan_qrcode_normal = 2131558650;
    public static final int icon_search = 2131558651;
    public static final int icon_select_book = 2131558652;
    public static final int icon_service_down = 2131558653;
    /**
     * Gets 2131558654 at run time, while icon_service_down just above stays a constant variable at
     * 2131558653.
     */
    public static final int icon_service_down_noexpire;
    public static final int icon_set = 2131558655;
    public static final int icon_set_pressed = 2131558656;
    public static final int icon_share_interactive;
    public static final int icon_share_white = 2131558658;
    public static final int icon_sound_1_new = 2131558659;
    public static final int icon_sound_2_new = 2131558660;
    public static final int icon_sound_3_new = 2131558661;
    public static final int icon_star_done_medal = 2131558662;
    public static final int icon_star_undone_medal = 2131558663;
    public static final int icon_stop_record = 2131558664;
    public static final int icon_teacher_comment;
    public static final int icon_turn_left = 2131558666;
    public static final int icon_turn_right = 2131558667;
    /**
     * The pair gets 2131558668 and 2131558669 from the static block, between icon_turn_right at
     * 2131558667 and icon_user_avt at 2131558670.
     */
    public static final int icon_unit_fold;
    public static final int icon_unit_unfold;
    public static final int icon_user_avt = 2131558670;
    public static final int icon_user_info = 2131558671;
    public static final int icon_video_explain = 2131558672;
    public static final int icon_video_intro = 2131558673;
    public static final int icon_word_list = 2131558674;
    public static final int icon_wordbook_changname = 2131558675;
    public static final int icon_xitongbanben;
    public static final int img_repeat_read_tips = 2131558677;
    public static final int info_tech;
    public static final int infor_btn_del_notselected = 2131558679;
    public static final int infor_btn_del_selected = 2131558680;
    public static final int input_bg = 2131558681;
    public static final int ios_thumb = 2131558682;
    public static final int item_dub_video_default;
    public static final int item_load_icon;
    public static final int iv_camera_normal = 2131558685;
    public static final int iv_camera_pressed = 2131558686;
    public static final int iv_graff_normal = 2131558687;
    public static final int iv_graff_pressed = 2131558688;
    public static final int iv_learn_record_no_net = 2131558689;
    public static final int iv_logo_pass = 2131558690;
    public static final int iv_logo_username = 2131558691;
    public static final int iv_send_normal = 2131558692;
    public static final int iv_send_pressed = 2131558693;
    public static final int jiantou = 2131558694;
    public static final int kaoshiyongshu = 2131558695;
    public static final int label_normal = 2131558696;
    public static final int left_back_icon = 2131558697;
    /**
     * left_scr, lib_default_rect and lib_default_rect_failed take 2131558698 to 2131558700;
     * libs_listview_arrow two lines down takes 2131558702.
     */
    public static final int left_scr;
    public static final int lib_default_rect;
    public static final int lib_default_rect_failed;
    public static final int libs_cw_checkbox_selected = 2131558701;
    public static final int libs_listview_arrow;
    public static final int libs_loading = 2131558703;
    public static final int light_normal = 2131558704;
    public static final int light_push = 2131558705;
    public static final int line = 2131558706;
    public static final int list_nodata = 2131558707;
    public static final int listen_icon = 2131558708;
    public static final int listen_speak_icon = 2131558709;
    /**
     * loading is blank and gets 2131558710; login_more and login_more_up below get 2131558713 and
     * 2131558714.
     */
    public static final int loading;
    public static final int lock_icon = 2131558711;
    public static final int login_delete = 2131558712;
    public static final int login_more;
    public static final int login_more_up;
    public static final int login_name = 2131558715;
    public static final int login_password = 2131558716;
    public static final int login_qq_normal = 2131558717;
    public static final int login_qq_select = 2131558718;
    public static final int login_weixin_normal = 2131558719;
    public static final int login_weixin_select = 2131558720;
    public static final int look_detail = 2131558721;
    public static final int lsw_guide_tips = 2131558722;
    public static final int lsw_tips_icon = 2131558723;
    public static final int lsw_tips_text = 2131558724;
    public static final int lv_blue = 2131558725;
    public static final int lv_green = 2131558726;
    public static final int lv_purple = 2131558727;
    public static final int lv_yellow = 2131558728;
    public static final int main_tab_bg = 2131558729;
    public static final int math;
    public static final int me_bg_portrait = 2131558731;
    /**
     * Together with math above, at 2131558730, and moral_edu at the end, this run is blank; the
     * ten module_type_ fields plus moral_edu are assigned 2131558732 through 2131558742, for
     * example module_type_video at position 341 gets 2131558400 + 341 = 2131558741.
     */
    public static final int module_type_dictation;
    public static final int module_type_essay;
    public static final int module_type_interactive_tutorial;
    public static final int module_type_listen_speak_exam;
    public static final int module_type_micro_skills;
    public static final int module_type_online_answer;
    public static final int module_type_repeat;
    public static final int module_type_test;
    public static final int module_type_train;
    public static final int module_type_video;
    public static final int moral_edu;
    public static final int more_menu_normal = 2131558743;
    /**
     * Assigned 2131558744 later, between moral_edu at 2131558742 and msg_icon inline at
     * 2131558745.
     */
    public static final int msg_bottom_bg;
    public static final int msg_icon = 2131558745;
    public static final int msg_press_pop_bottom_normal = 2131558746;
    public static final int msg_press_pop_bottom_press = 2131558747;
    public static final int msg_press_pop_left_normal = 2131558748;
    public static final int msg_press_pop_left_press = 2131558749;
    public static final int msg_press_pop_middle_normal = 2131558750;
    public static final int msg_press_pop_middle_press = 2131558751;
    public static final int msg_press_pop_right_normal = 2131558752;
    public static final int msg_press_pop_right_press = 2131558753;
    public static final int my_info_icon = 2131558754;
    /**
     * A run of eleven blank finals, my_tab_book_desk_default through nav_right_phone, receives
     * 2131558755 through 2131558765; net_error resumes inline at 2131558766.
     */
    public static final int my_tab_book_desk_default;
    public static final int my_tab_book_desk_press;
    public static final int my_tab_clazz_default;
    public static final int my_tab_clazz_press;
    public static final int my_tab_homework_default;
    public static final int my_tab_homework_press;
    public static final int my_tab_me_default;
    public static final int my_tab_me_press;
    public static final int nav_btn_return_down;
    public static final int nav_btn_return_left;
    public static final int nav_right_phone;
    public static final int net_error = 2131558766;
    public static final int new_attection_work = 2131558767;
    public static final int new_concept_icon = 2131558768;
    public static final int new_dk_work = 2131558769;
    public static final int newbook = 2131558770;
    public static final int next_step = 2131558771;
    public static final int no_book_use_tips = 2131558772;
    /**
     * no_erweima gets 2131558773 from the static block, and onlineanswer_share_icon a few lines
     * down gets 2131558779.
     */
    public static final int no_erweima;
    public static final int no_login = 2131558774;
    public static final int no_more_hint = 2131558775;
    public static final int no_net = 2131558776;
    public static final int no_net_tips = 2131558777;
    public static final int no_searching_book = 2131558778;
    public static final int onlineanswer_share_icon;
    public static final int orange_brush_normal = 2131558780;
    public static final int orange_brush_pressed = 2131558781;
    public static final int p_down_normal = 2131558782;
    public static final int p_down_push = 2131558783;
    public static final int p_middle_normal = 2131558784;
    public static final int p_middle_push = 2131558785;
    public static final int p_up_normal = 2131558786;
    public static final int p_up_push = 2131558787;
    public static final int paint_select = 2131558788;
    public static final int paint_style_balck = 2131558789;
    public static final int paint_style_balck_select = 2131558790;
    public static final int paint_style_blue = 2131558791;
    public static final int paint_style_blue_select = 2131558792;
    public static final int paint_style_red = 2131558793;
    public static final int paint_style_red_select = 2131558794;
    public static final int paint_unselect = 2131558795;
    public static final int pay_btn_enabled = 2131558796;
    public static final int pay_btn_normal = 2131558797;
    public static final int pay_btn_press = 2131558798;
    /**
     * physics and pk_share_icon take 2131558799 and 2131558800, politics takes 2131558802, and
     * player between them keeps 2131558801 as a constant variable.
     */
    public static final int physics;
    public static final int pk_share_icon;
    public static final int player = 2131558801;
    public static final int politics;
    public static final int pop_line = 2131558803;
    public static final int popmenu_bg = 2131558804;
    /**
     * The four price_ fields are assigned 2131558805 to 2131558808, one after another in the
     * static block.
     */
    public static final int price_foverer_unchecked;
    public static final int price_free;
    public static final int price_mouth_checked;
    public static final int price_mouth_unchecked;
    public static final int public_btn_enter = 2131558809;
    public static final int publish_close_work = 2131558810;
    public static final int publish_dk = 2131558811;
    public static final int purple_brush_normal = 2131558812;
    public static final int purple_brush_pressed = 2131558813;
    public static final int pyp_tool_bg = 2131558814;
    public static final int qq_refresh_success = 2131558815;
    public static final int rank_share = 2131558816;
    public static final int rank_share_icon;
    public static final int red_brush_normal = 2131558818;
    public static final int red_brush_pressed = 2131558819;
    public static final int refresh_img_bg = 2131558820;
    public static final int remove_work_content = 2131558821;
    public static final int repeat_tips_page = 2131558822;
    /**
     * These take 2131558823 and 2131558824; right_scr two lines down takes 2131558826.
     */
    public static final int resource_widget_no_login;
    public static final int reswidget_bg;
    public static final int right_play = 2131558825;
    public static final int right_scr;
    public static final int rotate_horizontalrotate_a = 2131558827;
    public static final int rotate_horizontalrotate_c = 2131558828;
    public static final int rotate_verticalrotate_a = 2131558829;
    public static final int rotate_verticalrotate_c = 2131558830;
    public static final int saoyisao;
    public static final int scan_btn_return_default = 2131558832;
    public static final int scan_btn_return_touch = 2131558833;
    public static final int scan_close_default = 2131558834;
    public static final int scan_close_pressed = 2131558835;
    public static final int scan_line = 2131558836;
    public static final int science;
    public static final int search = 2131558838;
    public static final int search_book_img = 2131558839;
    public static final int search_dot = 2131558840;
    public static final int searching_book = 2131558841;
    public static final int share_qq = 2131558842;
    public static final int share_qq_space = 2131558843;
    /**
     * Assigned 2131558844 and 2131558845 at run time, while share_qq and share_qq_space just above
     * are inline at 2131558842 and 2131558843.
     */
    public static final int share_qq_space_unstalled;
    public static final int share_qq_unstalled;
    public static final int share_weixin = 2131558846;
    public static final int share_weixin_friend = 2131558847;
    public static final int shouqi = 2131558848;
    /**
     * The pair gets 2131558849 and 2131558850, between shouqi at 2131558848 and splash_bg at
     * 2131558851.
     */
    public static final int sort_def;
    public static final int sort_rev;
    public static final int splash_bg = 2131558851;
    public static final int stat_sys_download_anim1 = 2131558852;
    public static final int stat_sys_download_anim2 = 2131558853;
    public static final int stat_sys_download_anim3 = 2131558854;
    public static final int stat_sys_download_anim4 = 2131558855;
    public static final int stat_sys_download_anim5 = 2131558856;
    public static final int symbol_icon = 2131558857;
    public static final int tea_work_alarm_clock = 2131558858;
    public static final int tips_arrow = 2131558859;
    public static final int tishi_normal = 2131558860;
    public static final int tishi_push = 2131558861;
    public static final int tran_bg_right_top = 2131558862;
    public static final int turn_normal = 2131558863;
    public static final int turn_push = 2131558864;
    public static final int twitter_pull_arrow = 2131558865;
    public static final int up = 2131558866;
    public static final int v_back = 2131558867;
    public static final int video_front1 = 2131558868;
    public static final int video_front2 = 2131558869;
    public static final int video_front3 = 2131558870;
    /**
     * The last blank finals in declaration order: the four video_ fields take 2131558871 to
     * 2131558874, and every field after them is inline.
     */
    public static final int video_happy;
    public static final int video_happy1;
    public static final int video_nohappy;
    public static final int video_nohappy1;
    public static final int vip_icon = 2131558875;
    public static final int weixin_icon = 2131558876;
    public static final int white_brush_normal = 2131558877;
    public static final int white_brush_pressed = 2131558878;
    public static final int word_checked = 2131558879;
    public static final int word_unchecked = 2131558880;
    public static final int work_nodata = 2131558881;
    public static final int written_examination_icon = 2131558882;
    public static final int xiangji1 = 2131558883;
    public static final int xiangji2 = 2131558884;
    public static final int xiaoxizhuangtai = 2131558885;
    public static final int yellow_brush_normal = 2131558886;
    public static final int yellow_brush_pressed = 2131558887;
    /**
     * Ends the run at 2131558888, which is 2131558400 + 488 for the field at position 488, so the
     * 489 values cover that range with no gap and no duplicate.
     */
    public static final int yinpinload = 2131558888;

    static {
        // Runs once, when the class is initialized; that happens on the first read of any blank
        // final here or on another first active use, but not on reading an inline field such as
        // about_us_icon, whose value is fixed at compile time. Java requires each blank static
        // final to be definitely assigned exactly once in this block, so dropping or repeating an
        // assignment fails compilation. The assignments follow declaration order and each value is
        // 2131558400 plus the field's position.
        biology = 2131558430;
        book_widget_bg = 2131558436;
        book_widget_no_login = 2131558437;
        btn_icon_gray = 2131558462;
        btn_icon_green = 2131558463;
        btn_icon_trash = 2131558464;
        btn_icon_yellow = 2131558465;
        btn_search_clean = 2131558468;
        btn_search_empty = 2131558469;
        chemistry = 2131558483;
        chinese = 2131558484;
        choose_group_put_away = 2131558485;
        choose_stu_checked = 2131558486;
        choose_stu_not_check = 2131558487;
        count_1 = 2131558511;
        count_2 = 2131558512;
        count_3 = 2131558513;
        default_img_bg_small = 2131558515;
        dk_icon_sound_3 = 2131558529;
        english = 2131558546;
        geography = 2131558549;
        head = 2131558562;
        history = 2131558565;
        // Because these values are set at run time, a reader always gets what is assigned here,
        // whereas code reading an inline field keeps the value it was compiled with until it is
        // compiled again.
        ic_base_go_back = 2131558569;
        ic_cancel = 2131558570;
        ic_error = 2131558573;
        ic_logo_main = 2131558579;
        ic_mine_yjfk = 2131558581;
        ic_more_work = 2131558582;
        ic_more_work_b = 2131558583;
        ic_new_version = 2131558584;
        ic_success = 2131558587;
        ic_widget_item_follow_up = 2131558591;
        ic_widget_item_interaction = 2131558592;
        ic_widget_item_listen_exam = 2131558593;
        ic_widget_item_listen_write = 2131558594;
        ic_widget_item_online_answer = 2131558595;
        ic_widget_item_video = 2131558596;
        ic_widget_login_head = 2131558597;
        icon_add_service = 2131558604;
        icon_arrow_down = 2131558608;
        icon_arrow_up = 2131558609;
        icon_book_mark_default = 2131558612;
        icon_down = 2131558621;
        icon_fuwuxieyi = 2131558628;
        icon_lianxikefu = 2131558633;
        icon_medal_big = 2131558635;
        icon_msg_homework = 2131558637;
        icon_msg_service = 2131558638;
        icon_service_down_noexpire = 2131558654;
        icon_share_interactive = 2131558657;
        icon_teacher_comment = 2131558665;
        icon_unit_fold = 2131558668;
        icon_unit_unfold = 2131558669;
        icon_xitongbanben = 2131558676;
        info_tech = 2131558678;
        item_dub_video_default = 2131558683;
        item_load_icon = 2131558684;
        left_scr = 2131558698;
        lib_default_rect = 2131558699;
        lib_default_rect_failed = 2131558700;
        libs_listview_arrow = 2131558702;
        loading = 2131558710;
        login_more = 2131558713;
        login_more_up = 2131558714;
        math = 2131558730;
        // The module_type_ assignments rise by one from 2131558732, matching the order of their
        // declarations, and moral_edu closes the run at 2131558742.
        module_type_dictation = 2131558732;
        module_type_essay = 2131558733;
        module_type_interactive_tutorial = 2131558734;
        module_type_listen_speak_exam = 2131558735;
        module_type_micro_skills = 2131558736;
        module_type_online_answer = 2131558737;
        module_type_repeat = 2131558738;
        module_type_test = 2131558739;
        module_type_train = 2131558740;
        module_type_video = 2131558741;
        moral_edu = 2131558742;
        msg_bottom_bg = 2131558744;
        // Eleven consecutive assignments mirror the declaration run, with nav_right_phone ending
        // it at 2131558765, one below net_error's inline 2131558766.
        my_tab_book_desk_default = 2131558755;
        my_tab_book_desk_press = 2131558756;
        my_tab_clazz_default = 2131558757;
        my_tab_clazz_press = 2131558758;
        my_tab_homework_default = 2131558759;
        my_tab_homework_press = 2131558760;
        my_tab_me_default = 2131558761;
        my_tab_me_press = 2131558762;
        nav_btn_return_down = 2131558763;
        nav_btn_return_left = 2131558764;
        nav_right_phone = 2131558765;
        no_erweima = 2131558773;
        onlineanswer_share_icon = 2131558779;
        physics = 2131558799;
        pk_share_icon = 2131558800;
        politics = 2131558802;
        price_foverer_unchecked = 2131558805;
        price_free = 2131558806;
        price_mouth_checked = 2131558807;
        price_mouth_unchecked = 2131558808;
        rank_share_icon = 2131558817;
        resource_widget_no_login = 2131558823;
        reswidget_bg = 2131558824;
        right_scr = 2131558826;
        saoyisao = 2131558831;
        science = 2131558837;
        share_qq_space_unstalled = 2131558844;
        share_qq_unstalled = 2131558845;
        sort_def = 2131558849;
        sort_rev = 2131558850;
        // Final assignments of the block; video_nohappy1 at 2131558874 is one below vip_icon's
        // inline 2131558875, so after this step the whole sequence from 2131558400 to 2131558888
        // is filled.
        video_happy = 2131558871;
        video_happy1 = 2131558872;
        video_nohappy = 2131558873;
        video_nohappy1 = 2131558874;
    }
}
