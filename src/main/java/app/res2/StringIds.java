/*
 * Defines a flat table of named int identifiers for strings, one public static final int per name,
 * with no methods and no state that changes after class initialisation. Some fields get their
 * value where they are declared, which makes them compile-time constants that javac copies into
 * every class that reads them. The rest are blank finals that receive their value once in the
 * static initializer at the bottom. The class is then initialised on the first read of one of
 * those blank finals from outside. The values form one ascending run of consecutive integers that
 * mostly, though not always, follows the character order of the names.
 */
package app.res2;

/**
 * Final with no declared constructor, so it cannot be subclassed but the implicit public
 * no-argument constructor still exists. Every field is static, so values are read through the
 * class name and an instance would add nothing.
 */
public final class StringIds {
	/**
	 * A blank final: its value, 2131689472, is set in the static initializer, so it is not a
	 * constant variable. Javac cannot inline it, a switch case label cannot use it, and the first
	 * read from another class triggers initialisation of StringIds. It is the smallest value in
	 * the table, one below abc_action_bar_home_description at 2131689473.
	 */
	public static final int CUSTOMER_SERVICE_url;
	//agreement
	public static final int agreement_name = 2131689538;
	/**
	 * Initialised in place, so this field and its inline neighbours are constant expressions.
	 * Javac writes 2131689535 straight into callers' bytecode, and a caller compiled against one
	 * value keeps that value until it is recompiled. Reading such a field does not by itself
	 * initialise the class.
	 */
	public static final int agreement_cancel_name = 2131689535;
	public static final int agreement_cancel_text = 2131689536;
	/**
	 * Assigned 2131689541 later, between agreement_secret_url (2131689540) and agreement_use_url
	 * (2131689542). Inline and static-block fields share one number sequence, so finding which
	 * name owns a value means searching both the declarations and the static block.
	 */
	public static final int agreement_url;
	/**
	 * 2131689537 follows agreement_cancel_text at 2131689536 and precedes agreement_name at
	 * 2131689538, one example of neighbours in name order holding consecutive values.
	 */
	public static final int agreement_cancel_url = 2131689537;
	/**
	 * agreement_secret_url, agreement_url and agreement_use_url get 2131689540, 2131689541 and
	 * 2131689542 in the static block. Declaration order here differs from value order, so a
	 * field's position in this list says nothing about its number.
	 */
	public static final int agreement_secret_url;
	public static final int agreement_use_url;
	/**
	 * The four agreement dialog fields take 2131689531 to 2131689534 in the static block, in the
	 * character order of their names: calcel_dialog_message, cancel_dialog_agree,
	 * cancel_dialog_cancel, cancel_dialog_title.
	 */
	public static final int agreement_cancel_dialog_title;
	public static final int agreement_calcel_dialog_message;
	public static final int agreement_cancel_dialog_cancel;
	public static final int agreement_cancel_dialog_agree;
	public static final int agreement_private;
	/**
	 * Declared with the agreement group but valued 2131689941, next to
	 * pull_to_refresh_header_last_time (2131689940) and pull_to_refresh_no_more_data (2131689942).
	 * Grouping in the declarations follows no numeric rule.
	 */
	public static final int pull_to_refresh_network_error;
	/**
	 * The four request_error ids are inline and consecutive: request_error 2131689973,
	 * request_error_file 2131689974, request_error_ssl 2131689975, request_error_time_out
	 * 2131689976.
	 */
	public static final int request_error = 2131689973;
	public static final int request_error_ssl = 2131689975;
	public static final int request_error_time_out = 2131689976;
	public static final int request_error_file = 2131689974;
	/**
	 * Set in the static block to 2131689789, between load_faild_try_later (2131689788) and
	 * load_failed_sdfull_and_retry (2131689790).
	 */
	public static final int load_failed_and_retry;
	public static final int pull_to_refresh_header_hint_normal3;
	/**
	 * Takes 2131689589 at initialisation. Because it is not a constant variable, case
	 * StringIds.cancel: inside a switch does not compile. case StringIds.continue_here: does,
	 * since that field is inline.
	 */
	public static final int cancel;
	/**
	 * Inline value 2131689672: one above continuation_download (2131689671) and one below
	 * continue_scan (2131689673), so the three sort by name despite sitting apart in this file.
	 */
	public static final int continue_here = 2131689672;
	public static final int ok;
	public static final int request_failed;
	/**
	 * Assigned 2131689743, wedged between get_camera_permiss_content (2131689742) and
	 * get_install_permiss_content (2131689744).
	 */
	public static final int get_errorresing_info;

	//abc
	public static final int abc_action_bar_home_description = 2131689473;
	/**
	 * The abc_ run is fully inline and climbs by one per line from 2131689473 to 2131689511, 39
	 * values. Here declaration order matches value order.
	 */
	public static final int abc_action_bar_up_description = 2131689474;
	public static final int abc_action_menu_overflow_description = 2131689475;
	public static final int abc_action_mode_done = 2131689476;
	public static final int abc_activity_chooser_view_see_all = 2131689477;
	public static final int abc_activitychooserview_choose_application = 2131689478;
	/**
	 * abc_capital_off is 2131689479 and abc_capital_on is 2131689480: "off" sorts before "on", so
	 * off has the lower value.
	 */
	public static final int abc_capital_off = 2131689479;
	public static final int abc_capital_on = 2131689480;
	/**
	 * The abc_font_family_ entries run from 2131689481 through 2131689492, twelve consecutive
	 * values.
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
	 * The shortcut label ids cover 2131689493 to 2131689502. abc_prepend_shortcut_label takes the
	 * last of them because "prepend" sorts after "menu".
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
	/**
	 * abc_search_hint (2131689503) precedes the abc_searchview_ entries (2131689504 onward)
	 * because the underscore after "search" sorts before the letter v in plain character order.
	 */
	public static final int abc_search_hint = 2131689503;
	public static final int abc_searchview_description_clear = 2131689504;
	public static final int abc_searchview_description_query = 2131689505;
	public static final int abc_searchview_description_search = 2131689506;
	public static final int abc_searchview_description_submit = 2131689507;
	public static final int abc_searchview_description_voice = 2131689508;
	public static final int abc_shareactionprovider_share_with = 2131689509;
	public static final int abc_shareactionprovider_share_with_application = 2131689510;
	public static final int abc_toolbar_collapse_description = 2131689511;

	/**
	 * about_app (2131689512) and about_coryright_right (2131689513) are inline, while about_desc
	 * and about_us continue at 2131689514 and 2131689515 from the static block.
	 */
	public static final int about_app = 2131689512;
	public static final int about_coryright_right = 2131689513;
	public static final int about_desc;
	public static final int about_us;
	
