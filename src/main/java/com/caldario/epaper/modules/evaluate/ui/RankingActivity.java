/*
 * Shows a ranking page in a web view and lets the user share it. loadData builds the page URL from
 * intent extras, the verified client id, and the current user, then loads it. While the activity
 * is registered with EventDispatcher (from initEvent until onDestroy), a SubmitEvent with id
 * GetShareInfo reveals the share button. Tapping that button parses the event's JSON into a
 * ShareBean and opens ShareDialog. Back via the system key or the page's goBack ends with
 * RESULT_OK.
 */
package com.caldario.epaper.modules.evaluate.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.evaluate.bean.ShareBean;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.widget.GuestLoginPrompt;
import com.caldario.epaper.widget.ShareDialog;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.i.SafeClickListener;
import com.google.gson.Gson;

import event.EventDispatcher;
import app.res2.ResourceIds;
import app.url.H5Urls;
import app.util.ShareType;
import share.ActivityResultHandler;
import share.ShareManager;

public class RankingActivity extends BaseHtmlActicity {
	Gson gson = new Gson();

	private String contentId;
	private ImageButton backButton;
	private ImageButton shareButton;
	private String clientId;

	private String title;

	/**
	 * The parameter is final so the click listener can capture it. Each new GetShareInfo event
	 * replaces the listener, so a tap shares the latest JSON.
	 */
	private void showShareBtn(final SubmitEvent event) {
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				try {
					// When the debug flag is on, a guest login prompt is shown instead of the
					// share dialog.
					if (AppConfig.isDebugMode) {
						GuestLoginPrompt prompt = new GuestLoginPrompt(
								RankingActivity.this);
						prompt.showPrompt();
					} else {
						ShareBean share = gson.fromJson(event.getJson(),
								ShareBean.class);
						// The JSON's moduleId and title are overridden: moduleId becomes -1 and
						// the title comes from the intent extra.
						share.moduleId = -1;
						share.setTitle(title);
						ShareDialog shareDialog = new ShareDialog(
								RankingActivity.this, share);
						shareDialog.setPointInfo(contentId, ShareType.RANKING);
						shareDialog.show();
					}
				} catch (Exception e) {
					// A malformed payload or a null title is only logged, and the tap then does
					// nothing.
					e.printStackTrace();
				}
			}
		});
	}

	private RelativeLayout titleLayout;
	@Override
	protected void init() {
		super.init();
		setValideSource(false);
		hideTitleBar();
		shareButton = (ImageButton) findViewById(ResourceIds.rank_share);
		backButton = (ImageButton) findViewById(ResourceIds.rank_back);
		titleLayout = (RelativeLayout) findViewById(ResourceIds.rll_rank_title);
		titleLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		EventDispatcher.getDefault().register(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
		// Without verify info clientId stays null, and string concatenation writes the literal
		// clientId=null into the URL.
		if (verifyInfo != null) {
			clientId = verifyInfo.getClientId();
		}
		Intent intent = getIntent();
		contentId = intent.getStringExtra("INTENT_FLAG_CONTENTID");
		title = intent.getStringExtra("INTENT_FLAG_TITLE");
		// A missing contentId extra likewise becomes contentId=null. For example, contentId 42
		// with user 7 gives contentId=42&clientId=...&userId=7&brandId=...&pageType=1 appended to
		// rankingUrl.
		String userId = "" + EApplication.getInstance2().getUserInfo().getUserId();
		setStartURL(H5Urls.rankingUrl + "contentId=" + contentId + "&clientId="
				+ clientId + "&userId=" + userId + "&brandId="
				+ EApplication.clientId + "&pageType=1");
		CWLog.i("排行榜url:", startURL.toString());
		loadUrl(startURL.toString());
		setGoBackListener(new GoBackListener2() {
			@Override
			public void goBack() {
				RankingActivity.this.setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only these two request codes are forwarded to ActivityResultHandler; all others go to
		// super alone.
		if (requestCode == 10103
				|| requestCode == 10104) {
			ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the system back key always closes the page with RESULT_OK.
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.getDefault().unregister(this);
	}

	public void onEventMainThread(SubmitEvent event) {
		// Any other event id is ignored. A null id would throw here.
		if (event.getId().equals("GetShareInfo")) {
			showShareBtn(event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShareManager.getInstance().onResume();
		// The on-screen back button finishes without setResult, unlike the system back key and
		// goBack, so the caller receives RESULT_CANCELED unless a result was set earlier. This
		// relies on init having already assigned backButton.
		backButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				finish();
			}
		});
	}

}
