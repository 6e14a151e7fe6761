package com.caldario.epaper.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the log-in and main screens. Screens are named by their class name, so this class does
 * not depend on them. goBackId is the text id of the back bar that the opened screen shows
 * (BaseActivity reads it as GO_BACK_ID); 0 names no text, so none shows.
 */
public class NavigationUtils {

    private static final String MAIN = "com.caldario.epaper.ui.MainActivity";
    private static final String LOGIN = "com.caldario.epaper.ui.NewLoginActivity";

    public static void jumpToMain(int goBackId, Activity activity) {
        open(goBackId, activity, MAIN);
    }

    public static void jumpToLogin(int goBackId, Activity activity) {
        open(goBackId, activity, LOGIN);
    }

    private static void open(int goBackId, Activity activity, String className) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        intent.putExtra("GO_BACK_ID", goBackId);
        activity.startActivity(intent);
    }
}
