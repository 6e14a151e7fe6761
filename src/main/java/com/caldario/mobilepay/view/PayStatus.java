/*
 * Builds a white full-screen column in code. A title bar sits on top, and an advertisement frame
 * and a result frame split the remaining height 1.0 to 1.5. Both frames start empty and carry
 * public IDs, so the owner can fill them.
 */
package com.caldario.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PayStatus extends LinearLayout {

	public static final int payResult = 0x2F1;
	public static final int payAdvertisement = 0x2F2;

	public PayStatus(Context context) {
		super(context);
		init();
	}

	private void init() {

		// 根布局
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);

		// Title Bar
		TitleBar titleBar = new TitleBar(getContext());
		this.addView(titleBar);

		setBackgroundColor(Color.WHITE);

		// 广告
		FrameLayout advertisement = new FrameLayout(getContext());
		advertisement.setId(payAdvertisement);
		// Height 0 with weights 1.0 here and 1.5 below shares the leftover height by ratio. With
		// 500px left after the title bar, this frame gets 200px and the result frame 300px.
		LinearLayout.LayoutParams paramsAD = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
		this.addView(advertisement);
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
		advertisement.setLayoutParams(paramsAD);
		advertisement.setPadding(padding, padding, padding, padding);

		// 支付结果
		FrameLayout payResultContainer = new FrameLayout(getContext());
		payResultContainer.setId(payResult);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5f);
		this.addView(payResultContainer);
		payResultContainer.setLayoutParams(params1);
	}

}
