/*
 * Handles the reply to the apply-code lookup. A non-null class is shown in a non-cancelable dialog
 * titled with the class name, with the school name as the message. Its OK button passes this
 * callback to ConfirmJoinListener so the activity joins using applyCode. A null result and both
 * failure overloads hide the activity's progress bar and show the network error dialog.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Context;

import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.mobilelib.widget.CustomDialog;

class JoinClassCallback extends RequestCallback {
	/**
	 * Both fields are read by ConfirmJoinListener when the user confirms.
	 */
	final JoinClassActivity activity;
	final String applyCode;
	JoinClassCallback(final JoinClassActivity a, final Context context, final String owner, final String code) {
		super(context, owner);
		activity = a;
		applyCode = code;
	}
	@Override
	public void failed(final int type, final Object pv) {
		super.failed(type, pv);
		activity.hideMiddleProgressBar();
		DialogHelper.handleNetworkError(activity, pv);
	}

	@Override
	public void success(Object pv) {
		Clazz clazz = (Clazz) pv;
		if (clazz != null) {
			CustomDialog dialog = new CustomDialog(activity);
			dialog.setTitle(clazz.getClassName());
			dialog.setMessage(clazz.getSchool().getSchoolName());
			dialog.setPositiveButtonRes(android.R.string.ok, new ConfirmJoinListener(this));
			dialog.setNegativeButtonRes(android.R.string.cancel, null);
			dialog.setCancelable(false);
			dialog.show();
		} else {
			failed(null);
		}
	}

	@Override
	public void failed(final Object pv) {
		activity.hideMiddleProgressBar();
		DialogHelper.handleNetworkError(activity, pv);
	}
}
