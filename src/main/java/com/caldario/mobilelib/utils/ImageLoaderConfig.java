package com.caldario.mobilelib.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.res.DrawableRes;

public class ImageLoaderConfig {
	public static final ea.c_2 thumbnailSize = new ea.c_2(60, 60);

	/**
	 * Both option sets use lib_default_rect_failed for B and D, and createDisplayOptions sets them
	 * again on top of this builder.
	 */
	public static DisplayImageOptions.Builder createOptionsBuilder() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().v(true).w(true);
		int defaultRes = DrawableRes.lib_default_rect_failed;
		return builder.B(defaultRes).D(defaultRes);
	}

	public static DisplayImageOptions createDisplayOptions() {
		int defaultRes = DrawableRes.lib_default_rect_failed;
		return createOptionsBuilder().B(defaultRes).D(defaultRes)
				.v(true).x(true).z(new ga.b_2(100)).build();
	}

}
