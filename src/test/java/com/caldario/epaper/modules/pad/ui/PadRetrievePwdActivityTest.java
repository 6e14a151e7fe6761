/*
 * Walks the pad's password reset through three screens: the retrieve screen gets an SMS code for
 * the seed account and submits it, the reset screen takes the new password twice, and the success
 * screen finishes by itself after a countdown. Each screen is built from the intent that the
 * screen before it started, so state passes only through those intents and the stub server. The
 * last step logs in with the new password, which can only succeed if the server kept it.
 */
package com.caldario.epaper.modules.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.modules.me.ui.ProfileSteps;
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
public class PadRetrievePwdActivityTest {

    @Before
    public void resetServer() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
    }

    /** The pad's dialogs: phone and SMS code, then the new password, then the success countdown. */
    @Test
    public void padDialogsResetThePasswordBySmsCode() {
        String phone = StubServer.SEED_ACCOUNT;
        PadRetrievePwdActivity retrieve = Robolectric.buildActivity(PadRetrievePwdActivity.class).setup().get();
        String code = ProfileSteps.requestCode(retrieve, ResourceIds.et_login_number, ResourceIds.tv_get_identify_code, phone);
        ProfileSteps.type(retrieve, ResourceIds.et_identify_code, code);
        retrieve.findViewById(ResourceIds.tv_next).performClick();

        Intent next = ProfileSteps.nextStarted(retrieve);
        // The retrieve screen must hand over to the reset screen, whose started intent carries on
        // the phone and code.
        assertEquals(PadReSetPwdActivity.class.getName(), next.getComponent().getClassName());
        PadReSetPwdActivity reset = Robolectric.buildActivity(PadReSetPwdActivity.class, next).setup().get();
        ProfileSteps.type(reset, ResourceIds.et_new_password, "pad456");
        ProfileSteps.type(reset, ResourceIds.et_cofirm_password, "pad456");
        reset.findViewById(ResourceIds.tv_complete).performClick();

        next = ProfileSteps.nextStarted(reset);
        assertEquals(PadSuccessActivity.class.getName(), next.getComponent().getClassName());
        PadSuccessActivity success = Robolectric.buildActivity(PadSuccessActivity.class, next).setup().get();
        // Moves time on by 3100 ms; the success screen must have finished and set RESULT_OK by
        // then.
        ProfileSteps.later(3100);
        assertTrue(success.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        // Logging in with pad456 proves that the stub now holds the new password for the seed
        // account.
        TestLogin.login(phone, "pad456");
    }
}
