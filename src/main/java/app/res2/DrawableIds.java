/*
 * Maps drawable names to fixed integer identifiers, one public static final int per name, in a
 * class with no methods and no other state. Every value shares the upper half 0x7f08 and differs
 * only in its low 16 bits. Those bits run without gaps from 0x0006 to 0x01c8, so the 451 names get
 * 451 distinct numbers. The numbers follow the sorted order of the names, not the order of the
 * lines, and callers read the fields directly with nothing to initialise or call first.
 */
package app.res2;

/**
 * The class is final, so it cannot be subclassed. Its fields are compile-time constants, so Java
 * copies each value into the bytecode of every class that reads it. Changing a number here has no
 * effect on callers that are already compiled until they are rebuilt as well. If two fields shared
 * a value, a switch statement using both as case labels would fail to compile, which the gap-free
 * numbering below avoids.
 */
public final class DrawableIds {
  /**
   * Listed first but numbered 0x5a, which puts it after abc_vector_test (0x59) and before
   * add_student_img (0x5b). Comparing "about" with "abc_" letter by letter, the third letters
   * decide: 'c' sorts before 'o'. So every abc_ name precedes this one in numeric order, even
   * though this line comes before them in the source.
   */
  public static final int about_icon = 0x7f08005a;
  /**
   * Holds the smallest value in the table, 0x0006. No name here is given 0x0000 through 0x0005, so
   * none of those numbers matches a field of this class.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  public static final int abc_btn_borderless_material = 0x7f080008;
  public static final int abc_btn_check_material = 0x7f080009;
  /**
   * Numeric suffixes sort as text. Because both are padded to three digits, _000 (0x0a) still
   * lands before _015 (0x0b), matching the order of the numbers they spell.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  public static final int abc_btn_colored_material = 0x7f08000c;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  public static final int abc_btn_radio_material = 0x7f08000e;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  /**
   * Same padding rule with five digits: _00001 takes 0x11 and _00012 takes 0x12, so the text order
   * and the order of the spelled numbers agree.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  public static final int abc_cab_background_top_material = 0x7f080014;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  public static final int abc_control_background_material = 0x7f080016;
  public static final int abc_dialog_material_background = 0x7f080017;
  public static final int abc_edit_text_material = 0x7f080018;
  public static final int abc_ic_ab_back_material = 0x7f080019;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  public static final int abc_ic_clear_material = 0x7f08001b;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  public static final int abc_ic_search_api_material = 0x7f080024;
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  public static final int abc_item_background_holo_light = 0x7f08002d;
  /**
   * abc_list_divider_material (0x2e) precedes abc_list_divider_mtrl_alpha (0x2f) because, after
   * the shared "abc_list_divider_m", 'a' sorts before 't'.
   */
  public static final int abc_list_divider_material = 0x7f08002e;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
  public static final int abc_list_focused_holo = 0x7f080030;
  public static final int abc_list_longpressed_holo = 0x7f080031;
  public static final int abc_list_pressed_holo_dark = 0x7f080032;
  public static final int abc_list_pressed_holo_light = 0x7f080033;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
  public static final int abc_list_selector_holo_dark = 0x7f080038;
  public static final int abc_list_selector_holo_light = 0x7f080039;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
  public static final int abc_ratingbar_indicator_material = 0x7f08003c;
  public static final int abc_ratingbar_material = 0x7f08003d;
  public static final int abc_ratingbar_small_material = 0x7f08003e;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
  public static final int abc_seekbar_thumb_material = 0x7f080044;
  public static final int abc_seekbar_tick_mark_material = 0x7f080045;
  public static final int abc_seekbar_track_material = 0x7f080046;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
  public static final int abc_spinner_textfield_background_material = 0x7f080048;
  public static final int abc_switch_thumb_material = 0x7f080049;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
  public static final int abc_tab_indicator_material = 0x7f08004b;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
  public static final int abc_text_cursor_material = 0x7f08004d;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
  public static final int abc_textfield_search_material = 0x7f080058;
  public static final int abc_vector_test = 0x7f080059;
  /**
   * Resumes numbering after the out-of-place about_icon. From here to the last field, 366 names
   * take 0x5b through 0x1c8, which is exactly 366 values, so each following field is the previous
   * one plus one.
   */
  public static final int add_student_img = 0x7f08005b;
  public static final int agreement_cancel = 0x7f08005c;
  public static final int answer_card_continue_selector = 0x7f08005d;
  public static final int answer_card_selector = 0x7f08005e;
  public static final int answer_card_text_selector = 0x7f08005f;
  public static final int appwidget_head_vip = 0x7f080060;
  public static final int avd_hide_password = 0x7f080061;
  public static final int avd_show_password = 0x7f080062;
  public static final int bg_6_line_huise = 0x7f080063;
  public static final int bg_catalog_space = 0x7f080064;
  public static final int bg_dialog = 0x7f080065;
  /**
   * bg_f5f5f5_ffffff (0x66) comes before bg_ffffff_f5f5f5 (0x67). After "bg_f", the next
   * characters are '5' and 'f', and digits sort before lowercase letters.
   */
  public static final int bg_f5f5f5_ffffff = 0x7f080066;
  public static final int bg_ffffff_f5f5f5 = 0x7f080067;
  public static final int bg_light_green3 = 0x7f080068;
  public static final int bg_new_home_nj = 0x7f080069;
  public static final int bg_newdesk_dialog_tips = 0x7f08006a;
  public static final int bg_radiu16_52cc8f = 0x7f08006b;
  public static final int bg_share_bitmap_integral = 0x7f08006c;
  public static final int bg_spinner_zy = 0x7f08006d;
  public static final int bg_white_round_corner = 0x7f08006e;
  public static final int black_background = 0x7f08006f;
  public static final int black_brush_selector = 0x7f080070;
  public static final int blue_brush_selector = 0x7f080071;
  public static final int book_bg_selector = 0x7f080072;
  /**
   * A name that is a prefix of another sorts first. The bare book_desk_grade therefore gets 0x73,
   * and book_desk_grade2 gets 0x74.
   */
  public static final int book_desk_grade = 0x7f080073;
  public static final int book_desk_grade2 = 0x7f080074;
  public static final int bottom_menu_selector = 0x7f080075;
  public static final int brush_seekbar_normal = 0x7f080076;
  public static final int brush_seekbar_progress = 0x7f080077;
  public static final int btn_add_friend_color_selector = 0x7f080078;
  public static final int btn_back_normal = 0x7f080079;
  public static final int btn_bg_gray_border3 = 0x7f08007a;
  public static final int btn_bg_gray_border4 = 0x7f08007b;
  public static final int btn_bg_half_tran = 0x7f08007c;
  public static final int btn_bg_light_gray5 = 0x7f08007d;
  public static final int btn_bg_red_radius20dp = 0x7f08007e;
  /**
   * btn_bg_red_radius20dp takes 0x7e and the same name with a trailing 2 takes 0x7f: the longer
   * name follows its own prefix, as with book_desk_grade.
   */
  public static final int btn_bg_red_radius20dp2 = 0x7f08007f;
  public static final int btn_bg_trans_gray_border15dp = 0x7f080080;
  public static final int btn_bg_trans_green_border20dp = 0x7f080081;
  public static final int btn_bg_white = 0x7f080082;
  public static final int btn_bg_white2 = 0x7f080083;
  public static final int btn_bg_white_border_grary_bg = 0x7f080084;
  public static final int btn_bg_withe_red_border20dp = 0x7f080085;
  public static final int btn_green_selector2 = 0x7f080086;
  public static final int btn_hotbook_selector = 0x7f080087;
  public static final int btn_keyboard_abc_nom = 0x7f080088;
  public static final int btn_light_green_bg_selector = 0x7f080089;
  public static final int btn_newbook_selector = 0x7f08008a;
  public static final int btn_scan_qrcode_selector = 0x7f08008b;
  public static final int btn_share_selector = 0x7f08008c;
  public static final int btn_white_selector_2 = 0x7f08008d;
  public static final int button_light_green_selector = 0x7f08008e;
  public static final int camera_selector = 0x7f08008f;
  public static final int camera_text_selector = 0x7f080090;
  public static final int camera_turn_selector = 0x7f080091;
  public static final int card_item = 0x7f080092;
  public static final int change_face_btn_sel = 0x7f080093;
  public static final int change_face_down_btn_sel = 0x7f080094;
  public static final int change_face_middle_btn_sel = 0x7f080095;
  public static final int change_face_up_btn_sel = 0x7f080096;
  public static final int check_box_bookcase = 0x7f080097;
  public static final int check_box_bookcase_pad = 0x7f080098;
  /**
   * The order is check_box_check_false (0x99), false1 (0x9a), true (0x9b), then true1 (0x9c). Each
   * shorter name precedes its numbered variant, and both false entries come before both true ones
   * because 'f' sorts before 't'.
   */
  public static final int check_box_check_false = 0x7f080099;
  public static final int check_box_check_false1 = 0x7f08009a;
  public static final int check_box_check_true = 0x7f08009b;
  public static final int check_box_check_true1 = 0x7f08009c;
  public static final int check_box_login_style = 0x7f08009d;
  public static final int check_box_selector = 0x7f08009e;
  /**
   * The three work_style variants take 0x9f, 0xa0 and 0xa1. The unnumbered one comes first, then 2
   * and 3 in digit order.
   */
  public static final int check_box_work_style = 0x7f08009f;
  public static final int check_box_work_style2 = 0x7f0800a0;
  public static final int check_box_work_style3 = 0x7f0800a1;
  public static final int check_selector = 0x7f0800a2;
  public static final int choose_round_shape = 0x7f0800a3;
  public static final int choose_work_not_select = 0x7f0800a4;
  public static final int choose_work_select = 0x7f0800a5;
  public static final int class_work = 0x7f0800a6;
  public static final int classes_icon = 0x7f0800a7;
  public static final int commit_rect_angle_selector = 0x7f0800a8;
  public static final int commodity_info_bg = 0x7f0800a9;
  public static final int crop_head_turn_text_color_selector = 0x7f0800aa;
  public static final int cser_images = 0x7f0800ab;
  public static final int cser_img_rig = 0x7f0800ac;
  public static final int deblocking_cancel_btn = 0x7f0800ad;
  public static final int deblocking_confirm_btn = 0x7f0800ae;
  public static final int deblocking_dialog_lay = 0x7f0800af;
  public static final int deblocking_lay_line = 0x7f0800b0;
  public static final int del_text_backaground_selector = 0x7f0800b1;
  public static final int design_bottom_navigation_item_background = 0x7f0800b2;
  public static final int design_fab_background = 0x7f0800b3;
  public static final int design_ic_visibility = 0x7f0800b4;
  public static final int design_ic_visibility_off = 0x7f0800b5;
  public static final int design_password_eye = 0x7f0800b6;
  public static final int design_snackbar_background = 0x7f0800b7;
  public static final int dialog_center_selector = 0x7f0800b8;
  public static final int dialog_floor_selector = 0x7f0800b9;
  public static final int dialog_left_selector = 0x7f0800ba;
  public static final int dialog_loading = 0x7f0800bb;
  public static final int dialog_right_selector = 0x7f0800bc;
  public static final int dk_bg_annimation = 0x7f0800bd;
  public static final int dk_work_in_progress = 0x7f0800be;
  public static final int dk_work_status = 0x7f0800bf;
  public static final int dk_work_style = 0x7f0800c0;
  public static final int dot_dark_gray = 0x7f0800c1;
  public static final int dot_light_gray = 0x7f0800c2;
  public static final int dot_title_left = 0x7f0800c3;
  public static final int dotted_line_bg = 0x7f0800c4;
  public static final int dowload_progressbar_horizontal = 0x7f0800c5;
  public static final int down_arrow_grade = 0x7f0800c6;
  public static final int edit_effdate = 0x7f0800c7;
  /**
   * empty_animation (0xc8) sorts before enter_services_selector (0xc9). At the second letter, 'm'
   * comes before 'n'.
   */
  public static final int empty_animation = 0x7f0800c8;
  public static final int enter_services_selector = 0x7f0800c9;
  public static final int eraser = 0x7f0800ca;
  public static final int favorites_icon = 0x7f0800cb;
  public static final int favorites_icon2 = 0x7f0800cc;
  public static final int favorites_is_vip = 0x7f0800cd;
  public static final int favorites_teacher_book = 0x7f0800ce;
  public static final int favorive_book_lay = 0x7f0800cf;
  public static final int flash_light_selector = 0x7f0800d0;
  public static final int go_back_selector = 0x7f0800d1;
  public static final int graff_eraser_image = 0x7f0800d2;
  public static final int graff_rubber_image = 0x7f0800d3;
  public static final int gray_radius = 0x7f0800d4;
  public static final int green_brush_selector = 0x7f0800d5;
  public static final int home_work_child_item_bg = 0x7f0800d6;
  public static final int homework_hint_background = 0x7f0800d7;
  public static final int ic_arrow_drop_down_white_24dp = 0x7f0800d8;
  public static final int ic_check_white_18dp = 0x7f0800d9;
  public static final int ic_empty_dracula = 0x7f0800da;
  public static final int ic_empty_zhihu = 0x7f0800db;
  /**
   * ic_emtpy_light (0xdc) comes after both ic_empty_ names (0xda, 0xdb). After the shared "ic_em",
   * the next letters are 'p' for those two and 't' here, and 'p' sorts first.
   */
  public static final int ic_emtpy_light = 0x7f0800dc;
  public static final int ic_gif = 0x7f0800dd;
  public static final int ic_mtrl_chip_checked_black = 0x7f0800de;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0800df;
  public static final int ic_mtrl_chip_close_circle = 0x7f0800e0;
  public static final int ic_photo_camera_white_24dp = 0x7f0800e1;
  public static final int ic_work_child_right = 0x7f0800e2;
  public static final int icon_choose_grade = 0x7f0800e3;
  public static final int icon_choose_grade_other = 0x7f0800e4;
  public static final int infor_btn_del_selector = 0x7f0800e5;
  public static final int input_bg1 = 0x7f0800e6;
  public static final int ios_off = 0x7f0800e7;
  public static final int is_favorites_icon = 0x7f0800e8;
  public static final int item_bg_workbook = 0x7f0800e9;
  public static final int item_bg_workbook1 = 0x7f0800ea;
  public static final int item_iocn_cro = 0x7f0800eb;
  public static final int item_iocn_cro_green = 0x7f0800ec;
  public static final int iv_graff = 0x7f0800ed;
  public static final int iv_pat_pat = 0x7f0800ee;
  public static final int iv_send = 0x7f0800ef;
  /**
   * The jz_ names form one consecutive block from jz_add_volume at 0xf0 to jz_title_bg at 0x11a. A
   * name added inside this prefix would shift every later value in the table by one.
   */
  public static final int jz_add_volume = 0x7f0800f0;
  public static final int jz_back_normal = 0x7f0800f1;
  public static final int jz_back_pressed = 0x7f0800f2;
  public static final int jz_back_tiny_normal = 0x7f0800f3;
  public static final int jz_back_tiny_pressed = 0x7f0800f4;
  public static final int jz_backward_icon = 0x7f0800f5;
  /**
   * The battery levels are in text order, not level order: 10 (0xf6), 100 (0xf7), 30 (0xf8), 50
   * (0xf9), 70 (0xfa), 90 (0xfb). "100" follows "10" because a prefix sorts first, and precedes
   * "30" because '1' sorts before '3'. So 100 maps to 0xf7 while 30 maps to 0xf8, and no level
   * turns into its field by adding a fixed offset.
   */
  public static final int jz_battery_level_10 = 0x7f0800f6;
  public static final int jz_battery_level_100 = 0x7f0800f7;
  public static final int jz_battery_level_30 = 0x7f0800f8;
  public static final int jz_battery_level_50 = 0x7f0800f9;
  public static final int jz_battery_level_70 = 0x7f0800fa;
  public static final int jz_battery_level_90 = 0x7f0800fb;
  public static final int jz_bottom_bg = 0x7f0800fc;
  public static final int jz_bottom_progress = 0x7f0800fd;
  public static final int jz_bottom_seek_progress = 0x7f0800fe;
  public static final int jz_bottom_seek_thumb = 0x7f0800ff;
  /**
   * Crosses a byte boundary: jz_bottom_seek_thumb is 0x7f0800ff and this is 0x7f080100. The count
   * runs over the whole low 16 bits, so the third byte rises from 00 to 01 with no skipped value.
   */
  public static final int jz_brightness_video = 0x7f080100;
  public static final int jz_clarity_popwindow_bg = 0x7f080101;
  public static final int jz_click_back_selector = 0x7f080102;
  public static final int jz_click_back_tiny_selector = 0x7f080103;
  public static final int jz_click_error_selector = 0x7f080104;
  public static final int jz_click_pause_selector = 0x7f080105;
  public static final int jz_click_play_selector = 0x7f080106;
  public static final int jz_click_replay_selector = 0x7f080107;
  public static final int jz_close_volume = 0x7f080108;
  public static final int jz_dialog_progress = 0x7f080109;
  public static final int jz_dialog_progress_bg = 0x7f08010a;
  public static final int jz_enlarge = 0x7f08010b;
  public static final int jz_error_normal = 0x7f08010c;
  public static final int jz_error_pressed = 0x7f08010d;
  public static final int jz_forward_icon = 0x7f08010e;
  /**
   * jz_loading (0x10f) precedes jz_loading_bg (0x110) under the prefix rule. Both come before
   * jz_pause_normal because 'l' sorts before 'p'.
   */
  public static final int jz_loading = 0x7f08010f;
  public static final int jz_loading_bg = 0x7f080110;
  public static final int jz_pause_normal = 0x7f080111;
  public static final int jz_pause_pressed = 0x7f080112;
  public static final int jz_play_normal = 0x7f080113;
  public static final int jz_play_pressed = 0x7f080114;
  public static final int jz_restart_normal = 0x7f080115;
  public static final int jz_restart_pressed = 0x7f080116;
  public static final int jz_seek_thumb_normal = 0x7f080117;
  public static final int jz_seek_thumb_pressed = 0x7f080118;
  public static final int jz_shrink = 0x7f080119;
  public static final int jz_title_bg = 0x7f08011a;
  public static final int key_delete = 0x7f08011b;
  public static final int key_shift_big = 0x7f08011c;
  public static final int key_shift_small = 0x7f08011d;
  /**
   * lajitong_normal takes 0x11e. Then "select" precedes "selector" as its prefix, giving 0x11f and
   * 0x120.
   */
  public static final int lajitong_normal = 0x7f08011e;
  public static final int lajitong_select = 0x7f08011f;
  public static final int lajitong_selector = 0x7f080120;
  public static final int layout_google_footer = 0x7f080121;
  public static final int layout_google_header = 0x7f080122;
  public static final int left_back_icon = 0x7f080123;
  public static final int libs_loading_progress = 0x7f080124;
  public static final int list_item_bg_selector = 0x7f080125;
  public static final int list_item_driver = 0x7f080126;
  public static final int list_item_progress_horizontal = 0x7f080127;
  /**
   * loading (0x128) and loading_progress (0x129) follow libs_loading_progress and
   * list_item_progress_horizontal, because "li" sorts before "lo".
   */
  public static final int loading = 0x7f080128;
  public static final int loading_progress = 0x7f080129;
  public static final int login_box = 0x7f08012a;
  public static final int login_qq_selector = 0x7f08012b;
  public static final int login_weixin_selector = 0x7f08012c;
  public static final int logo_xixi = 0x7f08012d;
  public static final int lsw_share_icon = 0x7f08012e;
  public static final int mifeng = 0x7f08012f;
  public static final int more_cen_click = 0x7f080130;
  public static final int msg_press_pop_bottom_selector = 0x7f080131;
  public static final int msg_press_pop_left_selector = 0x7f080132;
  public static final int msg_press_pop_middle_selector = 0x7f080133;
  public static final int msg_press_pop_right_selector = 0x7f080134;
  /**
   * The mtrl_ names sit among the other m names, at 0x135 and 0x136, not beside the abc_ names
   * with mtrl in them. Only the full name sets the position.
   */
  public static final int mtrl_snackbar_background = 0x7f080135;
  public static final int mtrl_tabs_default_indicator = 0x7f080136;
  public static final int my_default_bg = 0x7f080137;
  public static final int my_info_out_btn = 0x7f080138;
  public static final int navigation_empty_icon = 0x7f080139;
  public static final int no_banner = 0x7f08013a;
  public static final int no_favorites_icon = 0x7f08013b;
  public static final int not_agree_bg = 0x7f08013c;
  public static final int notification_action_background = 0x7f08013d;
  public static final int notification_bg = 0x7f08013e;
  public static final int notification_bg_low = 0x7f08013f;
  public static final int notification_bg_low_normal = 0x7f080140;
  public static final int notification_bg_low_pressed = 0x7f080141;
  public static final int notification_bg_normal = 0x7f080142;
  public static final int notification_bg_normal_pressed = 0x7f080143;
  public static final int notification_icon_background = 0x7f080144;
  public static final int notification_template_icon_bg = 0x7f080145;
  public static final int notification_template_icon_low_bg = 0x7f080146;
  public static final int notification_tile_bg = 0x7f080147;
  public static final int notify_panel_notification_icon_bg = 0x7f080148;
  public static final int orange_brush_selector = 0x7f080149;
  public static final int p1p_send_selector = 0x7f08014a;
  /**
   * pad_bg_btn_cancel_confirm_selector (0x14b) precedes pad_bg_btn_canel_confirm_normal (0x14c).
   * After the shared "can", the next letters are 'c' and 'e', and 'c' sorts first.
   */
  public static final int pad_bg_btn_cancel_confirm_selector = 0x7f08014b;
  public static final int pad_bg_btn_canel_confirm_normal = 0x7f08014c;
  public static final int pad_bg_btn_canel_confirm_press = 0x7f08014d;
  public static final int pad_bg_btn_identify_selector = 0x7f08014e;
  public static final int pad_bg_btn_login_disable = 0x7f08014f;
  public static final int pad_bg_btn_login_normal = 0x7f080150;
  public static final int pad_bg_btn_login_press = 0x7f080151;
  public static final int pad_bg_btn_login_selector = 0x7f080152;
  public static final int pad_bg_dialog_login = 0x7f080153;
  public static final int pad_bg_dialog_success = 0x7f080154;
  public static final int pad_bg_identify_code_normal = 0x7f080155;
  /**
   * pad_bg_identify_code_presss takes 0x156, straight after the _normal variant at 0x155, because
   * 'n' sorts before 'p'. The three trailing s letters do not change its place.
   */
  public static final int pad_bg_identify_code_presss = 0x7f080156;
  public static final int pad_bg_login_edit_selector = 0x7f080157;
  public static final int pad_bg_login_number_dialogue_focus = 0x7f080158;
  public static final int pad_bg_login_number_dialogue_normal = 0x7f080159;
  public static final int pad_edit_cursor = 0x7f08015a;
  public static final int pad_login_more = 0x7f08015b;
  public static final int pad_login_more_up = 0x7f08015c;
  public static final int pad_shape_reset_success = 0x7f08015d;
  public static final int paint_style = 0x7f08015e;
  /**
   * play_animation_ls (0x15f) precedes play_dictation_seekbar_style (0x160) because 'a' sorts
   * before 'd'. Both come before pop_menu_item_text_color_selector because 'l' sorts before 'o'.
   */
  public static final int play_animation_ls = 0x7f08015f;
  public static final int play_dictation_seekbar_style = 0x7f080160;
  public static final int pop_menu_item_text_color_selector = 0x7f080161;
  public static final int progress_widget_loading = 0x7f080162;
  public static final int progressbar_horizontal2 = 0x7f080163;
  public static final int publish_work_child = 0x7f080164;
  public static final int publish_work_choose_mode = 0x7f080165;
  public static final int publish_work_driver = 0x7f080166;
  public static final int publish_work_icon = 0x7f080167;
  public static final int publish_work_list_icon = 0x7f080168;
  public static final int publish_work_par = 0x7f080169;
  public static final int publish_work_score = 0x7f08016a;
  public static final int publish_work_status = 0x7f08016b;
  public static final int publish_work_status2 = 0x7f08016c;
  public static final int publish_work_status3 = 0x7f08016d;
  public static final int purple_brush_selector = 0x7f08016e;
  public static final int radiu_bg = 0x7f08016f;
  public static final int rb_default_shape = 0x7f080170;
  public static final int rb_select_shape = 0x7f080171;
  public static final int record_animation_ls = 0x7f080172;
  public static final int red_brush_selector = 0x7f080173;
  public static final int round_green_gray_selector = 0x7f080174;
  public static final int scan_close_selector = 0x7f080175;
  public static final int scan_return_selector = 0x7f080176;
  public static final int scer_dialog_bg = 0x7f080177;
  public static final int search = 0x7f080178;
  public static final int seekbar_ls_timer_progress = 0x7f080179;
  /**
   * selecor_btn_bg_light_green (0x17a) comes before every select_ and selector_ name. After the
   * shared "selec", its next letter is 'o' against 't', and 'o' sorts first.
   */
  public static final int selecor_btn_bg_light_green = 0x7f08017a;
  public static final int select_tab_icon_learned = 0x7f08017b;
  public static final int select_tab_icon_unlearn = 0x7f08017c;
  public static final int select_tab_text = 0x7f08017d;
  /**
   * select_text_color_515854_d0d9d4 (0x17e) ends the select_ names, and the selector_ names start
   * at 0x17f. At the seventh character, '_' is compared with 'o', and '_' sorts before lowercase
   * letters.
   */
  public static final int select_text_color_515854_d0d9d4 = 0x7f08017e;
  public static final int selector_btn_bg_light_green_radius15dp = 0x7f08017f;
  /**
   * Among the selector_btn_bg_light_green_radius names, 15dp (0x17f) comes before 20dp (0x180),
   * which comes before 6dp (0x181). The first digit decides, so 6 sorts after 2 even though it is
   * the smaller number.
   */
  public static final int selector_btn_bg_light_green_radius20dp = 0x7f080180;
  public static final int selector_btn_bg_light_green_radius6dp = 0x7f080181;
  public static final int selector_btn_bg_light_gry_radius6dp = 0x7f080182;
  public static final int selector_button_orange = 0x7f080183;
  public static final int selector_check = 0x7f080184;
  public static final int selector_color_sendsms = 0x7f080185;
  public static final int selector_content_item = 0x7f080186;
  public static final int selector_download_progressbar_btn = 0x7f080187;
  public static final int selector_icon_del_book = 0x7f080188;
  public static final int selector_icon_downing = 0x7f080189;
  public static final int selector_icon_scan = 0x7f08018a;
  public static final int selector_icon_set = 0x7f08018b;
  public static final int selector_logout_color = 0x7f08018c;
  public static final int selector_pickerview_btn = 0x7f08018d;
  public static final int selector_red = 0x7f08018e;
  public static final int selector_reg_btn_color = 0x7f08018f;
  public static final int selector_wrong_ques_no = 0x7f080190;
  public static final int selector_wrong_ques_point = 0x7f080191;
  public static final int selector_wrong_ques_text_color = 0x7f080192;
  /**
   * seletor_tv_4radius takes 0x193, after the selector_ names. After the shared "sele", 'c' sorts
   * before 't'.
   */
  public static final int seletor_tv_4radius = 0x7f080193;
  /**
   * The shap_ names (0x194 to 0x196) come before the shape_ names starting at 0x197. At the fifth
   * character, '_' sorts before 'e'.
   */
  public static final int shap_change_plan = 0x7f080194;
  public static final int shap_gray_dot = 0x7f080195;
  public static final int shap_green_dot = 0x7f080196;
  public static final int shape_answer_card = 0x7f080197;
  public static final int shape_answer_card_pressed = 0x7f080198;
  public static final int shape_bg_tv = 0x7f080199;
  public static final int shape_book_desk_search_bg = 0x7f08019a;
  public static final int shape_btn_bg_light_green_radius10dp = 0x7f08019b;
  public static final int shape_btn_bg_light_green_radius20dp = 0x7f08019c;
  public static final int shape_btn_bg_radius50dp = 0x7f08019d;
  public static final int shape_gray_4radius = 0x7f08019e;
  public static final int shape_half_tran_bg = 0x7f08019f;
  public static final int shape_light_green_4radius = 0x7f0801a0;
  /**
   * shape_light_green_stroke_radius15dp (0x1a1) follows shape_light_green_4radius (0x1a0) because
   * the digit '4' sorts before 's'.
   */
  public static final int shape_light_green_stroke_radius15dp = 0x7f0801a1;
  public static final int shape_repeat_read_setting_bg = 0x7f0801a2;
  public static final int shape_search_book_edt = 0x7f0801a3;
  public static final int shape_toastutils_bg = 0x7f0801a4;
  public static final int shape_white_10radius = 0x7f0801a5;
  public static final int shape_white_6radius = 0x7f0801a6;
  public static final int shape_work_msg = 0x7f0801a7;
  public static final int shape_wrong_ques_no = 0x7f0801a8;
  public static final int shape_wrong_ques_point = 0x7f0801a9;
  public static final int shape_wrong_ques_point_selected = 0x7f0801aa;
  public static final int splash_bg = 0x7f0801ab;
  public static final int star_drawable_medal = 0x7f0801ac;
  public static final int stu_class_child_shape = 0x7f0801ad;
  public static final int stu_class_child_shape2 = 0x7f0801ae;
  public static final int stu_group_img = 0x7f0801af;
  public static final int subject_background = 0x7f0801b0;
  public static final int tab_text_selector = 0x7f0801b1;
  public static final int tea_class_child_lay = 0x7f0801b2;
  public static final int tea_work_type_computer = 0x7f0801b3;
  public static final int tea_work_type_kaoshi = 0x7f0801b4;
  public static final int text_7e8883_52cc8f = 0x7f0801b5;
  /**
   * thumb takes 0x1b6 and thumb_voice takes 0x1b7 under the prefix rule. title_bar_bg follows
   * because 'h' sorts before 'i'.
   */
  public static final int thumb = 0x7f0801b6;
  public static final int thumb_voice = 0x7f0801b7;
  public static final int title_bar_bg = 0x7f0801b8;
  public static final int toast_custom_common_bg = 0x7f0801b9;
  public static final int toast_custom_general_bg = 0x7f0801ba;
  /**
   * tooltip_frame_dark (0x1bb) precedes tooltip_frame_light (0x1bc) because 'd' sorts before 'l'.
   */
  public static final int tooltip_frame_dark = 0x7f0801bb;
  public static final int tooltip_frame_light = 0x7f0801bc;
  public static final int training_publish_work = 0x7f0801bd;
  public static final int triangle_dark_gray = 0x7f0801be;
  public static final int tx_bg_light_gray = 0x7f0801bf;
  public static final int user_dk_img = 0x7f0801c0;
  public static final int webview_progressbar_style = 0x7f0801c1;
  public static final int wel_drw = 0x7f0801c2;
  public static final int white_brush_selector = 0x7f0801c3;
  public static final int white_radius = 0x7f0801c4;
  public static final int word_share_icon = 0x7f0801c5;
  public static final int work_name_bg = 0x7f0801c6;
  public static final int yellow_brush_selector = 0x7f0801c7;
  /**
   * Final field and highest value, 0x7f0801c8. Under the same pattern, a name sorting after
   * yuanjiao_red would take 0x1c9, while one sorting earlier would shift every later field up by
   * one.
   */
  public static final int yuanjiao_red = 0x7f0801c8;
}
