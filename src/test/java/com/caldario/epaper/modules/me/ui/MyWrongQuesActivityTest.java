/*
 * Checks the wrong-question screen for a done work. The screen gets an Answer in the
 * INTENT_FLAG_OBJ extra, loads the work's wrong questions from the server and shows one at a time.
 * Tapping a number in the pager's grid switches the shown question. The second test replaces the
 * stub's endpoint with eleven questions so that the numbers spill onto a second page. It then
 * checks that the highlight follows the tap across pages. highlighted rebuilds a grid cell through
 * its adapter to read the selected state.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.ui.BookSteps;
import com.caldario.epaper.modules.me.bean.WrongQuestion;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyWrongQuesActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * The seed's wrong questions for the done work: the first has reference B and the user's
     * answer A, and the second has reference AC.
     */
    @Test
    public void wrongQuestionsOfAWorkShowOneByOne() {
        MyWrongQuesActivity screen = Robolectric.buildActivity(MyWrongQuesActivity.class,
                new Intent().putExtra("INTENT_FLAG_OBJ", doneWork())).setup().get();
        TextView ref = screen.findViewById(ResourceIds.wrong_ques_ref_answer_tv);
        // The questions load asynchronously, so the test waits for the first reference answer.
        TestLogin.waitFor(() -> ref.getText().toString().equals("参考答案：B"));
        assertEquals("你的答案：A", BookSteps.text(screen.getWindow().getDecorView(), ResourceIds.wrong_ques_user_answer_tv));

        // the second question's number
        BookSteps.tap(screen, "2");
        // The same text view now shows the second question's reference answer.
        assertEquals("参考答案：AC", ref.getText().toString());
    }

    /** With two pages of questions, tapping question 11 on the second page moves the highlight off question 1. */
    @Test
    public void tappingAQuestionOnTheNextPageMovesTheHighlight() {
        // Eleven questions numbered 1 to 11, each with type 1 and reference B, are enough to fill
        // more than one page.
        List<WrongQuestion> eleven = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            WrongQuestion question = new WrongQuestion();
            question.setShowId("" + i);
            question.setQtype(1);
            question.setRefAnswer("B");
            eleven.add(question);
        }
        // Registers a handler for the analysis path that answers with the eleven questions instead
        // of the seed's.
        StubServer.shared().addEndpoint(StubServer.GATEWAY + "/v1/epaperwork/paper_analytical",
                (server, params) -> StubServer.ok(eleven));
        MyWrongQuesActivity screen = Robolectric.buildActivity(MyWrongQuesActivity.class,
                new Intent().putExtra("INTENT_FLAG_OBJ", doneWork())).setup().get();
        ViewPager pager = screen.findViewById(ResourceIds.ques_view_pager);
        // Waits until the number 11 appears anywhere in the pager, meaning the second page is
        // built.
        TestLogin.waitFor(() -> BookSteps.withText(pager, "11"));

        // Page index 1 is the second page, where question 11 sits.
        pager.setCurrentItem(1);
        BookSteps.tap(screen, "11");
        assertTrue(highlighted(pager, "11"));
        assertFalse(highlighted(pager, "1"));
    }

    /** Whether the pager's grid draws the question numbered text as highlighted. */
    private static boolean highlighted(View pager, String text) {
        // Finds the number's text view, takes its parent grid and asks the adapter for a fresh
        // view at that position; the adapter's selected state decides the highlight, so this reads
        // it independently of stale cells.
        View number = BookSteps.withText(pager, text);
        AdapterView<?> grid = (AdapterView<?>) number.getParent();
        return grid.getAdapter().getView(grid.getPositionForView(number), null, grid).isSelected();
    }

    /** The answer of a done work that the seed holds wrong questions for. */
    public static Answer doneWork() {
        // dw7000101 is the done work id for which the seed holds wrong questions; the resource
        // name is shown by the screen.
        Answer answer = new Answer();
        answer.setDoWorkId("dw7000101");
        answer.setResourceName("Unit 1 Section A 单词");
        return answer;
    }
}
