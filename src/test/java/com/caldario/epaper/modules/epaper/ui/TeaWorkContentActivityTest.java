/*
 * Opens Section B's content screen and checks the selection bar as a word resource is tapped on
 * and then off. The bar's visibility, its count and its time estimate are all read from this
 * screen's views.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TeaWorkContentActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /** A chapter's resources come from the stub; tapping one chooses all its words, tapping it again unchooses it. */
    @Test
    public void chapterResourceIsChosenWithItsWordsAndUnchosen() {
        TeaWorkContentActivity content = HomeworkSteps.openContent("Section B", "Unit 1 Section B 单词");
        View count = content.findViewById(ResourceIds.work_content_lay);
        // Nothing is chosen yet, so the bar with the count is hidden.
        assertEquals(View.GONE, count.getVisibility());

        BookSteps.tap(content, "Unit 1 Section B 单词");
        // One tap chooses all 12 words of the resource at once. The bar then counts 1 resource and
        // shows the time estimate for it.
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(content), "已选择 12 个单词"));
        assertEquals("1", ((TextView) content.findViewById(ResourceIds.work_content_count_text)).getText().toString());
        assertEquals("预计 4 分钟", ((TextView) content.findViewById(ResourceIds.refAnswerTime_text)).getText().toString());

        // A second tap on the same resource unchooses it. The bar is polled until it is GONE
        // again.
        BookSteps.tap(content, "Unit 1 Section B 单词");
        TestLogin.waitFor(() -> count.getVisibility() == View.GONE);
    }
}
