package com.caldario.mobilelib.utils;

import android.app.Activity;

/**
 * The update check under the name that the about screen uses: AppUpdater's check of the app's
 * newest release (its dialog, download and install when there is one), with AppUpdater's
 * statuses handed to Callback.onResult (-1 failed, 1 already the newest, 2 downloading in the
 * background, 3 put off, 4 downloaded).
 */
public class DownloadSoft {

    public abstract static class Callback extends AppUpdater.UpdateCallback {
        public abstract void onResult(Object... params);

        @Override
        public void onStatus(Object... objs) {
            onResult(objs);
        }
    }

    private final Activity activity;
    private final String appId;
    private final Callback callback;

    /** appId: the app whose releases are checked (UpdateParams.CLIENT_TYPE for this app). */
    public DownloadSoft(Activity activity, String appId, Callback callback) {
        this.activity = activity;
        this.appId = appId;
        this.callback = callback;
    }

    /** Asks the version endpoint at updateUrl whether a newer release than this one is out. */
    public void check(String updateUrl) {
        new AppUpdater(activity, updateUrl, callback).checkUpdate(appId);
    }
}
