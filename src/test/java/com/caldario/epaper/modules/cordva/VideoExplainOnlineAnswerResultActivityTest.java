package com.caldario.epaper.modules.cordva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.ui.ProfileSteps;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.io.File;

import app.res2.ResourceIds;
import stub.ScanEndpoints;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoExplainOnlineAnswerResultActivityTest {

    /**
     * The answer's score shows; handing it in puts up the submitting spinner while it uploads, and
     * the back end's acceptance shows the success dialog, with the answer stored under its work.
     */
    @Test
    public void showsTheScoreAndSubmitsTheAnswer() throws Exception {
        VideoExplainOnlineAnswerResultActivity screen = screenOf("w7000101");
        assertEquals("85.5分", ((TextView) screen.findViewById(ResourceIds.ls_result_score)).getText().toString());
        assertEquals("用时：2分5秒", ((TextView) screen.findViewById(ResourceIds.tv_show_total_time)).getText().toString());
        TextView submit = screen.findViewById(ResourceIds.submit_btn);
        assertEquals("交作业", submit.getText().toString());
        submit.performClick();
        TestLogin.idle();
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.ll_submiting).getVisibility());
        Dialog done = TestLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertTrue(ProfileSteps.hasText(done.getWindow().getDecorView(), "作业提交成功!"));
        assertEquals(View.GONE, screen.findViewById(ResourceIds.ll_submiting).getVisibility());
        JsonObject stored = ScanEndpoints.submittedWorks().get(0);
        assertEquals("w7000101", stored.get("workId").getAsString());
        assertEquals("5001", stored.get("classId").getAsString());
        assertTrue(stored.get("doWorkPackageUrl").getAsString().startsWith("http://"));
    }

    /** An answer to a work that the back end does not know is refused: the screen offers to hand it in again. */
    @Test
    public void refusedAnswerCanBeHandedInAgain() throws Exception {
        VideoExplainOnlineAnswerResultActivity screen = screenOf("w0");
        TextView submit = screen.findViewById(ResourceIds.submit_btn);
        submit.performClick();
        TestLogin.waitFor(() -> "重新提交".equals(submit.getText().toString()));
        assertEquals("作业提交失败", TestLogin.toastText());
        assertTrue(submit.isEnabled());
        assertEquals(View.GONE, screen.findViewById(ResourceIds.ll_submiting).getVisibility());
        assertTrue(ScanEndpoints.submittedWorks().isEmpty());
    }

    /** The result screen of an answer of 85.5 points to the work, in 三年级一班, after logging in. */
    private static VideoExplainOnlineAnswerResultActivity screenOf(String workId) throws Exception {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        return Robolectric.buildActivity(VideoExplainOnlineAnswerResultActivity.class, answered(workId)).setup().get();
    }

    /** The result screen's intent for an answer of 85.5 points to the work, in 三年级一班, with its package's file. */
    public static Intent answered(String workId) throws Exception {
        Answer answer = new Answer();
        answer.setActualScore(85.5f);
        answer.setWorkId(workId);
        answer.setClassId("5001");
        File work = File.createTempFile("answer", ".zip");
        answer.setDoWorkLocalPath(work.getPath());
        return new Intent().putExtra("INTENT_FLAG_ANSWER", answer).putExtra("INTENT_FLAG_WORK_TIME", 125);
    }
}
