/*
 * Loads a withdrawal page from an intent URL, with a cancel bar that is always visible. The bar
 * opens a confirm dialog: its negative button clears the agreement flags and logs the user out,
 * and its positive button only closes the dialog. finish is overridden to step back through web
 * history first. Between onStart and onStop the screen is registered with EventBusManager, and a
 * "JumpAgreementCancel" event opens its JSON payload as a URL in a browser.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.util.LogoutUtil;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.widget.ConfirmDialog;

import res.Strings;
import res.ViewIds;

import com.caldario.mobilelib.utils.IntentLauncher;
import event.EventBusManager;

/**
 * 类描述：使用协议
 */
public class AgreementCancelActivity extends BaseHtmlActicity implements View.OnClickListener {
	private RelativeLayout cancelLayout;

	private ConfirmDialog dialog;

	private String cancelUrl, title;
	private String packageName = "";

	private void showCancelDialog() {
		// The dialog is created in init, so taps before that do nothing. Title, message and both
		// buttons are set again on every showing.
		if (dialog != null) {
			dialog.setTitle(Strings.agreement_cancel_dialog_title);
			dialog.setMessage(Strings.agreement_calcel_dialog_message);
			dialog.setNegativeButton(getString(Strings.agreement_cancel_dialog_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// These are the keys AgreementActivity's welcome flow reads. With
							// agreement and privacyAgreement false, that flow shows its agree bar
							// again.
							CWSys.setSharedBoolean("isFirstUse" + packageName,true);
							CWSys.setSharedBoolean("privacyAgreement" + packageName,false);
							CWSys.setSharedBoolean("agreement" + packageName,false);
							LogoutUtil.logoutUser(AgreementCancelActivity.this, true);

							AgreementCancelActivity.this.dialog.dismiss();
						}
					});

			SpannableStringBuilder style = new SpannableStringBuilder(getString(Strings.agreement_cancel_dialog_agree));
			//设置文字的前景色
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#5ce191")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.setPositiveButton(style, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					AgreementCancelActivity.this.dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		cancelLayout = (RelativeLayout) findViewById(ViewIds.agreement_cancel_layout);
		cancelLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Every call to finish, including back handling that ends in it, first walks back one page of
	 * web history. The activity only closes once no earlier page remains.
	 */
	@Override
	public void finish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.finish();
		}
	}

	@Override
	protected void init() {
		super.init();
		
		dialog = new ConfirmDialog(this);

		packageName = getPackageName();

		Intent intent = getIntent();
		cancelUrl = intent.getStringExtra("INTENT_FLAG_AGREEMENT_CANCEL_URL");
		title = intent.getStringExtra("INTENT_FLAG_TITLE");
		setTitleText(title);
		
		setStartURL(cancelUrl);

		// 获取上一个页面传递的H5链接
		loadUrl(cancelUrl);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		cancelLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == ViewIds.agreement_cancel_layout) {
			showCancelDialog();
		}

	}

	/**
	 * 当其他地方触发页面跳转时
	 *
	 * @param submitEvent
	 */
	public void onEventMainThread(SubmitEvent submitEvent) {
		// Receives events only while registered, that is between onStart and onStop. Other ids are
		// ignored.
		CWLog.d("StudentGradesActivity", "onEventMainThread+" + submitEvent.getId()
				+ "--Json:" + submitEvent.getJson());
		if (submitEvent.getId().equals("JumpAgreementCancel")) {
			openUrl(submitEvent.getJson());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	protected void preCreate() {
		super.preCreate();
	}

	/**
	 * 打开 Url，不含 http 时补上 http://
	 *
	 * @param url 地址
	 */
	public void openUrl(String url) {
		if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
			url = "http://" + url;
		}

		IntentLauncher.startBrowser(this, Strings.go_back, url, null);
	}

}
