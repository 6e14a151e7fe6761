/*
 * Drives the pad's log-in dialog and then its exit dialog against the shared stub server. The test
 * types a user id and password, taps log-in, and waits for the dialog to finish before it reads
 * the stored token back through the content resolver. The token's user id is checked against the
 * server's own record of that access token. The first broadcast the application sent is checked
 * for the success action and its phone-binding flag. The exit dialog's confirm button then clears
 * the token in the background, so the test polls until the query returns null.
 */
package com.caldario.epaper.modules.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PadLoginDialogActivityTest {

    private StubServer server;

    @Before
    public void resetServer() {
        server = StubServer.shared();
        server.reset();
        // Clears the static verify info so that a token from an earlier test does not carry into
        // this one.
        BaseRequest.setVerifyInfo(null);
    }

    /** The pad's log-in dialog logs in (by user id) and the exit dialog logs out again. */
    @Test
    public void padDialogLogsInAndExitDialogLogsOut() {
        PadLoginDialogActivity dialog = Robolectric.buildActivity(PadLoginDialogActivity.class).setup().get();
        EditText account = dialog.findViewById(ResourceIds.et_login_number);
        account.requestFocus();
        shadowOf(dialog).setCurrentFocus(account); // the typing user's focus, which Robolectric does not track
        account.setText("10002");
        ((EditText) dialog.findViewById(ResourceIds.et_login_password)).setText("654321");
        dialog.findViewById(ResourceIds.tv_login).performClick();

        // Log-in answers in the background, so the test waits for the dialog to call finish before
        // checking its result.
        TestLogin.waitFor(dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        LoginToken token = LoginToken.queryTokenAndUserInfo(dialog.getContentResolver());
        assertEquals("10002", token.getUserid());
        assertEquals(server.userIdOfAccessToken(token.getToken()), Long.valueOf(10002L));
        // get(0) takes the first broadcast the application recorded, which must be the log-in
        // success notice.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(LoginToken.ACTION_LOGIN_SUCCESS, sent.getAction());
        // the user has no phone: the receivers are told to ask for phone binding
        assertEquals(false, sent.getBooleanExtra(LoginToken.IS_BIND_PHONE, true));

        PadExitActivity exit = Robolectric.buildActivity(PadExitActivity.class).setup().get();
        exit.findViewById(ResourceIds.btn_confirm).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // The token is removed after the exit dialog has finished, so the test waits for the query
        // to return null.
        TestLogin.waitFor(() -> LoginToken.queryTokenAndUserInfo(exit.getContentResolver()) == null);
        assertNull(LoginToken.queryTokenAndUserInfo(exit.getContentResolver()));
    }
}
