/*
 * Keeps the application context from the first initialize call; getAppContext returns null before
 * any call.
 */
package app.context;

import android.content.Context;

public class ContextHolder {

    private static Context appContext;

    public static void initialize(Context context) {
        if (appContext == null)
            appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {

        return appContext;
    }

}
