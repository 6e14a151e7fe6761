package com.caldario.epaper.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldario.epaper.application.EApplication;

import java.util.function.BooleanSupplier;

import login.DefaultLoginExecutor;
import login.LoginCallback;

/** Test help: logs in through the app's own log-in (as its log-in screen does) and waits. */
public class TestLogin {

    /** Logs the account in on the stub server; the app then holds its user, token and school. */
    public static void login(String account, String password) {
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

    /** Idles the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
