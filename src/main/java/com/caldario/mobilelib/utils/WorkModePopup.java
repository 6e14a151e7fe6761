package com.caldario.mobilelib.utils;

import android.os.Environment;

import com.caldario.libs.utils.FileUtils;

import java.io.File;

/**
 * Where the work mode (which servers the app talks to) is kept: a key=value config file in the
 * app's folder on external storage, read through LocalConfigUtils (BASE_HOST, MY_APP_HOST). The
 * app's caches sit in the same folder.
 */
public class WorkModePopup {

    private static final String ROOT = Environment.getExternalStorageDirectory().getPath()
            + File.separator + FileUtils.CW_ROOT_FILE_NAME;

    /**
     * The config file, e.g. /sdcard/caldario/workmode.properties.
     */
    public static final String configPath = ROOT + File.separator + "workmode.properties";

    public static String getCacheRoot() {
        return ROOT + File.separator + "cache";
    }
}
