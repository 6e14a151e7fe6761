/*
 * Application class that adds nothing to its base: onCreate only calls super and initialize is
 * empty.
 */
package com.caldario.ciwongwrite;

import com.caldario.mobilelib.application.BaseApplication;

public class CWApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void initialize()
    {

    }
}
