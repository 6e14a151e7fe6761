package com.caldario.libs.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

/**
 * Toast with the toast_custom_general layout: an optional icon above the text. The boolean of
 * makeText puts the toast in the middle of the screen. setToastType picks the icon: 0 error,
 * 1 alert, 2 success; without it no icon shows.
 */
public class CWToast extends Toast {

	public static final int TYPE_ERROR = 0;
	public static final int TYPE_ALERT = 1;
	public static final int TYPE_SUCCESS = 2;

	private final ImageView iconView;

	private CWToast(Context context, CharSequence text, int duration, boolean center) {
		super(context);
		View view = LayoutInflater.from(context).inflate(LayoutRes.toast_custom_general, null);
		iconView = (ImageView) view.findViewById(IdRes.iv_toast);
		iconView.setVisibility(View.GONE);
		((TextView) view.findViewById(IdRes.tv_toast)).setText(text);
		setView(view);
		setDuration(duration == LENGTH_LONG ? LENGTH_LONG : LENGTH_SHORT);
		if (center) {
			setGravity(Gravity.CENTER, 0, 0);
		}
	}

	public static CWToast makeText(Context context, CharSequence text, int duration, boolean center) {
		return new CWToast(context, text, duration, center);
	}

	public static CWToast makeText(Context context, int resId, int duration, boolean center) {
		return makeText(context, context.getResources().getText(resId), duration, center);
	}

	public static CWToast makeText(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration, false);
	}

	public static CWToast makeText(Context context, int resId, int duration) {
		return makeText(context, resId, duration, false);
	}

	/**
	 * A centred short toast with the error icon.
	 */
	public static CWToast error(Context context, CharSequence text) {
		return makeText(context, text, LENGTH_SHORT, true).setToastType(TYPE_ERROR);
	}

	/**
	 * Any other type hides the icon.
	 */
	public CWToast setToastType(int type) {
		int icon;
		switch (type) {
		case TYPE_ERROR:
			icon = DrawableRes.ic_error;
			break;
		case TYPE_ALERT:
			icon = DrawableRes.tishi_normal;
			break;
		case TYPE_SUCCESS:
			icon = DrawableRes.ic_success;
			break;
		default:
			iconView.setVisibility(View.GONE);
			return this;
		}
		iconView.setImageResource(icon);
		iconView.setVisibility(View.VISIBLE);
		return this;
	}
}
