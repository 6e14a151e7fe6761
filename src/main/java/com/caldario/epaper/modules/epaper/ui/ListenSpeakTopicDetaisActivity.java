/*
 * Shows one question preview as an HTML page in the base web activity, choosing the page from the
 * intent's tag. preCreate reads the intent extras, and init builds the URL from the verify info
 * and loads it. While the activity is started, SubmitEvents from the event bus can open a second
 * page through PageNavigator. Closing the activity first steps back through the web view's
 * history.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;

import app.res2.StringIds;
import app.url.H5Urls;
import app.util.PageNavigator;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.google.gson.Gson;

public class ListenSpeakTopicDetaisActivity extends BaseHtmlActicity {
	/** 当前的ContentId */
	private int contentId=0;
	private String versionId;
	private int listenSpeakIndex;
	/** 从听说跳转过去，还是从作业试题列表跳转过去 */
	private String tag;
	private String title;
	Gson gson = new Gson();

	@Override
	public void finish() {
		// Every finish() call, including the one in init, only goes back one page while the web
		// view has history; the activity closes once there is nothing left to go back to.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			super.finish();
		}
	}
	
	@Override
	protected void preCreate() {
		super.preCreate();
		Intent intent = getIntent();
		title = intent.getStringExtra("INTENT_FLAG_TITLE");
		versionId = intent.getStringExtra("INTENT_FLAG_VERSION_ID");
		listenSpeakIndex = intent.getIntExtra("INTENT_FLAG_LISTEN_SPEAK_INDEX", 0);
		tag = intent.getStringExtra("INTENT_FLAG_TAG");
	}

	@Override
	protected void init() {
		super.init();

		setValideSource(false);
		setTitleText("作业详情");
		BaseRequest.VerifyInfo info = BaseRequest.getVerifyInfo();
		String url=null;
		if (info != null) {
			String clientId = info.getClientId();
			EApplication.getInstance2().getUserInfo().getUserId();
			String brandId = "" + EApplication.clientId;
			// The tag "LISTEN_SPRAK" selects the single-question preview base URL, and any other
			// tag selects the online-paper base. Both URLs carry the same query parameters.
			if(tag.equals("LISTEN_SPRAK")){//从听说来
				url = H5Urls.singleQuestionPreviewUrl + "clientId=" + clientId
						+ "&versionId=" + versionId + "&brandId=" + brandId + "&index=" + listenSpeakIndex + "&contentId=" + contentId;
			}else{
				url = H5Urls.onlinePaperSingleQuestionPreviewUrl + "clientId=" + clientId
						+ "&versionId=" + versionId + "&brandId=" + brandId + "&index=" + listenSpeakIndex + "&contentId=" + contentId;
			}
			// The start URL is recorded before loading, so the base activity knows the first page
			// of this session.
			setStartURL(url);
			loadUrl(url);
		} else {
			// Without verify info no URL can be built, so the user gets an error toast and the
			// activity closes.
			showToastError(getString(StringIds.get_user_info_error));
			finish();
		}
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		
	}
	
	public void onEventMainThread(SubmitEvent event) {
		CWLog.d("ListenSpeakTopicDetaisActivity", "onEventMainThread+"
				+ event.getId() + "--Json:"
				+ event.getJson());
		// Only the id "JumpListenSpeakDetails" is acted on; events with any other id are logged
		// and dropped.
		if (event.getId().equals("JumpListenSpeakDetails"))
			jumpToDetails(event.getJson());

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The activity is registered only between onStart and onStop, so events posted while it is
		// stopped are not delivered here.
		eventbus.EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		eventbus.EventBus.getDefault().unregister(this);
	}
	
	public void jumpToDetails(String url) {
		if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
			url = "http://" + url;
		}
		PageNavigator.openUrl(StringIds.go_back, this, url);
	}
}
