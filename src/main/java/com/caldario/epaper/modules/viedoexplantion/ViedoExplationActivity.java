/*
 * Activity that shows a video explanation. setView supplies the layout and findViews takes the
 * container from it. loadData then parses a ViedoExplantion and adds question views to that
 * container.
 */
package com.caldario.epaper.modules.viedoexplantion;

import android.view.View;
import android.view.ViewGroup;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.modules.viedoexplantion.bean.BigViedoQuestion;
import com.caldario.epaper.modules.viedoexplantion.bean.ViedoExplantion;
import com.caldario.mobilelib.ui.BaseActivity;

import views.ViewFactory;

public class ViedoExplationActivity extends  BaseActivity{
	private ViedoExplantion explantion;
	private ViewGroup container;
	private BigViedoQuestion bigQuestion;
	@Override
	protected void findViews() {
		container = (ViewGroup) findViewById(ResourceIds.viedo_explantion_lay);
		
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void initEvent() {
		
	}

	@Override
	protected void loadData() {
		explantion = ViedoExplantionLoader.parseDefault();
		addQuestionViews();
	}

	@Override
	protected int setView() {
		return LayoutRes.activity_viedo_explantion;
	}
	
	public void addQuestionViews(){
		// Each call builds a view from bigQuestion with a different type code (1, 2, 4, 5, 6) and
		// appends it, so the views stack in this order. findViews must already have set container.
		container.addView(ViewFactory.createView(bigQuestion, 1, this, Boolean.TRUE));
		container.addView(ViewFactory.createView(bigQuestion, 2, this, Boolean.TRUE));
		container.addView(ViewFactory.createView(bigQuestion, 4, this, Boolean.TRUE));
		container.addView(ViewFactory.createView(bigQuestion, 5, this, Boolean.TRUE));
		container.addView(ViewFactory.createView(bigQuestion, 6, this, Boolean.TRUE));
	}

}
