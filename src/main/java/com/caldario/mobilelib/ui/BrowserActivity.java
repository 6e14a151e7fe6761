/*
 * Hosts a WebView that loads the url and title from the launching Intent, switching between the
 * page and a no-network panel as titles, errors and connectivity dictate. A WebChromeClient
 * answers JavaScript dialogs with CustomDialog, shows full-screen video in videoContainer, and
 * feeds load progress to ProgressTask. That task steps the shared static progressBar one unit at a
 * time toward the static progress target. A WebViewClient tracks the current url, hands file links
 * to IntentLauncher and notifies loadListener once. The back key walks WebView history, restoring
 * titles saved in titleHistory, before leaving through backListener or finish().
 */
package com.caldario.mobilelib.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.utils.IntentLauncher;
import com.caldario.mobilelib.widget.CustomDialog;

import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserActivity extends BaseActivity implements View.OnClickListener {
	public interface BrowserCallback {
		void onLoadOver();

		void onBackFinish();
	}

	protected WebView webView;
	/**
	 * 原始的地址
	 */
	private String originalUrl = "";

	/**
	 * 当前加载到的地址
	 */
	private String currentUrl = "";
	private String defaultTitle = "";
	private ValueCallback filePathCallback;
	private ViewGroup videoContainer;

	/**
	 * 进度条的通用显示进度
	 */
	private static int progress = 0;

	/**
	 * Static so the static ProgressTask can reach it; each findViews overwrites it and onDestroy
	 * nulls it.
	 */
	private static ProgressBar progressBar;
	/**
	 * Read from INTENT_STRING_TYPE with default 1; the value 2 is one condition of isBackBanned.
	 */
	public int pageType;
	/**
	 * 全屏播放的控件
	 */
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	private RelativeLayout payContainer;
	private RelativeLayout noNetworkLayout;
	private Button retryButton;

	protected BrowserCallback loadListener;
	protected BrowserCallback backListener;

	/**
	 * 进度条控制Task
	 */
	private ProgressTask progressTask;

	/**
	 * Lets onLoadOver fire only for the first finished page.
	 */
	private boolean pageLoaded = false;

	/**
	 * Maps a page url to the title that was showing before that page's title replaced it;
	 * onKeyDown restores and removes the entry on back.
	 */
	private HashMap<String, String> titleHistory = new HashMap<>();
	/**
	 * Cleared by the back key so onReceivedTitle keeps the restored title; set again when a new
	 * load starts or a link is followed.
	 */
	private boolean titleFromHistory = true;
	private String marketUrl = "https://cdn2.down.apk.gfssan.com/asdf/Pfiles/2013/8/1/45021_cbb0786e-14d0-4715-8b56-34a0ce91d94e.apk";
	/**
	 * Created with the activity on the main thread, so JsBridge posts run there.
	 */
	private Handler handler = new Handler();

	private WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public View getVideoLoadingProgressView() {
			return new ProgressBar(BrowserActivity.this);
		}

		@Override
		public void onHideCustomView() {
			// Returns early when no video view is attached; onKeyDown also calls this directly.
			if (videoContainer.getChildCount() < 1)
				return;

			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}
			videoContainer.removeAllViews();
			videoContainer.setVisibility(View.GONE);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, final String message,
								 final JsResult result) {
			CWLog.d("debug", "a2：" + message);
			showAlertDialog(view, url, message, result);
			// Returning true means WebView waits for this app to settle result, which the dialog
			// buttons or the error path do.
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
								   final JsResult result) {
			showConfirmDialog(view, url, message, result);
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
								  String defaultValue, final JsPromptResult result) {
			showPromptDialog(view, url, message, defaultValue, result);
			return true;
		}

		@Override
		public void onProgressChanged(final WebView view, final int newProgress) {
			// Only one task animates at a time. A lower new value means a fresh load, so the bar
			// resets to 0 before the static target is overwritten. For example, with the bar at
			// 100 and new progress 10, the bar goes to 0 and the new task publishes 1 through 11.
			if (progressTask != null) {
				progressTask.cancel(true);
			}
			if (progressBar != null) {
				if (newProgress < progress) {
					progressBar.setProgress(0);
				}
			}
			progressTask = new ProgressTask();

			progress = newProgress;
			progressTask.execute();
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(final WebView view, String title) {

			System.out.println("原始网页Title：" + "onReceivedTitle  " + title);
			// False means the title matched the error-page keywords, so the no-network panel
			// replaces the page.
			if (!webpageException(title)) {
				payContainer.setVisibility(View.GONE);
				noNetworkLayout.setVisibility(View.VISIBLE);
			} else {
				payContainer.setVisibility(View.VISIBLE);
				noNetworkLayout.setVisibility(View.GONE);
			}
			if (!titleFromHistory) {
				return;
			}
			// On the first page a non-empty intent title wins over the page's own title; otherwise
			// the page title becomes defaultTitle for later fallbacks.
			if (webView != null && !webView.canGoBack()) {
				if (!TextUtils.isEmpty(defaultTitle)) {
					title = defaultTitle;
				}
				setDefaultTitle(title);
			} else {
				// On a deeper page, remembers the title about to be replaced, keyed by this page's
				// url.
				titleHistory.put(view.getUrl(), getTitleText());
			}
			setTitleText(title);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (customViewCallback != null) {//这个回调如果有值，就说明有视频在播放
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				return;
			}
			// Attaches the full-screen video view and keeps its callback so onHideCustomView can
			// dismiss it.
			videoContainer.setVisibility(View.VISIBLE);
			videoContainer.addView(view);
			customViewCallback = callback;
		}

	};

	/**
	 * Used by onPageStarted to decide whether a .swf url needs the fallback page.
	 */
	private boolean hasFlashPlayer() {
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo pi : packages) {
			if ("com.adobe.flashplayer".equals(pi.packageName)) {
				return true;
			}
		}

		return false;
	}

	private void showAlertDialog(final WebView view, String url,
								 String message, JsResult result) {
		try {
			// The message is padded with blank lines. Any exception while building the dialog
			// cancels result, so the script is not left blocked.
			final CustomDialog dialog = new CustomDialog(view.getContext(), false, false);
			dialog.setTitle(StringRes.tips);
			dialog.setTitleColor(Color.BLACK);
			dialog.setMessageStyled("\n" + message + "\n",
					(int) getResources()
							.getDimension(DimenRes.text_size_default),
					Color.BLACK);
			dialog.setPositiveButtonRes(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();

						}
					});
			dialog.setNegativeButtonRes(android.R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.cancel();
		}
	}

	private void showConfirmDialog(final WebView view, String url,
								   String message, final JsResult result) {
		try {
			if (!isFinishing()) {
				// Skipped while finishing, because a dialog cannot be shown for a closing window.
				final CustomDialog dialog = new CustomDialog(view.getContext(), false, false);
				dialog.setTitle(StringRes.tips);
				dialog.setTitleColor(Color.BLACK);
				dialog.setMessageStyled(
						message,
						(int) getResources()
								.getDimension(DimenRes.text_size_default),
						Color.BLACK);
				dialog.setPositiveButtonRes(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								result.confirm();
							}
						});
				dialog.setNegativeButtonRes(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								result.cancel();
							}
						});
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.cancel();
		}
	}

	private void showPromptDialog(final WebView view, String url,
								  String message, final String defaultValue, final JsPromptResult result) {
		try {
			if (!isFinishing()) {
				final CustomDialog dialog = new CustomDialog(view.getContext(), false, false);
				dialog.setTitle(StringRes.tips);
				dialog.setTitleColor(Color.BLACK);
				dialog.setMessageStyled(
						message,
						(int) getResources()
								.getDimension(DimenRes.text_size_default),
						Color.BLACK);
				dialog.setPositiveButtonRes(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// OK answers with defaultValue unchanged; no user text is gathered
								// here.
								result.confirm(defaultValue);
							}
						});
				dialog.setNegativeButtonRes(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								result.cancel();
							}
						});
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.cancel();
		}

	}

	/**
	 * Exposes JsBridge to page script as the object android and loads a bundled asset page instead
	 * of the requested .swf.
	 */
	private void loadFlashFallback() {
		webView.addJavascriptInterface(new JsBridge(), "android");
		webView.loadUrl("file:///android_asset/uninstalledFlash.html");
	}

	private class JsBridge {
		/**
		 * 本运行代码在非UI线程
		 */
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void goMarket() {
			// Posts to the main-thread handler, then opens marketUrl and closes this activity
			// unless it is already finishing.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						IntentLauncher.openUrl(BrowserActivity.this,
								Uri.parse(marketUrl));
						BrowserActivity.this.finish();
					}
				}
			});
		}
	}

	/**
	 * Returns false only when the title contains the first keyword plus at least one of the other
	 * four; null and all other titles return true.
	 */
	private boolean webpageException(String title) {
		if (title == null) {
			return true;
		}
		if (title.contains("网页") && (title.contains("找不到") ||
				title.contains("无法打开") || title.contains("错误") || title.contains("异常"))) {
			return false;
		}
		return true;
	}

	public WebView getWebView() {
		return this.webView;
	}

	/**
	 * True only with no backListener, on API 19, with pageType 2 and target progress at most 90.
	 * For example, progress 85 blocks back while 95 allows it.
	 */
	public boolean isBackBanned() {
		return this.backListener == null &&
				Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
				&& pageType == 2 && progress <= 90;
	}

	protected void setLoadListener(BrowserCallback callback) {
		this.loadListener = callback;
	}

	public void setDefaultTitle(String title) {
		defaultTitle = title;
	}

	@Override
	public void findViews() {
		showTitleBar();
		videoContainer = (ViewGroup) findViewById(IdRes.video_container);
		webView = (WebView) findViewById(IdRes.pay_webview);
		progressBar = (ProgressBar) findViewById(IdRes.pay_pro);
		payContainer = (RelativeLayout) findViewById(IdRes.rel_pay_container);
		noNetworkLayout = (RelativeLayout) findViewById(IdRes.rel_no_net_work);
		retryButton = (Button) findViewById(IdRes.btn_try_again);
	}

	@Override
	public void init() {
		// Title-bar back goes to backListener when set; otherwise it finishes unless isBackBanned
		// holds.
		setGoBackListener(new GoBackListener2() {
			@Override
			public void goBack() {
				if (backListener != null) {
					backListener.onBackFinish();
				} else {
					if (!isBackBanned()) {
						BrowserActivity.this.finish();
					} else {
						CWLog.d("banBack", "禁止返回");
					}
				}
			}
		});
	}

	@Override
	public void initEvent() {
		retryButton.setOnClickListener(this);

		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptEnabled(true); // 使Webview支持JS
		webView.getSettings().setSupportZoom(true);
		webView
				.getSettings()
				.setUserAgentString(
						webView.getSettings().getUserAgentString()
								+ ";im-xixin-mobile");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setBlockNetworkImage(false);
				showRightBtn();
				super.onPageFinished(view, url);
				// pageLoaded is set after the check, so later page finishes do not notify again.
				if (loadListener != null && !pageLoaded) {
					loadListener.onLoadOver();
				}
				pageLoaded = true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// currentUrl always tracks the latest started load, which the retry button
				// reloads.
				titleFromHistory = true;
				currentUrl = url;
				// A .swf url without the Flash player loads the fallback page, and super is not
				// called for it.
				if (url.contains(".swf") && !hasFlashPlayer()) {
					loadFlashFallback();
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// From API 21 on, subresource failures are ignored; only main-frame errors, or any
				// error on older APIs, show the no-network panel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					System.out.println("原始网页：" + "onReceivedError  " + request.getUrl());
					if (!request.isForMainFrame()) {
						return;
					}
				}
				payContainer.setVisibility(View.GONE);
				noNetworkLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError){
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				titleFromHistory = true;
				// Each dot matches any character, so urls ending in .apk, .exe, .word, .ppt or
				// .xls go to IntentLauncher. Returning true then keeps WebView from loading them.
				String regular = "((.apk)|(.exe)|(.word)|(.ppt)|(.xls))$";
				if (url != null) {
					Pattern pattern = Pattern.compile(regular);
					Matcher matcher = pattern.matcher(url);
					if (matcher.find()) {
						Uri uri = Uri.parse(url);
						IntentLauncher.openUrl(BrowserActivity.this, uri);
						return true;
					} else {
						return super.shouldOverrideUrlLoading(view, url);
					}
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});

		webView.setWebChromeClient(chromeClient);

	}

	@Override
	public void loadData() {
		// A missing INTENT_STRING_URL extra loads placeholder text instead of a page.
		if (originalUrl == null) {
			webView.loadData("空", "text/html", "utf-8");
		} else {
			if (!originalUrl.startsWith("http://")
					&& !originalUrl.startsWith("https://")
					&& !originalUrl.startsWith("file://")) {
				currentUrl = "http://" + originalUrl;
			}
			setTitleText(defaultTitle);
			webView.loadUrl(currentUrl);
		}
		// Checked after the load starts, so an offline start shows the panel at once.
		if (!NetworkUtils.isOnline()) {
			payContainer.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 answers the pending file chooser: a cancel or missing data gives null,
		// and the callback is cleared so it is answered at most once.
		if (requestCode == 1) {
			if (null == filePathCallback) {
				return;
			}
			Uri result = data == null || resultCode != Activity.RESULT_OK
					? null : data.getData();
			filePathCallback.onReceiveValue(result);//设置值
			filePathCallback = null;//清除filePathCallback的引用
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Hides both layouts before reloading; onReceivedTitle or onReceivedError then decides
		// which one comes back.
		if (id == IdRes.btn_try_again) {
			if (NetworkUtils.isOnline()) {
				noNetworkLayout.setVisibility(View.GONE);
				payContainer.setVisibility(View.GONE);
				webView.loadUrl(currentUrl);
			}
		}

	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			// Drops pending JsBridge posts so none run after destroy.
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			// Releases the static bar so it no longer refers to this activity's view.
			if (progressBar != null) {
				progressBar.clearAnimation();
				progressBar = null;
			}
			if (webView != null) {
				try {
					webView.destroyDrawingCache();
					webView.clearCache(true);
					// Detaches and clears the WebView before destroy; failures here are swallowed
					// so the task cleanup below still runs.
					payContainer.removeView(webView);
					webView.removeAllViews();
					webView.clearHistory();
					webView.destroy();
					webView = null;
				} catch (Exception e) {
				}
			}
			if (progressTask != null) {
				progressTask.cancel(true);
				progressTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checks run in order: the ban first, then leaving full-screen video, then page history,
		// and finally leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBackBanned()) {
				CWLog.d("banBack", "禁止返回");
				return true;
			}
			if (videoContainer.getVisibility() == View.VISIBLE) {
				chromeClient.onHideCustomView();
				return true;
			}
			if (webView.canGoBack()) {
				titleFromHistory = false;
				String url = webView.getUrl();
				// For example, going from A to B stored history[B] as A's title; back on B shows
				// A's title and removes the entry. With no entry, defaultTitle is shown.
				if (!titleHistory.isEmpty() && !TextUtils.isEmpty(titleHistory.get(url))) {

					setTitleText(titleHistory.get(url));
					titleHistory.remove(url);
				} else {
					setTitleText(defaultTitle);
				}
				webView.goBack();
				return true;
			} else {
				// With no history left, the key is consumed either way: through backListener when
				// set, otherwise finish().
				if (backListener != null) {
					backListener.onBackFinish();
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
			webView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void preCreate() {
		// Fills originalUrl, currentUrl, defaultTitle and pageType, which loadData and
		// isBackBanned read later.
		Intent intent = getIntent();
		if (intent != null) {
			originalUrl = intent
					.getStringExtra("INTENT_STRING_URL");
			currentUrl = originalUrl;
			defaultTitle = intent
					.getStringExtra("INTENT_STRING_TITLE");
			pageType = getIntent().getIntExtra("INTENT_STRING_TYPE", 1);

		}
	}

	@Override
	public int setView() {
		return LayoutRes.activity_browser;
	}

	/**
	 * 处理进度条中进度的匀速增长
	 */

	private static class ProgressTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Animated value, starting from the bar's position when the task is created.
		 */
		private int progress;

		public ProgressTask() {
			this.progress = (progressBar == null ? 0 : progressBar.getProgress());
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Re-reads the static target on every pass, stepping every 5 ms at 100 and every 20 ms
			// otherwise. For example, going from 40 to a target of 60 publishes 41 through 61 over
			// about 420 ms.
			while (this.progress <= BrowserActivity.progress) {
				this.progress += 1;
				try {
					if (BrowserActivity.progress == 100) {
						Thread.sleep(5);
					} else {
						Thread.sleep(20);
					}
					this.publishProgress(this.progress);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			// Cancelled tasks do not get onPostExecute, so only a task that runs through to a
			// target of 100 hides the bar.
			if (BrowserActivity.progress == 100) {
				if (null != progressBar) {
					progressBar.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values == null || values.length == 0) {
				return;
			}
			int value = values[0];
			if (null != progressBar) {
				progressBar.setProgress(value);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the bar again at each task start, undoing the hide from an earlier completed
			// load.
			if (null != progressBar) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
