/*
 * Holds one app-wide Volley request queue, created on first use from the context set by init, and
 * adds requests to it with an optional tag.
 */
package com.caldario.mobilelib.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	private static RequestManager instance;
	private static android.content.Context context;

	private RequestQueue requestQueue;

	/**
	 * init must run before the first getInstance, because the queue is built from the static
	 * context.
	 */
	private RequestManager() {
		requestQueue = Volley.newRequestQueue(context);
		requestQueue.getCache().clear();
	}

	public static RequestManager getInstance() {
		if (null == instance) {
			createInstance();
		}
		return instance;
	}

	public static void init(android.content.Context context) {
		RequestManager.context = context;
	}

	/**
	 * The null check is repeated inside the synchronized method, so threads racing past
	 * getInstance create only one manager.
	 */
	private synchronized static void createInstance() {
		if (null == instance) {
			instance = new RequestManager();
		}
	}

	public void addRequest(Request<?> request) {
		addRequestWithTag(request, null);
	}

	public void addRequestWithTag(Request<?> request, Object tag) {
		Log.e("===BaseRequestUtil", "add: " + request + "===" + tag);
		// A null tag leaves any tag already on the request unchanged.
		if (null != tag) {
			request.setTag(tag);
		}
		requestQueue.add(request);
	}

}
