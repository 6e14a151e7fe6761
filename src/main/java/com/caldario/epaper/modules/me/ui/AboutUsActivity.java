/*
 * Shows the installed version name and marks the version row when a stored version code is higher
 * than the running one. Tapping the row starts a DownloadSoft update check, with a progress bar
 * titled with the screen title. The callback hides the bar and shows a toast for failure or for an
 * app that is already up to date.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.util.AppConstants;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.listener.AvertRepeatClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.DownloadSoft;
import com.caldario.epaper.util.ZipPackageUtils;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.utils.UpdateParams;

import res.Drawables;
import res.Layouts;
import res.Strings;
import res.ViewIds;

/**
 * 类描述：关于我们
 */
public class AboutUsActivity extends BaseActivity {
	private RelativeLayout versionUpdateLayout;
	private TextView versionText;
	private ImageView updateTips;
	private RelativeLayout agreementLayout;

	/**
	 * Set in init from the about_us string and reused as the progress bar text.
	 */
	private String title;

	private AvertRepeatClickListener clickListener = new AvertRepeatClickListener() {
		@Override
		public void avertRepeatOnClick(View v) {
			int id = v.getId();
			if (id == ViewIds.ly_version_update)
				checkUpdate();
		}
	};

	private void showProgress() {
		showMiddleProgressBar(title);

	}

	private void checkUpdate() {
		// The check is skipped with a toast when offline. It is also skipped while a progress bar
		// is showing, so repeated taps during a running check do not start a second one.
		if (!NetworkUtils.isOnline()) {
			ToastUtil.INSTANCE.toastCenterNoNetError();
			return;
		}
		if (isShowMiddleProgressBar()) {
			return;
		}

		showProgress();

		DownloadSoft mDowloadSoft = new DownloadSoft(
				AboutUsActivity.this, UpdateParams.CLIENT_TYPE,
				new DownloadSoft.Callback() {
					@Override
					public void onResult(Object... params) {
						// Hiding comes before the params checks, so the bar is dismissed even when
						// the result is empty.
						hideProgress();

						if (params == null || params.length <= 0) {
							return;
						}

						// equals on the boxed value only matches an Integer, so a Long -1 would
						// match no branch. Here -1 means download failure and 1 means already the
						// newest version.
						if (params[0].equals(-1)) {
							showToastError(Strings.download_apk_failed);

						} else if (params[0].equals(1)) {
							// 已经是最新版本
							ToastUtil.INSTANCE.toastCenter(EApplication.getInstance(), Strings.alreadylatest, Drawables.ic_new_version);
						} else if (params[0].equals(2)) {

						} else if (params[0].equals(4)) {
						}
					}
				});

		mDowloadSoft.check(AppConstants.UPDATE_INFO);

	}

	private void hideProgress() {
		hideMiddleProgressBar();
	}

	@Override
	protected int setView() {
		return Layouts.activity_about_us;
	}

	@Override
	protected void findViews() {
		versionText = (TextView) findViewById(ViewIds.app_version);
		updateTips = (ImageView) findViewById(ViewIds.img_update_tips);
		versionUpdateLayout = (RelativeLayout) findViewById(ViewIds.ly_version_update);
		agreementLayout = (RelativeLayout) findViewById(ViewIds.about_agreement);
	}

	@Override
	protected void init() {
		setValideSource(false);
		showBackBar();
		setTitleText(title = getString(Strings.about_us));
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					this.getPackageName(), 0);
			String ver = info.versionName;
			versionText.setText(ver);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A missing value reads as -1. The marker shows only when a positive code was stored and
		// exceeds the running one: stored 120 with current 115 shows it, while nothing stored or
		// 115 against 115 hides it.
		long version = CWSys.getSharedInt("APK_UPDATE_SERVICE_VERSION_CODE", -1);
		int currentVersion = ZipPackageUtils.getVersionCode(getApplicationContext());
		if (version > 0 && currentVersion < version) {
			updateTips.setVisibility(View.VISIBLE);
		} else {
			updateTips.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void loadData() {
		// The row is wired in loadData rather than initEvent, so taps do nothing until loadData
		// has run.
		versionUpdateLayout.setOnClickListener(clickListener);
	}

}
