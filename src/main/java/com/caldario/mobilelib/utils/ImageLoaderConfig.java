package com.caldario.mobilelib.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import app.res.DrawableRes;

public class ImageLoaderConfig {
	public static final ImageSize thumbnailSize = new ImageSize(60, 60);

	/**
	 * Both option sets use lib_default_rect_failed for an empty uri and a failed load, and createDisplayOptions sets them
	 * again on top of this builder.
	 */
	public static DisplayImageOptions.Builder createOptionsBuilder() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		int defaultRes = DrawableRes.lib_default_rect_failed;
		return builder.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
	}

	public static DisplayImageOptions createDisplayOptions() {
		int defaultRes = DrawableRes.lib_default_rect_failed;
		return createOptionsBuilder().showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(100)).build();
	}

}
