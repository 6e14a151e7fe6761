package com.caldario.libs.utils;

import android.content.Context;

import com.caldario.epaper.R;

/**
 * Request helpers shared by the libs' http classes: the tip shown for a request's error type.
 */
public final class AsyncHttpRequest {

    private AsyncHttpRequest() {
    }

    /**
     * The text to show for an error type (the codes that the libs' requests set: 1 bad url,
     * 2 other failure, 3 no network, 4 time-out or lost connection, 8 SSL, 409 already there,
     * 500 server error), or null when the type needs no tip.
     */
    public static String getErrorTipRsId(int errorType, Context context) {
        int resId;
        switch (errorType) {
            case 1:
                resId = R.string.http_error_url;
                break;
            case 2:
                resId = R.string.http_error_exception;
                break;
            case 3:
                resId = R.string.connect_disable5;
                break;
            case 4:
                resId = R.string.connect_server_error;
                break;
            case 8:
                resId = R.string.http_error_ssl;
                break;
            case 409:
                resId = R.string.http_error_exists;
                break;
            case 500:
                resId = R.string.server_error;
                break;
            default:
                return null;
        }
        return context.getString(resId);
    }
}
