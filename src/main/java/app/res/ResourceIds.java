/*
 * Maps drawable names to integer ids through public static final int fields that callers read by
 * name; there are no methods and no instance state. Most fields are constant variables initialized
 * where they are declared, so a class that reads one gets the number copied into its own bytecode
 * and does not load ResourceIds for it. Sixteen fields are blank finals given their values in the
 * static block, so reading one of them makes the JVM initialize this class first and then returns
 * the value set there.
 */
package app.res;

/**
 * Drawable resource ids for the client app. Fields assigned in the static block are not
 * compile-time constants, so their values are not inlined.
 */
public final class ResourceIds {

  /**
   * The initialized values rise from one line to the next, in step with the alphabetical names, so
   * a new entry keeps that order only if its value falls between its neighbours. Changing one of
   * these initialized values reaches another class only after that class is recompiled, because it
   * holds its own copy of the number.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080006;
  public static final int abc_action_bar_item_background_material=0x7f080007;
  public static final int abc_btn_borderless_material=0x7f080008;
  public static final int abc_btn_check_material=0x7f080009;
  public static final int abc_btn_check_to_on_mtrl_000=0x7f08000a;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f08000b;
  public static final int abc_btn_colored_material=0x7f08000c;
  public static final int abc_btn_default_mtrl_shape=0x7f08000d;
  public static final int abc_btn_radio_material=0x7f08000e;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f08000f;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f080010;
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080011;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080012;
  public static final int abc_cab_background_internal_bg=0x7f080013;
  public static final int abc_cab_background_top_material=0x7f080014;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f080015;
  public static final int abc_control_background_material=0x7f080016;
  public static final int abc_dialog_material_background=0x7f080017;
  public static final int abc_edit_text_material=0x7f080018;
  public static final int abc_ic_ab_back_material=0x7f080019;
  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08001a;
  public static final int abc_ic_clear_material=0x7f08001b;
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08001c;
  public static final int abc_ic_go_search_api_material=0x7f08001d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08001e;
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08001f;
  public static final int abc_ic_menu_overflow_material=0x7f080020;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080021;
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080022;
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f080023;
  public static final int abc_ic_search_api_material=0x7f080024;
  public static final int abc_ic_star_black_16dp=0x7f080025;
  public static final int abc_ic_star_black_36dp=0x7f080026;
  public static final int abc_ic_star_black_48dp=0x7f080027;
  public static final int abc_ic_star_half_black_16dp=0x7f080028;
  public static final int abc_ic_star_half_black_36dp=0x7f080029;
  public static final int abc_ic_star_half_black_48dp=0x7f08002a;
  public static final int abc_ic_voice_search_api_material=0x7f08002b;
  public static final int abc_item_background_holo_dark=0x7f08002c;
  public static final int abc_item_background_holo_light=0x7f08002d;
  public static final int abc_list_divider_material=0x7f08002e;
  public static final int abc_list_divider_mtrl_alpha=0x7f08002f;
  public static final int abc_list_focused_holo=0x7f080030;
  public static final int abc_list_longpressed_holo=0x7f080031;
  public static final int abc_list_pressed_holo_dark=0x7f080032;
  public static final int abc_list_pressed_holo_light=0x7f080033;
  public static final int abc_list_selector_background_transition_holo_dark=0x7f080034;
  public static final int abc_list_selector_background_transition_holo_light=0x7f080035;
  public static final int abc_list_selector_disabled_holo_dark=0x7f080036;
  public static final int abc_list_selector_disabled_holo_light=0x7f080037;
  public static final int abc_list_selector_holo_dark=0x7f080038;
  public static final int abc_list_selector_holo_light=0x7f080039;
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08003a;
  public static final int abc_popup_background_mtrl_mult=0x7f08003b;
  public static final int abc_ratingbar_indicator_material=0x7f08003c;
  public static final int abc_ratingbar_material=0x7f08003d;
  public static final int abc_ratingbar_small_material=0x7f08003e;
  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08003f;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080040;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080041;
  public static final int abc_scrubber_primary_mtrl_alpha=0x7f080042;
  public static final int abc_scrubber_track_mtrl_alpha=0x7f080043;
  public static final int abc_seekbar_thumb_material=0x7f080044;
  public static final int abc_seekbar_tick_mark_material=0x7f080045;
  public static final int abc_seekbar_track_material=0x7f080046;
  public static final int abc_spinner_mtrl_am_alpha=0x7f080047;
  public static final int abc_spinner_textfield_background_material=0x7f080048;
  public static final int abc_switch_thumb_material=0x7f080049;
  public static final int abc_switch_track_mtrl_alpha=0x7f08004a;
  public static final int abc_tab_indicator_material=0x7f08004b;
  public static final int abc_tab_indicator_mtrl_alpha=0x7f08004c;
  public static final int abc_text_cursor_material=0x7f08004d;
  public static final int abc_text_select_handle_left_mtrl_dark=0x7f08004e;
  public static final int abc_text_select_handle_left_mtrl_light=0x7f08004f;
  public static final int abc_text_select_handle_middle_mtrl_dark=0x7f080050;
  public static final int abc_text_select_handle_middle_mtrl_light=0x7f080051;
  public static final int abc_text_select_handle_right_mtrl_dark=0x7f080052;
  public static final int abc_text_select_handle_right_mtrl_light=0x7f080053;
  public static final int abc_textfield_activated_mtrl_alpha=0x7f080054;
  public static final int abc_textfield_default_mtrl_alpha=0x7f080055;
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080056;
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f080057;
  public static final int abc_textfield_search_material=0x7f080058;
  public static final int abc_vector_test=0x7f080059;
  /**
   * The numbering is not consecutive: abc_vector_test is 0x7f080059 and this entry is 0x7f08005e,
   * so an id cannot be worked out by counting entries and must be read from its field.
   */
  public static final int answer_card_selector=0x7f08005e;
  public static final int avd_hide_password=0x7f080061;
  public static final int avd_show_password=0x7f080062;
  /**
   * This is a blank final with no initializer. The compiler accepts it only because the static
   * block assigns it exactly once; a missing or second assignment would not compile. Its value,
   * 0x7f080070, falls between avd_show_password at 0x7f080062 and book_bg_selector at 0x7f080072,
   * which keeps the list in alphabetical order.
   */
  public static final int black_brush_selector;
  public static final int blue_brush_selector;
  public static final int book_bg_selector=0x7f080072;
  public static final int brush_seekbar_normal=0x7f080076;
  public static final int brush_seekbar_progress=0x7f080077;
  public static final int btn_add_friend_color_selector=0x7f080078;
  public static final int btn_green_selector2=0x7f080086;
  public static final int btn_light_green_bg_selector=0x7f080089;
  public static final int camera_selector=0x7f08008f;
  public static final int camera_text_selector=0x7f080090;
  public static final int camera_turn_selector=0x7f080091;
  /**
   * These four are also blank finals. Because they are not constant expressions, none of them can
   * be a case label in a switch or an annotation element value, whereas the initialized fields
   * around them can.
   */
  public static final int change_face_btn_sel;
  public static final int change_face_down_btn_sel;
  public static final int change_face_middle_btn_sel;
  public static final int change_face_up_btn_sel;
  /**
   * The static block sets this to 0x7f0800a9, one below crop_head_turn_text_color_selector at
   * 0x7f0800aa on the next line.
   */
  public static final int commodity_info_bg;
  public static final int crop_head_turn_text_color_selector=0x7f0800aa;
  public static final int design_bottom_navigation_item_background=0x7f0800b2;
  public static final int design_fab_background=0x7f0800b3;
  public static final int design_ic_visibility=0x7f0800b4;
  public static final int design_ic_visibility_off=0x7f0800b5;
  public static final int design_password_eye=0x7f0800b6;
  public static final int design_snackbar_background=0x7f0800b7;
  public static final int dialog_center_selector=0x7f0800b8;
  public static final int dialog_floor_selector=0x7f0800b9;
  public static final int dialog_left_selector=0x7f0800ba;
  public static final int dialog_loading=0x7f0800bb;
  public static final int dialog_right_selector=0x7f0800bc;
  public static final int dowload_progressbar_horizontal=0x7f0800c5;
  public static final int flash_light_selector=0x7f0800d0;
  /**
   * Like every blank final here, this field holds the default 0 until the static block assigns it,
   * so code that reads it during ResourceIds initialization, before that assignment runs, would
   * see 0.
   */
  public static final int go_back_selector;
  public static final int graff_eraser_image=0x7f0800d2;
  public static final int graff_rubber_image=0x7f0800d3;
  public static final int green_brush_selector;
  public static final int ic_arrow_drop_down_white_24dp=0x7f0800d8;
  public static final int ic_check_white_18dp=0x7f0800d9;
  public static final int ic_empty_dracula=0x7f0800da;
  public static final int ic_empty_zhihu=0x7f0800db;
  public static final int ic_emtpy_light=0x7f0800dc;
  public static final int ic_gif=0x7f0800dd;
  public static final int ic_mtrl_chip_checked_black=0x7f0800de;
  public static final int ic_mtrl_chip_checked_circle=0x7f0800df;
  public static final int ic_mtrl_chip_close_circle=0x7f0800e0;
  public static final int ic_photo_camera_white_24dp=0x7f0800e1;
  /**
   * ios_off gets 0x7f0800e7 in the static block, between ic_photo_camera_white_24dp at 0x7f0800e1
   * and iv_graff at 0x7f0800ed.
   */
  public static final int ios_off;
  public static final int iv_graff=0x7f0800ed;
  public static final int iv_pat_pat=0x7f0800ee;
  public static final int iv_send=0x7f0800ef;
  /**
   * The values jump from 0x7f0800ef at iv_send to 0x7f080124 here, so the fields cover only part
   * of the numbered range.
   */
  public static final int libs_loading_progress=0x7f080124;
  public static final int loading=0x7f080128;
  public static final int loading_progress=0x7f080129;
  public static final int msg_press_pop_bottom_selector=0x7f080131;
  public static final int msg_press_pop_left_selector=0x7f080132;
  public static final int msg_press_pop_middle_selector=0x7f080133;
  public static final int msg_press_pop_right_selector=0x7f080134;
  public static final int mtrl_snackbar_background=0x7f080135;
  public static final int mtrl_tabs_default_indicator=0x7f080136;
  public static final int navigation_empty_icon=0x7f080139;
  public static final int not_agree_bg=0x7f08013c;
  public static final int notification_action_background=0x7f08013d;
  public static final int notification_bg=0x7f08013e;
  public static final int notification_bg_low=0x7f08013f;
  public static final int notification_bg_low_normal=0x7f080140;
  public static final int notification_bg_low_pressed=0x7f080141;
  public static final int notification_bg_normal=0x7f080142;
  public static final int notification_bg_normal_pressed=0x7f080143;
  public static final int notification_icon_background=0x7f080144;
  public static final int notification_template_icon_bg=0x7f080145;
  public static final int notification_template_icon_low_bg=0x7f080146;
  public static final int notification_tile_bg=0x7f080147;
  public static final int notify_panel_notification_icon_bg=0x7f080148;
  /**
   * Orange, purple and red here, and title_bar_bg, white and yellow further down, are blank
   * finals. Each keeps its alphabetical place in the list even though its value is written in the
   * static block.
   */
  public static final int orange_brush_selector;
  public static final int p1p_send_selector=0x7f08014a;
  public static final int play_dictation_seekbar_style=0x7f080160;
  public static final int pop_menu_item_text_color_selector=0x7f080161;
  public static final int purple_brush_selector;
  public static final int radiu_bg=0x7f08016f;
  public static final int red_brush_selector;
  public static final int selecor_btn_bg_light_green=0x7f08017a;
  public static final int selector_btn_bg_light_green_radius15dp=0x7f08017f;
  public static final int selector_btn_bg_light_green_radius20dp=0x7f080180;
  public static final int selector_btn_bg_light_green_radius6dp=0x7f080181;
  public static final int selector_btn_bg_light_gry_radius6dp=0x7f080182;
  public static final int selector_download_progressbar_btn=0x7f080187;
  public static final int seletor_tv_4radius=0x7f080193;
  public static final int shape_btn_bg_light_green_radius10dp=0x7f08019b;
  public static final int shape_btn_bg_light_green_radius20dp=0x7f08019c;
  public static final int shape_gray_4radius=0x7f08019e;
  public static final int shape_light_green_4radius=0x7f0801a0;
  public static final int shape_toastutils_bg=0x7f0801a4;
  public static final int shape_white_10radius=0x7f0801a5;
  public static final int shape_white_6radius=0x7f0801a6;
  public static final int thumb=0x7f0801b6;
  public static final int thumb_voice=0x7f0801b7;
  public static final int title_bar_bg;
  public static final int toast_custom_common_bg=0x7f0801b9;
  public static final int toast_custom_general_bg=0x7f0801ba;
  public static final int tooltip_frame_dark=0x7f0801bb;
  public static final int tooltip_frame_light=0x7f0801bc;
  public static final int webview_progressbar_style=0x7f0801c1;
  public static final int white_brush_selector;
  /**
   * This is the last field declared. Its value, 0x7f0801c7, is the largest in the class, above
   * white_brush_selector at 0x7f0801c3 and webview_progressbar_style at 0x7f0801c1.
   */
  public static final int yellow_brush_selector;

