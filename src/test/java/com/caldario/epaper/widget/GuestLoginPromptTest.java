/*
 * Checks guest mode against the StubServer. The guest button on the log-in screen must start a
 * phone-binding screen and then the main screen, in that order, and store a current user. Tapping
 * the me tab's header opens a prompt, and its OK button logs out. The test then checks that the
 * shared preferences and the token content provider no longer hold the user. Started intents are
 * read one by one in the order the screens queued them.
 */
package com.caldario.epaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.caldario.epaper.modules.me.ui.BindPhoneActivity;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginPromptTest {

    @Before
    public void resetServer() {
        // Clears the server's state and the request verification so each test starts without a
        // session.
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
    }

    @After
    public void leaveGuestMode() {
        // isDebugMode is a static flag, so resetting it here keeps it from carrying over into
        // later tests in the same process.
        AppConfig.isDebugMode = false;
    }

    /**
     * 游客体验 logs in as the code's guest account and opens the main screen; the me tab's header
     * then shows the prompt, whose 马上登录 logs out: user, token and the token for other apps go,
     * log-in opens.
     */
    @Test
    public void guestReachesMainAndLogInNowLogsOutAndOpensLogin() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(ResourceIds.youke_login_bt).performClick();
        // the pad's grade widget asks an account without a phone to bind one (MyGradeWidgetProvider)
        Intent bind = TestLogin.waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // A second read takes the next intent in the queue, without waiting again.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored current-user id must match this value. After log-out it falls back to the 0
        // default.
        assertEquals(10000L, CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling after the tab click lets the fragment commit, so currentFragment has a view
        // before its header is clicked.
        main.findViewById(ResourceIds.main_tab4).performClick();
        TestLogin.idle();
        MainActivity.currentFragment.getView().findViewById(ResourceIds.rl_user_info).performClick();
        // The latest dialog is the prompt opened by the header click, and its OK button does the
        // log-out.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(ResourceIds.cw_dialog_button_ok).performClick();
        TestLogin.idle();

        // Log-out must leave the log-in screen as the main screen's next started activity.
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(CWSys.getSharedSerializable("SHARE_KEY_VERITIFY_INFO"));
        assertNull(CWSys.getSharedSerializable("SHARE_KEY_USER_INFO_BASE"));
        assertEquals(0L, CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L));
        // A null result means the token content provider no longer gives other apps a token or
        // user.
        assertNull(LoginToken.queryTokenAndUserInfo(main.getContentResolver()));
    }
}
