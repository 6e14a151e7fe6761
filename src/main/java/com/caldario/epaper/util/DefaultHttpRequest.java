/*
 * Thin subclass of HttpRequest whose constructors all forward to a parent constructor. The shorter
 * overloads fill in true for the leading boolean the caller leaves out.
 */
package com.caldario.epaper.util;

import com.android.volley.Response;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;

import java.util.Map;

public class DefaultHttpRequest extends HttpRequest {
    public DefaultHttpRequest(Map<String, String> args, Response.ErrorListener listener,
                              BaseRequest.ResponseCallback callback) {
        // Passes true as the isPost argument of the overload below.
        this(true, args, listener, callback);
    }

    public DefaultHttpRequest(boolean isPost, Map<String, String> args,
                              Response.ErrorListener listener, BaseRequest.ResponseCallback callback) {
        super(isPost, args, listener, callback);
    }

    public DefaultHttpRequest(int method, Map<String, String> params,
                              Response.ErrorListener listener, BaseRequest.ResponseCallback callback) {
        // Passes true as the isEncrypt argument, so a caller that picks an explicit method gets
        // that flag set without asking.
        this(true, method, params, listener, callback);
    }

    public DefaultHttpRequest(boolean isEncrypt, int method,
                              Map<String, String> params, Response.ErrorListener listener,
                              BaseRequest.ResponseCallback callback) {
        super(isEncrypt, method, params, listener, callback);
    }
}
