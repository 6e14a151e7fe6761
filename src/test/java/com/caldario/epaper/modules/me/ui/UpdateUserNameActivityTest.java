/*
 * Checks the screen that edits the teacher's real name. A valid name is saved on the server and in
 * the app, and the screen returns OK with a flag that makes the me tab show it. Invalid names only
 * toast and shake the field. Each test opens the screen from the me tab's header through
 * startActivityForResult. It then logs in again, so the name checked comes fresh from the stub
 * rather than from memory.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserNameActivityTest {

    @Before
    public void logIn() {
        // Starts from a reseeded stub, so the seeded name is back before each test.
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * Opened from the me tab's header, the new name is saved on the server and in the app, and the
     * screen closes with OK; the me tab then shows the new name.
     */
    @Test
    public void savesTheNewNameThatTheMeTabShowsOnReturn() {
        // Jump source 101 opens the main screen on the me tab, whose header is the entry point.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 101)).setup().get();
        // Lets the me tab finish loading the user before its header is tapped.
        TestLogin.idle();
        main.findViewById(ResourceIds.rl_user_info).performClick();
        // The opened intent is kept because the result must be delivered back against it on the
        // main screen.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        UpdateUserNameActivity screen = Robolectric.buildActivity(UpdateUserNameActivity.class, opened.intent).setup().get();
        assertEquals("王老师", ProfileSteps.text(screen, ResourceIds.update_username_edit));
        ProfileSteps.type(screen, ResourceIds.update_username_edit, "王小明");
        // getRightId names the title bar's right button, which saves the name.
        screen.findViewById(screen.getRightId()).performClick();

        // The screen closes only after the server has answered the save.
        TestLogin.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isNeedUpdateUserName", false));
        // Robolectric does not deliver results between separately built activities, so the result
        // is handed to the main screen by hand, as the system would.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        TestLogin.idle();
        assertEquals("王小明", ProfileSteps.text(main, ResourceIds.user_name_account));
        assertEquals("王小明", EApplication.getInstance2().getUserInfo().getRealName());
        // A fresh log-in reloads the user from the stub, so the name must have been stored on the
        // server too.
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        assertEquals("王小明", EApplication.getInstance2().getUserInfo().getRealName());
    }

    /** An empty name and a name that is not 2-10 Chinese characters each show their toast and shake the field; nothing is saved. */
    @Test
    public void invalidNamesShowTheirToastAndShakeTheField() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 101)).setup().get();
        TestLogin.idle();
        main.findViewById(ResourceIds.rl_user_info).performClick();
        UpdateUserNameActivity screen = Robolectric.buildActivity(UpdateUserNameActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Each pair is a typed name and the toast expected for it: an empty name, then a Latin
        // name that fails the 2-10 Chinese character rule.
        String[][] cases = {{"", "姓名不能为空"}, {"Tom", "请输入2-10个汉字的真实姓名"}};
        for (String[] nameAndToast : cases) {
            ProfileSteps.type(screen, ResourceIds.update_username_edit, nameAndToast[0]);
            Thread.sleep(1000); // the button takes one tap a second
            screen.findViewById(screen.getRightId()).performClick();
            // The shake is an animation set on the field, so a non-null animation shows the field
            // was shaken.
            assertNotNull(screen.findViewById(ResourceIds.update_username_edit).getAnimation());
            TestLogin.idle();
            assertEquals(nameAndToast[1], TestLogin.toastText());
        }
        // After both invalid names the screen is still open, so nothing returned OK.
        assertFalse(screen.isFinishing());
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        // After a fresh log-in the seeded name is still there, so neither attempt reached the
        // server.
        assertEquals("王老师", EApplication.getInstance2().getUserInfo().getRealName());
    }
}
