/*
 * Two tests each open the same listen-speak exam through the content screen's edit mark and then
 * change which big questions are chosen. They read what the screen hands back through
 * shadowOf(exam), because no caller activity receives it. The @Before step resets the stub and
 * logs in first, and both tests wait until the label reads 3 chosen before touching anything.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.ListenSpeakExaminBean;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListenSpeakChooseWorkHtmlTest {

    /**
     * This runs before each test, so neither test sees selections or a session left over by the
     * other.
     */
    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * A chosen listen-speak exam's edit mark opens its preview page on the web base with the
     * exam's big questions; cleared there, none of them is handed back to the work.
     */
    @Test
    public void bigQuestionsClearedInThePreviewLeaveTheWork() {
        TeaWorkContentActivity content = HomeworkSteps.openContent(4, "听后选择", "模拟一 听后选择");
        BookSteps.tap(content, "模拟一 听后选择");
        Intent open = HomeworkSteps.openEditMark(content, "已选择 3 个大题");
        ListenSpeakChooseWorkHtml exam = BookSteps.open(open);
        TextView chosen = exam.findViewById(ResourceIds.listen_speak_choose_detail_text);
        // The label is polled rather than read once, so the steps below start only after the
        // screen reports all 3 big questions chosen.
        TestLogin.waitFor(() -> "已选择 3 个大题".equals(chosen.getText().toString()));
        String page = shadowOf((android.webkit.WebView) exam.findViewById(ResourceIds.listen_speak_webview)).getLastLoadedUrl();
        // Only the prefix is checked, so the page path and query after the web base may change
        // without failing this test.
        assertEquals(true, page.startsWith(AppConfig.getWebBaseUrl()));

        // Pressing the choose-work control clears select-all, and the label is asserted at once
        // without waiting, so the count must update synchronously on the press.
        HomeworkSteps.press(exam.findViewById(ResourceIds.listen_speak_choose_work));
        assertEquals("已选择 0 个大题", chosen.getText().toString());
        exam.findViewById(ResourceIds.choose_sentence_finish).performClick();
        // Finishing sets the result on the exam activity itself; the intent is read back with the
        // shadow because no started-for-result caller exists here.
        Intent result = shadowOf(exam).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(exam).getResultCode());
        // With nothing chosen, the details extra is an empty string rather than absent, and the
        // serialized exam bean reports a check count of 0.
        assertEquals("", result.getStringExtra("INTENT_FLAG_WORD_DETAILS"));
        assertEquals(0, ((ListenSpeakExaminBean) result.getSerializableExtra("INTENT_FLAG_OBJ")).getCheckCount());
    }

    /**
     * With select-all cleared and only the first big question ticked again in the page, finishing
     * hands back that question's own score as the work score.
     */
    @Test
    public void onePartTickedInThePageKeepsItsScore() {
        TeaWorkContentActivity content = HomeworkSteps.openContent(4, "听后选择", "模拟一 听后选择");
        BookSteps.tap(content, "模拟一 听后选择");
        ListenSpeakChooseWorkHtml exam = BookSteps.open(HomeworkSteps.openEditMark(content, "已选择 3 个大题"));
        TextView chosen = exam.findViewById(ResourceIds.listen_speak_choose_detail_text);
        TestLogin.waitFor(() -> "已选择 3 个大题".equals(chosen.getText().toString()));

        HomeworkSteps.press(exam.findViewById(ResourceIds.listen_speak_choose_work));
        // The test fetches the object the screen registered on the WebView under the name
        // WebViewJavascriptBridge. It calls its three-string send method by reflection, as the
        // page's script would. The message "singleSelect" with the JSON selected true and index 0
        // ticks the first big question, and the third argument is left empty.
        Object page = shadowOf((android.webkit.WebView) exam.findViewById(ResourceIds.listen_speak_webview)).getJavascriptInterface("WebViewJavascriptBridge");
        ReflectionHelpers.callInstanceMethod(page, "send", ClassParameter.from(String.class, "singleSelect"),
                ClassParameter.from(String.class, "{\"selected\":true,\"index\":0}"), ClassParameter.from(String.class, ""));
        TestLogin.waitFor(() -> "已选择 1 个大题".equals(chosen.getText().toString()));
        exam.findViewById(ResourceIds.choose_sentence_finish).performClick();
        Intent result = shadowOf(exam).getResultIntent();
        // The details string "0" matches the index 0 sent above. The score is read with a default
        // of -1, so a missing extra fails instead of passing, and it is compared with a float
        // tolerance of 0.001.
        assertEquals("0", result.getStringExtra("INTENT_FLAG_WORD_DETAILS"));
        assertEquals(7.5f, result.getFloatExtra("INTENT_FLAG_WORK_SCORE", -1f), 0.001f);
    }
}
