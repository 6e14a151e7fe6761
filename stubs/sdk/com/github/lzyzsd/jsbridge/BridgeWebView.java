package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for lzyzsd's JsBridge (com.github.lzyzsd:jsbridge), which no package registry serves.
 * Only the members the app calls. A WebView whose page and app call each other's handlers by
 * name: the page sends through the "WebViewJavascriptBridge" object added here
 * (send(handlerName, data, callbackId)); the app's calls reach the page's
 * window.WebViewJavascriptBridge._handleMessageFromNative(json). Messages sent before the page
 * has loaded wait until onPageLoaded().
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> startupMessages = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The real JsBridge injects its own script into the page and carries messages through URLs
        // that its own web view client catches. This stub instead adds a Java object for the page
        // to call and sets no web view client. Its messages therefore wait until something else
        // calls onPageLoaded.
        addJavascriptInterface(new PageSide(), "WebViewJavascriptBridge");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message.toString());
    }

    /** Called by the web view client when the page has loaded: sends the waiting messages. */
    public void onPageLoaded() {
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(String message) {
        String script = "javascript:window.WebViewJavascriptBridge && window.WebViewJavascriptBridge"
                + "._handleMessageFromNative(" + JSONObject.quote(message) + ");";
        loadUrl(script);
    }

    private void sendResponse(String responseId, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", responseId);
            message.put("responseData", data);
        } catch (JSONException e) {
            return;
        }
        queueMessage(message.toString());
    }

    /** The object the page calls. Its calls arrive off the main thread and are passed there. */
    private class PageSide {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlerName == null || handlerName.isEmpty()
                        ? defaultHandler : handlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                CallBackFunction reply = callbackId == null || callbackId.isEmpty()
                        ? d -> { } : d -> sendResponse(callbackId, d);
                if (handler != null) {
                    handler.handler(data, reply);
                }
            });
        }

        @JavascriptInterface
        public void response(final String responseId, final String data) {
            mainHandler.post(() -> {
                CallBackFunction callBack = callbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            });
        }
    }
}
