/*
 * Overlay view that inflates a toast layout holding a background wrapper, a text and an icon, and
 * fades itself in and out to display a message. The setters style those child views. showToast
 * makes the view visible, runs the fade animation, hides the view again when the animation ends,
 * and tracks the showing state in isShow.
 */
package com.caldario.epaper.widget.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

public class ToastLayout extends RelativeLayout {

	private View view;
	private RelativeLayout mWrapper;
	private TextView mContent;
	private ImageView mIcon;
	private static final int ANIMATION_TIME = 200;

	private boolean isShow;
	private int height;

	public ToastLayout(Context context) {
		this(context, null);
	}

	public boolean isShow() {
		return isShow;
	}

	public ToastLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToastLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		view = LayoutInflater.from(getContext()).inflate(
				LayoutRes.layout_my_toast, null);

		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		mWrapper = (RelativeLayout) view.findViewById(IdRes.rl_toast);
		mContent = (TextView) view.findViewById(IdRes.tv_content);
		mIcon = (ImageView) view.findViewById(IdRes.iv_icon);
		// This default of 80 is replaced by ToastBuilder through setHeight.
		height = 80;
	}

	public void setBgColor(int color) {
		mWrapper.setBackgroundColor(color);
	}

	public void setContent(String content) {
		if (null != mContent) {
			mContent.setText(content);
		}
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIcon(int resId) {
		mIcon.setImageResource(resId);
	}

	/**
	 * GONE rather than INVISIBLE means the hidden icon takes no space in the layout.
	 */
	public void setIconVisible(boolean isVisible) {
		if (isVisible) {
			mIcon.setVisibility(View.VISIBLE);
		} else {
			mIcon.setVisibility(View.GONE);
		}
	}

	public void setTextColor(int color) {
		mContent.setTextColor(color);
	}

	public void showToast(long time) {

		// The fade-in lasts ANIMATION_TIME, and the fade-out starts after ANIMATION_TIME plus time
		// and also lasts ANIMATION_TIME. For a time of 2000, the toast is fully shown from 200 ms
		// to 2200 ms and gone at 2400 ms.
		AnimationSet as = new AnimationSet(true);
		Animation aa = new AlphaAnimation(0f, 1f);
		Animation aa1 = new AlphaAnimation(1f, 0f);
		aa.setDuration(ANIMATION_TIME);
		aa1.setStartOffset(ANIMATION_TIME + time);
		aa1.setDuration(ANIMATION_TIME);
		as.addAnimation(aa);
		as.addAnimation(aa1);

		setVisibility(View.VISIBLE);
		this.startAnimation(as);
		as.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				isShow = true;
				setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			// Hiding the view at the end keeps it from covering the screen between toasts, and a
			// later showToast makes it visible again.
			public void onAnimationEnd(Animation animation) {
				isShow = false;
				setVisibility(View.GONE);
			}
		});
	}
}
