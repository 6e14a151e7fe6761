/*
 * Loads a web page whose URL and title come from the launching intent, and answers service jumps
 * sent from that page. While started, the activity is registered for SubmitEvent posts. A
 * JumpServiceDetails payload is parsed with Gson: if it has no URL, the service detail screen
 * opens by id; otherwise the URL is opened as an HTML page. finish walks back through the web
 * history before it closes the activity.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.util.Log;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.me.bean.JumpServiceParamBean;
import com.google.gson.Gson;

import eventbus.EventBus;
import app.util.PageNavigator;
import app.res2.StringIds;

public class CommonH5Activity extends BaseHtmlActicity {
    private String title;
    private String url;
    Gson gson = new Gson();

    @Override
    public void finish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        Intent intent = getIntent();
        title = intent.getStringExtra("INTENT_FLAG_TITLE");
        url = intent.getStringExtra("INTENT_FLAG_URL");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {
        super.init();
        setValideSource(false);

        // Without a title extra, the base class's default title stays.
        if (null != title) {
            setTitleText(title);
        }
        setStartURL(url);
        // The page is loaded from startURL as set on the line above, not from the url field
        // directly.
        loadUrl(startURL.toString());
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    public void onEventMainThread(SubmitEvent event) {
        Log.d("CommonH5Activity", "onEventMainThread+" + event.getId() + "--Json:" + event.getJson());
        if (event.getId().equals("JumpServiceDetails")) {
            // The JSON payload must match JumpServiceParamBean; only its service id and URL are
            // read.
            JumpServiceParamBean jumpServiceParamBean = gson.fromJson(event.getJson(), JumpServiceParamBean.class);
            int serviceId = jumpServiceParamBean.getServiceId();
            String jumpUrl = jumpServiceParamBean.getUrl();
            // A null or empty URL means the page asked for a service screen rather than a web
            // link.
            if (jumpUrl == null || jumpUrl.equals("")) {
                openServiceDetail(serviceId);
            } else {
                openLink(jumpUrl);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void openServiceDetail(int serviceId) {
        PageNavigator.jumpToServiceDetail(this, StringIds.go_back, serviceId, -1, 22, null);
    }

    private void openLink(String url) {
        String targetUrl = url;
        if (!targetUrl.regionMatches(true, 0, "http://", 0, 7) && !targetUrl.regionMatches(true, 0, "https://", 0, 8)) {
            targetUrl = "http://" + targetUrl;
        }
        PageNavigator.jumpToHtml(StringIds.go_back, this, targetUrl);
    }
}
