/*
 * Drives a logged-in teacher from a chapter's content screen to the tutorial preview and then on
 * to publishing. Each screen is reached by taking the intent the previous one started and building
 * that activity, so the steps only work in the order shown. The web page is not run; the test
 * reads the last URL the shadowed WebView was asked to load.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.AppConfig;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InteractiveTutorialDetaisActivityTest {

    /**
     * A 随堂测 of a chapter's catalogue is chosen on the content screen; its edit mark opens the
     * tutorial's preview page on the app's web base, for that resource and chapter; published to a
     * class, it shows on the homework tab.
     */
    @Test
    public void chosenTestOpensItsTutorialAndIsPublished() {
        // The stub's data is reset before logging in, so the seed account and its classes start
        // the same in every run.
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        TeaWorkContentActivity content = HomeworkSteps.openContent(2, "专题探究", "专题探究 随堂测");
        BookSteps.tap(content, "专题探究 随堂测");
        View edit = HomeworkSteps.editMark(content, "预计1分钟");
        assertEquals(View.VISIBLE, edit.getVisibility());
        HomeworkSteps.pause();
        edit.performClick();
        InteractiveTutorialDetaisActivity screen = BookSteps.open(BookSteps.nextStarted(content));
        WebView page = screen.findViewById(ResourceIds.cordovaWebView);
        // The whole URL is compared as one string, so both client ids, the fixed ids and the order
        // of the hash parameters must all match exactly.
        assertEquals(AppConfig.getWebBaseUrl() + "onlinePaper/itPreview.html#clientId="
                        + BaseRequest.getVerifyInfo().getClientId() + "&versionId=v201030121&brandId=" + EApplication.clientId
                        + "&contentId=0&packageId=201030&cId=20103012",
                shadowOf(page).getLastLoadedUrl());

        // The content screen is still alive behind the preview, so its publish button can be
        // clicked after the preview was opened.
        HomeworkSteps.pause();
        content.findViewById(ResourceIds.go_to_publish_work).performClick();
        TeaPublishWorkActivity publish = BookSteps.open(BookSteps.nextStarted(content));
        HomeworkSteps.publishToClass(publish, "朝花夕拾 专题探究");
        MainActivity main = BookSteps.open(BookSteps.nextStarted(publish));
        // waitFor hands back what the lambda found, and the assertion needs it to be non-null, so
        // the homework tab must lay out a row with the published work's title.
        assertNotNull(TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(main), "朝花夕拾 专题探究")));
    }
}
