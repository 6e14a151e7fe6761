/*
 * Walks the forgotten-password flow against the shared stub server under Robolectric. It verifies
 * the bound phone on BindPhoneActivity, sets a new password on ResetPasswordActivity and checks
 * the hand-off to the log-in screen. Each step is asynchronous, so the test waits through
 * TestLogin.waitFor before each assertion. The closing log-in with the new password proves the
 * stub now holds it.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.ui.TestLogin;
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
public class ResetPasswordActivityTest {

    @Before
    public void resetServer() {
        // Each test gets a freshly seeded stub and no BaseRequest verify info left over from an
        // earlier test, since both are shared statically across tests.
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
    }

    /**
     * Forgotten password: a wrong SMS code is refused, the right one lets a new password be set,
     * which the remembered account of a logged-out user then holds as typed.
     */
    @Test
    public void smsCodeOfTheBoundPhoneResetsThePassword() throws Exception {
        String phone = StubServer.SEED_ACCOUNT;
        // The log-in stores the seeded account on the device. The next line then sets the current
        // user id to 0 so the flow runs as for a user who has logged out.
        TestLogin.login(phone, StubServer.SEED_PASSWORD);
        CWSys.setSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L); // as log-out leaves it
        // The "1" extra is the mode this test uses to reach the reset flow. setup() runs the
        // activity through create, start and resume so its views exist.
        BindPhoneActivity verify = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("INTENT_FLAG_ID", "1")).setup().get();
        String code = ProfileSteps.requestCode(verify, ResourceIds.et_phone_number, ResourceIds.tv_get_verity_code, phone);
        ProfileSteps.readSms();
        // Types a code that is sure to differ from the real one: 111111 when the real code is
        // 000000, and 000000 for any other code.
        ProfileSteps.type(verify, ResourceIds.et_verity_code, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(ResourceIds.btn_confirm).performClick();
        // The server's refusal arrives asynchronously, so the error text is read only once it is
        // non-empty.
        TestLogin.waitFor(() -> ProfileSteps.text(verify, ResourceIds.err_tips_tv).length() > 0);
        assertEquals("验证码不正确，请重新输入!", ProfileSteps.text(verify, ResourceIds.err_tips_tv));

        ProfileSteps.readSms();
        ProfileSteps.type(verify, ResourceIds.et_verity_code, code);
        verify.findViewById(ResourceIds.btn_confirm).performClick();
        // The verification screen's intent is reused on the next line, so the reset screen gets
        // every extra the verification passed on.
        Intent next = ProfileSteps.nextStarted(verify);
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        ProfileSteps.type(reset, ResourceIds.reset_psw__pass, "abc789");
        ProfileSteps.type(reset, ResourceIds.reset_psw_pass1, "abc789");
        reset.findViewById(ResourceIds.reset_psw__step_btn).performClick();
        TestLogin.waitFor(() -> ProfileSteps.text(reset, ResourceIds.err_tips_tv).length() > 0);
        assertEquals("密码重置成功！", ProfileSteps.text(reset, ResourceIds.err_tips_tv));

        // The log-in screen is looked for only after a 1300 ms pause, so the test expects it to
        // start some time after the success text shows.
        ProfileSteps.later(1300);
        Intent login = ProfileSteps.nextStarted(reset);
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("abc789", login.getStringExtra("INTENT_FLAG_PSW"));
        // The remembered account must now carry the new password, not the one used at the start.
        assertEquals("abc789", ProfileSteps.rememberedPassword("abc789"));
        // This log-in succeeds only if the stub itself accepted the new password.
        TestLogin.login(phone, "abc789");
    }
}
