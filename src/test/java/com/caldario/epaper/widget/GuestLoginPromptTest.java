package com.caldario.epaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.ui.NewLoginActivityTest;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginPromptTest {

    @Before
    public void resetServer() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
    }

    /** 马上登录 on the prompt logs out: user, token and the token for other apps go, log-in opens. */
    @Test
    public void logInNowLogsOutAndOpensLogin() throws Exception {
        NewLoginActivity login = NewLoginActivityTest.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD, true);
        TestLogin.waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertTrue(CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L) != 0L);

        new GuestLoginPrompt(login).show();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(ResourceIds.cw_dialog_button_ok).performClick();
        TestLogin.idle();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(CWSys.getSharedSerializable("SHARE_KEY_VERITIFY_INFO"));
        assertNull(CWSys.getSharedSerializable("SHARE_KEY_USER_INFO_BASE"));
        assertEquals(0L, CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L));
        assertNull(LoginToken.queryTokenAndUserInfo(login.getContentResolver()));
    }
}
