/*
 * A LinearLayout that only inflates the price-row layout into itself. It looks up no children and
 * has no logic.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.res2.LayoutRes;

public class ItemSubPrice extends LinearLayout {
	
	public  ItemSubPrice(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(
				LayoutRes.item_price, this);
	}

}
