/*
 * Base screen that runs a fixed setup sequence in onCreate. It calls preCreate, sets the content
 * view from setView, and then, unless the title bar is switched off, wires the back button and
 * title found by view ids 242 and 243. After that it runs the subclass hooks findViews, initEvent,
 * init and loadData. The back button's label or visibility comes from the GO_BACK int extra of the
 * launching Intent, and the class also offers toast helpers and a way to hide the soft keyboard.
 */
package com.caldario.mobilepay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.caldario.libs.widget.CWToast;
import com.caldario.libs.widget.MarqueeTextView;
import com.caldario.mobilepay.i.GoBackListener;

public abstract class MPBaseActivity extends Activity {
	public static final String GO_BACK = "GO_BACK";
	public static final int SHOW_GOBACK_ID = 1;
	public static final int HIDE_GOBACK_ID = -2;
	protected Button goBack;
	protected MarqueeTextView title;
	protected boolean fororbiddenTitleBar;
	private CharSequence titleBarText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// preCreate runs before super.onCreate, so a subclass can set fields such as the
		// forbidden-title-bar flag before any view work; PayResultActivity uses it that way.
		preCreate();
		super.onCreate(savedInstanceState);
		setContentView(setView());
		// The flag is read only here, so setForbiddenTitleBar takes effect only if it is called in
		// preCreate or earlier.
		if (!fororbiddenTitleBar) {
			baseFindViews();
			baseInitEvent();
			baseInit();
		}
		findViews();
		initEvent();
		init();
		loadData();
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
		// A missing title-bar view is only logged; the later steps still run behind their own null
		// checks.
		if ((title == null || goBack == null) && !fororbiddenTitleBar) {
			Log.e("debug", "没有引入布局title_bar.xml");
		}
		Intent intent = getIntent();

		/** 是否显示goback按钮 **/
		int goBackId = SHOW_GOBACK_ID;
		if (null != intent && null != goBack) {
			goBackId = intent.getIntExtra(GO_BACK, SHOW_GOBACK_ID);
			switch (goBackId) {
			// Activity.RESULT_OK is -1, so an extra of -1 hides the button just as HIDE_GOBACK_ID
			// (-2) does.
			case Activity.RESULT_OK:
			case HIDE_GOBACK_ID:
				goBack.setVisibility(View.GONE);
				break;
			case SHOW_GOBACK_ID:
				goBack.setText("返回");
				break;
			default:
				// Any other value is passed to setText(int) and used as a string resource id for
				// the label.
				goBack.setText(goBackId);
				break;
			}
		}
		if (titleBarText != null && title != null) {
			title.setText(titleBarText);
		}
	}

	/**
	 * If the title view has not been found yet, the text is kept in titleBarText and baseInit
	 * applies it later; once title exists, the text is set on it directly.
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
			// Only the view with id 242 reacts, and a GoBackListener, if one is set, runs instead
			// of the default finish().
			if (id == 242) {
				if (mGoBackListener != null) {
					mGoBackListener.goBack();
				} else {
					finish();
				}
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private GoBackListener mGoBackListener;

	protected void setGoBackListener(GoBackListener goBackListener) {
		this.mGoBackListener = goBackListener;
	}

	public void showAlert(int stringId) {
		CWToast.makeText(this, stringId, 1, true).setToastType(1).show();
	}

	public void showError(int stringId) {
		CWToast.makeText(this, stringId, 1, true).setToastType(0).show();
	}

	public void showSuccess(int stringId) {
		CWToast.makeText(this, stringId, 1, true).setToastType(2).show();
	}

	public void showError(String str) {
		CWToast.makeText(this, str, 1, true).setToastType(0).show();
	}

	public void showSuccess(String str) {
		CWToast.makeText(this, str, 1, true).setToastType(2).show();
	}
}
