package com.caldario.epaper.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the log-in, main and register screens. Screens are named by their class name, so this
 * class does not depend on them; each start is marked as coming from inside the app
 * (INTENT_FLAG_SOURCE, which BaseActivity checks). goBackId is the text id of the back bar that
 * the opened screen shows (BaseActivity reads it as GO_BACK_ID); 0 names no text, so none shows.
 */
public class NavigationUtils {

    private static final String MAIN = "com.caldario.epaper.ui.MainActivity";
    private static final String LOGIN = "com.caldario.epaper.ui.NewLoginActivity";
    private static final String REGISTER = "com.caldario.epaper.ui.RegisterActivity";

    public static void jumpToMain(int goBackId, Activity activity) {
        open(goBackId, activity, MAIN);
    }

    public static void jumpToLogin(int goBackId, Activity activity) {
        open(goBackId, activity, LOGIN);
    }

    /**
     * 注册: the register screen for a phone whose SMS code has been verified; it reads the phone
     * as INTENT_FLAG_STR and the code as INTENT_FLAG_SMS.
     */
    public static void jumpToRegister(int goBackId, Activity activity, String smsCode, String phone) {
        Intent intent = new Intent();
        intent.setClassName(activity, REGISTER);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        intent.putExtra("GO_BACK_ID", goBackId);
        intent.putExtra("INTENT_FLAG_STR", phone);
        intent.putExtra("INTENT_FLAG_SMS", smsCode);
        activity.startActivity(intent);
    }

    private static void open(int goBackId, Activity activity, String className) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        intent.putExtra("GO_BACK_ID", goBackId);
        activity.startActivity(intent);
    }
}
