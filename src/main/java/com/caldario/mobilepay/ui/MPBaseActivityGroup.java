/*
 * ActivityGroup version of MPBaseActivity, with the same hooks, title-bar wiring and GO_BACK
 * handling, and with back presses routed to a GoBackListener or to finish(). Unlike
 * MPBaseActivity, it runs the subclass hooks findViews, initEvent, init and loadData before it
 * looks up the title-bar views. It has no toast helpers.
 */
package com.caldario.mobilepay.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.caldario.libs.widget.MarqueeTextView;
import com.caldario.mobilepay.i.GoBackListener;

public abstract class MPBaseActivityGroup extends ActivityGroup {
	public static final String GO_BACK = "GO_BACK";
	public static final int SHOW_GOBACK_ID = 1;
	public static final int HIDE_GOBACK_ID = -2;
	protected Button goBack;
	protected MarqueeTextView title;
	protected boolean fororbiddenTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preCreate();
		super.onCreate(savedInstanceState);
		setContentView(setView());
		// The subclass hooks run before baseFindViews here, so goBack and title are still null
		// while they run. A setTitleBarText call from init therefore only stores the text, and
		// baseInit applies it afterwards.
		findViews();
		initEvent();
		init();
		loadData();
		if (!fororbiddenTitleBar) {
			baseFindViews();
			baseInitEvent();
			baseInit();
		}
	}

	public void preCreate() {

	}

	protected abstract View setView();

	public boolean isForbiddenTitleBar() {
		return fororbiddenTitleBar;
	}

	protected abstract void findViews();

	protected abstract void initEvent();

	protected abstract void init();

	protected abstract void loadData();

	public void setForbiddenTitleBar(boolean forbiddenTitleBar) {
		this.fororbiddenTitleBar = forbiddenTitleBar;
	}

	private void baseFindViews() {
		goBack = (Button) findViewById(242);
		title = (MarqueeTextView) findViewById(243);
	}

	private void baseInitEvent() {
		if (goBack != null) {
			goBack.setOnClickListener(new OnClick());
		}
	}

	private void baseInit() {
		if ((title == null || goBack == null) && !fororbiddenTitleBar) {
			Log.e("debug", "没有引入布局title_bar.xml");
		}
		Intent intent = getIntent();

		/** 是否显示goback按钮 **/
		int goBackId = SHOW_GOBACK_ID;
		if (null != intent && null != goBack) {
			goBackId = intent.getIntExtra(GO_BACK, SHOW_GOBACK_ID);
			// RESULT_OK (-1) and HIDE_GOBACK_ID (-2) both hide the button. SHOW_GOBACK_ID, or a
			// missing extra, shows the default "返回" label. Any other value is used as a string
			// resource id.
			switch (goBackId) {
			case Activity.RESULT_OK:
			case HIDE_GOBACK_ID:
				goBack.setVisibility(View.GONE);
				break;
			case SHOW_GOBACK_ID:
				goBack.setText("返回");
				break;
			default:
				goBack.setText(goBackId);
				break;
			}
		}
		if (titleBarText != null && title != null) {
			title.setText(titleBarText);
		}
	}

	/**
	 * Until baseFindViews has run, title is null, so the text is kept in titleBarText and baseInit
	 * later copies it to the view.
	 */
	protected void setTitleBarText(String text) {
		if (title != null) {
			title.setText(text);
		} else {
			this.titleBarText = text;
		}
	}

	protected void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
	}

	private class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Id 242 is the goBack button found in baseFindViews; a GoBackListener, if one is set,
			// runs instead of finish().
			if (id == 242) {
				if (mGoBackListener != null) {
					mGoBackListener.goBack();
				} else {
					finish();
				}
			}
		}

	}

	private GoBackListener mGoBackListener;

	protected void setGoBackListener(GoBackListener goBackListener) {
		this.mGoBackListener = goBackListener;
	}

	private CharSequence titleBarText;
	private boolean hasAddActivity = true;

	public void setHasAddActivity(boolean hasAddActivity) {
		this.hasAddActivity = hasAddActivity;
	}
}
