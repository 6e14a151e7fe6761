/*
 * Stores one Context in a static field for subclasses and same-package code.
 */
package com.caldario.epaper.modules.epaper.util;

import android.content.Context;

public class ContextHolder {
    protected static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

}
