/*
 * Opens a sign-homework detail web page for one work. init reads the work id and class name from
 * the intent, encodes the class name and combines them with the configured web base URL, the
 * request credentials and a fixed state value into the page URL. When no verification info exists,
 * it shows an error and closes instead. While started, it listens for SubmitEvent posts and opens
 * the link carried by a JumpStudentGrades event as an HTML page. finish steps back through the web
 * history before closing.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;

import eventbus.EventBus;
import app.util.PageNavigator;
import app.res2.StringIds;

import java.net.URLEncoder;

public class DKWorkDetailsActivity extends BaseHtmlActicity {
    private String workId;
    private String accessToken;
    private String url;
    private String clientId;
    private String brandId;
    private String className;
    /**
     * The fixed state value 3 is written into the query as "state=3".
     */
    private final int state = 3;


    // URL-encodes a value, writing spaces as %20
    public static String encodeUrlParam(String url) {
        String encodeUrl = null;
        if (url == null) return "";
        try {
            encodeUrl = URLEncoder.encode(url, "UTF-8");
            // Form encoding writes spaces as "+", so "Class 1 A" becomes "Class+1+A" and then
            // "Class%201%20A" after this replace.
            encodeUrl = encodeUrl.replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeUrl;
    }

    @Override
    public void finish() {
        // Closing first pops the web history, so the back action moves through the page's own
        // screens before the activity ends.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    protected void preCreate() {
        super.preCreate();
    }

    @Override
    protected void init() {
        super.init();
        setTitleText(StringIds.publish_dk_work);
        Intent intent = getIntent();
        workId = intent.getStringExtra("INTENT_FLAG_WORK_ID");
        className = intent.getStringExtra("INTENT_FLAG_CLASS_NAME");
        // Only the class name is encoded; the work id goes into the query unchanged.
        className = encodeUrlParam(className);
        BaseRequest.VerifyInfo info = BaseRequest.getVerifyInfo();
        if (info != null) {
            clientId = info.getClientId();
            brandId = EApplication.clientId + "";
            accessToken = info.getAccessToken();

            // For example, work id 7 and class "Class 1" give
            // "...epaperwork/#/signHomeworkDetail?workId=7&className=Class%201&clientId=...&state=3&wappid=&accessToken=...",
            // with every parameter placed after the hash.
            url = com.caldario.epaper.util.AppConfig.getWebBaseUrl() + "epaperwork/#/signHomeworkDetail?workId=" + workId + "&className=" + className+ "&clientId=" + clientId
                    + "&brandId=" + brandId  + "&state=" + state + "&wappid=&accessToken=" + accessToken;

            setStartURL(url);
            loadUrl(url);
        } else {
            // Without verification info, the activity shows an error and closes before any page is
            // loaded.
            showToastError(getString(StringIds.get_user_info_error));
            finish();
        }
    }

    public void onEventMainThread(SubmitEvent event) {
        CWLog.d("DKWorkDetailsActivity", "onEventMainThread+" + event.getId() + "--Json:" + event.getJson());
        // Only JumpStudentGrades is handled, and its raw JSON is used as the link text.
        if (event.getId().equals("JumpStudentGrades")) {
            openLink(event.getJson());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop, while the activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void openLink(String url) {
        String targetUrl = url;
        if (!targetUrl.regionMatches(true, 0, "http://", 0, 7) && !targetUrl.regionMatches(true, 0, "https://", 0, 8)) {
            targetUrl = "http://" + targetUrl;
        }
        PageNavigator.jumpToHtml(StringIds.go_back, this, targetUrl);
    }
}
