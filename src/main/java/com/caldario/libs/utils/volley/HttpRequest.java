/*
 * Adds an optional gzip request header on top of BaseRequest. Every constructor delegates to it,
 * and the map-based ones without a verify flag pass true.
 */
package com.caldario.libs.utils.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest extends BaseRequest {
	private boolean isGZIP;

	public HttpRequest(int method, Map<String, String> params, Response.ErrorListener errorListener, ResponseCallback callback) {
		this(true, method, params, errorListener, callback);
	}

	public HttpRequest(boolean verifyVersionInfo, Map<String, String> params, Response.ErrorListener errorListener, ResponseCallback callback) {
		super(verifyVersionInfo, params, errorListener, callback);
	}

	public HttpRequest(int method, String url, Response.ErrorListener errorListener, ResponseCallback callback) {
		super(method, url, errorListener, callback);
	}

	public HttpRequest(Map<String, String> params, Response.ErrorListener errorListener, ResponseCallback callback) {
		this(true, params, errorListener, callback);
	}

	public HttpRequest(boolean verifyVersionInfo, int method, Map<String, String> params, Response.ErrorListener errorListener, ResponseCallback callback) {
		super(verifyVersionInfo, method, params, errorListener, callback);
	}

	public HttpRequest(String url, Response.ErrorListener errorListener, ResponseCallback callback) {
		super(url, errorListener, callback);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// When enabled, the returned map holds only Accept-Encoding and replaces whatever
		// BaseRequest would return. parseNetworkResponse then inflates the body if the reply's
		// Content-Encoding is gzip.
		if (isGZIP) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Accept-Encoding", "GZIP");
			return map;
		}
		return super.getHeaders();
	}

	public boolean isGZIP() {
		return isGZIP;
	}

	/**
	 * Has effect only if set before Volley reads the headers through getHeaders when sending.
	 */
	public void setGZIP(boolean isGZIP) {
		this.isGZIP = isGZIP;
	}
}
