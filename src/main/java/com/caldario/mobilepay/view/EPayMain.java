/*
 * Builds the full-screen purchase page as a vertical column: a TitleBar on top, then a ScrollView
 * holding one inner column. That column holds the order details from PayDetailContainer, the
 * payment options from EPayMethodContainer, a weighted spacer and a confirm button. The
 * constructor stores itemCount before calling init, because init passes it to EPayMethodContainer
 * to size its list. Nothing else is kept in fields, so callers reach the built views through the
 * id constants declared here and in the nested containers.
 */
package com.caldario.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.caldario.mobilepay.util.PayUtil;

import app.res.DrawableRes;

import androidx.core.content.res.ResourcesCompat;

public class EPayMain extends LinearLayout{

	//container 就是主要的内容   LinearLayout 布局
	public static final int container =0x0FF0F0F1;
	
	//支付按钮
	public static final int payOk =0x0FF0F0F2;

	
	/**
	 * Expected number of payment-method rows. It is passed unchanged to EPayMethodContainer, which
	 * reserves list height from it.
	 */
	private int itemCount;

	public EPayMain(Context context,int itemCount) {
		super(context);
		this.itemCount=itemCount;
		// Must run after itemCount is assigned, because init reads it when building the method
		// container.
		init();
	}

	private void init(){
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setBackgroundColor(0xFFEFEFF4);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setId(container);
		
		TitleBar titleBar=new TitleBar(getContext());
		this.addView(titleBar);
		
		
		
		ScrollView  scrollview = new ScrollView (getContext());
		ViewGroup.LayoutParams scrollViewParams= new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollview.setLayoutParams(scrollViewParams);
		this.addView(scrollview);

		
		LinearLayout layout_container=new LinearLayout(getContext());
		layout_container.setOrientation(LinearLayout.VERTICAL);
	    android.widget.LinearLayout.LayoutParams layout_container_params=new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    layout_container.setLayoutParams(layout_container_params);
		
		//_______________________________________________支付详情布局_____________________________________
		PayDetailContainer payDetailContainer=new PayDetailContainer(getContext());
		layout_container.addView(payDetailContainer);
		
		//________________________________________________支付方式布局____________________________________
		EPayMethodContainer payMethodContainer=new EPayMethodContainer(getContext(),itemCount);
		layout_container.addView(payMethodContainer);
		//____________________________________________中间占位的空白______________________________________________
		
		View whiteView=new View(getContext());
		// Zero height with weight 1 means the spacer gets only height that layout_container has
		// left over after its other children.
		LinearLayout.LayoutParams whiteViewLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,1);
		layout_container.addView(whiteView);
		whiteView.setLayoutParams(whiteViewLayoutParams);
		
		//__________________________________________________确定支付布局______________________________________________
		Button payBt=new Button(getContext());
		payBt.setId(payOk);
		LinearLayout.LayoutParams payBtParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		int marginNum;
		{
		DisplayMetrics dr=getResources().getDisplayMetrics();
		// Converts dp to pixels for the current screen. At density 2.0, 15dp gives 30px and 5dp
		// gives 10px; the int cast drops any fraction.
		marginNum=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dr);
		int topMarginNum=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dr);
		// Despite its name, the 5dp value goes to the bottom margin; the top and both sides get
		// 15dp.
		payBtParams.bottomMargin=topMarginNum;
		payBtParams.leftMargin=marginNum;
		payBtParams.rightMargin=marginNum;
		payBtParams.topMargin=marginNum;
		}
		layout_container.addView(payBt);
		// Set after addView, so these params and their margins replace the default ones that
		// addView attached.
		payBt.setLayoutParams(payBtParams);
		{	
		Drawable drawableEnable=ResourcesCompat.getDrawable(getResources(), DrawableRes.pay_btn_enabled, null);
		Drawable drawablePress=ResourcesCompat.getDrawable(getResources(), DrawableRes.pay_btn_press, null);
		Drawable drawableNormal=ResourcesCompat.getDrawable(getResources(), DrawableRes.pay_btn_normal, null);
		// State sets and drawables pair by index. A disabled button gets pay_btn_enabled, a
		// pressed one gets pay_btn_press, and the {0} entry covers every remaining state with
		// pay_btn_normal.
		payBt.setBackgroundDrawable(PayUtil.getDrawableSelector(new int[][]{  new int[]{-android.R.attr.state_enabled},   new int[]{android.R.attr.state_pressed},   new  int[]{0}},new Drawable[]{drawableEnable,drawablePress,drawableNormal}));
		}
		{
		DisplayMetrics dr=getResources().getDisplayMetrics();
		int payBtHeight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50 , dr);
		payBt.setMinimumHeight(payBtHeight);
		payBt.setText("确定购买");
		// The button starts disabled, so the disabled-state background shows until other code
		// enables it through the payOk id.
		payBt.setEnabled(false);
		payBt.setTextColor(Color.WHITE);
		payBt.setTextSize(TypedValue.COMPLEX_UNIT_SP,18 );
		}
		
		// A ScrollView takes a single child, so the finished inner column is added last as that
		// one child.
		scrollview.addView(layout_container);

	}

}
