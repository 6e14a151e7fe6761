package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.widget.ShareAppDialog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.ui.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import res.ViewIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * The version row asks the server's version endpoint, which has nothing newer than 1.0; the
     * about page opens the use agreement in the browser screen and offers to share the app.
     */
    @Test
    public void versionCheckAndAboutLinks() throws InterruptedException {
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0", ProfileSteps.text(aboutUs, ViewIds.app_version));
        aboutUs.findViewById(ViewIds.ly_version_update).performClick();
        TestLogin.waitFor(() -> "已是最新版本".equals(TestLogin.toastText()));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(ViewIds.about_agreement).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.caldario.example/agreement/use.html", browser.getStringExtra("INTENT_STRING_URL"));
        Thread.sleep(1100); // the page's rows and button ignore a second tap within a second
        about.findViewById(ViewIds.tv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareAppDialog);
    }
}