	/**
	 * account holds 2131689516. account_format_wrong (2131689517) and account_null (2131689518)
	 * are assigned later in that order, which reverses the order in which they are declared below.
	 */
	public static final int account = 2131689516;
	public static final int account_null;
	public static final int account_format_wrong;
	/**
	 * add_book_success is 2131689519. add_bookcase, add_class, add_group and the two add_member_
	 * ids follow it up to 2131689524, each set in the static block, and then add_quickly_work is
	 * inline at 2131689525.
	 */
	public static final int add_book_success = 2131689519;
	public static final int add_bookcase;
	public static final int add_class;
	public static final int add_group;
	public static final int add_member_faild_try_later;
	public static final int add_member_success;
	public static final int add_quickly_work = 2131689525;
	public static final int add_save_confirm = 2131689526;
	public static final int add_student = 2131689527;
	public static final int added_quickly_work = 2131689528;
	public static final int agree = 2131689529;
	public static final int agreement = 2131689530;

	/**
	 * album_name_all through all_sale_promotion run inline from 2131689543 to 2131689546, directly
	 * after agreement_use_url at 2131689542.
	 */
	public static final int album_name_all = 2131689543;
	public static final int all_class_type = 2131689544;
	public static final int all_content = 2131689545;
	public static final int all_sale_promotion = 2131689546;
	
	/**
	 * The four fields here receive 2131689547 to 2131689550 in the static block, filling the gap
	 * before app_error_tips at 2131689551.
	 */
	public static final int alreadylatest;
	public static final int ansercard_code_must_not_empty;
	public static final int answer_audio;
	public static final int answer_card_tip;

	/**
	 * app_error_tips (2131689551) and app_name (2131689552, static block) sit before the four
	 * app_request_ ids at 2131689553 to 2131689556.
	 */
	public static final int app_error_tips = 2131689551;
	public static final int app_name;
	public static final int app_request_update_url = 2131689553;
	public static final int app_request_url = 2131689554;
	public static final int app_request_url_publish_blog = 2131689555;
	public static final int app_request_url_upload_attachment = 2131689556;
	/**
	 * 2131689557 follows app_request_url_upload_attachment because "app_" sorts before "appb".
	 */
	public static final int appbar_scrolling_view_behavior = 2131689557;
	public static final int apply_to_the_school_section = 2131689558;
	/**
	 * Declared before attention_work yet given the larger value, 2131689560 against 2131689559,
	 * because a name that is a prefix of another sorts first.
	 */
	public static final int attention_work_title;
	public static final int attention_work = 2131689559;
	/**
	 * 2131689561, just below the four avatar_ ids that take 2131689562 to 2131689565 in the static
	 * block.
	 */
	public static final int auto_down_res = 2131689561;
	public static final int avatar_camera;
	public static final int avatar_local_video;
	public static final int avatar_photo;
	public static final int avatar_video;
	/**
	 * big_question_title is declared between before_yestoday (2131689566) and below_full_mark
	 * (2131689567), but its static-block value, 2131689568, is above both.
	 */
	public static final int before_yestoday = 2131689566;
	public static final int big_question_title;
	public static final int below_full_mark = 2131689567;
	public static final int binded_phone_number_tv = 2131689569;
	public static final int book_grade;
	public static final int bookcase = 2131689571;
	public static final int bottom_sheet_behavior = 2131689572;
	/**
	 * The four brvah_ ids occupy 2131689573 to 2131689576 in the order load_complete, load_end,
	 * load_failed, loading, because the underscore sorts before the letter i.
	 */
	public static final int brvah_load_complete = 2131689573;
	public static final int brvah_load_end = 2131689574;
	public static final int brvah_load_failed = 2131689575;
	public static final int brvah_loading = 2131689576;
	/**
	 * The button_ ids run from 2131689577 to 2131689584 with no gaps.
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
	 * The buy_server_ and buy_service_ entries take 2131689585 to 2131689588 in the static block;
	 * "server" sorts before "service" because r precedes v.
	 */
	public static final int buy_server_err_hint;
	public static final int buy_server_succ_hint;
	public static final int buy_service_desc;
	public static final int buy_service_period;
	/**
	 * cancel_download through cancel_favorite_faild_try_later take 2131689590 to 2131689593, right
	 * after cancel itself at 2131689589.
	 */
	public static final int cancel_download;
	public static final int cancel_favoeite_success;
	public static final int cancel_favorite_faild_check_network;
	public static final int cancel_favorite_faild_try_later;
	/**
	 * ceshi_mode (2131689594) and ceshi_mode_tips (2131689595) are consecutive inline values.
	 */
	public static final int ceshi_mode = 2131689594;
	public static final int ceshi_mode_tips = 2131689595;
	/**
	 * The char entries span 2131689596 (char123) to 2131689631 (char_renmingbi). char123 comes
	 * before char_123 because the digit 1 sorts before the underscore. The suffixes compare as
	 * text, not as numbers, so char_123 to char_126 precede char_33.
	 */
	public static final int char123 = 2131689596;
	public static final int char_123 = 2131689597;
	public static final int char_124 = 2131689598;
	public static final int char_125 = 2131689599;
	public static final int char_126 = 2131689600;
	public static final int char_33 = 2131689601;
	public static final int char_35 = 2131689602;
	public static final int char_36 = 2131689603;
	public static final int char_37 = 2131689604;
	public static final int char_38 = 2131689605;
	public static final int char_39 = 2131689606;
	public static final int char_40 = 2131689607;
	public static final int char_41 = 2131689608;
	public static final int char_42 = 2131689609;
	public static final int char_43 = 2131689610;
	public static final int char_44 = 2131689611;
	public static final int char_45 = 2131689612;
	public static final int char_46 = 2131689613;
	public static final int char_47 = 2131689614;
	public static final int char_58 = 2131689615;
	public static final int char_59 = 2131689616;
	public static final int char_60 = 2131689617;
	public static final int char_61 = 2131689618;
	public static final int char_62 = 2131689619;
	public static final int char_63 = 2131689620;
	public static final int char_64 = 2131689621;
	public static final int char_91 = 2131689622;
	public static final int char_92 = 2131689623;
	public static final int char_93 = 2131689624;
	public static final int char_94 = 2131689625;
	public static final int char_95 = 2131689626;
	public static final int char_96 = 2131689627;
	public static final int char_abc = 2131689628;
	public static final int char_bigPoint = 2131689629;
	public static final int char_pound = 2131689630;
	public static final int char_renmingbi = 2131689631;
	/**
	 * 2131689632 follows the char_ run because "char_" sorts before "chara".
	 */
	public static final int character_counter_content_description = 2131689632;
	public static final int character_counter_pattern = 2131689633;
	public static final int check_all = 2131689634;
	/**
	 * The choose_ ids interleave the two styles by value. choose_big_question_count is 2131689635
	 * (static block) and choose_member is 2131689636 (inline). choose_sentence_count through
	 * choose_work_mode_tips then take 2131689637 to 2131689641 (static block).
	 */
	public static final int choose_big_question_count;
	public static final int choose_member = 2131689636;
	public static final int choose_sentence_count;
	public static final int choose_word_count;
	public static final int choose_work_content;
	public static final int choose_work_mode;
	public static final int choose_work_mode_tips;

