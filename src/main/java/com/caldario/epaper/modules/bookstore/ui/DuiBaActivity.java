/*
 * Shows a web page passed in INTENT_FLAG_URL and lets the user share a medal image that the page
 * asks for. The page sends a GetShareInfo SubmitEvent carrying medal JSON, which arrives through
 * the EventDispatcher registered in init. When that JSON says to show, a share view is built
 * asynchronously, captured to a file, and the right title button is revealed. The shared flag
 * records whether the last build succeeded, and the button either opens the share dialog with that
 * file or retries the build.
 */
package com.caldario.epaper.modules.bookstore.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.common.animdialogactivity.MedalShareViewBuilder;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.evaluate.bean.ShareBean;
import com.caldario.epaper.modules.me.bean.MedalsBean;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.epaper.util.ViewCaptureUtil;
import com.caldario.epaper.widget.GuestLoginPrompt;
import com.caldario.epaper.widget.ShareDialog2;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.GoBackListener2;
import com.google.gson.Gson;

import eventbus.EventDispatcher;
import app.res2.ResourceIds;
import share.ActivityResultHandler;
import share.ShareManager;

public class DuiBaActivity extends BaseHtmlActicity {
	/**
	 * True only after the most recent medal view build reported success, since each build resets
	 * it to false first.
	 */
	private boolean shared = false;
	private ViewGroup bookInfoContainer;
	private UserInfoBase userInfo;
	private Gson gson;
	private ImageButton goBackButton;
	private ImageButton rightButton;

	@Override
	protected void findViews() {
		super.findViews();
		// Any lookup failure is printed and skips the remaining statements, so goBackButton or
		// rightButton can stay null.
		try {
			bookInfoContainer = (ViewGroup) findViewById(ResourceIds.ll_book_info);
			findViewById(ResourceIds.duiba_title).setVisibility(View.VISIBLE);
			findViewById(ResourceIds.duiba_back).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			goBackButton = (ImageButton) findViewById(ResourceIds.duiba_go_back_img);
			rightButton = (ImageButton) findViewById(ResourceIds.duiba_right_btn);

			goBackButton.setVisibility(View.VISIBLE);
			goBackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		super.init();
		setValideSource(false);
		// Registration here is paired with unregister in onDestroy, and it is needed for
		// onEventMainThread to receive SubmitEvent.
		EventDispatcher.getDefault().register(this);
		userInfo = EApplication.getInstance2().getUserInfo();
		hideTitleBar();

	}

	@Override
	protected void initEvent() {
		super.initEvent();

		setGoBackListener(new GoBackListener2() {
			@Override
			public void goBack() {
				DuiBaActivity.this.goBack();
			}

		});
	}

	@Override
	protected void preCreate() {
		super.preCreate();

		// A null or empty URL leaves the activity without a page, because loadData skips loading
		// in that case.
		url = getIntent().getStringExtra("INTENT_FLAG_URL");
	}

	String url;

	@Override
	protected void loadData() {
		super.loadData();
		if (!TextUtils.isEmpty(url)) {
			setStartURL(url);
			loadUrl(startURL.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// results of sharing to QQ / QQ zone
		if (requestCode == 10103
				|| requestCode == 10104) {
			ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode,
					data);
		}
		// All results, including the two forwarded codes, still reach the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.getDefault().unregister(this);
	}

	/**
	 * Only events whose id is GetShareInfo are handled and others are ignored, while a null id
	 * throws here.
	 */
	public void onEventMainThread(SubmitEvent event) {
		String getShareInfoEvent = "GetShareInfo";
		if (event.getId().equals(getShareInfoEvent)) {
			handleShareInfo(event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShareManager.getInstance().onResume();
	}

	public void handleShareInfo(SubmitEvent event) {
		try {
			// The Gson instance is created on first use and reused for later events.
			if (gson == null) {
				gson = new Gson();
			}
			MedalsBean medalsBean = gson.fromJson(event.getJson(),
					MedalsBean.class);
			// A null parse result or a false show flag hides the button, while parse errors land
			// in the catch and leave the button as it was.
			if (medalsBean != null && medalsBean.getIsShow()) {// show
				showMedalWithProgress(medalsBean);
				setupRightButton(medalsBean);
			} else {// disappear
				rightButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showMedalWithProgress(MedalsBean medalsBean) {
		shared = false;
		showCricleProgress();
		// The callback hides the progress shown above and, on success, saves the built view to the
		// icon path that createShareBean later shares.
		MedalShareViewBuilder.createShareView(this, medalsBean, userInfo,
				new MedalShareViewBuilder.ShareResultCallback() {
					@Override
					public void onResult(boolean success, View view) {
						hideCricleProgress();
						shared = success;
						if (success) {
							ViewCaptureUtil.saveViewToFile(DuiBaActivity.this, view,
									FileUtils2.getIntegralDialogIconPath(DuiBaActivity.this));
						}
					}
				});
	}

	/**
	 * Rebuilds the medal view without showing progress. shared is set to the build result, so
	 * clicks keep calling this method until a build succeeds.
	 */
	private void showMedal(MedalsBean medalsBean) {
		shared = false;
		MedalShareViewBuilder.createShareView(this, medalsBean, userInfo,
				new MedalShareViewBuilder.ShareResultCallback() {
					@Override
					public void onResult(boolean success, View view) {
						hideCricleProgress();
						shared = success;
						if (success) {
							ViewCaptureUtil.saveViewToFile(DuiBaActivity.this, view,
									FileUtils2.getIntegralDialogIconPath(DuiBaActivity.this));
						}
					}
				});
	}

	private void setupRightButton(final MedalsBean medalsBean) {
		rightButton.setVisibility(View.VISIBLE);
		// Each GetShareInfo event that shows the medal replaces this listener, so clicks use the
		// medal data from the latest such event.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no build has succeeded yet, a click retries it through showMedal instead of
				// sharing, and in debug mode a GuestLoginPrompt replaces the share dialog.
				if (shared) {
					if (AppConfig.isDebugMode) {
						new GuestLoginPrompt(DuiBaActivity.this).showPrompt();
					} else {
						showShareDialog();
					}
				} else {
					showMedal(medalsBean);
				}
			}
		});
	}

	private void showShareDialog() {
		ShareBean shareBean = createShareBean(this);
		ShareDialog2 dialog = new ShareDialog2(this);
		dialog.setShareBean(shareBean);
		dialog.show();
	}

	/**
	 * Shares the image at the FileUtils2 icon path, which the build callbacks write to after a
	 * successful build.
	 */
	private static ShareBean createShareBean(Context context) {
		ShareBean shareBean = new ShareBean();
		String shareImgPath = FileUtils2.getIntegralDialogIconPath(context
				.getApplicationContext());
		shareBean.setShareType(2);
		shareBean.setFileLocalPath(shareImgPath);
		shareBean.setTitle("勋章详情");
		return shareBean;
	}

}