  static {
    // This block runs once, when ResourceIds is initialized, for example on the first read of one
    // of these sixteen fields; reading only constant fields does not trigger it. The assignments
    // can come in any order, because none of them reads another field.
    black_brush_selector=0x7f080070;
    blue_brush_selector=0x7f080071;
    // The four change_face values are consecutive, from 0x7f080093 to 0x7f080096, in the same
    // order as their names: btn, down, middle, up.
    change_face_btn_sel=0x7f080093;
    change_face_down_btn_sel=0x7f080094;
    change_face_middle_btn_sel=0x7f080095;
    change_face_up_btn_sel=0x7f080096;
    commodity_info_bg=0x7f0800a9;
    // go_back_selector is 0x7f0800d1, one below graff_eraser_image at 0x7f0800d2, the entry
    // declared after it.
    go_back_selector=0x7f0800d1;
    green_brush_selector=0x7f0800d5;
    ios_off=0x7f0800e7;
    orange_brush_selector=0x7f080149;
    purple_brush_selector=0x7f08016e;
    red_brush_selector=0x7f080173;
    // title_bar_bg at 0x7f0801b8 sits just above thumb_voice at 0x7f0801b7 and below
    // toast_custom_common_bg at 0x7f0801b9, so the value order matches the declaration order.
    title_bar_bg=0x7f0801b8;
    white_brush_selector=0x7f0801c3;
    yellow_brush_selector=0x7f0801c7;
  }
}