	/**
	 * Holds 2131689642, between choose_work_mode_tips (2131689641) and class_is_not_select
	 * (2131689643). By name it would sort before ceshi_mode, so name order does not decide every
	 * value.
	 */
	public static final int caldario_rule = 2131689642;
	public static final int class_is_not_select;
	public static final int class_name = 2131689644;
	public static final int class_name_live = 2131689645;
	public static final int class_name_lock = 2131689646;
	public static final int class_name_not_allow_none = 2131689647;
	public static final int class_name_other = 2131689648;
	public static final int class_name_person = 2131689649;
	public static final int class_name_study = 2131689650;
	public static final int class_work_mode = 2131689651;
	/**
	 * Assigned 2131689652, after class_work_mode (2131689651). A blank final like this cannot be
	 * used as an annotation element value either, since those must be constant expressions.
	 */
	public static final int clazz;
	
	/**
	 * click_me_add_title (2131689653) and commit_home_work (2131689654) are inline; compile
	 * follows at 2131689655 from the static block.
	 */
	public static final int click_me_add_title = 2131689653;
	public static final int commit_home_work = 2131689654;
	public static final int compile;
	public static final int computer_room_exam = 2131689656;
	/**
	 * confirm, at 2131689657, leads a static-block run that ends with confirm_end_online_service
	 * at 2131689660. confirm_finish and confirm_new_password continue inline at 2131689661 and
	 * 2131689662.
	 */
	public static final int confirm;
	public static final int confirm_back_work;
	public static final int confirm_delete_book;
	public static final int confirm_end_online_service;
	public static final int confirm_finish = 2131689661;
	public static final int confirm_new_password = 2131689662;
	public static final int congratulations;
	public static final int connect_camera_failed = 2131689664;
	/**
	 * connect_disable, connect_disable2 and connect_disable5 take 2131689665, 2131689666 and
	 * 2131689667. The digits in the names do not feed into the values.
	 */
	public static final int connect_disable;
	public static final int connect_disable2;
	public static final int connect_disable5;
	public static final int connect_server_error;
	public static final int connect_timeout;
	public static final int contact_us;
	public static final int continuation_download;
	public static final int continue_scan = 2131689673;

	/**
	 * copy, copy_success and current_password are inline at 2131689674 to 2131689676;
	 * current_password_error, at 2131689677, comes from the static block.
	 */
	public static final int copy = 2131689674;
	public static final int copy_success = 2131689675;
	public static final int current_password = 2131689676;
	public static final int current_password_error;

