/*
 * Shows a web page whose title and URL come from the launching Intent's INTENT_FLAG_TITLE and
 * INTENT_FLAG_URL extras.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;

import org.apache.cordova.engine.SystemWebView;

/**
 * @desc:注销账号
 */
public class WrittenOffAccountActivity extends BaseHtmlActicity {

    @Override
    public void loadData() {
        super.loadData();
        // Back closes the activity at once; returning true reports the key as handled.
        webView.setOnKeyBack(new SystemWebView.OnKeyBack() {
            @Override
            public boolean keyBack() {
                finish();
                return true;
            }
        });
        String title = getIntent().getStringExtra("INTENT_FLAG_TITLE");
        String url = getIntent().getStringExtra("INTENT_FLAG_URL");
        setTitleText(title);
        setStartURL(url);
        loadUrl(url);
    }
}
