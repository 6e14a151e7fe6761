/*
 * Shows a swipeable banner: a ViewPager fills this frame, and its adapter builds one image page
 * per service in the current list. Each page loads the service's logo, or the app's main logo when
 * that logo is empty. setServices swaps the list and asks the pager to rebuild. A tap on a page
 * opens that service's screen from the hosting activity.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.res2.DrawableIds2;
import app.res2.StringIds;
import app.util.PageNavigator;

/**
 * The mall's banner: the promoted services' logos, one page each; a tap opens that service's page.
 */
public class SlideShowView extends FrameLayout {

	private final ViewPager pager;
	/**
	 * Starts as an empty list so the pager shows no pages until setServices is called.
	 */
	private List<Service> services = new ArrayList<Service>();

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.setAdapter(new BannerAdapter());
	}

	public void setServices(List<Service> services) {
		this.services = services;
		pager.getAdapter().notifyDataSetChanged();
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return services.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final Service service = services.get(position);
			ImageView logo = new ImageView(getContext());
			logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(TextUtils.isEmpty(service.getLogo())
					? "drawable://" + DrawableIds2.ic_logo_main : service.getLogo(), logo, AppConfig.getDisplayOptions());
			logo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The context is cast to Activity, so this view must be placed in an
					// activity's layout.
					PageNavigator.openService((Activity) getContext(), StringIds.go_back, service.getId(),
							service.getSign(), 1004, "");
				}
			});
			container.addView(logo);
			return logo;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so the
			// new services' logos appear after setServices.
			return POSITION_NONE;
		}
	}
}