	/**
	 * declaration (2131689678) and default_avatar_file_path (2131689679) are adjacent even though
	 * only the first is initialised in place.
	 */
	public static final int declaration = 2131689678;
	public static final int default_avatar_file_path;
	public static final int del_cg = 2131689680;
	public static final int del_error = 2131689681;
	/**
	 * del_cg (2131689680) and del_error (2131689681) come before del_faild_try_later (2131689682)
	 * and del_success (2131689683) in both name and value.
	 */
	public static final int del_faild_try_later;
	public static final int del_success;
	/**
	 * delete through delete_content_confirm run inline from 2131689684 to 2131689690.
	 */
	public static final int delete = 2131689684;
	public static final int delete_alert = 2131689685;
	public static final int delete_confirm = 2131689686;
	public static final int delete_confirm_no = 2131689687;
	public static final int delete_confirm_yes = 2131689688;
	public static final int delete_content_alert = 2131689689;
	public static final int delete_content_confirm = 2131689690;
	public static final int dialog_hu_yan_tips = 2131689691;
	public static final int dialog_passwore_tips;
	public static final int dialog_root_tips;
	/**
	 * 2131689694 follows dialog_root_tips (2131689693) because "dis" sorts after "dia".
	 */
	public static final int disagree = 2131689694;
	/**
	 * The dk_ ids run from 2131689695 to 2131689698; dk_rule precedes dk_rule_every_day because it
	 * is the shorter prefix.
	 */
	public static final int dk_num = 2131689695;
	public static final int dk_rule = 2131689696;
	public static final int dk_rule_every_day = 2131689697;
	public static final int dk_work = 2131689698;
	public static final int downing_update = 2131689699;
	/**
	 * download_apk_failed, download_tips and download_url take 2131689700 to 2131689702, and
	 * downloading continues inline at 2131689703. downing_update, at 2131689699, sorts before them
	 * because "downi" precedes "downl".
	 */
	public static final int download_apk_failed;
	public static final int download_tips;
	public static final int download_url;
	public static final int downloading = 2131689703;
	public static final int dredge = 2131689704;
	public static final int dummy_button = 2131689705;
	public static final int dummy_content = 2131689706;
	public static final int eff_come_can_submit = 2131689707;
	public static final int effective_date = 2131689708;
	public static final int empty_text = 2131689709;
	public static final int err_tips_errphone = 2131689710;
	public static final int error_add_book = 2131689711;
	/**
	 * error_file (2131689712) sorts before error_file_type (2131689713) as its prefix, though the
	 * two are set in different places.
	 */
	public static final int error_file;
	public static final int error_file_type = 2131689713;
	public static final int error_over_count = 2131689714;
	public static final int error_over_count_default = 2131689715;
	public static final int error_over_quality = 2131689716;
	/**
	 * error_sd_full_do_work and error_sd_full_download take 2131689717 and 2131689718, between
	 * error_over_quality (2131689716) and error_under_quality (2131689719).
	 */
	public static final int error_sd_full_do_work;
	public static final int error_sd_full_download;
	public static final int error_under_quality = 2131689719;
	public static final int evaluate_audio_device_retry = 2131689720;
	/**
	 * 2131689721 precedes exit_alert at 2131689722 because s sorts before t.
	 */
	public static final int exist_one_book;
	public static final int exit_alert = 2131689722;
	public static final int exit_confirm = 2131689723;
	public static final int exit_login;
	public static final int expected_minutes;
	public static final int expire = 2131689726;
	public static final int fab_transformation_scrim_behavior = 2131689727;
	public static final int fab_transformation_sheet_behavior = 2131689728;
	public static final int failure_password = 2131689729;
	public static final int faq = 2131689730;
	/**
	 * The favoeite_ and favorite_ fields take 2131689731 to 2131689733. favoeite_success sorts
	 * first because e precedes r.
	 */
	public static final int favoeite_success;
	public static final int favorite_faild_check_network;
	public static final int favorite_faild_try_later;
	/**
	 * file_does_not_exist (2131689734) and file_no_exist (2131689735) are set back to back in the
	 * static block.
	 */
	public static final int file_does_not_exist;
	public static final int file_no_exist;
	public static final int first_page = 2131689736;
	public static final int flashlight_auto = 2131689737;
	public static final int flashlight_close = 2131689738;
	public static final int flashlight_open = 2131689739;
	public static final int follow_read_time;
	public static final int get_album_permiss_content;
	public static final int get_camera_permiss_content;
	/**
	 * Among the neighbouring get_ entries, only this one and get_windows_permiss_content
	 * (2131689754) are inline; the others are assigned in the static block.
	 */
	public static final int get_install_permiss_content = 2131689744;
	public static final int get_permiss_no;
	public static final int get_permiss_ok;
	public static final int get_permiss_title;
	public static final int get_photo_album_permiss;
	public static final int get_photo_camera_permiss;
	public static final int get_record_permiss_content;
	public static final int get_sdcard_permiss_content;
	public static final int get_sdcard_permiss_content_audio;
	public static final int get_user_info_error;
	public static final int get_windows_permiss_content = 2131689754;
	/**
	 * go_back (2131689755) precedes go_to_book_desk (2131689756) and goto_add_book (2131689757),
	 * because the underscore sorts before t.
	 */
	public static final int go_back;
	public static final int go_to_book_desk = 2131689756;
	public static final int goto_add_book = 2131689757;
	/**
	 * The graff_ ids run from 2131689758 to 2131689760 in the order clear, eraser, pen.
	 */
	public static final int graff_clear = 2131689758;
	public static final int graff_eraser = 2131689759;
	public static final int graff_pen = 2131689760;
	public static final int group_student = 2131689761;
	public static final int has_end = 2131689762;
	public static final int has_lock = 2131689763;
	public static final int hello = 2131689764;
	public static final int hide_bottom_view_on_scroll_behavior = 2131689765;
	public static final int home = 2131689766;
	public static final int home_work_mode = 2131689767;
	/**
	 * i_know (2131689768) and is_wifi_hint (2131689769) come from the static block, between
	 * home_work_mode (2131689767) and job_setting (2131689770).
	 */
	public static final int i_know;
	public static final int is_wifi_hint;
	public static final int job_setting = 2131689770;
	public static final int join_class_success;
	public static final int journal_null = 2131689772;
	/**
	 * kefu_number (2131689773) sorts before kefu_phone_number (2131689774).
	 */
	public static final int kefu_number = 2131689773;
	public static final int kefu_phone_number = 2131689774;
	public static final int last_page = 2131689775;
	public static final int lianxi_mode = 2131689776;
	public static final int lianxi_mode_tips = 2131689777;
	/**
	 * The libs_listview_ ids span 2131689778 to 2131689786. The three header_hint_ entries in the
	 * middle, 2131689782 to 2131689784, are static-block fields between inline neighbours.
	 */
	public static final int libs_listview_footer_data_load_complete = 2131689778;
	public static final int libs_listview_footer_hint_fail = 2131689779;
	public static final int libs_listview_footer_hint_normal = 2131689780;
	public static final int libs_listview_footer_hint_ready = 2131689781;
	public static final int libs_listview_header_hint_loading;
	public static final int libs_listview_header_hint_normal;
	public static final int libs_listview_header_hint_ready;
	public static final int libs_listview_header_last_time = 2131689785;
	public static final int libs_listview_header_last_time_none = 2131689786;
	/**
	 * The load_faild_ and load_failed_ ids take 2131689787 to 2131689791; "faild" sorts before
	 * "faile" because d precedes e.
	 */
	public static final int load_faild_check_net_work;
	public static final int load_faild_try_later;
	public static final int load_failed_sdfull_and_retry;
	public static final int load_failed_unzip_and_retry;
	public static final int load_img_fail;
	public static final int load_pic_failed = 2131689793;
	public static final int loading = 2131689794;
	public static final int loading_default_messsage = 2131689795;
	public static final int loading_flies;
	/**
	 * login, login_tips, logout and look_detail take 2131689797 to 2131689800 in the static block.
	 */
	public static final int login;
	public static final int login_tips;
	public static final int logout;
	public static final int look_detail;
	public static final int main_homework_new = 2131689801;
	public static final int main_tab_wo = 2131689802;
	public static final int me_agree = 2131689803;
	/**
	 * The modify_ ids run from 2131689804 to 2131689811. modify_phone_str (2131689809) and
	 * modify_user_bg_success (2131689810) are inline, between static-block values.
	 */
	public static final int modify_avatar_fail;
	public static final int modify_avatar_success;
	public static final int modify_name_fail;
	public static final int modify_password;
	public static final int modify_password_success;
	public static final int modify_phone_str = 2131689809;
	public static final int modify_user_bg_success = 2131689810;
	public static final int modify_username;
	public static final int move_and_zoom = 2131689812;
	public static final int msg_press_pop_p1p = 2131689813;
	public static final int mtrl_chip_close_icon_content_description = 2131689814;
	/**
	 * my_info (2131689815), my_orders (2131689817) and my_service_list (2131689818) leave
	 * 2131689816 to the inline my_net_test.
	 */
	public static final int my_info;
	public static final int my_net_test = 2131689816;
	public static final int my_orders;
	public static final int my_service_list;
	public static final int my_written_off = 2131689819;
	public static final int need_no = 2131689820;
	public static final int need_yes = 2131689821;
	/**
	 * net_error (2131689822) through net_speed_show_second2 (2131689825) are consecutive.
	 * network_anomaly_try_later, at 2131689826, follows because "net_" sorts before "netw".
	 */
	public static final int net_error = 2131689822;
	public static final int net_speed_show_min = 2131689823;
	public static final int net_speed_show_second = 2131689824;
	public static final int net_speed_show_second2 = 2131689825;
	public static final int network_anomaly_try_later = 2131689826;
	public static final int new_password = 2131689827;
	public static final int nextstep = 2131689828;
	/**
	 * The no_ entries run from 2131689829 to 2131689843. no_add_class_tip, no_camera_permission,
	 * no_open_to_look_analyze and no_url come from the static block.
	 */
	public static final int no_add_class_tip;
	public static final int no_assign_homework_yet = 2131689830;
	public static final int no_camera_permission;
	public static final int no_class_content = 2131689832;
	public static final int no_class_type = 2131689833;
	public static final int no_content = 2131689834;
	public static final int no_homework = 2131689835;
	public static final int no_list_data = 2131689836;
	public static final int no_msg = 2131689837;
	public static final int no_my_service = 2131689838;
	public static final int no_open_to_look_analyze;
	public static final int no_resource_for_brand = 2131689840;
	public static final int no_see_work_before_eff = 2131689841;
	public static final int no_submit_work_before_eff = 2131689842;
	public static final int no_url;
	/**
	 * 2131689844 sorts after no_url (2131689843) because t follows the underscore.
	 */
	public static final int not_group;
	public static final int not_iswrite = 2131689845;
	public static final int not_save = 2131689846;
	/**
	 * offline_flies (2131689847), ok (2131689848) and ok_i_know (2131689849) form one run across
	 * both styles of initialisation.
	 */
	public static final int offline_flies;
	public static final int ok_i_know = 2131689849;
	public static final int online_service = 2131689850;
	public static final int operat_alert = 2131689851;
	public static final int operating = 2131689852;
	public static final int other_service = 2131689853;
	public static final int over = 2131689854;
	/**
	 * package_no_publish and package_no_publish2 take 2131689855 and 2131689856; the shorter name,
	 * a prefix of the other, gets the lower value.
	 */
	public static final int package_no_publish;
	public static final int package_no_publish2;
	/**
	 * pass_not_same, password_not_corret and password_null take 2131689857 to 2131689859, before
	 * the inline password_toggle_content_description at 2131689860.
	 */
	public static final int pass_not_same;
	public static final int password_not_corret;
	public static final int password_null;
	public static final int password_toggle_content_description = 2131689860;
	public static final int pat_by_pat = 2131689861;
	/**
	 * The four path_password_ ids occupy 2131689862 to 2131689865.
	 */
	public static final int path_password_eye = 2131689862;
	public static final int path_password_eye_mask_strike_through = 2131689863;
	public static final int path_password_eye_mask_visible = 2131689864;
	public static final int path_password_strike_through = 2131689865;

