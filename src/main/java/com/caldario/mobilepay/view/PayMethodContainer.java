/*
 * Builds, entirely in code, a vertical payment-method panel: a header, a 70dp row for paying with
 * the virtual coin balance, a fixed-height list for other methods, and a password block that
 * starts hidden. No data is bound here. The public ID constants let the owning screen find the
 * row's icon, label, hidden check box, shortage notice, spinner, balance overlay, list and
 * password field with findViewById, then fill them, show or hide them and react to the check box.
 * The whole view tree is created once in the constructor, before the panel is attached anywhere.
 */
package com.caldario.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.mobilepay.util.PayUtil;

import app.res.DrawableRes;

import androidx.core.content.res.ResourcesCompat;

public class PayMethodContainer extends LinearLayout {

	/**
	 * View IDs set in init and read by callers through findViewById. All eleven values differ from
	 * each other. RelativeLayout rules below refer to payMethodVirtualIv and payMethodVirtual by
	 * these numbers, so changing a value means keeping those rules in step.
	 */
	public static final int payMethodVirtualContainer = 0xFF0F10;
	public static final int payMethodVirtual = 0xFF0F1;
	public static final int payMethodVirtualTv = 0xFF0F11;
	public static final int payMethodVirtualIv = 0xFF0F9;

	public static final int payMethodLack = 0xFF0F2;
	public static final int loading = 0xFF0F3;
	public static final int balanceContainer = 0xFF0F4;
	public static final int payMethodLV = 0xFF0F5;
	public static final int payPasswordContainer = 0xFF0F6;
	public static final int payMethodPassword = 0xFF0F7;
	public static final int payMethodPasswordET = 0xFF0F8;

	public PayMethodContainer(Context context) {
		super(context);
		init();
	}

	/**
	 * Children are added in display order, because a vertical LinearLayout stacks them as added:
	 * divider, title, divider, coin row, two dividers with a 20dp gap between them, list, divider,
	 * password block.
	 */
	private void init() {
		// 支付方式 根布局
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		{

			View divider = new View(getContext());
			divider.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.cw_icon, null));
			// Height 1 is in raw pixels, not dp, so the line stays one pixel thick on every screen
			// density.
			LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			this.addView(divider);
			divider.setLayoutParams(dividerLayoutParams);

			// Every dp size below is converted with this display's density and cast to int, which
			// truncates; for example 15dp at density 1.5 is 22.5, stored as 22px.
			DisplayMetrics dm = getResources().getDisplayMetrics();

			// 支付方式标题
			{
				TextView payMethodTitle = new TextView(getContext());
				LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
				payMethodTitle.setPadding(padding, padding, padding, padding);
				payMethodTitle.setTextColor(0xff747474);
				payMethodTitle.setText("支付方式");
				payMethodTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				this.addView(payMethodTitle);
				payMethodTitle.setLayoutParams(paramsTitle);
			}

			// divider
			{
				View divider1 = new View(getContext());
				divider1.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
				LinearLayout.LayoutParams dividerLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				this.addView(divider1);
				divider1.setLayoutParams(dividerLayoutParams1);
			}
			
