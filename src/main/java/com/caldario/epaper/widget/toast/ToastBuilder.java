/*
 * Shows a short message in an overlay that is attached once to an activity's content, or to a
 * parent view, and reused on later calls. The static create method stores the newest builder in
 * current, and show looks up a view with id rl_toast to choose between reusing the existing
 * ToastLayout and building, styling and attaching a new one. The static style fields are shared by
 * all builders and are read only when a new ToastLayout is built, so they must be set before the
 * first show on a screen.
 */
package com.caldario.epaper.widget.toast;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.caldario.epaper.util.DensityUtil;

import app.res.IdRes;

public class ToastBuilder {

	// content
	private String content;
	// container
	private ToastLayout toastLayout;
	// most recently created toast
	private static ToastBuilder current;
	// activity
	private Activity activity;
	// show time
	private long duration;
	// toast wrapper
	private RelativeLayout wrapper;
	// parent view
	private ViewGroup parentView;

	/**
	 * Zero in textColor, bgColor or iconResId means the layout's default is left untouched, so
	 * fully transparent black cannot be chosen as a color.
	 */
	public static int textColor;
	public static int bgColor;
	public static int iconResId;
	public static boolean iconVisible;
	public static int toastHeight = 500;// 设置默认High高度

	public ToastBuilder(Activity activity, String content, long duration) {
		this.activity = activity;
		this.content = content;
		this.duration = duration;
	}

	private void applyStyle(ToastLayout toast) {
		if (textColor != 0)
			toast.setTextColor(textColor);
		if (bgColor != 0)
			toast.setBgColor(bgColor);
		if (iconResId != 0)
			toast.setIcon(iconResId);
		toast.setIconVisible(iconVisible);
		toast.setHeight(toastHeight);
	}

	public static ToastBuilder create(Activity activity, String content,
			long duration) {

		current = new ToastBuilder(activity, content, duration);

		return current;
	}

	public void show() {

		if (activity != null) {

			// A match means a ToastLayout was added earlier, and the cast in the else branch
			// relies on rl_toast having that ToastLayout as its direct parent.
			wrapper = (RelativeLayout) activity.findViewById(IdRes.rl_toast);

			if (wrapper == null) {
				toastLayout = new ToastLayout(activity);
				applyStyle(toastLayout);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				// The explicit screen size overrides MATCH_PARENT so that the overlay spans the
				// whole screen.
				params.width = DensityUtil.getScreenWidth(activity);
				params.height = DensityUtil.getScreenHeight(activity);
				activity.addContentView(toastLayout, params);
			} else
				toastLayout = (ToastLayout) wrapper.getParent();

			toastLayout.setContent(content);
			toastLayout.showToast(duration);

		} else if (parentView != null) {

			wrapper = (RelativeLayout) parentView.findViewById(IdRes.rl_toast);

			if (wrapper == null) {
				toastLayout = new ToastLayout(parentView.getContext());
				applyStyle(toastLayout);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				params.width = DensityUtil.getScreenWidth(activity);
				params.height = DensityUtil.getScreenHeight(activity);
				parentView.addView(toastLayout, params);
			} else
				toastLayout = (ToastLayout) wrapper.getParent();

			toastLayout.setContent(content);
			toastLayout.showToast(duration);
		}
	}
}
