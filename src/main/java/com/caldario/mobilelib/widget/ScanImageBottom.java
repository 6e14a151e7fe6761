/*
 * A bottom bar that inflates its own layout, measures itself once at construction to learn its
 * height, and slides in or out by animating its FrameLayout bottom margin. hide() and show() start
 * a Scroller between 0 and -height. computeScroll writes each scrolled y into the margin and
 * invalidates until the Scroller finishes. initHide() jumps straight to the hidden margin. The
 * parent must use FrameLayout params, because setMarginBottom casts to them.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import app.res.LayoutRes;

import com.caldario.libs.utils.DeviceUtils;

public class ScanImageBottom extends LinearLayout 
{
	private static final int SHOW_SPEED=200;
	private Scroller mScroller;
	private int bottomHeight;
	private int height;
	private boolean show=true;
	private int screenHeight;
	public ScanImageBottom(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}

	public ScanImageBottom(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public ScanImageBottom(Context context) 
	{
		super(context);
		init();
	}
	
	private void init()
	{
		mScroller=new Scroller(getContext());
		inflate(getContext(), LayoutRes.scan_image_bottom, this);
		// Unspecified specs let the inflated content report its natural height before any parent
		// has laid it out.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		bottomHeight=getBottom();
		// The hidden offset is one pixel short of the full height, for example -96 for a measured
		// 97.
		height=getMeasuredHeight()-1;
		screenHeight=DeviceUtils.getScreenHeight();
	}
	
	private void setMarginBottom(int marginBottom)
	{
		FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) getLayoutParams();
		layoutParams.bottomMargin=marginBottom;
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
		if(bottomHeight==0)
		{
			bottomHeight=getBottom();
		}
		// Slides the margin from 0 down to -height over 200 ms.
		mScroller.startScroll(0, 0, 0, -height, SHOW_SPEED);
		invalidate();
		show=false;
	}
	
	public void initHide()
	{
		setMarginBottom(-height);
		show=false;
	}
	
	public boolean isShow() 
	{
		return show;
	}
	
	public void show()
	{
		if(bottomHeight==0)
		{
			bottomHeight=getBottom();
		}
		// Slides back from -height to 0, the shown position.
		mScroller.startScroll(0, -height, 0, height, SHOW_SPEED);
		invalidate();
		show=true;
	}
}
