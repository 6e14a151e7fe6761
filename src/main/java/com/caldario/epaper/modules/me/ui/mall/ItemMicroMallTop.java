/*
 * A LinearLayout that inflates the micro-mall top layout into itself and keeps a reference to the
 * slideshow view inside it. Each constructor inflates first and calls initView after that, so the
 * lookup runs against children that already exist.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class ItemMicroMallTop extends LinearLayout {

	private SlideShowView slide_show_view;
	
	private boolean isInited = false;
	
	public ItemMicroMallTop(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_micro_mall_top_sub, this);
		initView();
	}
	
	
	public ItemMicroMallTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_micro_mall_top_sub, this);
		initView();
	}
	
	public ItemMicroMallTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_micro_mall_top_sub, this);
		initView();
	}
	
	
	private void initView(){
		// The cast fails with an exception if the view under this id is not a SlideShowView. If
		// the layout has no view with this id, the field is left null.
		slide_show_view = (SlideShowView) findViewById(ResourceIds.slide_show_view);
	}
}
