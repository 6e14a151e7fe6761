/*
 * Shows a static screen for the reading tip text colour: it sets only the layout and title and
 * wires no views or events.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.mobilelib.ui.BaseActivity;

import res.LayoutIds;
import res.StringIds;

public class ReadTipColorActivity extends BaseActivity {
	@Override
	protected int setView() {
		return LayoutIds.activity_read_tip_color;
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void init() {
		setTitleText(StringIds.tip_text_color);
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void initEvent() {
	}
}
