/*
 * Builds the payment-method section as a vertical stack: a divider, a heading, and a balance row
 * that starts hidden. Below them come a separator, a fixed-height ListView, another divider and a
 * password block that also starts hidden. Every view that code may need to show, fill or read gets
 * one of the id constants declared here, and the class keeps no references to them. The balance
 * row's checked state lives in a hidden CheckBox that a click anywhere on the row toggles.
 * itemCount must be set before init runs, because init uses it for the list height.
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

public class EPayMethodContainer  extends LinearLayout{

	/**
	 * Id of the hidden CheckBox that holds whether the balance payment is selected.
	 */
	public static final int payMethodVirtual=0x000FF0F1;
	
	/**
	 * Id of the balance row itself. payMethodVirtualTv is derived from it as the next integer.
	 */
	public static final int payMethodVirtualContainer=0x00FF0F10;
	
	public static final int payMethodVirtualIv=0x000FF0F9;
	
	public static final int payMethodVirtualTv=payMethodVirtualContainer+1;

	public static final int payMethodLack=0x000FF0F2;
	
	public static final int loading=0x000FF0F3;
	
	public static final int balanceContainer=0x000FF0F4;
	
	public static final int payMethodLV=0x000FF0F5;
	
	public static final int payPasswordContainer=0x000FF0F6;
	
	public static final int payMethodPassword=0x000FF0F7;
	
	public static final int payMethodPasswordET=0x000FF0F8;
	
	/**
	 * Expected number of list rows. It is read only by init, to set the ListView height.
	 */
	private int itemCount;
	
	public EPayMethodContainer(Context context,int itemCount) {
		super(context);
		this.itemCount=itemCount;
		// Runs after itemCount is stored, since init reads it for the list height.
		init();
	}
	
	private void init() {
		ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);
		this.setOrientation(LinearLayout.VERTICAL);
		//view________________________________用于分割上面布局_______________________________________________
		{
		View view=new View(getContext());
		view.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
		// The divider is 1 pixel high, not 1dp, so it stays a hairline on every density.
		LinearLayout.LayoutParams viewParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		this.addView(view);
		view.setLayoutParams(viewParams);
		}
		DisplayMetrics dr=getResources().getDisplayMetrics();
		TextView  otherPayWayTv=new TextView(getContext());
		LinearLayout.LayoutParams otherPayWayTvParams=new LinearLayout. LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		{
		// 15dp of padding on all sides: at density 3.0 that is 45px around the heading text.
		int payPadding=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,dr);
		otherPayWayTv.setPadding(payPadding, payPadding, payPadding, payPadding);

		}
		otherPayWayTv.setTextColor(0xFF747474);
		otherPayWayTv.setText("支付方式");
		otherPayWayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		this.addView(otherPayWayTv);
		otherPayWayTv.setLayoutParams(otherPayWayTvParams);
		//________________________________________________虚拟币_________________________________________________
		 dr=getResources().getDisplayMetrics();
		//__________________________________________________Container_______________________________________________
		RelativeLayout relativeLayout=new RelativeLayout(getContext());
		relativeLayout.setId(payMethodVirtualContainer);
		// The row is 70dp high with a 15dp gap below it, both converted with the current display
		// density.
		LinearLayout.LayoutParams relativeLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,70, dr));
		relativeLayoutParams.setMargins(0, 0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dr));
		relativeLayout.setLayoutParams(relativeLayoutParams);
		relativeLayout.setBackgroundColor(0xFFFFFFFF);
		this.addView(relativeLayout);
		// Hidden from the start, so the row takes no space until code sets the
		// payMethodVirtualContainer view visible.
		relativeLayout.setVisibility(GONE);
		 dr=getResources().getDisplayMetrics();
		int payMethodVirtualMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dr);
		

		// Has no RelativeLayout rules, so it sits at the row's top-left and forms the row's top
		// edge line.
		View appLine=new View(getContext());
		appLine.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
		LinearLayout.LayoutParams appLineParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		appLine.setLayoutParams(appLineParams);	
		//_________________________________________________图标_______________________________________________________

		int payMethodVirtualIconWidth=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dr);
		// All three icon drawables get the same bounds, a square of 30dp per side.
		Rect rect=new Rect(0, 0, payMethodVirtualIconWidth, payMethodVirtualIconWidth);
		Drawable checkDrawable=ResourcesCompat.getDrawable(getResources(), DrawableRes.check_circle_checked, null);
		checkDrawable.setBounds(rect);
		Drawable unCheckDrawable=ResourcesCompat.getDrawable(getResources(), DrawableRes.check_circle_normal, null);
		unCheckDrawable.setBounds(rect);
		Drawable checkPress=ResourcesCompat.getDrawable(getResources(), DrawableRes.check_circle_checked, null);
		checkPress.setBounds(rect);
		// State sets pair with drawables by index. Checked shows the check image, pressed or
		// selected show the second copy of it, and the final empty set matches any state and shows
		// the unchecked image.
		StateListDrawable stateListDrawable=PayUtil.getDrawableSelector(new int[][]{  new int[]{ android.R.attr.state_checked},   new int[]{android.R.attr.state_pressed},   new  int[]{android.R.attr.state_selected},new int[0]},new Drawable[]{checkDrawable,checkPress,checkPress,unCheckDrawable});
		RelativeLayout.LayoutParams payMethodVirtualIconParams=new RelativeLayout.LayoutParams(payMethodVirtualIconWidth, payMethodVirtualIconWidth);
		//__________________________________________________对勾图标_______________________________________________
		ImageView checkIv=new ImageView(getContext());
		// Centred vertically, with 10dp margins on both sides of the icon.
		payMethodVirtualIconParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		payMethodVirtualIconParams.setMargins(payMethodVirtualMargin, 0, payMethodVirtualMargin, 0);
		checkIv.setId(payMethodVirtualIv);
		checkIv.setLayoutParams(payMethodVirtualIconParams);
		checkIv.setBackgroundDrawable(stateListDrawable);
		checkIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		//________________________________________________TextView________________________________________________________________________
		RelativeLayout.LayoutParams  payMethodVirtualTVParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView payMethodVirtualTv=new TextView(getContext());
		payMethodVirtualTv.setId(EPayMethodContainer.payMethodVirtualTv);
		payMethodVirtualTVParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		// Placed right of the icon by id, so the icon must keep the payMethodVirtualIv id for this
		// rule to resolve.
		payMethodVirtualTVParams.addRule(RelativeLayout.RIGHT_OF,payMethodVirtualIv);
		payMethodVirtualTv.setText("可用习币:");
		payMethodVirtualTv.setTextColor(Color.BLACK);
		payMethodVirtualTv.setEnabled(false);
		payMethodVirtualTv.setLayoutParams(payMethodVirtualTVParams);
		relativeLayout.addView(appLine);
		relativeLayout.addView(checkIv);
		relativeLayout.addView(payMethodVirtualTv);
		
		//________________________________________________选择框________________________________________________________________________
		CheckBox  payMethodVirtual=new CheckBox(getContext());
		payMethodVirtual.setId(EPayMethodContainer.payMethodVirtual);
		payMethodVirtual.setVisibility(View.GONE);
		relativeLayout.addView(payMethodVirtual);
			
		// The hidden CheckBox is the only selection state. Each click on the row flips it, so
		// reading the CheckBox by id tells whether the balance option is chosen.
		OnClickListener onClickListener=  new OnClickListener() {
			@Override
			public void onClick(View v) {
				payMethodVirtual.setChecked(!payMethodVirtual.isChecked());
			}
		};
		relativeLayout.setOnClickListener(onClickListener);
		
		TextView lackVirtual=new TextView(getContext());
		lackVirtual.setId(payMethodLack);
		RelativeLayout.LayoutParams lackVirtualParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Aligned to the row's bottom and placed right of the icon. The 5dp top margin keeps space
		// between this text and the elements above it.
		lackVirtualParams.addRule(RelativeLayout.ALIGN_BOTTOM,EPayMethodContainer.payMethodVirtual);
		lackVirtualParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lackVirtualParams.addRule(RelativeLayout.RIGHT_OF,payMethodVirtualIv);
		lackVirtualParams.topMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dr);
		lackVirtual.setText("余额不足,请充值!!!");
		lackVirtual.setTextColor(0xFFB89766);
		// Starts hidden; code shows it through the payMethodLack id.
		lackVirtual.setVisibility(View.GONE);
		lackVirtual.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		lackVirtual.setLayoutParams(lackVirtualParams);
		relativeLayout.addView(lackVirtual);
		
		Drawable drawable=ResourcesCompat.getDrawable(getResources(), DrawableRes.loading, null);
		
		ImageView imageView=new ImageView(getContext());
		imageView.setId(loading);
		imageView.setBackgroundDrawable(drawable);
		// Rotates from 0 to 357 degrees around the image centre, at 0.5 of its own width and
		// height.
		Animation  animation=new RotateAnimation(0, 357,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		imageView.setAnimation(animation);
		// Repeats without end, one 2-second turn per cycle, at constant speed from
		// LinearInterpolator. fillAfter is false, so no end transform is kept.
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(2000);
		animation.setFillAfter(false);
		animation.setInterpolator(new LinearInterpolator());
		// Sets the start time to now; setAnimation above only attached the animation to the view.
		animation.startNow();
		DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
		int width=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
		RelativeLayout.LayoutParams  imageParams=new RelativeLayout.LayoutParams(width,width);
		// The 20dp spinner sits at the row's right edge, centred vertically.
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayout.addView(imageView);
		imageView.setLayoutParams(imageParams);
		
	
		FrameLayout frameLayout = new  FrameLayout(getContext());
		// Fills the whole row and starts hidden. It is added after the other children, so when
		// shown it draws above them.
		RelativeLayout.LayoutParams frameLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameLayout.setId(balanceContainer);
		frameLayout.setVisibility(View.GONE);
		relativeLayout.addView(frameLayout);
		frameLayout.setLayoutParams(frameLayoutParams);
		
		View addAghence=new View(getContext());
		addAghence.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
		LinearLayout.LayoutParams addAghenceParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		addAghenceParams.gravity=Gravity.BOTTOM;
		RelativeLayout.LayoutParams  addAghenceParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		// ALIGN_PARENT_BOTTOM pins this 1-pixel line to the row's bottom edge. These
		// RelativeLayout params are the ones actually applied to the view.
		addAghenceParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addAghence.setLayoutParams(addAghenceParams1);
		relativeLayout.addView(addAghence);
		//____________________________________________________________________________________________
		
		View cw_icon=new View(getContext());
		cw_icon.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.cw_icon, null));
		// A full-width view 1 pixel high whose background is the cw_icon drawable, placed between
		// the balance row and the list.
		LinearLayout.LayoutParams cwIconParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		addView(cw_icon);
		cw_icon.setLayoutParams(cwIconParams);
		
		
		
		
		ListView listView=new ListView(getContext());
		listView.setId(payMethodLV);
		// Height is 80dp per expected row. For example, itemCount 3 gives 240dp, which is 480px at
		// density 2.0, and itemCount 0 gives a zero-height list.
		ViewGroup.LayoutParams listViewParams=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80*itemCount, dr));
		listView.setLayoutParams(listViewParams);
		listView.setBackgroundColor(0xFFFFFFFF);
		listView.setDivider(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
		// Divider height is 1 pixel, matching the line drawables used elsewhere in this section.
		listView.setDividerHeight(1);
		addView(listView);
		
		View view2=new View(getContext());
		view2.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
		LinearLayout.LayoutParams view2Params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		addView(view2);
		view2.setLayoutParams(view2Params);
		
		//payWithPassword
		LinearLayout payWithPassWordContainer=new LinearLayout(getContext());
		payWithPassWordContainer.setId(payPasswordContainer);
		LinearLayout.LayoutParams payWithPassWordContainerParams=new LinearLayout.  LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		payWithPassWordContainer.setOrientation(LinearLayout. VERTICAL);
		payWithPassWordContainer.setGravity(Gravity.NO_GRAVITY);
		// The whole password block starts hidden. Showing the payPasswordContainer view reveals
		// the label, divider and input together.
		payWithPassWordContainer.setVisibility(View.GONE);
		addView(payWithPassWordContainer);
		payWithPassWordContainer.setLayoutParams(payWithPassWordContainerParams);
		//___________________________________________________________________________________________
		TextView payPasswordTv=new TextView(getContext());
		payPasswordTv.setId(payMethodPassword);
		LinearLayout.LayoutParams payPasswordTvParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		{
		int padding=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,dr);
		payPasswordTv.setPadding(padding, padding, padding, padding);
		}
		payPasswordTv.setText("习币支付密码");
		payPasswordTv.setTextColor(0xFF747474);
		payPasswordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		payWithPassWordContainer.addView(payPasswordTv);
		payPasswordTv.setLayoutParams(payPasswordTvParams);
		
		//__________________________
		View view3 = new View(getContext());
		view3.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
		LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		payWithPassWordContainer.addView(view3);
		view3.setLayoutParams(params3);
		
		//_____________________________________________________________________________________
		EditText et_payPassword=new EditText(getContext());
		et_payPassword.setId(payMethodPasswordET);
		EditText  payPassword=et_payPassword;
		
		payPassword.setBackgroundColor(0xFFFFFFFF);
		payPassword.setHint("请输入习币支付密码");
		// Both the text class and the password variation are set, so the input is masked as it is
		// typed.
		payPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType. TYPE_TEXT_VARIATION_PASSWORD);
		payPassword.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, dr), 0, 0, 0);
		// Fixed at 60dp high, with 10dp of left padding only, so the hint lines up just off the
		// left edge.
		LinearLayout.LayoutParams payPasswordParams=new LinearLayout. LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60, dr));
		payWithPassWordContainer.addView(payPassword);
		payPassword.setLayoutParams(payPasswordParams);
		
		//____________________________________________________________________________________
		View view=new View(getContext());
		view.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.line, null));
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		payWithPassWordContainer.addView(view);
		view.setLayoutParams(params);
		
	}
	
	
}
