package com.caldario.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Before
    public void resetServer() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
    }

    /** The token-expired dialog's OK logs out: user, token and the token for other apps go, log-in opens. */
    @Test
    public void okOnTokenExpiredLogsOutAndOpensLogin() throws Exception {
        NewLoginActivity login = NewLoginActivityTest.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD, true);
        TestLogin.waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertTrue(CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L) != 0L);

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        dialog.findViewById(ResourceIds.cw_dialog_button_ok).performClick();
        assertTrue(dialog.isFinishing());

        Intent next = TestLogin.waitFor(() -> shadowOf(dialog).getNextStartedActivity());
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(CWSys.getSharedSerializable("SHARE_KEY_VERITIFY_INFO"));
        assertNull(CWSys.getSharedSerializable("SHARE_KEY_USER_INFO_BASE"));
        assertEquals(0L, CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L));
        TestLogin.waitFor(() -> LoginToken.queryTokenAndUserInfo(dialog.getContentResolver()) == null);
    }
}
