package com.caldario.epaper.util;

import android.content.Context;

/**
 * A request's answer for the screens of a user's account: RequestCallback with the user's id,
 * which its log-in prompts name.
 */
public class UserCallback extends RequestCallback {

	public UserCallback(Context context, String userId) {
		super(context, userId);
	}
}
