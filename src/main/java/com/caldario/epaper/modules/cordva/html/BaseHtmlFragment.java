/*
 * Abstract fragment that shows a Cordova web page under a title bar and swaps in a no-network
 * panel when loading fails. onCreateView runs findViews, the initEvent hook and then init, in that
 * order. findViews binds the views and applies web settings, and init builds the Cordova engine,
 * plugins and clients on top of those views. Subclasses set the start address with setStartURL and
 * open pages through loadUrl. Page titles and load errors then decide whether the web view or the
 * panel is visible, and the retry button reloads the start address.
 */
package com.caldario.epaper.modules.cordva.html;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.ui.BaseFragment;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.widget.TitleBar;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.concurrent.ArrayBlockingQueue;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public abstract class BaseHtmlFragment extends BaseFragment implements GoBackListener2 {

	public static final String TAG = "BaseHtmlFragment";

	/**
	 * 网络一种不可用时显示的view
	 */
	protected ViewGroup no_net_work;
	/**
	 * 当网络不可用时，点击重试
	 */
	protected Button try_again;

	/**
	 * Filled by the interface's onMessage with each URL that Cordova reports as finished. The
	 * capacity is five, and add throws when the queue is full; that exception is caught, so
	 * further URLs are dropped while five wait unread.
	 */
	public final ArrayBlockingQueue<String> onPageFinishedUrl = new ArrayBlockingQueue<String>(5);

	/**
	 * SystemWebView webView控件
	 */
	public SystemWebView webView;
	/**
	 * Set by setStartURL. loadUrl with an empty URL and the retry button dereference it, so it must
	 * be set before either one runs.
	 */
	protected StringBuffer startURL;

	protected CordovaWebView cordovaWebView;
	protected CordovaInterfaceImpl cordovaInterface;
	protected SystemWebViewEngine systemWebViewEngine;
	/**
	 * Receives title bar back taps; it stays null until setGoBackListener is called, and while it
	 * is null a tap does nothing.
	 */
	private GoBackListener2 mGoBackListener;
	private TitleBar mTitleBar;

    /**
     * 关闭界面
     */
    private void finish() {
        // MainActivity is never closed here; only another host activity is finished.
        if (mActivity != null && !(mActivity instanceof MainActivity)) {
        	mActivity.finish();
        }
    }

	/**
	 * 修正url
	 *
	 * @param url
	 * @return
	 */
	private String handleURL(String url) {
		String host = "http://";
		if ((!TextUtils.isEmpty(url)) && (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) && !url.contains("file://")) {
			url = host + url;
		}
		return url;
	}

    private String currentTitle;

	private void webViewError() {
		if (webView != null && no_net_work != null) {
			webView.setVisibility(View.GONE);
			no_net_work.setVisibility(View.VISIBLE);
        }
	}

	//判断网页异常
	private boolean webpageException(String title) {
        // A true result means the page is treated as normal, and a null title also counts as
        // normal. The result is false only when the title contains 网页 together with one of the
        // error phrases, as in 网页无法打开.
        if(title == null){
            return true;
        }
		if (title.contains("网页") && (title.contains("找不到") || title.contains("无法打开") || title.contains("错误") || title.contains("异常"))) {
            return false;
        }
		return true;
	}

	protected void findViews(View view) {
		// Any RuntimeException here is printed and swallowed, so views not yet bound stay null;
		// init relies on these fields and swallows the resulting exception as well.
		try {
			webView = (SystemWebView) view.findViewById(ResourceIds.cordovaWebView);
			webView.getSettings().setSavePassword(false);
			// 设置Web视图
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setDomStorageEnabled(true);

            webView.getSettings().setTextZoom(EApplication.getInstance2().getTextSize());

			// From Android 5.0, mixed content is blocked by default; compatibility mode lets an
			// HTTPS page load some HTTP resources.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webView.getSettings().setMixedContentMode(
						WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			if (Build.VERSION.SDK_INT >= 21) {
				webView.getSettings().setMixedContentMode(
						WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			no_net_work = (ViewGroup) view.findViewById(ResourceIds.ll_no_net);
			try_again = (Button) view
					.findViewById(ResourceIds.btn_retry);

			mTitleBar = (TitleBar) view.findViewById(ResourceIds.activity_base_titlebar);
			mTitleBar.setBackListener(new SafeClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					if(mGoBackListener != null) {
						mGoBackListener.goBack();
					}
				}
			});

		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public CordovaWebView getCordovaWebView() {
		return cordovaWebView;
	}

	public TitleBar getTitleBar() {
		return mTitleBar;
	}

	public String getTitleText() {
		if (mTitleBar != null) {
			return mTitleBar.getTitle();
		}
		return "";
	}

	@Override
	public void goBack(){
		if (webView != null) {
			// This only steps back through web history; with no history, the tap leaves the page
			// and the activity as they are.
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	}

	public void hideBackBar() {
		if (mTitleBar != null) {
			mTitleBar.hideBackBar();
		}
	}

	protected void init() {
		try {
			// The engine wraps the bound web view, so findViews must have run first; a null
			// webView ends init in the catch below.
			systemWebViewEngine = new SystemWebViewEngine(webView);
			cordovaWebView = new CordovaWebViewImpl(systemWebViewEngine);
			cordovaWebView.clearCache();

			ConfigXmlParser parser = new ConfigXmlParser();
			parser.parse(mActivity);
			// The interface must exist before cordovaWebView.init, which receives it together with
			// the plugin entries and preferences parsed from the activity's config.xml.
			cordovaInterface = new CordovaInterfaceImpl(mActivity) {
				@Override
				public Object onMessage(String id, Object data) {
					if ("onPageFinished".equals(id)) {
						try {
							onPageFinishedUrl.add((String) data);
						} catch (IllegalStateException e) {
							// don't care.
						}
					}
					return super.onMessage(id, data);
				}
			};
			cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
			SystemWebViewClient client = new SystemWebViewClient(systemWebViewEngine) {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					// The back arrow is shown once there is history to return to; nothing here
					// hides it again.
					if (webView.canGoBack()) {
						setBackImg(DrawableIds2.nav_btn_return_left);
                    }
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					webViewError();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				}
			};

			SystemWebChromeClient systemWebChromeClient=new SystemWebChromeClient(systemWebViewEngine){
			    @Override
			    public void onReceivedTitle(WebView view, String title) {
			        // Titles are ignored while offline and when empty, so in those cases neither
			        // the stored title nor the visible view changes.
			        if (!NetworkUtils.isOnline()) {
			            return;
			        }

			        if (TextUtils.isEmpty(title)) {
                        return;
                     }
                    currentTitle = title;

					setTitleText(title);
					if (webpageException(title)) {
						webView.setVisibility(View.VISIBLE);
						no_net_work.setVisibility(View.GONE);
					} else {
						webViewError();
					}
			    }
			};

			// These are set after cordovaWebView.init, so these subclasses, which defer to the
			// Cordova base classes, are the clients the web view keeps.
			webView.setWebViewClient(client);
			webView.setWebChromeClient(systemWebChromeClient);

			try_again.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    // Offline taps do nothing. When online, the last title decides visibility
                    // before the start address is reloaded: a stored 网页无法打开 title keeps the web
                    // view hidden until onReceivedTitle sees a normal title.
                    if (NetworkUtils.isOnline()) {
                        if (webpageException(currentTitle)) {
                            webView.setVisibility(View.VISIBLE);
                        } else {
                            webView.setVisibility(View.GONE);
                        }
                        // 重新加载网页
                        webView.loadUrl(startURL.toString());
                        no_net_work.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			// ignored
		}
	}

	protected void initEvent() {

	}

	public void onBackFinish() {
		System.out.println("返回键点击了");
	}

	protected void loadData() {
		// This acts only when offline, hiding the web view and showing the panel; the looked-up
		// text is handed to showNetErrorWork.
		showNetErrorWork(getResources().getString(StringIds.get_errorresing_info));
	}

	protected void loadUrl(String url) {
		String mainUrl = handleURL(url);
		if (TextUtils.isEmpty(mainUrl)) {
			mainUrl = startURL.toString();
		}

		if (TextUtils.isEmpty(mainUrl)) {
			toastInCenter("错误：路径不存在!");
		} else {
			CWLog.i(" loadUrl:", mainUrl);
			webView.loadUrl(mainUrl);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.htmlfragment, container, false);
		findViews(view);
		initEvent();
		init();
		return view;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
            webView.setVisibility(View.GONE);
		}

		if (cordovaWebView != null) {
			cordovaWebView.getEngine().destroy();
			cordovaWebView.getPluginManager().onDestroy();
			cordovaWebView = null;
		}
		super.onDestroy();
	}

	public void onLoadOver() { // 页面加载完毕后执行
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void sendCallBack(String callbackId, String text) {
		// Nothing is sent when either the callback id or the text is empty; otherwise the
		// JavaScript callback with that id receives the text as a success result.
		if (!TextUtils.isEmpty(callbackId) && !TextUtils.isEmpty(text)) {
			new CallbackContext(callbackId, cordovaWebView).success(text);
		}
	}

	protected void sendCallBackInt(String callbackId, int id) {
		// Only the id is checked, so any int, including 0, is sent as a success result.
		if (!callbackId.isEmpty()) {
			new CallbackContext(callbackId, cordovaWebView).success(id);
		}
	}

	public void setBackImg(int resid) {
		if (mTitleBar != null) {
			mTitleBar.showBackBar();
			mTitleBar.setBackImg(resid);
		}
	}

	protected void setGoBackListener(GoBackListener2 listener) {
		mGoBackListener = listener;
	}

	public void setImgRightBtn(int resId) {
		if (mTitleBar != null) {
			mTitleBar.setRightBtnBG(resId);
		}
	}

	public void setStartURL(String url1) {
		url1 = handleURL(url1);
		startURL = new StringBuffer(url1);
	}

	public void setTitleText(int id) {
		if (mTitleBar != null) {
			mTitleBar.setTitle(id);
		}
	}

	public void setTitleText(String title) {
		if (mTitleBar != null) {
			mTitleBar.setTitle(title);
		}
	}


	/**
	 * 显示网络错误
	 *
	 * @param info 网络错误信息
	 */
	protected void showNetErrorWork(String info) {
		if (!NetworkUtils.isOnline() ) {
			if(webView != null){
				webView.setVisibility(View.GONE);
			}
			if(no_net_work != null){
				no_net_work.setVisibility(View.VISIBLE);
			}
		}
	}

}
