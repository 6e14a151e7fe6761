package com.caldario.epaper.util;

import android.app.Activity;

/**
 * The app's RequestCallback for a screen: its log-in prompts (another device, expired) show on
 * the activity, as RequestCallback's do on its context.
 */
public class ActivityRequestCallback extends RequestCallback {

	public ActivityRequestCallback(Activity activity, String userId) {
		super(activity, userId);
	}
}
