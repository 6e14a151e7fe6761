package com.caldario.epaper.util;

import android.app.Activity;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.caldario.epaper.R;
import com.caldario.mobilelib.utils.ToastUtil;

/**
 * Tells the user why a screen could not load its data: a network failure or timeout asks them to
 * check the network, any other failure to try again later.
 */
public class ErrorHandler {

	public static void handleError(Activity activity, Object error) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (error instanceof TimeoutError || error instanceof NetworkError) {
			ToastUtil.INSTANCE.toastCenterError(activity.getString(R.string.load_faild_check_net_work));
		} else {
			ToastUtil.INSTANCE.toastCenterError(activity.getString(R.string.load_faild_try_later));
		}
	}
}
