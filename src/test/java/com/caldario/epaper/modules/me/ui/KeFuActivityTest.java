/*
 * Checks the contact screen, the FAQ page and the online service page. The contact screen loads
 * the service contact from the stub and answers a tap with a dial intent. The FAQ page is opened
 * with a URL extra built from the app's web base. The test checks that its web view loads that
 * URL, that it starts the feedback screen and that it closes on the back key. The online service
 * page must show a confirmation dialog when back is pressed.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.AppConfig;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KeFuActivityTest {

    /**
     * Resets the stub and logs in, so that the contact comes from the seed.
     */
    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * The contact screen shows the school's service contact from the server and dials its phone;
     * the FAQ page loads its address, opens the feedback screen and closes on the back key; the
     * online service page asks before it closes.
     */
    @Test
    public void contactDialsAndHelpPagesOpenAndClose() {
        KeFuActivity contact = Robolectric.buildActivity(KeFuActivity.class).setup().get();
        // The contact name arrives from the server asynchronously.
        TestLogin.waitFor(() -> "陈客服".equals(ProfileSteps.text(contact, ResourceIds.tx_gw_name)));
        contact.findViewById(ResourceIds.my_info_name_layout).performClick();
        // A tap on the name row starts an ACTION_DIAL intent carrying the contact's phone as a tel
        // URI.
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000901", dial.getDataString());

        String faqPage = AppConfig.getWebBaseUrl() + "faq/index.html";
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class,
                new Intent().putExtra("INTENT_FLAG_URL", faqPage)).setup().get();
        // The shadow web view records the last URL loaded, which must be the extra unchanged.
        assertEquals(faqPage, shadowOf(faq.webView).getLastLoadedUrl());
        // The title bar's right button starts the feedback screen.
        faq.findViewById(faq.getRightId()).performClick();
        assertEquals(IssueRespActivity.class.getName(),
                shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
        // A back key ACTION_UP sent to the web view finishes the FAQ screen.
        faq.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(faq.isFinishing());

        OnlineServiceActivity online = Robolectric.buildActivity(OnlineServiceActivity.class,
                new Intent().putExtra("INTENT_FLAG_URL", AppConfig.getWebBaseUrl() + "kefu/index.html")).setup().get();
        // onKeyDown is called directly with back; the page shows its dialog, whose text is then
        // checked.
        online.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ProfileSteps.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要结束在线客服吗？"));
    }
}
