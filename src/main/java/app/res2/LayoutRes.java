package app.res2;

import com.caldario.epaper.R;

/**
 * Layout ids, each the generated R's id of the layout of the same name.
 */
public final class LayoutRes {
    public static final int activity_login_layout = R.layout.activity_login_layout;
    public static final int login_account_pop = R.layout.login_account_pop;
    public static final int adapter_login_account = R.layout.adapter_login_account;
    public static final int layout_pad_login_dialog = R.layout.layout_pad_login_dialog;
    public static final int layout_pad_retrieve_pwd_dialog = R.layout.layout_pad_retrieve_pwd_dialog;
    public static final int layout_pad_reset_pwd_dialog = R.layout.layout_pad_reset_pwd_dialog;
    public static final int layout_pad_success_dialog = R.layout.layout_pad_success_dialog;
    public static final int activity_register = R.layout.activity_register;
    public static final int activity_guide = R.layout.activity_guide;
    public static final int fragment_guide_first = R.layout.fragment_guide_first;
    public static final int fragment_guide_second = R.layout.fragment_guide_second;
    public static final int fragment_guide_third = R.layout.fragment_guide_third;
    public static final int activity_add_book = R.layout.activity_add_book;
    public static final int activity_all_service_orbook = R.layout.activity_all_service_orbook;
    public static final int activity_deblocking_dialog = R.layout.activity_deblocking_dialog;
    public static final int activity_dictation_choose_content = R.layout.activity_dictation_choose_content;
    public static final int activity_listen_speak_html = R.layout.activity_listen_speak_html;
    public static final int activity_new_content = R.layout.activity_new_content;
    public static final int activity_publish_choose_group = R.layout.activity_publish_choose_group;
    public static final int activity_publish_work = R.layout.activity_publish_work;
    public static final int activity_searchbook = R.layout.activity_searchbook;
    public static final int activity_work_content = R.layout.activity_work_content;
    public static final int activity_workcontent_bottom_dialog = R.layout.activity_workcontent_bottom_dialog;
    public static final int catalog_new = R.layout.catalog_new;
    public static final int catalog_page = R.layout.catalog_page;
    public static final int dialog_booklist = R.layout.dialog_booklist;
    public static final int dialog_choose_grade = R.layout.dialog_choose_grade;
    public static final int dialog_choose_service = R.layout.dialog_choose_service;
    public static final int dis_content = R.layout.dis_content;
    public static final int htmlactivity = R.layout.htmlactivity;
    public static final int item_book_or_service = R.layout.item_book_or_service;
    public static final int item_search_book = R.layout.item_search_book;
    public static final int item_spinner_select = R.layout.item_spinner_select;
    public static final int list_foot_booklist = R.layout.list_foot_booklist;
    public static final int list_top_booklist = R.layout.list_top_booklist;
    public static final int multiple_services_dialog = R.layout.multiple_services_dialog;
    public static final int popu_show_publish_work = R.layout.popu_show_publish_work;
    public static final int tree_first_item = R.layout.tree_first_item;
    public static final int tree_last_item = R.layout.tree_last_item;
    public static final int tree_sco_item = R.layout.tree_sco_item;
    public static final int view_page_item_title = R.layout.view_page_item_title;
    public static final int view_page_titles = R.layout.view_page_titles;
}
