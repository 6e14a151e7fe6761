/*
 * Checks the provider through which other apps read the logged-in user's token. It returns no rows
 * before log-in and one row of tokens and name after it, and LoginToken.queryTokenAndUserInfo
 * reads the same data. After GuideActivity refreshes the app's token, the stub must still accept
 * the token the provider gave out earlier.
 */
package com.caldario.epaper.modules.pad.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;

import com.caldario.epaper.ui.GuideActivity;
import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.ui.NewLoginActivityTest;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TokenContentProviderTest {

    /**
     * Kept so the test can compare the cursor with the tokens the stub issued to the seeded
     * account.
     */
    private StubServer server;

    @Before
    public void resetServer() {
        server = StubServer.shared();
        server.reset();
        BaseRequest.setVerifyInfo(null);
    }

    /**
     * Another app reads the logged-in user's token from the provider; after a restart refreshes
     * the app's token, the stub still accepts the provider's until it expires.
     */
    @Test
    public void queryGivesTheLoggedInUsersToken() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Before any log-in the provider returns a cursor with zero rows rather than null.
        try (Cursor before = resolver.query(LoginToken.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, before.getCount());
        }

        NewLoginActivity login = NewLoginActivityTest.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD, true);
        // The log-in screen starts its next activity only when the log-in is done, so the provider
        // is queried after that.
        TestLogin.waitFor(() -> shadowOf(login).getNextStartedActivity());

        // The cursor's columns follow this projection, so index 0 is the access token, 1 the
        // refresh token and 2 the real name.
        try (Cursor cursor = resolver.query(LoginToken.CONTENT_URI,
                new String[] {LoginToken.KEY_TOKEN, LoginToken.KEY_REFTOKEN, LoginToken.KEY_REAL_NAME}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(server.accessTokenOf(StubServer.SEED_ACCOUNT), cursor.getString(0));
            assertEquals(server.refreshTokenOf(StubServer.SEED_ACCOUNT), cursor.getString(1));
            assertEquals("王老师", cursor.getString(2));
        }
        // The helper reads the same provider into a LoginToken, adding the user id and mobile to
        // the token.
        LoginToken token = LoginToken.queryTokenAndUserInfo(resolver);
        assertEquals("10001", token.getUserid());
        assertEquals(StubServer.SEED_ACCOUNT, token.getMobile());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Going on from the guide screen refreshes the app's access token, and the stub then holds
        // a new one for the account.
        guide.findViewById(ResourceIds.btn_gotomain).performClick();
        TestLogin.waitFor(() -> shadowOf(guide).getNextStartedActivity());
        assertNotEquals(token.getToken(), server.accessTokenOf(StubServer.SEED_ACCOUNT));
        // The older token handed to other apps still maps to user 10001, so it keeps working after
        // the refresh.
        assertEquals(Long.valueOf(10001), server.userIdOfAccessToken(token.getToken()));
    }
}