			// 习币支付选项
			{
				RelativeLayout vcCZBG = new RelativeLayout(getContext());
				vcCZBG.setId(payMethodVirtualContainer);
				// Fixed 70dp row height; with 10dp padding on every side, vertically centred
				// children sit in the middle 50dp.
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, dm));
				this.addView(vcCZBG);
				vcCZBG.setLayoutParams(params);
				vcCZBG.setBackgroundColor(Color.WHITE);
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
				vcCZBG.setPadding(padding, padding, padding, padding);

				// The same 30dp value sizes both the drawable bounds and the ImageView, so the
				// state icon fills its box; at density 2 this is 60px.
				int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
				Rect bounds = new Rect(0, 0, size, size);
				Drawable vc_selected = ResourcesCompat.getDrawable(getResources(), DrawableRes.check_circle_checked, null);
				vc_selected.setBounds(bounds);
				Drawable vc_pressed = ResourcesCompat.getDrawable(getResources(), DrawableRes.check_circle_checked, null);
				vc_pressed.setBounds(bounds);
				Drawable vc_normal = ResourcesCompat.getDrawable(getResources(), DrawableRes.check_circle_normal, null);
				vc_normal.setBounds(bounds);
				// A StateListDrawable uses the first entry whose state set matches the current
				// state, so order matters here. Checked, pressed and selected all show the checked
				// circle, and the empty set comes last as the fallback that shows the normal
				// circle.
				StateListDrawable drawableYX = PayUtil.getDrawableSelector(new int[][] { { android.R.attr.state_checked }, { android.R.attr.state_pressed }, { android.R.attr.state_selected }, {} },
						new Drawable[] { vc_selected, vc_pressed, vc_pressed, vc_normal });

				RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(size, size);
				ImageView ivIcon = new ImageView(getContext());
				paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				ivIcon.setId(payMethodVirtualIv);
				ivIcon.setLayoutParams(paramsIcon);
				ivIcon.setImageDrawable(drawableYX);
				ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

				// 可用虚拟币
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				TextView tvVC = new TextView(getContext());
				tvVC.setId(payMethodVirtualTv);
				params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				// RIGHT_OF is resolved by sibling ID at layout time, so the icon must keep
				// payMethodVirtualIv and stay in the same RelativeLayout.
				params1.addRule(RelativeLayout.RIGHT_OF, payMethodVirtualIv);
				tvVC.setText("可用习币:");
				tvVC.setTextColor(0xff000000);
				// The text colour is a single fixed value, so disabling the label does not grey
				// its text.
				tvVC.setEnabled(false);
				tvVC.setLayoutParams(params1);

				vcCZBG.addView(ivIcon);
				vcCZBG.addView(tvVC);

				// 支付虚拟币时勾选
				final CheckBox cbVirtual = new CheckBox(getContext());
				cbVirtual.setId(payMethodVirtual);
				cbVirtual.setVisibility(View.GONE);
				vcCZBG.addView(cbVirtual);
				// 点击整行切换勾选状态
				vcCZBG.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap anywhere on the row flips the hidden check box, so two taps
						// bring it back to where it started.
						cbVirtual.setChecked(!cbVirtual.isChecked());
					}
				});

				// lackTV
				TextView lackTV = new TextView(getContext());
				lackTV.setId(payMethodLack);
				RelativeLayout.LayoutParams paramLack = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Anchored to the hidden check box's bottom and to the parent's bottom edge, and
				// placed right of the icon like the label. It stays hidden until a caller shows
				// it.
				paramLack.addRule(RelativeLayout.ALIGN_BOTTOM, payMethodVirtual);
				paramLack.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				paramLack.addRule(RelativeLayout.RIGHT_OF, payMethodVirtualIv);
				paramLack.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
				lackTV.setText("余额不足,请充值!!!");
				lackTV.setTextColor(0xffb89766);
				lackTV.setVisibility(View.GONE);
				lackTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				lackTV.setLayoutParams(paramLack);

				vcCZBG.addView(lackTV);

				// loading && balance container
				// loading
				Drawable dLoading = ResourcesCompat.getDrawable(getResources(), DrawableRes.loading, null);
				ImageView loadingView = new ImageView(getContext());
				loadingView.setId(loading);
				loadingView.setBackgroundDrawable(dLoading);
				// The pivot is at half the view's own width and height, so the spinner turns about
				// its own centre.
				RotateAnimation ra = new RotateAnimation(0, 357, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				// The animation is attached before its options are set. That order works because
				// init runs in the constructor, before any frame can be drawn.
				loadingView.setAnimation(ra);
				// Repeats without end, one 2000ms turn at constant speed. Nothing in this file
				// stops it, so hiding or clearing the spinner is left to the caller.
				ra.setRepeatCount(Animation.INFINITE);
				ra.setDuration(2000);
				ra.setFillAfter(false);
				ra.setInterpolator(new LinearInterpolator());
				ra.startNow();

				int ivLoadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
				android.widget.RelativeLayout.LayoutParams paramLoading = new android.widget.RelativeLayout.LayoutParams(ivLoadingSize, ivLoadingSize);
				paramLoading.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				paramLoading.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

				vcCZBG.addView(loadingView);
				loadingView.setLayoutParams(paramLoading);

				// balanceContainer
				FrameLayout balanceContainer1 = new FrameLayout(getContext());
				balanceContainer1.setId(balanceContainer);
				balanceContainer1.setVisibility(View.GONE);

				vcCZBG.addView(balanceContainer1);
				balanceContainer1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			
			{
				View divider1 = new View(getContext());
				divider1.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
				LinearLayout.LayoutParams dividerLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				// The 20dp bottom margin opens a gap before the next 1px line.
				dividerLayoutParams1.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
				this.addView(divider1);
				divider1.setLayoutParams(dividerLayoutParams1);
			}

			{
				View divider1 = new View(getContext());
				divider1.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
				LinearLayout.LayoutParams dividerLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				this.addView(divider1);
				divider1.setLayoutParams(dividerLayoutParams1);
			}
			// payMethodLV
			{
				ListView payMethodList = new ListView(getContext());
				payMethodList.setId(payMethodLV);
				// Plain ViewGroup.LayoutParams set before addView are converted by this
				// LinearLayout into its own type. The conversion keeps the full width and fixed
				// 160dp height, with no margins or weight, and the list scrolls within that
				// height.
				payMethodList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, dm)));
				payMethodList.setBackgroundColor(Color.WHITE);
				payMethodList.setDivider(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));

				this.addView(payMethodList);
			}

			{
				View divider1 = new View(getContext());
				divider1.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
				LinearLayout.LayoutParams dividerLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				this.addView(divider1);
				divider1.setLayoutParams(dividerLayoutParams1);
			}

			// 虚拟币支付密码
			{
				// 根
				LinearLayout passwordLayout = new LinearLayout(getContext());
				passwordLayout.setId(payPasswordContainer);
				LayoutParams paramsPassword = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				passwordLayout.setOrientation(LinearLayout.VERTICAL);
				passwordLayout.setGravity(Gravity.NO_GRAVITY);
				// The whole password block starts GONE and takes no space until a caller shows it
				// through payPasswordContainer.
				passwordLayout.setVisibility(View.GONE);
				this.addView(passwordLayout);
				passwordLayout.setLayoutParams(paramsPassword);
				// 标题
				TextView payPassword = new TextView(getContext());
				payPassword.setId(payMethodPassword);
				LinearLayout.LayoutParams paramsPasswordTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
				payPassword.setPadding(padding, padding, padding, padding);
				payPassword.setText("习币支付密码");
				payPassword.setTextColor(0xff747474);
				payPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				passwordLayout.addView(payPassword);
				payPassword.setLayoutParams(paramsPasswordTitle);

				// Divider
				{
					View divider1 = new View(getContext());
					divider1.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
					LinearLayout.LayoutParams dividerLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
					passwordLayout.addView(divider1);
					divider1.setLayoutParams(dividerLayoutParams1);
				}

				// payPasswordET
				{
					EditText editText = new EditText(getContext());
					editText.setId(payMethodPasswordET);
					editText.setBackgroundColor(Color.WHITE);
					editText.setHint("请输入习币支付密码");
					// The text class combined with the password variation masks the typed
					// characters.
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					int editTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
					// Only the left side gets 10dp padding; top, right and bottom are zero, and
					// the 60dp height set below gives the field its size.
					editText.setPadding(editTextPadding, 0, 0, 0);
					LayoutParams editParam = new LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm));
					passwordLayout.addView(editText);
					editText.setLayoutParams(editParam);
				}

				// Divider
				{
					View divider1 = new View(getContext());
					divider1.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
					LinearLayout.LayoutParams dividerLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
					passwordLayout.addView(divider1);
					divider1.setLayoutParams(dividerLayoutParams1);
				}
			}
		}
	}

}
