/*
 * Drives registration end to end against the StubServer. The phone-binding screen requests an SMS
 * code, reads it, and submits it. The intent that screen starts is then used to build the
 * registration screen. Submitting that screen must open the main screen and leave the app holding
 * the new user. Each step consumes the intent started by the step before, so the steps only work
 * in this order.
 */
package com.caldario.epaper.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.ui.BindPhoneActivity;
import com.caldario.epaper.modules.me.ui.ProfileSteps;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String PHONE = "13900000009";

    @Before
    public void resetServer() {
        // Runs before each test. It clears the shared server's accounts and the request
        // verification, so a session from an earlier test cannot carry over.
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
    }

    /** A new phone is verified with the SMS code, registered with a name and password, and logged in. */
    @Test
    public void newPhoneWithItsSmsCodeRegistersAndLogsIn() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // anything is typed.
        BindPhoneActivity verify = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("INTENT_FLAG_ID", "3")).setup().get();
        // requestCode returns the code, and that code is typed into the code field after readSms.
        String code = ProfileSteps.requestCode(verify, ResourceIds.et_phone_number, ResourceIds.tv_get_verity_code, PHONE);
        ProfileSteps.readSms();
        ProfileSteps.type(verify, ResourceIds.et_verity_code, code);
        verify.findViewById(ResourceIds.btn_confirm).performClick();

        // The same intent, with its extras, builds the registration screen. That is how the
        // verified phone reaches the user info checked at the end.
        Intent next = ProfileSteps.nextStarted(verify);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // The user info read at the end must carry this name and the phone typed on the first
        // screen.
        ProfileSteps.type(register, ResourceIds.reg_name, "张老师");
        ProfileSteps.type(register, ResourceIds.reg_pass, "abc123");
        ProfileSteps.type(register, ResourceIds.reg_pass1, "abc123");
        register.findViewById(ResourceIds.btn_reg).performClick();

        assertEquals("com.caldario.epaper.ui.MainActivity", ProfileSteps.nextStarted(register).getComponent().getClassName());
        assertEquals("张老师", EApplication.getInstance2().getUserInfo().getRealName());
        assertEquals(PHONE, EApplication.getInstance2().getUserInfo().getMobile());
    }
}
