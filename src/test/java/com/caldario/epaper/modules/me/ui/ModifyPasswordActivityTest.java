/*
 * Checks the password change screen against the stub, which compares the current password with the
 * one it stores. A wrong current password gets a toast. The right one leads to a success dialog
 * whose text comes from a string resource. After that, a new log-in screen must fill in the new
 * password from the remembered accounts, and a log-in with it is made again.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;

import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res2.ResourceIds;
import app.res2.StringIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * The stub refuses a wrong current password; with the right one the new password counts, and
     * the remembered account holds it as typed.
     */
    @Test
    public void changesThePasswordAfterTheServerChecksTheOldOne() throws Exception {
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // 999999 is not the seed password, so the stub refuses the change.
        ProfileSteps.type(screen, ResourceIds.modify_password_current, "999999");
        ProfileSteps.type(screen, ResourceIds.modify_password_new, "new123");
        ProfileSteps.type(screen, ResourceIds.modify_password_confirm_new, "new123");
        screen.findViewById(ResourceIds.btn_confirm).performClick();
        TestLogin.waitFor(() -> "当前密码不正确".equals(TestLogin.toastText()));

        // Only the current field is retyped; the new and confirm fields keep new123.
        ProfileSteps.type(screen, ResourceIds.modify_password_current, StubServer.SEED_PASSWORD);
        screen.findViewById(ResourceIds.btn_confirm).performClick();
        // The expected dialog text is read from the app's resources, so it follows the translation
        // in use.
        String success = screen.getString(StringIds.modify_password_success);
        TestLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ProfileSteps.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), success));
        // rememberedPassword polls fresh log-in screens, because the account list is saved off the
        // main thread.
        assertEquals("new123", ProfileSteps.rememberedPassword("new123"));
        // Logs in again with the new password as the test's last step.
        TestLogin.login(StubServer.SEED_ACCOUNT, "new123");
    }
}
