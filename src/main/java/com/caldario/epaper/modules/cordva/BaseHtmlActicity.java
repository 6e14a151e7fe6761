/*
 * Hosts a Cordova web view inside a BaseActivity screen and switches between the page and a
 * no-network retry panel. findViews must run before init, because init builds the Cordova engine
 * from the SystemWebView found there and attaches listeners to the retry button. Subclasses call
 * setStartURL before a retry or an empty loadUrl can fall back to startURL. Page titles and load
 * errors decide which of webView and no_net_work is shown, and page-finished URLs that arrive as
 * Cordova messages are queued in onPageFinishedUrl. goBack steps back through web history and
 * finishes the activity once there is none.
 */
package com.caldario.epaper.modules.cordva;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.ui.BaseActivity;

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

public abstract class BaseHtmlActicity extends BaseActivity implements GoBackListener2 {

    public static final String TAG = "===BaseHtmlActicity";

    protected CordovaWebView cordovaWebView;
    protected SystemWebViewEngine systemWebViewEngine;
    protected StringBuffer startURL;
    protected  ViewGroup no_net_work;
    protected  Button try_again;
    private String currentTitle;
    TextView textView;
    public ImageButton duiba_close;
    public SystemWebView webView;


    private String handleURL(String url) {
        if (!TextUtils.isEmpty(url) && (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8) && !url.contains("file://"))) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Does nothing until findViews has set both views.
     */
    private void webViewError(){
        if(webView!=null&&no_net_work!=null) {
            webView.setVisibility(View.GONE);
            no_net_work.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false only for a non-null title that contains the first keyword plus at least one of
     * the other four, i.e. the title is read as an error page. Null and every other title yield
     * true, meaning "treat as a normal page".
     */
    private boolean webpageException(String currentTitle) {
        if(currentTitle==null){
            return true;
        }else if(currentTitle.contains("网页")&&(currentTitle.contains("找不到")||currentTitle.contains("无法打开")
                ||currentTitle.contains("错误")||currentTitle.contains("异常"))){
            return false;
        }
        return true;
    }

    /**
     * Holds at most 5 entries; once full, add throws IllegalStateException, which onMessage
     * ignores, so later URLs are dropped until a consumer takes entries.
     */
    public final ArrayBlockingQueue<String> onPageFinishedUrl = new ArrayBlockingQueue<>(5);

    protected CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
        @Override
        public Object onMessage(String id, Object data) {
            if ("onPageFinished".equals(id)) {
                try {
                    // For this id, data is cast to String as the finished page's URL.
                    onPageFinishedUrl.add((String) data);
                } catch (IllegalStateException ignored) {
                }
            }
            // Always forwards to the default handler so Cordova's own processing of the message
            // continues.
            return super.onMessage(id, data);
        }
    };

    @Override
    protected void findViews() {
        try {
            // All lookups share one try, so a failed cast or lookup only prints a stack trace, and
            // any field assigned after the failing line stays null.
            webView = (SystemWebView) findViewById(ResourceIds.cordovaWebView);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDomStorageEnabled(true);
            // Text zoom follows the app-wide text size held by EApplication.
            webView.getSettings().setTextZoom(EApplication.getInstance2().getTextSize());

            textView = (TextView)findViewById(ResourceIds.duiba_title_tv);
            duiba_close = (ImageButton)findViewById(ResourceIds.duiba_back);
            // Mixed-content mode exists only from API 21; it lets https pages load http resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            no_net_work = (ViewGroup) findViewById(ResourceIds.ll_no_net);
            try_again = (Button) findViewById(ResourceIds.btn_retry);
        }catch (RuntimeException e){
            e.printStackTrace();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    public CordovaWebView getCordovaWebView() {
        return cordovaWebView;
    }

    @Override
    public void goBack() {
        // Web history is consumed first; the activity finishes only when there is nothing to go
        // back to.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void init() {
        try {
            // Needs webView from findViews. Any exception in this block is swallowed, leaving the
            // page without its clients and retry handler.
            systemWebViewEngine = new SystemWebViewEngine(webView);
            cordovaWebView = new CordovaWebViewImpl(systemWebViewEngine);
            // Plugin entries and preferences are read from the app's Cordova config.xml.
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(this);
            cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
            SystemWebViewClient webViewClient = new SystemWebViewClient(systemWebViewEngine) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The back image and close button are shown only when there is history to
                    // return to.
                    if (webView.canGoBack()) {
                        setBackImg(DrawableIds2.ic_base_go_back);
                        if(duiba_close!=null)duiba_close.setVisibility(View.VISIBLE);
                    } else {
                        if(duiba_close!=null)duiba_close.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    webViewError();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.e(TAG, "url: " + url);
                    // Every navigation is loaded in this same web view, and returning true keeps
                    // any other app from handling it.
                    view.loadUrl(url);
                    return true;
                }
            };

            // attached to the web view
            webView.setWebChromeClient(new SystemWebChromeClient(systemWebViewEngine) {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // If the connectivity check throws, the device is treated as online.
                    boolean isOnline = true;
                    try {
                        isOnline = NetworkUtils.isOnline();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Offline or empty titles are ignored, so an already visible retry panel stays
                    // up.
                    if (isOnline && !TextUtils.isEmpty(title)) {
                        currentTitle = title;
                        setTitleText(title);
                        if(textView!=null) textView.setText(currentTitle);
                        // An error-like title shows the retry panel; any other title reveals the
                        // page and hides no_net_work, which is used here without a null check.
                        if (!webpageException(title)) {
                            webViewError();
                        }else{
                            webView.setVisibility(View.VISIBLE);
                            no_net_work.setVisibility(View.GONE);
                        }
                    }
                }
            });
            webView.setWebViewClient(webViewClient);
            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOnline = true;
                    try {
                        isOnline = NetworkUtils.isOnline();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Offline taps do nothing. When online, visibility follows the last title,
                    // startURL is reloaded and the panel is hidden.
                    if (isOnline) {
                        if (!webpageException(currentTitle)) {
                            webView.setVisibility(View.GONE);
                        }else{
                            webView.setVisibility(View.VISIBLE);
                        }
                        webView.loadUrl(startURL.toString());
                        no_net_work.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // Only the connectivity check runs here; the actual loading is done through loadUrl.
        showNetErrorWork(getResources().getString(StringIds.get_errorresing_info));

    }

    protected void loadUrl(String url) {
        // The URL is normalized first; an empty one falls back to startURL, and if that is also
        // empty a centred toast is shown instead of loading.
        url = handleURL(url);
        if (TextUtils.isEmpty(url)) {
            url = startURL.toString();
        }
        if (TextUtils.isEmpty(url)) {
            toastInCenter("错误：路径不存在!");
        } else {
            CWLog.i(" loadUrl:", url);
            //加载html
            webView.loadUrl(url);
        }
    }

    public void onBackFinish() {
        System.out.println("返回键点击了");
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before Cordova's engine and plugins, and cordovaWebView is set
        // to null so later getCordovaWebView calls return null.
        if (webView != null) {
            webView.destroy();
            webView.setVisibility(View.GONE);
        }
        if (null != cordovaWebView) {
            cordovaWebView.getEngine().destroy();
            cordovaWebView.getPluginManager().onDestroy();
            cordovaWebView = null;
        }

        super.onDestroy();
    }

    public void onLoadOver() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Completes a pending JavaScript callback with a success string through a new CallbackContext
     * bound to cordovaWebView; an empty id or message skips the call.
     */
    protected void sendCallBack(String callbackId, String msg) {
        if (!TextUtils.isEmpty(callbackId) && !TextUtils.isEmpty(msg)) {
            CallbackContext callbackContext = new CallbackContext(callbackId, cordovaWebView);
            callbackContext.success(msg);
        }
    }

    protected void sendCallBackInt(String callbackId, int msg) {
        // Only the id is checked, so a message value of 0 is still sent.
        if (!callbackId.isEmpty()) {
            CallbackContext callbackContext = new CallbackContext(callbackId, cordovaWebView);
            callbackContext.success(msg);
        }
    }

    public void setStartURL(String startURL) {
        startURL = handleURL(startURL);
        this.startURL = new StringBuffer(startURL);
    }

    @Override
    protected int setView() {
        return LayoutRes.htmlactivity;
    }

    protected void showNetErrorWork(String s) {
        // Only the offline case acts, hiding the page and showing the retry panel; when online,
        // nothing changes.
        boolean isOnline = NetworkUtils.isOnline();
        if (!isOnline) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            if (no_net_work != null) {
                no_net_work.setVisibility(View.VISIBLE);
            }
            return;
        }
    }

}
