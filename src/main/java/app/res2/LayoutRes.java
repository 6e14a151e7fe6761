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
    public static final int activity_guide = R.layout.activity_guide;
    public static final int fragment_guide_first = R.layout.fragment_guide_first;
    public static final int fragment_guide_second = R.layout.fragment_guide_second;
    public static final int fragment_guide_third = R.layout.fragment_guide_third;
}
