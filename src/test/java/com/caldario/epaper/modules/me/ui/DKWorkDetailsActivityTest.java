/*
 * Robolectric test of two work pages that run in a web view. The sign-in work details screen loads
 * the web base's homework page for the work and class in its intent. The listen-speak record
 * screen loads the downloaded result page, and its right button shows the teacher's comment from
 * the intent in a dialog.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.caldario.epaper.modules.cordva.html.NewLsWorkRcordActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DKWorkDetailsActivityTest {

    /**
     * A sign-in work's details open on the web base for that work and class; a listen-speak
     * work's record opens the downloaded result page, with the teacher's comment behind its button.
     */
    @Test
    public void workDetailsAndRecordOpenTheirPages() {
        // The stub is reset and the seed account logged in here, since this class has no @Before.
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        DKWorkDetailsActivity details = Robolectric.buildActivity(DKWorkDetailsActivity.class, new Intent()
                .putExtra("INTENT_FLAG_WORK_ID", "w7000101").putExtra("INTENT_FLAG_CLASS_NAME", "三年级 一班")).setup().get();
        String page = shadowOf((WebView) details.findViewById(ResourceIds.cordovaWebView)).getLastLoadedUrl();
        // The class name is percent-encoded as UTF-8, with its space as %20; the URL is passed as
        // the message so a failure shows what loaded.
        assertTrue(page, page.startsWith(AppConfig.getWebBaseUrl() + "epaperwork/#/signHomeworkDetail?workId=w7000101"
                + "&className=%E4%B8%89%E5%B9%B4%E7%BA%A7%20%E4%B8%80%E7%8F%AD&clientId=" + BaseRequest.getVerifyInfo().getClientId()));

        NewLsWorkRcordActivity record = Robolectric.buildActivity(NewLsWorkRcordActivity.class, new Intent()
                .putExtra("INTENT_FLAG_TEACHER_COMMENT", "听力部分有进步。")).setup().get();
        // The result page is a local file under the listen-speak directory.
        assertEquals("file://" + StoragePaths.getListenSpeakDir() + File.separator + "lsResult.html",
                shadowOf((WebView) record.findViewById(ResourceIds.cordovaWebView)).getLastLoadedUrl());
        record.findViewById(record.getRightId()).performClick();
        // Idles so the dialog is shown before it is read.
        TestLogin.idle();
        // The dialog has to contain the INTENT_FLAG_TEACHER_COMMENT text given above.
        assertTrue(ProfileSteps.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "听力部分有进步。"));
    }
}
