package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.AppConfig;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InteractiveTutorialDetaisActivityTest {

    /** The tutorial opens its preview page on the app's web base, for the module and chapter asked. */
    @Test
    public void opensThePreviewPageOfTheModule() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityNavigator.startInteractiveTutorial(ResourceIds.go_back, "v301", "互动导学", "201010", "c1", main);
        InteractiveTutorialDetaisActivity screen = Robolectric.buildActivity(InteractiveTutorialDetaisActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView page = screen.findViewById(ResourceIds.cordovaWebView);
        assertEquals(AppConfig.getWebBaseUrl() + "onlinePaper/itPreview.html#clientId="
                        + BaseRequest.getVerifyInfo().getClientId() + "&versionId=v301&brandId=" + EApplication.clientId
                        + "&contentId=0&packageId=201010&cId=c1",
                shadowOf(page).getLastLoadedUrl());
    }
}
