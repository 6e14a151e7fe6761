package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens screens by their class name, so this class does not depend on them. goBackId is the text
 * id of the back bar that the opened screen shows (BaseActivity reads it as GO_BACK_ID).
 * INTENT_FLAG_SOURCE marks the start as coming from inside the app, as BaseActivity checks.
 */
public class PageNavigator {

    private static final String LOGIN = "com.caldario.epaper.ui.NewLoginActivity";
    private static final String BIND_PHONE = "com.caldario.epaper.modules.me.ui.BindPhoneActivity";
    private static final String COMMON_H5 = "com.caldario.epaper.modules.me.ui.CommonH5Activity";

    private static Intent createIntent(int goBackId, Activity activity, String className) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        intent.putExtra("GO_BACK_ID", goBackId);
        return intent;
    }

    /**
     * 忘记密码: the phone check screen. flagId "1" makes it verify the bound phone and then open
     * the reset-password screen with the phone and the code.
     */
    public static void openForgotPassword(int goBackId, Activity activity, String flagStr, String flagId) {
        Intent intent = createIntent(goBackId, activity, BIND_PHONE);
        intent.putExtra("INTENT_FLAG_STR", flagStr);
        intent.putExtra("INTENT_FLAG_ID", flagId);
        activity.startActivity(intent);
    }

    /**
     * Shows the page at url with title in the app's web page screen; action names where it was
     * opened from.
     */
    public static void openWebPage(int goBackId, Activity activity, String url, String title, String action) {
        Intent intent = createIntent(goBackId, activity, COMMON_H5);
        intent.setAction(action);
        intent.putExtra("INTENT_FLAG_URL", url);
        intent.putExtra("INTENT_FLAG_TITLE", title);
        activity.startActivity(intent);
    }

    /**
     * 客服电话: opens the dialer with the number filled in; the user places the call.
     */
    public static void openServicePhone(int goBackId, Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        activity.startActivity(intent);
    }

    public static void jumpToLogin(Activity activity) {
        activity.startActivity(createIntent(0, activity, LOGIN));
    }

    /**
     * Log-in by SMS code. The program has one log-in screen, which this opens.
     */
    public static void jumpToLoginByCode(Activity activity) {
        activity.startActivity(createIntent(0, activity, LOGIN));
    }
}
