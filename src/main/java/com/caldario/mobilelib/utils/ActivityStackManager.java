package com.caldario.mobilelib.utils;

import android.app.Activity;

/**
 * Holds the main screen while it lives and finishes the tracked activities on log-out.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;

    private Activity mainActivity;

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * Finishes every activity that ActivityStack tracks.
     */
    public void finishAll() {
        ActivityStack.getInstance().finishAll();
    }
}