	/**
	 * From here through plase_select_class_type (2131689905) every field is inline, so each of
	 * these values is copied into callers at compile time.
	 */
	public static final int pay_bottom_dredge = 2131689866;
	public static final int pelase_input_veritycode = 2131689867;
	/**
	 * The permission_ ids hold 2131689868 to 2131689889 in name order. permission_set takes
	 * 2131689870, ahead of the permission_set_ names it prefixes.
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
	public static final int phone_number_text = 2131689890;
	public static final int photo_grid_capture = 2131689891;
	public static final int photo_select_capeture = 2131689892;
	public static final int photo_select_media = 2131689893;
	public static final int photograph = 2131689894;
	/**
	 * The pickerview_ ids run from 2131689895 to 2131689902: cancel, day, hours, minutes, month,
	 * seconds, submit, year.
	 */
	public static final int pickerview_cancel = 2131689895;
	public static final int pickerview_day = 2131689896;
	public static final int pickerview_hours = 2131689897;
	public static final int pickerview_minutes = 2131689898;
	public static final int pickerview_month = 2131689899;
	public static final int pickerview_seconds = 2131689900;
	public static final int pickerview_submit = 2131689901;
	public static final int pickerview_year = 2131689902;
	public static final int plase_add_page = 2131689903;
	public static final int plase_input_content_title = 2131689904;
	public static final int plase_select_class_type = 2131689905;
	/**
	 * play_audio_faild, please_choose_stu and please_edit_group_name take 2131689906 to 2131689908
	 * in the static block.
	 */
	public static final int play_audio_faild;
	public static final int please_choose_stu;
	public static final int please_edit_group_name;
	/**
	 * The please_input_ entries alternate styles. please_input_account (2131689909) and
	 * please_input_ansercard_code_and_class_info (2131689910) are inline,
	 * please_input_phone_number (2131689911) is set in the static block, and please_input_psw
	 * (2131689912) is inline.
	 */
	public static final int please_input_account = 2131689909;
	public static final int please_input_ansercard_code_and_class_info = 2131689910;
	public static final int please_input_phone_number;
	public static final int please_input_psw = 2131689912;
	public static final int please_input_titile = 2131689913;
	public static final int please_input_user_phone_number;
	public static final int please_input_userinfo = 2131689915;
	public static final int please_input_your_or_pra_phone = 2131689916;
	public static final int please_modify_username = 2131689917;
	public static final int please_reset_password = 2131689918;
	public static final int please_select_class = 2131689919;
	/**
	 * 2131689920, after please_select_class (2131689919) and before please_set_passowrd
	 * (2131689921).
	 */
	public static final int please_select_question;
	public static final int please_set_passowrd = 2131689921;
	public static final int practice_mode = 2131689922;
	public static final int prev_step = 2131689923;
	public static final int privacy_agreement = 2131689924;
	/**
	 * privacy_url (2131689925) and psw_should_same (2131689926) fill the gap between
	 * privacy_agreement (2131689924) and publish_class_work_mode (2131689927).
	 */
	public static final int privacy_url;
	public static final int psw_should_same;
	public static final int publish_class_work_mode = 2131689927;
	/**
	 * publish_class_work_tip (2131689928) and publish_dk_work (2131689929) sit between the inline
	 * publish_ mode ids.
	 */
	public static final int publish_class_work_tip;
	public static final int publish_dk_work;
	public static final int publish_home_work_mode = 2131689930;
	public static final int publish_work_engine_room_mode = 2131689931;
	public static final int publish_work_examination_mode = 2131689932;
	public static final int publish_work_practice_mode = 2131689933;
	/**
	 * The pull_to_refresh_ ids span 2131689934 to 2131689944. header_hint_normal, normal2 and
	 * normal3 take 2131689936, 2131689937 and 2131689938, and normal2 and normal3 are set in the
	 * static block.
	 */
	public static final int pull_to_refresh_footer_hint_ready;
	public static final int pull_to_refresh_header_hint_loading = 2131689935;
	public static final int pull_to_refresh_header_hint_normal = 2131689936;
	public static final int pull_to_refresh_header_hint_normal2;
	public static final int pull_to_refresh_header_hint_ready = 2131689939;
	public static final int pull_to_refresh_header_last_time = 2131689940;
	/**
	 * Inline at 2131689942, while its neighbours pull_to_refresh_network_error (2131689941) and
	 * pull_to_refresh_refreshing_label (2131689943) are not.
	 */
	public static final int pull_to_refresh_no_more_data = 2131689942;
	public static final int pull_to_refresh_refreshing_label;
	public static final int pull_to_refresh_request_data_error = 2131689944;
	/**
	 * The pushmsg_center_ ids run inline from 2131689945 to 2131689949.
	 */
	public static final int pushmsg_center_load_more_ongoing_text = 2131689945;
	public static final int pushmsg_center_no_more_msg = 2131689946;
	public static final int pushmsg_center_pull_down_text = 2131689947;
	public static final int pushmsg_center_pull_down_update_time = 2131689948;
	public static final int pushmsg_center_pull_release_text = 2131689949;

	/**
	 * qr_card_tip through read_answer_file_error take 2131689950 to 2131689954 in the static
	 * block.
	 */
	public static final int qr_card_tip;
	public static final int qr_info;
	public static final int question_analyze;
	public static final int read_and_write_local_storage_permissions;
	public static final int read_answer_file_error;
	public static final int read_repeat_assess = 2131689955;
	public static final int read_setting = 2131689956;
	public static final int record_setting_tips = 2131689957;
	/**
	 * The recycler_swipe_ ids run from 2131689958 to 2131689962.
	 */
	public static final int recycler_swipe_click_load_more = 2131689958;
	public static final int recycler_swipe_data_empty = 2131689959;
	public static final int recycler_swipe_load_error = 2131689960;
	public static final int recycler_swipe_load_more_message = 2131689961;
	public static final int recycler_swipe_more_not = 2131689962;
	public static final int ref_answer;
	/**
	 * The register_ ids span 2131689964 to 2131689969. Each _hint_fail entry sits one above its
	 * _hint entry, for example register_name_hint 2131689965 and register_name_hint_fail
	 * 2131689966.
	 */
	public static final int register_again_password_hint = 2131689964;
	public static final int register_name_hint = 2131689965;
	public static final int register_name_hint_fail;
	public static final int register_password_hint = 2131689967;
	public static final int register_password_hint_fail;
	public static final int register_username = 2131689969;
	/**
	 * remove_bookcase (2131689970), renew (2131689971) and replay (2131689972) precede the
	 * request_error run.
	 */
	public static final int remove_bookcase;
	public static final int renew = 2131689971;
	public static final int replay = 2131689972;

