/*
 * Maps layout names to the generated R.layout ids, so callers use LayoutRes in place of R. Each
 * field holds the same value as R's field of the same name.
 */
package app.res;

import com.caldario.epaper.R;

/**
 * Layout ids, each the generated R's id of the layout of the same name.
 */
public final class LayoutRes {
    /**
     * Whole-screen layouts for the base, browser, pay status, QR code and scan image screens.
     */
    public static final int activity_base = R.layout.activity_base;
    public static final int activity_browser = R.layout.activity_browser;
    public static final int activity_pay_status = R.layout.activity_pay_status;
    public static final int activity_qrcode = R.layout.activity_qrcode;
    public static final int activity_scan_image = R.layout.activity_scan_image;
    /**
     * Camera layouts; touch_focus_camera is the touch-to-focus variant.
     */
    public static final int camera = R.layout.camera;
    /**
     * Layouts for download progress and app update prompts.
     */
    public static final int layout_dowload_progressbar = R.layout.layout_dowload_progressbar;
    public static final int layout_widget_progress_bar = R.layout.layout_widget_progress_bar;
    public static final int libs_apk_update_info = R.layout.libs_apk_update_info;
    public static final int libs_download_notice_view = R.layout.libs_download_notice_view;
    public static final int libs_update_download = R.layout.libs_update_download;
    /**
     * Parts of the scan image screen: its bottom bar and title.
     */
    public static final int scan_image_bottom = R.layout.scan_image_bottom;
    public static final int scan_image_title = R.layout.scan_image_title;
    public static final int title_bar = R.layout.title_bar;
    /**
     * Toast and tip layouts.
     */
    public static final int toast_custom_common = R.layout.toast_custom_common;
    public static final int toast_custom_general = R.layout.toast_custom_general;
    public static final int toast_dialog_tips = R.layout.toast_dialog_tips;
    public static final int touch_focus_camera = R.layout.touch_focus_camera;
    public static final int widget_slide_view = R.layout.widget_slide_view;
    public static final int crop_headimg_layout = R.layout.crop_headimg_layout;
    public static final int layout_my_toast = R.layout.layout_my_toast;
    /**
     * Layouts for the pen screen and its brush colour choosers.
     */
    public static final int p1p_main = R.layout.p1p_main;
    public static final int brush_color = R.layout.brush_color;
    public static final int brush_color_luzhi = R.layout.brush_color_luzhi;
}
