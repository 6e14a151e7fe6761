/*
 * A top title bar that inflates its own layout, measures its natural height at construction, and
 * hides either by moving its RelativeLayout top margin or by changing its visibility.
 * computeScroll copies the Scroller's y into the top margin while a scroll is running. show()
 * resets the margin to 0 and makes the bar visible, which undoes both initHide() and hide(). The
 * parent must use RelativeLayout params, because setMarginBottom casts to them.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import app.res.LayoutRes;

import com.caldario.libs.utils.DeviceUtils;

public class ScanImageTitle extends LinearLayout 
{
	private static final int SHOW_SPEED=200;
	private Scroller mScroller;
	private int bottomHeight;
	private int height;
	private boolean show=true;
	private int screenHeight;
	public ScanImageTitle(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}

	public ScanImageTitle(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public ScanImageTitle(Context context) 
	{
		super(context);
		init();
	}
	
	private void init()
	{
		mScroller=new Scroller(getContext());
		inflate(getContext(), LayoutRes.scan_image_title, this);
		// Unspecified specs let the inflated content report its natural height before layout.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		bottomHeight=getBottom();
		// One pixel under the measured height, for example 119 for a measured 120.
		height=getMeasuredHeight()-1;
		screenHeight=DeviceUtils.getScreenHeight();
	}
	
	private void setMarginBottom(int marginBottom)
	{
		RelativeLayout.LayoutParams layoutParams=(android.widget.RelativeLayout.LayoutParams) getLayoutParams();
		// The value goes into topMargin, so negative values move the bar up.
		layoutParams.topMargin=marginBottom;
		setLayoutParams(layoutParams);
	}
	
	@Override
	public void computeScroll() 
	{
		if(mScroller.computeScrollOffset())
		{
			setMarginBottom(mScroller.getCurrY());
			invalidate();
		}
	}
	
	public void hide()
	{
		// Hiding only switches visibility; no slide is started.
		setVisibility(View.GONE);
		show=false;
	}
	
	public void initHide()
	{
		// Moves the bar up by height through its top margin. show() puts the margin back.
		setMarginBottom(-height);
		show=false;
	}
	
	public boolean isShow() 
	{
		return show;
	}
	
	public void show()
	{
		// Resets the margin first so that a bar hidden by initHide() reappears in place.
		setMarginBottom(0);
		setVisibility(View.VISIBLE);
		show=true;
	}
}
