/*
 * Tests the word and sentence choosers opened from a chosen resource's edit mark on the content
 * screen of the first desk book's "Section B" chapter. Each test taps the resource to choose it
 * and opens the chooser with HomeworkSteps.openEditMark. It then hands the chooser's result intent
 * back to the content screen with receiveResult, and the content row's label shows the resulting
 * count.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseWordActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /** A chosen word resource's edit mark opens its words; one unchecked there is left out of the work. */
    @Test
    public void wordUncheckedInTheChooserIsLeftOutOfTheWork() {
        TeaWorkContentActivity content = HomeworkSteps.openContent("Section B", "Unit 1 Section B 单词");
        BookSteps.tap(content, "Unit 1 Section B 单词");
        // The chosen word resource's row reads 12 words, and openEditMark pauses before the tap so
        // the app does not drop it as following the choice too closely.
        Intent open = HomeworkSteps.openEditMark(content, "已选择 12 个单词");
        ChooseWordActivity words = BookSteps.open(open);
        View zero = TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(words), "zero"));
        assertEquals("已选择 12 个单词", text(words, ResourceIds.choose_word_detail_text));
        // press holds the view pressed during the click, because the checkbox row's listener
        // checks it. One word of 12 leaves 11.
        HomeworkSteps.press(((View) zero.getParent()).findViewById(ResourceIds.choose_work_content));
        assertEquals("已选择 11 个单词", text(words, ResourceIds.choose_word_detail_text));

        words.findViewById(ResourceIds.choose_word_finish).performClick();
        // The result goes back under the same intent that opened the chooser, so the content
        // screen matches it to its request.
        shadowOf(content).receiveResult(open, Activity.RESULT_OK, shadowOf(words).getResultIntent());
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(content), "已选择 11 个单词"));
    }

    /** A chosen text's edit mark opens its paragraphs; one unchecked there is left out of the work. */
    @Test
    public void paragraphUncheckedInTheChooserIsLeftOutOfTheWork() {
        TeaWorkContentActivity content = HomeworkSteps.openContent("Section B", "Unit 1 Section B 课文");
        BookSteps.tap(content, "Unit 1 Section B 课文");
        Intent open = HomeworkSteps.openEditMark(content, "已选择 3 个句子");
        ChooseSentenceActivity sentences = BookSteps.open(open);
        View first = TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(sentences),
                "What's your telephone number?It's 281-9176."));
        // Unchecking the first paragraph of 3 leaves 2.
        HomeworkSteps.press(((View) first.getParent()).findViewById(ResourceIds.choose_sentence_work_content));
        sentences.findViewById(ResourceIds.choose_sentence_finish).performClick();
        shadowOf(content).receiveResult(open, Activity.RESULT_OK, shadowOf(sentences).getResultIntent());
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(content), "已选择 2 个句子"));
    }

    /** A chosen text's paragraphs, reopened with their saved choice and finished, still give the work the text's score. */
    @Test
    public void reopenedParagraphChooserKeepsTheTextsScore() {
        TeaWorkContentActivity content = HomeworkSteps.openContent("Section B", "Unit 1 Section B 课文");
        BookSteps.tap(content, "Unit 1 Section B 课文");
        finishSentences(content);
        // The second round reopens the chooser with the choice saved by the first, and only its
        // result is checked.
        Intent again = finishSentences(content);
        PublishWorkContent work = (PublishWorkContent) again.getSerializableExtra("INTENT_FLAG_WORK_CONTENT");
        // The text's score must stay exactly 100 after the reopened choice.
        assertEquals(100f, work.getWorkScore(), 0f);
    }

    /** Opens the text's paragraphs by its edit mark, finishes once they show, and hands the result back. */
    private static Intent finishSentences(TeaWorkContentActivity content) {
        Intent open = HomeworkSteps.openEditMark(content, "已选择 3 个句子");
        ChooseSentenceActivity sentences = BookSteps.open(open);
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(sentences), "What's your telephone number?It's 281-9176."));
        // Waits past the quick-tap window and lets pending work run before finishing, so the
        // finish tap is not dropped after the edit-mark tap.
        HomeworkSteps.pause();
        TestLogin.idle();
        sentences.findViewById(ResourceIds.choose_sentence_finish).performClick();
        Intent result = shadowOf(sentences).getResultIntent();
        shadowOf(content).receiveResult(open, Activity.RESULT_OK, result);
        return result;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
