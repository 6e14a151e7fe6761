/*
 * Shows interactive homework details as a web page whose start URL is built from login info and
 * intent extras. preCreate reads the extras, and init builds and loads the URL, or closes the
 * screen when no verify info is present. While the activity is started it listens for SubmitEvents
 * and opens the payload of events addressed to it as a URL. finish steps back through web history
 * before closing.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.google.gson.Gson;

import events.EventDispatcher;

import app.util.PageNavigator;
import app.res2.StringIds;
import app.url.H5Urls;

/**
 * 互动作业详情
 */
public class InteractiveTutorialDetaisActivity extends BaseHtmlActicity {

	private String title;
	private String bookId;
	private String chapterId;
	private String versionId;
	/**
	 * Never reassigned here, so the URL always carries contentId=0.
	 */
	private int contentId = 0;
	Gson gson = new Gson();

	public void openUrl(String url) {
		if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
			url = "http://" + url;
		}
		PageNavigator.openUrl(StringIds.go_back, this, url);
	}

	@Override
	protected void preCreate() {
		super.preCreate();
		Intent intent = this.getIntent();
		title = intent.getStringExtra("INTENT_FLAG_TITLE");
		versionId = intent.getStringExtra("INTENT_FLAG_VERSION_ID");
		bookId = intent.getStringExtra("INTENT_FLAG_BOOKID");
		chapterId = intent.getStringExtra("INTENT_FLAG_CID");
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registration in onStart and removal in onStop mean events are handled only while the
		// activity is visible.
		EventDispatcher.getDefault().register(InteractiveTutorialDetaisActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventDispatcher.getDefault().unregister(InteractiveTutorialDetaisActivity.this);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
	}

	@Override
	protected void loadData() {

	}

	public void onEventMainThread(SubmitEvent event) {
		CWLog.d(InteractiveTutorialDetaisActivity.class.getSimpleName(), "onEventMainThread+" + event.getId() + "--Json:" + event.getJson());
		// Only events whose id equals this class's simple name are handled; the JSON field carries
		// the URL.
		if (event.getId().equals(InteractiveTutorialDetaisActivity.class.getSimpleName())) {
			openUrl(event.getJson());
		}
	}

	@Override
	public void finish() {
		// Back navigation goes through the page history first and only closes the activity when
		// there is nothing to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.finish();
		}
	}

	@Override
	protected void init() {
		super.init();
		setValideSource(false);
		setTitleText("作业详情");
		BaseRequest.VerifyInfo info = BaseRequest.getVerifyInfo();
		if (info != null) {
			String loginCode = info.getClientId();
			EApplication.getInstance().getUserInfo().getUserId();
			String brandId = EApplication.clientId + "";
			StringBuilder startUrl = new StringBuilder();
			// Parameters are appended straight after the base URL, so that URL must end in its
			// query separator. The result ends with
			// "...contentId=0&packageId=<bookId>&cId=<chapterId>".
			startUrl.append(H5Urls.onlinePaperItPreviewUrl).append("clientId=").append(loginCode).append("&").append("versionId=").append(versionId).append("&")
					.append("brandId=").append(brandId).append("&").append("contentId=").append(contentId).append("&").append("packageId=").append(bookId).append("&")
					.append("cId=").append(chapterId);
			setStartURL(startUrl.toString());
			loadUrl(startUrl.toString());
		} else {
			showToastError(getString(StringIds.get_user_info_error));
			finish();
		}
	}

}
