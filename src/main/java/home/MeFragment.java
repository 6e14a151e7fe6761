/*
 * Shows the user's own page: a header with avatar, real name and school, and a fixed list of four
 * entries for the agreement, report, customer service and version check. onAttach keeps the
 * activity, then onCreateView binds the views, fills the list and calls init, which takes the
 * application and fills the header through refreshUserInfo. The header is refilled when
 * refreshClass is called or when the user-info page returns a result. School data comes from the
 * application and falls back to loadSchoolInfo, which can also update the stored login token's
 * school id.
 */
package home;

import app.util.PageNavigator;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import app.adapter.EntranceAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.ui.BaseFragment;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.widget.CircleImageView;
import com.caldario.epaper.widget.GuestLoginPrompt;
import com.caldario.epaper.widget.NoScrollListView;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.utils.AppUpdater;
import com.caldario.mobilelib.utils.HostConfig;
import com.caldario.mobilelib.utils.IntentLauncher;
import com.caldario.mobilelib.utils.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment {
    private final String TAG = "===MeFragment";
    private TextView nameView, schoolView;
    private CircleImageView avatarView;
    private Activity activity;
    private EApplication app;
    private SchoolDetail schoolDetail;
    private RelativeLayout userInfoLayout;
    /**
     * In debug mode a header click shows a GuestLoginPrompt instead of the user-info page; that
     * page is opened with request code 21, which onActivityResult handles.
     */
    private final SafeClickListener repeatClickListener = new SafeClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            if (v.getId() == ResourceIds.rl_user_info) {
                if (AppConfig.isDebugMode) {
                    new GuestLoginPrompt(getActivity()).show();
                } else {

                    PageNavigator.openUserInfo(MeFragment.this, StringIds.go_back, 21);
                }
            }
        }
    };

    private void bindViews(View mMeFragmentUI) {
        nameView = (TextView) mMeFragmentUI.findViewById(ResourceIds.user_name_account);
        schoolView = (TextView) mMeFragmentUI.findViewById(ResourceIds.tx_school_class);
        NoScrollListView listView = (NoScrollListView) mMeFragmentUI.findViewById(ResourceIds.noscroll_listview);
        avatarView = (CircleImageView) mMeFragmentUI.findViewById(ResourceIds.img_user_avatar);
        userInfoLayout = (RelativeLayout) mMeFragmentUI.findViewById(ResourceIds.rl_user_info);
        // Keeps the list from taking focus; the adapter's rows come from getMenuItems, whose order
        // must match the positions in itemClickListener.
        listView.setFocusable(false);
        listView.setAdapter(new EntranceAdapter(getActivity(), getMenuItems()));
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Fallback for when the application holds no school detail: it reads the school, shows its
     * name, and when REQUEST_CODE is 1002 copies the school id into the LoginToken from the
     * content resolver if the two differ. It returns without changing the view when user info or
     * school is missing, and any exception from the token update is caught and dropped.
     */
    private void loadSchoolInfo() {
        if (null == EApplication.getInstance2().getUserInfo()) {
            CWLog.d(TAG, "#######null == EApplication.getInstance().getUserInfoBase()##########");
            return;
        }
        schoolDetail = EApplication.getInstance2().getSchool();
        if (null == schoolDetail) {
            return;
        }
        schoolView.setText(schoolDetail.getSchoolName());
        try {
            if (BaseApplication.REQUEST_CODE == 1002) {
                LoginToken token;
                if (schoolDetail != null) {
                    int schoolId = schoolDetail.getSchoolId();
                    token = LoginToken.queryTokenAndUserInfo(getActivity().getContentResolver());
                    if (token != null && token.getSchoolId() != schoolId) {
                        token.setSchoolId(schoolId);
                        LoginToken.updateSchoolId(getActivity().getContentResolver(), token);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Positions follow getMenuItems: 0 opens the service agreement page, 1 the report page, 2 a
     * browser on the customer-service URL and 3 an update check; any other position does nothing.
     */
    private final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        switch (position) {
            case 0:
                PageNavigator.openWebPage(StringIds.go_back, getActivity(), getString(StringIds.agreement_url), getString(StringIds.agreement_private), "LOGIN_ACTION");


                break;
            case 1:
                PageNavigator.openReport(StringIds.go_back, getActivity());
                break;
            case 2:
                IntentLauncher.startBrowser(getActivity(), StringIds.go_back,getString(StringIds.CUSTOMER_SERVICE_url),"联系客服");
                break;
            case 3:
                checkUpgrade();
                break;
        }

    };

    /**
     * Needs activity from onAttach and the views from bindViews, so it must run after both.
     */
    private void init() {
        userInfoLayout.setOnClickListener(repeatClickListener);
        app = (EApplication) activity.getApplication();
        refreshUserInfo();
    }

    public static MeFragment newInstance() {

        return new MeFragment();
    }

    private void checkUpgrade() {
        boolean connected = NetworkUtils.isOnline();
        if (connected) {
            // The callback reads the first status value: -1 shows a download-failed error, 1 shows
            // an already-latest toast, and any other value, or no values at all, shows nothing.
            new AppUpdater(getActivity(), HostConfig.getUpgradeUrl(), new AppUpdater.UpdateCallback() {
                @Override
                public void onStatus(Object... objs) {
                    if (null != objs && objs.length > 0) {
                        if (objs[0].equals(-1)) {
                            showToastError(StringIds.download_apk_failed);
                        } else if (objs[0].equals(1)) {
                            ToastUtil.INSTANCE.toastCenter(EApplication.getInstance2(), StringIds.alreadylatest, DrawableIds2.ic_new_version);
                        }
                    }
                }
            }).checkUpdate(AppConfig.cachePath);
        } else {
            // When offline, no update check is made and only a no-network toast is shown.
            ToastUtil.INSTANCE.toastCenterNoNetError();
        }
    }

    /**
     * Labels for the list rows in position order 0 to 3; reordering them without changing
     * itemClickListener would tie labels to the wrong actions.
     */
    public List<String> getMenuItems() {
        List<String> list = new ArrayList<>();
        list.add("服务协议");
        list.add("应用举报");
        list.add("联系客服");
        list.add("系统版本");
        return list;
    }

    /**
     * The class changed (BROADCAST_CLASS_CHANGE): shows the header again with the current school
     * and class.
     */
    public void refreshClass() {
        refreshUserInfo();
    }

    /**
     * 更新用户头像 昵称
     */
    public void refreshUserInfo() {
        // app is set in init, so a call before onCreateView throws here; the exception is caught
        // and printed, and the header stays unchanged.
        try {
            UserInfoBase ub = app.getUserInfo();
            if (ub != null) {
                String url = ub.getAvatar();
                if (!TextUtils.isEmpty(url)) {
                    // The avatar loads with the default head drawable as placeholder and skips
                    // Glide's disk cache.
                    Glide.with(getContext()).load(url).
                            placeholder(DrawableIds2.head).diskCacheStrategy(DiskCacheStrategy.NONE).into(avatarView);
                } else {
                    avatarView.setImageResource(DrawableIds2.head);
                }
                nameView.setText(ub.getRealName());
            }

            // A school detail held by the application is shown directly; otherwise loadSchoolInfo
            // looks it up and may sync the token.
            schoolDetail = app.getSchoolDetail();
            if (null == schoolDetail)
                loadSchoolInfo();
            else {
                schoolView.setText(schoolDetail.getSchoolName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 21 (the user-info page) with INTENT_FLAG_TYPE 0 to
        // 3 refreshes the header; a missing extra reads as -1 and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 21:
                    if (data != null) {
                        int type = data.getIntExtra("INTENT_FLAG_TYPE", -1);
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                refreshUserInfo();
                                break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the layout's root element are not
        // applied.
        View v = inflater.inflate(LayoutRes.fragment_me, null);
        bindViews(v);
        init();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
