package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.ui.BookSteps;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyWrongQuesActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void wrongQuestionsOfAWorkShowOneByOne() {
        MyWrongQuesActivity screen = Robolectric.buildActivity(MyWrongQuesActivity.class,
                new Intent().putExtra("INTENT_FLAG_OBJ", doneWork())).setup().get();
        TextView ref = screen.findViewById(ResourceIds.wrong_ques_ref_answer_tv);
        TestLogin.waitFor(() -> ref.getText().toString().equals("参考答案：B"));
        assertEquals("你的答案：A", BookSteps.text(screen.getWindow().getDecorView(), ResourceIds.wrong_ques_user_answer_tv));

        // the second question's number
        BookSteps.tap(screen, "2");
        assertEquals("参考答案：AC", ref.getText().toString());
    }

    /** The answer of a done work that the seed holds wrong questions for. */
    public static Answer doneWork() {
        Answer answer = new Answer();
        answer.setDoWorkId("dw7000101");
        answer.setResourceName("Unit 1 Section A 单词");
        return answer;
    }
}
