package com.caldario.epaper.modules.cordva;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoExplainOnlineAnswerResultActivityTest {

    /** The answer's score shows; handing it in puts up the submitting spinner while it uploads. */
    @Test
    public void showsTheScoreAndSubmitsTheAnswer() throws Exception {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        Answer answer = new Answer();
        answer.setActualScore(85.5f);
        File work = File.createTempFile("answer", ".zip");
        answer.setDoWorkLocalPath(work.getPath());
        Intent intent = new Intent().putExtra("INTENT_FLAG_ANSWER", answer).putExtra("INTENT_FLAG_WORK_TIME", 125);
        VideoExplainOnlineAnswerResultActivity screen =
                Robolectric.buildActivity(VideoExplainOnlineAnswerResultActivity.class, intent).setup().get();
        assertEquals("85.5分", ((TextView) screen.findViewById(ResourceIds.ls_result_score)).getText().toString());
        assertEquals("用时：2分5秒", ((TextView) screen.findViewById(ResourceIds.tv_show_total_time)).getText().toString());
        TextView submit = screen.findViewById(ResourceIds.submit_btn);
        assertEquals("交作业", submit.getText().toString());
        submit.performClick();
        TestLogin.idle();
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.ll_submiting).getVisibility());
    }
}
