package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

/**
 * Stand-in for the app's own build of Cordova's SystemWebView (Cordova 10.1.1 serves the plain
 * one, without the members that the app's screens call). It takes the place of the framework's
 * class on the class path: the web view that SystemWebViewEngine drives, with the members that
 * the engine reaches (init, the clients, the key events through the engine's client), plus the
 * app's:
 * - OnKeyBack: when set, a back key on the page is the screen's (keyBack, on the key's release)
 *   instead of the engine's;
 * - BackFace: when set, asked before each step back through the page's history (goBack);
 * - goBackNew: a step back that does not ask.
 */
public class SystemWebView extends WebView implements CordovaWebViewEngine.EngineView {

    /** The screen's handling of the back key on the page; true when it took the key. */
    public interface OnKeyBack {
        boolean keyBack();
    }

    /** Whether the page may step back now. */
    public interface BackFace {
        boolean isGoBack();
    }

    private SystemWebViewClient viewClient;
    SystemWebChromeClient chromeClient;
    private SystemWebViewEngine parentEngine;
    private OnKeyBack onKeyBack;
    private BackFace backFace;

    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by the engine that drives this view; gives it the engine's clients where none is set. */
    void init(SystemWebViewEngine parentEngine, CordovaInterface cordova) {
        this.parentEngine = parentEngine;
        if (viewClient == null) {
            setWebViewClient(new SystemWebViewClient(parentEngine));
        }
        if (chromeClient == null) {
            setWebChromeClient(new SystemWebChromeClient(parentEngine));
        }
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentEngine == null ? null : parentEngine.getCordovaWebView();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        viewClient = (SystemWebViewClient) client;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = (SystemWebChromeClient) client;
        super.setWebChromeClient(client);
    }

    public void setOnKeyBack(OnKeyBack onKeyBack) {
        this.onKeyBack = onKeyBack;
    }

    public void setBackFace(BackFace backFace) {
        this.backFace = backFace;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (onKeyBack != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return event.getAction() != KeyEvent.ACTION_UP || onKeyBack.keyBack();
        }
        Boolean handled = parentEngine == null ? null : parentEngine.client.onDispatchKeyEvent(event);
        return handled != null ? handled : super.dispatchKeyEvent(event);
    }

    @Override
    public void goBack() {
        if (backFace == null || backFace.isGoBack()) {
            super.goBack();
        }
    }

    /** Steps back without asking the BackFace (after the user confirmed it). */
    public void goBackNew() {
        super.goBack();
    }
}