	/**
	 * resend_message_again through retpassword take 2131689978 to 2131689981, after request_failed
	 * at 2131689977.
	 */
	public static final int resend_message_again;
	public static final int resource_center;
	public static final int resource_file_not_exist;
	public static final int retpassword;
	public static final int retry = 2131689982;
	/**
	 * s_answer_card (2131689983) and sale_promotion (2131689984) come before the sao_ ids
	 * (2131689985 to 2131689987) and saoyisao at 2131689988.
	 */
	public static final int s_answer_card = 2131689983;
	public static final int sale_promotion = 2131689984;
	public static final int sao_answer_card;
	public static final int sao_loading;
	public static final int sao_qrcode;
	public static final int saoyisao = 2131689988;
	/**
	 * save through save_folder run from 2131689989 to 2131689992.
	 */
	public static final int save = 2131689989;
	public static final int save_content_title = 2131689990;
	public static final int save_favorite = 2131689991;
	public static final int save_folder = 2131689992;
	/**
	 * scan_next_tip, scan_not_support and school_error take 2131689993 to 2131689995.
	 */
	public static final int scan_next_tip;
	public static final int scan_not_support;
	public static final int school_error;
	public static final int search_menu_title = 2131689996;
	public static final int see_answer_after_submit = 2131689997;
	public static final int see_score_after_submit = 2131689998;
	public static final int see_work_before_eff = 2131689999;
	/**
	 * select_ele_brand (2131690000) and select_ele_brand_tip (2131690001) follow
	 * see_work_before_eff, which holds 2131689999.
	 */
	public static final int select_ele_brand;
	public static final int select_ele_brand_tip;
	public static final int send = 2131690002;
	public static final int send_message_again = 2131690003;
	/**
	 * send_message_tips and send_message_tips_right take 2131690004 and 2131690005, after
	 * send_message_again at 2131690003.
	 */
	public static final int send_message_tips;
	public static final int send_message_tips_right;
	/**
	 * server_book_out through server_out take 2131690006 to 2131690009; server_tv_show continues
	 * inline at 2131690010.
	 */
	public static final int server_book_out;
	public static final int server_error;
	public static final int server_no_show_3;
	public static final int server_out;
	public static final int server_tv_show = 2131690010;
	/**
	 * service_phone (2131690011) and setting (2131690012) are assigned in the static block,
	 * between server_tv_show and share_failure.
	 */
	public static final int service_phone;
	public static final int setting;
	public static final int share_failure = 2131690013;
	public static final int share_success;
	public static final int share_to_caldario = 2131690015;
	public static final int share_upload_alert = 2131690016;
	public static final int share_upload_confirm = 2131690017;
	public static final int speech_word_score;
	/**
	 * 2131690019, after speech_word_score (2131690018) and before the str_ run that starts with
	 * str_buy_now at 2131690020.
	 */
	public static final int status_bar_notification_info_overflow = 2131690019;
	public static final int str_buy_now = 2131690020;
	/**
	 * str_cancel and str_change_class take 2131690021 and 2131690022, and str_class is inline at
	 * 2131690023. Of these three, only str_class can appear as a case label.
	 */
	public static final int str_cancel;
	public static final int str_change_class;
	public static final int str_class = 2131690023;
	public static final int str_class_member;
	public static final int str_confirm;
	public static final int str_confirm_delete = 2131690026;
	/**
	 * The str_confirm_wipe_ ids run from 2131690027 to 2131690029 in the order modle, package,
	 * video.
	 */
	public static final int str_confirm_wipe_modle_file = 2131690027;
	public static final int str_confirm_wipe_package_file = 2131690028;
	public static final int str_confirm_wipe_video_file = 2131690029;
	public static final int str_grade = 2131690030;
	public static final int str_hint;
	/**
	 * str_input_teacher_code_join_class_hint and the two str_jion_class_confrim_hint_ fields take
	 * 2131690032 to 2131690034, with _head below _tail.
	 */
	public static final int str_input_teacher_code_join_class_hint;
	public static final int str_jion_class_confrim_hint_head;
	public static final int str_jion_class_confrim_hint_tail;
	public static final int str_join = 2131690035;
	/**
	 * str_join_class (2131690036) and str_join_class_success (2131690037) follow str_join at
	 * 2131690035.
	 */
	public static final int str_join_class;
	public static final int str_join_class_success;
	public static final int str_modle_file = 2131690038;
	public static final int str_name = 2131690039;
	public static final int str_net_tips = 2131690040;
	public static final int str_no_relate_class;
	public static final int str_offline_package_files = 2131690042;
	public static final int str_play_module_audio = 2131690043;
	public static final int str_please_start_answer = 2131690044;
	public static final int str_power_by_xi_xi = 2131690045;
	public static final int str_power_top = 2131690046;
	public static final int str_price = 2131690047;
	public static final int str_remaining_time = 2131690048;
	/**
	 * 2131690049, between str_remaining_time (2131690048) and str_school (2131690050).
	 */
	public static final int str_return_homework_list;
	public static final int str_school = 2131690050;
	public static final int str_service_onsale_hint = 2131690051;
	/**
	 * The four str_share_content fields take 2131690052 to 2131690055 in the order
	 * str_share_content, str_share_content2, str_share_content_noscore, str_share_contentword. The
	 * digit 2 sorts before the underscore, which sorts before w.
	 */
	public static final int str_share_content;
	public static final int str_share_content2;
	public static final int str_share_content_noscore;
	public static final int str_share_contentword;
	public static final int str_teacher = 2131690056;
	public static final int str_teacher_comment = 2131690057;
	public static final int str_teacher_number = 2131690058;
	public static final int str_video_file = 2131690059;
	public static final int strsign2 = 2131690060;
	public static final int submit_work = 2131690061;
	public static final int submit_work_before_eff = 2131690062;
	/**
	 * submit_work_fail (2131690063), submit_work_submiting (2131690065) and submit_work_success
	 * (2131690066) surround the inline submit_work_look_result at 2131690064.
	 */
	public static final int submit_work_fail;
	public static final int submit_work_look_result = 2131690064;
	public static final int submit_work_submiting;
	public static final int submit_work_success;
	/**
	 * subordinate_service (2131690067) precedes sure_clean_cache (2131690068).
	 */
	public static final int subordinate_service;
	public static final int sure_clean_cache = 2131690068;
	public static final int take_photo_share = 2131690069;
	public static final int teacher_remark = 2131690070;
	public static final int telephone_number = 2131690071;
	public static final int test_paper_code = 2131690072;
	public static final int test_paper_name = 2131690073;
	/**
	 * 2131690074, right after test_paper_name at 2131690073, which is its prefix.
	 */
	public static final int test_paper_name_must_not_empty;
	/**
	 * tio_publish_work_success, tip_text_color and tip_timer2 take 2131690075 to 2131690077; "tio"
	 * sorts before "tip".
	 */
	public static final int tio_publish_work_success;
	public static final int tip_text_color;
	public static final int tip_timer2;
	public static final int tip_workbook_word = 2131690078;
	/**
	 * tips through tips_not_wifi_confirm take 2131690079 to 2131690083, and then tips_yijian is
	 * inline at 2131690084.
	 */
	public static final int tips;
	public static final int tips_bind_phone;
	public static final int tips_not_wifi;
	public static final int tips_not_wifi_cancel;
	public static final int tips_not_wifi_confirm;
	public static final int tips_yijian = 2131690084;
	public static final int tishi = 2131690085;
	public static final int tishizifu = 2131690086;
	public static final int to_go_shopping = 2131690087;
	public static final int today = 2131690088;
	/**
	 * 2131690089, between today (2131690088) and tomorrow (2131690090).
	 */
	public static final int token_expire;
	public static final int tomorrow = 2131690090;
	public static final int transmit = 2131690091;
	public static final int turn_left = 2131690092;
	public static final int turn_right = 2131690093;
	public static final int tv_agreement = 2131690094;
	public static final int unBindphone_tips = 2131690095;
	/**
	 * unit_test_txt, unknown_error, unknown_type and update take 2131690096 to 2131690099. The
	 * update_ entries that follow continue inline from 2131690100.
	 */
	public static final int unit_test_txt;
	public static final int unknown_error;
	public static final int unknown_type;
	public static final int update;
	public static final int update_background = 2131690100;
	public static final int update_content_title = 2131690101;
	public static final int update_download_complete = 2131690102;
	public static final int update_immediately = 2131690103;
	public static final int update_info = 2131690104;
	public static final int update_no_remain_me = 2131690105;
	public static final int update_temporary = 2131690106;
	/**
	 * The upe_ ids hold 2131690107 to 2131690110, ahead of upload_img_fail at 2131690111.
	 */
	public static final int upe_faild_try_later;
	public static final int upe_group;
	public static final int upe_member_faild_try_later;
	public static final int upe_member_success;
	public static final int upload_img_fail = 2131690111;
	/**
	 * user_answer (2131690112) and username_not_null (2131690113) are adjacent because "user_"
	 * sorts before "usern".
	 */
	public static final int user_answer;
	public static final int username_not_null;
	public static final int verify_error = 2131690114;
	/**
	 * version (2131690115) comes from the static block; version_code and the other version_ ids
	 * continue inline from 2131690116.
	 */
	public static final int version;
	public static final int version_code = 2131690116;
	public static final int version_too_low_alert = 2131690117;
	public static final int version_too_low_info = 2131690118;
	public static final int version_update = 2131690119;
	public static final int video_nograsp_example = 2131690120;
	public static final int video_nograsp_front = 2131690121;
	public static final int video_nograsp_teach = 2131690122;
	/**
	 * widget_has_no_join_class (2131690123) precedes widget_my_homework (2131690124).
	 */
	public static final int widget_has_no_join_class;
	public static final int widget_my_homework = 2131690124;
	public static final int word_interation = 2131690125;
	/**
	 * work_long_show (2131690126) and work_msg_title (2131690128) bracket the inline work_mode at
	 * 2131690127.
	 */
	public static final int work_long_show;
	public static final int work_mode = 2131690127;
	public static final int work_msg_title;
	public static final int written_off = 2131690129;
	public static final int yestoday = 2131690130;

