/*
 * Logs the seed account into the StubServer and opens the main screen with a jump-source extra. It
 * then taps the third entry of the main screen's list and builds the browser screen from the
 * intent that tap started. Finally it checks the browser's title and the address its web view last
 * loaded.
 */
package com.caldario.mobilelib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.IdRes;
import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /** The me tab's 联系客服 opens the service page in the browser screen under its title. */
    @Test
    public void customerServiceEntryShowsItsPage() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 101)).setup().get();
        // Idling lets the main screen lay out its list, so the rows exist to be clicked.
        TestLogin.idle();
        ListView entries = main.findViewById(ResourceIds.noscroll_listview);
        // The view, position and id all use index 2, the third row. getChildAt returns null if
        // fewer than three rows are laid out.
        entries.performItemClick(entries.getChildAt(2), 2, 2);

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("联系客服", browser.getTitleText());
        WebView page = browser.findViewById(IdRes.pay_webview);
        // Robolectric's web view records the address passed to it rather than fetching the page.
        assertEquals("https://www.caldario.example/kefu.html", shadowOf(page).getLastLoadedUrl());
    }
}
