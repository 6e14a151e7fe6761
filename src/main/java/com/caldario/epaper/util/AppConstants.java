package com.caldario.epaper.util;

import com.caldario.mobilelib.utils.HostConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.res.DrawableRes;

/**
 * Constants the main screen and the service lists share.
 */
public class AppConstants {

    /**
     * The app id that the update check sends as appId: this app's package.
     */
    public static final String CHECK_UPDATE_TYPE = "com.caldario.epaper";

    /**
     * Where the about screen's update check asks for the newest release: the version endpoint on
     * the host setting.
     */
    public static final String UPDATE_INFO = HostConfig.getUpgradeUrl();

    /**
     * Image options for service logos and covers: the image loader's defaults (memory and disk
     * cache, the default placeholder while loading and on failure).
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(DrawableRes.lib_default_rect_failed)
                .showImageOnFail(DrawableRes.lib_default_rect_failed)
                .showImageOnLoading(DrawableRes.lib_default_rect).build();
    }
}
