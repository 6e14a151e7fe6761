package com.caldario.ciwongwrite.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import resources.LayoutRes;
import resources.ViewIds;

/**
 * Toast with a custom layout whose message TextView holds the text; always shown centred.
 */
public class CWToast2 extends Toast {
	public CWToast2(Context paramContext) {
		super(paramContext);
	}
	/**
	 * Duration 0 is Toast.LENGTH_SHORT.
	 */
	public static Toast createShortToast(Context paramContext, int paramInt) {
		return createToastFromResId(paramContext, paramInt, 0);
	}
	public static CWToast2 createToastFromResId(Context paramContext,
			int paramInt1, int paramInt2) {
		CharSequence localCharSequence = paramContext.getResources().getText(
				paramInt1);
		return createToastFromText(paramContext, localCharSequence, paramInt2);
	}
	public static CWToast2 createToastFromText(Context paramContext,
			CharSequence paramCharSequence, int paramInt) {
		CWToast2 localMyHbtpToast = new CWToast2(paramContext);
		View localView = ((LayoutInflater) paramContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				LayoutRes.toast, null);
		((TextView) localView.findViewById(ViewIds.message))
				.setText(paramCharSequence);
		localMyHbtpToast.setView(localView);
		localMyHbtpToast.setDuration(paramInt);
		return localMyHbtpToast;
	}
	@Override
	public void show() {
		// Gravity is set on every show, overriding any earlier setGravity call.
		setGravity(Gravity.CENTER, 0, 0);
		super.show();
	}
}
