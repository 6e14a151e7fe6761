/*
 * Tests the log-in screen against a reset stub server for empty fields, a wrong password, the
 * agreement left unticked and the right password. The static login helper fills both fields, sets
 * the agreement box, taps log-in and idles the looper, so checks made on the device show their
 * toast at once, while server replies are polled with waitFor. A right log-in must save the verify
 * info and user info under their shared keys, start MainActivity and finish. The account is
 * remembered in the background, so the last step keeps building new log-in screens until one shows
 * it filled in.
 */
package com.caldario.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.caldario.epaper.ui.TestLogin.idle;
import static com.caldario.epaper.ui.TestLogin.toastText;
import static com.caldario.epaper.ui.TestLogin.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.bean.UserInfoBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

    private StubServer server;

    @Before
    public void resetServer() {
        server = StubServer.shared();
        server.reset();
        BaseRequest.setVerifyInfo(null);
    }

    @Test
    public void emptyAccountOrPasswordShowsTheCodesMessage() {
        // With both fields empty, the account message is the one shown, so the account is checked
        // first.
        NewLoginActivity activity = login("", "", true);
        assertEquals(activity.getString(app.res2.StringIds.account_null), toastText());

        // With an account but no password, the password message shows and no screen starts.
        activity = login(StubServer.SEED_ACCOUNT, "", true);
        assertEquals(activity.getString(app.res2.StringIds.password_null), toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        NewLoginActivity activity = login(StubServer.SEED_ACCOUNT, "wrong1", true);
        // The error text comes with the server's reply, so the test polls until the toast shows
        // it.
        waitFor(() -> "账号或密码错误".equals(toastText()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightPasswordSavesUserAndTokenOpensMainAndIsRemembered() throws Exception {
        NewLoginActivity activity = login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD, true);
        Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("com.caldario.epaper.ui.MainActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        BaseRequest.VerifyInfo stored = (BaseRequest.VerifyInfo) CWSys.getSharedSerializable("SHARE_KEY_VERITIFY_INFO");
        // The saved access token must be the one the server issued to the seed account.
        assertEquals(server.accessTokenOf(StubServer.SEED_ACCOUNT), stored.getAccessToken());
        UserInfoBase user = (UserInfoBase) CWSys.getSharedSerializable("SHARE_KEY_USER_INFO_BASE");
        assertEquals("王老师", user.getRealName());

        // the next log-in screen offers the remembered account (saved in the background)
        NewLoginActivity again = waitFor(() -> {
            NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
            idle();
            // Returning null makes waitFor try again with a new screen, until one has the account
            // field filled.
            return ((EditText) screen.findViewById(ResourceIds.loginAccount)).length() > 0 ? screen : null;
        });
        assertEquals(StubServer.SEED_ACCOUNT, ((EditText) again.findViewById(ResourceIds.loginAccount)).getText().toString());
        assertEquals(StubServer.SEED_PASSWORD, ((EditText) again.findViewById(ResourceIds.edt_loginPassword)).getText().toString());
    }

    @Test
    public void loginWithoutTheAgreementIsRefused() {
        NewLoginActivity activity = login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD, false);
        // Refusal happens on the tap, before any request, so the toast is already there without
        // waiting.
        assertEquals(activity.getString(app.res2.StringIds.login_tips), toastText());
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens the log-in screen, types the account and password, ticks the agreement as asked and taps log-in. */
    public static NewLoginActivity login(String account, String password, boolean agree) {
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(ResourceIds.loginAccount)).setText(account);
        ((EditText) activity.findViewById(ResourceIds.edt_loginPassword)).setText(password);
        ((CheckBox) activity.findViewById(ResourceIds.check_agreement)).setChecked(agree);
        tapLogin(activity);
        return activity;
    }

    private static void tapLogin(NewLoginActivity activity) {
        activity.findViewById(ResourceIds.loginLogin).performClick();
        idle();
    }
}
