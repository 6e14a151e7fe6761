/*
 * Robolectric tests of binding a phone to an account against the shared stub server. Each test
 * logs in, opens a binding screen, gets an SMS code for NEW_PHONE, types it and confirms, and
 * waits for the success text. Each then logs in with the new phone, which works only if the stub
 * recorded the binding. The enterCode helper keeps the request, read, type and confirm steps in
 * the order that two of the tests share. The third test drives the code step screen directly.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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
public class BindPhoneActivityTest {

    /**
     * The phone bound in every test; the final login with it is the proof that the binding reached
     * the stub.
     */
    private static final String NEW_PHONE = "13900000077";

    @Before
    public void resetServer() {
        StubServer.shared().reset();
        // Clears the verify info that an earlier test's login left on BaseRequest, so each test
        // starts logged out.
        BaseRequest.setVerifyInfo(null);
    }

    /** A teacher without a phone binds one with its SMS code and then logs in with it. */
    @Test
    public void bindsAPhoneWithItsSmsCode() throws Exception {
        TestLogin.login("10002", "654321");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("INTENT_FLAG_ID", "2")).setup().get();
        enterCode(bind, NEW_PHONE);
        TestLogin.waitFor(() -> "绑定手机号成功！".equals(ProfileSteps.text(bind, ResourceIds.err_tips_tv)));
        // Same password as the first login, now with the new phone, so only the phone changed on
        // the stub's account.
        TestLogin.login(NEW_PHONE, "654321");
    }

    /** The bound phone is shown; the change goes through the phone screen and its SMS code. */
    @Test
    public void changesTheBoundPhone() throws Exception {
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        ModifyMyPhoneActivity mine = Robolectric.buildActivity(ModifyMyPhoneActivity.class,
                new Intent().putExtra("INTENT_FLAG_STR", StubServer.SEED_ACCOUNT)).setup().get();
        // The screen echoes the phone it was given in INTENT_FLAG_STR, here the seed account
        // itself.
        assertEquals("您当前绑定的手机号：" + StubServer.SEED_ACCOUNT, ProfileSteps.text(mine, ResourceIds.tv_your_bind_phone));
        mine.findViewById(ResourceIds.modify_your_phone_btn).performClick();

        BindPhoneActivity change = Robolectric.buildActivity(BindPhoneActivity.class, ProfileSteps.nextStarted(mine)).setup().get();
        enterCode(change, NEW_PHONE);
        TestLogin.waitFor(() -> "更换手机号成功！".equals(ProfileSteps.text(change, ResourceIds.err_tips_tv)));
        TestLogin.login(NEW_PHONE, StubServer.SEED_PASSWORD);
    }

    /** The code step screen for a given phone: send the SMS (after its countdown), enter the code, bind. */
    @Test
    public void codeScreenBindsThePhoneItWasGiven() throws Exception {
        TestLogin.login("10002", "654321");
        BindPhoneDetailActivity detail = Robolectric.buildActivity(BindPhoneDetailActivity.class,
                new Intent().putExtra("INTENT_FLAG_STR", NEW_PHONE).putExtra("INTENT_FLAG_ID", 1)).setup().get();
        // Moves on 61000 ms, past the send button's countdown, so the click below actually sends.
        ProfileSteps.later(61000);
        detail.findViewById(ResourceIds.btn_send_sms).performClick();
        // Sending runs asynchronously, so the code is read only once the stub has issued one for
        // this phone.
        TestLogin.waitFor(() -> StubServer.shared().smsCodeOf(NEW_PHONE) != null);
        ProfileSteps.readSms();
        ProfileSteps.type(detail, ResourceIds.input_veritycode_tv, StubServer.shared().smsCodeOf(NEW_PHONE));
        detail.findViewById(ResourceIds.next_step_btn_vtcode).performClick();
        TestLogin.waitFor(() -> "绑定手机号成功！".equals(ProfileSteps.text(detail, ResourceIds.err_tips_tv)));
        TestLogin.login(NEW_PHONE, "654321");
    }

    /**
     * Asks for a code for the phone through the screen's own fields, then types the code the stub
     * issued and confirms; callers check the outcome through err_tips_tv.
     */
    private static void enterCode(BindPhoneActivity screen, String phone) throws InterruptedException {
        String code = ProfileSteps.requestCode(screen, ResourceIds.et_phone_number, ResourceIds.tv_get_verity_code, phone);
        ProfileSteps.readSms();
        ProfileSteps.type(screen, ResourceIds.et_verity_code, code);
        screen.findViewById(ResourceIds.btn_confirm).performClick();
    }
}
