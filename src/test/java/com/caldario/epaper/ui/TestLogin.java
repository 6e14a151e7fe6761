package com.caldario.epaper.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.util.AppConfig;

import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import app.res.IdRes;

import login.DefaultLoginExecutor;
import login.LoginCallback;

/** Test help: logs in through the app's own log-in (as its log-in screen does) and waits. */
public class TestLogin {

    /** Logs the account in on the stub server; the app then holds its user, token and school. */
    public static void login(String account, String password) {
        // The log-in screen's presenter picks the OAuth client first (LoginPresenter2.login).
        AppConfig.cachePath = AppConfig.isDebugMode ? AppConfig.shareAppId : AppConfig.userAgentTag;
        AppConfig.downloadPath = AppConfig.isDebugMode ? AppConfig.shareAppKey : AppConfig.sessionTag;
        final boolean[] done = new boolean[1];
        new DefaultLoginExecutor().execute(EApplication.getInstance2(), account, password, new LoginCallback() {
            @Override
            public void onLoginSuccess(boolean hasMobile) {
                done[0] = true;
            }

            @Override
            public void onLoginFailed(Object o) {
                throw new AssertionError("log-in failed: " + o);
            }

            @Override
            public void onLoginError(int errorCode, String errorMessage) {
                throw new AssertionError("log-in refused: " + errorMessage);
            }
        }, false);
        waitFor(() -> done[0]);
        idle();
    }

    /**
     * Idles the main looper until the check gives something other than null or false (the
     * server's answer has shown), for up to thirty seconds (a loaded machine answers slowly), and returns it.
     */
    public static <T> T waitFor(Supplier<T> check) {
        for (int i = 0; i < 600; i++) {
            idle();
            T value = check.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the server's answer did not show");
    }

    /** The text of the latest toast (the app's toasts carry it in their own view), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(IdRes.tv_toast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
