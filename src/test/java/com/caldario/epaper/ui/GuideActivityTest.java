/*
 * Tests the guide screen's start button and where it leads. With no stored token, the button
 * appears only on the last of the three pages and opens log-in. With a token stored in the app,
 * tapping start asks the stub server to refresh it; the screen goes to main when that succeeds and
 * to log-in when the server rejects the refresh token. nextScreen polls for the started activity,
 * because that choice waits for the server's reply.
 */
package com.caldario.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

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
public class GuideActivityTest {

    private StubServer server;

    @Before
    public void resetServer() {
        server = StubServer.shared();
        server.reset();
        BaseRequest.setVerifyInfo(null);
    }

    @Test
    public void startButtonOnLastPageOpensLoginWhenNoTokenIsStored() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(ResourceIds.view_pager);
        View start = activity.findViewById(ResourceIds.btn_gotomain);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());

        // Index 2 is the last of the three pages; idling the looper lets the page change take
        // effect before the visibility check.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        assertEquals(NewLoginActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedTokenIsRefreshedOnTheServerAndOpensMain() throws Exception {
        StubServer.storeTokenInApp(StubServer.SEED_ACCESS_TOKEN, StubServer.SEED_REFRESH_TOKEN);

        assertEquals("com.caldario.epaper.ui.MainActivity", tapStart());
        // The refreshed pair is saved as a serialized VerifyInfo under this key; its refresh token
        // must differ from the seed one and match what the server now holds.
        String refreshToken = ((BaseRequest.VerifyInfo) CWSys.getSharedSerializable("SHARE_KEY_VERITIFY_INFO"))
                .getRefreshToken();
        assertNotEquals(StubServer.SEED_REFRESH_TOKEN, refreshToken);
        assertEquals(server.refreshTokenOf(StubServer.SEED_ACCOUNT), refreshToken);
    }

    @Test
    public void refreshTokenThatTheServerRejectsOpensLogin() {
        // These tokens are unknown to the freshly reset stub, so the refresh is refused.
        StubServer.storeTokenInApp("stale-access", "stale-refresh");

        assertEquals(NewLoginActivity.class.getName(), tapStart());
    }

    private String tapStart() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // performClick fires even while the button is gone, so no paging is needed to reach it.
        activity.findViewById(ResourceIds.btn_gotomain).performClick();
        return nextScreen(activity);
    }

    /** The screen that the activity starts, waiting for the server's answer. */
    private String nextScreen(GuideActivity activity) {
        return TestLogin.waitFor(() -> shadowOf(activity).getNextStartedActivity()).getComponent().getClassName();
    }
}
