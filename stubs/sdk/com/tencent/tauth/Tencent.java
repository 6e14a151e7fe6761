package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the entry of QQ's open SDK (com.tencent.tauth), whose package no registry serves.
 * Only the members the app calls. There is no QQ on this device: each share answers its
 * listener with an error saying that QQ is not installed, and no QQ screen ever returns a result.
 */
public class Tencent {

    /** The error code of a share that found no QQ to hand it to. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /** Hands a QQ screen's result to the listener; none comes here, so it is never QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "您还没有安装QQ，请先安装QQ客户端", null));
        }
    }
}
