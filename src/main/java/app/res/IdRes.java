package app.res;

import com.caldario.epaper.R;

/**
 * View ids, each the generated R's id of the same name.
 */
public final class IdRes {
    public static final int activity_base_container = R.id.activity_base_container;
    public static final int activity_base_content = R.id.activity_base_content;
    public static final int activity_base_titlebar = R.id.activity_base_titlebar;
    public static final int app_version_info = R.id.app_version_info;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_try_again = R.id.btn_try_again;
    public static final int camera = R.id.camera;
    public static final int cameraTitle = R.id.cameraTitle;
    public static final int camera_camera = R.id.camera_camera;
    public static final int camera_cancel = R.id.camera_cancel;
    public static final int camera_source = R.id.camera_source;
    public static final int camera_take_photo = R.id.camera_take_photo;
    public static final int delete = R.id.delete;
    public static final int downloadAppSize = R.id.downloadAppSize;
    public static final int downloadPercent = R.id.downloadPercent;
    public static final int downloadProgress = R.id.downloadProgress;
    public static final int download_app_size = R.id.download_app_size;
    public static final int download_indicate = R.id.download_indicate;
    public static final int download_percent = R.id.download_percent;
    public static final int download_progress = R.id.download_progress;
    public static final int flashlight = R.id.flashlight;
    public static final int flashlightContainer = R.id.flashlightContainer;
    public static final int flashlightTyp1 = R.id.flashlightTyp1;
    public static final int flashlightTyp2 = R.id.flashlightTyp2;
    public static final int focus = R.id.focus;
    public static final int go_back_img = R.id.go_back_img;
    public static final int go_back_title = R.id.go_back_title;
    public static final int img_btn_right = R.id.img_btn_right;
    public static final int iv_toast = R.id.iv_toast;
    public static final int ll_loading = R.id.ll_loading;
    public static final int pay_pro = R.id.pay_pro;
    public static final int pay_webview = R.id.pay_webview;
    public static final int pro_bar_center = R.id.pro_bar_center;
    public static final int pro_bar_left = R.id.pro_bar_left;
    public static final int pro_bar_right = R.id.pro_bar_right;
    public static final int rel_no_net_work = R.id.rel_no_net_work;
    public static final int rel_pay_container = R.id.rel_pay_container;
    public static final int right_indicate_text = R.id.right_indicate_text;
    public static final int scan_img_close = R.id.scan_img_close;
    public static final int scan_img_graff = R.id.scan_img_graff;
    public static final int scan_img_menu = R.id.scan_img_menu;
    public static final int scan_img_p1p = R.id.scan_img_p1p;
    public static final int scan_img_send = R.id.scan_img_send;
    public static final int scan_img_tip = R.id.scan_img_tip;
    public static final int see_photo_title_container = R.id.see_photo_title_container;
    public static final int selectCamera = R.id.selectCamera;
    public static final int send_graff_layout = R.id.send_graff_layout;
    public static final int slide_text1 = R.id.slide_text1;
    public static final int slide_view_content = R.id.slide_view_content;
    public static final int slide_view_slideLayout = R.id.slide_view_slideLayout;
    public static final int title_bar = R.id.title_bar;
    public static final int title_bar_center = R.id.title_bar_center;
    public static final int title_bar_left = R.id.title_bar_left;
    public static final int title_bar_right = R.id.title_bar_right;
    public static final int title_center = R.id.title_center;
    public static final int tvCustomToast = R.id.tvCustomToast;
    public static final int tv_msg = R.id.tv_msg;
    public static final int tv_right = R.id.tv_right;
    public static final int tv_toast = R.id.tv_toast;
    public static final int tx_tips = R.id.tx_tips;
    public static final int updateInfos = R.id.updateInfos;
    public static final int video_container = R.id.video_container;
    public static final int view_titlebar_divider = R.id.view_titlebar_divider;
    public static final int viewer = R.id.viewer;
    public static final int cropImg = R.id.cropImg;
    public static final int corp_ok = R.id.corp_ok;
    public static final int corp_cancel = R.id.corp_cancel;
    public static final int tv_turn_left = R.id.tv_turn_left;
    public static final int tv_turn_right = R.id.tv_turn_right;
}
