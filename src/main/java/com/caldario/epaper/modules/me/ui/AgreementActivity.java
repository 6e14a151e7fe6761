/*
 * Loads a web page whose URL, title and action come from the intent. With action "WECOME_ACTION"
 * it works as a first-use gate: an agree bar is shown on the start page unless the "agreement" and
 * "privacyAgreement" flags, each suffixed with the package name, are both stored as true. Agreeing
 * stores flags and routes to main or login. The back key and web back both step back toward the
 * start page before closing. With any other action, agree and back simply close the screen.
 */
package com.caldario.epaper.modules.me.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.util.NavigationUtils;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;

import res.ViewIds;

import org.apache.cordova.engine.SystemWebViewClient;

/**
 * 类描述：使用协议
 */
public class AgreementActivity extends BaseHtmlActicity {

	private LinearLayout agreementLayout;
	private Button backButton, mainButton;
	private String url, action;
	private String packageName = "";
	/**
	 * Last URL the web client was asked to load. It stays null until the first navigation, and
	 * back handling treats null like the start page.
	 */
	private String currentUrl;
	private BaseRequest.VerifyInfo verifyInfo;


	private void checkLoginState() {
		// A failed lookup leaves verifyInfo as it was, usually null, which counts as logged out.
		// Logged in needs both tokens to be non-empty.
		try {
			verifyInfo = BaseRequest.getVerifyInfo();

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (verifyInfo != null) {
			String accessToken = verifyInfo.getAccessToken();
			String refreshToken = verifyInfo.getRefreshToken();
			navigateNext(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken));
		} else {
			navigateNext(false);
		}
	}

	/**
	 * 跳转
	 *
	 * @param tokenValid
	 */
	private void navigateNext(boolean tokenValid) {

		boolean privacyAgerrement;
		try {
			// Agreeing here never sets this flag, so a user with valid tokens but no stored
			// privacy flag is still sent to login.
			privacyAgerrement = CWSys.getSharedBoolean("privacyAgreement" + packageName, false);

		} catch (Exception e) {
			privacyAgerrement = false;
			e.printStackTrace();
		}
		if (tokenValid && privacyAgerrement) {
			NavigationUtils.jumpToMain(0, AgreementActivity.this);
		} else {
			NavigationUtils.jumpToLogin(0, AgreementActivity.this);
		}
		// Runs after either jump, so this screen closes whichever target was chosen.
		finish();
	}

	private void onBackClick(View view) {
		finish();
	}

	private void onAgreeClick(View view) {
		// Only the welcome flow stores flags and routes onward; opened any other way, agree just
		// closes.
		if ("WECOME_ACTION".equals(action)) {
			try {
				CWSys.setSharedBoolean("isFirstUse" + packageName,false);
				CWSys.setSharedBoolean("agreement" + packageName, true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			checkLoginState();
		} else {
			finish();
		}
	}

	private void onWebGoBack() {
		if ("WECOME_ACTION".equals(action)) {
			// At the start page, or before any navigation, this closes the screen. Otherwise it
			// goes back one history entry, records the start URL as current and shows the agree
			// bar again.
			if (currentUrl == null || currentUrl.equals(url)) {
				finish();
			} else {
				webView.goBack();
				currentUrl = url;
				agreementLayout.setVisibility(View.VISIBLE);
			}

		} else {
			finish();
		}
	}

	private boolean onKeyBack() {
		// Same decision as onWebGoBack for the hardware back key. It always returns true.
		Log.e("===BaseHtmlActicity", "setOnKeyBack: " + currentUrl + "===" + url);
		if ("WECOME_ACTION".equals(action)) {
			if (currentUrl == null || currentUrl.equals(url)) {
				finish();
			} else {
				webView.goBack();
				currentUrl = url;
				agreementLayout.setVisibility(View.VISIBLE);
			}
		} else {
			finish();
		}
		return true;
	}

	@Override
	protected void findViews() {
		super.findViews();
		agreementLayout = findViewById(ViewIds.agreement_llayout);
		backButton = findViewById(ViewIds.btn_go_black);
		mainButton = findViewById(ViewIds.btn_go_main);
	}

	@Override
	protected void init() {
		super.init();
		registStatistics(false);
		packageName = getPackageName();
		String title = getIntent().getStringExtra("INTENT_FLAG_TITLE");
		url = getIntent().getStringExtra("INTENT_FLAG_URL");
		action = getIntent().getStringExtra("INTENT_FLAG_ACTION");
		Log.e("===Agree", "init: " + title + "\n===" + url + "\n===" + action);

		if ("WECOME_ACTION".equals(action)) {
			boolean firstAgreement = false;
			boolean privacyAgerrement;
			try {
				 // If either read throws, privacyAgerrement is forced to false in the catch, so
				 // the agree bar is shown.
				 firstAgreement = CWSys.getSharedBoolean("agreement"+ packageName,false);
				 privacyAgerrement = CWSys.getSharedBoolean("privacyAgreement"+ packageName,false);

			} catch (Exception e) {
				privacyAgerrement = false;
				e.printStackTrace();
			}
			Log.e("===BaseHtmlActicity", "init: " + firstAgreement + "===" + privacyAgerrement);
			if (firstAgreement && privacyAgerrement) {
				agreementLayout.setVisibility(View.GONE);
			} else {
				agreementLayout.setVisibility(View.VISIBLE);
			}
		}

		setTitleText(title);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		backButton.setOnClickListener(this::onBackClick);
		mainButton.setOnClickListener(this::onAgreeClick);
		setGoBackListener(this::onWebGoBack);

	}

	@Override
	public void loadData() {
		webView.setOnKeyBack(this::onKeyBack);
		if ("WECOME_ACTION".equals(action)) {
			// This client is only installed in the welcome flow. Each requested URL is recorded,
			// and the bar shows only when it equals the start URL exactly. The parameter shadows
			// the field, hence the qualified AgreementActivity.this.url. Returning the superclass
			// result leaves loading behaviour unchanged.
			webView.setWebViewClient(new SystemWebViewClient(systemWebViewEngine) {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.e("===BaseHtmlActicity", "shouldOverrideUrlLoading: " + url);
					currentUrl = url;
					if (url.equals(AgreementActivity.this.url)) {
						agreementLayout.setVisibility(View.VISIBLE);
					} else {
						agreementLayout.setVisibility(View.GONE);
					}
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
		}
		// The start URL is registered before the first load.
		setStartURL(url);

		// 获取上一个页面传递的H5链接
		loadUrl(url);
	}

}
