/*
 * Checks WeChat's log-in entry on a device without WeChat. NewLoginActivity is built first and
 * WXEntryActivity after it, and the looper is idled. Then the toast must report the missing
 * client, neither screen may have started another activity, and the log-in screen must not be
 * finishing.
 */
package com.caldario.newspaperteacher.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** With no WeChat on the device, WeChat's log-in entry says so, and the log-in screen stays. */
    @Test
    public void withoutWeChatItSaysSoAndLogInStays() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Idling runs the work posted while the entry was created, so the toast exists before it
        // is read.
        TestLogin.idle();

        assertEquals("您还没有安装微信，请先安装微信客户端", TestLogin.toastText());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
