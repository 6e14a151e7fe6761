/*
 * Gathers view ids under one class. resources.ViewIds has the same simple name, so an import must
 * name this package to get these ids.
 */
package res;

import com.caldario.epaper.R;

/**
 * View ids, each the generated R's id of the same name.
 */
public final class ViewIds {
    /**
     * aboutDesc is camel-case, unlike the other ids, and the R field must be spelled the same.
     */
    public static final int aboutDesc = R.id.aboutDesc;
    public static final int about_agreement = R.id.about_agreement;
    public static final int about_declaration = R.id.about_declaration;
    public static final int agreement_cancel_layout = R.id.agreement_cancel_layout;
    public static final int agreement_llayout = R.id.agreement_llayout;
    public static final int btn_go_black = R.id.btn_go_black;
    public static final int btn_go_main = R.id.btn_go_main;
    public static final int app_version = R.id.app_version;
    public static final int book_gv = R.id.book_gv;
    public static final int btn_complete = R.id.btn_complete;
    public static final int edit_book_tittle = R.id.edit_book_tittle;
    public static final int img_update_tips = R.id.img_update_tips;
    public static final int iv_app_icon = R.id.iv_app_icon;
    public static final int ly_version_update = R.id.ly_version_update;
    public static final int tv_share = R.id.tv_share;
}
