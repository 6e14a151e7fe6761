/*
 * Base activity whose onCreate sets the content view from the subclass's layout id, then calls
 * initViews and after it initData, so data setup can use views that already exist.
 */
package com.caldario.ciwongwrite.ui;

import android.app.Activity;
import android.os.Bundle;

public abstract class CWBaseActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		
		initViews();
		initData();
	}

	protected abstract int getLayoutId();
	protected abstract void initViews();
	protected abstract void initData();
	
	

}
