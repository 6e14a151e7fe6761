package com.caldario.epaper.modules.epaper.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Web view client of the bridge pages: keeps the pages inside the web view and, once a page has
 * loaded, lets the bridge send the messages that waited for it.
 */
public class JsWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public JsWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
