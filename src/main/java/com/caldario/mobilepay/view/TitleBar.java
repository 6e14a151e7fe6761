/*
 * Builds a 45dp title bar in code. A back button sits at the left, vertically centred, with its
 * arrow drawn as a left compound drawable that swaps while pressed, and a white title is centred
 * in the bar. Both children carry public IDs so callers can set text and click handling. The two
 * public methods change the background or height after construction; the height change relies on
 * the layout params that init sets.
 */
package com.caldario.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.caldario.libs.widget.MarqueeTextView;
import com.caldario.mobilepay.util.PayUtil;

import app.res.ResourceIds;
import app.res.DrawableRes;

import androidx.core.content.res.ResourcesCompat;

public class TitleBar extends RelativeLayout {

	public static final int titleBar = 0xF1;
	public static final int goBack = 0xF2;
	public static final int title = 0xF3;

	public TitleBar(Context context) {
		super(context);
		init();
	}

	private void init() {
		setId(titleBar);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), ResourceIds.title_bar_bg, null));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm)));

		Button goBack = new Button(getContext());
		goBack.setId(TitleBar.goBack);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.addView(goBack);
		// The value passed is MATCH_PARENT, which is -1, the same as RelativeLayout.TRUE, so this
		// switches the vertical-centring rule on.
		params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.LayoutParams.MATCH_PARENT);
		goBack.setLayoutParams(params2);

		Drawable d1 = ResourcesCompat.getDrawable(getResources(), DrawableRes.go_back_press, null);
		Drawable d2 = ResourcesCompat.getDrawable(getResources(), ResourceIds.go_back_selector, null);
		// The pressed set is checked first; the second drawable shows in all other states.
		StateListDrawable selector = PayUtil.getDrawableSelector(new int[][] { { android.R.attr.state_pressed }, { 0 } }, new Drawable[] { d1, d2 });

		int ivSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
		// setCompoundDrawables draws with each drawable's own bounds, so they are set first: 30dp
		// tall and about five twelfths as wide. At density 1 that is 30px tall and 12px wide after
		// truncation.
		selector.setBounds(new Rect(0, 0, (int) (ivSize * 0.4166666666f), ivSize));
		goBack.setCompoundDrawables(selector, null, null, null);
		// Removing the button background leaves only the arrow and any text visible.
		goBack.setBackgroundDrawable(null);
		goBack.setGravity(Gravity.CENTER);
		goBack.setEllipsize(TextUtils.TruncateAt.END);
		goBack.setTextColor(0xffbcc8de);
		// The left padding roughly equals the arrow's width.
		goBack.setPadding((int) (ivSize * 0.41666666667f), 0, 0, 0);
		goBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		goBack.setSingleLine(true);

		MarqueeTextView title = new MarqueeTextView(getContext());
		title.setId(TitleBar.title);
		RelativeLayout.LayoutParams params22 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Again -1, equal to RelativeLayout.TRUE, so the title is centred both ways within the
		// bar.
		params22.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		this.addView(title);
		title.setLayoutParams(params22);
	}
	
	public void setTitleBarBackground(Drawable drawable)
	{
		this.setBackgroundDrawable(drawable);
	}
	
	public void setTitleBarHeight(int height)
	{
		// Non-null here because init sets layout params, and a parent keeps a converted copy.
		// Passing them back after changing the height makes the view request a new layout.
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = height;
		this.setLayoutParams(params);
	}
}
