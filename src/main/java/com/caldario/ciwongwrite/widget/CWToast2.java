/*
 * Toast subclass whose factories inflate a custom layout, put the text (or the string for a
 * resource id) into its message TextView and set the duration; show always centres it on screen.
 */
package com.caldario.ciwongwrite.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import resources.LayoutRes;
import resources.ViewIds;

public class CWToast2 extends Toast {
	public CWToast2(Context context) {
		super(context);
	}
	/**
	 * Short-duration shortcut; the resource id is turned into text through the context's
	 * resources.
	 */
	public static Toast createShortToast(Context context, int resId) {
		return createToastFromResId(context, resId, Toast.LENGTH_SHORT);
	}
	public static CWToast2 createToastFromResId(Context context,
			int resId, int duration) {
		CharSequence text = context.getResources().getText(
				resId);
		return createToastFromText(context, text, duration);
	}
	public static CWToast2 createToastFromText(Context context,
			CharSequence text, int duration) {
		CWToast2 toast = new CWToast2(context);
		View view = ((LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				LayoutRes.toast, null);
		((TextView) view.findViewById(ViewIds.message))
				.setText(text);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
	@Override
	public void show() {
		setGravity(Gravity.CENTER, 0, 0);
		super.show();
	}
}
