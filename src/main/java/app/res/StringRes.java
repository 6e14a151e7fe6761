/*
 * Names int ids for string resources as public static final fields that callers hand on to
 * whatever turns an id into text; the class has no methods and holds no text. Every field except
 * del_error has an initializer and is a compile-time constant, so callers copy its number into
 * their own class files, and reading it does not initialize StringRes. del_error is assigned by
 * the static block during class initialization, and reading it is one of the accesses that starts
 * that initialization. Declaration order is ascending by name under String.compareTo, and values
 * ascend with it, so ordering the names here also orders their ids.
 */
package app.res;

/**
 * Each constant is an int id for a string, never the text itself. Resolve it to its text before
 * showing, comparing or sending it. Values rise with the declaration order, from 2131689473 to
 * 2131690130. That range lies wholly above DrawableRes's highest value, 2131558887, so no id here
 * equals a drawable id.
 */
public final class StringRes {
    /**
     * Constants with an initializer are compile-time constants, inlined into every class that
     * reads them. A caller keeps the old number until it is recompiled.
     */
    public static final int abc_action_bar_home_description = 2131689473;
    /**
     * From abc_action_bar_home_description at 2131689473 through abc_toolbar_collapse_description
     * at 2131689511, each value is one above the one before: 39 ids with no gap. For this run
     * only, an id minus 2131689473 gives its position counting from zero;
     * abc_action_bar_up_description gives 1.
     */
    public static final int abc_action_bar_up_description = 2131689474;
    /**
     * All ids lie just under Integer.MAX_VALUE (2147483647), so adding two of them in int
     * arithmetic wraps: 2131689473 + 2131689474 yields -31588349. Subtracting two ids from this
     * class stays well in range.
     */
    public static final int abc_action_menu_overflow_description = 2131689475;
    public static final int abc_action_mode_done = 2131689476;
    public static final int abc_activity_chooser_view_see_all = 2131689477;
    public static final int abc_activitychooserview_choose_application = 2131689478;
    public static final int abc_capital_off = 2131689479;
    public static final int abc_capital_on = 2131689480;
    /**
     * The twelve font family ids fill 2131689481 to 2131689492 in declaration order. In the
     * display series, display_n equals 2131689484 + n, so display_3 is 2131689487.
     */
    public static final int abc_font_family_body_1_material = 2131689481;
    public static final int abc_font_family_body_2_material = 2131689482;
    public static final int abc_font_family_button_material = 2131689483;
    public static final int abc_font_family_caption_material = 2131689484;
    public static final int abc_font_family_display_1_material = 2131689485;
    public static final int abc_font_family_display_2_material = 2131689486;
    public static final int abc_font_family_display_3_material = 2131689487;
    public static final int abc_font_family_display_4_material = 2131689488;
    public static final int abc_font_family_headline_material = 2131689489;
    public static final int abc_font_family_menu_material = 2131689490;
    public static final int abc_font_family_subhead_material = 2131689491;
    public static final int abc_font_family_title_material = 2131689492;
    /**
     * The nine shortcut label ids, alt through sym, take 2131689493 to 2131689501 in a row, and
     * abc_prepend_shortcut_label follows at 2131689502.
     */
    public static final int abc_menu_alt_shortcut_label = 2131689493;
    public static final int abc_menu_ctrl_shortcut_label = 2131689494;
    public static final int abc_menu_delete_shortcut_label = 2131689495;
    public static final int abc_menu_enter_shortcut_label = 2131689496;
    public static final int abc_menu_function_shortcut_label = 2131689497;
    public static final int abc_menu_meta_shortcut_label = 2131689498;
    public static final int abc_menu_shift_shortcut_label = 2131689499;
    public static final int abc_menu_space_shortcut_label = 2131689500;
    public static final int abc_menu_sym_shortcut_label = 2131689501;
    public static final int abc_prepend_shortcut_label = 2131689502;
    public static final int abc_search_hint = 2131689503;
    /**
     * The five searchview description ids are consecutive, from clear at 2131689504 through voice
     * at 2131689508.
     */
    public static final int abc_searchview_description_clear = 2131689504;
    public static final int abc_searchview_description_query = 2131689505;
    public static final int abc_searchview_description_search = 2131689506;
    public static final int abc_searchview_description_submit = 2131689507;
    public static final int abc_searchview_description_voice = 2131689508;
    public static final int abc_shareactionprovider_share_with = 2131689509;
    public static final int abc_shareactionprovider_share_with_application = 2131689510;
    public static final int abc_toolbar_collapse_description = 2131689511;
    /**
     * Values jump here from 2131689511 to 2131689522. No constant in this class holds 2131689512
     * to 2131689521, so stepping through ids by adding one lands on numbers that have no name
     * here.
     */
    public static final int add_group = 2131689522;
    public static final int add_member_faild_try_later = 2131689523;
    public static final int add_member_success = 2131689524;
    public static final int add_quickly_work = 2131689525;
    public static final int add_save_confirm = 2131689526;
    public static final int add_student = 2131689527;
    public static final int added_quickly_work = 2131689528;
    /**
     * album_name_all at 2131689543 comes after added_quickly_work at 2131689528, leaving fourteen
     * values between them that belong to no constant in this class.
     */
    public static final int album_name_all = 2131689543;
    public static final int all_class_type = 2131689544;
    public static final int all_content = 2131689545;
    public static final int app_error_tips = 2131689551;
    public static final int app_name = 2131689552;
    /**
     * These four hold the ids of strings, never the URLs. A request built from the int itself
     * would use a number where an address is expected.
     */
    public static final int app_request_update_url = 2131689553;
    public static final int app_request_url = 2131689554;
    public static final int app_request_url_publish_blog = 2131689555;
    public static final int app_request_url_upload_attachment = 2131689556;
    public static final int appbar_scrolling_view_behavior = 2131689557;
    public static final int apply_to_the_school_section = 2131689558;
    public static final int before_yestoday = 2131689566;
    public static final int below_full_mark = 2131689567;
    public static final int bottom_sheet_behavior = 2131689572;
    /**
     * The eight button ids are consecutive from 2131689577 to 2131689584, and button_apply_disable
     * sits at 2131689578, one above button_apply.
     */
    public static final int button_apply = 2131689577;
    public static final int button_apply_disable = 2131689578;
    public static final int button_back = 2131689579;
    public static final int button_cancel = 2131689580;
    public static final int button_del = 2131689581;
    public static final int button_ok = 2131689582;
    public static final int button_preview = 2131689583;
    public static final int button_quxiao = 2131689584;
    /**
     * Each of these three ids is exactly 140 below its counterpart with the same suffix further
     * down: 2131689591 against favoeite_success at 2131689731, 2131689592 against 2131689732, and
     * 2131689593 against 2131689733. That offset holds only while both runs keep their current
     * values.
     */
    public static final int cancel_favoeite_success = 2131689591;
    public static final int cancel_favorite_faild_check_network = 2131689592;
    public static final int cancel_favorite_faild_try_later = 2131689593;
    /**
     * character_counter_content_description jumps to 2131689632 from 2131689593 just above,
     * leaving 38 values that no constant in this class holds.
     */
    public static final int character_counter_content_description = 2131689632;
    /**
     * Only the id of the pattern text is held here. A formatting call needs the resolved text.
     */
    public static final int character_counter_pattern = 2131689633;
    /**
     * The seven choose_ ids run from 2131689635 to 2131689641 without a gap, ending with
     * choose_work_mode_tips one above choose_work_mode.
     */
    public static final int choose_big_question_count = 2131689635;
    public static final int choose_member = 2131689636;
    public static final int choose_sentence_count = 2131689637;
    public static final int choose_word_count = 2131689638;
    public static final int choose_work_content = 2131689639;
    public static final int choose_work_mode = 2131689640;
    public static final int choose_work_mode_tips = 2131689641;
    /**
     * class_name_live through class_name_study fill 2131689645 to 2131689650, and class_work_mode
     * continues the run at 2131689651.
     */
    public static final int class_name_live = 2131689645;
    public static final int class_name_lock = 2131689646;
    public static final int class_name_not_allow_none = 2131689647;
    public static final int class_name_other = 2131689648;
    public static final int class_name_person = 2131689649;
    public static final int class_name_study = 2131689650;
    public static final int class_work_mode = 2131689651;
    public static final int click_me_add_title = 2131689653;
    public static final int computer_room_exam = 2131689656;
    public static final int confirm = 2131689657;
    public static final int confirm_finish = 2131689661;
    /**
     * connect_disable (2131689665) and connect_disable5 (2131689667) are not adjacent; no constant
     * in this class holds 2131689666.
     */
    public static final int connect_camera_failed = 2131689664;
    public static final int connect_disable = 2131689665;
    public static final int connect_disable5 = 2131689667;
    /**
     * Counting the 2131689681 that the static block gives del_error, the del_ and delete ids form
     * one unbroken run of eleven, from del_cg at 2131689680 to delete_content_confirm at
     * 2131689690.
     */
    public static final int del_cg = 2131689680;
    /**
     * del_error has no initializer and gets its value in the static block, so it is not a constant
     * expression. It cannot be a switch case label, and readers fetch it at run time. Its value,
     * 2131689681, sits between del_cg (2131689680) and del_faild_try_later (2131689682).
     */
    public static final int del_error;
    public static final int del_faild_try_later = 2131689682;
    public static final int del_success = 2131689683;
    public static final int delete = 2131689684;
    public static final int delete_alert = 2131689685;
    public static final int delete_confirm = 2131689686;
    public static final int delete_confirm_no = 2131689687;
    public static final int delete_confirm_yes = 2131689688;
    public static final int delete_content_alert = 2131689689;
    public static final int delete_content_confirm = 2131689690;
    /**
     * dk_work resumes at 2131689698, seven unassigned values above delete_content_confirm.
     */
    public static final int dk_work = 2131689698;
    public static final int downing_update = 2131689699;
    public static final int download_apk_failed = 2131689700;
    public static final int downloading = 2131689703;
    public static final int dummy_button = 2131689705;
    public static final int dummy_content = 2131689706;
    public static final int eff_come_can_submit = 2131689707;
    public static final int empty_text = 2131689709;
    /**
     * The error_ ids run from 2131689713 to 2131689716, and then error_under_quality skips to
     * 2131689719; nothing in this class holds 2131689717 or 2131689718.
     */
    public static final int error_file_type = 2131689713;
    public static final int error_over_count = 2131689714;
    public static final int error_over_count_default = 2131689715;
    public static final int error_over_quality = 2131689716;
    public static final int error_under_quality = 2131689719;
    public static final int exit_alert = 2131689722;
    public static final int exit_confirm = 2131689723;
    public static final int expected_minutes = 2131689725;
    public static final int fab_transformation_scrim_behavior = 2131689727;
    public static final int fab_transformation_sheet_behavior = 2131689728;
    /**
     * failure_password is 2131689729, two below favoeite_success at 2131689731; 2131689730 has no
     * constant here.
     */
    public static final int failure_password = 2131689729;
    public static final int favoeite_success = 2131689731;
    public static final int favorite_faild_check_network = 2131689732;
    public static final int favorite_faild_try_later = 2131689733;
    public static final int first_page = 2131689736;
    /**
     * The three flashlight ids are consecutive: auto at 2131689737, close at 2131689738 and open
     * at 2131689739, in the alphabetical order of their names.
     */
    public static final int flashlight_auto = 2131689737;
    public static final int flashlight_close = 2131689738;
    public static final int flashlight_open = 2131689739;
    public static final int follow_read_time = 2131689740;
    /**
     * The get_ permission content ids are not one run. They are 2131689741 and 2131689742, then
     * 2131689744 to 2131689747, then 2131689750 to 2131689754, with get_windows_permiss_content at
     * the top.
     */
    public static final int get_album_permiss_content = 2131689741;
    public static final int get_camera_permiss_content = 2131689742;
    public static final int get_install_permiss_content = 2131689744;
    public static final int get_permiss_no = 2131689745;
    public static final int get_permiss_ok = 2131689746;
    public static final int get_permiss_title = 2131689747;
    public static final int get_record_permiss_content = 2131689750;
    public static final int get_sdcard_permiss_content = 2131689751;
    public static final int get_sdcard_permiss_content_audio = 2131689752;
    public static final int get_user_info_error = 2131689753;
    public static final int get_windows_permiss_content = 2131689754;
    public static final int go_back = 2131689755;
    public static final int graff_clear = 2131689758;
    public static final int graff_eraser = 2131689759;
    public static final int graff_pen = 2131689760;
    public static final int group_student = 2131689761;
    public static final int has_lock = 2131689763;
    public static final int hello = 2131689764;
    public static final int hide_bottom_view_on_scroll_behavior = 2131689765;
    public static final int home_work_mode = 2131689767;
    public static final int job_setting = 2131689770;
    public static final int journal_null = 2131689772;
    public static final int last_page = 2131689775;
    /**
     * The nine libs_listview ids are consecutive, with the footer ids at 2131689778 to 2131689781
     * and the header ids at 2131689782 to 2131689786.
     */
    public static final int libs_listview_footer_data_load_complete = 2131689778;
    public static final int libs_listview_footer_hint_fail = 2131689779;
    public static final int libs_listview_footer_hint_normal = 2131689780;
    public static final int libs_listview_footer_hint_ready = 2131689781;
    public static final int libs_listview_header_hint_loading = 2131689782;
    public static final int libs_listview_header_hint_normal = 2131689783;
    public static final int libs_listview_header_hint_ready = 2131689784;
    public static final int libs_listview_header_last_time = 2131689785;
    public static final int libs_listview_header_last_time_none = 2131689786;
    /**
     * The two load_faild ids are adjacent at 2131689787 and 2131689788, and load_pic_failed then
     * skips to 2131689793.
     */
    public static final int load_faild_check_net_work = 2131689787;
    public static final int load_faild_try_later = 2131689788;
    public static final int load_pic_failed = 2131689793;
    /**
     * DrawableRes declares loading too, with 2131558710 against 2131689794 here. With both
     * statically imported, the bare name does not compile, so write StringRes.loading.
     */
    public static final int loading = 2131689794;
    public static final int login_tips = 2131689798;
    public static final int move_and_zoom = 2131689812;
    public static final int msg_press_pop_p1p = 2131689813;
    public static final int mtrl_chip_close_icon_content_description = 2131689814;
    /**
     * need_no at 2131689820 is one below need_yes at 2131689821, so computing need_yes as need_no
     * + 1 holds only while the two stay adjacent.
     */
    public static final int need_no = 2131689820;
    public static final int need_yes = 2131689821;
    /**
     * net_error (2131689822) and network_anomaly_try_later (2131689826) are four apart; nothing in
     * this class holds 2131689823 to 2131689825.
     */
    public static final int net_error = 2131689822;
    public static final int network_anomaly_try_later = 2131689826;
    public static final int no_camera_permission = 2131689831;
    public static final int no_class_content = 2131689832;
    public static final int no_class_type = 2131689833;
    public static final int no_content = 2131689834;
    public static final int no_see_work_before_eff = 2131689841;
    public static final int no_submit_work_before_eff = 2131689842;
    public static final int not_iswrite = 2131689845;
    public static final int not_save = 2131689846;
    public static final int operat_alert = 2131689851;
    public static final int operating = 2131689852;
    /**
     * password_toggle_content_description (2131689860), pat_by_pat (2131689861) and the four
     * path_password ids (2131689862 to 2131689865) form one gapless run of six.
     */
    public static final int password_toggle_content_description = 2131689860;
    public static final int pat_by_pat = 2131689861;
    public static final int path_password_eye = 2131689862;
    public static final int path_password_eye_mask_strike_through = 2131689863;
    public static final int path_password_eye_mask_visible = 2131689864;
    public static final int path_password_strike_through = 2131689865;
    /**
     * The 22 permission_ ids are consecutive, from permission_password_modify_alert at 2131689868
     * through permission_valid at 2131689889, so the id at position k counting from zero is
     * 2131689868 + k. For example, permission_set_open is at k = 16 and holds 2131689884.
     */
    public static final int permission_password_modify_alert = 2131689868;
    public static final int permission_see_alert = 2131689869;
    public static final int permission_set = 2131689870;
    public static final int permission_set_authorized_alert = 2131689871;
    public static final int permission_set_authorized_password = 2131689872;
    public static final int permission_set_cancel_password = 2131689873;
    public static final int permission_set_confirm_password = 2131689874;
    public static final int permission_set_error_input_pwd = 2131689875;
    public static final int permission_set_error_primary_password = 2131689876;
    public static final int permission_set_input_confirm_pwd = 2131689877;
    public static final int permission_set_input_error_confirm = 2131689878;
    public static final int permission_set_input_new_pwd = 2131689879;
    public static final int permission_set_input_primary_pwd = 2131689880;
    public static final int permission_set_input_pwd = 2131689881;
    public static final int permission_set_modify_failure = 2131689882;
    public static final int permission_set_modify_password = 2131689883;
    public static final int permission_set_open = 2131689884;
    public static final int permission_set_password = 2131689885;
    public static final int permission_set_primary_password = 2131689886;
    public static final int permission_set_set_failure = 2131689887;
    public static final int permission_set_set_password = 2131689888;
    public static final int permission_valid = 2131689889;
    /**
     * The four photo ids run from 2131689891 to 2131689894; 2131689890, between permission_valid
     * and these, has no constant in this class.
     */
    public static final int photo_grid_capture = 2131689891;
    public static final int photo_select_capeture = 2131689892;
    public static final int photo_select_media = 2131689893;
    public static final int photograph = 2131689894;
    /**
     * From plase_add_page at 2131689903 to please_edit_group_name at 2131689908 the ids are
     * consecutive, six in all. please_input_titile then skips to 2131689913, and
     * please_set_passowrd skips to 2131689921.
     */
    public static final int plase_add_page = 2131689903;
    public static final int plase_input_content_title = 2131689904;
    public static final int plase_select_class_type = 2131689905;
    public static final int play_audio_faild = 2131689906;
    public static final int please_choose_stu = 2131689907;
    public static final int please_edit_group_name = 2131689908;
    public static final int please_input_titile = 2131689913;
    public static final int please_set_passowrd = 2131689921;
    public static final int practice_mode = 2131689922;
    public static final int prev_step = 2131689923;
    public static final int publish_class_work_tip = 2131689928;
    /**
     * The eleven pull_to_refresh ids (2131689934 to 2131689944) and the five pushmsg_center ids
     * after them (2131689945 to 2131689949) make one gapless run of sixteen.
     */
    public static final int pull_to_refresh_footer_hint_ready = 2131689934;
    public static final int pull_to_refresh_header_hint_loading = 2131689935;
    public static final int pull_to_refresh_header_hint_normal = 2131689936;
    public static final int pull_to_refresh_header_hint_normal2 = 2131689937;
    public static final int pull_to_refresh_header_hint_normal3 = 2131689938;
    public static final int pull_to_refresh_header_hint_ready = 2131689939;
    public static final int pull_to_refresh_header_last_time = 2131689940;
    public static final int pull_to_refresh_network_error = 2131689941;
    public static final int pull_to_refresh_no_more_data = 2131689942;
    public static final int pull_to_refresh_refreshing_label = 2131689943;
    public static final int pull_to_refresh_request_data_error = 2131689944;
    public static final int pushmsg_center_load_more_ongoing_text = 2131689945;
    public static final int pushmsg_center_no_more_msg = 2131689946;
    public static final int pushmsg_center_pull_down_text = 2131689947;
    public static final int pushmsg_center_pull_down_update_time = 2131689948;
    public static final int pushmsg_center_pull_release_text = 2131689949;
    public static final int read_and_write_local_storage_permissions = 2131689953;
    /**
     * The four request_error ids are consecutive, from 2131689973 to 2131689976, with the plain
     * request_error lowest.
     */
    public static final int request_error = 2131689973;
    public static final int request_error_file = 2131689974;
    public static final int request_error_ssl = 2131689975;
    public static final int request_error_time_out = 2131689976;
    public static final int retry = 2131689982;
    /**
     * The four save ids take 2131689989 to 2131689992 in a row.
     */
    public static final int save = 2131689989;
    public static final int save_content_title = 2131689990;
    public static final int save_favorite = 2131689991;
    public static final int save_folder = 2131689992;
    public static final int search_menu_title = 2131689996;
    public static final int see_answer_after_submit = 2131689997;
    public static final int see_score_after_submit = 2131689998;
    public static final int see_work_before_eff = 2131689999;
    public static final int send = 2131690002;
    public static final int server_error = 2131690007;
    /**
     * The five share_ ids are consecutive, from share_failure at 2131690013 through
     * share_upload_confirm at 2131690017.
     */
    public static final int share_failure = 2131690013;
    public static final int share_success = 2131690014;
    public static final int share_to_caldario = 2131690015;
    public static final int share_upload_alert = 2131690016;
    public static final int share_upload_confirm = 2131690017;
    public static final int status_bar_notification_info_overflow = 2131690019;
    /**
     * str_class at 2131690023 and str_name at 2131690039 have fifteen values between them, none of
     * which is held by a constant in this class.
     */
    public static final int str_class = 2131690023;
    public static final int str_name = 2131690039;
    public static final int submit_work_before_eff = 2131690062;
    public static final int take_photo_share = 2131690069;
    public static final int tio_publish_work_success = 2131690075;
    public static final int tip_workbook_word = 2131690078;
    public static final int tips = 2131690079;
    public static final int tishi = 2131690085;
    public static final int tishizifu = 2131690086;
    /**
     * today (2131690088) and tomorrow (2131690090) are two apart. yestoday sits far above at
     * 2131690130 and before_yestoday far below at 2131689566, so no fixed offset steps through
     * these four.
     */
    public static final int today = 2131690088;
    public static final int tomorrow = 2131690090;
    public static final int transmit = 2131690091;
    /**
     * turn_left and turn_right are adjacent, at 2131690092 and 2131690093.
     */
    public static final int turn_left = 2131690092;
    public static final int turn_right = 2131690093;
    /**
     * The seven update_ ids (2131690100 to 2131690106) run straight into the four upe_ ids
     * (2131690107 to 2131690110), eleven consecutive values in all.
     */
    public static final int update_background = 2131690100;
    public static final int update_content_title = 2131690101;
    public static final int update_download_complete = 2131690102;
    public static final int update_immediately = 2131690103;
    public static final int update_info = 2131690104;
    public static final int update_no_remain_me = 2131690105;
    public static final int update_temporary = 2131690106;
    public static final int upe_faild_try_later = 2131690107;
    public static final int upe_group = 2131690108;
    public static final int upe_member_faild_try_later = 2131690109;
    public static final int upe_member_success = 2131690110;
    /**
     * verify_error at 2131690114 sits two below version_code; 2131690115 has no constant here.
     */
    public static final int verify_error = 2131690114;
    /**
     * version_code names the id of a string, never a version number. Comparing this int against an
     * installed version compares an id, not a version. Resolve the text and parse it first.
     */
    public static final int version_code = 2131690116;
    /**
     * The two version_too_low ids sit directly above version_code, at 2131690117 and 2131690118.
     */
    public static final int version_too_low_alert = 2131690117;
    public static final int version_too_low_info = 2131690118;
    public static final int work_mode = 2131690127;
    /**
     * yestoday holds 2131690130, the largest id here. Not every value inside the class's range is
     * named; 2131690128 and 2131690129, between work_mode and yestoday, have no constant. A range
     * test alone therefore does not prove that an int is one of these constants.
     */
    public static final int yestoday = 2131690130;

    static {
        // The blank final del_error must be assigned exactly once here. Removing this line, or
        // assigning it a second time, stops the class from compiling.
        del_error = 2131689681;
    }
}
