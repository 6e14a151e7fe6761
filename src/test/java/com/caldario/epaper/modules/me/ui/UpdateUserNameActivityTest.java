package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserNameActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /** The new name is saved on the server and in the app, and the screen closes with OK. */
    @Test
    public void savesTheNewName() {
        UpdateUserNameActivity screen = Robolectric.buildActivity(UpdateUserNameActivity.class).setup().get();
        assertEquals("王老师", ProfileSteps.text(screen, ResourceIds.update_username_edit));
        ProfileSteps.type(screen, ResourceIds.update_username_edit, "王小明");
        screen.findViewById(screen.getRightId()).performClick();

        TestLogin.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isNeedUpdateUserName", false));
        assertEquals("王小明", EApplication.getInstance2().getUserInfo().getRealName());
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        assertEquals("王小明", EApplication.getInstance2().getUserInfo().getRealName());
    }
}
