/*
 * Shows centred toasts through a single enum instance. toastCenter builds a fresh custom toast
 * with an optional icon on every call, then schedules its cancel through show. toastInCenter
 * reuses one cached toast and text view across calls. Both paths store their toast in mToast;
 * toastCenter clears mTvToast so the next toastInCenter call rebuilds its own view. The success,
 * error and delay helpers use the application context and a fixed icon, and return silently when a
 * string resource cannot be resolved.
 */
package com.caldario.mobilelib.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.application.BaseApplication;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public enum ToastUtil {
    INSTANCE;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that first touches the enum.
     */
    private Handler handler = new Handler();
    private Toast mToast;
    private TextView mTvToast;
    private String TAG = "ToastUtil";

    /**
     * 获取字符串，上下文一定要是全局的
     */
    private String getString(int id) {
        // Null when BaseApplication has no instance; every caller of this method then shows
        // nothing.
        Context c = BaseApplication.getInstance();
        if (null == c) {
            return null;
        }
        return c.getString(id);
    }

    /**
     * Cancels the toast after 4 s for LENGTH_LONG, 3 s for LENGTH_SHORT, and at once for any other
     * value. Most helpers pass 0, which is Toast.LENGTH_SHORT, so they get the 3 s cancel.
     */
    private void show(final Toast toast, int duration) {

        if (null != toast) {
            toast.show();
        }
        long delay = 0;
        if (duration == Toast.LENGTH_LONG) {
            delay = 4 * 1000;

        } else if (duration == Toast.LENGTH_SHORT) {

            delay = 3 * 1000;
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                cancelToast(toast);

            }
        }, delay);
    }

    private void cancelToast(Toast toast) {
        if (null != toast) {
            toast.cancel();
        }
    }

    /**
     * 自定义消息带图标
     */
    public void toastCenter(Context context, CharSequence text, int icon) {
        // Passes 0, which is Toast.LENGTH_SHORT.
        toastCenter(context, text, 0, icon);
    }

    /**
     * 自定义toast
     */
    public void toastCenter(Context context, CharSequence text, int duration, int icon) {
        try {

            mToast = new Toast(context);
            // Clearing the text view makes the next toastInCenter call build its own layout
            // instead of reusing this custom toast.
            mTvToast = null;
            mToast.setGravity(Gravity.CENTER, 0, 0);
            View view = LayoutInflater.from(context).inflate(LayoutRes.toast_custom_general, null);
            ImageView iv = (ImageView) view.findViewById(IdRes.iv_toast);

            // Only a positive resource id shows the icon; the 0 or -1 passed by text-only callers
            // hides it.
            if (icon > 0) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(icon);
            } else {
                iv.setVisibility(View.GONE);
            }

            TextView tvToast = (TextView) view.findViewById(IdRes.tv_toast);
            tvToast.setText(text);
            mToast.setView(view);
            // LONG is the fallback for an out-of-range duration. A value of 5, for example, shows
            // as LONG, but show then cancels it with no delay.
            mToast.setDuration(Toast.LENGTH_LONG);
            if (duration == Toast.LENGTH_LONG || duration == Toast.LENGTH_SHORT) {
                mToast.setDuration(duration);
            }

            show(mToast, duration);
        } catch (Exception e) {
            // If building the custom view fails, a plain short toast with the same text is shown
            // instead.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "toast Exception" + e.getMessage());
        }

    }

    public void toastCenter(Context context, int resId) {
        toastCenter(context, context.getResources().getString(resId));
    }

    public void toastCenter(Context context, int resId, int icon) {
        toastCenter(context, context.getResources().getString(resId), 0, icon);
    }

    public void toastCenter(Context context, String text) {
        toastCenter(context, text, 0, -1);
    }

    public void toastCenterSuccess(int res) {
        String string = getString(res);
        if (null == string) {
            return;
        }
        toastCenter(BaseApplication.getInstance(), string, 0, DrawableRes.ic_success);
    }

    public void toastCenterSuccess(String text) {
        toastCenter(BaseApplication.getInstance(), text, 0, DrawableRes.ic_success);
    }

    public void toastCenterError(int res) {
        String string = getString(res);
        if (null == string) {
            return;
        }
        toastCenter(BaseApplication.getInstance(), string, 0, DrawableRes.ic_error);
    }

    public void toastCenterError(String text) {
        toastCenter(BaseApplication.getInstance(), text, 0, DrawableRes.ic_error);
    }

    public void toastCenterErrorWithErrorCode(int res, int code) {
        // Errors with codes 17, 27 or 10004 produce no toast.
        if (code == 17 ||
                code == 27 ||
                code == 10004) {
            return;
        }
        toastCenterError(res);
    }

    public void toastCenterErrorWithErrorCode(String text, int code) {
        if (code == 17 ||
                code == 27 ||
                code == 10004) {
            return;
        }
        toastCenterError(text);
    }

    private void toastInCenter(Context context, int resId) {
        toastInCenter(context, context.getResources().getString(resId));
    }

    /**
     * Cancels whichever toast mToast currently holds and clears both fields, so the next
     * toastInCenter call rebuilds its view.
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
            mTvToast = null;
        }
    }

    /**
     * 显示到居中的toast
     */
    public void toastInCenter(Context context, String msg, int duration) {
        try {
            // The cached toast is rebuilt when either field is null, which includes every call
            // made after toastCenter.
            if (null == mToast || null == mTvToast) {
                mToast = new Toast(context.getApplicationContext());
                mToast.setGravity(Gravity.CENTER, 0, 0);
                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(LayoutRes.toast_custom_common, null);
                mTvToast = (TextView) layout.findViewById(IdRes.tvCustomToast);
                mToast.setView(layout);
            }
            // Any duration other than LENGTH_LONG becomes LENGTH_SHORT.
            if (duration == Toast.LENGTH_LONG) {
                mToast.setDuration(Toast.LENGTH_LONG);
            } else {
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mTvToast.setText(msg);
            mToast.show();
        } catch (Exception e) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            Log.i(TAG, "toast Exception" + e.getMessage());
        }

    }

    /**
     * 显示到居中的toast
     */
    public void toastInCenter(Context context, String res) {

        toastInCenter(context, res, 0);
    }


    public void toastCenterDelay(String text) {
        toastCenter(BaseApplication.getInstance(), text, 0, DrawableRes.ic_look_delay);
    }

    public void toastCenterNoNetErrorOrServerError() {
        // An online device gets the server-error message, and an offline one gets the no-network
        // message.
        if (NetworkUtils.isOnline()) {
            ToastUtil.INSTANCE.toastCenterError(StringRes.server_error);
        } else {
            ToastUtil.INSTANCE.toastCenterNoNetError();
        }
    }

    /**
     * 自定义消息带图标
     */
    public void toastCenterDelay(int res) {
        String string = getString(res);
        if (null == string) {
            return;
        }
        toastCenter(BaseApplication.getInstance(), string, 0, DrawableRes.ic_look_delay);
    }

    public void toastCenterNoNetError() {
        String string = getString(StringRes.connect_disable5);
        if (null == string) {
            return;
        }
        toastCenter(BaseApplication.getInstance(), string, 0, DrawableRes.ic_error);
    }
}
