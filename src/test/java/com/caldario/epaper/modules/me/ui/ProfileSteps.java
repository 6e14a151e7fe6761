package com.caldario.epaper.modules.me.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.epaper.ui.TestLogin;

import java.time.Duration;

import stub.StubServer;

/** Test help for the account screens: typing, the SMS code, the next screen, the toast. */
public class ProfileSteps {

    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field); // the typing user's focus, which Robolectric does not track
        field.setText(text);
    }

    /** Taps "get code" on a phone screen and waits for the code that the stub issues for the phone. */
    public static String requestCode(Activity activity, int phoneId, int getCodeId, String phone) {
        type(activity, phoneId, phone);
        activity.findViewById(getCodeId).performClick();
        TestLogin.waitFor(() -> StubServer.shared().smsCodeOf(phone) != null);
        return StubServer.shared().smsCodeOf(phone);
    }

    /** The time a user takes to read the SMS (the screens ignore a second tap within two seconds). */
    public static void readSms() throws InterruptedException {
        Thread.sleep(2100);
    }

    /** The screen that the activity starts next, waiting for the server's answer. */
    public static Intent nextStarted(Activity activity) {
        return TestLogin.waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Lets the app's delayed steps (tips, closing after a success) run. */
    public static void later(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The password that a new log-in screen fills in from the remembered accounts, once it is the
     * one expected (the app saves the account list off the main thread), else the last one shown.
     */
    public static String rememberedPassword(String expected) throws InterruptedException {
        String shown = null;
        for (int i = 0; i < 50 && !expected.equals(shown); i++) {
            Activity login = org.robolectric.Robolectric.buildActivity(com.caldario.epaper.ui.NewLoginActivity.class).setup().get();
            TestLogin.waitFor(() -> text(login, app.res2.ResourceIds.edt_loginPassword).length() > 0);
            shown = text(login, app.res2.ResourceIds.edt_loginPassword);
            Thread.sleep(100);
        }
        return shown;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a view shown under root reads text (a dialog's message, a tip), blanks aside. */
    public static boolean hasText(android.view.View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
