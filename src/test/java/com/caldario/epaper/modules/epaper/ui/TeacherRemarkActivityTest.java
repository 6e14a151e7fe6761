/*
 * Builds one Answer with a comment in the test and hands it to three places: the remark screen,
 * the work browser's comment button and the comment dialog. Each of them must show the same
 * comment text. Only logging in uses the stub; the answer itself never comes from it.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.ui.ProfileSteps;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.widget.TeacherCommentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TeacherRemarkActivityTest {

    /** A work's remark shows on the remark screen, behind the work browser's comment button and in the comment dialog. */
    @Test
    public void teachersRemarkShowsWhereTheWorkIsLookedAt() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        // The answer is set up here and passed in as an intent extra, so each screen reads the
        // comment from this object.
        Answer answer = new Answer();
        answer.setResourceName("Unit 1 Section B 单词");
        answer.setComment("读得很好，注意 telephone 的重音。");
        TeacherRemarkActivity remark = Robolectric.buildActivity(TeacherRemarkActivity.class,
                new Intent().putExtra("INTENT_FLAG_OBJ", answer)).setup().get();
        assertEquals("读得很好，注意 telephone 的重音。", ((TextView) remark.findViewById(ResourceIds.tv_remark)).getText().toString());
        // The remark's title view must be visible when a comment is present.
        assertEquals(View.VISIBLE, remark.findViewById(ResourceIds.remark_title_tv).getVisibility());

        DoWorkBrowerActivity work = Robolectric.buildActivity(DoWorkBrowerActivity.class,
                new Intent().putExtra("INTENT_FLAG_ANSWER", answer)).setup().get();
        // The work browser's right-hand button is found through its getRightId rather than a fixed
        // id.
        work.findViewById(work.getRightId()).performClick();
        // Idling runs the queued work that the click posted, so the dialog exists before
        // getLatestDialog is read.
        TestLogin.idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(true, ProfileSteps.hasText(shown.getWindow().getDecorView(), "读得很好，注意 telephone 的重音。"));

        // The dialog is built directly with the work screen as its context and shown, without
        // going through any button.
        TeacherCommentDialog comment = new TeacherCommentDialog(work, answer.getComment());
        comment.show();
        assertEquals("读得很好，注意 telephone 的重音。", ((TextView) comment.findViewById(ResourceIds.tv_teacher_comment)).getText().toString());
    }
}