	/**
	 * The largest value in the table, 2131690131, one above yestoday at 2131690130. It is 659
	 * above the smallest, CUSTOMER_SERVICE_url at 2131689472, and far below Integer.MAX_VALUE
	 * (2147483647), so int holds every value here without overflow.
	 */
	public static final int your_phone_number;

	static {
		// Runs once, when StringIds is initialised, and gives each blank final above its value.
		// Javac rejects the class if any blank final is left unassigned or assigned twice. A read
		// through StringIds.name during a circular initialisation, before this block finishes,
		// could still see the default 0.
		CUSTOMER_SERVICE_url = 2131689472;
		// The assignments are listed in ascending value, so a field's number is easier to locate
		// here than among the declarations above.
		about_desc = 2131689514;
		about_us = 2131689515;
		account_format_wrong = 2131689517;
		account_null = 2131689518;
		add_bookcase = 2131689520;
		add_class = 2131689521;
		add_group = 2131689522;
		add_member_faild_try_later = 2131689523;
		add_member_success = 2131689524;
		agreement_calcel_dialog_message = 2131689531;
		agreement_cancel_dialog_agree = 2131689532;
		agreement_cancel_dialog_cancel = 2131689533;
		agreement_cancel_dialog_title = 2131689534;
		agreement_private = 2131689539;
		agreement_secret_url = 2131689540;
		agreement_url = 2131689541;
		agreement_use_url = 2131689542;
		alreadylatest = 2131689547;
		ansercard_code_must_not_empty = 2131689548;
		answer_audio = 2131689549;
		answer_card_tip = 2131689550;
		app_name = 2131689552;
		attention_work_title = 2131689560;
		avatar_camera = 2131689562;
		avatar_local_video = 2131689563;
		avatar_photo = 2131689564;
		avatar_video = 2131689565;
		big_question_title = 2131689568;
		book_grade = 2131689570;
		buy_server_err_hint = 2131689585;
		buy_server_succ_hint = 2131689586;
		buy_service_desc = 2131689587;
		buy_service_period = 2131689588;
		cancel = 2131689589;
		cancel_download = 2131689590;
		cancel_favoeite_success = 2131689591;
		cancel_favorite_faild_check_network = 2131689592;
		cancel_favorite_faild_try_later = 2131689593;
		// Fills 2131689635, the one slot between check_all (2131689634) and the inline
		// choose_member (2131689636).
		choose_big_question_count = 2131689635;
		choose_sentence_count = 2131689637;
		choose_word_count = 2131689638;
		choose_work_content = 2131689639;
		choose_work_mode = 2131689640;
		choose_work_mode_tips = 2131689641;
		class_is_not_select = 2131689643;
		clazz = 2131689652;
		compile = 2131689655;
		confirm = 2131689657;
		confirm_back_work = 2131689658;
		confirm_delete_book = 2131689659;
		confirm_end_online_service = 2131689660;
		congratulations = 2131689663;
		connect_disable = 2131689665;
		connect_disable2 = 2131689666;
		connect_disable5 = 2131689667;
		connect_server_error = 2131689668;
		connect_timeout = 2131689669;
		contact_us = 2131689670;
		continuation_download = 2131689671;
		current_password_error = 2131689677;
		default_avatar_file_path = 2131689679;
		del_faild_try_later = 2131689682;
		del_success = 2131689683;
		dialog_passwore_tips = 2131689692;
		dialog_root_tips = 2131689693;
		download_apk_failed = 2131689700;
		download_tips = 2131689701;
		download_url = 2131689702;
		error_file = 2131689712;
		error_sd_full_do_work = 2131689717;
		error_sd_full_download = 2131689718;
		exist_one_book = 2131689721;
		exit_login = 2131689724;
		expected_minutes = 2131689725;
		favoeite_success = 2131689731;
		favorite_faild_check_network = 2131689732;
		favorite_faild_try_later = 2131689733;
		file_does_not_exist = 2131689734;
		file_no_exist = 2131689735;
		follow_read_time = 2131689740;
		get_album_permiss_content = 2131689741;
		get_camera_permiss_content = 2131689742;
		// Declared with the agreement group near the top, but its value, 2131689743, lands among
		// the get_ permission ids.
		get_errorresing_info = 2131689743;
		get_permiss_no = 2131689745;
		get_permiss_ok = 2131689746;
		get_permiss_title = 2131689747;
		get_photo_album_permiss = 2131689748;
		get_photo_camera_permiss = 2131689749;
		get_record_permiss_content = 2131689750;
		get_sdcard_permiss_content = 2131689751;
		get_sdcard_permiss_content_audio = 2131689752;
		get_user_info_error = 2131689753;
		go_back = 2131689755;
		i_know = 2131689768;
		is_wifi_hint = 2131689769;
		join_class_success = 2131689771;
		libs_listview_header_hint_loading = 2131689782;
		libs_listview_header_hint_normal = 2131689783;
		libs_listview_header_hint_ready = 2131689784;
		load_faild_check_net_work = 2131689787;
		load_faild_try_later = 2131689788;
		load_failed_and_retry = 2131689789;
		load_failed_sdfull_and_retry = 2131689790;
		load_failed_unzip_and_retry = 2131689791;
		load_img_fail = 2131689792;
		loading_flies = 2131689796;
		login = 2131689797;
		login_tips = 2131689798;
		logout = 2131689799;
		look_detail = 2131689800;
		modify_avatar_fail = 2131689804;
		modify_avatar_success = 2131689805;
		modify_name_fail = 2131689806;
		modify_password = 2131689807;
		modify_password_success = 2131689808;
		modify_username = 2131689811;
		my_info = 2131689815;
		my_orders = 2131689817;
		my_service_list = 2131689818;
		no_add_class_tip = 2131689829;
		no_camera_permission = 2131689831;
		no_open_to_look_analyze = 2131689839;
		no_url = 2131689843;
		not_group = 2131689844;
		offline_flies = 2131689847;
		ok = 2131689848;
		package_no_publish = 2131689855;
		package_no_publish2 = 2131689856;
		pass_not_same = 2131689857;
		password_not_corret = 2131689858;
		password_null = 2131689859;
		play_audio_faild = 2131689906;
		please_choose_stu = 2131689907;
		please_edit_group_name = 2131689908;
		please_input_phone_number = 2131689911;
		please_input_user_phone_number = 2131689914;
		please_select_question = 2131689920;
		privacy_url = 2131689925;
		psw_should_same = 2131689926;
		publish_class_work_tip = 2131689928;
		publish_dk_work = 2131689929;
		pull_to_refresh_footer_hint_ready = 2131689934;
		pull_to_refresh_header_hint_normal2 = 2131689937;
		pull_to_refresh_header_hint_normal3 = 2131689938;
		// Declared near the top with the agreement fields, yet it receives 2131689941 here, inside
		// the pull_to_refresh_ range.
		pull_to_refresh_network_error = 2131689941;
		pull_to_refresh_refreshing_label = 2131689943;
		qr_card_tip = 2131689950;
		qr_info = 2131689951;
		question_analyze = 2131689952;
		read_and_write_local_storage_permissions = 2131689953;
		read_answer_file_error = 2131689954;
		ref_answer = 2131689963;
		register_name_hint_fail = 2131689966;
		register_password_hint_fail = 2131689968;
		remove_bookcase = 2131689970;
		// 2131689977 continues the inline request_error run, which ends at 2131689976.
		request_failed = 2131689977;
		resend_message_again = 2131689978;
		resource_center = 2131689979;
		resource_file_not_exist = 2131689980;
		retpassword = 2131689981;
		sao_answer_card = 2131689985;
		sao_loading = 2131689986;
		sao_qrcode = 2131689987;
		scan_next_tip = 2131689993;
		scan_not_support = 2131689994;
		school_error = 2131689995;
		select_ele_brand = 2131690000;
		select_ele_brand_tip = 2131690001;
		send_message_tips = 2131690004;
		send_message_tips_right = 2131690005;
		server_book_out = 2131690006;
		server_error = 2131690007;
		server_no_show_3 = 2131690008;
		server_out = 2131690009;
		service_phone = 2131690011;
		setting = 2131690012;
		share_success = 2131690014;
		speech_word_score = 2131690018;
		str_cancel = 2131690021;
		str_change_class = 2131690022;
		str_class_member = 2131690024;
		str_confirm = 2131690025;
		str_hint = 2131690031;
		str_input_teacher_code_join_class_hint = 2131690032;
		str_jion_class_confrim_hint_head = 2131690033;
		str_jion_class_confrim_hint_tail = 2131690034;
		str_join_class = 2131690036;
		str_join_class_success = 2131690037;
		str_no_relate_class = 2131690041;
		str_return_homework_list = 2131690049;
		str_share_content = 2131690052;
		str_share_content2 = 2131690053;
		str_share_content_noscore = 2131690054;
		str_share_contentword = 2131690055;
		submit_work_fail = 2131690063;
		submit_work_submiting = 2131690065;
		submit_work_success = 2131690066;
		subordinate_service = 2131690067;
		test_paper_name_must_not_empty = 2131690074;
		tio_publish_work_success = 2131690075;
		tip_text_color = 2131690076;
		tip_timer2 = 2131690077;
		tips = 2131690079;
		tips_bind_phone = 2131690080;
		tips_not_wifi = 2131690081;
		tips_not_wifi_cancel = 2131690082;
		tips_not_wifi_confirm = 2131690083;
		token_expire = 2131690089;
		unit_test_txt = 2131690096;
		unknown_error = 2131690097;
		unknown_type = 2131690098;
		update = 2131690099;
		upe_faild_try_later = 2131690107;
		upe_group = 2131690108;
		upe_member_faild_try_later = 2131690109;
		upe_member_success = 2131690110;
		user_answer = 2131690112;
		username_not_null = 2131690113;
		version = 2131690115;
		widget_has_no_join_class = 2131690123;
		work_long_show = 2131690126;
		work_msg_title = 2131690128;
		// The last assignment. Once it runs, every field of StringIds holds its final value, and
		// later reads return it with no further initialisation work.
		your_phone_number = 2131690131;
	}
}
