/*
 * Checks the app report screen and the feedback screen. The report screen is opened from the main
 * screen's settings list. Its submit button stays disabled until both a text and a reason are set.
 * The sent report is then read back from the stub's stored reports. The feedback screen, opened
 * afterwards in the same test, must refuse text made only of spaces, and the stored count shows
 * that it sent nothing.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.HelpEndpoints;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IssueRespActivityTest {

    /**
     * Clears the stub and any verify info, then logs in; the main screen is built inside the test
     * with its own extra.
     */
    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * The me tab's 应用举报 entry opens the report screen: its button waits for a reason and a
     * text, and the report sent is kept by the server with the teacher's name; text of only
     * spaces is refused on the feedback screen without a request.
     */
    @Test
    public void reportIsStoredAndBlankFeedbackIsRefused() {
        // The main screen is built with the jump source extra set to 101, which shows the list
        // whose second row the test taps.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 101)).setup().get();
        // Runs the pending main looper work so the list is filled and has child views.
        TestLogin.idle();
        ListView entries = main.findViewById(ResourceIds.noscroll_listview);
        // Position 1 is the second row, the report entry, and its view is passed so that the click
        // handler gets the row.
        entries.performItemClick(entries.getChildAt(1), 1, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        IssueRespActivityNew report = Robolectric.buildActivity(IssueRespActivityNew.class, opened).setup().get();

        ProfileSteps.type(report, ResourceIds.et_yijian, "页面有广告");
        // With text but no reason chosen, the button stays disabled.
        assertFalse(report.findViewById(ResourceIds.btn_submit_idea).isEnabled());
        RadioGroup reasons = report.findViewById(ResourceIds.radioGroup2);
        // Checking the second radio button sets a reason, which enables the button.
        reasons.check(reasons.getChildAt(1).getId());
        assertTrue(report.findViewById(ResourceIds.btn_submit_idea).isEnabled());
        report.findViewById(ResourceIds.btn_submit_idea).performClick();
        // The request is asynchronous, so the test waits for the success toast.
        TestLogin.waitFor(() -> "提交成功".equals(TestLogin.toastText()));
        JsonObject stored = HelpEndpoints.reports().get(0);
        assertEquals("页面有广告", stored.get("content").getAsString());
        assertEquals("王老师", stored.get("userName").getAsString());
        // Advances the main looper by 1000 ms so the delayed close after success runs.
        ProfileSteps.later(1000);
        assertTrue(report.isFinishing());

        IssueRespActivity feedback = Robolectric.buildActivity(IssueRespActivity.class).setup().get();
        ProfileSteps.type(feedback, ResourceIds.et_yijian, "   ");
        feedback.findViewById(ResourceIds.btn_submit_idea).performClick();
        assertEquals("提交内容不能全为空格", TestLogin.toastText());
        // Still one stored report: the blank feedback was refused before any request.
        assertEquals(1, HelpEndpoints.reports().size());
    }
}
